/*
 * Takes the records read from the store, wraps them with the common params, and posts the request
 * through the caller's NetworkAction while keeping to a daily count held in the agent's
 * preferences. config, context, fileStore and resultListener are set from outside and must all be
 * in place before upload. Only an accepted send raises the count, empties the store and reports
 * how many records went out.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.tool.LogUtil;
import com.elsavia.tool.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends the stored records through the caller's NetworkAction.
 */
class EventUploader {
    interface Listener {
    }

    interface ResultListener {
        void reportUploadResult(int size);
    }

    TagentConfig.UploadConfig config;
    Context context;
    volatile boolean uploading;
    ResultListener resultListener;
    private Listener listener;
    private EventFileStore fileStore;
    private final NetworkAction networkAction;

    EventUploader(NetworkAction networkAction) {
        this.networkAction = networkAction;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setFileStore(EventFileStore fileStore) {
        this.fileStore = fileStore;
    }

    // the common params with the records under "records"
    JSONObject buildRequest(List<String> records) throws JSONException {
        // CommonParams.toJson makes a new object each call, so adding records changes no shared
        // state.
        return CommonParams.toJson().put("records", new JSONArray(records));
    }

    void upload(JSONObject request) throws JSONException {
        SharedPreferences prefs = PrefsUtil.getPreferences(context);
        int count = prefs.getInt(TagentUtils.UPLOAD_COUNT, 0);
        // Because the check is >=, dailyLimit 1 allows one accepted upload a day and 0 allows
        // none. Blocked records stay in the file.
        if (count >= config.dailyLimit) {
            LogUtil.log("TagentUploader", "daily upload limit reached");
            return;
        }
        int size = request.getJSONArray("records").length();
        // A refused send leaves both the count and the file alone, so the next upload sends the
        // same records again.
        if (networkAction.send(config.url, request.toString())) {
            // apply writes the new count in the background, while the in-memory preferences see it
            // at once. TagentUtils.checkUploadLimit sets it back to 0 on a new day.
            prefs.edit().putInt(TagentUtils.UPLOAD_COUNT, count + 1).apply();
            fileStore.clear();
            resultListener.reportUploadResult(size);
        } else {
            LogUtil.log("TagentUploader", "upload refused, records kept");
        }
    }
}
