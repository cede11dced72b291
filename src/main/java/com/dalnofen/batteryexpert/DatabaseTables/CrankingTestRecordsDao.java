/*
 * Declares Room operations on cranking_test_records_table. They insert rows, update rows by
 * primary key, and delete by mac and result or across the whole table. Lookups go by mac, result,
 * owner, id or a testDate window, mostly newest first. List queries run synchronously and return
 * an empty list when nothing matches.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CrankingTestRecordsDao {
    /**
     * @des 删除整个表
     */
    @Query("DELETE FROM cranking_test_records_table")
    void deletAll();

    /**
     * Both bounds are inclusive: startTime 1000 and endTime 2000 include tests dated 1000 and
     * 2000. A start after the end returns nothing.
     */
    @Query("SELECT * FROM cranking_test_records_table WHERE testDate BETWEEN :startTime AND :endTime ORDER BY testDate DESC")
    List<CrankingTestRecords> getCrankingTestRecords(long startTime, long endTime);

    /**
     * @des 根据mac查找启动测试记录
     */
    @Query("SELECT * from cranking_test_records_table WHERE mac = :mac  ORDER BY testDate DESC")
    List<CrankingTestRecords> getCrankingTestRecords(String mac);

    /**
     * @des 按mac和测试结果删除启动测试记录
     */
    @Query("DELETE FROM cranking_test_records_table WHERE mac = :mac AND testResult = :crankingTestResult")
    int deleteCrankingTestRecords(String mac, int crankingTestResult);

    /**
     * @des 逻辑:插入一个CrankingTestRecords
     */
    @Insert
    void insert(CrankingTestRecords cranktingTestRecords);

    /**
     * @des 逻辑:更新更新信息
     */
    @Update
    void updateCrankingTestRecords(CrankingTestRecords crankingTestRecords);

    /**
     * Every row regardless of user, newest first.
     */
    @Query("SELECT * from cranking_test_records_table ORDER BY testDate DESC")
    List<CrankingTestRecords> getCrankingTestRecords();

    /**
     * Rows must match both mac and result. A null mac matches none, because SQL equality with NULL
     * is never true.
     */
    @Query("SELECT * from cranking_test_records_table WHERE mac = :mac AND  testResult = :crankingTestResult ORDER BY testDate DESC")
    List<CrankingTestRecords> getCrankingTestRecords(String mac, int crankingTestResult);

    //根據用戶Email找到其所有的crankingTestRecords
    @Query("SELECT * from cranking_test_records_table WHERE userEmail = :userEmail ORDER BY testDate DESC")
    List<CrankingTestRecords> getCrankingTestRecordsByUser(String userEmail);

    //获取某段时间内该用户的测试时间，用于日历
    @Query("SELECT testDate FROM cranking_test_records_table WHERE userEmail = :userEmail AND testDate BETWEEN :startTime AND :endTime ORDER BY testDate DESC")
    Cursor getCTDateForCalendar(long startTime, long endTime, String userEmail);

    /**
     * id is the primary key, so the list holds at most one row, and none if the email differs.
     */
    @Query("SELECT * from cranking_test_records_table WHERE id = :id AND userEmail = :userEmail ORDER BY testDate DESC")
    List<CrankingTestRecords> getCrankingTestRecords(int id, String userEmail);

    /**
     * Combines the inclusive testDate window with mac and email. Any null argument empties the
     * result.
     */
    @Query("SELECT * from cranking_test_records_table WHERE mac = :mac AND testDate BETWEEN :startTime AND :endTime AND userEmail = :userEmail ORDER BY testDate DESC")
    List<CrankingTestRecords> getCrankingTestRecords(String mac, long startTime, long endTime, String userEmail);
}
