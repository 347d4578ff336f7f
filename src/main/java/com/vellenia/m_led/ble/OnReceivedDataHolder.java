/*
 * Eager singleton that passes BLE connection events on to registered OnReceivedData listeners,
 * with one forwarding method per callback, each looping over the list in registration order.
 * Separately, the static getConnectedDevicesV2 gathers connected and bonded devices, confirms each
 * through the hidden isConnected method, logs them, and opens the system Bluetooth settings screen
 * when nothing is found or when no confirmed device has a name from SjtyBleDevice.getBleName().
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OnReceivedDataHolder {
    private static OnReceivedDataHolder sOnReceivedDataHolder = new OnReceivedDataHolder();
    /**
     * Every forwarding method iterates this list directly, so a listener must not register or
     * unregister from inside a callback: changing an ArrayList during for-each iteration throws
     * ConcurrentModificationException.
     */
    private final List<OnReceivedData> mOnReceivedDataList = new ArrayList<OnReceivedData>();

    private OnReceivedDataHolder() {

    }

    public static OnReceivedDataHolder getInstance() {
        return sOnReceivedDataHolder;
    }

    public void notifyUpdate(BluetoothGatt gatt, String data) {
        for (OnReceivedData onReceivedData : mOnReceivedDataList) {
            onReceivedData.onNotifyData(gatt, data);
        }
    }

    public void onScanSuccessfully(BluetoothDevice bluetoothDevice) {
        for (OnReceivedData onReceivedData : mOnReceivedDataList) {
            onReceivedData.onScanSuccessfully(bluetoothDevice);
        }
    }

    public void onConnectSuccessfully(BluetoothGatt gatt) {
        for (OnReceivedData onReceivedData : mOnReceivedDataList) {
            onReceivedData.onConnectSuccessfully(gatt);
        }
    }

    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
        for (OnReceivedData onReceivedData : mOnReceivedDataList) {
            onReceivedData.onConnectionUpdated(gatt, interval, latency, timeout, status);
        }
    }

    public void onError(BluetoothGatt gatt) {
        for (OnReceivedData onReceivedData : mOnReceivedDataList) {
            onReceivedData.onError(gatt);
        }
    }

    public void noDiscoverServer(BluetoothGatt gatt) {
        for (OnReceivedData onReceivedData : mOnReceivedDataList) {
            onReceivedData.noDiscoverServer(gatt);
        }
    }

    /**
     * Forwards to the listener method onDisConnection; the holder's method name differs from the
     * interface's.
     */
    public void onDisConnected(BluetoothGatt gatt) {
        for (OnReceivedData onReceivedData : mOnReceivedDataList) {
            onReceivedData.onDisConnection(gatt);
        }
    }

    /**
     * Membership uses equals, so a listener added twice is stored once and receives each event
     * once.
     */
    public void register(OnReceivedData listener) {
        if (!mOnReceivedDataList.contains(listener)) {
            mOnReceivedDataList.add(listener);
        }
    }

    public void unregister(OnReceivedData listener) {
        mOnReceivedDataList.remove(listener);
    }

    /**
     * 获取实际已连接的蓝牙设备（从已连接和已配对的设备中通过反射确认连接状态），
     * 若没有任何设备，或已连接设备中没有名称与 SjtyBleDevice.getBleName() 匹配的，
     * 则打开系统蓝牙设置
     */
    public static Set<BluetoothDevice> getConnectedDevicesV2(Context cxt) {
        // Only devices that pass isConnected go into confirmedDevices, while allDevices is the
        // union used for the log and the check. As HashSets, both hold a device reported by both
        // sources only once, because BluetoothDevice equality follows its address.
        Set<BluetoothDevice> confirmedDevices = new HashSet<>();
        Set<BluetoothDevice> allDevices = new HashSet<>();
        BluetoothManager manager = (BluetoothManager) cxt.getSystemService(Context.BLUETOOTH_SERVICE);

        // 获取所有已连接的设备
        List<BluetoothDevice> connected = manager.getConnectedDevices(BluetoothProfile.GATT | BluetoothProfile.HEADSET | BluetoothProfile.A2DP);
        // The profile argument above is 7|1|2, which equals 7, the GATT value, so this list holds
        // GATT-connected devices; a null or empty list is skipped.
        if (null != connected && connected.size() > 0) {
            allDevices.addAll(connected);
        }

        // 获取已配对但可能未连接的设备
        Set<BluetoothDevice> bonded = manager.getAdapter().getBondedDevices();
        // Bonded devices are added whether or not they are connected; the isConnected check below
        // separates them.
        if (null != bonded && bonded.size() > 0) {
            allDevices.addAll(bonded);
        }

        // 过滤并输出结果
        if (allDevices.size() <= 0) {
            // With neither connected nor bonded devices, the settings screen is opened and the
            // empty confirmed set is returned.
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            cxt.startActivity(intent);
        } else {
            // typeName feeds only the log line; whether a device joins confirmedDevices depends
            // solely on isConnected.
            for (BluetoothDevice device : allDevices) {
                int type = device.getType(); // 获取设备类型
                String typeName;
                switch (type) {
                    case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                        typeName = "经典";
                        break;
                    case BluetoothDevice.DEVICE_TYPE_LE:
                        typeName = "BLE";
                        break;
                    case BluetoothDevice.DEVICE_TYPE_DUAL:
                        typeName = "双模";
                        break;
                    case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                    default:
                        typeName = "未知";
                }
                String state;
                if (isConnected(device.getAddress())) {
                    state = "设备已连接";
                    confirmedDevices.add(device);
                } else {
                    state = "设备未连接";
                }
                Log.e("zbh", "===: " + state + ", address = " + device.getAddress() + "(" + typeName + ")" +  ", name --> " + device.getName()+ " ,gatt: "+ device.getBluetoothClass());
            }

            // 检查是否有匹配的设备
            Iterator<BluetoothDevice> iterator = confirmedDevices.iterator();
            StringBuilder sb = new StringBuilder();
            boolean hasMatchedDevice = false;
            // The break only leaves the name loop. Every confirmed device is still visited, so sb
            // lists all names, e.g. "A,B,".
            while (iterator.hasNext()) {
                BluetoothDevice device = iterator.next();
                sb.append(device.getName()).append(",");
                // When getBleName() returns null, no name can match, so hasMatchedDevice stays
                // false and the settings screen opens. For example, confirmed names A and B
                // checked against the names {B} produce a match through B.
                if (null != SjtyBleDevice.getBleName()) {
                    for (int i = 0; i < SjtyBleDevice.getBleName().length; i++) {
                        if (device.getName() != null && device.getName().equals(SjtyBleDevice.getBleName()[i])) {
                            hasMatchedDevice = true;
                            break;
                        }
                    }
                }
            }

            Log.e("TAG", "===getConnectedDevicesV2: " + sb.toString());
            // 如果没有匹配的设备，则启动蓝牙设置
            if (!hasMatchedDevice) {
                // Also reached when no device passed isConnected, because the loop above then
                // never runs.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                cxt.startActivity(intent);
            }
        }
        // The confirmed set is returned even when the settings screen was opened.
        return confirmedDevices;
    }

    // 通过反射检测蓝牙连接状态，false:未连接，true:已连接
    private static boolean isConnected(String address) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so such an
        // address is rejected first and reported as not connected.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        boolean connected = false;
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // Any reflection failure leaves connected false, so the device is treated as not connected.
        try {
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            method.setAccessible(true);
            connected = (Boolean) method.invoke(bluetoothDevice, (Object[]) null);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return connected;
    }
}
