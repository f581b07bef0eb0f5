/*
 * Tests the settings screen with a device prepared by AppDriver and language position 1 chosen
 * before each test. It checks the shown language and reminder times, the two reminder checkboxes
 * and their alarms, time picking, changing language, and the notifications the alarms post. Alarms
 * are found through Robolectric's shadow alarm manager by the receiver class their pending intent
 * targets, and notifications by id through the shadow notification manager. Clicks go through
 * AppDriver.click, and the looper is idled so that dialogs, broadcasts and started activities are
 * visible to the assertions.
 */
package com.free.foodrecipes;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.idle;
import static com.free.foodrecipes.AppDriver.nextStarted;
import static com.free.foodrecipes.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.activity.RecipeDetailsActivity;
import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.activity.SettingsActivity;
import com.free.foodrecipes.activity.ShoppingListActivity;
import com.free.foodrecipes.receiver.RecipeOfTheDayReceiver;
import com.free.foodrecipes.receiver.ShoppingReminderReceiver;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingsActivity activity;
    /**
     * The shadow alarm manager is shared by the alarm helper and by the notification test, which
     * fires alarms through it.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void openSettings() {
        AppDriver.device();
        // Language position 1 is chosen before the activity is built, so the screen shows its
        // abbreviation, es.
        AppDriver.languageChosen(1);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void showsTheLanguageAndBothTimes() {
        assertEquals("es", text(R.id.language_abbreviation));
        // Both reminders show 4:00 PM until a time is picked.
        assertEquals("4:00 PM", text(R.id.recipe_of_the_day_time_text));
        assertEquals("4:00 PM", text(R.id.shopping_reminder_time_text));
    }

    @Test
    public void theRecipeOfTheDayCheckboxCancelsAndSchedulesItsAlarm() {
        // The checkbox starts ticked, so the first click unticks it and cancels the alarm, and the
        // second ticks it and schedules the alarm again.
        click(activity.findViewById(R.id.recipe_of_the_day_checkbox));
        assertNull(alarm(RecipeOfTheDayReceiver.class));
        click(activity.findViewById(R.id.recipe_of_the_day_checkbox));
        assertNotNull(alarm(RecipeOfTheDayReceiver.class));
    }

    @Test
    public void theShoppingReminderIsOnUntilUntickedAndAddingToTheListSchedulesIt() {
        // The shopping reminder is ticked from the start, yet its alarm only appears once
        // something is added to the shopping list.
        assertTrue(((CheckBox) activity.findViewById(R.id.shopping_reminder_checkbox)).isChecked());
        // The details screen is opened with the first recipe of the current data set, passed under
        // Tools.CHOOSED_RECIPE.
        Intent recipe = new Intent(activity, RecipeDetailsActivity.class)
                .putExtra(Tools.CHOOSED_RECIPE, Tools.getDataSetForAdapter(activity).get(0));
        RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class, recipe).setup().get();
        click(details.findViewById(R.id.add_to_shopping_list));
        assertNotNull(alarm(ShoppingReminderReceiver.class));
        // A new settings activity shows the stored state, so the box is still ticked after the
        // recipe was added.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox shopping = activity.findViewById(R.id.shopping_reminder_checkbox);
        assertTrue(shopping.isChecked());
        click(shopping);
        assertNull(alarm(ShoppingReminderReceiver.class));
    }

    @Test
    public void aPickedTimeShowsAtOnceAndMovesTheAlarm() {
        // Only the shopping reminder's time changes, and the recipe-of-the-day time must stay at
        // 4:00 PM.
        pickTime(R.id.shopping_reminder_time_layout, 7, 30);
        assertEquals("7:30 AM", text(R.id.shopping_reminder_time_text));
        assertEquals("4:00 PM", text(R.id.recipe_of_the_day_time_text));
        // The trigger time is read back as local time. Only hour and minute are compared, because
        // the day of the alarm depends on the current time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm(ShoppingReminderReceiver.class).getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void aTimePickedWhileItsReminderIsOffIsSavedButNotScheduled() {
        // The recipe-of-the-day reminder is turned off first, so the picked time is stored and
        // shown but no alarm is scheduled for it.
        click(activity.findViewById(R.id.recipe_of_the_day_checkbox));
        pickTime(R.id.recipe_of_the_day_time_layout, 8, 15);
        assertEquals("8:15 AM", text(R.id.recipe_of_the_day_time_text));
        assertNull(alarm(RecipeOfTheDayReceiver.class));
        // Nothing in this test adds to the shopping list, so that receiver has no alarm either.
        assertNull(alarm(ShoppingReminderReceiver.class));
    }

    @Test
    public void theLanguageChoiceBringsTheFirstFileBack() {
        click(activity.findViewById(R.id.language_layout));
        // Row 0 of the language list is the first language, and confirming stores position 0 and
        // starts the list screen.
        click(row((RecyclerView) activity.findViewById(R.id.language_list), 0));
        click(activity.findViewById(R.id.language_confirm));
        assertEquals(0, Tools.getLanguagePosition(activity));
        Intent list = nextStarted(activity);
        assertEquals(RecipeListActivity.class.getName(), list.getComponent().getClassName());
        // The data set now comes from the first language's file, whose first recipe is Chicken
        // Soup.
        assertEquals("Chicken Soup", Tools.getDataSetForAdapter(activity).get(0).getName());
    }

    @Test
    public void theRemindersNotifyAndTheirTapOpensTheRecipeOrTheList() throws Exception {
        // Each checkbox is clicked twice so that each ends ticked with a freshly scheduled alarm.
        click(activity.findViewById(R.id.recipe_of_the_day_checkbox));
        click(activity.findViewById(R.id.recipe_of_the_day_checkbox));
        click(activity.findViewById(R.id.shopping_reminder_checkbox));
        click(activity.findViewById(R.id.shopping_reminder_checkbox));
        // Firing delivers the alarm's broadcast, and idle lets the receiver post its notification
        // before tap looks it up.
        alarms.fireAlarm(alarm(RecipeOfTheDayReceiver.class));
        idle();
        Intent recipe = tap(RecipeOfTheDayReceiver.NOTIFICATION_ID);
        assertEquals(RecipeDetailsActivity.class.getName(), recipe.getComponent().getClassName());
        // The recipe travels as a parcel under Tools.CHOOSED_RECIPE. Its name is then checked
        // against both the details title and the language's data set.
        String name = ((RecipeItem) recipe.getParcelableExtra(Tools.CHOOSED_RECIPE)).getName();
        RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class, recipe).setup().get();
        assertEquals(name, ((CollapsingToolbarLayout) details.findViewById(R.id.collapsing_toolbar)).getTitle());
        boolean ofTheLanguage = false;
        // The recipe must come from the data set of the chosen language, position 1, not from
        // another language's file.
        for (RecipeItem item : Tools.getDataSetForAdapter(activity)) {
            ofTheLanguage |= item.getName().equals(name);
        }
        assertTrue(name + " is a recipe of the chosen language", ofTheLanguage);

        alarms.fireAlarm(alarm(ShoppingReminderReceiver.class));
        idle();
        // The shopping reminder's notification opens the shopping list instead of a recipe.
        assertEquals(ShoppingListActivity.class.getName(),
                tap(ShoppingReminderReceiver.NOTIFICATION_ID).getComponent().getClassName());
    }

    private void pickTime(int timeLayout, int hour, int minute) {
        click(activity.findViewById(timeLayout));
        // Clicking the time layout opens a TimePickerDialog, and the latest dialog is taken to be
        // that one.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button confirms the picked time, and idle lets the screen and alarm update
        // before the caller asserts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the notification: the screen it starts. */
    private Intent tap(int id) throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null notification means nothing was posted under this id, and the test fails there
        // instead of at send.
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        // Sending the content intent does what a user tap would. The started activity is then read
        // from the application's shadow, since the intent is not started from this activity.
        notification.contentIntent.send();
        idle();
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        // The first scheduled alarm whose saved intent names this receiver class is returned, or
        // null when there is none. Every scheduled alarm's intent is expected to name a component.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private String text(int id) {
        // Some time formats put a narrow no-break space (U+202F) before AM or PM. It is replaced
        // so the expected strings can use a plain space.
        return ((TextView) activity.findViewById(id)).getText().toString().replace('\u202f', ' ');
    }
}
