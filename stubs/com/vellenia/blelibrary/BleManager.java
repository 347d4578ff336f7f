// Stand-in for com.vellenia.blelibrary (outside code that cannot be had): scans for and connects BLE devices and
// relays every GATT event, on the main thread, to the device on DeviceConnectedBus and to the registered helpers.
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.server.BleCallbackHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation") // onCharacteristicChanged(gatt, c) is the only form before API 33
public class BleManager {
    private static final String TAG = "BleManager";
    private static final long SCAN_TIME = 10 * 1000;
    private static final int GATT_ERROR = 133;
    private static BleManager sInstance;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BleCallbackHelper> mHelpers = new CopyOnWriteArrayList<>();
    private final Runnable mStopScan = this::stopScan;
    private List<String> mNames = Collections.emptyList();
    private BluetoothLeScanner mScanner; // not null while scanning

    private BleManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON) == BluetoothAdapter.STATE_OFF) {
                    stopScan(); // Bluetooth going off has ended the scan
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized BleManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BleManager(context);
        }
        return sInstance;
    }

    public void registerCallback(BleCallbackHelper helper) {
        if (helper != null && !mHelpers.contains(helper)) {
            mHelpers.add(helper);
        }
    }

    public void unRegisterCallback(BleCallbackHelper helper) {
        mHelpers.remove(helper);
    }

    public boolean isScan() {
        return mScanner != null;
    }

    /** Scans SCAN_TIME ms for devices advertising one of the names; a new call restarts the scan. */
    public void scanDevice(String[] names) {
        stopScan();
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return;
        }
        mNames = names == null ? Collections.<String>emptyList() : Arrays.asList(names);
        mScanner = adapter.getBluetoothLeScanner();
        try {
            mScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
            mMainHandler.postDelayed(mStopScan, SCAN_TIME);
        } catch (RuntimeException e) { // no scan permission, or Bluetooth just went off
            Log.e(TAG, "scanDevice: " + e);
            mScanner = null;
        }
    }

    private void stopScan() {
        mMainHandler.removeCallbacks(mStopScan);
        if (mScanner != null) {
            try {
                mScanner.stopScan(mScanCallback);
            } catch (RuntimeException e) { // Bluetooth already off
                Log.e(TAG, "stopScan: " + e);
            }
            mScanner = null;
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            final BluetoothDevice device = result.getDevice();
            final ScanRecord record = result.getScanRecord();
            if (mNames.contains(device.getName()) || record != null && mNames.contains(record.getDeviceName())) {
                onMain(() -> each(h -> h.scanDeviceCallBack(device, result.getRssi(), record == null ? null : record.getBytes())));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed: " + errorCode);
            onMain(BleManager.this::stopScan);
        }
    };

    public void connectDevice(String mac) {
        BluetoothAdapter adapter = adapter();
        if (adapter != null) {
            connect(adapter.getRemoteDevice(mac), false);
        }
    }

    private void connect(BluetoothDevice device, boolean retry) {
        try {
            device.connectGatt(mContext, false, new Link(retry), BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            Log.e(TAG, "connectDevice: " + e);
        }
    }

    /** Also used by a device whose link lacks its service. */
    public void noDiscoverServer(final BluetoothGatt gatt) {
        onMain(() -> each(h -> h.noDiscoverServer(gatt)));
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private BaseDevice device(BluetoothGatt gatt) {
        return DeviceConnectedBus.getInstance(mContext).getDevice(gatt.getDevice().getAddress());
    }

    /** Runs at once on the main thread (Robolectric's shadows call back there), else posts to it. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private interface Call {
        void on(BleCallbackHelper helper);
    }

    private void each(Call call) {
        for (BleCallbackHelper helper : mHelpers) {
            call.on(helper);
        }
    }

    /** One connect attempt; a first attempt failing with GATT_ERROR is retried once. */
    private final class Link extends BluetoothGattCallback {
        private final boolean mRetry;
        private boolean mUp;

        Link(boolean retry) {
            mRetry = retry;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            onMain(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    mUp = true;
                    if (!gatt.discoverServices()) {
                        noDiscoverServer(gatt);
                    }
                } else if (mUp) {
                    mUp = false;
                    each(h -> h.disConnectedCallBack(gatt, status));
                } else if (mRetry) {
                    each(h -> h.onRestartError(gatt));
                } else if (status == GATT_ERROR) {
                    gatt.close();
                    connect(gatt.getDevice(), true);
                } else {
                    each(h -> h.onError(gatt));
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            onMain(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS && !gatt.getServices().isEmpty()) {
                    each(h -> h.connectedSuccessCallBack(gatt));
                } else {
                    noDiscoverServer(gatt);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic c, final int status) {
            onMain(() -> {
                each(h -> h.writeSuccessCallBack(gatt, c, status));
                BaseDevice device = device(gatt);
                if (device != null) {
                    device.onWrite(gatt, c);
                }
            });
        }

        @Override // before API 33
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            changed(gatt, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
            changed(gatt, c, value);
        }

        private void changed(final BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
            final String uuid = c.getUuid().toString();
            final byte[] bytes = value == null ? new byte[0] : value.clone();
            onMain(() -> {
                BaseDevice device = device(gatt);
                if (device != null) {
                    device.onNotify(uuid, bytes);
                }
                each(h -> h.notifyValueCallBack(uuid, gatt, bytes));
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
            onMain(() -> {
                BaseDevice device = device(gatt);
                if (device != null) {
                    device.onDescriptorWrite(gatt, descriptor);
                }
            });
        }
    }
}
