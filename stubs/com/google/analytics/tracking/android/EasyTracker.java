/*
 * Stand-in for Google Analytics (tracking.android; not rebuilt: an analytics service). Hits are
 * built as the code asks, then sent nowhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker sInstance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }
}
