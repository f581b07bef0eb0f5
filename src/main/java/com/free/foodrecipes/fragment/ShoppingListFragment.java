/*
 * Lists shopping-list rows from the recipes database in a RecyclerView, lets the user append items
 * to the single "Personal List" row, and shares every row as plain text. A row's ingredients are
 * stored as one string joined by "~", with the checked ones in a separate column. The fragment
 * owns mCursor: after an add or a delete it closes the old cursor, queries again and hands a new
 * ShoppingListAdapter to the list, and it closes the last cursor in onDestroy. The host activity
 * must be a ShoppingListActivity.
 */
package com.free.foodrecipes.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.ShoppingListActivity;
import com.free.foodrecipes.adapter.IngredientsListAdapter;
import com.free.foodrecipes.adapter.ShoppingListAdapter;
import com.free.foodrecipes.database.RecipesAppDbHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.solovyev.android.views.llm.DividerItemDecoration;

/**
 * The adapter receives this fragment as its OnItemDelete, so it can call onDelete after removing
 * an item.
 */
public class ShoppingListFragment extends Fragment implements IngredientsListAdapter.OnItemDelete{

    /*
    Tag
     */
    public static final String TAG = "ShoppingListFragment";

    /*
    Buttons & Views
     */
    private FloatingActionButton mFloatingActionButton;
    private Toolbar mToolbar;
    private RecyclerView mShoppingList;

    /*
    Database & cursor objects
     */
    private SQLiteDatabase mDatabase;
    /**
     * This cursor backs the current adapter. It is replaced, with the old one closed first, on
     * every reload.
     */
    private Cursor mCursor;


    public ShoppingListFragment() {
        // Required empty public constructor
    }

    public static ShoppingListFragment newInstance(){
        Bundle args = new Bundle();
        ShoppingListFragment shoppingListFragment = new ShoppingListFragment();
        shoppingListFragment.setArguments(args);

        return shoppingListFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start Google Analytics Screen View
        Tracker tracker = EasyTracker.getInstance(getActivity());
        tracker.set("&cd", "Shopping List");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping_list, container, false);

        mFloatingActionButton = view.findViewById(R.id.fab_shoppingList);
        mToolbar = view.findViewById(R.id.shopping_list_toolbar);
        // One database handle is kept for the fragment's life. The reads and the insert below all
        // go through it.
        mDatabase = new RecipesAppDbHelper(getContext()).getReadableDatabase();

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is inflated on each FAB tap, so the typed text never carries over
                // between taps.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                final View dialog = inflater.inflate(R.layout.shopping_list_dialog, null);
                dialogBuilder.setView(dialog);
                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                final TextView ingredient = dialog.findViewById(R.id.shopping_list_ingredient);
                Button addIngredient = dialog.findViewById(R.id.add_ingredient_to_shoppingList);


                addIngredient.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Get ingredients and the checked ones either they are empty or not
                        Cursor cursor = Tools.getIngredientsByRecipe(mDatabase, "Personal List");
                        // If no "Personal List" row exists yet, the typed text alone becomes the
                        // ingredient string and the checked column starts empty.
                        String newIngredients = ingredient.getText().toString();
                        String newCheckedIngredients = "";

                        // For example, stored "Milk~Eggs" plus typed "Bread" gives
                        // "Milk~Eggs~Bread". The checked column is copied over unchanged. Text is
                        // not filtered, so an empty entry is appended as an empty item.
                        if(cursor.getCount() != 0){
                            cursor.moveToFirst();
                            //Get Ingredients and add the new ones to that.
                            newIngredients = cursor.getString(0) + "~" + ingredient.getText();
                            newCheckedIngredients = cursor.getString(1);
                        }
                        cursor.close();

                        /*
                        Execute SQL query to enter the new ingredient.
                        */
                        String query = "INSERT OR REPLACE INTO shopping_list(_id,title,ingredients,checked_ingredients)" +
                                " VALUES ((SELECT _id FROM shopping_list WHERE title = \"Personal List\"), " +
                                "\"Personal List\", ?, ?);";
                        // The subselect reuses the existing row's _id, so REPLACE overwrites that
                        // same row; when no row exists, it yields NULL and a new row is inserted.
                        // Both values are bound as parameters, not spliced into the SQL.
                        mDatabase.execSQL(query, new Object[]{newIngredients, newCheckedIngredients});

                        //Create the Cursor WITH the new Ingredient
                        mCursor.close();
                        // The old cursor is closed just before this new query. A new adapter is
                        // built on the new cursor because the old adapter still holds the closed
                        // one.
                        mCursor = Tools.getIngredientsList(mDatabase);
                        ShoppingListAdapter shoppingListAdapter = new ShoppingListAdapter(getContext(), mCursor, ShoppingListFragment.this);

                        //Update the RecyclerView
                        mShoppingList.setAdapter(shoppingListAdapter);
                        // The dialog is dismissed only after the list has been rebuilt.
                        shoppingListAdapter.notifyDataSetChanged();
                        alertDialog.dismiss();
                    }
                });


                Button cancel = dialog.findViewById(R.id.add_ingredient_to_shoppingList_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        //Enabled Menu
        setHasOptionsMenu(true);

        //Setup toolbar
        ((ShoppingListActivity) getActivity()).setupActionBar(mToolbar);


        // initList must run after mDatabase is opened above, because it queries through it.
        initList(view);


        return view;
    }

    @Override
    public void onDestroy() {
        // mCursor was set by initList in onCreateView, and here it is closed for good.
        super.onDestroy();

        //Close the cursor
        mCursor.close();
    }

    /**
     * This creates the first cursor and adapter, then sets up the RecyclerView with a vertical
     * layout manager and divider lines.
     */
    private void initList(View view){
        mCursor = Tools.getIngredientsList(mDatabase);
        ShoppingListAdapter shoppingListAdapter = new ShoppingListAdapter(getContext(), mCursor, this);
        mShoppingList = (RecyclerView) view.findViewById(R.id.shopping_list);
        mShoppingList.setLayoutManager(new LinearLayoutManager(getContext()));
        mShoppingList.setAdapter(shoppingListAdapter);
        mShoppingList.addItemDecoration(new DividerItemDecoration(getActivity(), null));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is called only because onCreateView set setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_shopping_list, menu);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            //Action share was selected from menu item in the shopping list activity
            case R.id.menu_share:
                // Everything is shared as one plain-text ACTION_SEND. The intent is started
                // directly, without a chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, buildStringForSharing());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);

                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onDelete() {
        //Re-load the items
        mCursor.close();
        // The adapter calls this after a delete; it reloads the list the same way an add does.
        mCursor = Tools.getIngredientsList(mDatabase);
        ShoppingListAdapter shoppingListAdapter = new ShoppingListAdapter(getContext(), mCursor, this);
        mShoppingList.setAdapter(shoppingListAdapter);
        shoppingListAdapter.notifyDataSetChanged();
    }

    /*
    Methods that creates the text in order to share the Shopping list
     */
    private String buildStringForSharing(){
        // For example, a row titled "Pasta" with "Flour~Eggs" yields the recipe label,
        // "Pasta\n\n", the ingredients label, "\n•Flour\n•Eggs\n", then "\n\n\n". With no rows,
        // the result is an empty string.
        StringBuilder result = new StringBuilder();
        String ingredient;
        // U+2022 is the bullet character placed before each ingredient.
        String bullet = "\u2022";
        // Column 0 is read as the title and column 1 as the "~"-joined ingredients. This cursor
        // is the method's own; the adapter keeps mCursor.
        Cursor cursor = Tools.getIngredientsList(mDatabase);

        while (cursor.moveToNext()){
            result.append(getResources().getString(R.string.shopping_list_share_recipe));
            result.append(cursor.getString(0));
            result.append("\n\n");
            result.append(getResources().getString(R.string.shopping_list_share_ingredients));
            result.append("\n");
            ingredient = cursor.getString(1);

            // split("~") drops trailing empty strings, so a string ending in "~" adds no final
            // bullet.
            for(String s : ingredient.split("~")){
                result.append(bullet);
                result.append(s);
                result.append("\n");
            }
            result.append("\n\n\n");
        }
        cursor.close();

        return result.toString();
    }

}
