/*
 * Lists the device's music, plays it through the shared AudioController, and while playing turns a
 * bound analysis service's waveform readings into rhythm levels sent over BLE to the selected
 * connected devices. onCreate registers the player callback and binds and starts the service; the
 * binder's arrival attaches the waveform listener and starts analysis. Each onStart checks
 * permissions, then loadingMusic scans on a worker thread or reuses the shared list and starts
 * playback. The buttons, list taps and seek bar drive the controller, and the callback helper
 * mirrors its state back into the views. onDestroy pauses, stops analysis, unbinds, releases the
 * controller and later sends devices a forced stop.
 */
package com.vellenia.m_led.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallbackHelper;
import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.service.MusicAnalysisService;
import com.vellenia.audiolibrary.mediaplayer.service.MusicAnalysisService.AnalysisBinder;
import com.vellenia.audiolibrary.mediaplayer.utils.TimeUtils;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivityMusicBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.ui.adapter.MusicAdapter;
import com.vellenia.m_led.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MusicActivity extends BaseActivity {

    private static final String TAG = "MusicActivity";
    private ActivityMusicBinding mMusicBinding;

    /**
     * All three must be granted before music loads; RECORD_AUDIO is checked again on its own in
     * startRhythm before analysis may start.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private MusicAdapter mMusicAdapter;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress that
     * audioProgress sets in code never seeks playback.
     */
    private boolean isTouchScroll;

    private AnalysisBinder mAnalysisBinder; //音乐分析服务绑定
    /**
     * Guards startRhythm, which is called from many handlers, so analysis starts once until
     * stopRhythm clears it.
     */
    private boolean isRhythm;
    /**
     * Set when analysis first starts and not cleared anywhere here, so onDestroy sends the device
     * stop only if rhythm ever ran.
     */
    private boolean isSendStopRhythm;
    /**
     * Keeps the binder and attaches the waveform listener before starting analysis, so the first
     * readings already reach devices; the disconnect callbacks only log and leave mAnalysisBinder
     * as it was.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "===onServiceConnected: ");
            mAnalysisBinder = (AnalysisBinder)service;
            setAnalysisBinderListener(mAnalysisBinder);
            // Covers play actions taken before the binder arrived, whose startRhythm calls
            // returned early while mAnalysisBinder was null.
            startRhythm();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "===onServiceDisconnected: ");

        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.e(TAG, "===onBindingDied: ");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.e(TAG, "===onNullBinding: ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMusicBinding = ActivityMusicBinding.inflate(getLayoutInflater());
        setContentView(mMusicBinding.getRoot());
        // Registered after the binding is inflated, because the callback writes into its views.
        AudioController.getInstance(App.getInstance()).addAudioCallback(mAudioCallbackHelper);
        // bindService connects asynchronously through mServiceConnection; the same intent is also
        // started so the service runs apart from the binding.
        bindAndStartAnalysisService(mServiceConnection);
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so loadingMusic must cope with being called
        // repeatedly.
        if (XXPermissions.isGranted(this, PERMISSIONS)) {
            loadingMusic();
        } else {
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                loadingMusic();
                            } else {
                                // Partial grant: at least one permission was refused, so nothing
                                // loads.
                                ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback and analysis stop while the binder is still held, then the service is unbound;
        // the callback is removed before the controller is released.
        stopMusic();
        stopRhythm();
        unbindAndStopAnalysisService(mServiceConnection);
        AudioController.getInstance(App.getInstance()).removeAudioCallback(mAudioCallbackHelper);
        AudioController.getInstance(App.getInstance()).release();
        // After 500 ms, selected devices get level 0 with forceStop 1 through sendRhythm.
        mMusicBinding.ivPlayerOrPause.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSendStopRhythm) {
                    sendRhythm(0,1);
                }
            }
        },500);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The adapter holds the static shared list itself, so entries added later by loadingMusic
        // appear after notifyDataSetChanged.
        mMusicAdapter = new MusicAdapter(this, Base.mMusicList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mMusicBinding.rcvMusicList.setLayoutManager(linearLayoutManager);
        mMusicBinding.rcvMusicList.setAdapter(mMusicAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mMusicAdapter.setOnItemClickListener(new MusicAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                startRhythm();
                mMusicAdapter.setSelectPosition(position);
                // The row position is used directly as the queue index, so the list and the
                // controller queue must keep the same order.
                AudioController.getInstance(App.getInstance()).setPlayIndex(position);
                mMusicBinding.rcvMusicList.smoothScrollToPosition(position);
            }
        });
        mMusicBinding.clBack.setOnClickListener(v -> {
            finish();
        });
        mMusicBinding.ivUp.setOnClickListener(v -> {//上一首
            // An empty queue means nothing is loaded, so previous, next and play do nothing.
            if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0) return;
            AudioController.getInstance(App.getInstance()).previous();
            // getPlayIndex already reflects the track chosen by previous(), so the list scrolls to
            // the new track.
            mMusicBinding.rcvMusicList.smoothScrollToPosition(AudioController.getInstance(App.getInstance()).getPlayIndex());
            startRhythm();
        });
        mMusicBinding.ivPlayerOrPause.setOnClickListener(v -> {
            if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0) return;
            // Playing pauses and stops analysis; paused resumes; idle or any other state calls
            // play; each start path also calls startRhythm.
            if (AudioController.getInstance(App.getInstance()).isStartState()) {//暂停
                AudioController.getInstance(App.getInstance()).pause();
                stopMusic();
                stopRhythm();
            } else if (AudioController.getInstance(App.getInstance()).isPauseState()) {
                AudioController.getInstance(App.getInstance()).resume();//暂停后重新开始
                startRhythm();
            } else if (AudioController.getInstance(App.getInstance()).isIdleState()) {
                AudioController.getInstance(App.getInstance()).play();//开始 不播放后点击播放
                startRhythm();
            } else {
                AudioController.getInstance(App.getInstance()).play();//第一首音乐
                startRhythm();
            }
        });
        mMusicBinding.ivNext.setOnClickListener(v -> {//下一首
            if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0) return;
            AudioController.getInstance(App.getInstance()).next();
            mMusicBinding.rcvMusicList.smoothScrollToPosition(AudioController.getInstance(App.getInstance()).getPlayIndex());
            startRhythm();
        });
        mMusicBinding.sbMusicTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from audioProgress also fires this method, so only a user drag may
                // seek.
                if (isTouchScroll) {
                    if (AudioController.getInstance(App.getInstance()).getQueue().size() > 0) {
                        mMusicBinding.tvCurrentTime.setText(TimeUtils.formatTime(progress));
                        AudioController.getInstance(App.getInstance()).seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The release position is applied once more, so the final drag point is what
                // plays.
                int progress = seekBar.getProgress();
                if (isTouchScroll) {
                    isTouchScroll = false;
                    if (AudioController.getInstance(App.getInstance()).getQueue().size() > 0) {
                        mMusicBinding.tvCurrentTime.setText(TimeUtils.formatTime(progress));
                        AudioController.getInstance(App.getInstance()).seekTo(progress);
                    }
                }
            }
        });
    }

    /**
     * The controller calls these as playback changes; the play button's selected state shows
     * playing versus paused.
     */
    private final AudioCallbackHelper mAudioCallbackHelper = new AudioCallbackHelper() {
        @Override
        public void audioPause() {
            super.audioPause();
            mMusicBinding.ivPlayerOrPause.setSelected(false);
        }

        @Override
        public void audioLoaded(Music music) {
            super.audioLoaded(music);
            mMusicBinding.sbMusicTime.setProgress(0);
            try {
                // Title is name, "-", then the author, or the unknown string when the album is
                // empty or the author is "<unknown>"; name "Song", empty album, author "Bob" gives
                // "Song-" plus the unknown string.
                mMusicBinding.tvSing.setText(music.getName() + "-" + (TextUtils.isEmpty(music.getAlbum()) ? getResources().getString(R.string.unknown) : music.getAuthor().equals("<unknown>") ? getResources().getString(R.string.unknown) : music.getAuthor()));
                int playIndex = AudioController.getInstance(App.getInstance()).getPlayIndex();
                mMusicAdapter.setSelectPosition(playIndex);
                mMusicBinding.rcvMusicList.smoothScrollToPosition(playIndex);
            } catch (Exception e) {

            }
        }

        @Override
        public void audioStart() {
            super.audioStart();
            mMusicBinding.ivPlayerOrPause.setSelected(true);
        }

        @Override
        public void audioProgress(AudioPlayer.Status status, int current, int total) {
            super.audioProgress(status, current, total);
            // Inconsistent readings are dropped, e.g. current 5000 with total 4000, or current -1.
            if (current > total || current < 0) return;
            mMusicBinding.tvTotalTime.setText(TimeUtils.formatTime(total));
            mMusicBinding.tvCurrentTime.setText(TimeUtils.formatTime(current));
            // The max is set before the progress because a seek bar clamps progress to its current
            // max.
            mMusicBinding.sbMusicTime.setMax(total);
            mMusicBinding.sbMusicTime.setProgress(current);
        }
    };

    /**
     * 绑定并开启音乐分析服务
     */
    public void bindAndStartAnalysisService(ServiceConnection serviceConnection) {
        Intent intent = new Intent(this, MusicAnalysisService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        startService(intent);
    }

    /**
     * 解除绑定并停止音乐分析服务
     */
    public void unbindAndStopAnalysisService(ServiceConnection serviceConnection) {
        unbindService(serviceConnection);
        stopService(new Intent(this, MusicAnalysisService.class));
    }

    /**
     * Kept across readings: gain is the amount subtracted from falling or steady levels, lastValue
     * the previous unreduced level.
     */
    int gain = 30;
    int lastValue = 30;
    private void setAnalysisBinderListener(AnalysisBinder analysisBinder) {
        analysisBinder.setOnWaveFormDataCaptureListener(new MusicAnalysisService.OnWaveFormDataCaptureListener() {
            @Override
            public void onMusicWaveFormDataCapture(float rms) {
                // Scales the reading, e.g. rms 64.0 gives 64*100/128 = 50.
                int rhythm = (int) (rms * 100  / 128);
                Log.e(TAG, "===onMusicWaveFormDataCapture: " + rms + " rhythm: " + rhythm);
                // Trace from lastValue 30 with levels 50, 40, 40: rising sends 50 with gain 10;
                // falling makes gain 20 and sends 20; steady makes gain 25 and sends 15.
                if (rhythm > lastValue) {
                    gain = 10;
                    // On a rise, a level of 1 or less is sent as 0.
                    rhythm = rhythm > 1 ? rhythm : 0;
                    lastValue = rhythm;
                    sendRhythm(rhythm,0);
                } else if (rhythm < lastValue) {
                    gain += 10;
                    // lastValue stores the level before gain is subtracted, so the next comparison
                    // uses the measured value.
                    lastValue = rhythm;
                    rhythm = (rhythm - gain) <= 0 ? 0 : (rhythm - gain);
                    sendRhythm(rhythm,0);
                } else {
                    gain += 5;
                    rhythm = (rhythm - gain) <= 0 ? 0 : (rhythm - gain);
                    sendRhythm(rhythm,0);
                }
            }
        });
    }

    /**
     * 开始律动
     */
    public void startRhythm() {
        Log.e(TAG, "===startRhythm: " + (mAnalysisBinder == null) );
        // Analysis needs a connected binder and RECORD_AUDIO, and must not already be running.
        if (mAnalysisBinder != null && XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO) && !isRhythm) {
            isRhythm = true;
            isSendStopRhythm = true;
            mAnalysisBinder.startAnalysis(0,true,false);
        }
    }

    /**
     * 停止律动
     */
    public void stopRhythm() {
        // Does nothing before the binder arrives or when analysis is not running; no level is sent
        // to devices here.
        if (mAnalysisBinder != null && isRhythm) {
            isRhythm = false;
            mAnalysisBinder.stopAnalysis();
        }
    }

    /**
     * 停止音乐播放
     */
    public void stopMusic() {
        // Pauses only while playing, so calling it in any other state changes nothing.
        if (AudioController.getInstance(App.getInstance()).getQueue().size() == 0) return;
        if (AudioController.getInstance(App.getInstance()).isStartState()) {
            AudioController.getInstance(App.getInstance()).pause();
        }
    }

    /**
     * 发送律动
     * @param rhythm 律动进度
     */
    private void sendRhythm(int rhythm, int forceStop){
        // Each connected device is cast to SjtyBleDevice, so the bus must hold only that type
        // here; only devices marked selected receive the level.
        Collection<BaseDevice> connectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (connectDevice != null && connectDevice.size() > 0){
            for (BaseDevice baseDevice :connectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice)baseDevice;
                if (sjtyBleDevice.isSelect()) {
                    // forceStop is 0 for live levels and 1 only from the onDestroy stop.
                    sjtyBleDevice.setRhythm(rhythm,forceStop,null);
                }
            }
        }
    }


    /**
     * 加载音乐
     */
    protected void loadingMusic() {
        // The shared list being empty means no scan has filled it yet; the scan runs off the UI
        // thread.
        if (Base.mMusicList.size() <= 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Music> musicArrayList = AudioController.getInstance(App.getInstance()).loadMusic();
                    if (musicArrayList != null && musicArrayList.size() > 0) {
                        for (Music item :musicArrayList) {
                            // Drops the extension after the last dot: "a.b.mp3" becomes "a.b"; a
                            // name with no dot is kept.
                            int index = item.getName().lastIndexOf(".");
                            if (index >= 0) {
                                item.setName(item.getName().substring(0,index));
                            }
                        }
                        try {
                            // Views, the shared list and the controller are touched only on the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A screen left before the scan ended starts no playback;
                                    // the next visit scans again.
                                    if (isDestroyed()) return;
                                    // The adapter holds this same list, so it changes on the UI
                                    // thread, before the refresh.
                                    Base.mMusicList.addAll(musicArrayList);
                                    // The first scanned track fills the title and total time
                                    // before any playback callback arrives.
                                    Music music = musicArrayList.get(0);
                                    mMusicBinding.tvSing.setText(music.getName() + "-" + (TextUtils.isEmpty(music.getAlbum()) || music.getAuthor().equals("<unknown>") ? getResources().getString(R.string.unknown) : music.getAuthor()));
                                    mMusicBinding.tvTotalTime.setText(TimeUtils.formatTime(Long.parseLong(music.getTotalTime())));
                                    if (mMusicAdapter != null) mMusicAdapter.notifyDataSetChanged();
                                    // Same state dispatch as the play button, without the pause
                                    // branch.
                                    if (AudioController.getInstance(App.getInstance()).isPauseState()) {
                                        AudioController.getInstance(App.getInstance()).resume();//暂停后重新开始
                                        startRhythm();
                                    } else if (AudioController.getInstance(App.getInstance()).isIdleState()) {
                                        AudioController.getInstance(App.getInstance()).play();//开始 不播放后点击播放
                                        startRhythm();
                                    } else {
                                        AudioController.getInstance(App.getInstance()).play();//第一首音乐
                                        startRhythm();
                                    }
                                }
                            });
                        } catch (Exception e) { }
                    }
                }
            }).start();
        } else {
            try {
                // With the list already loaded, the queue is rebuilt only when the controller's
                // queue is empty; otherwise current playback continues untouched.
                if (AudioController.getInstance(App.getInstance()).getQueue().size() <= 0) {
                    if (Base.mMusicList.size() > 0) {
                        // Queue starts at index 0; the cast requires Base.mMusicList to be an
                        // ArrayList.
                        AudioController.getInstance(App.getInstance()).setQueue((ArrayList<Music>) Base.mMusicList, 0);
                        Music music = Base.mMusicList.get(0);
                        mMusicBinding.tvSing.setText(music.getName() + "-" + (TextUtils.isEmpty(music.getAlbum()) ? getResources().getString(R.string.unknown) : music.getAuthor().equals("<unknown>") ? getResources().getString(R.string.unknown) : music.getAuthor()));
                        mMusicBinding.tvTotalTime.setText(TimeUtils.formatTime(Long.parseLong(music.getTotalTime())));
                        if (AudioController.getInstance(App.getInstance()).isPauseState()) {
                            AudioController.getInstance(App.getInstance()).resume();//暂停后重新开始
                            startRhythm();
                        } else if (AudioController.getInstance(App.getInstance()).isIdleState()) {
                            AudioController.getInstance(App.getInstance()).play();//开始 不播放后点击播放
                            startRhythm();
                        } else {
                            AudioController.getInstance(App.getInstance()).play();//第一首音乐
                            startRhythm();
                        }
                    }
                }
            } catch (Exception e) { }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
