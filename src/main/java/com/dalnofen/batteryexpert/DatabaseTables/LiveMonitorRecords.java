/*
 * Holds one live voltage sample with its mac, recordTime, offlineId and userEmail.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

public class LiveMonitorRecords {
    /**
     * The constructor does not set this, so it stays 0 until the DAO copies in the stored id after
     * a read.
     */
    public int id;
    public String mac;
    public int offlineId;
    public long recordTime;
    public String userEmail;
    public int voltage;

    public LiveMonitorRecords(String mac, long recordTime, int voltage, int offlineId, String userEmail) {
        this.mac = mac;
        this.recordTime = recordTime;
        this.voltage = voltage;
        this.offlineId = offlineId;
        this.userEmail = userEmail;
    }
}
