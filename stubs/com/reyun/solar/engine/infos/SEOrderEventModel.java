/*
 * Local replacement for the analytics SDK, whose server can't be had here: an order event.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SEOrderEventModel extends SEBaseEventModel {
    public SEOrderEventModel(String orderId, double payAmount, String currencyType, String payType, String status,
                             JSONObject customProperties) throws JSONException {
        super("order", customProperties, "orderId", orderId, "payAmount", payAmount, "currencyType", currencyType,
                "payType", payType, "status", status);
    }
}
