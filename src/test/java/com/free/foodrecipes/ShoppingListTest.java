/*
 * Tests the shopping list screen against rows written directly into the shopping_list table before
 * each test. There are two recipes whose ingredients are tilde-separated strings, and their
 * checked lists start empty. The tests check strike-through on tap and its persistence in
 * checked_ingredients, deleting an item by long press, personal items added from the floating
 * button, and the shared text. The saved helper reads a recipe's row back with the same database
 * handle, so assertions see exactly what the screen stored.
 */
package com.free.foodrecipes;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.idle;
import static com.free.foodrecipes.AppDriver.nextStarted;
import static com.free.foodrecipes.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.activity.ShoppingListActivity;
import com.free.foodrecipes.database.RecipesAppDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    private SQLiteDatabase db;
    private ShoppingListActivity activity;

    /** Two recipes saved from their details screens. */
    @Before
    public void saveTwoRecipes() {
        db = new RecipesAppDbHelper(AppDriver.app()).getWritableDatabase();
        // The checked list starts as an empty string, so no item is struck through when the screen
        // opens.
        String insert = "INSERT INTO shopping_list(title, ingredients, checked_ingredients) VALUES (?, ?, '')";
        // Ingredients are separated by "~", and the trailing separator leaves exactly two items:
        // 200 g flour and 2 eggs.
        db.execSQL(insert, new Object[]{"Pancakes", "200 g flour~2 eggs~"});
        db.execSQL(insert, new Object[]{"Omelette", "3 eggs~"});
        // The activity is built after the inserts, so it loads both recipes.
        activity = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
    }

    @Test
    public void showsEachRecipeWithItsItemsAndATapStrikesThroughAndBack() {
        assertEquals("Pancakes", ((TextView) recipe(0).findViewById(R.id.shopping_list_recipe_title)).getText().toString());
        // item(0, 1) is the second ingredient of the first recipe.
        assertEquals("2 eggs", item(0, 1).getText().toString());
        click(item(0, 1));
        assertTrue(struck(item(0, 1)));
        // A tap stores the item in checked_ingredients with a leading separator, giving "~2 eggs".
        assertEquals("~2 eggs", saved("Pancakes")[1]);

        // A fresh activity reads the state back from the database, so the strike-through has to
        // persist.
        activity = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        assertTrue(struck(item(0, 1)));
        assertFalse(struck(item(0, 0)));
        click(item(0, 1));
        assertFalse(struck(item(0, 1)));
        // Tapping again clears the strike-through and removes the item from the stored checked
        // list.
        assertFalse(saved("Pancakes")[1].contains("2 eggs"));
    }

    @Test
    public void aLongPressDeletesThatItemOnlyAndTheLastItemTakesTheRecipe() {
        press(item(0, 0));
        // The checked list is still empty after the press, so a long press must not also count as
        // a tap.
        assertEquals("a long press is no tap", "", saved("Pancakes")[1]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes flour together with its separator, which leaves "2 eggs~".
        assertEquals("2 eggs~", saved("Pancakes")[0]);
        assertEquals("2 eggs", item(0, 0).getText().toString());

        // Omelette has a single item. Deleting it removes the whole recipe row, so saved returns
        // null and only one recipe remains.
        item(1, 0).performLongClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, saved("Omelette"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.shopping_list)).getAdapter().getItemCount());
    }

    @Test
    public void theAddButtonAddsPersonalItems() {
        addItem("milk");
        addItem("bread");
        // Items added from the button go into a row titled Personal List and are joined without a
        // trailing separator. That row appears after the two saved recipes, at position 2.
        assertEquals("milk~bread", saved("Personal List")[0]);
        assertEquals("Personal List", ((TextView) recipe(2).findViewById(R.id.shopping_list_recipe_title)).getText().toString());
        assertEquals("bread", item(2, 1).getText().toString());
    }

    @Test
    public void shareSendsTheWholeList() {
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Each recipe is shared as its title, then its ingredients each prefixed by a bullet
        // (U+2022), then blank lines before the next recipe.
        assertEquals("Recipe: Pancakes\n\nIngredients:\n\u2022200 g flour\n\u20222 eggs\n\n\n\n"
                + "Recipe: Omelette\n\nIngredients:\n\u20223 eggs\n\n\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void addItem(String text) {
        click(activity.findViewById(R.id.fab_shoppingList));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.shopping_list_ingredient)).setText(text);
        // The ingredient is added by the button inside the dialog, not by the dialog's own
        // buttons.
        click(dialog.findViewById(R.id.add_ingredient_to_shoppingList));
    }

    /** Holds a finger on the item until the long press, then lifts it. */
    private static void press(TextView item) {
        long down = SystemClock.uptimeMillis();
        // The up event reuses the down time so both events form one gesture. Idling past the
        // long-press timeout lets the long-press check posted by the down event run first.
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private android.view.View recipe(int position) {
        return row((RecyclerView) activity.findViewById(R.id.shopping_list), position);
    }

    private TextView item(int recipe, int position) {
        // Each ingredient row is itself a TextView inside the recipe row's nested RecyclerView,
        // which is why the row is cast directly.
        return (TextView) row((RecyclerView) recipe(recipe).findViewById(R.id.shopping_list_ingredients), position);
    }

    private static boolean struck(TextView item) {
        // An item counts as checked when its paint has the strike-through flag set.
        return (item.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /** The saved ingredients and checked ingredients of a recipe, or null. */
    private String[] saved(String title) {
        // try-with-resources closes the cursor. Column 0 holds the ingredients and column 1 the
        // checked items, and null means no row, as after a recipe's last item is deleted.
        try (Cursor cursor = Tools.getIngredientsByRecipe(db, title)) {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        }
    }
}
