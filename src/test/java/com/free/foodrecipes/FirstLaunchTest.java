/*
 * Covers the first launch and the language choice. With no stored settings, RecipeListActivity
 * shows LanguageFragment and schedules the recipe of the day alarm; confirming a language stores
 * it, finishes, and restarts into that language's recipe list. The second test checks that
 * LanguageDialogAdapter keeps a single checked row across a long list, where the saved choice is
 * off screen and holders are recycled.
 */
package com.free.foodrecipes;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.adapter.LanguageDialogAdapter;
import com.free.foodrecipes.fragment.LanguageFragment;
import com.free.foodrecipes.fragment.RecipeListFragment;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void firstLaunchChoosesTheLanguageThatPicksTheRecipes() {
        // Only the device id is set; unlike AppDriver.startList, no language is stored, so the
        // first-launch flag keeps its default of true.
        AppDriver.device();
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(RecipeListActivity.FRAGMENT_TAG) instanceof LanguageFragment);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm is asserted before any choice is made, so it must be scheduled on the very
        // first start.
        assertNotNull("recipe of the day scheduled", shadowOf(alarms).getNextScheduledAlarm());

        // Row 1 is the second language; the last assertion ties position 1 to the recipe file
        // whose first entry is "Crema de calabaza".
        click(row((RecyclerView) activity.findViewById(R.id.language_list), 1));
        click(activity.findViewById(R.id.language_confirm));
        assertEquals(1, Tools.getLanguagePosition(activity));
        assertFalse(activity.isFirstTime());
        assertTrue(activity.isFinishing());

        Intent next = AppDriver.nextStarted(activity);
        assertEquals(RecipeListActivity.class.getName(), next.getComponent().getClassName());
        // The restart intent is only recorded by Robolectric, so the test builds the new activity
        // from it by hand.
        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, next).setup().get();
        assertTrue(list.getSupportFragmentManager()
                .findFragmentByTag(RecipeListActivity.FRAGMENT_TAG) instanceof RecipeListFragment);
        assertEquals("Crema de calabaza", Tools.getDataSetForAdapter(list).get(0).getName());
    }

    @Test
    public void aLanguageRowShowsOnlyTheLastTappedChoice() throws Exception {
        // 500 identical names make the rows differ only by their radio state. The saved position
        // 499 puts the stored choice far below the laid-out rows.
        String[] names = new String[500];
        Arrays.fill(names, "Language");
        AppDriver.settings().edit().putInt(Tools.SHARED_PREFS_POSITION, 499).commit();
        // Passing null as the target works only for a static field, so mLastChecked outlives one
        // adapter; resetting it gives each run the state of a fresh process.
        Field remembered = LanguageDialogAdapter.class.getDeclaredField("mLastChecked");
        remembered.setAccessible(true);
        remembered.set(null, null); // as when the app starts
        // The themed context lets the row layout's theme attributes resolve without an activity.
        Context themed = new ContextThemeWrapper(AppDriver.app(), R.style.AppTheme);
        LanguageDialogAdapter adapter = new LanguageDialogAdapter(names, themed);
        RecyclerView list = new RecyclerView(themed);
        list.setLayoutManager(new LinearLayoutManager(themed));
        list.setAdapter(adapter);
        click(row(list, 0));
        // The first tap happens while the saved row has no holder, so unchecking it cannot go
        // through a bound view.
        assertNull("the saved choice is off screen", list.findViewHolderForAdapterPosition(499));
        click(row(list, 1));
        assertFalse(radio(row(list, 0)).isChecked());
        assertTrue(radio(row(list, 1)).isChecked());
        LanguageDialogAdapter.ViewHolder recycled =
                (LanguageDialogAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        // Rebinding the checked holder to position 2 mimics recycling: a row reused for another
        // position must not keep the check.
        adapter.bindViewHolder(recycled, 2);
        assertFalse(radio(recycled.itemView).isChecked());
    }

    private static RadioButton radio(View row) {
        return row.findViewById(R.id.language_radioButton);
    }
}
