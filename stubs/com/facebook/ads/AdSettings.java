/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt: an ad service). It sends nothing
 * and never fills an ad: a load ends in the listener's error callback (AdError.NO_FILL).
 */
package com.facebook.ads;

public class AdSettings {

    /** A test device gets test ads; with no ads at all, there is nothing to mark. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
