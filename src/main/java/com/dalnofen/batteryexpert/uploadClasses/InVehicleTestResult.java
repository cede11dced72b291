/*
 * Combines a battery test, a cranking test and a charging test from one InVehicleTestRecords row
 * into upload-ready strings. decodeTestResult runs once from the constructor and fills three
 * sections in order. First come the battery values, with a switch between JIS and plain capacity
 * and rating. Next come the cranking values, with placeholders when the cranking result is 0. Last
 * come the charging values, in one of two shapes chosen by the smart-charging flag and the monitor
 * duration. Fields of the charging shape not chosen stay null, and the location IDs can be
 * replaced afterwards through the setters.
 */
package com.dalnofen.batteryexpert.uploadClasses;

import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class InVehicleTestResult {
    String testTime, testType, vin, batterySn, systemVoltage, judgement;
    String soc, soh, voltage, isBatteryCharged, batteryType, setCapacity, rating, measuredCca;
    /**
     * systemTestTime holds the cranking test's own timestamp, kept apart from testTime, which
     * comes from the main test date.
     */
    String systemTestTime, crankingTime, crankingVoltage, crankingMinVoltage, crankingJudgement;
    String smartChargingControl, rippleVoltage;
    String rippleJudgement, rippleHighest, rippleLowest, rippleHighestJudgement, rippleLowestJudgement;
    String altIdleVoltage, altLoadVoltage, altIdleJudgement, altLoadJudgement;
    String voltageMonitorLowest, voltageMonitorHighest;
    String monitorTestTime, monitorTime;
    String psn, deviceName, account, companyId, nationalId, regionalId, shopId, appVersion, fwVersion;
    int result;

    /**
     * MainActivity.instance must be set before construction, since every section calls its
     * conversion or string methods.
     */
    public InVehicleTestResult(InVehicleTestRecords records) {
        decodeTestResult(records);
    }

    private void decodeTestResult(InVehicleTestRecords records) {
        this.testTime = (getLocalUTCFormat(records.testDate));
        this.testType = MainActivity.instance.getString(R.string.In_Vehicle_Test);
        this.vin = records.VIN;
        this.batterySn = records.batterySN;
        // Only code 1 maps to "12V"; any other value is reported as "24V".
        this.systemVoltage = records.systemVoltage == 1 ? "12V" : "24V";
        this.judgement = MainActivity.instance.convertResult(records.testResult);
        // Unlike the standalone battery result, SOC and SOH are sent as bare numbers, e.g. 85
        // stays "85" with no percent sign.
        this.soc = String.valueOf(records.SOC);
        this.soh = String.valueOf(records.SOH);
        this.voltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.measuredVoltage));
        this.isBatteryCharged = records.isBatteryCharged;
        this.batteryType = MainActivity.instance.convertBatteryType(records.batteryType);
        // JISName must not be null. A non-empty name puts the name itself in setCapacity, adds the
        // CCA_SAE label after the CCA value, and replaces the rating with the fixed JIS label.
        if (records.JISName.equals("")) {        //For non-JIS unit
            this.setCapacity = String.valueOf(records.batteryCapacity);
            this.measuredCca = String.valueOf(records.measuredCCA);
            this.rating = MainActivity.instance.convertRating(records.batteryRating);
        } else {                                //For JIS unit
            this.setCapacity = records.JISName;
            this.measuredCca = String.valueOf(records.measuredCCA) + " " + MainActivity.instance.getString(R.string.CCA_SAE);
            this.rating = MainActivity.instance.getResources().getString(R.string.JIS);
        }
        // The cranking timestamp is formatted from crankingTestDate, which is separate from
        // testDate.
        this.systemTestTime = getLocalUTCFormat(records.crankingTestDate);
        this.crankingJudgement = MainActivity.instance.convertCrankingVoltageLevelResult(records.crankingTestResult);
        // A cranking result of 0 shows "-" for time and "--.--" for voltage. The lowest voltage is
        // still converted, and the judgement was already looked up from that 0 code.
        if (records.crankingTestResult == 0) {
            this.crankingTime = "-";
            this.crankingVoltage = "--.--";
            this.crankingMinVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.crankingLowestVoltage));
        } else {
            this.crankingTime = String.valueOf(records.crankingTime);
            this.crankingVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.crankingTestVoltage));
            this.crankingMinVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.crankingLowestVoltage));
        }
        this.smartChargingControl = records.isChargingControl;
        // Same rule as the standalone charging result: "YES" exactly, with a positive timeSpent.
        // Otherwise the idle, load and ripple shape below is used, and the ripple highest and
        // lowest fields stay null.
        if (records.isChargingControl.equals("YES") && records.timeSpent > 0) {        //smart charging control with continuous monitor result, return the monitor results and the highest and lowest ripple
            this.voltageMonitorLowest = String.valueOf(records.lowestMonitorVoltage);
            this.voltageMonitorHighest = String.valueOf(records.highestMonitorVoltage);
            // A ripple code of 0 hides the value as "--.--", and the judgement is still converted
            // from that code.
            if (records.lowestRippleResult == 0) {
                this.rippleLowest = "--.--";
                this.rippleLowestJudgement = MainActivity.instance.convertRippleVoltageLevelResult(records.lowestRippleResult);
            } else {
                // The ripple extremes and the monitor voltages are turned into strings as stored,
                // with no Conversion step.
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
            this.monitorTime = String.valueOf(records.timeSpent);
            this.monitorTestTime = getLocalUTCFormat(records.monitorTestDate);
        } else {                            //smart charging control without continuous monitor result or non-smart charging control, return the results of idle, load and ripple voltage
            // The idle and load voltages are passed through Conversion.intTo2ndDecimalPlace, and
            // each has its own judgement taken from its own result code.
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
            // Monitor values are attached only when timeSpent is positive; monitorTime is that raw
            // count.
            if (records.timeSpent > 0) {    //If has continuous monitor result
                this.voltageMonitorLowest = String.valueOf(records.lowestMonitorVoltage);
                this.voltageMonitorHighest = String.valueOf(records.highestMonitorVoltage);
                this.monitorTime = String.valueOf(records.timeSpent);
                this.monitorTestTime = getLocalUTCFormat(records.monitorTestDate);
            }
        }
        // Identifiers are copied last; no earlier step reads them, so this position does not
        // change any result.
        this.psn = records.psn;
        this.deviceName = records.deviceName;
        // account comes from StaticParameter.userEmail at decode time.
        this.account = StaticParameter.userEmail;
        this.companyId = records.companyId;
        this.nationalId = records.nationalId;
        this.regionalId = records.regionalId;
        this.shopId = records.shopId;
        this.appVersion = records.appVersion;
        this.fwVersion = records.fwVersion;
    }

    /**
     * Uses the default zone plus an offset suffix, and builds a new formatter per call so no
     * instance is shared.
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
     * These setters overwrite the location IDs taken from the record, after decoding.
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
