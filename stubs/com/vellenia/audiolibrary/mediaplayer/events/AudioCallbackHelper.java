// Stand-in for com.vellenia.audiolibrary (outside code that cannot be had): player events, all on the main thread.
package com.vellenia.audiolibrary.mediaplayer.events;

import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.model.Music;

public class AudioCallbackHelper {

    public void audioLoaded(Music music) {
    }

    public void audioStart() {
    }

    public void audioPause() {
    }

    /** Reported every 500 ms while playing; positions in ms. */
    public void audioProgress(AudioPlayer.Status status, int current, int total) {
    }
}
