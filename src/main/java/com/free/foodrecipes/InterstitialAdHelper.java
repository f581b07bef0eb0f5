/*
 * Loads a Facebook and a Google interstitial side by side, and on each request shows one of them
 * only when a per-key counter says it is that key's turn, preferring Facebook and falling back to
 * Google. Both ads are requested in the constructor and reloaded when dismissed. A fragment
 * registered through setCallback is told through hideMoreApps when an ad closes or when nothing is
 * shown. After that, cleanListeners drops the fragment, so the callback has to be set again before
 * each request that should report back.
 */
package com.free.foodrecipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.free.foodrecipes.fragment.RecipeListFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdHelper {

    public static final String TAG = "InterstitialAdHelper";

    public interface InterstitialHandler {
        void onFinish();
    }

    /**
     * Both ad objects are created in the constructor and stay non-null for the object's whole
     * life, which cleanListeners and setCallback rely on.
     */
    private InterstitialAd interstitialFacebook;
    private com.google.android.gms.ads.InterstitialAd interstitialGoogle;
    private Context context;

    private RecipeListFragment interstitialHandler;

    /**
     * Removing the listeners also removes the reload-on-close listeners installed by the
     * constructor or by setCallback.
     */
    private void cleanListeners() {
        interstitialFacebook.setAdListener(null);
        interstitialGoogle.setAdListener(null);
        interstitialHandler = null;
    }

    /**
     * Replaces any earlier handler, then installs close listeners that notify the handler, clear
     * themselves and start loading the next ad of the same network.
     */
    public void setCallback(RecipeListFragment handler) {

        cleanListeners();

        interstitialHandler = handler;

        interstitialFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Close", "Facebook");

                if (interstitialHandler != null) {
                    interstitialHandler.hideMoreApps();
                }

                cleanListeners();
                interstitialFacebook.loadAd();
            }
        });

        interstitialGoogle.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                Log.e("Close", "Google");

                if (interstitialHandler != null) {
                    interstitialHandler.hideMoreApps();
                }

                cleanListeners();
                requestNewGoogleInterstitial();
            }

            @Override
            public void onAdLoaded() {

            }
        });

    }

    /**
     * Until setCallback runs, these listeners only reload an ad once it is dismissed.
     */
    public InterstitialAdHelper(final Context context) {
        interstitialFacebook = new InterstitialAd(context, context.getString(R.string.facebook_placement_id_interstitial));
        this.context = context;

        interstitialFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialFacebook.loadAd();
            }
        });

        interstitialGoogle = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialGoogle.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialGoogle.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewGoogleInterstitial();
            }
        });

        interstitialFacebook.loadAd();
        requestNewGoogleInterstitial();
    }

    public void destroy() {
        interstitialFacebook.destroy();
    }

    /**
     * Facebook is tried first. If its ad is ready, the counter decides and the method returns
     * whatever happens. If not, a Facebook load is started and the same check runs on the Google
     * ad. When the counter refuses or no Google ad is ready, the handler is notified right away so
     * the caller can go on.
     */
    public void showInterstitialIfNeeded(String key, int number) {

        Log.e("Check", "interstitials");

        if (interstitialFacebook.isAdLoaded()) {
            if (shouldShow(context, key, number)) {
                try {
                    interstitialFacebook.show();
                } catch (Exception exception) {
                    if (interstitialGoogle.isLoaded()) {
                        interstitialGoogle.show();
                    } else if (!interstitialGoogle.isLoading()) {
                        requestNewGoogleInterstitial();
                        if (interstitialHandler != null) {
                            interstitialHandler.hideMoreApps();
                            cleanListeners();
                        }
                    }
                }
            } else {
                if (interstitialHandler != null) {
                    interstitialHandler.hideMoreApps();
                    cleanListeners();
                }
            }

            return;
        } else {
            try {
                interstitialFacebook.loadAd();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        if (interstitialGoogle.isLoaded()) {
            if (shouldShow(context, key, number)) {
                interstitialGoogle.show();
            } else {
                if (interstitialHandler != null) {
                    interstitialHandler.hideMoreApps();
                    cleanListeners();
                }
            }
        } else {
            // Nothing to show now: a load is started unless one is on its way, and the caller goes on.
            if (!interstitialGoogle.isLoading()) {
                requestNewGoogleInterstitial();
            }
            if (interstitialHandler != null) {
                interstitialHandler.hideMoreApps();
                cleanListeners();
            }
        }
    }

    private void requestNewGoogleInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialGoogle.loadAd(adRequest);
    }

    /**
     * Counts calls per key in the private preferences file named interstitial. It returns true and
     * resets the count to 0 when the stored count equals number. A missing key reads as number, so
     * the first call shows. With number 3, the first call shows and stores 0, the next three store
     * 1, 2 and 3 and return false, and the fifth shows again, so one in every number + 1 counted
     * calls shows an ad.
     */
    private static boolean shouldShow(Context context, String key, int number) {
        SharedPreferences preferences = context.getSharedPreferences("interstitial",
                Context.MODE_PRIVATE);
        int current = preferences.getInt(key, number);
        SharedPreferences.Editor editor = preferences.edit();
        Log.d(TAG, "Number of impressions " + key + " : " + current);
        if (current == number) {
            editor.putInt(key, 0);
            editor.apply();
            return true;
        } else {
            editor.putInt(key, current + 1);
            editor.apply();
            return false;
        }
    }

}
