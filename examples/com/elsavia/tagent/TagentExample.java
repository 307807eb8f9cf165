/*
 * Runs the agent end to end. It builds a TagentManager with a NetworkAction that prints each body,
 * keeps it in sent and accepts it, then calls init with a full config, records four events, and
 * queues runAction(1) and runAction(2). It then waits on the worker thread before printing the
 * bodies. As the tests show, 1 turns the cached totals into one encrypted record and 2 sends the
 * stored records, so one upload is expected.
 */
package com.elsavia.tagent;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The library caller's part: hands in a NetworkAction and a config, records events, flushes, uploads. */
@RunWith(RobolectricTestRunner.class)
public class TagentExample {
    @Test
    public void recordFlushAndUpload() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        List<String> sent = new ArrayList<>();
        // Returning true counts as accepted, so the uploader empties the records file and adds one
        // to the day's upload count.
        TagentManager manager = new TagentManager(app, (url, body) -> {
            System.out.println("send to " + url + ": " + body);
            sent.add(body);
            return true;
        });

        TagentConfig config = new TagentConfig();
        config.appKey = "demo-key";
        config.appVersion = "1.1.1";
        config.channel = "demo";
        config.sdkVersion = "1.0";
        config.appId = "10001";
        config.cacheLimit = 20;
        config.uploadInterval = 60000;
        config.storeConfig = new TagentConfig.StoreConfig("tagent_events.dat", "0123456789abcdef");
        config.uploadConfig = new TagentConfig.UploadConfig("https://collect.example/upload", 10);
        manager.init(app, config);

        HashMap<String, String> once = new HashMap<>();
        once.put("ev_vl", "1");
        HashMap<String, String> coins = new HashMap<>();
        coins.put("ev_vl", "50");
        manager.recordEvent("start_game", once);
        manager.recordEvent("get_coins", coins);
        // Two get_coins calls with ev_vl 50 add up to one entry with total 100. Three distinct
        // entries stay under cacheLimit 20, so nothing flushes before runAction(1).
        manager.recordEvent("get_coins", coins);
        manager.recordEvent("open_shop", once);
        manager.runAction(1);
        manager.runAction(2);

        CountDownLatch done = new CountDownLatch(1);
        // The marker runs only after the tasks queued ahead of it on the same handler, so sent is
        // read once those have run.
        manager.workerHandler.post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        System.out.println("uploads sent: " + sent.size());
        for (String body : sent) {
            System.out.println(body);
        }
    }
}
