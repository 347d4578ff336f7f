// Stand-in for com.vellenia.blelibrary (outside code that cannot be had): how a command reads its reply.
package com.vellenia.blelibrary.base.interfaces;

public interface AnalyticDataInterface<T> {
    /** UUID of the characteristic the reply is notified on. */
    String notifiUuId();

    /** Turns the reply (upper-case hex text) into the caller's value. */
    T analyticData(String data);

    /** Hex text a reply must start with ("" takes any). */
    String getTopString();

    interface ReturnDataInterface<T> {
        void returnValue(T value);

        void receiveComplete();
    }
}
