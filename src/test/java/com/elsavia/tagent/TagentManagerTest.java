/*
 * Drives a TagentManager on its worker thread with a NetworkAction that records each url and body
 * and answers with the accept flag. The tests then check the cache, the records file and the sent
 * bodies. Each test calls init with a cache limit and a daily limit, records events, queues
 * runAction(1) to flush and runAction(2) to upload, and waits with drain before asserting. Records
 * are decrypted here with the same key and layout as RecordCipher: a 12-byte IV followed by the
 * GCM cipher text.
 */
package com.elsavia.tagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    private static final String KEY = "0123456789abcdef";
    private static final String URL = "https://collect.test/upload";

    private Application app;
    private TagentManager manager;
    private final List<String> bodies = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    /**
     * volatile because the worker thread reads it inside send while the test thread changes it.
     */
    private volatile boolean accept = true;

    @Before
    public void setUp() {
        // Static, so it is reset before and after each test to keep debug mode from leaking into
        // other tests.
        TagentDebug.enabled = false;
        app = RuntimeEnvironment.getApplication();
        // not about the first-upload wait
        PrefsUtil.getPreferences(app).edit().putBoolean("cf79c465b621", false).commit();
        manager = new TagentManager(app, (url, body) -> {
            urls.add(url);
            bodies.add(body);
            return accept;
        });
    }

    @After
    public void tearDown() {
        TagentDebug.enabled = false;
        // quitSafely lets tasks already queued finish and then ends this manager's worker thread.
        manager.workerHandler.getLooper().quitSafely();
    }

    private void init(int cacheLimit, int dailyLimit) {
        TagentConfig config = new TagentConfig();
        config.appKey = "key-1";
        config.appId = "42";
        config.channel = "ch";
        config.cacheLimit = cacheLimit;
        config.storeConfig = new TagentConfig.StoreConfig("events.dat", KEY);
        config.uploadConfig = new TagentConfig.UploadConfig(URL, dailyLimit);
        manager.init(app, config);
    }

    private void record(String entry, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_vl", value);
        manager.recordEvent(entry, map);
    }

    // twice: a task may queue a flush behind the first marker
    private void drain() throws InterruptedException {
        // Each pass posts a latch and waits up to 10 seconds; the assert fails the test if the
        // worker does not reach it in time.
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            manager.workerHandler.post(latch::countDown);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        }
    }

    private List<String> stored() throws Exception {
        File file = new File(app.getFilesDir(), "events.dat");
        // clear deletes the file, so a missing file means no records.
        return file.exists() ? Files.readAllLines(file.toPath()) : Collections.emptyList();
    }

    private List<String> decrypt(String record) throws Exception {
        byte[] data = Base64.getDecoder().decode(record);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, data, 0, 12));
        // doFinal also checks the 16-byte tag at the end, so a wrong key or an altered record
        // throws here.
        String text = new String(aes.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        List<String> lines = new ArrayList<>(List.of(text.split("\n")));
        // Sorted because the entries come out of a HashMap in no fixed order; after sorting, a
        // comes before b.
        Collections.sort(lines);
        return lines;
    }

    /**
     * Decrypts every record in body i and joins their lines, so two flushed records give one list.
     */
    private List<String> sentRecords(int i) throws Exception {
        JSONArray records = new JSONObject(bodies.get(i)).getJSONArray("records");
        List<String> lines = new ArrayList<>();
        for (int r = 0; r < records.length(); r++) {
            lines.addAll(decrypt(records.getString(r)));
        }
        return lines;
    }

    @Test
    public void initTakesConfig_eventsBeforeInitAreIgnored() throws Exception {
        // Before init nothing is kept: the early event and flush leave no trace, so the one upload
        // after init holds only a.
        record("early", null);
        manager.runAction(1);
        drain();
        init(20, 10);
        record("a", null);
        manager.runAction(1);
        manager.runAction(2);
        drain();

        assertEquals(List.of(URL), urls);
        JSONObject body = new JSONObject(bodies.get(0));
        assertEquals("key-1", body.getString("appkey"));
        assertEquals("42", body.getString("app_id"));
        assertEquals("ch", body.getString("channel"));
        List<String> lines = sentRecords(0);
        assertEquals(1, lines.size());
        // A record line is the entry, its ev_vl total and a stm stamp, as in aev_vl=1 followed by
        // the stamp for one call with no value.
        assertTrue(lines.get(0).startsWith("aev_vl=1`stm="));
    }

    @Test
    public void recordEventAddsValuesPerEntry() throws Exception {
        init(20, 10);
        // null and "x" each count 1 and "5" counts 5, so a totals 7.
        record("a", null);
        record("a", "5");
        record("a", "x");
        record("b", "2");
        drain();
        assertEquals(Integer.valueOf(7), manager.cache.events.get("a"));
        assertEquals(Integer.valueOf(2), manager.cache.events.get("b"));
    }

    @Test
    public void emptyEventsAndEntriesPastCapacityAreDropped() throws Exception {
        // With a cache limit of 1000, 101 entries cannot trigger a flush, so the 100-entry
        // capacity is what drops e100.
        init(1000, 10);
        record("", "1");
        // An empty name, a null map and an empty map are expected to add nothing, which is why
        // exactly e0 to e99 remain.
        manager.recordEvent("n", null);
        manager.recordEvent("m", new HashMap<>());
        for (int i = 0; i < 101; i++) {
            record("e" + i, null);
        }
        drain();
        assertEquals(100, manager.cache.events.size());
        assertTrue(manager.cache.events.containsKey("e99"));
        assertFalse(manager.cache.events.containsKey("e100"));
    }

    @Test
    public void flushWritesOneEncryptedRecord() throws Exception {
        init(20, 10);
        record("a", "3");
        record("b", null);
        manager.runAction(1);
        drain();

        List<String> records = stored();
        assertEquals(1, records.size());
        List<String> lines = decrypt(records.get(0));
        // Both lines of one flush share the same stamp, so it is cut from the first line and
        // reused in the expected values.
        String stamp = lines.get(0).substring(lines.get(0).indexOf("`stm="));
        assertEquals(List.of("aev_vl=3" + stamp, "bev_vl=1" + stamp), lines);
        assertTrue(manager.cache.events.isEmpty());
    }

    @Test
    public void reachingCacheLimitFlushes() throws Exception {
        // With cacheLimit 2, one distinct entry stays in memory; the second reaches the limit and
        // flushes both into one record.
        init(2, 10);
        record("a", null);
        drain();
        assertTrue(stored().isEmpty());
        record("b", null);
        drain();
        assertEquals(1, stored().size());
        assertTrue(manager.cache.events.isEmpty());
    }

    @Test
    public void uploadSendsStoredRecordsAndEmptiesStore() throws Exception {
        init(20, 10);
        record("a", null);
        manager.runAction(1);
        record("b", null);
        manager.runAction(1);
        // Two flushes make two records, and both go out in one body. The second upload finds the
        // store empty and sends nothing.
        manager.runAction(2);
        drain();

        assertEquals(1, bodies.size());
        List<String> lines = sentRecords(0);
        assertTrue(lines.get(0).startsWith("aev_vl=1`") && lines.get(1).startsWith("bev_vl=1`"));
        assertTrue(stored().isEmpty());
        manager.runAction(2);
        drain();
        assertEquals(1, bodies.size());
    }

    @Test
    public void refusedOrOverLimitUploadKeepsRecords() throws Exception {
        init(20, 1);
        record("a", null);
        manager.runAction(1);
        // The refused send still reaches NetworkAction, so bodies grows, but the record stays and
        // the daily count does not rise.
        accept = false;
        manager.runAction(2);
        drain();
        assertEquals(1, bodies.size());
        assertEquals(1, stored().size());

        accept = true;
        manager.runAction(2);
        drain();
        assertEquals(2, bodies.size());
        // The retry carries the same records as the refused attempt.
        assertEquals(sentRecords(0), sentRecords(1));
        assertTrue(stored().isEmpty());

        // the day's one accepted upload is used up
        record("b", null);
        // The accepted upload used up dailyLimit 1, so this flush is stored but upload returns
        // before sending.
        manager.runAction(1);
        manager.runAction(2);
        drain();
        assertEquals(2, bodies.size());
        assertEquals(1, stored().size());
    }

    @Test
    public void debugModeKeepsMonitorCounters() throws Exception {
        TagentDebug.enabled = true;
        init(20, 10);
        record("a", null);
        record("a", null);
        record("b", null);
        manager.runAction(1);
        drain();
        // a twice and b once make 3 saved events in a single flush, not 2 entries.
        assertEquals(3, MonitorStats.getSaveCount());

        manager.runAction(2);
        drain();
        String[] log = Files.readAllLines(new File(app.getFilesDir(), "upl_suc.log").toPath()).get(0).split(",");
        // The success log's fields 1 to 3 are expected to read 3, 1 and 0, and both counters are
        // back at 0 afterwards.
        assertEquals("3", log[1]);
        assertEquals("1", log[2]);
        assertEquals("0", log[3]);
        assertEquals(0, MonitorStats.getSaveCount());
        assertEquals(0, MonitorStats.getGetCount());
    }
}
