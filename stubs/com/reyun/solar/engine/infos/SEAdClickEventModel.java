/*
 * Local replacement for the analytics SDK, whose server can't be had here: an ad click event.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SEAdClickEventModel extends SEBaseEventModel {
    public SEAdClickEventModel(String adNetworkPlatform, String mediationPlatform, int adType, String adNetworkADID,
                               JSONObject customProperties) throws JSONException {
        super("ad_click", customProperties, "adNetworkPlatform", adNetworkPlatform,
                "mediationPlatform", mediationPlatform, "adType", adType, "adNetworkADID", adNetworkADID);
    }
}
