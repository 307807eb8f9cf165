/*
 * Local replacement for the analytics SDK, whose server can't be had here: an ad impression event.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SEAdImpEventModel extends SEBaseEventModel {
    public SEAdImpEventModel(String adNetworkPlatform, String mediationPlatform, int adType, String adNetworkAppID,
                             String adNetworkADID, double ecpm, String currencyType, boolean rendered,
                             JSONObject customProperties) throws JSONException {
        super("ad_impression", customProperties, "adNetworkPlatform", adNetworkPlatform,
                "mediationPlatform", mediationPlatform, "adType", adType, "adNetworkAppID", adNetworkAppID,
                "adNetworkADID", adNetworkADID, "ecpm", ecpm, "currencyType", currencyType, "rendered", rendered);
    }
}
