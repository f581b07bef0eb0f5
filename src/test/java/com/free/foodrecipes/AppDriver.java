package com.free.foodrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.activity.RecipeListActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user and a device would, for the tests and StartApp. */
public final class AppDriver {

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's part: every device has an ANDROID_ID, Robolectric gives none. */
    public static void device() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    public static SharedPreferences settings() {
        return app().getSharedPreferences(Tools.SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
    }

    /** As after the first launch's language choice. */
    public static void languageChosen(int position) {
        settings().edit().putBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, false)
                .putInt(Tools.SHARED_PREFS_POSITION, position).commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The row at the adapter position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the launcher activity after the first launch; the splash is up. */
    public static RecipeListActivity startList() {
        return startListController().get();
    }

    /** As startList, giving the controller that drives the activity's lifecycle. */
    public static ActivityController<RecipeListActivity> startListController() {
        device();
        if (settings().getBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, true)) {
            languageChosen(0);
        }
        return Robolectric.buildActivity(RecipeListActivity.class).setup();
    }

    /** Starts the launcher activity and goes through the start screens to the recipe list. */
    public static RecipeListActivity openList() {
        return openList(startList());
    }

    /** Goes through the start screens of a started launcher activity to the recipe list. */
    public static RecipeListActivity openList(RecipeListActivity activity) {
        idleFor(Tools.SPLASH_SCREEN_DELAY);
        click(activity.findViewById(R.id.btnGotoRecipes));
        click(activity.findViewById(R.id.btnNoThanks));
        click(activity.findViewById(R.id.btnInstallApp));
        nextStarted(activity);
        return activity;
    }
}
