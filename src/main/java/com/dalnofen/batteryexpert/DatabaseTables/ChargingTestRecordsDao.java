/*
 * Declares the Room operations on charging_test_records_table. They insert rows, update rows by
 * primary key, and delete by mac and result, by testDate or across the whole table. Lookups go by
 * mac, owner, id, result or a testDate window. List queries run synchronously and return an empty
 * list when nothing matches.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ChargingTestRecordsDao {

    /**
     * BETWEEN includes both bounds, but rows are sorted by timeSpent descending, not by date. Of
     * two tests in range with timeSpent 30 and 90, the one with 90 comes first.
     */
    @Query("SELECT * FROM charging_test_records_table WHERE testDate BETWEEN :startTime AND :endTime ORDER BY timeSpent DESC")
    List<ChargingTestRecords> getChargingTestRecords(long startTime, long endTime);

    /**
     * Equality on mac: a null argument matches no row.
     */
    @Query("SELECT * FROM charging_test_records_table WHERE mac = :mac ORDER BY testDate DESC")
    List<ChargingTestRecords> getChargingTestRecords(String mac);

    /**
     * @des 按mac和结果删除充电测试记录
     */
    @Query("DELETE FROM charging_test_records_table WHERE mac = :mac AND loadResult = :chargingResult")
    int deleteChargingTestRecords(String mac, int chargingResult);


    /**
     * @des 逻辑:插入一个ChargingTestRecords
     */
    @Insert
    void insert(ChargingTestRecords chargingTestRecords);

    /**
     * @des 逻辑:更新更新信息
     */
    @Update
    void updateChargingTestRecords(ChargingTestRecords chargingTestRecords);

    //用于统计充电测试的记录
    @Query("SELECT * from charging_test_records_table ORDER BY testDate DESC")
    List<ChargingTestRecords> getChargingTestRecords();

    //根據用戶Email找到其所有的chargingTestRecords
    @Query("SELECT * from charging_test_records_table WHERE userEmail = :userEmail ORDER BY testDate DESC")
    List<ChargingTestRecords> getChargingTestRecordsByUser(String userEmail);

    /**
     * @des 删除整个表
     */
    @Query("DELETE FROM charging_test_records_table")
    void deletAll();

    /**
     * Deletes every row with exactly this testDate and returns the count removed.
     */
    @Query("DELETE from charging_test_records_table WHERE testDate = :testDate")
    int deleteChargingTestRecords(int testDate);

    //获取某段时间内该用户的测试时间，用于日历
    @Query("SELECT testDate FROM charging_test_records_table WHERE userEmail = :userEmail AND testDate BETWEEN :startTime AND :endTime ORDER BY timeSpent DESC")
    Cursor getCHTDateForCalendar(long startTime, long endTime, String userEmail);

    /**
     * id is the primary key, so the list holds at most one row. It is empty when the email does
     * not match.
     */
    @Query("SELECT * from charging_test_records_table WHERE id = :id AND userEmail = :userEmail ORDER BY testDate DESC")
    List<ChargingTestRecords> getChargingTestRecords(int id, String userEmail);

    /**
     * testResult is compared with the loadResult column, the same column that
     * deleteChargingTestRecords(String, int) matches.
     */
    @Query("SELECT * from charging_test_records_table WHERE mac = :mac AND  loadResult = :testResult ORDER BY testDate DESC")
    List<ChargingTestRecords> getChargingTestRecords(String mac, int testResult);

    /**
     * Combines an inclusive testDate window with mac and email. A null mac or email matches
     * nothing, because SQL equality with NULL is never true.
     */
    @Query("SELECT * from charging_test_records_table WHERE mac = :mac AND testDate BETWEEN :startTime AND :endTime AND userEmail = :userEmail ORDER BY testDate DESC")
    List<ChargingTestRecords> getChargingTestRecords(String mac, long startTime, long endTime, String userEmail);


}
