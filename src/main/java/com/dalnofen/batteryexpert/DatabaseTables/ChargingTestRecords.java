/*
 * Defines the Room table of charging-system tests, one test per row. Each row holds idle, loaded
 * and ripple readings with their result codes and the lowest and highest values from continuous
 * monitoring. It also holds duration values, device, firmware and app details, the owner's email
 * and organisation ids. ChargingTestRecordsDao filters on mac, userEmail, id, testDate and
 * loadResult and sorts on testDate or timeSpent, so those column names are tied to its query
 * strings.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "charging_test_records_table")
public class ChargingTestRecords {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;      //自增Key

    //充电测试关联的智能夹的mac地址
    @ColumnInfo(name = "mac")
    public String mac;

    //该次充电测试的试验时间Date
    @ColumnInfo(name = "testDate")
    public long testDate;

    //空载时测得电压
    @ColumnInfo(name = "idleVoltage")
    public int idleVoltage;

    @ColumnInfo(name = "idleResult")
    public int idleResult;

    //带载时测得电压
    @ColumnInfo(name = "loadVoltage")
    public int loadVoltage;

    //带载判断结果
    @ColumnInfo(name = "loadResult")
    public int loadResult;

    //测得纹波量
    @ColumnInfo(name = "rippleVoltage")
    public int rippleVoltage;

    //纹波量判断结果
    @ColumnInfo(name = "rippleResult")
    public int rippleResult;

    @ColumnInfo(name = "userEmail")
    public String userEmail;                //用户self关联email

    /**
     * Stored as TEXT, not as a boolean.
     */
    @ColumnInfo(name = "isChargingControl")
    public String isChargingControl;        //是否使用电源盒控制充电

    /**
     * Kept separate from testDate. The DAO neither filters nor sorts on this column.
     */
    @ColumnInfo(name = "monitorTestDate")
    public long monitorTestDate;            //持续监控的Date

    @ColumnInfo(name = "lowestMonitorVoltage")
    public float lowestMonitorVoltage;      //持续监控的最低电压

    @ColumnInfo(name = "highestMonitorVoltage")
    public float highestMonitorVoltage;     //持续监控的最高电压

    @ColumnInfo(name = "lowestRipple")
    public float lowestRipple;         //持續監控的最低紋波

    @ColumnInfo(name = "highestRipple")
    public float highestRipple;       //持續監控的最高紋波

    @ColumnInfo(name = "lowestRippleResult")
    public int lowestRippleResult;         //持續監控的最低紋波判斷結果

    @ColumnInfo(name = "highestRippleResult")
    public int highestRippleResult;       //持續監控的最高紋波判斷結果


    /**
     * Besides its value, this is the sort key of the DAO's date-range and calendar queries, so
     * they list the longest test first rather than the latest.
     */
    @ColumnInfo(name = "timeSpent")
    public int timeSpent;                   //该次充电测试的测试时间

    @ColumnInfo(name = "timeLength")
    public int timeLength;              //監控時間長度

    @ColumnInfo(name = "psn")
    public String psn;

    @ColumnInfo(name = "appVersion")
    public String appVersion;

    @ColumnInfo(name = "fwVersion")
    public String fwVersion;

    //页面是否更新
    @ColumnInfo(name = "updateStatus")
    public int updateStatus;

    @ColumnInfo(name = "deviceName")
    public String deviceName;

    @ColumnInfo(name = "companyId")
    public String companyId;        //公司Uuid

    @ColumnInfo(name = "nationalId")
    public String nationalId;                    //所在國家的Uuid

    @ColumnInfo(name = "regionalId")
    public String regionalId;                    //所在區域的Uuid

    @ColumnInfo(name = "shopId")
    public String shopId;                    //所在商店的Uuid

    /**
     * @param mac                  与充电测试记录关联的蓝牙夹mac
     * @param testDate             该次充电测试生成的Date
     * @param idleVoltage          空载测试电压
     * @param idleResult           空载测试结果
     * @param loadVoltage          开启负载后电压
     * @param loadResult           加载负载后的结果
     * @param rippleVoltage        纹波测试测得的纹波电压
     * @param rippleResult         纹波测试测得的结果
     * @param userEmail            用户self中的email
     * @param isChargingControl    是否使用电源盒控制充电
     * @param monitorTestDate      持续监视的测量Date
     * @param timeSpent            该次充电测试花费时间,总耗时
     * @param lowestMonitorVoltage 持续监测获得的最低电压
     * @param highestMonitorVoltage 持续监测获得的最高电压
     */
    public ChargingTestRecords(String mac, long testDate, int idleVoltage, int idleResult,
                               int loadVoltage, int loadResult, int rippleVoltage,int rippleResult,
                               String userEmail, String isChargingControl, long monitorTestDate,
                               float lowestMonitorVoltage, float highestMonitorVoltage,
                               float lowestRipple, int lowestRippleResult, float highestRipple,
                               int highestRippleResult, int timeSpent, int timeLength, String psn,
                               String appVersion, String fwVersion, int updateStatus, String deviceName ,
                               String companyId, String nationalId, String regionalId, String shopId)
    {
        // Room builds rows through this constructor by pairing parameter names with columns, so
        // the names must stay equal to the fields. Parameters are positional, and runs of ints
        // (idleVoltage through rippleResult) or floats still compile when swapped. An int argument
        // also widens silently into a float slot.
        this.mac = mac;
        this.testDate = testDate;
        this.idleVoltage = idleVoltage;
        this.idleResult = idleResult;
        this.loadVoltage = loadVoltage;
        // loadResult is the column matched by the DAO's result-based delete and lookup, passed to
        // them as chargingResult and testResult.
        this.loadResult = loadResult;
        this.rippleVoltage = rippleVoltage;
        this.rippleResult = rippleResult;
        this.userEmail = userEmail;
        this.isChargingControl = isChargingControl;
        this.monitorTestDate = monitorTestDate;
        this.lowestMonitorVoltage = lowestMonitorVoltage;
        this.highestMonitorVoltage = highestMonitorVoltage;
        // The ripple values arrive interleaved with their result codes (lowestRipple,
        // lowestRippleResult, highestRipple, highestRippleResult), not in declaration order. They
        // are assigned here by name.
        this.lowestRipple = lowestRipple;
        this.highestRipple = highestRipple;
        this.lowestRippleResult = lowestRippleResult;
        this.highestRippleResult = highestRippleResult;
        this.timeSpent = timeSpent;
        this.timeLength = timeLength;
        this.psn = psn;
        this.appVersion = appVersion;
        this.fwVersion = fwVersion;
        this.updateStatus = updateStatus;
        this.deviceName = deviceName;
        this.companyId = companyId;
        this.nationalId = nationalId;
        this.regionalId = regionalId;
        this.shopId = shopId;
    }
}
