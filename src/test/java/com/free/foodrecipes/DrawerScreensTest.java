/*
 * Robolectric tests of the screens opened from the drawer. The review and submit screens are
 * driven by clicks and judged by the next started intent, which Robolectric records instead of
 * launching. The two link lists are checked for row count, first title, image and link. The rate
 * dialog test cycles RecipeListActivity through repeated starts to find the exact start that shows
 * it.
 */
package com.free.foodrecipes;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.nextStarted;
import static com.free.foodrecipes.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.activity.MoreGamesActivity;
import com.free.foodrecipes.activity.MoreRecipesActivity;
import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.activity.ReviewActivity;
import com.free.foodrecipes.activity.SubmitRecipeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Test
    public void reviewOpensTheStorePage() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        click(review.findViewById(R.id.review_button));
        // Robolectric records the intent without resolving it, so the market: branch is the one
        // taken and the id is the manifest package.
        assertEquals("market://details?id=com.free.foodrecipes", nextStarted(review).getDataString());
    }

    @Test
    public void submitHandsTheRecipeToAnEmailApp() {
        SubmitRecipeActivity submit = Robolectric.buildActivity(SubmitRecipeActivity.class).setup().get();
        ((EditText) submit.findViewById(R.id.submit_recipe_name)).setText("Gazpacho");
        ((EditText) submit.findViewById(R.id.submit_recipe_ingredients)).setText("1 kg tomatoes\n1 cucumber");
        ((EditText) submit.findViewById(R.id.submit_recipe_directions)).setText("Blend and chill.");
        click(submit.findViewById(R.id.submit_recipe_send));
        Intent mail = nextStarted(submit);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each field must reach the body intact, including the newline typed inside the
        // ingredients.
        assertTrue(text.contains("Gazpacho") && text.contains("1 kg tomatoes\n1 cucumber") && text.contains("Blend and chill."));
    }

    @Test
    public void moreRecipesAndOurGamesListEntriesThatOpenTheirLinks() {
        // The counts and first entries come from the bundled data: 6 applications in
        // allrecipes.json and 2 entries in the more_games arrays. Changing either data set breaks
        // this test.
        checkList(Robolectric.buildActivity(MoreRecipesActivity.class).setup().get(), 6,
                "Baking Basics", "market://details?id=com.example.app1");
        checkList(Robolectric.buildActivity(MoreGamesActivity.class).setup().get(), 2,
                "Kitchen Puzzle", "market://details?id=com.example.kitchenpuzzle");
    }

    @Test
    public void theRateDialogShowsOnceItsCriteriaAreMet() {
        ActivityController<RecipeListActivity> list = AppDriver.startListController();
        // Seventeen more cycles (start 2 through 18) follow the first start from setup, so after
        // 18 starts no dialog may exist; the 19th start must show it, which pins the threshold at
        // 19.
        for (int start = 2; start < 19; start++) {
            list.pause().stop().start().resume();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        list.pause().stop().start().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    private static void checkList(Activity activity, int count, String firstTitle, String firstLink) {
        // Both screens set the RecyclerView directly as content, so it is the first child of the
        // content frame.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(count, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Both adapters' rows use the more_recipes_title and more_recipes_image ids, which lets
        // one helper check both lists.
        assertEquals(firstTitle, ((TextView) first.findViewById(R.id.more_recipes_title)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.more_recipes_image)).getDrawable());
        click(first);
        assertEquals(firstLink, nextStarted(activity).getDataString());
    }
}
