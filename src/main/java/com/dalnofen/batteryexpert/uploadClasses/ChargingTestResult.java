/*
 * Converts one ChargingTestRecords row into localized strings for upload. decodeTestResult runs
 * once from the constructor and fills one of two result shapes. A smart-charging record with a
 * monitor run reports ripple extremes and monitor voltages. Any other record reports idle, load
 * and ripple voltages, and adds monitor values only when a monitor run exists. Fields that belong
 * to the shape not taken stay null. Identifier and location fields are copied in every case, and
 * the location IDs can be replaced through the setters.
 */
package com.dalnofen.batteryexpert.uploadClasses;

import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ChargingTestResult {
    String testTime, testType, rippleVoltage;
    String rippleHighest, rippleLowest, rippleJudgement, rippleHighestJudgement, rippleLowestJudgement;
    String altIdleVoltage, altLoadVoltage, altIdleJudgement, altLoadJudgement;
    String voltageMonitorLowest, voltageMonitorHighest;
    String monitorTestTime, monitorTime, smartChargingControl;
    String deviceName, psn, account, companyId, nationalId, regionalId, shopId, appVersion, fwVersion;
    int result;

    public ChargingTestResult(ChargingTestRecords records) {
        decodeTestResult(records);
    }

    private void decodeTestResult(ChargingTestRecords records) {
        this.psn = records.psn;
        this.deviceName = records.deviceName;
        this.testTime = (getLocalUTCFormat(records.testDate));
        // The test type is always the fixed Charging Test label; no record field affects it.
        this.testType = MainActivity.instance.getString(R.string.Charging_Test);
        this.smartChargingControl = records.isChargingControl;
        // isChargingControl must not be null and must equal "YES" exactly, case included.
        // timeSpent must also be positive. For example, "YES" with a timeSpent of 0, or "yes" with
        // 120, both fall to the else branch.
        if (records.isChargingControl.equals("YES") && records.timeSpent > 0) {        //smart charging control with continuous monitor result, return the monitor results and the highest and lowest ripple
            this.voltageMonitorLowest = String.valueOf(records.lowestMonitorVoltage);
            this.voltageMonitorHighest = String.valueOf(records.highestMonitorVoltage);
            // A ripple result code of 0 hides the value as "--.--", but the judgement text is
            // still looked up from that 0 code, so both fields are always filled on this path.
            if (records.lowestRippleResult == 0) {
                this.rippleLowest = "--.--";
                this.rippleLowestJudgement = MainActivity.instance.convertRippleVoltageLevelResult(records.lowestRippleResult);
            } else {
                this.rippleLowest = String.valueOf(records.lowestRipple);
                this.rippleLowestJudgement = MainActivity.instance.convertRippleVoltageLevelResult(records.lowestRippleResult);
            }
            if (records.highestRippleResult == 0) {
                this.rippleHighest = "--.--";
                this.rippleHighestJudgement = MainActivity.instance.convertRippleVoltageLevelResult(records.highestRippleResult);
            } else {
                this.rippleHighest = String.valueOf(records.highestRipple);
                this.rippleHighestJudgement = MainActivity.instance.convertRippleVoltageLevelResult(records.highestRippleResult);
            }
            // monitorTime is the raw timeSpent count, and monitorTestTime is formatted from
            // monitorTestDate rather than from the main test date.
            this.monitorTime = String.valueOf(records.timeSpent);
            this.monitorTestTime = getLocalUTCFormat(records.monitorTestDate);
        } else {                            //smart charging control without continuous monitor result or non-smart charging control, return the results of idle, load and ripple voltage
            // Idle and load voltages go through Conversion.intTo2ndDecimalPlace before they are
            // turned into strings; their judgements come from the separate idle and load result
            // codes.
            this.altIdleVoltage= String.valueOf(Conversion.intTo2ndDecimalPlace(records.idleVoltage));
            this.altIdleJudgement = MainActivity.instance.convertIdleVoltageLevelResult(records.idleResult);
            this.altLoadVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.loadVoltage));
            this.altLoadJudgement = MainActivity.instance.convertLoadVoltageLevelResult(records.loadResult);

            this.rippleJudgement = MainActivity.instance.convertRippleVoltageLevelResult(records.rippleResult);
            if (records.rippleResult == 0) {        //If ripple voltage result is 0, the ripple voltage is shown as "--.--"
                this.rippleVoltage = "--.--";
            } else {
                this.rippleVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.rippleVoltage));
            }
            // On this path monitor values are added only when timeSpent is positive, and the
            // ripple highest and lowest fields are never filled.
            if (records.timeSpent > 0) {    //If has continuous monitor result
                this.voltageMonitorLowest = String.valueOf(records.lowestMonitorVoltage);
                this.voltageMonitorHighest = String.valueOf(records.highestMonitorVoltage);
                this.monitorTime = String.valueOf(records.timeSpent);
                this.monitorTestTime = getLocalUTCFormat(records.monitorTestDate);
            }
        }
        this.companyId = records.companyId;
        this.nationalId = records.nationalId;
        this.regionalId = records.regionalId;
        this.shopId = records.shopId;
        // account comes from StaticParameter.userEmail at decode time, not from the record.
        this.account = StaticParameter.userEmail;
        this.appVersion = records.appVersion;
        this.fwVersion = records.fwVersion;
    }

    /**
     * Formats in the device's default zone and appends its offset, building a new formatter on
     * each call.
     */
    private String getLocalUTCFormat(long millisecond) {        //Convert from millisecond to UTC format and local time zone
        Date date= new Date(millisecond);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);
        return sdf.format(date);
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
     * The setters overwrite the location IDs taken from the record, after decoding.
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
