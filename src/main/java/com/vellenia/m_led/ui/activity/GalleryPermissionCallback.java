package com.vellenia.m_led.ui.activity;

import android.content.Intent;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * This runs the same album-launch steps as the album button, once storage permission has been
 * granted.
 */
class GalleryPermissionCallback implements OnPermissionCallback {

    final PickupColorActivity activity;

    GalleryPermissionCallback(PickupColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Only a full grant launches the picker. A partial grant does nothing here.
        if (all) {
            if (activity.isPick) {
                activity.isPick = false;
            }
            activity.mColorBinding.aftvPreview.setVisibility(View.INVISIBLE);
            activity.mCamera2Helper.closeCamera();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.launcher.launch(intent);

        }
    }
}
