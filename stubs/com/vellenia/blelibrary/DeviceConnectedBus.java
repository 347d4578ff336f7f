// Stand-in for com.vellenia.blelibrary (outside code that cannot be had): the connected devices, by address.
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.vellenia.blelibrary.base.impl.BaseDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceConnectedBus {
    private static DeviceConnectedBus sInstance;
    private final Map<String, BaseDevice> mDevices = new LinkedHashMap<>();

    public static synchronized DeviceConnectedBus getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceConnectedBus();
        }
        return sInstance;
    }

    public synchronized BaseDevice getDevice(String mac) {
        return mDevices.get(mac);
    }

    public synchronized void addDevice(BaseDevice device) {
        BluetoothGatt gatt = device.getBluetoothGatt();
        if (gatt != null) {
            mDevices.put(gatt.getDevice().getAddress(), device);
        }
    }

    public synchronized void removeDevice(String mac) {
        mDevices.remove(mac);
    }

    /** Ends the session: every link is closed (no callback follows a close) and the bus emptied. */
    public synchronized void removeAllDevice() {
        for (BaseDevice device : mDevices.values()) {
            if (device.getBluetoothGatt() != null) {
                device.getBluetoothGatt().close();
            }
        }
        mDevices.clear();
    }

    /** A snapshot, safe to iterate while devices come and go. */
    public synchronized Collection<BaseDevice> getAllConnectDevice() {
        return new ArrayList<>(mDevices.values());
    }
}
