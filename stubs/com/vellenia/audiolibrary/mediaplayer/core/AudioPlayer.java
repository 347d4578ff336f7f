// Stand-in for com.vellenia.audiolibrary (outside code that cannot be had): player states.
package com.vellenia.audiolibrary.mediaplayer.core;

public class AudioPlayer {

    public enum Status { IDLE, START, PAUSE }
}
