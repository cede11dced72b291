/*
 * Declares the Room operations on battery_test_records_table. They insert and update rows, delete
 * one test or the whole table, and look rows up by clamp mac, owner email, primary key or a
 * testDate window. List queries run synchronously and return an empty list when nothing matches.
 * The getBatteryTestRecords overloads differ only by parameter types, so the argument types decide
 * which filter runs.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BatteryTestRecordsDao {

    /**
     * @des 逻辑:插入一个BatteryTestRecords
     */
    @Insert
    void insert(BatteryTestRecords batteryTestRecords);

    /**
     * @des 根据mac查找电瓶测试记录
     */
    @Query("SELECT * from battery_test_records_table WHERE mac = :mac ORDER BY testDate DESC")
    List<BatteryTestRecords> getBatteryTestRecords(String mac);

    /**
     * Returns every row, newest first, with no filter on user.
     */
    @Query("SELECT * from battery_test_records_table ORDER BY testDate DESC")
    List<BatteryTestRecords> getBatteryTestRecords();

    //根據用戶Email找到其所有的batteryTestRecords
    @Query("SELECT * from battery_test_records_table WHERE userEmail = :userEmail ORDER BY testDate DESC")
    List<BatteryTestRecords> getBatteryTestRecordsByUser(String userEmail);

    /**
     * @des 根据测试时间范围查找电瓶测试记录
     */
    @Query("SELECT * FROM battery_test_records_table WHERE testDate BETWEEN :startTime AND :endTime")
    List<BatteryTestRecords> getBatteryTestRecords(long startTime, long endTime);

    /**
     * @des 删除整个表
     */
    @Query("DELETE FROM battery_test_records_table")
    void deletAll();

    /**
     * @des 逻辑:更新更新信息
     */
    @Update
    void updateBatteryTestRecords(BatteryTestRecords batteryTestRecords);

    /**
     * Removes every row whose testDate equals the argument and returns how many rows went; 0 means
     * nothing matched.
     */
    @Query("DELETE from battery_test_records_table WHERE testDate = :testDate")
    int deleteBatteryTestRecords(int testDate);

    //获取某段时间内该用户的测试时间，用于日历
    @Query("SELECT testDate FROM battery_test_records_table WHERE userEmail = :userEmail AND testDate BETWEEN :startTime AND :endTime")
    Cursor getBTDateForCalendar(long startTime, long endTime, String userEmail);

    /**
     * id is the primary key, so the list holds at most one row. It is empty when that id belongs
     * to a different email.
     */
    @Query("SELECT * from battery_test_records_table WHERE id = :id AND userEmail = :userEmail ORDER BY testDate DESC")
    List<BatteryTestRecords> getBatteryTestRecords(int id, String userEmail);

    /**
     * Both BETWEEN bounds are inclusive: with startTime 1000 and endTime 2000, tests at 1000 and
     * at 2000 are both returned. A start later than the end returns nothing.
     */
    @Query("SELECT * from battery_test_records_table WHERE mac = :mac AND testDate BETWEEN :startTime AND :endTime AND userEmail = :userEmail ORDER BY testDate DESC")
    List<BatteryTestRecords> getBatteryTestRecords(String mac, long startTime, long endTime, String userEmail);

}
