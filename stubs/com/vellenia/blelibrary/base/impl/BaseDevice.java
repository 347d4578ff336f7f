// Stand-in for com.vellenia.blelibrary (outside code that cannot be had): a connected device that writes
// hex frames to its write characteristic one at a time, in order, and hands replies to the commands awaiting them.
package com.vellenia.blelibrary.base.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface.ReturnDataInterface;
import com.vellenia.blelibrary.base.interfaces.NotificationFilsh;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("deprecation") // the value-taking GATT calls need API 33; minSdk is 23
public abstract class BaseDevice {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    protected boolean isSjtyDevice;
    /** How long (ms) a command waits for its reply. */
    protected long check_timeOut = 5000;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Command<?>> mFrames = new ArrayDeque<>();
    private final List<Command<?>> mAwaiting = new ArrayList<>();
    private BluetoothGatt mGatt;
    private NotificationFilsh mNotificationFilsh;
    private boolean mWriting, mPumping;

    public BaseDevice(Context context, BluetoothGatt bluetoothGatt) {
        mContext = context;
        mGatt = bluetoothGatt;
    }

    public abstract String getServiceUUID();

    public abstract String getWriteUUID();

    public abstract String getNotifyUUID();

    public BluetoothGatt getBluetoothGatt() {
        return mGatt;
    }

    /** A new link: frames and replies pending on the old one are dropped. */
    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        mGatt = bluetoothGatt;
        mFrames.clear();
        mAwaiting.clear();
        mWriting = false;
    }

    public void setNotificationFilsh(NotificationFilsh notificationFilsh) {
        mNotificationFilsh = notificationFilsh;
    }

    /** Switches notifications of the notify characteristic (locally and in its 0x2902 descriptor). */
    public void setNotification(boolean enable) {
        BluetoothGattCharacteristic c = characteristic(getNotifyUUID());
        if (c == null) {
            if (mGatt != null) {
                BleManager.getInstance(mContext).noDiscoverServer(mGatt);
            }
            return;
        }
        mGatt.setCharacteristicNotification(c, enable);
        BluetoothGattDescriptor d = c.getDescriptor(CCC);
        if (d != null) {
            d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mGatt.writeDescriptor(d);
        }
    }

    public <T> void sendCommand(String cmd, ReturnDataInterface<T> returnData, AnalyticDataInterface<T> analytic) {
        sendCommand(cmd, true, true, returnData, analytic);
    }

    /**
     * @param waitReply the first notification on analytic.notifiUuId() starting with analytic.getTopString()
     *                  within check_timeOut is parsed and handed to returnData (when that is not null)
     * @param queue     false drops the frame while another frame is being written, so high-rate frames never pile up
     */
    public <T> void sendCommand(final String cmd, final boolean waitReply, final boolean queue,
                                final ReturnDataInterface<T> returnData, final AnalyticDataInterface<T> analytic) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> sendCommand(cmd, waitReply, queue, returnData, analytic));
            return;
        }
        if (!queue && (mWriting || !mFrames.isEmpty())) {
            return;
        }
        boolean await = waitReply && returnData != null && analytic != null;
        mFrames.add(new Command<>(StringHexUtils.hexString2Bytes(cmd), await ? returnData : null, analytic));
        pump();
    }

    /** Writes queued frames until one is in flight; its confirmation (onWrite) resumes. */
    private void pump() {
        if (mPumping) {
            return; // the confirmation came synchronously inside writeCharacteristic: the loop below goes on
        }
        mPumping = true;
        while (!mWriting && !mFrames.isEmpty()) {
            Command<?> command = mFrames.poll();
            BluetoothGattCharacteristic c = characteristic(getWriteUUID());
            if (c == null) {
                mFrames.clear();
                break;
            }
            if (command.returnData != null) {
                command.time = SystemClock.uptimeMillis();
                mAwaiting.add(command);
            }
            c.setValue(command.frame);
            mWriting = true;
            if (!mGatt.writeCharacteristic(c)) {
                mWriting = false; // refused (link busy or gone): the frame is dropped
            }
        }
        mPumping = false;
    }

    private BluetoothGattCharacteristic characteristic(String uuid) {
        BluetoothGattService s = mGatt == null ? null : mGatt.getService(UUID.fromString(getServiceUUID()));
        return s == null ? null : s.getCharacteristic(UUID.fromString(uuid));
    }

    /** From BleManager (main thread): a write on this device's link was confirmed. */
    public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt == mGatt && characteristic.getUuid().equals(UUID.fromString(getWriteUUID()))) {
            mWriting = false;
            pump();
        }
    }

    /** From BleManager (main thread): a notification; it answers the oldest command awaiting it. */
    public void onNotify(String uuid, byte[] value) {
        String hex = StringHexUtils.Bytes2HexString(value);
        long now = SystemClock.uptimeMillis();
        for (Iterator<Command<?>> it = mAwaiting.iterator(); it.hasNext(); ) {
            Command<?> command = it.next();
            if (now - command.time > check_timeOut) {
                it.remove();
            } else if (command.matches(uuid, hex)) {
                it.remove();
                command.deliver(hex);
                return;
            }
        }
    }

    /** From BleManager (main thread): the notification descriptor was written. */
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        if (gatt == mGatt && mNotificationFilsh != null) {
            mNotificationFilsh.notificationFilsh(descriptor.getCharacteristic().getUuid().toString());
        }
    }

    private static final class Command<T> {
        final byte[] frame;
        final ReturnDataInterface<T> returnData;
        final AnalyticDataInterface<T> analytic;
        long time;

        Command(byte[] frame, ReturnDataInterface<T> returnData, AnalyticDataInterface<T> analytic) {
            this.frame = frame;
            this.returnData = returnData;
            this.analytic = analytic;
        }

        boolean matches(String uuid, String hex) {
            String top = analytic.getTopString();
            return uuid.equalsIgnoreCase(analytic.notifiUuId()) && (top == null || hex.startsWith(top.toUpperCase()));
        }

        void deliver(String hex) {
            returnData.returnValue(analytic.analyticData(hex));
            returnData.receiveComplete();
        }
    }
}
