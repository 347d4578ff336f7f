package com.vellenia.m_led.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.vellenia.m_led.entity.DeviceInfo;
import com.vellenia.m_led.entity.SceneInfo;

/**
 * The app's Room database: scenes and lamp aliases. Its implementation is the hand-written
 * AppDatabase_Impl, which Room finds by name.
 */
@Database(entities = {SceneInfo.class, DeviceInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract SceneInfoDao sceneInfoDao();

    public abstract DeviceInfoDao deviceInfoDao();
}
