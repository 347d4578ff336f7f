// Stand-in for the com.vellenia.net library (outside code that cannot be had): the app's product id.
package com.vellenia.net;

public class NetInterface {
    /** System property vellenia.product.id (default "1"). */
    public static String getProductId() {
        return System.getProperty("vellenia.product.id", "1");
    }
}
