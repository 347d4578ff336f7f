package com.vellenia.m_led.ui.activity;

import android.Manifest;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
    /** What BLE scanning and connecting need: from Android 12 the Bluetooth permissions, and location. */
    protected static final String[] PERMISSION_BLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
}
