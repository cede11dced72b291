/*
 * Declares Room access to cranking chart samples. It inserts one sample or a batch, reads one
 * testDate's samples in timeStamp order, and deletes one test's samples or every sample.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CrankingTestChartRecordsDao {

    /**
     * @des 逻辑:插入一个CrankingTestChartRecord
     */
    @Insert
    void insert(CrankingTestChartRecords crankingTestChartRecord);

    /**
     * @des 逻辑:插入一组CrankingTestChartRecord
     */
    @Insert
    void insertAll(List<CrankingTestChartRecords> crankingTestChartRecordsList);

    /**
     * @des 逻辑:返回启动测试的图表记录
     */
    @Query("SELECT * from cranking_test_chart_records_table WHERE testDate = :testDate ORDER BY timeStamp ASC")
    List<CrankingTestChartRecords> getCrankingTestChartRecords(long testDate);

    /**
     * @des 删除整个表
     */
    @Query("DELETE FROM cranking_test_chart_records_table")
    void deleteAll();

    /**
     * Returns how many samples had this testDate and were removed, or 0 when none did.
     */
    @Query("DELETE from cranking_test_chart_records_table WHERE testDate = :testDate")
    int deleteCrankingTestChartRecords(long testDate);

}
