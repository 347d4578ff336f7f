/*
 * Process-wide hub for Bluetooth system broadcasts: it owns one BluetoothListenerReceiver and its
 * IntentFilter, registers them on the stored context, and keeps a list of BleStateChangedListener
 * objects. The receiver reaches this object through getInstance and calls onBleON or onBleOFF,
 * which pass the event to every registered listener in registration order. Extra actions must be
 * added before registerReceiver, because the filter is handed over at registration.
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙状态广播消息，只能接收当前状态改变之后的广播消息，中间如果注册失败，消息不会收到
 */
public class BleListenerReceiverManager {
    private final List<BleStateChangedListener> mActionStateChangedListenerList = new ArrayList<BleStateChangedListener>();
    private BluetoothListenerReceiver receiver;
    private IntentFilter filter;

    private Context mContext;
    private BleListenerReceiverManager(Context context) {
        mContext = context;
        initBleReceiver();
    }
    private static BleListenerReceiverManager sManager;
    /**
     * Lazily creates the single instance; the context from the first call is kept, and later
     * arguments are ignored.
     */
    public static BleListenerReceiverManager getInstance(Context context) {
        if(sManager == null) {
            sManager = new BleListenerReceiverManager(context);
        }
        return sManager;
    }

    private void initBleReceiver(){
        receiver = new BluetoothListenerReceiver();
        //设置广播信息过滤
        filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    }

    public void addIntentFilter(String[] actions) {
        for (String action : actions) {
            filter.addAction(action);
        }
    }

    public void onBleOFF() {
        for (BleStateChangedListener listener : mActionStateChangedListenerList) {
            listener.STATE_OFF();
        }
    }

    public void onBleON() {
        for (BleStateChangedListener listener : mActionStateChangedListenerList) {
            listener.STATE_ON();
        }
    }

    public void registerReceiver() {
        //注册广播
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Unregistering a receiver that is not currently registered throws IllegalArgumentException;
     * it is caught and printed, so a repeated call does not propagate an error.
     */
    public void unregisterReceiver() {
        //注销广播
        try {
            mContext.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Membership uses equals, so a listener registered twice is stored once and gets one callback
     * per event.
     */
    public void register(BleStateChangedListener listener) {
        if (!mActionStateChangedListenerList.contains(listener)) {
            mActionStateChangedListenerList.add(listener);
        }
    }

    public void unregister(BleStateChangedListener listener) {
        mActionStateChangedListenerList.remove(listener);
    }
}
