/*
 * Discovers BLE devices, shows one row per device in rcvDeviceList, connects one on tap, and
 * reconnects any device in a saved SharedPreferences list whenever a scan reports it. The
 * BleManager callbacks in mCallbackHelper feed scan results and connection changes into
 * mDeviceInfoList, DeviceConnectedBus and OnReceivedDataHolder. A main-looper handler gives each
 * attempt an 8-second timeout, and isConnecting keeps attempts to one at a time. Location,
 * permission and Bluetooth checks run from window focus, the refresh button and the adapter-state
 * listener before scans start. Firmware info fetched in onStart is matched to connected devices
 * when the menu opens; BluetoothLeOtaHelper callbacks then collect upgradable devices into the
 * static Base.mOtaDeviceList, which drives the update marker, and finish resets that static state.
 */
package com.vellenia.m_led.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vellenia.bkota_3435.ota.BluetoothLeOtaHelper;
import com.vellenia.bkota_3435.ota.OtaCallback;
import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.base.interfaces.NotificationFilsh;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.blelibrary.utils.StringHexUtils;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.BleListenerReceiverManager;
import com.vellenia.m_led.ble.BleStateChangedListener;
import com.vellenia.m_led.ble.OnReceivedDataHolder;
import com.vellenia.m_led.ble.OtaCallbackHolder;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.dailog.ConnectingDialog;
import com.vellenia.m_led.dailog.PermissionDialog;
import com.vellenia.m_led.dailog.SoftwareVersionDialog;
import com.vellenia.m_led.database.MMLEDRepository;
import com.vellenia.m_led.databinding.ActivityRgbHomeBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.entity.ColourAtlaInfo;
import com.vellenia.m_led.entity.DeviceInfo;
import com.vellenia.m_led.entity.SpecialEfficiencyInfo;
import com.vellenia.m_led.utils.BaseUtils;
import com.vellenia.m_led.utils.DisplayUtils;
import com.vellenia.m_led.utils.OtaNetFileUtil;
import com.vellenia.m_led.utils.ReadColourAtlaThread;
import com.vellenia.m_led.utils.SharedPreferencesUtils;
import com.vellenia.m_led.utils.ToastUtils;
import com.vellenia.m_led.widgets.DeviceManageDialog;
import com.vellenia.m_led.widgets.LinearViewPager;
import com.vellenia.net.bean.OtaFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The activity registers with BleManager and BleListenerReceiverManager in onCreate and
 * unregisters in onDestroy, so its callbacks can run at any point in between, including while a
 * screen it started is in front.
 */
public class RGBHomeActivity extends BaseActivity {

    private static final String TAG = "RGBHomeActivity";

    private ActivityRgbHomeBinding mRgbHomeBinding;
    private PopupWindow mPopupWindow;
    /**
     * Rows for rcvDeviceList, at most one per address because every add first checks the address.
     * Scan results and connected devices add rows, a refresh drops the disconnected ones, and
     * STATE_OFF empties the list. The whole list is passed to setData after each structural
     * change.
     */
    private final List<DeviceInfo> mDeviceInfoList = new ArrayList<>();
    /**
     * Set only by connectDevice. It is cleared by the connect-success, error, restart-error and
     * no-service callbacks, the status 62 branch and the handler timeout. While it is true, taps
     * on unconnected rows and scan-driven auto-connects do nothing.
     */
    private boolean isConnecting;
    /**
     * Shared helper from initOtaHelper. The write and notify callbacks check it for null before
     * routing OTA traffic to it.
     */
    private BluetoothLeOtaHelper otaHelper;
    private SoftwareVersionDialog mSoftwareVersionDialog;
    /**
     * Marker view inside the popup menu, kept as a field so the OTA callbacks can show it.
     * versionCanOta makes it visible; disconnectDevice and disConnectedCallBack hide it once
     * Base.mOtaDeviceList is empty.
     */
    private View v_firmware_update;
    private DeviceManageDialog mDeviceManageDialog;
    /**
     * Set the first time the location dialog is shown and never cleared in this class, so that
     * dialog appears at most once per activity instance.
     */
    private boolean isRequestGps;
    /**
     * Latched to true by the first permission request, or by the adapter-on listener. Nothing in
     * this class sets it back to false, so requestPermissions acts at most once per instance.
     */
    private boolean isRequest;
    /**
     * Start time of the last scan, used by scanDevice to hold back restarts that come less than
     * 6000 ms after it.
     */
    private long mLastScanTime;
    private ConnectingDialog mConnectingDialog;
    private PermissionDialog mPermissionDialog;
    private int mNumber;
    /**
     * The what value of the timeout message. connectDevice arms it, and every connection outcome,
     * plus onDestroy, removes it.
     */
    private final int TOKEN_CONNECTED = 1001;
    /**
     * Bound to the main looper so the timeout runs on the UI thread. It touches the dialog and
     * isConnecting, the same state the click handlers use.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == TOKEN_CONNECTED) {
                // Timeout path: no connect callback arrived within 8000 ms. The flag is cleared
                // before scanDevice so that the next scan result for a saved device can start a
                // fresh attempt through scanDeviceCallBack.
                isConnecting = false;
                mConnectingDialog.dismiss();
                Log.e(TAG, "===handleMessage:8秒无响应: 连接失败...");
                scanDevice();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRgbHomeBinding = ActivityRgbHomeBinding.inflate(getLayoutInflater());
        setContentView(mRgbHomeBinding.getRoot());
        Log.e(TAG, "===onCreate: ");
        // These three registrations are undone in onDestroy. Until then, Bluetooth on/off events
        // and scan or GATT events reach the two listener fields below.
        BleListenerReceiverManager.getInstance(App.getInstance()).register(mBleStateChangedListener);
        BleListenerReceiverManager.getInstance(App.getInstance()).registerReceiver();
        BleManager.getInstance(App.getInstance()).registerCallback(mCallbackHelper);
        mDeviceManageDialog = new DeviceManageDialog(this);
        mConnectingDialog = new ConnectingDialog(this);
        mPermissionDialog = new PermissionDialog();
        mSoftwareVersionDialog = new SoftwareVersionDialog();
        initOtaHelper();
        initPopupWindow();
        // Runs only while the shared colour lists are empty, so reopening this screen in the same
        // process does not read the data again.
        loadColourAtla();
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "===onStart: ");
        getOtaNetInfo();
    }

    /**
     * Called from onWindowFocusChanged once location is on. It asks for PERMISSION_BLE if needed
     * and scans only when all permissions are granted and checkBlue reports the adapter on. After
     * the first call the isRequest latch makes it return at once.
     */
    private void requestPermissions() {
        if (isRequest) {
            //已在请求  返回
            return;
        }
        isRequest = true;
        if (!XXPermissions.isGranted(this, PERMISSION_BLE)) {
            XXPermissions.with(RGBHomeActivity.this)
                    .permission(PERMISSION_BLE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only part of the group was granted. No scan is
                            // started in that case; the same toast as in onDenied is shown.
                            if (all){
                                if (checkBlue()) {
                                    scanDevice();
                                }
                            }else {
                                ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.permission_denied_unable_to_use));
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.permission_denied_unable_to_use));
                        }
                    });
        } else {
            if (checkBlue()) {
                scanDevice();
            }
        }
    }

    /**
     * Only the GPS provider is checked, so a device with just network location enabled counts as
     * disabled. It also returns false when no LocationManager service is available.
     */
    private boolean isGpsEnable() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Returns true only when an adapter exists and is enabled. When it is disabled, a dialog is
     * shown and false is returned. When there is no adapter at all, a toast is shown and false is
     * returned.
     */
    private boolean checkBlue() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                BaseUtils.showDialog(this, getResources().getString(R.string.tips_blue_is_off), new BaseUtils.OnClickListener() {
                    @Override
                    public void onPositive() {
                        // The result of enable() is not awaited here. When the adapter reports on,
                        // mBleStateChangedListener.STATE_ON starts the scan.
                        bluetoothAdapter.enable();
                    }
                });
            } else {
                return true;
            }
        } else {
            ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_ble_no_support));
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        Log.e(TAG, "===finish: ");
        if (Base.mOtaFactory != null) {
            Base.mOtaFactory = null;
        }

        if (Base.mOtaFactoryMoniter != null) {
            Base.mOtaFactoryMoniter = null;
        }

        if (Base.mOtaFactoryRL != null) {
            Base.mOtaFactoryRL = null;
        }
        // The static defaults go back to 49 and 1, so screens opened in a later session read these
        // values until a device changes them.
        Base.LIGHT_BRIGHTNESS = 49;
        Base.LIGHT_MODE_SPEED = 1;
        Base.mOtaDeviceList.clear();
        // Removing every device from the bus also empties what sendPower, checkOta and the mode
        // screens see through DeviceConnectedBus.
        DeviceConnectedBus.getInstance(App.getInstance()).removeAllDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "===onResume: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "===onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "===onDestroy: ");
        // Unregistering first stops BLE and adapter-state callbacks from reaching the binding and
        // the dialogs of a destroyed activity.
        BleManager.getInstance(App.getInstance()).unRegisterCallback(mCallbackHelper);
        BleListenerReceiverManager.getInstance(App.getInstance()).unregisterReceiver();
        BleListenerReceiverManager.getInstance(App.getInstance()).unregister(mBleStateChangedListener);
        otaHelper.setOtaCallback(null);
        // A connect timeout still pending would touch this screen's dialog after it is gone.
        mHandler.removeMessages(TOKEN_CONNECTED);
    }

    private void initView() {
        // Any PRODUCT_TYPE other than 1 falls into the warm/cool layout. The same test picks the
        // SharedPreferences file everywhere in this class.
        if (SjtyBleDevice.PRODUCT_TYPE == 1) {
            mRgbHomeBinding.glRgb.setVisibility(View.VISIBLE);
            mRgbHomeBinding.glWarmCool.setVisibility(View.GONE);
            mRgbHomeBinding.tvTitle.setText(getResources().getString(R.string.full_color_photography_lamp));
        } else {
            mRgbHomeBinding.glRgb.setVisibility(View.GONE);
            mRgbHomeBinding.glWarmCool.setVisibility(View.VISIBLE);
            mRgbHomeBinding.tvTitle.setText(getResources().getString(R.string.cold_and_warm_photography_lamp));
        }

        mRgbHomeBinding.rcvDeviceList.setItemClickListener(new LinearViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceInfo deviceInfo) {
                // On a connected row a tap only toggles selection. sendPower and queryStatus act
                // on selected devices only, so this decides which devices the controls affect.
                if (deviceInfo.isConnected()) {
                    //切换选中状态
                    deviceInfo.setSelect(!deviceInfo.isSelect());
                    mRgbHomeBinding.rcvDeviceList.updateStatus(deviceInfo.getAddress(), deviceInfo.isConnected(), deviceInfo.isSelect());
                    BaseDevice device = DeviceConnectedBus.getInstance(App.getInstance()).getDevice(deviceInfo.getAddress());
                    if (device != null) {
                        ((SjtyBleDevice) device).setSelect(deviceInfo.isSelect());
                    }
                    // The flag is also written to the saved list, so isSelect can restore it when
                    // this device reconnects.
                    updateConnDevice(deviceInfo);
                } else {
                    //连接操作
                    if (isConnecting) {
                        Log.e(TAG, "===onItemClick: 存在设备正在连接...");
                    } else {
                        //保存数据
                        if (!isDeviceExist(deviceInfo.getAddress())) {
                            String fileName;
                            if (SjtyBleDevice.PRODUCT_TYPE == 1) {
                                fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_RGB;
                            } else {
                                fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_WARM_COOL;
                            }
                            List<DeviceInfo> deviceInfos = SharedPreferencesUtils.getConnDevice(RGBHomeActivity.this, fileName);
                            if (deviceInfos == null) {
                                deviceInfos = new ArrayList<>();
                            }
                            deviceInfo.setSelect(false);
                            deviceInfos.add(deviceInfo);
                            SharedPreferencesUtils.saveConnDevice(RGBHomeActivity.this, fileName, deviceInfos);
                        }
                        isConnecting = false;
                        // The dialog stays up until connectedSuccessCallBack, an error callback or
                        // the 8000 ms timeout dismisses it.
                        mConnectingDialog.show();
                        connectDevice(deviceInfo.getAddress());
                    }
                }
            }

            @Override
            public void onLongItemClick(DeviceInfo deviceInfo) {
                Log.e(TAG, "===onItemClick: 长按了: " + deviceInfo.toString());
                // Long press does something only on a row that is both selected and connected. The
                // manage dialog opens after a status query, so the dialog shows the light's
                // current on/off state.
                if (deviceInfo.isSelect() && deviceInfo.isConnected()) {
                    BaseDevice device = DeviceConnectedBus.getInstance(App.getInstance()).getDevice(deviceInfo.getAddress());
                    if (device != null) {
                        ((SjtyBleDevice) device).queryStatus(new AnalyticDataInterface.ReturnDataInterface<Object>() {
                            @Override
                            public void returnValue(Object o) {
                                try {
                                    String s = (String) o;
                                    Log.e(TAG, "===returnValue: " + s);
                                    // The reply string is cut at fixed character offsets, and the
                                    // chars from 4 to 6 give the power value, where 1 sets
                                    // openLight. A reply shorter than 28 chars throws
                                    // StringIndexOutOfBoundsException while the log text is being
                                    // built, before setOpenLight and show. For example, a 20-char
                                    // reply starting with BBFC fails at substring(20, 22), the
                                    // catch swallows it, and no dialog appears. A reply with any
                                    // other prefix skips parsing and opens the dialog with the old
                                    // state.
                                    if (s.startsWith("BBFC")) {
                                        int power = StringHexUtils.sixteenStr2Ten(s.substring(4, 6));
                                        Log.e(TAG, "===notifyValueCallBack:" +
                                                "开关: " + power +
                                                " 亮度: " + StringHexUtils.sixteenStr2Ten(s.substring(6, 8)) +
                                                " 色温: " + StringHexUtils.sixteenStr2Ten(s.substring(8, 12)) +
                                                " 绿/品: " + StringHexUtils.sixteenStr2Ten(s.substring(12, 14)) +
                                                " 色相: " + StringHexUtils.sixteenStr2Ten(s.substring(14, 18)) +
                                                " 饱和度: " + StringHexUtils.sixteenStr2Ten(s.substring(18, 20)) +
                                                " 模式: " + StringHexUtils.sixteenStr2Ten(s.substring(20, 22)) +
                                                " 速度: " + StringHexUtils.sixteenStr2Ten(s.substring(22, 24)) +
                                                " 黄光: " + StringHexUtils.sixteenStr2Ten(s.substring(24, 26)) +
                                                " 白光: " + StringHexUtils.sixteenStr2Ten(s.substring(26, 28)));
                                        deviceInfo.setOpenLight(power == 1);
                                    }
                                    mDeviceManageDialog.setDeviceInfo(deviceInfo);
                                    mDeviceManageDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void receiveComplete() {

                            }
                        });
                    } else {
                        // When the bus has no device for this address, no query is possible, so
                        // the dialog opens with the row's current values.
                        mDeviceManageDialog.setDeviceInfo(deviceInfo);
                        mDeviceManageDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Copies the row's select flag onto the matching saved entry and writes the list back. When
     * there is no saved list, or it is empty, nothing is written.
     */
    private void updateConnDevice(DeviceInfo deviceInfo) {
        String fileName;
        if (SjtyBleDevice.PRODUCT_TYPE == 1) {
            fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_RGB;
        } else {
            fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_WARM_COOL;
        }
        List<DeviceInfo> deviceInfos = SharedPreferencesUtils.getConnDevice(RGBHomeActivity.this, fileName);
        if (deviceInfos != null && deviceInfos.size() > 0) {
            for (DeviceInfo device : deviceInfos) {
                if (device.getAddress().equals(deviceInfo.getAddress())) {
                    device.setSelect(deviceInfo.isSelect());
                }
            }
            SharedPreferencesUtils.saveConnDevice(RGBHomeActivity.this, fileName, deviceInfos);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "===onWindowFocusChanged: " + hasFocus);
        // The check runs on every focus gain, including the return from the settings screen. It
        // either shows the location dialog once or moves on to requestPermissions, which is itself
        // latched, so scanning starts from here at most once.
        if (hasFocus) {
            if (!isGpsEnable()) {
                if (isRequestGps) {
                    return;
                }
                isRequestGps = true;
                if (!mPermissionDialog.isAdded()) {
                    mPermissionDialog.setHideCancel(true);
                    mPermissionDialog.setContent(getResources().getString(R.string.tips_not_location));
                    mPermissionDialog.show(getSupportFragmentManager(), "LOCATION");
                }
            } else {
                requestPermissions();
            }
        }
    }

    private void initListener() {
        mRgbHomeBinding.tvRefresh.setOnClickListener(v -> {
            // The refresh button has three outcomes. With permission granted, it drops
            // disconnected rows and rescans. Without permission and with no earlier request, it
            // asks once. Otherwise it shows the explanatory dialog, because the permission request
            // was already used.
            if (XXPermissions.isGranted(this, PERMISSION_BLE)) {
                if (checkBlue()) {
                    updateDeviceInfoList();
                    scanDevice();
                }
            } else if (!isRequest) {
                isRequest = true;
                XXPermissions.with(RGBHomeActivity.this)
                        .permission(PERMISSION_BLE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all){
                                    if (checkBlue()) {
                                        updateDeviceInfoList();
                                        scanDevice();
                                    }
                                }else {
                                    ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.permission_denied_unable_to_use));
                                }
                            }
                        });
            } else if (!mPermissionDialog.isAdded()) {
                // This dialog is tagged PERMISSION. The positive handler below reacts only to the
                // LOCATION tag, so for this tag the positive button opens nothing.
                mPermissionDialog.setHideCancel(true);
                mPermissionDialog.setContent(getResources().getString(R.string.tips_not_permissions));
                mPermissionDialog.show(getSupportFragmentManager(), "PERMISSION");
            }
        });

        mPermissionDialog.setClickListener(new PermissionDialog.OnClickListener() {
            @Override
            public void onPositive() {
                // The tag comes from the show call, either LOCATION or PERMISSION. The dialog is
                // one instance reused for both, so the tag is the only way to tell which prompt is
                // open.
                String tag = mPermissionDialog.getTag();
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                if (tag.equals("LOCATION")) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        mDeviceManageDialog.setRenameClickListener(new DeviceManageDialog.OnRenameClickListener() {
            @Override
            public void onRename(DeviceInfo deviceInfo) {
                // The alias is stored in the repository by address. A new record is inserted only
                // when none exists yet, so later scans and connections pick up the alias through
                // findDeviceInfo.
                DeviceInfo storedInfo = MMLEDRepository.getInstance(App.getInstance()).findDeviceInfo(deviceInfo.getAddress());
                if (storedInfo == null){
                    DeviceInfo device = new DeviceInfo(deviceInfo.getName(), deviceInfo.getAddress());
                    device.setAlias(deviceInfo.getAlias());
                    MMLEDRepository.getInstance(App.getInstance()).insert(device);
                }else {
                    storedInfo.setAlias(deviceInfo.getAlias());
                    MMLEDRepository.getInstance(App.getInstance()).update(storedInfo);
                }
                mRgbHomeBinding.rcvDeviceList.updateStatus(deviceInfo.getAddress(), deviceInfo.isConnected(), deviceInfo.isSelect());

            }

            @Override
            public void onDisconnect(DeviceInfo deviceInfo) {
                // Removing the address from the saved list first stops scanDeviceCallBack from
                // reconnecting this device as soon as it is seen again.
                if (isDeviceExist(deviceInfo.getAddress())){
                    String fileName;
                    if (SjtyBleDevice.PRODUCT_TYPE == 1) {
                        fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_RGB;
                    } else {
                        fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_WARM_COOL;
                    }
                    List<DeviceInfo> deviceInfos = SharedPreferencesUtils.getConnDevice(RGBHomeActivity.this, fileName);
                    Iterator<DeviceInfo> iterator = deviceInfos.iterator();
                    while (iterator.hasNext()) {
                        DeviceInfo device = iterator.next();
                        if (device.getAddress().equals(deviceInfo.getAddress())){
                            iterator.remove();
                        }
                    }
                    SharedPreferencesUtils.saveConnDevice(RGBHomeActivity.this, fileName, deviceInfos);
                }
                BaseDevice busDevice = DeviceConnectedBus.getInstance(App.getInstance()).getDevice(deviceInfo.getAddress());
                if (busDevice != null){
                    ((SjtyBleDevice) busDevice).disconnectDevice(null);
                }
                // The bus entry stays in place here, and only the OTA list and the row are
                // updated. The removal from the bus happens in disConnectedCallBack when the link
                // actually drops.
                disconnectDevice(deviceInfo.getAddress());
            }
        });

        mRgbHomeBinding.clMenu.setOnClickListener(v -> {
            // Each tap toggles the popup. Opening it also runs checkOta, which hands firmware
            // files to the OTA helper, so the update marker can appear while the menu is open.
            Log.e(TAG, "===initListener: " + mPopupWindow.isShowing());
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(mRgbHomeBinding.clMenu);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOutsideTouchable(true);

                checkOta();
            }
        });

        mRgbHomeBinding.ivSwitch.setOnClickListener(v -> {
            // The icon's selected state serves as the on/off state. A deselected icon sends 1 and
            // becomes selected, and a selected one sends 0. The command goes only to selected
            // connected devices.
            if (mRgbHomeBinding.ivSwitch.isSelected()) {
                mRgbHomeBinding.ivSwitch.setSelected(false);
                sendPower(0);
            } else {
                mRgbHomeBinding.ivSwitch.setSelected(true);
                sendPower(1);
            }
        });

        mRgbHomeBinding.clColorTemp.setOnClickListener(v -> {
            // Both colour-temperature entries open the same screen with type 0 in a bundle under
            // the key bundle.
            Intent intent = new Intent(RGBHomeActivity.this, ColorTemperatureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        });

        mRgbHomeBinding.clHsl.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, HSLActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.clRgbwy.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, RGBWYActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.clColorAtla.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, ColourAtlaActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.clSpecialEfficiency.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, SpecialEffectsActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.clPickupColor.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, PickupColorActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.clMusic.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, MusicActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.clScene.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, SceneActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.clPickupSound.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, MicrophoneActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.warmCoolClColorTemp.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, ColorTemperatureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        });

        mRgbHomeBinding.warmCoolClSpecialEfficiency.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, SpecialEffectsActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.warmCoolClScene.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, SceneActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.warmCoolClMusic.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, MusicActivity.class);
            startActivity(intent);
        });

        mRgbHomeBinding.warmCoolClPickupSound.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, MicrophoneActivity.class);
            startActivity(intent);
        });

        mSoftwareVersionDialog.setOnClickListener(() -> {
            if (mSoftwareVersionDialog.isAdded()) {
                mSoftwareVersionDialog.dismiss();
            }
        });
    }

    /**
     * Used after a user-initiated disconnect. It removes this address from the OTA list, hides the
     * update marker once that list is empty, and shows the row as disconnected and unselected.
     * Each OTA entry must still hold a gatt, because its address is read through
     * getBluetoothGatt().
     */
    private void disconnectDevice(String mac) {
        Iterator<SjtyBleDevice> iterator = Base.mOtaDeviceList.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice device = iterator.next().getBluetoothGatt().getDevice();
            if (device.getAddress().equals(mac)) {
                iterator.remove();
            }
        }
        if (Base.mOtaDeviceList.size() <= 0) {
            if (v_firmware_update != null) {
                v_firmware_update.setVisibility(View.GONE);
            }
        }
        mRgbHomeBinding.rcvDeviceList.updateStatus(mac, false, false);
    }

    /**
     * Called from refresh: it first drops every row that is not connected, then adds a row for
     * each bus device whose address is not listed. That way, the list after a rescan starts with
     * connected devices only and scan results fill in the rest.
     */
    private void updateDeviceInfoList() {
        Iterator<DeviceInfo> iterator = mDeviceInfoList.iterator();
        while (iterator.hasNext()) {
            DeviceInfo device = iterator.next();
            if (!device.isConnected()) {
                iterator.remove();
            }
        }
        // The double cast only silences generics. A bus entry that is not a SjtyBleDevice would
        // throw ClassCastException when the loop reaches it.
        Collection<SjtyBleDevice> allConnectDevice = (Collection<SjtyBleDevice>) (Collection) DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        for (SjtyBleDevice device : allConnectDevice) {
            BluetoothDevice bluetoothDevice = device.getBluetoothGatt().getDevice();
            if (mDeviceInfoList.size() > 0) {
                boolean isExist = false;
                for (DeviceInfo deviceInfo : mDeviceInfoList) {
                    if (deviceInfo.getAddress().equals(bluetoothDevice.getAddress())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    // The repository lookup brings back a stored alias. Only devices with no
                    // record get a fresh DeviceInfo with the system name. Select and power flags
                    // are always copied from the live device.
                    DeviceInfo deviceInfo = MMLEDRepository.getInstance(App.getInstance()).findDeviceInfo(bluetoothDevice.getAddress());
                    if (deviceInfo == null){
                        deviceInfo = new DeviceInfo(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                    }
                    deviceInfo.setSelect(device.isSelect());
                    deviceInfo.setOpenLight(device.isOpenLight());
                    mDeviceInfoList.add(deviceInfo);
                }
            } else {
                DeviceInfo deviceInfo = MMLEDRepository.getInstance(App.getInstance()).findDeviceInfo(bluetoothDevice.getAddress());
                if (deviceInfo == null){
                    deviceInfo = new DeviceInfo(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                }
                deviceInfo.setSelect(device.isSelect());
                deviceInfo.setOpenLight(device.isOpenLight());
                mDeviceInfoList.add(deviceInfo);
            }
        }
        mRgbHomeBinding.rcvDeviceList.setData(this, mDeviceInfoList);
    }

    private void initPopupWindow() {
        // The popup view is built once and reused, so the marker reference in v_firmware_update
        // stays valid for the activity's lifetime.
        mPopupWindow = new PopupWindow();
        mPopupWindow.setOutsideTouchable(true);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.popup_window_view, null, false);
        RelativeLayout rl_firmware_update = view.findViewById(R.id.rl_firmware_update);
        RelativeLayout rl_help = view.findViewById(R.id.rl_help);
        v_firmware_update = view.findViewById(R.id.v_firmware_update);
        RelativeLayout rl_software_version = view.findViewById(R.id.rl_software_version);
        TextView tv_software_version = view.findViewById(R.id.tv_software_version);

        rl_firmware_update.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, OtaActivity.class);
            startActivity(intent);
        });

        rl_help.setOnClickListener(v -> {
            Intent intent = new Intent(RGBHomeActivity.this, InstructionsActivity.class);
            startActivity(intent);
        });

        rl_software_version.setOnClickListener(v -> {
            if (!mSoftwareVersionDialog.isAdded()) {
                mSoftwareVersionDialog.show(getSupportFragmentManager(), "SOFTWARE");
            }
        });
        tv_software_version.setText(App.getAppVersion());
        // The width is a fixed 170 dp converted to pixels, and the height wraps the content.
        mPopupWindow.setWidth(DisplayUtils.dp2px(170.0F));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
    }

    private final BleStateChangedListener mBleStateChangedListener = new BleStateChangedListener() {
        @Override
        public void STATE_ON() {
            super.STATE_ON();
            Log.e(TAG, "===STATE_ON: 蓝牙已开启");
            if (XXPermissions.isGranted(RGBHomeActivity.this, PERMISSION_BLE)) {
                isRequest = true;
                scanDevice();
            }else {
                XXPermissions.with(RGBHomeActivity.this)
                        .permission(PERMISSION_BLE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all){
                                    isRequest = true;
                                    scanDevice();
                                }else {
                                    ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.permission_denied_unable_to_use));
                                }
                            }
                        });
            }
        }

        @Override
        public void STATE_OFF() {
            super.STATE_OFF();
            Log.e(TAG, "===STATE_OFF: 蓝牙已关闭");
            // Bluetooth off ends every link, so the OTA list and all rows are cleared at once. The
            // bus is not touched here; its entries go away through disConnectedCallBack or finish.
            Base.mOtaDeviceList.clear();
            mDeviceInfoList.clear();
            mRgbHomeBinding.rcvDeviceList.setData(RGBHomeActivity.this, mDeviceInfoList);
            BaseUtils.showDialog(RGBHomeActivity.this, getResources().getString(R.string.tips_blue_is_off), new BaseUtils.OnClickListener() {
                @Override
                public void onPositive() {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.enable();
                    }
                }
            });
        }
    };

    private final BleCallbackHelper mCallbackHelper = new BleCallbackHelper() {
        @Override
        public void scanDeviceCallBack(BluetoothDevice device, int rssi, byte[] scanRecord) {
            super.scanDeviceCallBack(device, rssi, scanRecord);
            boolean isExist = false;
            for (DeviceInfo deviceInfo : mDeviceInfoList) {
                if (deviceInfo.getAddress().equals(device.getAddress())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                DeviceInfo deviceInfo = MMLEDRepository.getInstance(App.getInstance()).findDeviceInfo(device.getAddress());
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo(device.getName(), device.getAddress());
                }
                mDeviceInfoList.add(deviceInfo);
                mRgbHomeBinding.rcvDeviceList.setData(RGBHomeActivity.this, mDeviceInfoList);
            }
            OnReceivedDataHolder.getInstance().onScanSuccessfully(device);
            if (!isConnecting) {
                if (isDeviceExist(device.getAddress()) && DeviceConnectedBus.getInstance(App.getInstance()).getDevice(device.getAddress()) == null) {
                    connectDevice(device.getAddress());
                }
            }
        }

        @Override
        public void connectedSuccessCallBack(BluetoothGatt gatt) {
            super.connectedSuccessCallBack(gatt);
            // The timeout is cancelled before anything else, so the handler cannot dismiss the
            // dialog or restart scanning after a successful connect.
            mHandler.removeMessages(TOKEN_CONNECTED);
            isConnecting = false;
            mConnectingDialog.dismiss();
            BluetoothDevice device = gatt.getDevice();
            // The selection comes from the saved list. A device saved by a tap is unselected until
            // the user selects it, and the flag then survives reconnects.
            boolean isSelect = isSelect(device.getAddress());
            Log.e(TAG, "===connectedSuccessCallBack:" +
                    "name: " + device.getName() +
                    " : " + device.getAddress());
            BaseDevice baseDevice = DeviceConnectedBus.getInstance(App.getInstance()).getDevice(device.getAddress());
            SjtyBleDevice sjtyBleDevice;
            // On a reconnect the existing bus object is kept and bound to the new gatt, so
            // anything holding that object keeps working. A first connection creates the object
            // and adds it to the bus.
            if (baseDevice != null) {
                sjtyBleDevice = (SjtyBleDevice) baseDevice;
                sjtyBleDevice.setSelect(isSelect);
                sjtyBleDevice.setBluetoothGatt(gatt);
                sjtyBleDevice.setNotification(true);
                sjtyBleDevice.setNotificationFilsh(new NotificationFilsh() {
                    @Override
                    public void notificationFilsh(String uuid) {
                    }
                });
            } else {
                sjtyBleDevice = new SjtyBleDevice(App.getInstance(), gatt);
                sjtyBleDevice.setSelect(isSelect);
                sjtyBleDevice.setNotification(true);
                sjtyBleDevice.setNotificationFilsh(new NotificationFilsh() {
                    @Override
                    public void notificationFilsh(String uuid) {
                    }
                });
                DeviceConnectedBus.getInstance(App.getInstance()).addDevice(sjtyBleDevice);
            }
            updateConnDeviceList();
            mRgbHomeBinding.rcvDeviceList.updateStatus(device.getAddress(), true, sjtyBleDevice.isSelect());
            OnReceivedDataHolder.getInstance().onConnectSuccessfully(gatt);
            // Scanning resumes after each success, so other saved devices can be found and
            // connected in turn, since only one attempt runs at a time.
            scanDevice();
        }

        @Override
        public void disConnectedCallBack(BluetoothGatt gatt, int status) {
            super.disConnectedCallBack(gatt,status);
            // Status 62 takes the same recovery path as onError: timeout cancelled, flag cleared,
            // gatt closed, scan restarted. The device is not removed from the bus or from the OTA
            // list.
            if (status == 62){
                BluetoothDevice device = gatt.getDevice();
                Log.e(TAG, "===onError:" +
                        "name: " + device.getName() +
                        " : " + device.getAddress());

                mHandler.removeMessages(TOKEN_CONNECTED);
                isConnecting = false;
                mConnectingDialog.dismiss();
                OnReceivedDataHolder.getInstance().onError(gatt);
                gatt.close();
                scanDevice();
            } else if (status != 133 && status != BluetoothGatt.GATT_FAILURE && status != 22) {
                // 133, GATT_FAILURE and 22 are ignored
                BluetoothDevice device = gatt.getDevice();
                // GATT_SUCCESS leaves the gatt open. Every other handled status closes it before
                // cleanup.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.close();
                }
                Iterator<SjtyBleDevice> iterator = Base.mOtaDeviceList.iterator();
                while (iterator.hasNext()) {
                    BluetoothDevice otaDevice = iterator.next().getBluetoothGatt().getDevice();
                    if (otaDevice.getAddress().equals(device.getAddress())) {
                        iterator.remove();
                    }
                }
                if (Base.mOtaDeviceList.size() <= 0) {
                    if (v_firmware_update != null) {
                        v_firmware_update.setVisibility(View.GONE);
                    }
                }

                Log.e(TAG, "===disConnectedCallBack:" +
                        "name: " + device.getName() +
                        " : " + device.getAddress()+
                        " status: " + status);
                // The bus entry is dropped, so the next scan result for this address passes the
                // null check in scanDeviceCallBack and triggers a reconnect when the address is
                // saved.
                DeviceConnectedBus.getInstance(App.getInstance()).removeDevice(device.getAddress());
                mRgbHomeBinding.rcvDeviceList.updateStatus(device.getAddress(), false, false);
                OnReceivedDataHolder.getInstance().onDisConnected(gatt);
                // While another attempt is in progress, no rescan is started here; its own
                // callback or timeout rescans later.
                if (!isConnecting) {
                    scanDevice();
                }
            }
        }

        @Override
        public void onError(BluetoothGatt gatt) {
            // Connection failure: the timeout, the flag and the dialog are reset, listeners are
            // told, the gatt is closed, and a new scan gives saved devices another chance. The
            // three failure callbacks below all follow this pattern.
            super.onError(gatt);
            BluetoothDevice device = gatt.getDevice();
            Log.e(TAG, "===onError:" +
                            "name: " + device.getName() +
                            " : " + device.getAddress());

            mHandler.removeMessages(TOKEN_CONNECTED);
            isConnecting = false;
            mConnectingDialog.dismiss();
            OnReceivedDataHolder.getInstance().onError(gatt);
            gatt.close();
            scanDevice();
        }

        @Override
        public void onRestartError(BluetoothGatt gatt) {
            // Same recovery as onError, and it is reported to OnReceivedDataHolder through onError
            // as well.
            super.onRestartError(gatt);
            mHandler.removeMessages(TOKEN_CONNECTED);
            isConnecting = false;
            mConnectingDialog.dismiss();
            BluetoothDevice device = gatt.getDevice();
            Log.e(TAG, "===onRestartError:" +
                    "name: " + device.getName() +
                    " : " + device.getAddress());
            OnReceivedDataHolder.getInstance().onError(gatt);
            gatt.close();
            scanDevice();
        }

        @Override
        public void noDiscoverServer(BluetoothGatt gatt) {
            // Same recovery, but listeners get noDiscoverServer, so they can tell this case apart
            // from a plain error.
            super.noDiscoverServer(gatt);
            mHandler.removeMessages(TOKEN_CONNECTED);
            isConnecting = false;
            mConnectingDialog.dismiss();
            BluetoothDevice device = gatt.getDevice();
            Log.e(TAG, "===noDiscoverServer:" +
                    "name: " + device.getName() +
                    " : " + device.getAddress());
            OnReceivedDataHolder.getInstance().noDiscoverServer(gatt);
            gatt.close();
            scanDevice();
        }

        @Override
        public void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only writes to the OTA characteristic are passed on. writeBlockSuccessCallBack gets
            // every acknowledgement for that UUID, and all other writes end here.
            super.writeSuccessCallBack(gatt, characteristic, status);
            if (otaHelper != null){
                if (BluetoothLeOtaHelper.isOTACharacteristicUUID(characteristic.getUuid().toString())){
                    otaHelper.writeBlockSuccessCallBack(gatt, characteristic, status);
                }
            }
        }

        @Override
        public void notifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] bytes) {
            super.notifyValueCallBack(uuid, gatt, bytes);
            // Notifications on the OTA UUID go to the helper. All others are turned into a hex
            // string and only logged when they start with BBFC. A payload shorter than 14 bytes,
            // which is 28 hex chars, throws inside the log expression and is caught.
            if (otaHelper != null && BluetoothLeOtaHelper.isOTACharacteristicUUID(uuid)) {
                otaHelper.receiveData(gatt, uuid, bytes);
            }else {
                try {
                    String s = StringHexUtils.Bytes2HexString(bytes);
                    if (s.startsWith("BBFC")){
                        Log.e(TAG, "===notifyValueCallBack:" +
                                "开关: " + StringHexUtils.sixteenStr2Ten(s.substring(4, 6)) +
                                " 亮度: " + StringHexUtils.sixteenStr2Ten(s.substring(6, 8)) +
                                " 色温: " + StringHexUtils.sixteenStr2Ten(s.substring(8, 12)) +
                                " 绿/品: " + StringHexUtils.sixteenStr2Ten(s.substring(12, 14)) +
                                " 色相: " + StringHexUtils.sixteenStr2Ten(s.substring(14, 18)) +
                                " 饱和度: " + StringHexUtils.sixteenStr2Ten(s.substring(18, 20)) +
                                " 模式: " + StringHexUtils.sixteenStr2Ten(s.substring(20, 22)) +
                                " 速度: " + StringHexUtils.sixteenStr2Ten(s.substring(22, 24)) +
                                " 黄光: " + StringHexUtils.sixteenStr2Ten(s.substring(24, 26)) +
                                " 白光: " + StringHexUtils.sixteenStr2Ten(s.substring(26, 28)));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reads and parses the saved list on every call, and scanDeviceCallBack calls it for each scan
     * result. Returns false when no list has been saved.
     */
    private boolean isDeviceExist(String mac) {
        String fileName;
        if (SjtyBleDevice.PRODUCT_TYPE == 1) {
            fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_RGB;
        } else {
            fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_WARM_COOL;
        }
        List<DeviceInfo> deviceInfos = SharedPreferencesUtils.getConnDevice(RGBHomeActivity.this, fileName);
        if (deviceInfos != null) {
            Log.e(TAG, "===isExist:需要连接的设备集:" +
                    "查询到的mac: " + mac +
                    " 保存数据: " + Arrays.toString(deviceInfos.toArray()));
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo.getAddress().equals(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored select flag for the address. When the address is not saved or there is no
     * list, it returns false, so such a device connects unselected.
     */
    private boolean isSelect(String mac) {
        String fileName;
        if (SjtyBleDevice.PRODUCT_TYPE == 1) {
            fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_RGB;
        } else {
            fileName = SharedPreferencesUtils.BLE_CONNECT_LIST_WARM_COOL;
        }
        List<DeviceInfo> deviceInfos = SharedPreferencesUtils.getConnDevice(RGBHomeActivity.this, fileName);
        if (deviceInfos != null) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo.getAddress().equals(mac)) {
                    return deviceInfo.isSelect();
                }
            }
        }
        return false;
    }

    /**
     * The helper is shared through getInstance, so this callback replaces any earlier one, and
     * onDestroy clears it. Each event is forwarded to OtaCallbackHolder.
     */
    private void initOtaHelper() {
        otaHelper = BluetoothLeOtaHelper.getInstance();
        otaHelper.setOtaCallback(new OtaCallback() {
            @Override
            public void fileReady(BluetoothGatt gatt, boolean state) {
                Log.e(TAG, "===fileReady: " + state);
                OtaCallbackHolder.getInstance().fileReady(gatt, state);
            }

            @Override
            public void gattReady(BluetoothGatt gatt, boolean state) {
                Log.e(TAG, "===gattReady: " + state);
                OtaCallbackHolder.getInstance().gattReady(gatt, state);
            }

            @Override
            public void versionCanOta(BluetoothGatt gatt, boolean isCan) {
                Log.e(TAG, "===versionCanOta: " + isCan);
                // Only a true answer changes state. The device is added to Base.mOtaDeviceList at
                // most once per address, with its OTA selection cleared, and the marker is shown.
                // A false answer is only forwarded.
                if (isCan) {
                    //是否可以ota
                    BluetoothDevice device = gatt.getDevice();
                    BaseDevice baseDevice = DeviceConnectedBus.getInstance(App.getInstance()).getDevice(device.getAddress());
                    if (baseDevice != null) {
                        SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                        boolean isExist = false;
                        for (SjtyBleDevice otaDevice : Base.mOtaDeviceList) {
                            BluetoothDevice listedDevice = otaDevice.getBluetoothGatt().getDevice();
                            if (listedDevice.getAddress().equals(device.getAddress())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            sjtyBleDevice.setOtaSelect(false);
                            Base.mOtaDeviceList.add(sjtyBleDevice);
                        }
                    }
                    // The marker is shown whenever isCan is true, even when the device is not on
                    // the bus and so was not added to the list.
                    if (v_firmware_update != null) {
                        v_firmware_update.setVisibility(View.VISIBLE);
                    }
                }
                OtaCallbackHolder.getInstance().versionCanOta(gatt, isCan);
            }

            @Override
            public void otaProgress(BluetoothGatt gatt, float progress) {
                Log.e(TAG, "===otaProgress: " + progress);
                OtaCallbackHolder.getInstance().otaProgress(gatt, progress);
            }

            @Override
            public void otaFinish(BluetoothGatt gatt, boolean state) {
                Log.e(TAG, "===otaFinish: " + state);
                OtaCallbackHolder.getInstance().otaFinish(gatt, state);
            }
        });
    }


    /**
     * 检测升级
     */
    private void checkOta() {
        mNumber = 0;
        // Nothing happens until onStart's fetch has filled at least one firmware slot. Devices
        // whose slot is still empty are skipped in the loop below.
        if (Base.mOtaFactory == null && Base.mOtaFactoryMoniter == null && Base.mOtaFactoryRL == null) {
            return;
        }
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0){
            for (BaseDevice baseDevice: allConnectDevice) {
                BluetoothGatt gatt = baseDevice.getBluetoothGatt();
                BluetoothDevice device = gatt.getDevice();
                String name = device.getName();
                // The device name is compared with fixed entries of the two name arrays: index 1
                // uses the Moniter firmware, index 4 the RL firmware and index 2 the plain
                // firmware. Names matching none of them are skipped.
                if (SjtyBleDevice.BLE_NAME_WARM_COOL[1].equals(name) || SjtyBleDevice.BLE_NAME_RGB[1].equals(name)) {
                    if (Base.mOtaFactoryMoniter != null) {
                        Log.e(TAG, "===checkOta:" +
                                "Sub: " + Base.mOtaFactoryMoniter.getProductSub() +
                                " BleName: " + Base.mOtaFactoryMoniter.getBleName() +
                                " Name: " + Base.mOtaFactoryMoniter.getVersionName() +
                                " No: " + Base.mOtaFactoryMoniter.getVersionNo());
                        if (!TextUtils.isEmpty(Base.mOtaFactoryMoniter.getFileName())) {
                            // The firmware file is expected in the app cache dir. With a cache dir
                            // of /cache and a file name of a.bin, the helper gets /cache/a.bin.
                            // The answer comes back through versionCanOta.
                            otaHelper.setGattAndFile(this, gatt, getCacheDir().getAbsolutePath() + "/" + Base.mOtaFactoryMoniter.getFileName());
                        }
                    }
                } else if (SjtyBleDevice.BLE_NAME_WARM_COOL[4].equals(name) || SjtyBleDevice.BLE_NAME_RGB[4].equals(name)) {
                    if (Base.mOtaFactoryRL != null) {
                        Log.e(TAG, "===checkOta:" +
                                "Sub: " + Base.mOtaFactoryRL.getProductSub() +
                                " BleName: " + Base.mOtaFactoryRL.getBleName() +
                                " Name: " + Base.mOtaFactoryRL.getVersionName() +
                                " No: " + Base.mOtaFactoryRL.getVersionNo());
                        if (!TextUtils.isEmpty(Base.mOtaFactoryRL.getFileName())) {
                            otaHelper.setGattAndFile(this, gatt, getCacheDir().getAbsolutePath() + "/" + Base.mOtaFactoryRL.getFileName());
                        }
                    }
                } else if (SjtyBleDevice.BLE_NAME_WARM_COOL[2].equals(name) || SjtyBleDevice.BLE_NAME_RGB[2].equals(name)) {
                    if (Base.mOtaFactory != null && !TextUtils.isEmpty(Base.mOtaFactory.getFileName())) {
                        otaHelper.setGattAndFile(this, gatt, getCacheDir().getAbsolutePath() + "/" + Base.mOtaFactory.getFileName());
                    }
                }
            }
        }
    }

    private void getOtaNetInfo() {
        // The fetch repeats on each start until all three slots are filled. Each factory returned
        // goes to at most one slot, chosen by its product sub.
        if (Base.mOtaFactory == null || Base.mOtaFactoryMoniter == null || Base.mOtaFactoryRL == null) {
            Log.e(TAG, "===getOtaNetInfo: 获取升级文件和信息");
            OtaNetFileUtil.getOtas(App.getInstance().getProductId(), RGBHomeActivity.this, new OtaNetFileUtil.NetOtaCallBack() {
                @Override
                public void back(OtaFactory factory) {
                    // A factory whose top limit is below its finished count is skipped; for
                    // example, a limit of 100 with 120 finished leaves the slot unchanged.
                    if (factory.getOtaToplimit() < factory.getOtaFinish()) return;
                    // Each slot accepts two product subs, the RGB and the warm/cool variant. A
                    // factory matching none of the six is ignored.
                    if (factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_RGB_MONITER) || factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_WARM_COOL_MONITER)) {
                        Base.mOtaFactoryMoniter = factory;
                    } else if (factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_RGB_RL) || factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_WARM_COOL_RL)) {
                        Base.mOtaFactoryRL = factory;
                    } else if (factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_RGB) || factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_WARM_COOL)) {
                        Base.mOtaFactory = factory;
                    }
                }
            });
        }
    }

    private void loadColourAtla() {
        // The colour data lives in static lists in Base, so it is read only while the rosco list
        // is empty: once per process, and again after MainActivity.onDestroy emptied them.
        if (Base.mRoscoList.size() <= 0) {
            new ReadColourAtlaThread(this, new ReadColourAtlaThread.OnReadModeListener() {
                @Override
                public void onReadModeSuccess(List<ColourAtlaInfo> roscoList, List<ColourAtlaInfo> leeList, List<SpecialEfficiencyInfo> rgbSpecialEfficiencyInfoList, List<SpecialEfficiencyInfo> tempSpecialEfficiencyInfoList) {
                    // Only the first rosco entry is marked selected, so the colour screens start
                    // on entry 0. The temperature effects are marked the same way below.
                    if (roscoList != null && roscoList.size() > 0) {
                        for (int i = 0; i < roscoList.size(); i++) {
                            roscoList.get(i).setSelect(i == 0);
                        }
                    }
                    Base.mRoscoList.addAll(roscoList);
                    Base.mLeeList.addAll(leeList);
                    if (tempSpecialEfficiencyInfoList != null && tempSpecialEfficiencyInfoList.size() > 0) {
                        for (int i = 0; i < tempSpecialEfficiencyInfoList.size(); i++) {
                            tempSpecialEfficiencyInfoList.get(i).setSelect(i == 0);
                        }
                    }
                    Base.mSpecialEfficiencyManager.addTempSpecialEfficiency(tempSpecialEfficiencyInfoList);
                    Base.mSpecialEfficiencyManager.addRgbSpecialEfficiency(rgbSpecialEfficiencyInfoList);
                    Log.e(TAG, "===onReadModeSuccess:" +
                            "roscoList: "+roscoList.size()+
                            " leeList: "+leeList.size()+
                            " tempSpecialEfficiencyInfoList: "+tempSpecialEfficiencyInfoList.size()+
                            " rgbSpecialEfficiencyInfoList: "+rgbSpecialEfficiencyInfoList.size());
                }

                @Override
                public void onReadModeFailed(Exception e) {
                    Log.e(TAG, "===onReadModeFailed: " + e);
                }
            }).start();
        }
    }

    /**
     * Only one connection attempt runs at a time. Any pending timeout is cancelled first. A new
     * attempt sets isConnecting and arms an 8 * 1000 = 8000 ms timeout, which the connect callbacks
     * or the handler clear.
     */
    private void connectDevice(String mac) {
        mHandler.removeMessages(TOKEN_CONNECTED);
        if (isConnecting) {
            Log.e(TAG, "===connectDevice: 存在设备正在连接中...");
        } else {
            isConnecting = true;
            Log.e(TAG, "===connectDevice: 开始连接设备...");
            BleManager.getInstance(App.getInstance()).connectDevice(mac);
            mHandler.sendEmptyMessageDelayed(TOKEN_CONNECTED, 8 * 1000);
        }
    }

    private void scanDevice() {
        // When no scan is running, a scan starts at once and the time is recorded. When one is
        // running, a restart is allowed only after 6000 ms: a scan started at 0 ms ignores a call
        // at 4000 ms but restarts at 7000 ms.
        Log.e(TAG, "===scanDevice: 查询设备");
        if (!BleManager.getInstance(App.getInstance()).isScan()) {
            mLastScanTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - mLastScanTime < 6 * 1000) {
                return;
            }
            mLastScanTime = System.currentTimeMillis();
        }
        // The scan is filtered by SjtyBleDevice.getBleName(), so only matching devices reach
        // scanDeviceCallBack.
        BleManager.getInstance(App.getInstance()).scanDevice(SjtyBleDevice.getBleName());
    }

    /**
     * Sends the switch command only to connected devices flagged as selected, with 1 for on and 0
     * for off. Unselected devices keep their state.
     */
    private void sendPower(int type) {
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0){
            for (BaseDevice baseDevice: allConnectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                Log.e(TAG, "===sendPower: "+sjtyBleDevice.isSelect());
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.deviceSwitch(type, null);
                }
            }
        }
    }

    /**
     * Asks each selected connected device for its status without a callback, so any reply arrives
     * only through notifyValueCallBack.
     */
    private void queryStatus() {
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0){
            for (BaseDevice baseDevice: allConnectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.queryStatus(null);
                }
            }
        }
    }

    /**
     * Same add-missing pass as updateDeviceInfoList, but without pruning. It runs after each
     * successful connection, so rows of unconnected scan results stay listed next to the new one.
     */
    private void updateConnDeviceList() {
        Collection<SjtyBleDevice> allConnectDevice = (Collection<SjtyBleDevice>) (Collection) DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        for (SjtyBleDevice device : allConnectDevice) {
            BluetoothDevice bluetoothDevice = device.getBluetoothGatt().getDevice();
            if (mDeviceInfoList.size() > 0) {
                boolean isExist = false;
                for (DeviceInfo deviceInfo : mDeviceInfoList) {
                    if (deviceInfo.getAddress().equals(bluetoothDevice.getAddress())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    DeviceInfo deviceInfo = MMLEDRepository.getInstance(App.getInstance()).findDeviceInfo(bluetoothDevice.getAddress());
                    if (deviceInfo == null){
                        deviceInfo = new DeviceInfo(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                    }
                    deviceInfo.setSelect(device.isSelect());
                    deviceInfo.setOpenLight(device.isOpenLight());
                    mDeviceInfoList.add(deviceInfo);
                }
            } else {
                DeviceInfo deviceInfo = MMLEDRepository.getInstance(App.getInstance()).findDeviceInfo(bluetoothDevice.getAddress());
                if (deviceInfo == null){
                    deviceInfo = new DeviceInfo(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                }
                deviceInfo.setSelect(device.isSelect());
                deviceInfo.setOpenLight(device.isOpenLight());
                mDeviceInfoList.add(deviceInfo);
            }
        }
        mRgbHomeBinding.rcvDeviceList.setData(this, mDeviceInfoList);
    }

}
