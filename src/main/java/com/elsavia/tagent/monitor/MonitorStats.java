/*
 * Keeps each debug counter as a lone number in its own file and each log as appended lines, all in
 * the directory that init takes from the Context. init must run first. The getters read the
 * counters back and return 0 whenever a file cannot be read.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug counters and logs, one file each in the app's files dir.
 */
public class MonitorStats {
    private static File dir;

    public static void init(Context context) {
        dir = context.getFilesDir();
    }

    // sets the counter kept in the named file
    public static void writeCount(String name, int count) {
        // Overwrites the file, so the number written replaces the old count.
        write(name, String.valueOf(count), false);
    }

    public static void writeLog(String name, String line) {
        write(name, line + "\n", true);
    }

    public static int getEventCount() {
        return readCount("on_event.log");
    }

    public static int getSaveCount() {
        return readCount("save_file.log");
    }

    public static int getGetCount() {
        return readCount("get_file.log");
    }

    /**
     * An IOException is caught and ignored, so the file keeps its old contents.
     */
    private static void write(String name, String text, boolean append) {
        try (FileWriter writer = new FileWriter(new File(dir, name), append)) {
            writer.write(text);
        } catch (IOException e) {
        }
    }

    private static int readCount(String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(dir, name)))) {
            // A missing file, an empty file (where readLine gives null) and text that is not a
            // number all land in the catch and give 0.
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
