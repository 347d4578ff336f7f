/*
 * Stores the Application in a static field during onCreate for getInstance, and exposes the
 * build's version name and NetInterface's product id.
 */
package com.vellenia.m_led;

import android.app.Application;

import com.vellenia.net.NetInterface;

/**
 * The application; its instance serves as the process-wide Context.
 */
public class App extends Application {
    private static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static App getInstance() {
        // Null until onCreate has run.
        return sInstance;
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public String getProductId() {
        return NetInterface.getProductId();
    }
}
