/*
 * Receives system Bluetooth broadcasts, logs bond-state and adapter-state transitions, and
 * forwards the adapter reaching fully on or fully off to the BleListenerReceiverManager singleton.
 * When the adapter is on, it also uses hidden framework methods to check whether any bonded device
 * is connected, and only logs the result. Transitional states are only logged, and other actions
 * reach the default branch and are ignored.
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vellenia.m_led.App;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothListenerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null for adapter state broadcasts, which carry no device; only the bond branch reads
        // from it.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (intent.getAction()) {
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED://监听手机系统蓝牙配对状态的变化
                // A missing extra defaults to 0, which matches none of the bond or adapter state
                // constants, so that broadcast falls through without logging.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
                switch (state) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.e("TAG", "===onReceive---------" + "蓝牙正在绑定" + device.getName() + "---" + device.getAddress());
                        break;

                    case BluetoothDevice.BOND_BONDED:
                        Log.e("TAG", "===onReceive---------" + "蓝牙已经绑定" + device.getName() + "---" + device.getAddress());
                        break;

                    case BluetoothDevice.BOND_NONE:
                        Log.e("TAG", "===onReceive---------" + "蓝牙未绑定" + device.getName() + "---" + device.getAddress());
                        break;
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("TAG", "===onReceive---------" + "蓝牙正在打开中");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("TAG", "===onReceive---------" + "蓝牙已经打开");
                        // Listeners are notified before the connected-device check, so they see
                        // the on state even if the reflection below fails.
                        BleListenerReceiverManager.getInstance(App.getInstance()).onBleON();
                        //已经开启,检查已连接的设备
                        getBleDevice();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("TAG", "===onReceive---------" + "蓝牙正在关闭中");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("TAG", "===onReceive---------" + "蓝牙已关闭");
                        BleListenerReceiverManager.getInstance(App.getInstance()).onBleOFF();
                        Log.e("TAG", "===onReceive---------" + "蓝牙已经关闭");
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通过反射检查蓝牙连接状态，并打印已连接的配对设备
     * 始终返回false
     */
    public boolean getBleDevice() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        try {
            //方法原型（方法名，对应方法的参数class类型（无参数不填）
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(bluetooth, (Object[]) null);
            // Bonded devices are inspected only when the adapter reports a connected state; each
            // one is checked with the hidden isConnected method, and connected ones are logged by
            // name.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> devices = bluetooth.getBondedDevices();
                Log.i("BLUETOOTH", "===devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        Log.i("BLUETOOTH", "===connected:" + device.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
