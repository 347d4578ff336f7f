/*
 * Lets the user set colour temperature, a tint value and brightness for the selected connected
 * lights, or edit those values for a scene. The bundle's type picks the mode: 1 creates a scene
 * that is saved through a rename dialog, and 2 updates the scene it was given. Any other value
 * starts a fresh SceneInfo at the shared Base brightness and pushes its colour to the lights on
 * first draw. Every slider and preset callback writes into one SceneInfo, refreshes its label and
 * sends BLE commands to each selected device. While dragging, sends are throttled to one per 100
 * ms, and a send is forced on release. Eight preset tiles act as a single-choice group that
 * follows the kelvin value.
 */
package com.vellenia.m_led.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.dailog.SceneRenameDialog;
import com.vellenia.m_led.database.MMLEDRepository;
import com.vellenia.m_led.databinding.ActivityColorTemperatureBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.entity.SceneInfo;
import com.vellenia.m_led.widgets.CustomSeekBarView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ColorTemperatureActivity extends BaseActivity {
    private static final String TAG = "ColorTemperatureActivity";

    private ActivityColorTemperatureBinding mColorTemperatureBinding;

    /**
     * Preset tiles in a fixed order; changeView walks this list so that at most one tile is
     * selected.
     */
    private final List<View> mViewList = new ArrayList<>();

    /**
     * Working values for the screen. In scene modes it comes from the bundle's "data" entry;
     * otherwise it is created in onCreate. Every listener writes into it, and Save stores it.
     */
    private SceneInfo mSceneInfo;

    /**
     * 1 means new scene, 2 means edit scene, and any other value means live control with no Save
     * button.
     */
    private int mType;

    /**
     * True only between the start and the end of a touch on the brightness bar. It gates
     * onProgressChanged, so a setProgress from code neither sends nor overwrites
     * Base.LIGHT_BRIGHTNESS.
     */
    private boolean isTouchScroll;

    private SceneRenameDialog mSceneRenameDialog;

    /**
     * Shared by all three bars, so a send from one bar also holds back the others for 100 ms. Each
     * release resets it to 0, so the next drag sends on its first move.
     */
    private long mLastSendTime;

    /**
     * Kelvin at progress 0, with 100 K per step, so progress 25 gives 5000 K. Each preset below
     * uses progress (kelvin - 2500) / 100 in its click handler; for example, 6300 K gives 38.
     */
    private final int mDefaultTemp = 2500;
    private final int mDefaultFaceShooting = 5000;
    private final int mDefaultDomesticAppliances = 6300;
    private final int mDefaultBeauty = 4500;
    private final int mDefaultDailyEssentials = 5800;
    private final int mDefaultAgricultural = 4900;
    private final int mDefaultClothing = 3300;
    private final int mDefaultCate = 3800;
    private final int mDefaultBijouterie = 5400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColorTemperatureBinding = ActivityColorTemperatureBinding.inflate(getLayoutInflater());
        setContentView(mColorTemperatureBinding.getRoot());
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The launching intent must carry a "bundle" extra; without one, getBundleExtra returns
        // null and this line throws.
        mType = bundle.getInt("type");
        if (mType == 1 || mType == 2) {
            mColorTemperatureBinding.tvSave.setVisibility(View.VISIBLE);
            mSceneInfo = (SceneInfo) bundle.getSerializable("data");
        } else {
            mColorTemperatureBinding.tvSave.setVisibility(View.GONE);
            // 默认亮度
            mSceneInfo = new SceneInfo();
            // Base.LIGHT_BRIGHTNESS is zero-based, so adding 1 gives a percent: the default 49
            // becomes 50%.
            mSceneInfo.setBrightness(Base.LIGHT_BRIGHTNESS + 1);
        }
        mSceneRenameDialog = new SceneRenameDialog(this);
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calling setProgress here triggers onProgressChanged, but isTouchScroll is false, so
        // nothing is sent to the devices. A scene being made or edited keeps its own brightness.
        if (mType != 1 && mType != 2) {
            mColorTemperatureBinding.sbBrightness.setProgress(Base.LIGHT_BRIGHTNESS);
            mColorTemperatureBinding.tvBrightness.setText((Base.LIGHT_BRIGHTNESS + 1) + "%");
        }
    }


    /**
     * Fills the tile list, shows or hides the tint control by product type, and defers filling the
     * bars from mSceneInfo until the first pre-draw.
     */
    private void initView() {
        mViewList.add(mColorTemperatureBinding.clFaceShooting);
        mViewList.add(mColorTemperatureBinding.clDomesticAppliances);
        mViewList.add(mColorTemperatureBinding.clBeauty);
        mViewList.add(mColorTemperatureBinding.clDailyEssentials);
        mViewList.add(mColorTemperatureBinding.clAgricultural);
        mViewList.add(mColorTemperatureBinding.clClothing);
        mViewList.add(mColorTemperatureBinding.clCate);
        mViewList.add(mColorTemperatureBinding.clBijouterie);

        if (SjtyBleDevice.PRODUCT_TYPE == 0) {
            // For product type 0 both tint label and bar are hidden; the other branch makes only
            // the bar visible and leaves the label as the layout set it.
            mColorTemperatureBinding.tvRG.setVisibility(View.GONE);
            mColorTemperatureBinding.csbRG.setVisibility(View.GONE);
        } else {
            mColorTemperatureBinding.csbRG.setVisibility(View.VISIBLE);

        }

        mColorTemperatureBinding.csbColorTemp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this sync run once, on the first frame after
                // layout.
                mColorTemperatureBinding.csbColorTemp.getViewTreeObserver().removeOnPreDrawListener(this);
                // This is the inverse of progress * 100 + mDefaultTemp. The integer division drops
                // remainders, so 5050K gives progress 25.
                int progress = (mSceneInfo.getCct() - mDefaultTemp) / 100;
                mColorTemperatureBinding.csbColorTemp.setProgress(progress);
                mColorTemperatureBinding.csbRG.setProgress(mSceneInfo.getRg());
                // The bar is zero-based, so a stored 50% becomes progress 49.
                mColorTemperatureBinding.sbBrightness.setProgress(mSceneInfo.getBrightness() - 1);
                mColorTemperatureBinding.tvColorTemp.setText(mSceneInfo.getCct() + "K");
                // The tint label shows progress minus 10, so progress 10 reads 0°.
                mColorTemperatureBinding.tvRG.setText((mSceneInfo.getRg() - 10) + "°");
                mColorTemperatureBinding.tvBrightness.setText(mSceneInfo.getBrightness() + "%");
                // Only live mode pushes the starting values to the lights; scene modes just
                // display them.
                if (mType != 1 && mType != 2) {
                    sendColorTemperature(mSceneInfo.getCct(), mSceneInfo.getRg());
                }
                // Returning true lets the pending frame draw.
                return true;
            }
        });
    }


    private void initListener() {
        mColorTemperatureBinding.clBack.setOnClickListener(v -> finish());
        // The new name is set before the insert, so the stored scene carries it. RESULT_OK
        // tells the caller to refresh.
        mSceneRenameDialog.setOnClickListener(new SceneRenameDialog.OnClickListener() {
            @Override
            public void onRename(String name) {
                mSceneInfo.setAlias(name);
                MMLEDRepository.getInstance(App.getInstance()).insert(mSceneInfo);
                Intent intent = new Intent();
                intent.putExtra("test", 5);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });

        mColorTemperatureBinding.csbColorTemp.setProgressChangeListener(new CustomSeekBarView.OnProgressChangeListener() {
            @Override
            public void onChange(int progress) {
                // For example, progress 12 gives 1200 + 2500 = 3700 K. This label uses a lowercase
                // "k", while the preset and pre-draw paths write "K".
                int cct = progress * 100 + mDefaultTemp;
                mSceneInfo.setCct(cct);
                String text = String.format(Locale.getDefault(), "%dk", cct);
                mColorTemperatureBinding.tvColorTemp.setText(text);
                // A move within 100 ms of the last send only updates the label; onStop sends the
                // final value.
                if (System.currentTimeMillis() - mLastSendTime > 100L) {
                    mLastSendTime = System.currentTimeMillis();
                    int rgProgress = mColorTemperatureBinding.csbRG.getProgress();
                    sendColorTemperature(cct, rgProgress);
                }
                // A dragged value no longer matches a chosen preset, so every tile is deselected;
                // changeView also recomputes the scene's kelvin.
                changeView(null);
            }

            @Override
            public void onStop(int progress) {
                // Zeroing the timer lets the next drag send on its first move.
                mLastSendTime = 0;
                int cct = progress * 100 + mDefaultTemp;
                mSceneInfo.setCct(cct);
                String text = String.format(Locale.getDefault(), "%dk", cct);
                mColorTemperatureBinding.tvColorTemp.setText(text);
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                sendColorTemperature(cct, rg);
                // Reselects a tile only when the bar stops exactly on a preset kelvin.
                updateMode(cct);
            }
        });

        mColorTemperatureBinding.csbRG.setProgressChangeListener(new CustomSeekBarView.OnProgressChangeListener() {
            @Override
            public void onChange(int progress) {
                // The tint is stored as raw progress; the label shows progress minus 10, so 15
                // reads "5", with no degree sign, unlike the pre-draw label.
                mSceneInfo.setRg(progress);
                String text = String.format(Locale.getDefault(), "%d", progress - 10);
                mColorTemperatureBinding.tvRG.setText(text);
                if (System.currentTimeMillis() - mLastSendTime > 100L) {
                    mLastSendTime = System.currentTimeMillis();
                    // Kelvin is rebuilt from the colour bar rather than read from mSceneInfo, so
                    // the pair sent matches what the two bars show.
                    int temperature = mColorTemperatureBinding.csbColorTemp.getProgress() * 100 + mDefaultTemp;
                    sendColorTemperature(temperature, progress);
                }
            }

            @Override
            public void onStop(int progress) {
                mLastSendTime = 0;
                mSceneInfo.setRg(progress);
                String text = String.format(Locale.getDefault(), "%d", progress - 10);
                mColorTemperatureBinding.tvRG.setText(text);
                int temperature = mColorTemperatureBinding.csbColorTemp.getProgress() * 100 + mDefaultTemp;
                sendColorTemperature(temperature, progress);
            }
        });


        mColorTemperatureBinding.sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (isTouchScroll) {
                    // The bar is zero-based and devices get a percent, so progress 0 sends 1% and
                    // progress 49 sends 50%.
                    int brightness = progress + 1;
                    Log.e(TAG, "===onProgressChanged: " + brightness);
                    // Writing the shared value lets onStart and later screens start from the last
                    // brightness the user set.
                    Base.LIGHT_BRIGHTNESS = progress;
                    mSceneInfo.setBrightness(brightness);
                    String text = String.format(Locale.getDefault(), "%d%%", brightness);
                    mColorTemperatureBinding.tvBrightness.setText(text);
                    if (System.currentTimeMillis() - mLastSendTime > 100L) {
                        mLastSendTime = System.currentTimeMillis();
                        sendBrightness(brightness);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Opens the window in which onProgressChanged acts on moves.
                isTouchScroll = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is sent without throttling, so the lights end at the value
                // where the finger lifted.
                int progress = seekBar.getProgress();
                if (isTouchScroll) {
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    Base.LIGHT_BRIGHTNESS = progress;
                    mSceneInfo.setBrightness(progress + 1);
                    String text = String.format(Locale.getDefault(), "%d%%", progress + 1);
                    mColorTemperatureBinding.tvBrightness.setText(text);
                    sendBrightness(progress + 1);
                }
            }

        });

        // An unselected tile moves the bar to its preset progress, sets the label and sends the
        // preset kelvin with the current tint. changeView then records that kelvin in the scene,
        // since this setProgress calls no listener. Tapping a tile that is already selected skips
        // the send, and changeView deselects it while the bar stays put.
        mColorTemperatureBinding.clFaceShooting.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clFaceShooting.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(25);
                mColorTemperatureBinding.tvColorTemp.setText("5000K");
                sendColorTemperature(mDefaultFaceShooting, rg);
            }
            changeView(mColorTemperatureBinding.clFaceShooting);
        });


        // Same pattern as the first tile: progress 38 is 6300 K. The tiles below use 20, 33, 24,
        // 8, 13 and 29.
        mColorTemperatureBinding.clDomesticAppliances.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clDomesticAppliances.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(38);
                mColorTemperatureBinding.tvColorTemp.setText("6300K");
                sendColorTemperature(mDefaultDomesticAppliances, rg);

            }
            changeView(mColorTemperatureBinding.clDomesticAppliances);
        });
        mColorTemperatureBinding.clBeauty.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clBeauty.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(20);
                mColorTemperatureBinding.tvColorTemp.setText("4500K");
                sendColorTemperature(mDefaultBeauty, rg);
            }
            changeView(mColorTemperatureBinding.clBeauty);
        });
        mColorTemperatureBinding.clDailyEssentials.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clDailyEssentials.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(33);
                mColorTemperatureBinding.tvColorTemp.setText("5800K");
                sendColorTemperature(mDefaultDailyEssentials, rg);
            }
            changeView(mColorTemperatureBinding.clDailyEssentials);
        });
        mColorTemperatureBinding.clAgricultural.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clAgricultural.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(24);
                mColorTemperatureBinding.tvColorTemp.setText("4900K");
                sendColorTemperature(mDefaultAgricultural, rg);
            }
            changeView(mColorTemperatureBinding.clAgricultural);
        });
        mColorTemperatureBinding.clClothing.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clClothing.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(8);
                mColorTemperatureBinding.tvColorTemp.setText("3300K");
                sendColorTemperature(mDefaultClothing, rg);
            }
            changeView(mColorTemperatureBinding.clClothing);
        });
        mColorTemperatureBinding.clCate.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clCate.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(13);
                mColorTemperatureBinding.tvColorTemp.setText("3800K");
                sendColorTemperature(mDefaultCate, rg);
            }
            changeView(mColorTemperatureBinding.clCate);
        });
        mColorTemperatureBinding.clBijouterie.setOnClickListener(v -> {
            if (!mColorTemperatureBinding.clBijouterie.isSelected()) {
                int rg = mColorTemperatureBinding.csbRG.getProgress();
                mColorTemperatureBinding.csbColorTemp.setProgress(29);
                mColorTemperatureBinding.tvColorTemp.setText("5400K");
                sendColorTemperature(mDefaultBijouterie, rg);
            }
            changeView(mColorTemperatureBinding.clBijouterie);
        });
        // In mode 1 the naming dialog opens, and the insert happens in onRename. In mode 2 the
        // scene is updated in place and the screen closes with RESULT_OK. In other modes the
        // button is hidden.
        mColorTemperatureBinding.tvSave.setOnClickListener(v -> {
            if (mType == 1) {
                mSceneRenameDialog.setTitle(getResources().getString(R.string.new_scene));
                mSceneRenameDialog.show();
            } else if (mType == 2) {
                MMLEDRepository.getInstance(App.getInstance()).update(mSceneInfo);
                Intent intent = new Intent();
                intent.putExtra("test", 5);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Needs an exact match: 5000 K selects the face shooting tile, and any kelvin between presets,
     * such as 5100, clears every tile.
     */
    private void updateMode(int cct) {
        if (cct == mDefaultFaceShooting) {
            changeView(mColorTemperatureBinding.clFaceShooting);
        } else if (cct == mDefaultDomesticAppliances) {
            changeView(mColorTemperatureBinding.clDomesticAppliances);
        } else if (cct == mDefaultBeauty) {
            changeView(mColorTemperatureBinding.clBeauty);
        } else if (cct == mDefaultDailyEssentials) {
            changeView(mColorTemperatureBinding.clDailyEssentials);
        } else if (cct == mDefaultAgricultural) {
            changeView(mColorTemperatureBinding.clAgricultural);
        } else if (cct == mDefaultClothing) {
            changeView(mColorTemperatureBinding.clClothing);
        } else if (cct == mDefaultCate) {
            changeView(mColorTemperatureBinding.clCate);
        } else if (cct == mDefaultBijouterie) {
            changeView(mColorTemperatureBinding.clBijouterie);
        } else {
            changeView(null);
        }
    }


    /**
     * Sends to each connected device whose isSelect is true, with no callback. This casts each
     * connected device to SjtyBleDevice, and a null or empty collection sends nothing.
     */
    private void sendColorTemperature(int cct, int rg) {
        Collection<BaseDevice> deviceList = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (deviceList != null && deviceList.size() > 0) {
            for (BaseDevice device : deviceList) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) device;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.setColorTemperature(cct, rg, null);
                }
            }
        }
    }

    /**
     * Uses the same device filtering as sendColorTemperature; the value is a percent, from 1
     * upward.
     */
    private void sendBrightness(int brightness) {
        Log.e(TAG, "===sendBrightness: " + brightness);
        Collection<BaseDevice> deviceList = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (deviceList != null && deviceList.size() > 0) {
            for (BaseDevice device : deviceList) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) device;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.setLightBrightness(brightness, null);
                }
            }
        }
    }


    /**
     * Called with null, it clears every tile. Called with a tile, it toggles that tile and clears
     * the others, so tapping the selected tile leaves none selected.
     */
    public void changeView(View view) {
        // Presets move the bar with setProgress, which calls no listener: keep the scene's kelvin.
        mSceneInfo.setCct(mColorTemperatureBinding.csbColorTemp.getProgress() * 100 + mDefaultTemp);
        if (view == null) {
            for (View v : mViewList) {
                v.setSelected(false);
            }
        } else {
            for (View v : mViewList) {
                if (view == v) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }
                } else {
                    v.setSelected(false);
                }
            }
        }
    }


}
