package com.free.foodrecipes;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.fragment.LanguageFragment;
import com.free.foodrecipes.fragment.RecipeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void firstLaunchChoosesTheLanguageThatPicksTheRecipes() {
        AppDriver.device();
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(RecipeListActivity.FRAGMENT_TAG) instanceof LanguageFragment);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull("recipe of the day scheduled", shadowOf(alarms).getNextScheduledAlarm());

        click(row((RecyclerView) activity.findViewById(R.id.language_list), 1));
        click(activity.findViewById(R.id.language_confirm));
        assertEquals(1, Tools.getLanguagePosition(activity));
        assertFalse(activity.isFirstTime());
        assertTrue(activity.isFinishing());

        Intent next = AppDriver.nextStarted(activity);
        assertEquals(RecipeListActivity.class.getName(), next.getComponent().getClassName());
        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, next).setup().get();
        assertTrue(list.getSupportFragmentManager()
                .findFragmentByTag(RecipeListActivity.FRAGMENT_TAG) instanceof RecipeListFragment);
        assertEquals("Crema de calabaza", Tools.getDataSetForAdapter(list).get(0).getName());
    }
}
