/*
 * Callback set for adapter power transitions and ACL link events; BleStateChangedListener gives
 * empty defaults for every method.
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothDevice;

public interface IBleActionStateChangedListener {
    void STATE_OFF();

    void STATE_ON();

    void STATE_TURNING_OFF();

    void STATE_TURNING_ON();

    void ACTION_ACL_DISCONNECTED(BluetoothDevice device);

    void ACTION_ACL_CONNECTED(BluetoothDevice device);
}
