// Stand-in for com.vellenia.audiolibrary (outside code that cannot be had): time labels.
package com.vellenia.audiolibrary.mediaplayer.utils;

import java.util.Locale;

public class TimeUtils {

    /** Milliseconds as "mm:ss". */
    public static String formatTime(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
