package com.vellenia.m_led.database;

import android.content.Context;

import androidx.room.Room;

import com.vellenia.m_led.entity.DeviceInfo;
import com.vellenia.m_led.entity.SceneInfo;

import java.util.List;

/**
 * The app's single access to its Room database. Callers query on the UI thread, so the database
 * allows main-thread queries.
 */
public class MMLEDRepository {
    private static volatile MMLEDRepository sInstance;
    private final SceneInfoDao mSceneInfoDao;
    private final DeviceInfoDao mDeviceInfoDao;

    private MMLEDRepository(Context context) {
        AppDatabase database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "m_led.db")
                .allowMainThreadQueries()
                .build();
        mSceneInfoDao = database.sceneInfoDao();
        mDeviceInfoDao = database.deviceInfoDao();
    }

    public static MMLEDRepository getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MMLEDRepository.class) {
                if (sInstance == null) {
                    sInstance = new MMLEDRepository(context);
                }
            }
        }
        return sInstance;
    }

    /** The stored lamp with this address, or null. */
    public DeviceInfo findDeviceInfo(String address) {
        return mDeviceInfoDao.find(address);
    }

    public void insert(DeviceInfo deviceInfo) {
        mDeviceInfoDao.insert(deviceInfo);
    }

    public void update(DeviceInfo deviceInfo) {
        mDeviceInfoDao.update(deviceInfo);
    }

    public void insert(SceneInfo sceneInfo) {
        mSceneInfoDao.insert(sceneInfo);
    }

    public void update(SceneInfo sceneInfo) {
        mSceneInfoDao.update(sceneInfo);
    }

    public void delete(SceneInfo sceneInfo) {
        mSceneInfoDao.delete(sceneInfo);
    }

    /** Every scene; empty, never null, when there are none. */
    public List<SceneInfo> findAllSceneInfo() {
        return mSceneInfoDao.query();
    }
}
