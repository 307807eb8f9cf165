/*
 * The public contract: call init once with a Context and a TagentConfig, then call recordEvent for
 * each counted event, plus release.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * What the library's caller uses: set it up once, then record counted events.
 */
public interface TagentAgent {
    void init(Context context, TagentConfig config);

    void release();

    void recordEvent(String entry, HashMap<String, String> map);
}
