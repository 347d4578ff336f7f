/*
 * Eager singleton that relays OTA events from the OTA library's OtaCallback interface to every
 * registered callback, so any number of callbacks can observe the same update. Each relay method
 * loops over the list in registration order and passes its arguments through unchanged.
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothGatt;

import com.vellenia.bkota_3435.ota.OtaCallback;

import java.util.ArrayList;
import java.util.List;

public class OtaCallbackHolder {
    private static final OtaCallbackHolder sOtaCallbackHolder = new OtaCallbackHolder();
    /**
     * register rejects duplicates by equals. Callbacks must not register or unregister while a
     * relay loop runs, because ArrayList for-each iteration then throws
     * ConcurrentModificationException.
     */
    private final List<OtaCallback> mOtaCallbackList = new ArrayList<>();

    private OtaCallbackHolder() {

    }

    public static OtaCallbackHolder getInstance() {
        return sOtaCallbackHolder;
    }


    public void register(OtaCallback listener) {
        if (!mOtaCallbackList.contains(listener)) {
            mOtaCallbackList.add(listener);
        }
    }

    public void unregister(OtaCallback listener) {
        mOtaCallbackList.remove(listener);
    }

    public void fileReady(BluetoothGatt bluetoothGatt, boolean success) {
        for (OtaCallback callback : mOtaCallbackList) {
            callback.fileReady(bluetoothGatt, success);
        }
    }

    public void gattReady(BluetoothGatt bluetoothGatt, boolean success) {
        for (OtaCallback callback : mOtaCallbackList) {
            callback.gattReady(bluetoothGatt, success);
        }
    }

    public void versionCanOta(BluetoothGatt bluetoothGatt, boolean canOta) {
        for (OtaCallback callback : mOtaCallbackList) {
            callback.versionCanOta(bluetoothGatt, canOta);
        }
    }


    /**
     * progress is passed through as given; its scale is set by the caller.
     */
    public void otaProgress(BluetoothGatt bluetoothGatt, float progress) {
        for (OtaCallback callback : mOtaCallbackList) {
            callback.otaProgress(bluetoothGatt, progress);
        }
    }


    public void otaFinish(BluetoothGatt bluetoothGatt, boolean success) {
        for (OtaCallback callback : mOtaCallbackList) {
            callback.otaFinish(bluetoothGatt, success);
        }
    }
}
