/*
 * Raises the counters in MonitorStats by reading the stored number and writing back the sum.
 */
package com.elsavia.tagent.monitor;

import java.util.HashMap;
import java.util.List;

/**
 * Adds to the debug counters of {@link MonitorStats}.
 */
public class MonitorRecorder {
    // adds the saved events (the totals of the flushed entries) to the save counter
    public static void recordSave(HashMap<String, Integer> events) {
        // Sums the flushed totals, so a=2 and b=1 add 3 to the counter, not 2.
        int count = 0;
        for (int value : events.values()) {
            count += value;
        }
        MonitorStats.writeCount("save_file.log", MonitorStats.getSaveCount() + count);
    }

    // adds the records read for an upload to the get counter
    public static void recordUpload(List<String> records) {
        // Counts records rather than events, so one record holding many entries adds 1.
        MonitorStats.writeCount("get_file.log", MonitorStats.getGetCount() + records.size());
    }
}
