/*
 * Lets the user pick one device from the shared OTA device list, start a firmware upgrade over its
 * GATT connection, show the progress, and report the result to a server. The activity registers
 * itself for BLE events and registers mOtaCallback for OTA events before it builds the list, and
 * onDestroy unregisters both. Tapping a row toggles a single selection, which is held in
 * mSjtyBleDevice. The upgrade button starts OTA only while a device is selected and no upgrade is
 * already marked as running. When OTA finishes, the screen returns to the list and the outcome is
 * posted against a server record chosen by the device name.
 */
package com.vellenia.m_led.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.vellenia.bkota_3435.ota.BluetoothLeOtaHelper;
import com.vellenia.bkota_3435.ota.OtaCallback;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.OnReceivedData;
import com.vellenia.m_led.ble.OnReceivedDataHolder;
import com.vellenia.m_led.ble.OtaCallbackHolder;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivityOtaBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.ui.adapter.FirmwareUpgradeAdapter;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.api.NetDataOtaFactory;
import com.vellenia.net.bean.OtaFactory;
import com.vellenia.net.bean.ReBean;

/**
 * OTA界面
 */
public class OtaActivity extends BaseActivity implements OnReceivedData {

    private static final String TAG = "OtaActivity";
    private ActivityOtaBinding mOtaBinding;
    private FirmwareUpgradeAdapter mUpgradeAdapter;
    /**
     * Holds the device that is currently ticked in the list, or null when none is ticked; only row
     * clicks change it.
     */
    private SjtyBleDevice mSjtyBleDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOtaBinding = ActivityOtaBinding.inflate(getLayoutInflater());
        setContentView(mOtaBinding.getRoot());

        // Registering here lets onDisConnection redraw the list while this screen is open.
        OnReceivedDataHolder.getInstance().register(this);

        // The OTA callback is registered before the button listener exists, so progress events
        // from a started upgrade always have a receiver.
        initOtaHelper();
        initView();
        initListener();
    }

    private void initListener() {
        mOtaBinding.tvUpgrade.setOnClickListener(v -> {
            if (mSjtyBleDevice != null) {
                // The selected state of the button marks an upgrade as running. This check,
                // together with disabling the button, stops repeated taps from calling startOta a
                // second time.
                if (!mOtaBinding.tvUpgrade.isSelected()) {
                    changeUi(true);
                    mOtaBinding.tvUpgrade.setSelected(true);
                    mOtaBinding.tvUpgrade.setEnabled(false);
                    BluetoothLeOtaHelper.getInstance().startOta(mSjtyBleDevice.getBluetoothGatt());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations made in onCreate and initOtaHelper.
        OtaCallbackHolder.getInstance().unregister(mOtaCallback);
        OnReceivedDataHolder.getInstance().unregister(this);
    }

    private void initOtaHelper() {
        OtaCallbackHolder.getInstance().register(mOtaCallback);
    }

    private void initView() {
        // The seek bar only displays progress, so disabling it keeps the user from dragging it.
        mOtaBinding.sbUpgrade.setEnabled(false);

        mOtaBinding.clBack.setOnClickListener(v -> finish());

        // Nothing is selected yet (mSjtyBleDevice is null): clear a tick left by an earlier screen.
        for (SjtyBleDevice device : Base.mOtaDeviceList) {
            device.setOtaSelect(false);
        }
        mUpgradeAdapter = new FirmwareUpgradeAdapter(this, Base.mOtaDeviceList);
        mOtaBinding.lvDeviceList.setAdapter(mUpgradeAdapter);
        mOtaBinding.lvDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows are matched by MAC address, which leaves at most one row ticked. For
                // example, with rows A, B and C and A ticked, tapping B unticks A, ticks B and
                // stores B. Tapping B again unticks it and resets mSjtyBleDevice to null.
                SjtyBleDevice sjtyBleDevice = Base.mOtaDeviceList.get(position);
                BluetoothDevice bluetoothDevice = sjtyBleDevice.getBluetoothGatt().getDevice();
                for (SjtyBleDevice device : Base.mOtaDeviceList) {
                    BluetoothDevice listedDevice = device.getBluetoothGatt().getDevice();
                    if (listedDevice.getAddress().equals(bluetoothDevice.getAddress())) {
                        if (sjtyBleDevice.isOtaSelect()) {
                            device.setOtaSelect(false);
                            mSjtyBleDevice = null;
                        } else {
                            device.setOtaSelect(true);
                            mSjtyBleDevice = sjtyBleDevice;
                        }
                    } else {
                        device.setOtaSelect(false);
                    }
                }
                // Redraws the rows so the new tick states appear.
                mUpgradeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Switches between list mode (false) and upgrade mode (true), which shows the tips, the seek
     * bar and the percentage label and relabels the button.
     */
    private void changeUi(boolean isUpdate) {
        if (isUpdate) {
            mOtaBinding.lvDeviceList.setVisibility(View.GONE);
            mOtaBinding.tvTipsSelectDevice.setVisibility(View.GONE);
            mOtaBinding.tvTipsUpgrade.setVisibility(View.VISIBLE);
            mOtaBinding.sbUpgrade.setVisibility(View.VISIBLE);
            mOtaBinding.tvUpgradeProgress.setVisibility(View.VISIBLE);
            mOtaBinding.tvUpgrade.setSelected(true);
            mOtaBinding.tvUpgrade.setText(getResources().getString(R.string.upgrading));
        } else {
            mOtaBinding.lvDeviceList.setVisibility(View.VISIBLE);
            mOtaBinding.tvTipsSelectDevice.setVisibility(View.VISIBLE);
            mOtaBinding.tvTipsUpgrade.setVisibility(View.GONE);
            mOtaBinding.sbUpgrade.setVisibility(View.GONE);
            mOtaBinding.tvUpgradeProgress.setVisibility(View.GONE);
            mOtaBinding.tvUpgrade.setSelected(false);
            mOtaBinding.tvUpgrade.setText(getResources().getString(R.string.upgrade));
        }
    }

    private final OtaCallback mOtaCallback = new OtaCallback() {

        @Override
        public void gattReady(BluetoothGatt gatt, boolean isOtaSupport) {

        }

        @Override
        public void versionCanOta(BluetoothGatt gatt, boolean canOta) {
            // The null check covers callbacks that arrive before initView has created the adapter.
            if (mUpgradeAdapter != null) {
                mUpgradeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void fileReady(BluetoothGatt gatt, boolean success) {

        }

        @Override
        public void otaProgress(BluetoothGatt gatt, float progress) {
            // The cast truncates the fraction, so a progress of 57.9 is shown as 57 and "57%".
            int percent = (int) progress;
            mOtaBinding.sbUpgrade.setProgress(percent);
            mOtaBinding.tvUpgradeProgress.setText(percent + "%");
        }

        @Override
        public void otaFinish(BluetoothGatt gatt, boolean success) {
            // The name is compared against fixed entries in the SjtyBleDevice name arrays. Index 1
            // of either array reports against mOtaFactoryMoniter, index 4 reports against
            // mOtaFactoryRL, and any other name reports against mOtaFactory.
            String deviceName = gatt.getDevice().getName();
            mOtaBinding.tvUpgrade.setSelected(false);
            // The screen returns to list mode after both success and failure.
            changeUi(false);
            // 通过设备名称关联服务端版本
            if (deviceName.equals(SjtyBleDevice.BLE_NAME_WARM_COOL[1]) ||
                    deviceName.equals(SjtyBleDevice.BLE_NAME_RGB[1])) {
                otaNetFinish(Base.mOtaFactoryMoniter, success);
            } else if (deviceName.equals(SjtyBleDevice.BLE_NAME_WARM_COOL[4]) ||
                    deviceName.equals(SjtyBleDevice.BLE_NAME_RGB[4])) {
                otaNetFinish(Base.mOtaFactoryRL, success);
            } else {
                otaNetFinish(Base.mOtaFactory, success);
            }
        }
    };

    @Override
    public void onScanSuccessfully(BluetoothDevice device) {

    }

    @Override
    public void noDiscoverServer(BluetoothGatt gatt) {

    }

    @Override
    public void onConnectSuccessfully(BluetoothGatt gatt) {

    }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {

    }

    @Override
    public void onDisConnection(BluetoothGatt gatt) {
        // The list is redrawn on disconnect, guarded because registration in onCreate happens
        // before the adapter exists.
        if (mUpgradeAdapter != null) {
            mUpgradeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(BluetoothGatt gatt) {

    }

    @Override
    public void onNotifyData(BluetoothGatt gatt, String data) {

    }

    /**
     * 固件升级完成之后上传通知
     */
    protected void otaNetFinish(OtaFactory otaFactory, boolean success) {
        // Reports completion with the record id and a flag of 1, or 0 for a failed upgrade.
        new NetDataOtaFactory().addFinish(otaFactory.getId(), success ? 1 : 0, new AbsRequestBack<JsonElement>() {
            @Override
            public void requestFailAlway(String error) {
                super.requestFailAlway(error);
            }

            @Override
            public void requestSuccessBack(JsonElement json) {
                super.requestSuccessBack(json);
                OtaFactory ota = ReBean.getBean(json, OtaFactory.class);
            }
        });
    }
}
