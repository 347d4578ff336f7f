// Stand-in for com.vellenia.audiolibrary (outside code that cannot be had): one track of the device.
package com.vellenia.audiolibrary.mediaplayer.model;

import android.net.Uri;

public class Music {

    private String name;
    private final String author;
    private final String album;
    private final String totalTime;
    private final Uri uri;

    public Music(String name, String author, String album, String totalTime, Uri uri) {
        this.name = name;
        this.author = author;
        this.album = album;
        this.totalTime = totalTime;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public String getAlbum() {
        return album;
    }

    /** Duration in ms, as text. */
    public String getTotalTime() {
        return totalTime;
    }

    public Uri getUri() {
        return uri;
    }
}
