/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt: an ad service). It sends nothing
 * and never fills an ad: a load ends in the listener's error callback (AdError.NO_FILL).
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "AdError " + mCode + ": " + mMessage;
    }
}
