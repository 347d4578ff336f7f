/*
 * Drives a microphone-reactive screen: once RECORD_AUDIO is granted, a SoundRecordThread reports
 * volume readings to mSoundRecordCallback, which maps each reading to a 0..100 level, animates
 * swvMic with it and sends it to each selected connected device. A main-looper Handler redraws
 * swvMic from mRecordRhythm every 20 ms while ivPlayerOrPause is selected, so the button's
 * selected state both shows and controls that loop. The play button starts or stops the thread.
 * onDestroy stops it and, 500 ms later, sends a forced zero level to devices if recording was ever
 * started.
 */
package com.vellenia.m_led.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vellenia.audiolibrary.mediaplayer.SoundRecordThread;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivityMicrophoneBinding;
import com.vellenia.m_led.utils.ToastUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MicrophoneActivity extends BaseActivity {

    /**
     * Volume span above the 28 floor that maps onto the full output range, so a volume of 28 + 40
     * = 68 or more yields the maximum 128.
     */
    private static final float VOLUME_MAX_VALUE = 40f;
    private static final float VOLUME_MAX_OUT_VALUE = 128f; // 输出幅度范围（0至MAX）
    private static final String TAG = "MicrophoneActivity";

    private ActivityMicrophoneBinding mMicrophoneBinding;

    private String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};

    private SoundRecordThread mSoundRecordThread;

    /**
     * Set true whenever the recording thread is started and never cleared here; onDestroy uses it
     * to decide whether devices need a final stop.
     */
    private boolean isSendStopRhythm;
    /**
     * Latest level as a 0..1 fraction (rhythm / 100f), written by the callback and read by each
     * redraw tick.
     */
    private float mRecordRhythm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMicrophoneBinding = ActivityMicrophoneBinding.inflate(getLayoutInflater());
        setContentView(mMicrophoneBinding.getRoot());

        initView();
        initListener();
    }

    private void initView() {
        // With permission already held, recording begins at the next pre-draw; otherwise it starts
        // only if every requested permission is granted, and a denial just shows a toast.
        if (XXPermissions.isGranted(this, PERMISSIONS)) {
            startRecord();
        } else {
            XXPermissions.with(this).permission(PERMISSIONS).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {

                    if (allGranted) {
                        startRecord();
                    } else {
                        ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                }
            });
        }
    }

    private void startRecord() {
        mMicrophoneBinding.swvMic.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Pre-draw listeners fire before every frame, so removing it first makes this
                // start-up run once, after swvMic has been laid out.
                mMicrophoneBinding.swvMic.getViewTreeObserver().removeOnPreDrawListener(this);
                mMicrophoneBinding.swvMic.setStartRhythm(true);
                mMicrophoneBinding.ivPlayerOrPause.setSelected(true);

                startRecordAnalysis();
                return true;
            }
        });
    }

    private void initListener() {
        mMicrophoneBinding.clBack.setOnClickListener(v -> finish());
        mMicrophoneBinding.ivPlayerOrPause.setOnClickListener(v -> {
            boolean hasPermission = XXPermissions.isGranted(MicrophoneActivity.this, PERMISSIONS);
            if (hasPermission) {
                // The selected state is the play flag: a tap while selected stops the thread and
                // clears the flag, which also ends the 20 ms redraw loop; any other tap restarts
                // both.
                if (mMicrophoneBinding.ivPlayerOrPause.isSelected()) {
                    mMicrophoneBinding.ivPlayerOrPause.setSelected(false);
                    stopRecordAnalysis();
                    mMicrophoneBinding.swvMic.setStartRhythm(false);
                } else {
                    mMicrophoneBinding.swvMic.setStartRhythm(true);
                    mMicrophoneBinding.ivPlayerOrPause.setSelected(true);
                    startRecordAnalysis();
                }

            } else {
                ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecordAnalysis();
        // Ends the 20 ms redraw loop, which runs while the button is selected.
        mMicrophoneBinding.ivPlayerOrPause.setSelected(false);
        // Drops any queued redraw so no further 20 ms tick runs from this point.
        mHandler.removeMessages(TOKEN_RECORD);
        mMicrophoneBinding.ivPlayerOrPause.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Half a second later, sends level 0 with forceStop 1 to selected devices, but
                // only if recording was started during this activity.
                if (isSendStopRhythm) {
                    sendRhythm(0, 1);
                }
            }
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
    }


    private final int TOKEN_RECORD = 20;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Each tick redraws with the latest mRecordRhythm and re-posts itself 20 ms later
            // while the button stays selected, giving about 50 redraws a second.
            if (msg.what == TOKEN_RECORD) {
                mMicrophoneBinding.swvMic.updateWithLevel(mRecordRhythm);
                if (mMicrophoneBinding.ivPlayerOrPause.isSelected()) {
                    mHandler.sendEmptyMessageDelayed(TOKEN_RECORD, 20);
                } else {
                    mHandler.removeMessages(TOKEN_RECORD);
                }
            }
        }
    };

    public void startRecordAnalysis() {
        if (XXPermissions.isGranted(this, PERMISSIONS)) {
            // The thread is created lazily and reused; it receives mHandler and the callback that
            // turns each volume reading into a level.
            if (mSoundRecordThread == null) {
                mSoundRecordThread = new SoundRecordThread(mHandler, mSoundRecordCallback);
            }

            if (!mSoundRecordThread.isAlive()) {
                isSendStopRhythm = true;
                mSoundRecordThread.start();
            }
        } else {
            // Same start path as above, run after the permission dialog if every permission was
            // granted.
            XXPermissions.with(this).permission(PERMISSIONS).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {

                    if (allGranted) {
                        if (mSoundRecordThread == null) {
                            mSoundRecordThread = new SoundRecordThread(mHandler, mSoundRecordCallback);
                        }

                        if (!mSoundRecordThread.isAlive()) {
                            isSendStopRhythm = true;
                            mSoundRecordThread.start();
                        }
                    } else {
                        ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                }
            });
        }
    }

    /**
     * Pushes one level to devices: rhythm is 0..100, and forceStop is 0 for live updates and 1 for
     * the final stop from onDestroy. A null or empty collection sends nothing.
     */
    private void sendRhythm(int rhythm, int forceStop) {
        Collection<BaseDevice> devices = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (devices != null && devices.size() > 0) {
            Iterator<BaseDevice> iterator = devices.iterator();
            while (iterator.hasNext()) {
                // Each connected device is cast to SjtyBleDevice, and only those whose isSelect()
                // returns true receive the level.
                SjtyBleDevice device = (SjtyBleDevice) iterator.next();
                if (device.isSelect()) {
                    device.setRhythm(rhythm, forceStop, null);
                }
            }
        }
    }

    public void stopRecordAnalysis() {
        if (mSoundRecordThread != null) {
            mSoundRecordThread.stopRecord();
            mSoundRecordThread.interrupt();
            // Clearing the reference makes the next start build a new thread, since a Java Thread
            // can be started only once.
            mSoundRecordThread = null;
        }
    }

    /**
     * gain is the amount taken off non-rising levels and lastValue the previous raw level; both
     * start at 30, so a first reading below 30 is reduced by 40 and a reading of exactly 30 by 35.
     */
    private int gain = 30;
    private int lastValue = 30;

    // Rising levels are passed through directly; falling or steady levels decay by a growing gain.
    private final SoundRecordThread.SoundRecordCallback mSoundRecordCallback = new SoundRecordThread.SoundRecordCallback() {
        @Override
        public void callback(double volume) {
            float deepTreatment = deepTreatment(volume);
            // Scales 0..128 to 0..100 and truncates, so deepTreatment 64 gives rhythm 50.
            int rhythm = (int) ((deepTreatment / VOLUME_MAX_OUT_VALUE) * 100);
            Log.e(TAG, "===callback:手机麦:rhy: " + rhythm + " deepTreatment: " + deepTreatment);
            // A rise is sent unchanged and resets gain to 10, so the next drop starts decaying by
            // 20.
            if (rhythm > lastValue) {
                gain = 10;
                // Because lastValue is never negative, this branch meets a value of at most 1 only
                // on a rise to exactly 1, which is sent as 0 and stored as lastValue 0.
                if (rhythm <= 1) {
                    rhythm = 0;
                }
                lastValue = rhythm;
                mRecordRhythm = rhythm / 100f;
                mHandler.removeMessages(TOKEN_RECORD);
                mMicrophoneBinding.swvMic.updateWithLevel(mRecordRhythm);
                mHandler.sendEmptyMessageDelayed(TOKEN_RECORD, 20);
                sendRhythm(rhythm, 0);
            } else {
                if (rhythm < lastValue) {
                    gain += 10;
                } else {
                    gain += 5;
                }
                lastValue = rhythm;
                // lastValue keeps the raw reading while the sent level has gain taken off: with
                // lastValue 50 and gain 10, a reading of 40 sets gain to 20 and sends 20, then a
                // second 40 sets gain to 25 and sends 15; results below 0 are clamped to 0.
                rhythm = rhythm - gain;
                if (rhythm <= 0) {
                    rhythm = 0;
                }
                mRecordRhythm = rhythm / 100f;
                // Removing TOKEN_RECORD before re-posting it keeps a single redraw pending, so one
                // 20 ms refresh loop runs rather than several.
                mHandler.removeMessages(TOKEN_RECORD);
                mMicrophoneBinding.swvMic.updateWithLevel(mRecordRhythm);
                mHandler.sendEmptyMessageDelayed(TOKEN_RECORD, 20);
                sendRhythm(rhythm, 0);
            }
        }

        @Override
        public void callbackBytes(short[] buffer) {

        }
    };

    // Maps the volume above 28 onto the range 0..VOLUME_MAX_OUT_VALUE.
    private float deepTreatment(double volume) {
        // Example: volume 48 gives in = 20 and out = 20 / 40 * 128 = 64; a volume of 28 or less
        // gives 0, and 68 or more is capped at 128.
        float in = (float) (volume - 28.0);
        if (in < 0) {
            in = 0;
        }
        float out = in / VOLUME_MAX_VALUE * VOLUME_MAX_OUT_VALUE;
        if (out > VOLUME_MAX_OUT_VALUE) {
            out = VOLUME_MAX_OUT_VALUE;
        }
        Log.i("SoundRecordThread", "最终输出：" + out + ",最大可输出值：" + VOLUME_MAX_OUT_VALUE);
        return out;
    }
}
