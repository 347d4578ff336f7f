/*
 * Drives a hue and saturation screen built from a colour picker, a saturation slider and a
 * brightness slider. Picker input goes through changeColor, which derives a whole-degree hue and a
 * saturation percent from the RGB value, refreshes the labels and the saturation slider, and sends
 * hue and saturation to the selected connected devices. The saturation slider does the reverse: it
 * rebuilds a colour from mHsv with the new saturation and pushes it into the picker. mHsv,
 * isTouchScroll and mLastSendTime are shared by all these paths, so both sliders use one drag flag
 * and one 100 ms send clock.
 */
package com.vellenia.m_led.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivityHSLBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.widgets.HaloColorPicker;

import java.util.Collection;
import java.util.Locale;

/**
 * 色相
 */
public class HSLActivity extends BaseActivity {

    private static final String TAG = "HSLActivity";
    private ActivityHSLBinding mHSLBinding;
    /**
     * One throttle clock shared by hue/saturation sends and brightness sends.
     */
    private long mLastSendTime;
    /**
     * Holds hue (0 to 360), saturation (0 to 1) and value (0 to 1) in the layout Color.RGBToHSV
     * fills. The saturation slider replaces only index 1 and keeps the last picked hue and value.
     */
    private final float[] mHsv = new float[3];
    /**
     * Set by either slider's drag start and cleared on that slider's release. Picker-driven
     * setProgress calls are therefore ignored by the slider listeners.
     */
    private boolean isTouchScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHSLBinding = ActivityHSLBinding.inflate(getLayoutInflater());
        setContentView(mHSLBinding.getRoot());
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHSLBinding.sbBrightness.setProgress(Base.LIGHT_BRIGHTNESS);
        mHSLBinding.tvBrightnessValue.setText(getResources().getString(R.string.brightness) + " "+(Base.LIGHT_BRIGHTNESS+1)+"%");
    }

    private void initView() {
        // Waits until the picker is about to draw so getCurrentColor reflects its laid-out state.
        // The listener removes itself, so this runs once. With the clock still at 0, this initial
        // colour is also sent to the selected devices.
        mHSLBinding.haloColorPicker.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mHSLBinding.haloColorPicker.getViewTreeObserver().removeOnPreDrawListener(this);
                int currentColor = mHSLBinding.haloColorPicker.getCurrentColor();
                changeColor(currentColor, true, false);
                // Returning true lets this first frame draw.
                return true;
            }
        });
    }

    /**
     * If isSend is false, the screen is updated but nothing is sent. If sendNow is true, the
     * send happens at once and the 100 ms throttle is reset. Otherwise at most one send goes out
     * per 100 ms.
     */
    private void changeColor(int value, boolean isSend, boolean sendNow) {
        int r = Color.red(value);
        int g = Color.green(value);
        int b = Color.blue(value);
        // Dropping the alpha byte gives exactly six hex digits. For example, 0xFF336699 is shown
        // as "#336699".
        int rgb = value & 0x00FFFFFF;
        // 将 RGB 值转换为色相、饱和度和亮度值
        Color.RGBToHSV(r, g, b, mHsv);
        // Both values are truncated. For example, a hue of 359.7 becomes 359, and a saturation of
        // 0.456 becomes 45.
        int h = (int) mHsv[0];
        int s = (int) (mHsv[1] * 100);

        String colorStr = String.format("#%06X", rgb);
        //饱和度
        String saturationStr = String.format(Locale.getDefault(), getResources().getString(R.string.staturation) + " %d%%", s);
        mHSLBinding.tvSaturationValue.setText(saturationStr);
        //色相
        mHSLBinding.rbvHue.setTextContent(h + "°");
        //颜色
        mHSLBinding.rbvColor.setBGCurrentColor(value);
        mHSLBinding.rbvColor.setTextContent(colorStr);
        // Keeps the slider in step with the picker. Unless a slider drag is in progress, its
        // listener does nothing with this change.
        mHSLBinding.sbSaturation.setProgress(s);

        if (isSend) {
            if (sendNow) {
                mLastSendTime = 0;
                sendHSL(h, s);
            } else {
                if (System.currentTimeMillis() - mLastSendTime > 100) {
                    mLastSendTime = System.currentTimeMillis();
                    //发送HSL
                    sendHSL(h, s);
                }
            }
        }
    }

    private void initListener() {
        //返回
        mHSLBinding.clBack.setOnClickListener(v -> finish());

        mHSLBinding.haloColorPicker.setOnColorPickerChangerListener(new HaloColorPicker.OnColorPickerChangerListener() {
            @Override
            public void onColorPickerChanger(int value, int r, int g, int b) {
                Log.e(TAG, "===onColorPickerChanger: " + value);
                // 将 RGB 值转换为色相、饱和度和亮度值
                Color.RGBToHSV(r, g, b, mHsv);
                // Unlike onColorMove below, this path bypasses the throttle and restarts it.
                changeColor(value, true, true);
            }

            @Override
            public void onColorMove(int value, int r, int g, int b) {
                Log.e(TAG, "===onColorMove: " + value);
                // 将 RGB 值转换为色相、饱和度和亮度值
                Color.RGBToHSV(r, g, b, mHsv);
                changeColor(value, true, false);
            }
        });

        // 创建 OnSeekBarChangeListener 对象
        mHSLBinding.sbSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 当滑块的值发生变化时，执行这里的代码
                if (isTouchScroll) {
                    // Only saturation changes. For example, hue 200, value 1 and progress 50 give
                    // HSVToColor({200, 0.5, 1}).
                    mHsv[1] = progress / 100f;
                    int color = Color.HSVToColor(mHsv);
                    mHSLBinding.haloColorPicker.setCurrentColor(color);

                    String colorStr = String.format("#%06X", 0xFFFFFF & color);
                    mHSLBinding.rbvColor.setTextContent(colorStr);
                    mHSLBinding.rbvColor.setBGCurrentColor(color);
                    String saturationStr = String.format(Locale.getDefault(), getResources().getString(R.string.staturation) + " %d%%", progress);
                    mHSLBinding.tvSaturationValue.setText(saturationStr);
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        // Hue comes from mHsv truncated to whole degrees. Saturation is sent as
                        // the raw progress, not recomputed from the colour.
                        int h = (int) mHsv[0];
                        //发送HSL
                        sendHSL(h, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 当用户开始拖动滑块时，执行这里的代码
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当用户停止拖动滑块时，执行这里的代码
                int progress = seekBar.getProgress();
                if (isTouchScroll) {
                    // Clearing the clock makes the next drag's first change send at once. The
                    // value below is sent regardless of the throttle.
                    mLastSendTime = 0;
                    isTouchScroll = false;

                    mHsv[1] = progress / 100f;
                    int color = Color.HSVToColor(mHsv);
                    mHSLBinding.haloColorPicker.setCurrentColor(color);

                    String colorStr = String.format("#%06X", 0xFFFFFF & color);
                    mHSLBinding.rbvColor.setBGCurrentColor(color);
                    mHSLBinding.rbvColor.setTextContent(colorStr);
                    String saturationStr = String.format(Locale.getDefault(), getResources().getString(R.string.staturation) + " %d%%", progress);
                    mHSLBinding.tvSaturationValue.setText(saturationStr);
                    int h = (int) mHsv[0];
                    //发送HSL
                    sendHSL(h, progress);
                }
            }
        });

        // 创建 OnSeekBarChangeListener 对象
        mHSLBinding.sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 当滑块的值发生变化时，执行这里的代码
                int value = progress + 1;
                if (isTouchScroll) {
                    Log.e(TAG, "===onProgressChanged: " + value);
                    Base.LIGHT_BRIGHTNESS = progress;
                    String brightnessStr = String.format(Locale.getDefault(), getResources().getString(R.string.brightness) + " %d%%", value);
                    mHSLBinding.tvBrightnessValue.setText(brightnessStr);
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        //发送亮度
                        sendBrightness(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 当用户开始拖动滑块时，执行这里的代码
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当用户停止拖动滑块时，执行这里的代码
                int progress = seekBar.getProgress();
                if (isTouchScroll) {
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    // Stores the 0-based progress so other screens restore the slider from it in
                    // onStart.
                    Base.LIGHT_BRIGHTNESS = progress;
                    int value = progress + 1;
                    String brightnessStr = String.format(Locale.getDefault(), getResources().getString(R.string.brightness) + " %d%%", value);
                    mHSLBinding.tvBrightnessValue.setText(brightnessStr);
                    //发送亮度
                    sendBrightness(value);
                }
            }
        });
    }

    /**
     * Sends only to connected devices whose isSelect() is true. A null or empty collection sends
     * nothing.
     */
    private void sendBrightness(int value) {
        Log.e(TAG, "===sendBrightness: " + value);
        Collection<BaseDevice> allDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allDevice != null && allDevice.size() > 0) {
            for (BaseDevice device : allDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) device;
                if (sjtyBleDevice.isSelect()){
                    sjtyBleDevice.setLightBrightness(value, null);
                }
            }
        }
    }

    /**
     * Sends the truncated hue and the saturation percent to each selected connected device.
     */
    private void sendHSL(int h, int s) {
        Collection<BaseDevice> allDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allDevice != null && allDevice.size() > 0) {
            for (BaseDevice device : allDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) device;
                if (sjtyBleDevice.isSelect()){
                    sjtyBleDevice.setHSL(h, s, null);
                }
            }
        }
    }
}
