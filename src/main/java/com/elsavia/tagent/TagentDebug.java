/*
 * A static flag shared by the whole process; the tests reset it around each run.
 */
package com.elsavia.tagent;

/**
 * Debug switch: extra logs and the monitor counters in the app's files dir.
 */
public class TagentDebug {
    public static boolean enabled = false;
}
