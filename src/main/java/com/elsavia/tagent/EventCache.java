/*
 * Keeps per-entry totals in a HashMap: eventValue turns one call's value map into the number to
 * add, and count sums all totals. For example, a=2 and b=1 give 3.
 */
package com.elsavia.tagent;

import java.util.HashMap;

/**
 * Events in memory: entry -> total value, until they are flushed to the records file.
 */
class EventCache {
    /**
     * Each value is the sum of eventValue over that entry's calls; iteration order is not fixed.
     */
    final HashMap<String, Integer> events = new HashMap<>();
    // at most this many distinct entries are kept
    final int capacity = 100;

    // the map's ev_vl as a number, 1 when absent or not a number
    int eventValue(String entry, HashMap<String, String> map) {
        try {
            // Integer.parseInt throws NumberFormatException on null as well as on text like "x",
            // so both give 1, while "50" gives 50.
            return Integer.parseInt(map.get("ev_vl"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    HashMap<String, Integer> getEvents() {
        return events;
    }

    // the sum of the totals in memory
    int count() {
        int count = 0;
        for (int value : events.values()) {
            count += value;
        }
        return count;
    }
}
