/*
 * Callback contract for BLE data, scan, connection and error events; OnReceivedDataHolder relays
 * each event to every registered implementation.
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public interface OnReceivedData {
    // 数据接收处理
    void onNotifyData(BluetoothGatt gatt, String data);

    // 扫描到已连接的设备
    void onScanSuccessfully(BluetoothDevice connectedDevice);

    // 连接设备成功
    void onConnectSuccessfully(BluetoothGatt gatt);

    /**
     * Carries the connection parameters and status that OnReceivedDataHolder.onConnectionUpdated
     * passes through unchanged.
     */
    void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status);

    void onError(BluetoothGatt gatt);

    // 连接上没有在BLE指定的service里
    void noDiscoverServer(BluetoothGatt gatt);

    // 连接断开
    void onDisConnection(BluetoothGatt gatt);
}
