/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt: an ad service). It sends nothing
 * and never fills an ad: a load ends in the listener's error callback (AdError.NO_FILL).
 */
package com.facebook.ads;

/** Interstitial listener whose callbacks do nothing until overridden. */
public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError error) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
