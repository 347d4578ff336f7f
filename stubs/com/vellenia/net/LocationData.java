// Stand-in for the com.vellenia.net library (outside code that cannot be had): where files are served.
package com.vellenia.net;

public class LocationData {
    /** System property vellenia.file.url (default: the server base URL). */
    public static String getFILE_BASE_URL() {
        return System.getProperty("vellenia.file.url", NetData.server());
    }
}
