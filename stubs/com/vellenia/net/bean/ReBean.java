// Stand-in for the com.vellenia.net library (outside code that cannot be had): the server's reply
// {"code":0,"msg":"ok","data":...} and the parsing of its data.
package com.vellenia.net.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReBean {
    private static final Gson GSON = new Gson();
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }

    /** null when data is missing or not a list of T. */
    public static <T> List<T> getList(JsonElement data, Class<T> cls) {
        try {
            return data == null ? null : GSON.fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** null when data is missing or not a T. */
    public static <T> T getBean(JsonElement data, Class<T> cls) {
        try {
            return data == null ? null : GSON.fromJson(data, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
