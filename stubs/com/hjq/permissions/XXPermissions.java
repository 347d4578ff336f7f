// Stand-in for XXPermissions (com.hjq.permissions; outside code that cannot be had): asks for
// runtime permissions through the activity's result registry (the platform's permission request).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final ComponentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private ActivityResultLauncher<String[]> mLauncher;

    private XXPermissions(Activity activity) {
        // In this stub an activity that is not a ComponentActivity fails this cast with a
        // ClassCastException, unlike XXPermissions, which accepts any Activity and asks through
        // its own hidden fragment.
        mActivity = (ComponentActivity) activity;   // callers pass AndroidX activities
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        String[] asked = mPermissions.toArray(new String[0]);
        if (isGranted(mActivity, asked)) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        mLauncher = mActivity.getActivityResultRegistry().register("XXPermissions#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    mLauncher.unregister();
                    List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
                    boolean never = false;
                    for (String p : asked) {
                        Boolean r = result.get(p);   // absent when the request was cancelled
                        if (r != null ? r : isGranted(mActivity, p)) {
                            granted.add(p);
                        } else {
                            denied.add(p);
                            never |= !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p);
                        }
                    }
                    if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
                    if (!denied.isEmpty()) callback.onDenied(denied, never);
                });
        mLauncher.launch(asked);
    }
}
