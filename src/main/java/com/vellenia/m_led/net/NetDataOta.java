/*
 * Requests the latest OTA version for one product sub-type: it sends the app's product id and the
 * given productSub to the OTA endpoint through getDual, and the result reaches the caller only
 * through the callback.
 */
package com.vellenia.m_led.net;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;

import java.util.HashMap;
import java.util.Map;

public class NetDataOta extends NetData {
    public void lastVersion(String productSub, AbsRequestBack<JsonElement> absRequestBack) {
        Log.v("DESC", "获取最新的Ota版本");
        Map params = new HashMap<>();
        params.put("productId", NetInterface.getProductId());
        params.put("productSub", productSub);
        getDual(getFront() + "/sjtyApi/app/ota/last", params, null, absRequestBack);
    }
}
