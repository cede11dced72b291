/*
 * Plain record of one voltage-monitor test whose public fields match the constructor's sixteen
 * parameters in the same order. id is not a constructor parameter, so it stays 0 unless it is set
 * afterwards.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

public class VoltageMonitorTestRecords {

    public int id;

    public long testDate;
    public String mac;
    public String deviceName;
    public float lowestMonitorVoltage;
    public float highestMonitorVoltage;
    public String psn;
    public String appVersion;
    public String fwVersion;
    public int updateStatus;
    public String userEmail;
    public String companyId;
    public String nationalId;
    public String regionalId;
    public String shopId;
    public int timeSpent;
    public int timeLength;


    /**
     * Copies each argument into its field one for one with no checks: string fields may be null,
     * and lowestMonitorVoltage is not compared with highestMonitorVoltage, so callers must pass
     * them in the intended order.
     */
    public VoltageMonitorTestRecords(long testDate,
                                     String mac,
                                     String deviceName,
                                     float lowestMonitorVoltage,
                                     float highestMonitorVoltage,
                                     String psn,
                                     String appVersion,
                                     String fwVersion,
                                     int updateStatus,
                                     String userEmail,
                                     String companyId,
                                     String nationalId,
                                     String regionalId,
                                     String shopId,
                                     int timeSpent,
                                     int timeLength) {
        this.testDate = testDate;
        this.mac = mac;
        this.deviceName = deviceName;
        this.lowestMonitorVoltage = lowestMonitorVoltage;
        this.highestMonitorVoltage = highestMonitorVoltage;
        this.psn = psn;
        this.appVersion = appVersion;
        this.fwVersion = fwVersion;
        this.updateStatus = updateStatus;
        this.userEmail = userEmail;
        this.companyId = companyId;
        this.nationalId = nationalId;
        this.regionalId = regionalId;
        this.shopId = shopId;
        this.timeSpent = timeSpent;
        this.timeLength = timeLength;
    }
}
