/*
 * Shows a four-column grid of light effects with speed and brightness sliders, and sends each
 * change over BLE to every connected device whose isSelect() is true. onCreate inflates the
 * binding, initView builds the grid and sends a starting mode followed by the speed 200 ms later,
 * and initListener wires the grid, the two type buttons and both seek bars. Speed and brightness
 * are kept in static fields on Base, so onStart can restore them when the screen returns. Both
 * seek bars share isTouchScroll and mLastSendTime: while a finger drags, sends are throttled to
 * one per 100 ms, and releasing the bar always sends the final value.
 */
package com.vellenia.m_led.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivitySpecialEffectsBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.entity.SpecialEfficiencyInfo;
import com.vellenia.m_led.ui.adapter.SpecialEfficiencyAdapter;

import java.util.Collection;
import java.util.List;

public class SpecialEffectsActivity extends BaseActivity {
    private final static String TAG = "SpecialEffectsActivity";

    private ActivitySpecialEffectsBinding mEffectsBinding;

    private SpecialEfficiencyAdapter mEfficiencyAdapter;

    /**
     * Set only when a drag starts on either seek bar and cleared when it ends. It stops
     * onProgressChanged from writing to Base or sending to devices when setProgress is called from
     * code, as onStart does.
     */
    private boolean isTouchScroll;

    /**
     * Time of the last throttled send, shared by both seek bars. It is set back to 0 on release so
     * the first move of the next drag sends at once.
     */
    private long mLastSendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEffectsBinding = ActivitySpecialEffectsBinding.inflate(getLayoutInflater());
        setContentView(mEffectsBinding.getRoot());
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //获取上次设置的亮度和速度
        mEffectsBinding.sbSpeed.setProgress(Base.LIGHT_MODE_SPEED);
        mEffectsBinding.ivSpeedHundred.setText(getSpeedText(Base.LIGHT_MODE_SPEED));

        // The label shows progress plus one, the same offset the brightness listener uses, so a
        // stored progress of 49 is shown as 50%.
        int brightness = Base.LIGHT_BRIGHTNESS + 1;
        mEffectsBinding.sbBrightness.setProgress(Base.LIGHT_BRIGHTNESS);
        mEffectsBinding.tvBrightnessValue.setText(getResources().getString(R.string.brightness) + " " + brightness + "%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The effect manager is a static on Base, so selection changes made here outlive this
        // activity and are seen by other screens.
        Base.mSpecialEfficiencyManager.updateAllSelect();
    }

    /**
     * The temperature/RGB toggle row is shown only when PRODUCT_TYPE is 1, and it then starts with
     * temperature selected. For other products it is hidden and the adapter keeps its default
     * type.
     */
    private void initView() {
        if (SjtyBleDevice.PRODUCT_TYPE == 1) {
            mEffectsBinding.vView1.setVisibility(View.VISIBLE);
            mEffectsBinding.rbvRgb.setSelect(false);
            mEffectsBinding.rbvTemp.setSelect(true);
        } else {
            mEffectsBinding.vView1.setVisibility(View.GONE);
        }
        mEfficiencyAdapter = new SpecialEfficiencyAdapter(this, Base.mSpecialEfficiencyManager);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mEffectsBinding.rcvSpecialEffectList.setLayoutManager(layoutManager);
        mEffectsBinding.rcvSpecialEffectList.setAdapter(mEfficiencyAdapter);
        //按第一个特效的选中状态发送模式，随后发送当前速度
        List<SpecialEfficiencyInfo> specialEfficiencyList = Base.mSpecialEfficiencyManager.getSpecialEfficiencyList();
        if (specialEfficiencyList != null && specialEfficiencyList.size() > 0) {
            SpecialEfficiencyInfo specialEfficiencyInfo = specialEfficiencyList.get(0);
            Log.e(TAG, "===initView:specialEfficiencyInfo: " + specialEfficiencyInfo.toString());
            // Only the first entry is checked, so this gives mode 1 when it is selected and 0
            // otherwise, matching the click mapping where position 0 sends 1.
            int lightMode = specialEfficiencyInfo.isSelect() ? 1 : 0;
            sendLightMode(lightMode);
            // The speed goes out 200 ms after the mode rather than straight after it. It reads the
            // bar's progress when the Runnable runs, not when it is posted.
            mEffectsBinding.rcvSpecialEffectList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendSpeed(mEffectsBinding.sbSpeed.getProgress());
                }
            }, 200);
        }
    }

    private void initListener() {
        //设置特效模式选中状态
        mEfficiencyAdapter.setOnItemClickListener(new SpecialEfficiencyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Base.mSpecialEfficiencyManager.updateSelect();
                SpecialEfficiencyInfo efficiencyInfo = Base.mSpecialEfficiencyManager.getSpecialEfficiency(position);
                Log.e(TAG, "===onItemClick:efficiencyInfo.isSelect():1: " + efficiencyInfo.isSelect());
                List<SpecialEfficiencyInfo> specialEfficiencyList = Base.mSpecialEfficiencyManager.getSpecialEfficiencyList();
                // The entry whose id matches the clicked one flips its state and every other entry
                // is cleared, so tapping the selected effect again turns it off.
                for (SpecialEfficiencyInfo info : specialEfficiencyList) {
                    if (efficiencyInfo.getId() == info.getId()) {
                        info.setSelect(!info.isSelect());
                    } else {
                        info.setSelect(false);
                    }
                }
                mEfficiencyAdapter.notifyDataSetChanged();
                Log.e(TAG, "===onItemClick:efficiencyInfo.isSelect():2: " + efficiencyInfo.isSelect());
                //发送设备模式
                int lightMode = efficiencyInfo.isSelect() ? position + 1 : 0;
                sendLightMode(lightMode);
            }
        });
        //back
        mEffectsBinding.clBack.setOnClickListener(view -> finish());
        // The two type buttons act as a pair: clicking the one that is not selected switches the
        // adapter to type 0 for temperature or type 1 for RGB and deselects the other. Clicking
        // the button that is already selected does nothing.
        mEffectsBinding.rbvTemp.setOnClickListener(view -> {
            if (!mEffectsBinding.rbvTemp.isSelect()) {
                mEfficiencyAdapter.setType(0);
                if (mEffectsBinding.rbvRgb.isSelect()) {
                    mEffectsBinding.rbvRgb.setSelect(false);
                }
                mEffectsBinding.rbvTemp.setSelect(true);
            }
        });
        mEffectsBinding.rbvRgb.setOnClickListener(view -> {
            if (!mEffectsBinding.rbvRgb.isSelect()) {
                mEfficiencyAdapter.setType(1);
                if (mEffectsBinding.rbvTemp.isSelect()) {
                    mEffectsBinding.rbvTemp.setSelect(false);
                }
                mEffectsBinding.rbvRgb.setSelect(true);
            }
        });

        //设置速度
        mEffectsBinding.sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "===onProgressChanged:Speed: " + progress);
                // Throttle example: moves at 0, 50 and 120 ms after mLastSendTime send at 0 and
                // 120 ms and skip 50 ms. The label and Base still update on every move.
                if (isTouchScroll) {
                    Base.LIGHT_MODE_SPEED = progress;
                    mEffectsBinding.ivSpeedHundred.setText(getSpeedText(progress));
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        sendSpeed(progress);
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int speed = seekBar.getProgress();
                if (isTouchScroll) {
                    // The release always sends, so a value skipped by the throttle still reaches
                    // the devices.
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    Base.LIGHT_MODE_SPEED = speed;
                    mEffectsBinding.ivSpeedHundred.setText(getSpeedText(speed));
                    sendSpeed(speed);
                }
            }
        });
        //设置亮度
        mEffectsBinding.sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int brightness, boolean fromUser) {
                // Progress is shifted up by one for the label and the devices, while Base keeps
                // the raw progress. Progress 0 therefore sends 1 and shows "1%".
                brightness = brightness + 1;
                Log.e(TAG, "===onProgressChanged:Brightness: " + brightness);
                if (isTouchScroll) {
                    Base.LIGHT_BRIGHTNESS = brightness - 1;
                    String text = getResources().getString(R.string.brightness) + " " + brightness + "%";
                    mEffectsBinding.tvBrightnessValue.setText(text);
                    // This uses the same 100 ms throttle and the same timestamp as the speed bar.
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        sendBrightness(brightness);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int brightness = seekBar.getProgress();
                if (isTouchScroll) {
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    // Base stores the raw progress here, before the shift, which matches what
                    // onStart passes back to setProgress.
                    Base.LIGHT_BRIGHTNESS = brightness;
                    brightness = brightness + 1;
                    String text = getResources().getString(R.string.brightness) + " " + brightness + "%";
                    mEffectsBinding.tvBrightnessValue.setText(text);
                    sendBrightness(brightness);
                }
            }
        });
    }

    /**
     * Progress 1 maps to medium and 2 to high; any other value, including 0, falls through to low.
     */
    private String getSpeedText(int progress) {
        if (progress == 1) {
            return getResources().getString(R.string.medium_speed);
        } else if (progress == 2) {
            return getResources().getString(R.string.high_speed);
        }
        return getResources().getString(R.string.low_speed);
    }

    /**
     * Every connected device must be a SjtyBleDevice or the cast throws. Only devices marked as
     * selected get the command, no callback is passed, and a null or empty collection sends
     * nothing.
     */
    private void sendLightMode(int lightMode) {
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            for (BaseDevice baseDevice : allConnectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.setLightMode(lightMode, null);
                }
            }
        }
    }

    /**
     * Receives the already shifted value, one more than the seek bar progress, and sends it to
     * each selected connected device.
     */
    private void sendBrightness(int brightness) {
        Log.e(TAG, "===sendBrightness: " + brightness);
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            for (BaseDevice baseDevice : allConnectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.setLightBrightness(brightness, null);
                }
            }
        }
    }

    /**
     * Receives the raw seek bar progress unchanged and sends it to each selected connected device.
     */
    private void sendSpeed(int speed) {
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            for (BaseDevice baseDevice : allConnectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.setModeSpeed(speed, null);
                }
            }
        }
    }
}
