/*
 * Stand-in for Google Analytics (tracking.android; not rebuilt: an analytics service). Hits are
 * built as the code asks, then sent nowhere.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds the fields of one hit. */
public class MapBuilder {

    private final Map<String, String> mHit = new HashMap<>();

    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.mHit.put("&t", "appview");
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<>(mHit);
    }
}
