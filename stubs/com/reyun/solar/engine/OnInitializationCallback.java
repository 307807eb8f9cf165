/*
 * Local replacement for the analytics SDK, whose server can't be had here: told when initialize is
 * done (code 0 is success).
 */
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
