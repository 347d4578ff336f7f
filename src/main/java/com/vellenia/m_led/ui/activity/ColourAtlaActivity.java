/*
 * Shows two filter catalogue tabs (Rosco first, LEE second) and a brightness slider that writes
 * the shared Base.LIGHT_BRIGHTNESS and sends it to each connected device marked selected. The
 * fragments are built once in initView and held in mFragmentList in tab order. An offscreen limit
 * equal to the fragment count keeps both pages alive. During a drag, brightness sends are
 * throttled to one per 100 ms, and the release value is sent unthrottled. On destroy, the
 * selection flags on the shared Rosco and LEE lists are reset.
 */
package com.vellenia.m_led.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivityColourAtlaBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.entity.ColourAtlaInfo;
import com.vellenia.m_led.ui.adapter.BaseFragmentPagerAdapter;
import com.vellenia.m_led.ui.fragment.LEEFragment;
import com.vellenia.m_led.ui.fragment.RoscoFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 色彩图谱
 */
public class ColourAtlaActivity extends BaseActivity {
    private static final String TAG = "ColourAtlaActivity";
    private ActivityColourAtlaBinding mAtlaBinding;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private String[] mTitles;
    private final List<Fragment> mFragmentList = new ArrayList<>();
    public LEEFragment mLEEFragment;
    public RoscoFragment mRoscoFragment;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. Because of this, the
     * setProgress call in onStart updates nothing and sends nothing through the listener.
     */
    private boolean isTouchScroll;
    /**
     * A value of 0 means the next progress change is sent at once, because the elapsed time then
     * far exceeds 100 ms.
     */
    private long mLastSendTime;//上一次发送亮度的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAtlaBinding = ActivityColourAtlaBinding.inflate(getLayoutInflater());
        setContentView(mAtlaBinding.getRoot());
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Slider progress is 0-based while the displayed percent is progress + 1. For example, a
        // stored 49 shows "50%". This runs on every start, so a brightness changed on another
        // screen is shown here.
        mAtlaBinding.sbBrightness.setProgress(Base.LIGHT_BRIGHTNESS);
        mAtlaBinding.tvBrightness.setText(getResources().getString(R.string.brightness) + " "+(Base.LIGHT_BRIGHTNESS+1)+"%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Rosco list returns to its default selection: index 0 selected, all others cleared.
        // An empty list is skipped.
        if (Base.mRoscoList.size() > 0) {
            for (int i = 0; i < Base.mRoscoList.size(); i++) {
                if (i == 0) {
                    Base.mRoscoList.get(i).setSelect(true);
                } else {
                    Base.mRoscoList.get(i).setSelect(false);
                }
            }
        }
        // No LEE entry stays selected after leaving this screen.
        for (ColourAtlaInfo info : Base.mLeeList) {
            info.setSelect(false);
        }
    }

    private void initView() {
        mTitles = new String[]{"ROSCO", "LEE"};

        mLEEFragment = LEEFragment.newInstance();
        mRoscoFragment = RoscoFragment.newInstance();
        // The order of these adds sets the page order and must match mTitles, which is {"ROSCO",
        // "LEE"}.
        mFragmentList.add(mRoscoFragment);
        mFragmentList.add(mLEEFragment);
        mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), BaseFragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList);
        mAtlaBinding.vpPager.setAdapter(mPagerAdapter);
        mAtlaBinding.vpPager.setNoScroll(true);
        mAtlaBinding.vpPager.setScrollAnimation(false);
        mAtlaBinding.stlTab.setViewPager(mAtlaBinding.vpPager, mTitles);
        // The limit equals the fragment count (2), so neither page is torn down when tabs switch.
        mAtlaBinding.vpPager.setOffscreenPageLimit(mFragmentList.size());
    }

    public void initListener() {
        //返回
        mAtlaBinding.clBack.setOnClickListener(v -> finish());

        mAtlaBinding.sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The device value is 1-based, so progress 0 sends 1 and is shown as "1%".
                int value = progress + 1;
                if (isTouchScroll) {
                    Log.e(TAG, "===onProgressChanged: " + value);
                    Base.LIGHT_BRIGHTNESS = progress;
                    mAtlaBinding.tvBrightness.setText(getResources().getString(R.string.brightness) + " "+value+"%");
                    // Throttle trace: with the last send at 1000 ms, a change at 1050 is skipped
                    // (50 is not over 100) and a change at 1120 is sent. Skipped values are
                    // dropped, which is why release always sends the final value.
                    if (System.currentTimeMillis() - mLastSendTime > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        //发送亮度
                        sendBrightness(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (isTouchScroll) {
                    // Clearing the clock lets the first change of the next drag go out
                    // immediately.
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    Base.LIGHT_BRIGHTNESS = progress;
                    int value = progress + 1;
                    mAtlaBinding.tvBrightness.setText(getResources().getString(R.string.brightness) + " "+value+"%");
                    //发送亮度
                    sendBrightness(value);
                }
            }
        });
    }

    /**
     * Walks every connected device, casts it to SjtyBleDevice, and sends only to those whose
     * isSelect() is true. A null or empty collection sends nothing.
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
}
