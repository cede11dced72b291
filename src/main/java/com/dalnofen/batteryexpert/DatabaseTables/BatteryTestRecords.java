/*
 * Defines the Room table of battery test results, one row per test. Each row holds the clamp's mac
 * and name, the measured and configured values, the owner's email and the organisation ids. Rows
 * are built with the constructor and written and read through BatteryTestRecordsDao. The DAO
 * filters and sorts on the mac, userEmail, id and testDate columns, so those column names must
 * stay in step with its query strings.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * @des 用于存储电瓶检测信息
 */
@Entity(tableName = "battery_test_records_table")
public class BatteryTestRecords {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;      //自增Key

    /**
     * Lookups compare mac with plain SQL equality. A row saved with a null mac is stored but never
     * returned by the mac-filtered queries, because NULL = NULL is not true in SQL.
     */
    @ColumnInfo(name = "mac")
    public String mac;                      //智能电瓶夹的蓝牙mac地址

    @ColumnInfo(name = "picturePath")
    public String picturePath;              //存储手机本地对电瓶拍照的相对路径

    @ColumnInfo(name = "testResult")
    public int testResult;                  //电池测试结果

    @ColumnInfo(name = "deviceName")
    public String deviceName;               //该次电瓶测试关联的智能夹昵称

    @ColumnInfo(name = "clampType")
    public int clampType;                  //用于智能电瓶夹分类

    @ColumnInfo(name = "systemVoltage")
    public int systemVoltage;                  //系统电压

    @ColumnInfo(name = "VIN")
    public String VIN;                      //电池测试时关联的VIN

    @ColumnInfo(name = "batterySN")
    public String batterySN;                      //电池测试时关联的SN

    @ColumnInfo(name = "SOC")
    public int SOC;                         //电池电量

    @ColumnInfo(name = "SOH")
    public int SOH;                         //电池健康状况

    @ColumnInfo(name = "measuredVoltage")
    public int measuredVoltage;             //电池实测电压

    @ColumnInfo(name = "measuredCCA")
    public int measuredCCA;                 //CCA值

    @ColumnInfo(name = "testInfo")
    public String testInfo;                 //对电池测试的备注

    @ColumnInfo(name = "batteryType")
    public int batteryType;                 //电池测试类型

    @ColumnInfo(name = "batteryRating")
    public int batteryRating;               //电池测试设置值

    @ColumnInfo(name = "batteryCapacity")
    public int batteryCapacity;       //电池容量

    /**
     * This is the DAO's newest-first sort key and the bound of its BETWEEN ranges. It is also the
     * match key of deleteBatteryTestRecords, so two tests saved with the same value are deleted
     * together.
     */
    @ColumnInfo(name = "testDate")
    public long testDate;              //该次电瓶测试时间

    /**
     * The per-user DAO lookups filter on this column, so a row saved with another or a null email
     * is invisible to them.
     */
    @ColumnInfo(name = "userEmail")
    public String userEmail;                      //关联的用户Email

    @ColumnInfo(name = "JISName")
    public String JISName;            //JIS标准

    @ColumnInfo(name = "psn")
    public String psn;                      //PSN硬件的序列号

    /**
     * Stored as TEXT rather than as a boolean, so any check on it is a string comparison.
     */
    @ColumnInfo(name = "isBatteryCharged")
    public String isBatteryCharged;

    @ColumnInfo(name = "appVersion")
    public String appVersion;

    @ColumnInfo(name = "fwVersion")
    public String fwVersion;

    //页面是否更新
    @ColumnInfo(name = "updateStatus")
    public int updateStatus;

    @ColumnInfo(name = "companyId")
    public String companyId;        //公司Uuid

    @ColumnInfo(name = "nationalId")
    public String nationalId;                    //所在國家的Uuid

    @ColumnInfo(name = "regionalId")
    public String regionalId;                    //所在區域的Uuid

    @ColumnInfo(name = "shopId")
    public String shopId;                    //所在商店的Uuid

    /**
     * Room builds rows read from the table through this constructor, pairing each parameter with
     * the column of the same name, so parameter names must keep matching the fields. id is not a
     * parameter and is set on the field separately. Arguments are positional, and long runs share
     * a type: SOC, SOH, measuredVoltage, measuredCCA, batteryType, batteryRating and
     * batteryCapacity are all int. A swapped pair still compiles and silently stores the wrong
     * values.
     */
    public BatteryTestRecords(String mac, String picturePath, int testResult, String deviceName, long testDate,
                              String testInfo, String VIN, String batterySN, int SOC, int SOH, int measuredVoltage,
                              int measuredCCA, int batteryType, int batteryRating,
                              int batteryCapacity, String JISName, String userEmail, int systemVoltage, int clampType, String psn,
                              String isBatteryCharged, String appVersion, String fwVersion, int updateStatus,
                              String companyId, String nationalId, String regionalId, String shopId) {
        this.mac = mac;
        this.picturePath = picturePath;
        this.testResult = testResult;
        this.deviceName = deviceName;
        this.clampType = clampType;
        this.systemVoltage = systemVoltage;
        this.VIN = VIN;
        this.batterySN = batterySN;
        this.SOC = SOC;
        this.SOH = SOH;
        this.measuredVoltage = measuredVoltage;
        this.measuredCCA = measuredCCA;
        this.testInfo = testInfo;
        this.batteryType = batteryType;
        this.batteryRating = batteryRating;
        this.batteryCapacity = batteryCapacity;
        this.testDate = testDate;
        this.userEmail = userEmail;
        this.JISName = JISName;
        this.psn = psn;
        this.isBatteryCharged = isBatteryCharged;

        this.appVersion = appVersion;
        this.fwVersion = fwVersion;

        this.updateStatus = updateStatus;

        this.companyId = companyId;
        this.nationalId = nationalId;
        this.regionalId = regionalId;
        this.shopId = shopId;
    }
}
