/*
 * Holds one in-vehicle test as public, mutable fields: battery readings, cranking, idle, load and
 * ripple results, monitor voltage extremes, timing values, and account and version strings. The
 * constructor copies each argument into the field of the same name. The DAO interface in this
 * package inserts, updates and returns whole instances of this class.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

/**
 * Unlike the monitor record classes in this package, this class declares no id field. The DAO's
 * deletes take either an int id or a testDate.
 */
public class InVehicleTestRecords {
    public String mac;
    public String picturePath;
    public int testResult;
    public String deviceName;
    /**
     * A long, like the other timestamps here. InVehicleTestMonitorRecordsDao filters its samples
     * by a column with the same name.
     */
    public long testDate;
    public String testInfo;
    public String VIN;
    public String batterySN;
    public int SOC;
    public int SOH;
    public int measuredVoltage;
    public int measuredCCA;
    public int batteryType;
    public int batteryRating;
    public int batteryCapacity;
    public String JISName;
    public int systemVoltage;
    public int clampType;
    /**
     * Cranking and monitor stages each carry their own long timestamp, separate from testDate.
     */
    public long crankingTestDate;
    public int crankingTestResult;
    public int crankingTestVoltage;
    public int crankingLowestVoltage;
    public int crankingTime;
    public int idleVoltage;
    public int idleResult;
    public int loadVoltage;
    public int loadResult;
    public int rippleVoltage;
    public int rippleResult;
    /**
     * A String rather than a boolean, as is isBatteryCharged, so the value can also be null.
     */
    public String isChargingControl;
    public long monitorTestDate;
    /**
     * The monitor voltage and ripple extremes are floats, while the other readings above are ints.
     */
    public float lowestMonitorVoltage;
    public float highestMonitorVoltage;
    public float lowestRipple;
    public int lowestRippleResult;
    public float highestRipple;
    public int highestRippleResult;
    public int timeSpent;
    public int timeLength;
    public String userEmail;
    /**
     * finishState and updateStatus are plain ints. No set of allowed values is enforced here.
     */
    public int finishState;
    public int updateStatus;
    public String companyId;
    public String nationalId;
    public String regionalId;
    public String shopId;
    public String psn;
    public String isBatteryCharged;
    public String appVersion;
    public String fwVersion;

    /**
     * Parameter order differs from field order. finishState comes before userEmail, and psn,
     * isBatteryCharged, appVersion and fwVersion come before updateStatus and the four id strings.
     * Many neighbouring parameters share a type, so a positional call that follows the field list
     * instead of this signature still compiles but fills the wrong fields.
     */
    public InVehicleTestRecords(String mac, String picturePath, int testResult, String deviceName, long testDate,
            String testInfo, String VIN, String batterySN, int SOC, int SOH, int measuredVoltage, int measuredCCA,
            int batteryType, int batteryRating, int batteryCapacity, String JISName, int systemVoltage, int clampType,
            long crankingTestDate, int crankingTestResult, int crankingTestVoltage, int crankingLowestVoltage,
            int crankingTime, int idleVoltage, int idleResult, int loadVoltage, int loadResult, int rippleVoltage,
            int rippleResult, String isChargingControl, long monitorTestDate, float lowestMonitorVoltage,
            float highestMonitorVoltage, float lowestRipple, int lowestRippleResult, float highestRipple,
            int highestRippleResult, int timeSpent, int timeLength, int finishState, String userEmail, String psn,
            String isBatteryCharged, String appVersion, String fwVersion, int updateStatus, String companyId,
            String nationalId, String regionalId, String shopId) {
        // Each argument is stored as given. Null strings stay null, and no number is
        // range-checked.
        this.mac = mac;
        this.picturePath = picturePath;
        this.testResult = testResult;
        this.deviceName = deviceName;
        this.testDate = testDate;
        this.testInfo = testInfo;
        this.VIN = VIN;
        this.batterySN = batterySN;
        this.SOC = SOC;
        this.SOH = SOH;
        this.measuredVoltage = measuredVoltage;
        this.measuredCCA = measuredCCA;
        this.batteryType = batteryType;
        this.batteryRating = batteryRating;
        this.batteryCapacity = batteryCapacity;
        this.JISName = JISName;
        this.systemVoltage = systemVoltage;
        this.clampType = clampType;
        this.crankingTestDate = crankingTestDate;
        this.crankingTestResult = crankingTestResult;
        this.crankingTestVoltage = crankingTestVoltage;
        this.crankingLowestVoltage = crankingLowestVoltage;
        this.crankingTime = crankingTime;
        this.idleVoltage = idleVoltage;
        this.idleResult = idleResult;
        this.loadVoltage = loadVoltage;
        this.loadResult = loadResult;
        this.rippleVoltage = rippleVoltage;
        this.rippleResult = rippleResult;
        this.isChargingControl = isChargingControl;
        this.monitorTestDate = monitorTestDate;
        this.lowestMonitorVoltage = lowestMonitorVoltage;
        this.highestMonitorVoltage = highestMonitorVoltage;
        this.lowestRipple = lowestRipple;
        this.lowestRippleResult = lowestRippleResult;
        this.highestRipple = highestRipple;
        this.highestRippleResult = highestRippleResult;
        this.timeSpent = timeSpent;
        this.timeLength = timeLength;
        this.userEmail = userEmail;
        this.finishState = finishState;
        this.updateStatus = updateStatus;
        this.companyId = companyId;
        this.nationalId = nationalId;
        this.regionalId = regionalId;
        this.shopId = shopId;
        this.psn = psn;
        this.isBatteryCharged = isBatteryCharged;
        this.appVersion = appVersion;
        this.fwVersion = fwVersion;
    }
}
