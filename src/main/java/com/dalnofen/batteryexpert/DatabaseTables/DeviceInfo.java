/*
 * Holds one row of device_info_table per device, keyed by the mac string. Each public field maps
 * to a column of the same name, except batteryInfo, which is stored under testInfo. The DAO builds
 * objects through the constructor and then sets id on its own.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "device_info_table")
public class DeviceInfo {
    /**
     * Has no column annotation and is not a constructor argument, yet the DAO writes it and reads
     * it back as column id, setting it after construction.
     */
    public int id = 0;

    /**
     * As the primary key, mac is what inserts clash on and what full-row updates match in their
     * WHERE clause.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "mac")
    public String mac;

    @ColumnInfo(name = "deviceName")
    public String deviceName;

    @ColumnInfo(name = "lastConnectTime")
    public long lastConnectTime;

    @ColumnInfo(name = "picturePath")
    public String picturePath;

    @ColumnInfo(name = "clampType")
    public int clampType;

    @ColumnInfo(name = "VIN")
    public String VIN;

    @ColumnInfo(name = "batteryInstallDate")
    public String batteryInstallDate;

    @ColumnInfo(name = "batterySN")
    public String batterySN;

    /**
     * The field name and the column name differ, so raw SQL must say testInfo.
     */
    @ColumnInfo(name = "testInfo")
    public String batteryInfo;

    @ColumnInfo(name = "testType")
    public int testType;

    @ColumnInfo(name = "batteryType")
    public int batteryType;

    @ColumnInfo(name = "batteryRating")
    public int batteryRating;

    @ColumnInfo(name = "batteryCapacity")
    public int batteryCapacity;

    @ColumnInfo(name = "notification")
    public int notification;

    /**
     * OVP and LVP can also be changed on their own through the DAO's three-argument update, which
     * leaves every other column as it is.
     */
    @ColumnInfo(name = "OVP")
    public float OVP;

    @ColumnInfo(name = "LVP")
    public float LVP;

    @ColumnInfo(name = "JISName")
    public String JISName;

    /**
     * Takes every column except id, in table column order. The DAO's row readers call it with
     * arguments in exactly this order.
     */
    public DeviceInfo(@NonNull String mac, String deviceName, long lastConnectTime, String picturePath, int clampType, String VIN, String batteryInstallDate, String batterySN, String batteryInfo, int testType, int batteryType, int batteryRating, int batteryCapacity, int notification, float OVP, float LVP, String JISName) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.lastConnectTime = lastConnectTime;
        this.picturePath = picturePath;
        this.clampType = clampType;
        this.VIN = VIN;
        this.batteryInstallDate = batteryInstallDate;
        this.batterySN = batterySN;
        this.batteryInfo = batteryInfo;
        this.testType = testType;
        this.batteryType = batteryType;
        this.batteryRating = batteryRating;
        this.batteryCapacity = batteryCapacity;
        this.notification = notification;
        this.OVP = OVP;
        this.LVP = LVP;
        this.JISName = JISName;
    }
}
