/*
 * Defines the Room table of cranking tests, one per row. Each row holds a result code, the test
 * and lowest voltages, a time value, the clamp mac and device name, firmware and app details, the
 * owner's email and organisation ids. CrankingTestRecordsDao filters on mac, testResult,
 * userEmail, id and testDate and sorts newest first by testDate.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cranking_test_records_table")
public class CrankingTestRecords {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;      //自增Key

    @ColumnInfo(name = "mac")
    public String mac;                      //智能电瓶夹的蓝牙mac地址

    /**
     * The DAO's result-based lookup and delete both match this column together with mac.
     */
    @ColumnInfo(name = "testResult")
    public int testResult;                  //启动测试结果

    @ColumnInfo(name = "deviceName")
    public String deviceName;               //关联的DeviceName

    /**
     * Serves as the DAO's newest-first sort key and as the inclusive bound of its BETWEEN windows.
     */
    @ColumnInfo(name = "testDate")
    public long testDate;              //该次电瓶启动测试时间

    @ColumnInfo(name = "crankingTestVoltage")
    public int crankingTestVoltage;             //电池测试电压

    @ColumnInfo(name = "crankingLowestVoltage")
    public int crankingLowestVoltage;        //电池最低电压

    @ColumnInfo(name = "crankingTime")
    public int crankingTime;                 //电瓶瞬间压降的时间

    @ColumnInfo(name = "userEmail")
    public String userEmail;                      //做测试时候所用到的用户

    @ColumnInfo(name = "psn")
    public String psn;                      //PSN序列号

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
     * Room builds rows through this constructor by pairing parameter names with columns, so the
     * names must match the fields. crankingTestVoltage, crankingLowestVoltage and crankingTime are
     * adjacent ints, and swapping any two still compiles.
     */
    public CrankingTestRecords(String mac, int testResult, String deviceName, long testDate,
                               int crankingTestVoltage, int crankingLowestVoltage, int crankingTime,
                               String userEmail, String psn, String appVersion, String fwVersion,
                               int updateStatus, String companyId, String nationalId, String regionalId,
                               String shopId) {
        this.mac = mac;
        this.testResult = testResult;
        this.deviceName = deviceName;
        this.testDate = testDate;
        this.crankingTestVoltage = crankingTestVoltage;
        this.crankingLowestVoltage = crankingLowestVoltage;
        this.crankingTime = crankingTime;
        this.userEmail = userEmail;
        this.psn = psn;
        this.appVersion = appVersion;
        this.fwVersion = fwVersion;
        this.updateStatus = updateStatus;
        this.companyId = companyId;
        this.nationalId = nationalId;
        this.regionalId = regionalId;
        this.shopId = shopId;
    }
}
