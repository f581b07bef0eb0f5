/*
 * Stand-in for Google Analytics (tracking.android; not rebuilt: an analytics service). Hits are
 * built as the code asks, then sent nowhere.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mFields = new HashMap<>();

    /** Sets a field (such as "&cd", the screen name) sent with every later hit. */
    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void send(Map<String, String> hit) {
    }
}
