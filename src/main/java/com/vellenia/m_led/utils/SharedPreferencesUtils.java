/*
 * Persists device lists as JSON in named SharedPreferences files and appends lines to a BLE log
 * file. saveConnDevice and getConnDevice are linked by the same spName and the fixed key
 * device_list. Gson with a List<DeviceInfo> type keeps the element type across the round trip. The
 * two constants name separate files for warm/cool and RGB device histories.
 */
package com.vellenia.m_led.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellenia.m_led.entity.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * 配置文件的工具类
 */
public class SharedPreferencesUtils {
    public static final String BLE_CONNECT_LIST_WARM_COOL = "file_warm_cool_device_list"; // 用于保存暖光设备列表的SP文件名
    public static final String BLE_CONNECT_LIST_RGB = "file_rgb_device_list"; // 用于保存彩光设备列表的SP文件名，彩光、暖光的连接记录分文件保存

    /**
     * 保存连接信息到文件
     *
     * @param context       上下文
     * @param spName        用来保存列表的sp的名字
     * @param deviceInfoArr 设备数组
     */
    public static void saveConnDevice(Context context, String spName, List<DeviceInfo> deviceInfoArr) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null list stores an empty string, which getConnDevice reads back as null, the same as
        // a list never saved.
        if (deviceInfoArr == null) {
            editor.putString("device_list", "");
        } else {
            Gson gson = new Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(deviceInfoArr, new TypeToken<List<DeviceInfo>>() {
            }.getType());
            editor.putString("device_list", strJson);
        }
        //提交当前数据(apply()没有返回值，commit()有返回值，并且会立即提交修改完成的数据)
        editor.apply();
    }

    /**
     * 从文件夹中获取连接过的设备
     *
     * @param context 上下文
     * @param spName  用来保存列表的sp的名字
     * @return 连接过的设备信息
     */
    public static List<DeviceInfo> getConnDevice(Context context, String spName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("device_list", "");
        Gson gson = new Gson();
        // With nothing saved, the default "" makes Gson return null rather than an empty list, so
        // callers must handle null.
        return gson.fromJson(value, new TypeToken<List<DeviceInfo>>() {
        }.getType());
    }

    /**
     * 追加蓝牙日志到文件
     *
     * @param context 上下文
     * @param msg     要写入的数据
     */
    public static void saveBleLog(Context context, String msg) {
        // The log is kept in the app's private files directory and grows without limit.
        String strFilePath = context.getFilesDir().getAbsolutePath() + "/bleLog.txt";
        File file = new File(strFilePath);
        if (!file.exists()) {
            try {
                // A failed create is only printed. Opening RandomAccessFile in "rwd" mode below
                // also creates a missing file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 每次写入时，都换行写
        String strContent = msg + "\r\n";
        try {
            // "rwd" writes each content update synchronously to storage, so a line is on disk when
            // write returns.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            // Seeking to the current length makes each write an append after the existing lines.
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }
}
