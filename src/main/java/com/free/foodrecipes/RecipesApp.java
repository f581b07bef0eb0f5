/*
 * Sets the app-wide language and crash reporting when the process starts. onCreate applies the
 * language code obtained from Tools before anything else runs. updateLanguage swaps the resources'
 * locale only when that code is non-empty and differs from the current one. It uses the
 * locale-list API from Android N onward and the older single locale field below it.
 */
package com.free.foodrecipes;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class RecipesApp extends Application {

    public static final String TAG = "RecipesApp";

    @Override
    public void onCreate() {
        // Runs before super.onCreate so that the locale is already set before Crashlytics and the
        // image loader start.
        RecipesApp.updateLanguage(this, Tools.getAbbreviation(this, Tools.getLanguagePosition(this)));
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // Takes the image loader's singleton once at startup; maxMemory below is only logged.
        ImageLoader.getInstance();
        String maxMemory = Long.toString(Runtime.getRuntime().maxMemory());
        Log.v("onCreate", "maxMemory:" + maxMemory);
    }

    public static void updateLanguage(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getSystemLocale(configuration);
        } else {
            locale = getSystemLocaleLegacy(configuration);
        }

        // For example, language "de" on a device set to English replaces the locale and sets the
        // JVM default; "en" there, or an empty string, leaves everything as it is.
        if (!TextUtils.isEmpty(language) && !locale.getLanguage().equals(language)) {
            locale = new Locale(language);
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setSystemLocale(configuration, locale);
            } else {
                setSystemLocaleLegacy(configuration, locale);
            }
            // The context's own resources take the language; a context made for it would be lost.
            context.getResources().updateConfiguration(configuration,
                    context.getResources().getDisplayMetrics());
        }
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    public static void setSystemLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // From Lollipop the runtime loads multiple dex files itself, so MultiDex only needs
        // installing on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(base);
        }
    }

}
