// Stand-in for com.vellenia.blelibrary (outside code that cannot be had): told when notifications are switched.
package com.vellenia.blelibrary.base.interfaces;

public interface NotificationFilsh {
    void notificationFilsh(String uuid);
}
