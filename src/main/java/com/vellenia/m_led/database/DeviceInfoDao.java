/*
 * Room access to DeviceInfo rows: insert and update whole entities, and look up one row by its
 * address key.
 */
package com.vellenia.m_led.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.vellenia.m_led.entity.DeviceInfo;

@Dao
public interface DeviceInfoDao {
    @Insert
    void insert(DeviceInfo... deviceInfos);

    @Update
    void update(DeviceInfo... deviceInfos);

    @Query("select * from DeviceInfo where address = ?")
    DeviceInfo find(String address);
}
