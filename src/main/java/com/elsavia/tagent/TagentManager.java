/*
 * Collects analytics events in an in-memory cache and writes them, encrypted, to a file store,
 * which EventUploader later sends. recordEvent and runAction only post work to workerHandler, so
 * cache updates, flushes and uploads run one after another on a single background thread. Neither
 * does anything until init has run once and set initialized. A cache that reaches cacheLimit
 * triggers action 1 (flushCacheToFile), and action 2 reads every stored entry and hands it to the
 * uploader. The manager registers itself as the store callback and the uploader listener, and
 * reportUploadResult feeds an upload-success event back into the same cache.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorRecorder;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtil;
import com.elsavia.tool.PrefsUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the agent interface and the callback interfaces of both the store and the uploader,
 * so the constructor can wire one instance to all of them.
 */
public class TagentManager implements TagentAgent, EventFileStore.Callback, EventUploader.Listener, EventUploader.ResultListener {
    private Context context;
    private HandlerThread workerThread;
    /**
     * Bound to workerThread's looper, so every posted event and action runs in order on that one
     * thread, and recordEvent can touch cache.events without locking.
     */
    Handler workerHandler;

    private EventFileStore fileStore;
    private EventUploader uploader;

    EventCache cache;

    /**
     * Number of distinct event keys at which recordEvent schedules a flush, copied from
     * TagentConfig.cacheLimit in init.
     */
    int cacheLimit;
    long uploadIntervalMs;
    /**
     * Gates recordEvent and runAction, and stops init from running a second time; it is set only
     * at the end of the first init.
     */
    private boolean initialized = false;

    public TagentManager(Context context, NetworkAction networkAction) {
        this.context = context;
        // The thread has to be started before getLooper can return a looper to build workerHandler
        // on.
        workerThread = new HandlerThread("TagentManager", 0);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        cache = new EventCache();
        fileStore = new EventFileStore(context, networkAction);
        uploader = new EventUploader(networkAction);

        // The uploader gets the store it reads from, and both objects report back to this manager
        // through the listener and callback fields set below.
        uploader.setListener(this);

        uploader.setFileStore(fileStore);

        fileStore.callback = this;
        uploader.resultListener = this;

        // Restores the persisted first-upload flag, which defaults to true on a fresh install, so
        // the one-time device-id wait in runAction happens at most once across process restarts.
        firstUpload = PrefsUtil.getPreferences(context).getBoolean("cf79c465b621", true);
    }

    @Override
    public void init(Context context, TagentConfig agentSettings) {
        // A second call is ignored, so settings passed after the first successful init never take
        // effect.
        if (workerHandler != null && !initialized) {
            if (TagentDebug.enabled) {
                Log.d("TagentManager", agentSettings.toString());
            }

            fileStore.config = agentSettings.storeConfig;
            uploader.config = agentSettings.uploadConfig;
            uploader.context = context;
            CommonParams.init(context);
            CommonParams.setAppKey(agentSettings.appKey);
            CommonParams.setAppVersion(agentSettings.appVersion);
            CommonParams.setChannel(agentSettings.channel);
            CommonParams.setSdkVersion(agentSettings.sdkVersion);
            CommonParams.setAppId(agentSettings.appId);
            cacheLimit = agentSettings.cacheLimit;
            uploadIntervalMs = agentSettings.uploadInterval;

            if (TagentDebug.enabled) {
                MonitorStats.init(context);
            }
            initialized = true;
        }
    }

    @Override
    public void release() {
        // quitSafely lets messages that are already due run and then stops the looper; initialized
        // stays true, and later posts to the stopped handler are dropped.
        workerThread.quitSafely();
    }

    /**
     * Instance initializers run before the constructor body, so the preference value read in the
     * constructor replaces this default.
     */
    private volatile boolean firstUpload = true;

    @Override
    public void recordEvent(final String entry, final HashMap<String, String> map) {
        if (workerHandler != null && initialized) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TagentDebug.enabled) {
                        Log.d("TagentModel", "on event: " + entry);
                        MonitorStats.writeCount("on_event.log", 1);
                    }

                    // An empty key, or a null or empty map, is rejected and nothing is counted.
                    if (TextUtils.isEmpty(entry) || map == null || map.isEmpty()) {
                        LogUtil.log("TagentModel", "cannot add empty event");
                        return;
                    }
                    HashMap<String, Integer> events = cache.events;
                    // An existing key adds to its total, e.g. a stored 3 plus an eventValue of 2
                    // gives 5; a new key is admitted only while fewer than cache.capacity keys
                    // exist, otherwise it is logged and dropped.
                    if (events.containsKey(entry)) {
                        events.put(entry, cache.eventValue(entry, map) + events.get(entry));
                    } else if (events.size() < cache.capacity) {
                        events.put(entry, cache.eventValue(entry, map));
                    } else {
                        LogUtil.log("TagentModel", "cache size over limit event:" + entry);
                    }
                    // Checked after every event, including rejected ones; with cacheLimit 50 the
                    // 50th key posts a flush, and each further event that arrives before that
                    // flush runs posts another, which then finds the cache empty.
                    if (events.size() >= cacheLimit) {
                        runAction(1);
                    }
                }
            });
        }
    }

    /**
     * Runnable form of action 1, so a flush can be scheduled through a Handler.
     */
    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            runAction(1);
        }
    };

    // 1 flushes the cache to file, 2 uploads the stored events
    public final void runAction(final int action) {
        // The work is posted rather than run inline, so callers on any thread return at once and
        // the action runs after whatever is already queued, such as pending recordEvent tasks.
        if (workerHandler != null && initialized) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case 1:
                            if (TagentDebug.enabled) {
                                Log.d("TagentManager", "action flush");
                            }
                            flushCacheToFile(); // flush
                            break;
                        case 2:
                            if (TagentDebug.enabled) {
                                Log.d("TagentManager", "action upload");
                            }
                            // This class-level lock is shared with flushCacheToFile, so a flush
                            // and an upload never interleave.
                            synchronized (TagentManager.class) {
                                TagentUtils.checkUploadLimit(uploader.context);
                                // The in-progress flag is set before the upload work and cleared
                                // at the end, including when the file list is empty or the upload
                                // throws.
                                if (uploader.uploading) {
                                    if (TagentDebug.enabled) {
                                        Log.d("TagentManager", "limit by time or uploading now");
                                    }
                                    return;
                                }
                                uploader.uploading = true;

                                // only the very first upload on Android 10+ without a device id waits a moment
                                boolean waitForDeviceId = false;
                                if (firstUpload) {
                                    firstUpload = false;
                                    PrefsUtil.getPreferences(context).edit().putBoolean("cf79c465b621", false).apply();

                                    // VERSION_CODES.Q is API 29; the 2-second sleep blocks the
                                    // worker thread while it holds the class lock, so queued
                                    // events and flushes wait as well.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(TagentUtils.getDeviceId(context))) {
                                        waitForDeviceId = true;
                                    }
                                }
                                if (waitForDeviceId) {
                                    LogUtil.log("TagentManager", "upload checking...");
                                    try {
                                        Thread.sleep(2000L);
                                    } catch (Throwable e1) {
                                    }
                                }

                                // A null or empty result skips the upload but still clears the
                                // uploading flag.
                                List<String> contentList = fileStore.readAll();
                                if (contentList == null || contentList.isEmpty()) {
                                    if (TagentDebug.enabled) {
                                        Log.d("TagentManager", "upload list from file is empty");
                                    }
                                } else {
                                    if (TagentDebug.enabled) {
                                        MonitorRecorder.recordUpload(contentList);
                                    }
                                    // Any Throwable from refresh or upload is swallowed, so the
                                    // uploading flag is still reset and the worker thread keeps
                                    // running.
                                    try {
                                        CommonParams.refresh();
                                        uploader.upload(uploader.buildRequest(contentList));
                                    } catch (Throwable e1) {
                                    }
                                }
                                uploader.uploading = false;
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void reportUploadResult(int size) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rst", "1");
        map.put("size", String.valueOf(size));

        if (TagentDebug.enabled) {
            int eventCount = MonitorStats.getEventCount();
            int saveCount = MonitorStats.getSaveCount();
            int getCount = MonitorStats.getGetCount();
            int count = cache.count();

            Log.d("TagentManager", "event count " + eventCount + " save count " + saveCount + " get count " + getCount + "cache count " + count);

            // The monitor counters are attached only when saves are at least equal to reads; after
            // that, the counter files are written with the cache size and two zeros.
            if (saveCount >= getCount) { // filestore save >= get!!!
                map.put("ev_cnt", String.valueOf(eventCount));
                map.put("sv_cnt", String.valueOf(saveCount));
                map.put("get_cnt", String.valueOf(getCount));
                map.put("cch_cnt", String.valueOf(count));
                MonitorStats.writeLog("upl_suc.log", eventCount + "," + saveCount + "," + getCount + "," + count);
            }
            MonitorStats.writeCount("on_event.log", count);
            MonitorStats.writeCount("save_file.log", 0);
            MonitorStats.writeCount("get_file.log", 0);

        }

        map.put("ev_ct", "monitor");
        map.put("ev_ac", "upSuc");
        recordEvent("monitor", map);

    }

    /**
     * Writes each cached key and total as one line, all sharing a single timestamp; e.g. key "a"
     * with 3 becomes "aev_vl=3`stm=<time>`" plus a newline. The whole text is then encrypted and
     * written through fileStore, and the cache is cleared only when the write succeeds, so a
     * failed flush keeps its events for the next try.
     */
    final void flushCacheToFile() {
        boolean success = false;

        synchronized (TagentManager.class) {
            HashMap<String, Integer> map = cache.getEvents();

            if (map.isEmpty()) {
                LogUtil.log("TagentModel", "begin save to file but cache empty, quit");
            } else {
                String timeStamp = TagentUtils.currentTime();
                StringBuilder stringBuilder = new StringBuilder();
                for (String key : map.keySet()) {
                    stringBuilder.append(key);
                    stringBuilder.append("ev_vl=");
                    stringBuilder.append(map.get(key));
                    stringBuilder.append("`stm=");
                    stringBuilder.append(timeStamp);
                    stringBuilder.append("`\n");
                }
                if (TagentDebug.enabled) {
                    Log.d("TagentModel", "save to file " + stringBuilder.toString());
                }

                String content = stringBuilder.toString();
                String encrypted = fileStore.cipher.encrypt(content);
                LogUtil.log("TagentModel", "encrypted upload content: " + encrypted);
                // An empty encryption result leaves success false, so the cached events stay in
                // memory.
                if (!TextUtils.isEmpty(encrypted)) {
                    success = fileStore.write(encrypted.getBytes());
                    LogUtil.log("TagentModel", "save file result : " + success);
                    if (success && TagentDebug.enabled) {
                        MonitorRecorder.recordSave(map);
                    }
                }
            }

            if (success) {
                cache.events.clear();
            } else {
                success = cache.getEvents().isEmpty();
                if (TagentDebug.enabled) {
                    Log.e("TagentManager", "save to file fail!!!");
                }
            }
        }
    }
}
