/*
 * Local replacement for the analytics SDK, whose server can't be had here: whose user profile
 * userDelete clears.
 */
package com.reyun.solar.engine.tracker;

public enum SEUserDeleteType {
    DELETE_BY_ACCOUNTID,
    DELETE_BY_VISITORID
}
