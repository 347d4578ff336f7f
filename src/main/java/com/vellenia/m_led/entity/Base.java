/*
 * Keeps app-wide state in static fields that any class may read or reassign: OTA factories, colour
 * atlas lists, the effect manager, music and OTA device lists, and light settings.
 */
package com.vellenia.m_led.entity;

import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.net.bean.OtaFactory;

import java.util.ArrayList;
import java.util.List;

public class Base {
    public static OtaFactory mOtaFactory;
    public static OtaFactory mOtaFactoryMoniter;
    public static OtaFactory mOtaFactoryRL;


    public static List<ColourAtlaInfo> mRoscoList = new ArrayList<>();
    public static List<ColourAtlaInfo> mLeeList = new ArrayList<>();
    public static SpecialEfficiencyManager mSpecialEfficiencyManager = new SpecialEfficiencyManager();
    public static List<Music> mMusicList = new ArrayList<>();
    public static List<SjtyBleDevice> mOtaDeviceList = new ArrayList<>();


    /**
     * Stored as zero-based seek bar progress; the colour temperature screen shows and sends it
     * plus one, so 49 means 50%.
     */
    public static int LIGHT_BRIGHTNESS = 49;



    public static int LIGHT_MODE_SPEED = 1;
}
