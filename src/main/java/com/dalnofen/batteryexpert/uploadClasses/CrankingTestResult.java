/*
 * Converts one CrankingTestRecords row into localized display strings. The constructor decodes
 * once. The test result code sets the judgement text and also decides whether the cranking time
 * and voltage are shown or replaced by placeholders. Account, identifiers and versions are copied
 * as-is, and the location IDs can be changed afterwards through the setters.
 */
package com.dalnofen.batteryexpert.uploadClasses;

import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CrankingTestResult {
    private String psn, testTime, deviceName;
    private String testType, crankingTime, crankingVoltage, crankingMinVoltage, crankingJudgement;
    private String account, companyId, nationalId, regionalId, shopId, appVersion, fwVersion;
    private int result;

    /**
     * MainActivity.instance must be set, because decoding reads its localized strings and
     * judgement conversions.
     */
    public CrankingTestResult(CrankingTestRecords records) {
        decodeTestResult(records);
    }

    private void decodeTestResult(CrankingTestRecords records) {
        this.psn = records.psn;
        this.deviceName = records.deviceName;
        this.testTime = (getLocalUTCFormat(records.testDate));
        this.testType = MainActivity.instance.getString(R.string.Cranking_Test);

        // The judgement is computed before the branch, so a result code of 0 still gets its
        // converted judgement text.
        this.crankingJudgement = MainActivity.instance.convertCrankingVoltageLevelResult(records.testResult);
        // With result 0, crankingTime becomes "-" and crankingVoltage "--.--", while the lowest
        // voltage is still converted and reported. Any nonzero code reports all three values from
        // the record.
        if (records.testResult == 0) {
            this.crankingTime = "-";
            this.crankingVoltage = "--.--";
            this.crankingMinVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.crankingLowestVoltage));
        } else {
            this.crankingTime = String.valueOf(records.crankingTime);
            this.crankingVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.crankingTestVoltage));
            this.crankingMinVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(records.crankingLowestVoltage));
        }
        // account is filled from StaticParameter.userEmail at decode time rather than from the
        // record.
        this.account = StaticParameter.userEmail;
        this.companyId = records.companyId;
        this.nationalId = records.nationalId;
        this.regionalId = records.regionalId;
        this.shopId = records.shopId;
        this.appVersion = records.appVersion;
        this.fwVersion = records.fwVersion;
    }

    /**
     * Uses the default time zone and a new formatter per call, e.g. 0 ms at UTC+8 gives
     * "1970-01-01T08:00:00" plus that offset.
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
     * These setters replace the location IDs copied during decoding.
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
