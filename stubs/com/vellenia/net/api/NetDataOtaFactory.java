// Stand-in for the com.vellenia.net library (outside code that cannot be had): OTA targets of a product.
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

public class NetDataOtaFactory extends NetData {
    /** data: array of OtaFactory for the product. */
    public void getOtaFactoryList(String productId, AbsRequestBack<JsonElement> back) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        getDual(getFront() + "/sjtyApi/app/ota/factory/list", params, null, back);
    }

    /** Adds num finished upgrades to the target; data: the updated OtaFactory. */
    public void addFinish(int id, int num, AbsRequestBack<JsonElement> back) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("num", num);
        getDual(getFront() + "/sjtyApi/app/ota/factory/finish", params, null, back);
    }
}
