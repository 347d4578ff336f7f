/*
 * Drives five seek bars that set the red, green, blue, yellow and white levels of the selected
 * connected lights. Each bar's listener shows its level as a percentage label. The three colour
 * bars also refresh a hex text and a preview colour built from the current red, green and blue
 * progress. While a finger is on a bar, commands go out at most once per 100 ms, and on release
 * the final value is always sent. The shared isTouchScroll flag and mLastSendTime timestamp tie
 * the five listeners together, and a one-shot pre-draw hook pushes the starting values once the
 * layout is ready.
 */
package com.vellenia.m_led.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivityRGBWYBinding;

import java.util.Collection;

public class RGBWYActivity extends BaseActivity {

    private ActivityRGBWYBinding mRGBWYBinding;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the bar being dragged.
     * Progress changes that arrive while it is false, such as ones made through setProgress rather
     * than by touch, update nothing and send nothing.
     */
    private boolean isTouchScroll;
    /**
     * Time in milliseconds of the last command sent during a drag. A value of 0 lets the first
     * change of the next drag pass the 100 ms check at once.
     */
    private long mLastSendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRGBWYBinding = ActivityRGBWYBinding.inflate(getLayoutInflater());
        setContentView(mRGBWYBinding.getRoot());
        // The pre-draw hook that initView installs only fires once the content view set just above
        // is about to draw.
        initView();
        initListener();

    }

    private void initView() {
        // Waits for the first frame so that the bars hold their laid-out starting progress before
        // anything is read, shown or sent.
        mRGBWYBinding.rbvColor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself straight away makes this run a single time; left in place, it
                // would relabel and resend on every draw pass.
                mRGBWYBinding.rbvColor.getViewTreeObserver().removeOnPreDrawListener(this);
                final int r = mRGBWYBinding.sbRed.getProgress();
                final int g = mRGBWYBinding.sbGreen.getProgress();
                final int b = mRGBWYBinding.sbBlue.getProgress();
                final int y = mRGBWYBinding.sbYellow.getProgress();
                final int w = mRGBWYBinding.sbWhite.getProgress();
                // Each level is shown as a percentage by dividing by 2.55 and rounding down, e.g.
                // a progress of 128 gives 128 / 2.55 = 50.19, shown as 50.
                final int rv = (int) Math.floor(r / 2.55f);
                final int gv = (int) Math.floor(g / 2.55f);
                final int bv = (int) Math.floor(b / 2.55f);
                final int yv = (int) Math.floor(y / 2.55f);
                final int wv = (int) Math.floor(w / 2.55f);
                int rgb = Color.rgb(r, g, b);
                // The mask drops the alpha byte that Color.rgb sets, leaving six hex digits; red
                // 255, green 128 and blue 0 give #FF8000.
                String hex = String.format("#%06X", 0xFFFFFF & rgb);
                mRGBWYBinding.tvRedValue.setText(rv + "");
                mRGBWYBinding.tvGreenValue.setText(gv + "");
                mRGBWYBinding.tvBlueValue.setText(bv + "");
                mRGBWYBinding.tvWhiteValue.setText(wv + "");
                mRGBWYBinding.tvYellowValue.setText(yv + "");
                mRGBWYBinding.rbvHue.setTextContent(hex);
                mRGBWYBinding.rbvColor.setBGCurrentColor(rgb);
                sendRGB(r,g,b);
                // The yellow/white command is posted 200 ms after the RGB one on the preview
                // view's queue, so the two device commands are not issued back to back.
                mRGBWYBinding.rbvColor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendLightYW(y,w);
                    }
                },200);
                // Returning true lets the current frame go on drawing.
                return true;
            }
        });
    }

    private void initListener() {
        mRGBWYBinding.clBack.setOnClickListener(v -> {
            finish();
        });

        mRGBWYBinding.sbRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes outside a drag are ignored here; the same check guards every bar.
                if (isTouchScroll) {
                    final int rv = (int) Math.floor(progress / 2.55f);
                    final int g = mRGBWYBinding.sbGreen.getProgress();
                    final int b = mRGBWYBinding.sbBlue.getProgress();
                    int rgb = Color.rgb(progress, g, b);
                    String hex = String.format("#%06X", 0xFFFFFF & rgb);
                    mRGBWYBinding.rbvHue.setTextContent(hex);
                    mRGBWYBinding.tvRedValue.setText(rv + "");
                    mRGBWYBinding.rbvColor.setBGCurrentColor(rgb);
                    // Throttle example: after a send at 1000 ms, a change at 1050 ms updates the
                    // labels but is not sent, and the next send happens on the first change after
                    // 1100 ms.
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        sendRGB(progress,g,b);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The flag is shared by all five bars, so starting a drag on any of them enables
                // that bar's progress handling.
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int r = seekBar.getProgress();
                if (isTouchScroll) {
                    // Resetting the timestamp lets the next drag send its first change
                    // immediately. The send below skips the throttle, so the devices always end on
                    // the value where the finger was lifted.
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    final int rv = (int) Math.floor(r / 2.55f);
                    final int g = mRGBWYBinding.sbGreen.getProgress();
                    final int b = mRGBWYBinding.sbBlue.getProgress();
                    int rgb = Color.rgb(r, g, b);
                    String hex = String.format("#%06X", 0xFFFFFF & rgb);
                    mRGBWYBinding.rbvHue.setTextContent(hex);
                    mRGBWYBinding.tvRedValue.setText(rv + "");
                    mRGBWYBinding.rbvColor.setBGCurrentColor(rgb);
                    sendRGB(r,g,b);
                }
            }
        });

        // Same pattern as the red bar: green takes the changed progress, and red and blue are read
        // from their own bars.
        mRGBWYBinding.sbGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTouchScroll) {
                    final int gv = (int) Math.floor(progress / 2.55f);
                    final int r = mRGBWYBinding.sbRed.getProgress();
                    final int b = mRGBWYBinding.sbBlue.getProgress();
                    int rgb = Color.rgb(r, progress, b);
                    String hex = String.format("#%06X", 0xFFFFFF & rgb);
                    mRGBWYBinding.rbvHue.setTextContent(hex);
                    mRGBWYBinding.tvGreenValue.setText(gv + "");
                    mRGBWYBinding.rbvColor.setBGCurrentColor(rgb);
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        sendRGB(r,progress,b);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int g = seekBar.getProgress();
                if (isTouchScroll) {
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    final int gv = (int) Math.floor(g / 2.55f);
                    final int r = mRGBWYBinding.sbRed.getProgress();
                    final int b = mRGBWYBinding.sbBlue.getProgress();
                    int rgb = Color.rgb(r, g, b);
                    String hex = String.format("#%06X", 0xFFFFFF & rgb);
                    mRGBWYBinding.rbvHue.setTextContent(hex);
                    mRGBWYBinding.tvGreenValue.setText(gv + "");
                    mRGBWYBinding.rbvColor.setBGCurrentColor(rgb);
                    sendRGB(r,g,b);
                }
            }
        });

        // Same pattern as the red bar: blue takes the changed progress, and red and green are read
        // from their own bars.
        mRGBWYBinding.sbBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTouchScroll) {
                    final int bv = (int) Math.floor(progress / 2.55f);
                    final int g = mRGBWYBinding.sbGreen.getProgress();
                    final int r = mRGBWYBinding.sbRed.getProgress();
                    int rgb = Color.rgb(r, g, progress);
                    String hex = String.format("#%06X", 0xFFFFFF & rgb);
                    mRGBWYBinding.rbvHue.setTextContent(hex);
                    mRGBWYBinding.tvBlueValue.setText(bv + "");
                    mRGBWYBinding.rbvColor.setBGCurrentColor(rgb);
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        sendRGB(r,g,progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int b = seekBar.getProgress();
                if (isTouchScroll) {
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    final int bv = (int) Math.floor(b / 2.55f);
                    final int g = mRGBWYBinding.sbGreen.getProgress();
                    final int r = mRGBWYBinding.sbRed.getProgress();
                    int rgb = Color.rgb(r, g, b);
                    String hex = String.format("#%06X", 0xFFFFFF & rgb);
                    mRGBWYBinding.rbvHue.setTextContent(hex);
                    mRGBWYBinding.tvBlueValue.setText(bv + "");
                    mRGBWYBinding.rbvColor.setBGCurrentColor(rgb);
                    sendRGB(r,g,b);
                }
            }
        });

        // Yellow and white only change their own label and the yellow/white command; the preview
        // colour and hex text stay based on red, green and blue.
        mRGBWYBinding.sbYellow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTouchScroll) {
                    final int yv = (int) Math.floor(progress / 2.55f);
                    final int w = mRGBWYBinding.sbWhite.getProgress();
                    mRGBWYBinding.tvYellowValue.setText(yv + "");
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        // Both levels travel in one command, so the white bar's current progress
                        // is sent alongside the new yellow value.
                        sendLightYW(progress,w);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int y = seekBar.getProgress();
                if (isTouchScroll) {
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    final int yv = (int) Math.floor(y / 2.55f);
                    final int w = mRGBWYBinding.sbWhite.getProgress();
                    mRGBWYBinding.tvYellowValue.setText(yv + "");
                    sendLightYW(y,w);
                }
            }
        });

        // Mirror of the yellow bar: white takes the changed progress, and yellow is read from its
        // bar for the combined command.
        mRGBWYBinding.sbWhite.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTouchScroll) {
                    final int wv = (int) Math.floor(progress / 2.55f);
                    final int y = mRGBWYBinding.sbYellow.getProgress();
                    mRGBWYBinding.tvWhiteValue.setText(wv + "");
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        sendLightYW(y,progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int w = seekBar.getProgress();
                if (isTouchScroll) {
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    final int wv = (int) Math.floor(w / 2.55f);
                    final int y = mRGBWYBinding.sbYellow.getProgress();
                    mRGBWYBinding.tvWhiteValue.setText(wv + "");
                    sendLightYW(y,w);
                }
            }
        });


    }

    /**
     * 发送黄白灯强度
     *
     * @param y 黄灯强度
     * @param w 白灯强度
     */
    private void sendLightYW(int y, int w) {
        // Every device on the connected bus is cast to SjtyBleDevice, so a device of any other
        // type there would throw ClassCastException. Only devices whose isSelect() is true receive
        // the command, and it is sent with no callback.
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        // A null or empty collection sends nothing.
        if (allConnectDevice !=null &&allConnectDevice.size()>0){
            for (BaseDevice baseDevice:allConnectDevice) {
                SjtyBleDevice sjtyBleDevice =(SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()){
                    sjtyBleDevice.setLightYW(y,w,null);
                }

            }
        }
    }



    /**
     * Same loop as sendLightYW, carrying the three colour channels through setRGB to each selected
     * device.
     */
    private void sendRGB(int r,int g,int b){
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice !=null &&allConnectDevice.size()>0){
            for (BaseDevice baseDevice:allConnectDevice) {
                SjtyBleDevice sjtyBleDevice =(SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()){
                    sjtyBleDevice.setRGB(r,g,b,null);
                }

            }
        }

    }

    /**
     * Passes one brightness level to each selected connected device through the same
     * cast-and-filter loop.
     */
    private void setLightBrightness(int brightness){
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice !=null &&allConnectDevice.size()>0){
            for (BaseDevice baseDevice:allConnectDevice) {
                SjtyBleDevice sjtyBleDevice =(SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()){
                    sjtyBleDevice.setLightBrightness(brightness,null);
                }

            }
        }

    }


}
