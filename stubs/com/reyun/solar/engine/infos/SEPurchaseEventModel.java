/*
 * Local replacement for the analytics SDK, whose server can't be had here: an in-app purchase event.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SEPurchaseEventModel extends SEBaseEventModel {
    public SEPurchaseEventModel(String orderId, double payAmount, String currencyType, String payType, String productId,
                                String productName, int productNum, int payStatus, String failReason,
                                JSONObject customProperties) throws JSONException {
        super("purchase", customProperties, "orderId", orderId, "payAmount", payAmount, "currencyType", currencyType,
                "payType", payType, "productId", productId, "productName", productName, "productNum", productNum,
                "payStatus", payStatus, "failReason", failReason);
    }
}
