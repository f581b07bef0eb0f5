/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt: an ad service). It sends nothing
 * and never fills an ad: a load ends in the listener's error callback (AdError.NO_FILL).
 */
package com.facebook.ads;

/** Any ad: a banner, an interstitial or a native ad. */
public interface Ad {
}
