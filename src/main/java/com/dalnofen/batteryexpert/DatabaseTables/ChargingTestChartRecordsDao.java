/*
 * Declares Room access to charging chart samples. It inserts one sample or a batch, reads all
 * samples of one testDate in timeStamp order, and deletes one test's samples or the whole table.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ChargingTestChartRecordsDao {

    /**
     * @des 逻辑:插入一个ChargingTestChartRecord
     */
    @Insert
    void insert(ChargingTestChartRecords chargingTestChartRecord);

    /**
     * @des 逻辑:插入一组ChargingTestChartRecord
     */
    @Insert
    void insertAll(List<ChargingTestChartRecords> chargingTestChartRecordsList);

    /**
     * @des 逻辑:返回充电测试的图表记录
     */
    @Query("SELECT * from charging_test_chart_records_table WHERE testDate = :testDate ORDER BY timeStamp ASC")
    List<ChargingTestChartRecords> getChargingTestChartRecords(long testDate);

    /**
     * @des 删除整个表
     */
    @Query("DELETE FROM charging_test_chart_records_table")
    void deleteAll();

    /**
     * Returns the number of samples removed for that testDate, or 0 when none had it.
     */
    @Query("DELETE from charging_test_chart_records_table WHERE testDate = :testDate")
    int deleteChargingTestChartRecords(long testDate);

}
