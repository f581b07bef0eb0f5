/*
 * Stand-in for Google's App Indexing API (not rebuilt: a Google service). Nothing is indexed.
 */
package com.google.android.gms.appindexing;

public final class AppIndex {

    /** The API handed to GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    private AppIndex() {
    }
}
