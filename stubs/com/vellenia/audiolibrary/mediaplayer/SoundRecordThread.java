// Stand-in for com.vellenia.audiolibrary (outside code that cannot be had): records the microphone
// and reports the level of each buffer through the given Handler.
package com.vellenia.audiolibrary.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.util.Arrays;

public class SoundRecordThread extends Thread {

    private static final int SAMPLE_RATE = 44100;

    private final Handler mHandler;
    private final SoundRecordCallback mCallback;
    private volatile boolean mRecording = true;

    public SoundRecordThread(Handler handler, SoundRecordCallback callback) {
        mHandler = handler;
        mCallback = callback;
    }

    /** Ends the recording; nothing is reported after this call. */
    public void stopRecord() {
        mRecording = false;
    }

    @Override
    public void run() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) return;
            record.startRecording();
            short[] buffer = new short[size / 2];
            while (mRecording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) break;
                if (n == 0) continue;
                long sum = 0;
                for (int i = 0; i < n; i++) sum += buffer[i] * buffer[i];
                double volume = 10 * Math.log10((double) sum / n);
                short[] data = Arrays.copyOf(buffer, n);
                mHandler.post(() -> {
                    if (!mRecording) return;
                    mCallback.callback(volume);
                    mCallback.callbackBytes(data);
                });
            }
            record.stop();
        } finally {
            record.release();
        }
    }

    public interface SoundRecordCallback {
        /** Level of one buffer in dB, 10*log10(mean square of the 16-bit samples): silence -Infinity, full scale about 90. */
        void callback(double volume);

        void callbackBytes(short[] buffer);
    }
}
