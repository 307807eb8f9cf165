package com.elsavia.tagent;

/**
 * Handed in by the library's caller: sends a request body to a URL.
 */
public interface NetworkAction {
    /** Returns true when the server accepted the body. */
    boolean send(String url, String body);
}
