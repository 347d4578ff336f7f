// Stand-in for com.vellenia.blelibrary (outside code that cannot be had): BLE events, delivered on the main thread.
package com.vellenia.blelibrary.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class BleCallbackHelper {
    public void scanDeviceCallBack(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void connectedSuccessCallBack(BluetoothGatt gatt) {
    }

    public void disConnectedCallBack(BluetoothGatt gatt, int status) {
    }

    public void onError(BluetoothGatt gatt) {
    }

    public void onRestartError(BluetoothGatt gatt) {
    }

    public void noDiscoverServer(BluetoothGatt gatt) {
    }

    public void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void notifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] value) {
    }
}
