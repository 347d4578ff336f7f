// Stand-in for the bkota_3435 OTA library (outside code that cannot be had): OTA events, on the main thread.
package com.vellenia.bkota_3435.ota;

import android.bluetooth.BluetoothGatt;

public interface OtaCallback {
    void fileReady(BluetoothGatt gatt, boolean state);

    void gattReady(BluetoothGatt gatt, boolean state);

    void versionCanOta(BluetoothGatt gatt, boolean isCan);

    /** progress in percent, 0..100. */
    void otaProgress(BluetoothGatt gatt, float progress);

    void otaFinish(BluetoothGatt gatt, boolean state);
}
