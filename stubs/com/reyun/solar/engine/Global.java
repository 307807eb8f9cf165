/*
 * Local replacement for the analytics SDK, whose server can't be had here: holds the callback that
 * initialize calls.
 */
package com.reyun.solar.engine;

public class Global {
    private static final Global INSTANCE = new Global();
    public OnInitializationCallback onInitializationCallback;

    public static Global getInstance() {
        return INSTANCE;
    }
}
