/*
 * Drives the recipe list screen on Robolectric and checks the default name order, the category and
 * favorites spinner, toolbar search, rotation, the banner count after leaving and returning, the
 * adapter's ad slots, favorite removal and the navigation drawer. Most tests open the list through
 * AppDriver.openList and keep the activity in a shared field. They then read the displayed names
 * through shownNames, which idles the main looper before reading the adapter's data set, so each
 * assertion sees the list after any pending filtering has run. Favorites are written through Tools
 * before the spinner or drawer switches to them, so the next selection picks them up.
 */
package com.free.foodrecipes;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.idle;
import static com.free.foodrecipes.AppDriver.nextStarted;
import static com.free.foodrecipes.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdsManager;
import com.free.foodrecipes.activity.MoreGamesActivity;
import com.free.foodrecipes.activity.MoreRecipesActivity;
import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.activity.ReviewActivity;
import com.free.foodrecipes.activity.SettingsActivity;
import com.free.foodrecipes.activity.ShoppingListActivity;
import com.free.foodrecipes.activity.SubmitRecipeActivity;
import com.free.foodrecipes.adapter.RecipeListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecipeListTest {

    /**
     * shownNames reads from this field, so a test must assign it before its first read. It must
     * also reassign it whenever the controller may have created a new activity, as the rotation
     * test does.
     */
    private RecipeListActivity activity;

    @Test
    public void listsTheRecipesSortedByNameWithImageAndCategory() {
        activity = AppDriver.openList();
        // Eight recipes in alphabetical order by name. The first row's description line holds its
        // category, Soups.
        assertEquals(Arrays.asList("Chicken Soup", "French Toast", "Lentil Soup", "Oatmeal Porridge",
                "Omelette", "Pancakes", "Pumpkin Soup", "Tomato Soup"), shownNames());
        // row returns the laid-out view for an adapter position, so index 0 is the row for the
        // first name above.
        RecyclerView list = activity.findViewById(R.id.recipe_list);
        assertEquals("Chicken Soup", ((TextView) row(list, 0).findViewById(R.id.item_title)).getText().toString());
        assertEquals("Soups", ((TextView) row(list, 0).findViewById(R.id.item_description)).getText().toString());
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.item_image)).getDrawable());
    }

    @Test
    public void theSpinnerFiltersByCategoryAndFavorites() {
        activity = AppDriver.openList();
        Spinner spinner = activity.findViewById(R.id.recipe_categories);
        // Positions 0 and 1 are the two fixed entries, and the categories follow from position 2.
        assertEquals(Arrays.asList("All recipes", "Favorites", "Breakfast", "Soups"), spinnerItems(spinner));

        // Position 2 is Breakfast, giving its four recipes, still sorted by name.
        select(spinner, 2);
        assertEquals(Arrays.asList("French Toast", "Oatmeal Porridge", "Omelette", "Pancakes"), shownNames());

        // Favorites are added after the list has opened. Selecting Favorites must re-read them,
        // and the result is sorted by name: Pancakes is added first but Lentil Soup is listed
        // first.
        Tools.addFavoriteItem(activity, "Pancakes");
        Tools.addFavoriteItem(activity, "Lentil Soup");
        select(spinner, 1);
        assertEquals(Arrays.asList("Lentil Soup", "Pancakes"), shownNames());

        // Going back to position 0 restores all eight recipes, so the favorites filter leaves
        // nothing behind.
        select(spinner, 0);
        assertEquals(8, shownNames().size());
    }

    @Test
    public void searchMatchesNamesAndIngredients() {
        activity = AppDriver.openList();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search view is expanded before setQuery so that its query listener is attached to a
        // live action view.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // An upper-case query still finds the four names containing Soup, so matching ignores
        // case.
        search.setQuery("SOUP", false);
        assertEquals(Arrays.asList("Chicken Soup", "Lentil Soup", "Pumpkin Soup", "Tomato Soup"), shownNames());
        // No name contains this word, so French Toast can only match through its ingredients.
        search.setQuery("cinnamon", false);
        assertEquals(Arrays.asList("French Toast"), shownNames());

        toolbar.getMenu().findItem(R.id.action_search).collapseActionView();
        // Collapse, choose Soups (position 3), then expand again, so the next query runs inside
        // that category.
        select((Spinner) activity.findViewById(R.id.recipe_categories), 3);
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        // Several breakfast recipes would match this word, but no soup does, so an empty result
        // proves the search stays inside the chosen category.
        search.setQuery("eggs", false);
        assertEquals("only within the chosen category", Arrays.asList(), shownNames());

        toolbar.getMenu().findItem(R.id.action_search).collapseActionView();
        Tools.addFavoriteItem(activity, "Lentil Soup");
        Tools.addFavoriteItem(activity, "Pancakes");
        // Position 1 shows favorites: Lentil Soup and Pancakes.
        select((Spinner) activity.findViewById(R.id.recipe_categories), 1);
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        search.setQuery("soup", false);
        assertEquals("only within the favorites", Arrays.asList("Lentil Soup"), shownNames());
        // An empty query brings back the whole favorites list rather than the full recipe list.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Lentil Soup", "Pancakes"), shownNames());
    }

    @Test
    public void turningThePhoneKeepsTheListWithNoSplash() {
        // The controller is kept so that the same activity can be put through a configuration
        // change later. openList is given that activity instead of building its own.
        ActivityController<RecipeListActivity> controller = AppDriver.startListController();
        activity = AppDriver.openList(controller.get());
        // The copy is made so the activity's live configuration is left untouched while the new
        // one is edited.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        // The height is taken from the activity's configuration because the copy's width was
        // overwritten one line earlier. For a 411 x 891 dp portrait screen this gives 891 x 411.
        turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // The configuration change may recreate the activity, so the field is refreshed before
        // shownNames reads from it.
        activity = controller.get();
        assertEquals(8, shownNames().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recipe_list).getVisibility());
        // After the turn the list is shown at once and the splash screen stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
    }

    @Test
    public void comingBackToTheListKeepsOneBanner() {
        ActivityController<RecipeListActivity> controller = AppDriver.startListController();
        // Two full pause, stop, start and resume cycles model leaving the list and coming back
        // twice.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            controller.start().resume();
        }
        ViewGroup container = controller.get().findViewById(R.id.adViewContainer);
        int banners = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only banner views count, so other children of the container do not affect the total.
            banners += container.getChildAt(i) instanceof com.facebook.ads.AdView ? 1 : 0;
        }
        assertEquals(1, banners);
    }

    @Test
    public void withAdsEveryRecipeKeepsARowAndAnAdSlotWithNoAdIsHidden() {
        ArrayList<RecipeItem> recipes = Tools.getDataSetForAdapter(AppDriver.app());
        // Copies of the first five recipes are appended to the eight, making 13. This is enough
        // for a second ad slot to appear.
        recipes.addAll(new ArrayList<>(recipes.subList(0, 5)));
        // The subclass reports one loaded ad without any network, so the adapter lays out ad
        // positions. Only isLoaded and getUniqueNativeAdCount are overridden.
        NativeAdsManager loaded = new NativeAdsManager(AppDriver.app(), "list", 1) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public int getUniqueNativeAdCount() {
                return 1;
            }
        };
        RecipeListAdapter adapter = new RecipeListAdapter(recipes, AppDriver.app(), loaded, null);
        // 13 recipe rows plus ad slots at positions 3 and 13 give 15 items.
        assertEquals("13 recipes and the ads at 3 and 13", 15, adapter.getItemCount());
        // Position 14 sits after both ad slots, so 14 - 2 = 12, the index of the last of the 13
        // recipes.
        assertEquals(12, adapter.getActualRecipePosition(14));
        // The holder is created for the view type that position 3 reports, so it is an ad-slot
        // holder. A plain FrameLayout serves as its parent.
        RecipeListAdapter.AbstractHolder slot = adapter.onCreateViewHolder(new FrameLayout(AppDriver.app()),
                adapter.getItemViewType(3));
        adapter.onBindViewHolder(slot, 3);
        // After binding position 3 with this stub manager, the slot's view must be GONE rather
        // than an empty gap.
        assertEquals(View.GONE, slot.itemView.getVisibility());
    }

    @Test
    public void removingAFavoriteKeepsTheOthersEvenWhenNamesOverlap() {
        activity = AppDriver.openList();
        // "Soup" is a substring of "Tomato Soup", so removing it must not touch the longer name.
        Tools.addFavoriteItem(activity, "Soup");
        Tools.addFavoriteItem(activity, "Tomato Soup");
        Tools.addFavoriteItem(activity, "Pancakes");
        Tools.removeItemFromFavorite(activity, "Soup");
        // The remaining favorites keep the order in which they were added.
        assertEquals(Arrays.asList("Tomato Soup", "Pancakes"), Arrays.asList(Tools.getFavoriteList(activity)));
        assertEquals(false, Tools.isItemInFavorites(activity, "Soup"));
    }

    @Test
    public void theDrawerEntriesActAndOpenTheirScreens() {
        activity = AppDriver.openList();
        RecyclerView drawer = activity.findViewById(R.id.drawer);
        // The drawer has ten entries, and the last, at position 9, is the games entry.
        assertEquals(10, drawer.getAdapter().getItemCount());
        assertEquals("Our games", ((TextView) row(drawer, 9).findViewById(R.id.drawer_item_text)).getText().toString());

        Tools.addFavoriteItem(activity, "Omelette");
        // Drawer position 2 filters the list to favorites, here only Omelette. Position 1 goes
        // back to all eight recipes.
        click(row(drawer, 2));
        assertEquals(Arrays.asList("Omelette"), shownNames());
        click(row(drawer, 1));
        assertEquals(8, shownNames().size());

        // The screens list is indexed by drawer position minus 3. The null at drawer position 7
        // marks the entry that opens a store link instead of an activity, so that entry is checked
        // by its data string.
        List<Class<?>> screens = Arrays.asList(ShoppingListActivity.class, ReviewActivity.class,
                SettingsActivity.class, SubmitRecipeActivity.class, null, MoreRecipesActivity.class,
                MoreGamesActivity.class);
        for (int position = 3; position <= 9; position++) {
            // Each click must start exactly one activity, because nextStarted takes the next
            // started intent in turn.
            click(row(drawer, position));
            Class<?> screen = screens.get(position - 3);
            if (screen != null) {
                assertEquals(screen.getName(), nextStarted(activity).getComponent().getClassName());
            } else {
                assertEquals("market://details?id=com.noads.allrecipes&referrer=utm_source%3Dfree%2520app%26utm_medium%3Dapp%2520menu",
                        nextStarted(activity).getDataString());
            }
        }
    }

    private void select(Spinner spinner, int position) {
        // The selection callback, and the filtering it triggers, only runs once the main looper is
        // idled, which is why idle follows.
        spinner.setSelection(position);
        idle();
    }

    private List<String> shownNames() {
        idle();
        RecyclerView list = activity.findViewById(R.id.recipe_list);
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data set, not from laid-out rows, so recipes scrolled off
        // screen are included.
        for (RecipeItem item : ((RecipeListAdapter) list.getAdapter()).getRecipesDataset()) {
            names.add(item.getName());
        }
        return names;
    }

    private static List<String> spinnerItems(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each spinner item is cast to String, so the spinner's adapter must hold plain
            // strings.
            items.add((String) spinner.getItemAtPosition(i));
        }
        return items;
    }
}
