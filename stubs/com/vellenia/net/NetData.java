// Stand-in for the com.vellenia.net library (outside code that cannot be had): GET requests over OkHttp.
// Replies are {"code":0,"msg":"ok","data":...}; data goes to requestSuccessBack on the main thread,
// an HTTP, network or non-zero code error to requestFailAlway.
package com.vellenia.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vellenia.net.bean.ReBean;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetData {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Server base URL: system property vellenia.server.url (default this machine). */
    static String server() {
        return System.getProperty("vellenia.server.url", "http://127.0.0.1:8765");
    }

    public String getFront() {
        return server();
    }

    public <T> void getDual(String url, Map params, Map headers, AbsRequestBack<T> back) {
        HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Object k : params.keySet()) {
                if (params.get(k) != null) ub.addQueryParameter(k.toString(), params.get(k).toString());
            }
        }
        Request.Builder rb = new Request.Builder().url(ub.build());
        if (headers != null) {
            for (Object k : headers.keySet()) rb.header(k.toString(), String.valueOf(headers.get(k)));
        }
        CLIENT.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> back.requestFailAlway(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    ReBean re = GSON.fromJson(body.string(), ReBean.class);
                    if (re == null || re.getCode() != 0) throw new IOException(re == null ? "empty reply" : re.getMsg());
                    T data = GSON.fromJson(re.getData(), back.dataType());
                    MAIN.post(() -> back.requestSuccessBack(data));
                } catch (Exception e) {
                    MAIN.post(() -> back.requestFailAlway(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
