// Stand-in for com.vellenia.audiolibrary (outside code that cannot be had): a queue player over
// MediaPlayer for the device's music in MediaStore. loadMusic() is called on a worker thread
// (MusicActivity.loadingMusic), the rest on the main thread; events reach the callbacks there.
package com.vellenia.audiolibrary.mediaplayer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer.Status;
import com.vellenia.audiolibrary.mediaplayer.events.AudioCallbackHelper;
import com.vellenia.audiolibrary.mediaplayer.model.Music;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioController {

    private static final String TAG = "AudioController";
    private static final int PROGRESS_INTERVAL = 500;
    private static AudioController sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AudioCallbackHelper> mCallbacks = new CopyOnWriteArrayList<>();
    private ArrayList<Music> mQueue = new ArrayList<>();
    private int mPlayIndex;
    private MediaPlayer mPlayer;
    private Status mStatus = Status.IDLE;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            for (AudioCallbackHelper c : mCallbacks) c.audioProgress(mStatus, mPlayer.getCurrentPosition(), mPlayer.getDuration());
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private AudioController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AudioController getInstance(Context context) {
        if (sInstance == null) sInstance = new AudioController(context);
        return sInstance;
    }

    public void addAudioCallback(AudioCallbackHelper callback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void removeAudioCallback(AudioCallbackHelper callback) {
        mCallbacks.remove(callback);
    }

    /** Reads the device's music (name with extension, artist, album, duration in ms) and makes it the queue. */
    public ArrayList<Music> loadMusic() {
        ArrayList<Music> list = new ArrayList<>();
        Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION};
        try (Cursor c = mContext.getContentResolver().query(table, columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null)) {
            while (c != null && c.moveToNext()) {
                list.add(new Music(c.getString(1), c.getString(2), c.getString(3), String.valueOf(c.getLong(4)),
                        ContentUris.withAppendedId(table, c.getLong(0))));
            }
        }
        setQueue(list, 0);
        return list;
    }

    public void setQueue(ArrayList<Music> queue, int index) {
        mQueue = new ArrayList<>(queue);
        mPlayIndex = index;
    }

    public ArrayList<Music> getQueue() {
        return mQueue;
    }

    /** Plays the track at index. */
    public void setPlayIndex(int index) {
        if (index < 0 || index >= mQueue.size()) return;
        mPlayIndex = index;
        play();
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    /** Plays the current track from its start. */
    public void play() {
        if (mQueue.isEmpty()) return;
        mHandler.removeCallbacks(mProgress);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(mp -> next());
        }
        Music music = mQueue.get(mPlayIndex);
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mContext, music.getUri());
            mPlayer.prepare();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + music.getUri(), e);
            mPlayer.reset();
            mStatus = Status.IDLE;
            for (AudioCallbackHelper c : mCallbacks) c.audioPause();
            return;
        }
        for (AudioCallbackHelper c : mCallbacks) c.audioLoaded(music);
        start();
    }

    public void pause() {
        if (mStatus != Status.START) return;
        mHandler.removeCallbacks(mProgress);
        mPlayer.pause();
        mStatus = Status.PAUSE;
        for (AudioCallbackHelper c : mCallbacks) c.audioPause();
    }

    public void resume() {
        if (mStatus == Status.PAUSE) start();
    }

    private void start() {
        mPlayer.start();
        mStatus = Status.START;
        for (AudioCallbackHelper c : mCallbacks) c.audioStart();
        mHandler.post(mProgress);
    }

    public void next() {
        if (mQueue.isEmpty()) return;
        mPlayIndex = (mPlayIndex + 1) % mQueue.size();
        play();
    }

    public void previous() {
        if (mQueue.isEmpty()) return;
        mPlayIndex = (mPlayIndex - 1 + mQueue.size()) % mQueue.size();
        play();
    }

    /** Moves to ms in the loaded track. */
    public void seekTo(int ms) {
        if (mStatus != Status.IDLE) mPlayer.seekTo(ms);
    }

    public boolean isStartState() {
        return mStatus == Status.START;
    }

    public boolean isPauseState() {
        return mStatus == Status.PAUSE;
    }

    public boolean isIdleState() {
        return mStatus == Status.IDLE;
    }

    /** Frees the player and empties the queue; the callbacks stay registered. */
    public void release() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
        mStatus = Status.IDLE;
        mQueue = new ArrayList<>();
        mPlayIndex = 0;
    }
}
