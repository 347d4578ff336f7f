// Stand-in for the bkota_3435 OTA library (outside code that cannot be had): checks a lamp's OTA GATT
// service and firmware version, then writes a firmware image to it in numbered blocks.
// Image: "OTAI" + version (uint16 BE) + body. One characteristic (write + notify) in the OTA service:
//   app 01                    -> lamp notifies 81 VV VV (its version, uint16 BE)
//   app 02 LL LL LL LL        start: image length (uint32 BE)
//   app 03 II II + <=16 bytes block II (uint16 BE, from 0) = image[II*16, II*16+16)
// Each write waits for the confirmation of the one before (writeBlockSuccessCallBack).
package com.vellenia.bkota_3435.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vellenia.bkota_3435.OtaFileUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BluetoothLeOtaHelper {
    public static final UUID OTA_SERVICE = UUID.fromString("5e1a0a00-6c0d-4f7e-8a3b-0d7a11ce0000");
    public static final UUID OTA_CHARACTERISTIC = UUID.fromString("5e1a0a01-6c0d-4f7e-8a3b-0d7a11ce0000");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] MAGIC = {'O', 'T', 'A', 'I'};
    private static final int BLOCK_SIZE = 16;
    private static final int RETRIES = 5;
    private static final BluetoothLeOtaHelper INSTANCE = new BluetoothLeOtaHelper();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Per lamp address: the image checked for it and the transfer state. */
    private final Map<String, Job> mJobs = new HashMap<>();
    private OtaCallback mCallback;

    private static class Job {
        byte[] image;
        int version;
        int next;
        boolean running;
    }

    public static BluetoothLeOtaHelper getInstance() {
        return INSTANCE;
    }

    public void setOtaCallback(OtaCallback callback) {
        mCallback = callback;
    }

    public static boolean isOTACharacteristicUUID(String uuid) {
        return OTA_CHARACTERISTIC.toString().equalsIgnoreCase(uuid);
    }

    /** gattReady, then fileReady, then (after the lamp's version reply) versionCanOta. */
    public void setGattAndFile(Context context, BluetoothGatt gatt, String path) {
        Job old = mJobs.get(key(gatt));
        if (old != null && old.running) return;
        BluetoothGattCharacteristic c = characteristic(gatt);
        mCallback.gattReady(gatt, c != null);
        if (c == null) return;
        byte[] image = readImage(new File(path));
        mCallback.fileReady(gatt, image != null);
        if (image == null) return;
        Job job = new Job();
        job.image = image;
        job.version = ((image[4] & 0xFF) << 8) | (image[5] & 0xFF);
        mJobs.put(key(gatt), job);
        gatt.setCharacteristicNotification(c, true);
        BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (d != null) {
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(d);
        }
        send(gatt, new byte[]{0x01}, RETRIES);
    }

    public void startOta(BluetoothGatt gatt) {
        Job job = mJobs.get(key(gatt));
        if (job == null) {
            mCallback.otaFinish(gatt, false);
            return;
        }
        if (job.running) return;
        int n = job.image.length;
        job.running = true;
        job.next = -1;
        send(gatt, new byte[]{0x02, (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, RETRIES);
    }

    /** A write on the OTA characteristic was confirmed: send the next block (from the main looper). */
    public void writeBlockSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        mHandler.post(() -> {
            Job job = mJobs.get(key(gatt));
            if (job == null || !job.running) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(gatt, false);
                return;
            }
            int blocks = (job.image.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
            if (job.next >= 0) mCallback.otaProgress(gatt, (job.next + 1) * 100f / blocks);
            if (++job.next >= blocks) {
                finish(gatt, true);
                return;
            }
            int from = job.next * BLOCK_SIZE;
            byte[] data = Arrays.copyOfRange(job.image, from, Math.min(from + BLOCK_SIZE, job.image.length));
            byte[] frame = new byte[3 + data.length];
            frame[0] = 0x03;
            frame[1] = (byte) (job.next >>> 8);
            frame[2] = (byte) job.next;
            System.arraycopy(data, 0, frame, 3, data.length);
            send(gatt, frame, RETRIES);
        });
    }

    /** The lamp's OTA notifications: 81 VV VV answers the version query. */
    public void receiveData(BluetoothGatt gatt, String uuid, byte[] data) {
        if (!isOTACharacteristicUUID(uuid) || data == null || data.length < 3 || data[0] != (byte) 0x81) return;
        int lampVersion = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        mHandler.post(() -> {
            Job job = mJobs.get(key(gatt));
            if (job != null && !job.running) mCallback.versionCanOta(gatt, lampVersion < job.version);
        });
    }

    private void finish(BluetoothGatt gatt, boolean success) {
        mJobs.get(key(gatt)).running = false;
        mCallback.otaFinish(gatt, success);
    }

    /** Writes with response; a busy stack (false) is retried a little later. */
    private void send(BluetoothGatt gatt, byte[] value, int tries) {
        BluetoothGattCharacteristic c = characteristic(gatt);
        if (c != null) {
            c.setValue(value);
            c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (gatt.writeCharacteristic(c)) return;
        }
        Job job = mJobs.get(key(gatt));
        if (c != null && tries > 0) {
            mHandler.postDelayed(() -> send(gatt, value, tries - 1), 50);
        } else if (job != null && job.running) {
            finish(gatt, false);
        }
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt) {
        BluetoothGattService s = gatt.getService(OTA_SERVICE);
        return s == null ? null : s.getCharacteristic(OTA_CHARACTERISTIC);
    }

    /** The cached file without OtaFileUtil's header; null unless it holds an image. */
    private static byte[] readImage(File file) {
        byte[] head = OtaFileUtil.getObscure();
        if (!file.isFile() || file.length() < head.length + MAGIC.length + 2) return null;
        byte[] b = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(b);
        } catch (IOException e) {
            return null;
        }
        byte[] image = Arrays.copyOfRange(b, head.length, b.length);
        boolean ok = Arrays.equals(Arrays.copyOf(b, head.length), head) && Arrays.equals(Arrays.copyOf(image, MAGIC.length), MAGIC);
        return ok ? image : null;
    }

    private static String key(BluetoothGatt gatt) {
        return gatt.getDevice().getAddress();
    }
}
