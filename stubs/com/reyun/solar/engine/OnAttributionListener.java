/*
 * Local replacement for the analytics SDK, whose server can't be had here: the attribution result
 * listener.
 */
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attributionData);

    void onAttributionFail(int errorCode);
}
