/*
 * Turns one stored BatteryTestRecords row into display-ready strings for upload. The constructor
 * runs decodeTestResult once. That call copies the identifiers, formats the test date as a local
 * timestamp with an offset, and maps numeric codes to localized text through
 * MainActivity.instance. After that the getters read the strings back, and the four location IDs
 * can be replaced through the setters.
 */
package com.dalnofen.batteryexpert.uploadClasses;

import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BatteryTestResult {
    String psn, deviceName;
    String systemVoltage, testTime, testType, vin, judgement, batteryType, batterySn;
    String setCapacity, rating, measuredCca;
    String soc, soh, voltage, isBatteryCharged;
    /**
     * account is not read from the record: decodeTestResult fills it from
     * StaticParameter.userEmail, so it holds whichever email is stored there at construction time.
     */
    String account, companyId, nationalId, regionalId, shopId, appVersion, fwVersion;
    int result;

    /**
     * MainActivity.instance must be set before this runs, since decoding calls its string and
     * conversion methods; a null record fails on the first field read.
     */
    public BatteryTestResult(BatteryTestRecords records) {
        decodeTestResult(records);
    }

    private void decodeTestResult(BatteryTestRecords records) {
        this.psn = records.psn;
        this.deviceName = records.deviceName;
        this.batterySn = records.batterySN;
        // Only code 1 maps to "12V"; every other value, including 0 or 2, is reported as "24V".
        this.systemVoltage = records.systemVoltage == 1 ? "12V" : "24V";
        this.testTime = (getLocalUTCFormat(records.testDate));
        // The battery type code goes through MainActivity.getTestType; a result of 0 picks the
        // Battery Test label and any other value picks the Start-Stop Test label.
        this.testType = MainActivity.getTestType(records.batteryType) == 0 ? MainActivity.instance.getString(R.string.Battery_Test) : MainActivity.instance.getString(R.string.Start_Stop_Test);
        this.vin = records.VIN;
        this.judgement = MainActivity.instance.convertResult(records.testResult);
        this.batteryType = MainActivity.instance.convertBatteryType(records.batteryType);
        this.setCapacity = String.valueOf(records.batteryCapacity);
        this.measuredCca = String.valueOf(records.measuredCCA);
        this.rating = MainActivity.instance.convertRating(records.batteryRating);
        // Here SOC and SOH carry a percent sign, e.g. an SOC of 85 becomes "85%".
        this.soc = String.valueOf(records.SOC) + "%";
        this.soh = String.valueOf(records.SOH) + "%";
        // The raw integer voltage is passed through Conversion.intTo2ndDecimalPlace before it is
        // turned into a string.
        this.voltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.measuredVoltage));
        this.isBatteryCharged = records.isBatteryCharged;
        this.account = StaticParameter.userEmail;
        this.companyId = records.companyId;
        this.nationalId = records.nationalId;
        this.regionalId = records.regionalId;
        this.shopId = records.shopId;
        this.appVersion = records.appVersion;
        this.fwVersion = records.fwVersion;
        // JISName must not be null, because equals is called on it. A non-empty name takes the JIS
        // branch, which overwrites the capacity, CCA and rating values assigned above.
        if (records.JISName.equals("")) {        //For non-JIS unit
            this.setCapacity = String.valueOf(records.batteryCapacity);
            this.measuredCca = String.valueOf(records.measuredCCA);
            this.rating = MainActivity.instance.convertRating(records.batteryRating);
        } else {                                //For JIS unit
            this.setCapacity = records.JISName;
            // For example, a measuredCCA of 450 becomes "450 " followed by the localized CCA_SAE
            // label, while the capacity field takes the JIS name itself.
            this.measuredCca = String.valueOf(records.measuredCCA) + " " + MainActivity.instance.getString(R.string.CCA_SAE);
            this.rating = MainActivity.instance.getResources().getString(R.string.JIS);
        }
    }

    /**
     * Uses the device's default time zone, so the same record gives different wall-clock text on
     * phones set to different zones; the offset suffix keeps the instant recoverable. Example: 0
     * ms on a device at UTC+8 gives "1970-01-01T08:00:00" followed by the +8 offset.
     */
    private String getLocalUTCFormat(long millisecond) {        //Convert from millisecond to UTC format and local time zone
        Date date= new Date(millisecond);
        SimpleDateFormat sdf;
        // A new formatter is built on every call, so no SimpleDateFormat, which is not
        // thread-safe, is shared between callers.
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);
        return sdf.format(date);
    }

    public String getPsn() {
        return psn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTestType() {
        return testType;
    }

    public String getVin() { return vin; }

    public String getBatteryType() { return batteryType; }

    public String getRating() {
        return rating;
    }

    public String getSoh() { return soh; }

    public String getSoc() { return soc; }

    public String getVoltage() { return voltage; }

    public String getAccount() {
        return account;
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

    public String getAppVersion() { return appVersion; }

    public String getFwVersion() { return fwVersion; }

    public int getResult() {
        return result;
    }

    /**
     * These four setters replace the location IDs copied from the record, at any time after
     * decoding.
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
