// Stand-in for the com.vellenia.net library (outside code that cannot be had): the answer of one request.
package com.vellenia.net;

import android.util.Log;

import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsRequestBack<T> {
    /** false: the caller reports failures itself; true: they are logged here. */
    private final boolean logFail;

    public AbsRequestBack() {
        this(true);
    }

    public AbsRequestBack(boolean logFail) {
        this.logFail = logFail;
    }

    public void requestFailAlway(String msg) {
        if (logFail) Log.w("AbsRequestBack", "request failed: " + msg);
    }

    public void requestSuccessBack(T data) {
    }

    /** The T of the subclass (JsonElement when it cannot be told), for parsing the reply's data. */
    Type dataType() {
        Type t = getClass().getGenericSuperclass();
        Type a = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
        return a instanceof Class || a instanceof ParameterizedType ? a : JsonElement.class;
    }
}
