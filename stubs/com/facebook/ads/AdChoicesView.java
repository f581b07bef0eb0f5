/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt: an ad service). It sends nothing
 * and never fills an ad: a load ends in the listener's error callback (AdError.NO_FILL).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The AdChoices marker of a native ad: an empty view. */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
