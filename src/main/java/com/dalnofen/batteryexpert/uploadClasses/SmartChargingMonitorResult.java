/*
 * Builds an upload payload from one stored voltage-monitor test record. The constructor copies the
 * device, version and organisation fields from the record and turns its test date into a
 * local-time string with a zone offset. The lowest and highest voltage and the monitor duration
 * are filled only when the record shows time was spent. The account is taken from the signed-in
 * user's email in shared static state, not from the record, and setters let callers overwrite the
 * four organisation IDs after construction.
 */
package com.dalnofen.batteryexpert.uploadClasses;

import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.StaticParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SmartChargingMonitorResult {
    String testTime;
    String monitorTime;
    String voltageMonitorLowest;
    String voltageMonitorHighest;
    String psn;
    String deviceName;
    String account;
    String companyId;
    String nationalId;
    String regionalId;
    String shopId;
    String appVersion;
    String fwVersion;
    int result;

    public SmartChargingMonitorResult(VoltageMonitorTestRecords voltageMonitorTestRecords) {
        decodeTestResult(voltageMonitorTestRecords);
    }

    private void decodeTestResult(VoltageMonitorTestRecords voltageMonitorTestRecords) {
        // The test date is read as epoch milliseconds, since it goes straight into new Date(long).
        testTime = getLocalUTCFormat(voltageMonitorTestRecords.testDate);
        // When timeSpent is 0 or negative, the lowest voltage, highest voltage and monitor time
        // stay null, so such a record is sent without a voltage range or duration.
        if(voltageMonitorTestRecords.timeSpent > 0) {
            voltageMonitorLowest = String.valueOf(voltageMonitorTestRecords.lowestMonitorVoltage);
            voltageMonitorHighest = String.valueOf(voltageMonitorTestRecords.highestMonitorVoltage);
            monitorTime = String.valueOf(voltageMonitorTestRecords.timeSpent);
        }
        psn = voltageMonitorTestRecords.psn;
        deviceName = voltageMonitorTestRecords.deviceName;
        // The account is the currently signed-in user, whoever created the stored record.
        account = StaticParameter.userEmail;
        companyId = voltageMonitorTestRecords.companyId;
        nationalId = voltageMonitorTestRecords.nationalId;
        regionalId = voltageMonitorTestRecords.regionalId;
        shopId = voltageMonitorTestRecords.shopId;
        appVersion = voltageMonitorTestRecords.appVersion;
        fwVersion = voltageMonitorTestRecords.fwVersion;
    }


    /**
     * Renders the instant in the device's default time zone and appends that zone's offset, so the
     * same millisecond value prints differently on devices set to different zones.
     */
    private String getLocalUTCFormat(long unixTime){
        Date d = new Date(unixTime);
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls or threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);
        String result = sdf.format(d);
        return  result;
    }

    public int getResult() {
        return result;
    }

    public String getPsn() {
        return psn;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getRegionalId() {
        return regionalId;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * These setters replace the organisation IDs copied from the record in decodeTestResult.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public void setRegionalId(String regionalId) {
        this.regionalId = regionalId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
