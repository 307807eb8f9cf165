/*
 * Local replacement for the analytics SDK, whose server can't be had here: a register event.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SERegisterEventModel extends SEBaseEventModel {
    public SERegisterEventModel(String regType, String status, JSONObject customProperties) throws JSONException {
        super("register", customProperties, "regType", regType, "status", status);
    }
}
