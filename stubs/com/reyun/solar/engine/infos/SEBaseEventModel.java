/*
 * Local replacement for the analytics SDK, whose server can't be had here: the base of the event
 * models. It keeps the event name, the model's fields (as JSON, in the order given) and the custom
 * properties.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SEBaseEventModel {
    public final String eventName;
    public final JSONObject fields = new JSONObject();
    public final JSONObject customProperties;

    /** fieldPairs alternates each field's name and its value. */
    SEBaseEventModel(String eventName, JSONObject customProperties, Object... fieldPairs) throws JSONException {
        this.eventName = eventName;
        this.customProperties = customProperties;
        for (int i = 0; i < fieldPairs.length; i += 2) {
            fields.put((String) fieldPairs[i], fieldPairs[i + 1]);
        }
    }
}
