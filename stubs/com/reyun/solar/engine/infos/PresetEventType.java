/*
 * Local replacement for the analytics SDK, whose server can't be had here: the preset events that
 * setPresetEventProperties can add properties to.
 */
package com.reyun.solar.engine.infos;

public enum PresetEventType {
    INSTALL,
    START,
    END,
    ALL
}
