package com.vellenia.m_led;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.m_led.ble.BleListenerReceiverManager;
import com.vellenia.m_led.ble.OnReceivedDataHolder;
import com.vellenia.m_led.ble.OtaCallbackHolder;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.database.MMLEDRepository;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.entity.SpecialEfficiencyManager;
import com.vellenia.m_led.ui.activity.MainActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.m_led.utils.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The host's side of a test: a new app process, Bluetooth, permissions and the way home. */
final class Host {
    private Host() {
    }

    /**
     * A new process: Robolectric keeps static fields between tests, so the singletons that hold the
     * previous Application and Base's shared state start again, as they do when Android starts the
     * app. Files, preferences and databases stay.
     */
    static void newProcess() {
        ReflectionHelpers.setStaticField(BleManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DeviceConnectedBus.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AudioController.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MMLEDRepository.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BleListenerReceiverManager.class, "sManager", null);
        ReflectionHelpers.setStaticField(ToastUtils.class, "instance", null);
        ReflectionHelpers.<List<?>>getField(OtaCallbackHolder.getInstance(), "mOtaCallbackList").clear();
        ReflectionHelpers.<List<?>>getField(OnReceivedDataHolder.getInstance(), "mOnReceivedDataList").clear();
        Base.mOtaFactory = Base.mOtaFactoryMoniter = Base.mOtaFactoryRL = null;
        Base.mRoscoList = new ArrayList<>();
        Base.mLeeList = new ArrayList<>();
        Base.mSpecialEfficiencyManager = new SpecialEfficiencyManager();
        Base.mMusicList = new ArrayList<>();
        Base.mOtaDeviceList = new ArrayList<>();
        Base.LIGHT_BRIGHTNESS = 49;
        Base.LIGHT_MODE_SPEED = 1;
        SjtyBleDevice.PRODUCT_TYPE = 0;
    }

    /** A phone with Bluetooth on and the Bluetooth permissions granted. */
    static void phone() {
        newProcess();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user chooses a family on MainActivity (button cl_warm_cool or cl_full_color) and gets its home. */
    static ActivityController<RGBHomeActivity> home(int familyButton) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(familyButton).performClick();
        ActivityController<RGBHomeActivity> home = Robolectric.buildActivity(RGBHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        home.windowFocusChanged(true);
        idle();
        return home;
    }

    /** The lamp advertises, the user taps its tile and then taps it again to select it. */
    static void connectAndSelect(RGBHomeActivity home, Lamp lamp) {
        lamp.advertise();
        idle();
        tile(home, lamp.device.getAddress()).performClick();
        idle();
        tile(home, lamp.device.getAddress()).performClick();
        idle();
    }

    /** The device tile of this address on the home screen. */
    static android.view.View tile(RGBHomeActivity home, String address) {
        java.util.List<android.view.View> pages = ReflectionHelpers.getField(home.findViewById(R.id.rcv_device_list), "viewPagerList");
        for (android.view.View page : pages) {
            android.widget.GridView grid = (android.widget.GridView) page;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                com.vellenia.m_led.entity.DeviceInfo info = (com.vellenia.m_led.entity.DeviceInfo) grid.getAdapter().getItem(i);
                if (info.getAddress().equals(address)) {
                    return grid.getAdapter().getView(i, null, grid);
                }
            }
        }
        throw new AssertionError("no tile for " + address);
    }
}
