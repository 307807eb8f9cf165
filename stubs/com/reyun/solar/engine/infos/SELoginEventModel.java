/*
 * Local replacement for the analytics SDK, whose server can't be had here: a login event.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SELoginEventModel extends SEBaseEventModel {
    public SELoginEventModel(String loginType, String status, JSONObject customProperties) throws JSONException {
        super("login", customProperties, "loginType", loginType, "status", status);
    }
}
