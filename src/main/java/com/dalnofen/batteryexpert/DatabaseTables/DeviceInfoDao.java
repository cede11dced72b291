/*
 * Declares the Room operations on device_info_table: insert, full-row update by mac, delete of all
 * rows, reads of all rows or of the rows for one mac, and a narrow update of OVP and LVP.
 */
package com.dalnofen.batteryexpert.DatabaseTables;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DeviceInfoDao {
    /**
     * With IGNORE, inserting a mac that is already stored keeps the old row unchanged and raises
     * no error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(DeviceInfo deviceInfo);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateDeviceInfo(DeviceInfo deviceInfo);

    @Query("DELETE FROM device_info_table")
    void deletAll();

    @Query("SELECT * from device_info_table")
    List<DeviceInfo> getDeviceInfo();

    /**
     * Because mac is the primary key, the list holds at most one element.
     */
    @Query("SELECT * from device_info_table WHERE mac = :mac")
    List<DeviceInfo> getDeviceInfo(String mac);

    @Query("UPDATE device_info_table SET OVP = :OVP,LVP = :LVP WHERE mac= :mac")
    void updateDeviceInfo(float OVP, float LVP, String mac);
}
