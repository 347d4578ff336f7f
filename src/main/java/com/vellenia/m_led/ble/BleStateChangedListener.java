/*
 * No-op implementation of IBleActionStateChangedListener, so callers subclass it and override only
 * the callbacks they need; BleListenerReceiverManager accepts this type and calls STATE_ON and
 * STATE_OFF on it.
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothDevice;

public class BleStateChangedListener implements IBleActionStateChangedListener {
    @Override
    public void STATE_OFF() {

    }

    @Override
    public void STATE_ON() {

    }

    @Override
    public void STATE_TURNING_OFF() {

    }

    @Override
    public void STATE_TURNING_ON() {

    }

    @Override
    public void ACTION_ACL_DISCONNECTED(BluetoothDevice device) {

    }

    @Override
    public void ACTION_ACL_CONNECTED(BluetoothDevice device) {

    }
}
