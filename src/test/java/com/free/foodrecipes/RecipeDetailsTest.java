/*
 * Before each test it taps Pancakes in the recipe list and starts the details screen from the
 * recorded intent. It then checks the title, image, ingredient checkboxes, directions and linked
 * source; the favourite toggle; saving and clearing the shopping list; related recipes of the same
 * category; and the share text. Shopping list checks read the table back through
 * Tools.getIngredientsByRecipe with a fresh RecipesAppDbHelper, so they see what was actually
 * stored.
 */
package com.free.foodrecipes;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.nextStarted;
import static com.free.foodrecipes.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.activity.RecipeDetailsActivity;
import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.activity.ShoppingListActivity;
import com.free.foodrecipes.database.RecipesAppDbHelper;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsTest {

    private RecipeDetailsActivity details;

    /** Taps "Pancakes" in the recipe list. */
    @Before
    public void openPancakes() {
        RecipeListActivity list = AppDriver.openList();
        // Pancakes sits at row 5 of the default language's list; reordering that data breaks every
        // test in this class.
        click(row((RecyclerView) list.findViewById(R.id.recipe_list), 5));
        Intent intent = nextStarted(list);
        // The screen gets its recipe through the CHOOSED_RECIPE extra of the intent the list
        // started, as in the app.
        details = Robolectric.buildActivity(RecipeDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRecipe() {
        assertEquals("Pancakes", ((CollapsingToolbarLayout) details.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertNotNull(((ImageView) details.findViewById(R.id.toolbar_image)).getDrawable());
        LinearLayout ingredients = details.findViewById(R.id.fragment_recipe_detail_ingredients_container);
        // The five children are Pancakes' five ingredients in data order, so child 1 is "2 eggs".
        assertEquals(5, ingredients.getChildCount());
        assertEquals("2 eggs", ((CheckBox) ingredients.getChildAt(1)).getText().toString());
        assertTrue(text(R.id.recipe_details_instruction).startsWith("Whisk the flour"));
        TextView source = details.findViewById(R.id.recipe_details_source);
        // The expected text starts with a no-break space (U+00A0), and the link is read from the
        // first URLSpan on the view.
        assertEquals("\u00a0Example Kitchen", source.getText().toString());
        assertEquals("http://example.com/recipes/pancakes",
                source.getUrls()[0].getURL());
    }

    @Test
    public void theHeartAddsAndRemovesTheFavorite() {
        click(details.findViewById(R.id.add_to_favorite));
        assertTrue(Tools.isItemInFavorites(details, "Pancakes"));
        // A second activity over the same intent shows the filled heart, so the favourite state is
        // read from storage on creation, not from the first activity.
        RecipeDetailsActivity again = Robolectric.buildActivity(RecipeDetailsActivity.class, details.getIntent()).setup().get();
        assertEquals(R.drawable.ic_heart_white_48dp,
                shadowOf(((ImageView) again.findViewById(R.id.add_to_favorite)).getDrawable()).getCreatedFromResId());
        click(again.findViewById(R.id.add_to_favorite));
        assertFalse(Tools.isItemInFavorites(details, "Pancakes"));
    }

    @Test
    public void checkedIngredientsGoToTheShoppingListAndClearRemovesThem() {
        LinearLayout ingredients = details.findViewById(R.id.fragment_recipe_detail_ingredients_container);
        ((CheckBox) ingredients.getChildAt(0)).setChecked(true);
        ((CheckBox) ingredients.getChildAt(2)).setChecked(true);
        click(details.findViewById(R.id.add_to_shopping_list));
        // Checked ingredients are stored as one string, each followed by "~": children 0 and 2
        // give "200 g flour~300 ml milk~", in list order.
        assertEquals("200 g flour~300 ml milk~", savedIngredients());
        ((CheckBox) ingredients.getChildAt(4)).setChecked(true);
        click(details.findViewById(R.id.add_to_shopping_list));
        // Checking child 4 and saving again must still leave one row, now with three ingredients;
        // savedIngredients also asserts getCount() <= 1.
        assertEquals("saving again replaces the recipe's row", "200 g flour~300 ml milk~1 pinch salt~", savedIngredients());

        // Saving shows a Snackbar whose action opens ShoppingListActivity.
        click(details.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(ShoppingListActivity.class.getName(), nextStarted(details).getComponent().getClassName());

        RecipeDetailsActivity again = Robolectric.buildActivity(RecipeDetailsActivity.class, details.getIntent()).setup().get();
        LinearLayout reloaded = again.findViewById(R.id.fragment_recipe_detail_ingredients_container);
        // The reopened screen restores the checks from the stored row, so child 2 (300 ml milk)
        // starts checked.
        assertTrue(((CheckBox) reloaded.getChildAt(2)).isChecked());
        click(again.findViewById(R.id.clear_shopping_list));
        assertFalse(((CheckBox) reloaded.getChildAt(2)).isChecked());
        // Clear unchecks the boxes and deletes the recipe's row, so the query finds nothing and
        // null is returned.
        assertEquals(null, savedIngredients());
    }

    @Test
    public void relatedRecipesAreOfTheSameCategoryAndOpen() {
        // Each of the three related slots must open the recipe its title names, and that recipe
        // must share Pancakes' category, Breakfast.
        for (int id : new int[]{R.id.first_related_recipe, R.id.second_related_recipe, R.id.third_related_recipe}) {
            String name = ((TextView) details.findViewById(id).findViewById(R.id.related_recipe_title)).getText().toString();
            click(details.findViewById(id));
            RecipeItem related = nextStarted(details).getParcelableExtra(Tools.CHOOSED_RECIPE);
            assertEquals(name, related.getName());
            assertEquals("Breakfast", related.getCategory());
        }
    }

    @Test
    public void shareSendsTheRecipeAsText() {
        shadowOf(details).clickMenuItem(R.id.menu_share);
        Intent share = nextStarted(details);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Pancakes\n"));
        // Each ingredient appears prefixed with a bullet (U+2022) and ends with a newline.
        assertTrue(text.contains("\u2022300 ml milk\n"));
        assertTrue(text.contains("Fry ladlefuls in a hot buttered pan"));
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private String savedIngredients() {
        SQLiteDatabase db = new RecipesAppDbHelper(details).getReadableDatabase();
        try (Cursor cursor = Tools.getIngredientsByRecipe(db, "Pancakes")) {
            // Every save replaces the recipe's row, so at most one row may exist per recipe name.
            assertTrue(cursor.getCount() <= 1);
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
