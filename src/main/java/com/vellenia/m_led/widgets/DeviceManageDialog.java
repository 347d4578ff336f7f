/*
 * A square-sized modal dialog for one device, with a rename field limited to six characters and
 * buttons to toggle its light, disconnect, cancel or confirm. setDeviceInfo must run before the
 * buttons can act on a device. It also labels the toggle from the device's current light state.
 * The toggle talks to the connected device itself. Disconnect and rename are handed to the
 * listener set by setRenameClickListener. Every button except a confirm with an empty name closes
 * the dialog.
 */
package com.vellenia.m_led.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.entity.DeviceInfo;
import com.vellenia.m_led.utils.ToastUtils;

public class DeviceManageDialog extends Dialog {

    private static final String TAG = "DeviceManageDialog";
    private TextView mCancel;
    private TextView mOk;
    private TextView mDisconnected;
    private TextView mOFF;
    private EditText mEditText;
    private OnRenameClickListener mRenameClickListener;
    /**
     * Device the dialog acts on; stays null until setDeviceInfo, in which case the toggle and
     * disconnect buttons only dismiss.
     */
    private DeviceInfo mDeviceInfo;

    public DeviceManageDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_manage, null, false);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        mEditText = view.findViewById(R.id.tv_rename_name);
        mOFF = view.findViewById(R.id.tv_off);
        mDisconnected = view.findViewById(R.id.tv_disconnected);
        mCancel = view.findViewById(R.id.tv_cancel);
        mOk = view.findViewById(R.id.tv_ok);
        // Caps the typed alias at six characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mOFF.setOnClickListener(v -> {
            if (mDeviceInfo != null) {
                // Looks up the live connection by the device's address; a device that is not
                // currently connected yields null and nothing is sent.
                BaseDevice device = DeviceConnectedBus.getInstance(App.getInstance()).getDevice(mDeviceInfo.getAddress());
                if (device != null) {
                    SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) device;
                    // The light state is read from mDeviceInfo, not from the device object, so it
                    // flips relative to what setDeviceInfo was given: 0 switches off, 1 switches
                    // on.
                    if (mDeviceInfo.isOpenLight()) {
                        sjtyBleDevice.setOpenLight(false);
                        sjtyBleDevice.deviceSwitch(0, null);
                    } else {
                        sjtyBleDevice.setOpenLight(true);
                        sjtyBleDevice.deviceSwitch(1, null);
                    }
                }
            }
            dismiss();
        });
        mDisconnected.setOnClickListener(v -> {
            if (mRenameClickListener != null && mDeviceInfo != null) {
                mRenameClickListener.onDisconnect(mDeviceInfo);
            }
            dismiss();

        });
        mCancel.setOnClickListener(v -> dismiss());
        mOk.setOnClickListener(v -> {
            Editable text = mEditText.getText();
            // An empty name shows a toast and keeps the dialog open so the user can retry.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.getInstance(App.getInstance()).showToast(getContext().getResources().getString(R.string.input_comment_name_not_null));
            } else {
                String renameName = text.toString();
                Log.e(TAG, "===initView: " + renameName);
                if (mRenameClickListener != null) {
                    // The alias is written into the shared DeviceInfo object before the listener
                    // sees it, so the caller's instance is already renamed. Without a listener
                    // nothing is changed but the dialog still closes.
                    mDeviceInfo.setAlias(renameName);
                    mRenameClickListener.onRename(mDeviceInfo);
                }
                dismiss();
            }
        });
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
        // When the light is on the button offers "off", otherwise "on", matching the toggle
        // performed on click.
        if (deviceInfo.isOpenLight()) {
            mOFF.setText(getContext().getResources().getString(R.string.off));
        } else {
            mOFF.setText(getContext().getResources().getString(R.string.on));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Sizes the window from the screen height rather than width. For example, a 1080 px tall
     * screen gives width (int)(1080 × 0.353125) = 381 and height (int)(381 × 1.0309…) = 392.
     */
    private void init() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Removing the decor padding lets the content fill the computed window size exactly.
        decorView.setPadding(0, 0, 0, 0);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //   宽度占比
        double scaleWidth = 0.353125;
        //   高度占比
        double scaleHeight = 1.030973451327434;
        int screenHeight = metrics.heightPixels;
        int width = (int) (screenHeight * scaleWidth);
        attributes.width = width;
        attributes.height = (int) (width * scaleHeight);
        window.setAttributes(attributes);
        decorView.setBackgroundColor(Color.WHITE);
        decorView.setBackgroundResource(R.color.transparent);
        // Back presses cannot close the dialog, so it ends only through its own buttons.
        setCancelable(false);
    }

    public void setRenameClickListener(OnRenameClickListener renameClickListener) {
        this.mRenameClickListener = renameClickListener;
    }

    public interface OnRenameClickListener {
        void onRename(DeviceInfo deviceInfo);

        void onDisconnect(DeviceInfo deviceInfo);
    }
}
