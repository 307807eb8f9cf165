/*
 * Local replacement for the analytics SDK, whose server can't be had here: a custom event: its own
 * name, the custom properties and the preset properties it carries.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SECustomEventModel extends SEBaseEventModel {
    public SECustomEventModel(String eventName, JSONObject customProperties, JSONObject presetProperties)
            throws JSONException {
        super(eventName, customProperties, "presetProperties", presetProperties);
    }
}
