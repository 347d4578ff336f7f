// Stand-in for com.vellenia.audiolibrary (outside code that cannot be had): a bound service that
// captures an audio session with Visualizer and reports the level of each waveform capture.
package com.vellenia.audiolibrary.mediaplayer.service;

import android.app.Service;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class MusicAnalysisService extends Service {

    private static final String TAG = "MusicAnalysisService";
    private static final int CAPTURE_SIZE = 1024; // the largest size Visualizer takes

    private final AnalysisBinder mBinder = new AnalysisBinder();
    private OnWaveFormDataCaptureListener mListener;
    private Visualizer mVisualizer;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mBinder.stopAnalysis();
        super.onDestroy();
    }

    public interface OnWaveFormDataCaptureListener {
        /** RMS of the unsigned 8-bit capture around its centre 128: 0 (silence) .. 128. */
        void onMusicWaveFormDataCapture(float rms);
    }

    public class AnalysisBinder extends Binder {

        public void setOnWaveFormDataCaptureListener(OnWaveFormDataCaptureListener listener) {
            mListener = listener;
        }

        /**
         * Captures audio session audioSession (0 = the output mix) at half the highest rate;
         * waveform and fft choose the captures taken, and each waveform capture is reported.
         * Callbacks run on the calling thread's looper.
         */
        public void startAnalysis(int audioSession, boolean waveform, boolean fft) {
            stopAnalysis();
            try {
                mVisualizer = new Visualizer(audioSession);
                mVisualizer.setCaptureSize(CAPTURE_SIZE);
                mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] data, int samplingRate) {
                        if (mListener == null || data.length == 0) return;
                        double sum = 0;
                        for (byte b : data) {
                            int sample = (b & 0xFF) - 128;
                            sum += sample * sample;
                        }
                        mListener.onMusicWaveFormDataCapture((float) Math.sqrt(sum / data.length));
                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] data, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, waveform, fft);
                mVisualizer.setEnabled(true);
            } catch (RuntimeException e) {
                Log.e(TAG, "no capture of session " + audioSession, e);
                stopAnalysis();
            }
        }

        public void stopAnalysis() {
            if (mVisualizer != null) mVisualizer.release();
            mVisualizer = null;
        }
    }
}
