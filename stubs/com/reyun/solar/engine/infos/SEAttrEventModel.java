/*
 * Local replacement for the analytics SDK, whose server can't be had here: an attribution-data event.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SEAttrEventModel extends SEBaseEventModel {
    public SEAttrEventModel(String adNetwork, String subChannel, String adAccountId, String adAccountName,
                            String adCampaignId, String adCampaignName, String adOfferId, String adOfferName,
                            String adCreativeId, String adCreativeName, String attributionPlatform,
                            JSONObject customProperties) throws JSONException {
        super("attribution", customProperties, "adNetwork", adNetwork, "subChannel", subChannel,
                "adAccountId", adAccountId, "adAccountName", adAccountName, "adCampaignId", adCampaignId,
                "adCampaignName", adCampaignName, "adOfferId", adOfferId, "adOfferName", adOfferName,
                "adCreativeId", adCreativeId, "adCreativeName", adCreativeName,
                "attributionPlatform", attributionPlatform);
    }
}
