/*
 * Shows one recipe's shopping-list ingredients, striking through the checked ones, and writes
 * every check, uncheck or delete straight to the shopping_list table. The adapter copies the
 * ingredient and checked lists at construction and keeps its checked copy in step with clicks.
 * Each database change re-reads the recipe's row through Tools.getIngredientsByRecipe, rebuilds a
 * "~"-joined string and writes the whole row back with INSERT OR REPLACE. A delete runs only after
 * a confirmation dialog and then calls the OnItemDelete listener. The adapter's own ingredient
 * list is not changed here.
 */
package com.free.foodrecipes.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.database.RecipesAppDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to create list of ingredients.
 */
public class IngredientsListAdapter extends RecyclerView.Adapter<IngredientsListAdapter.ViewHolder> {

    /**
     * Both lists are copied, so later changes to the caller's lists do not reach the adapter. The
     * database handle is opened once here and shared by every holder.
     */
    public IngredientsListAdapter(List<String> ingredients,
                                  List<String> checkedItems,
                                  String selectedRecipe,
                                  Context ctx,
                                  OnItemDelete listener){
        mIngredients = new ArrayList<>(ingredients);
        mRecipeTitle = selectedRecipe;
        mOnItemDeleteListener = listener;
        mCheckedIngredients = new ArrayList<>(checkedItems);
        mDatabase = new RecipesAppDbHelper(ctx).getReadableDatabase();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopping_list_ingredient_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mIngredient.setText(mIngredients.get(position));
        // The strike-through is cleared first because a recycled view may still carry it.
        holder.mIngredient.setPaintFlags(holder.mIngredient.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        // Checked state comes from the list copied at construction, which clicks keep up to date;
        // a recycled holder may still carry isChecked from another row.
        holder.isChecked = false;
        // Matching is by string equality, so two rows with the same text share one checked state.
        if (mCheckedIngredients.contains(mIngredients.get(position))) {
            holder.isChecked = true;
            holder.mIngredient.setPaintFlags(holder.mIngredient.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public int getItemCount() {
        return mIngredients.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mIngredient;
        boolean isChecked = false;

        public ViewHolder(View itemView) {
            super(itemView);

            mIngredient = (TextView) itemView;

            mIngredient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cursor is moved to its first row and read by column: column 0 is written
                    // back unchanged as ingredients, and column 1 is treated as the stored checked
                    // string.
                    Cursor c = Tools.getIngredientsByRecipe(mDatabase, mRecipeTitle);
                    c.moveToFirst();
                    TextView tv = (TextView) v;
                    String query;
                    Object[] args;

                    // The holder's isChecked, set during binding from mCheckedIngredients, decides
                    // whether this click unchecks or checks.
                    if (isChecked) {
                        tv.setPaintFlags(tv.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                        isChecked = false;
                        // Removes only the first matching entry from the in-memory checked list.
                        mCheckedIngredients.remove(mIngredients.get(getAdapterPosition()));

                        // Rebuilds the checked string without any entry equal to this ingredient,
                        // each kept entry followed by "~". Example: "eggs~milk" with milk
                        // unchecked becomes "eggs~".
                        String ingredients[] = c.getString(1).split("~");
                        StringBuilder uncheckedIng = new StringBuilder();
                        for (String ing : ingredients) {
                            if (ing.equals(mIngredients.get(getAdapterPosition())))
                                continue;
                            else {
                                uncheckedIng.append(ing);
                                uncheckedIng.append("~");
                            }
                        }

                        // The subquery reuses the _id of the row with this title, so an existing
                        // row is replaced in place. The args bind the title for the subquery, then
                        // the title, the ingredients and the new checked string.
                        query = "INSERT OR REPLACE INTO shopping_list"
                                + "(_id,title,ingredients,checked_ingredients)"
                                + " VALUES (" +
                                "(SELECT _id FROM shopping_list WHERE title = ?), ?, ?, ?);";
                        args = new Object[]{mRecipeTitle, mRecipeTitle, c.getString(0), uncheckedIng.toString()};
                        c.close();
                        mDatabase.execSQL(query, args);
                    } else {
                        tv.setPaintFlags(tv.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                        isChecked = true;
                        mCheckedIngredients.add(mIngredients.get(getAdapterPosition()));

                        // With no stored row the checked string is just this ingredient. Otherwise
                        // the ingredient is appended after a "~". Example: stored "eggs" and
                        // clicked "flour" give "eggs~flour".
                        String checkedItems = mIngredients.get(getAdapterPosition());
                        if (c.getCount() != 0) {
                            c.moveToFirst();
                            checkedItems = c.getString(1) + "~" + mIngredients.get(getAdapterPosition());
                        }

                        query = "INSERT OR REPLACE INTO shopping_list"
                                + "(_id,title,ingredients,checked_ingredients)"
                                + " VALUES (" +
                                "(SELECT _id FROM shopping_list WHERE title = ?), ?, ?, ?)";
                        args = new Object[]{mRecipeTitle, mRecipeTitle, c.getString(0), checkedItems};
                        c.close();
                        Log.d(TAG, query);
                        mDatabase.execSQL(query, args);
                    }
                }
            });

            // A long press asks for confirmation before anything is deleted.
            mIngredient.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    Context ctx = v.getContext();
                    new AlertDialog.Builder(ctx)
                            .setTitle(ctx.getResources().getString(R.string.shopping_list_delete_dialog_title))
                            .setMessage(ctx.getResources().getString(R.string.shopping_list_delete_dialog_message))
                            .setPositiveButton(ctx.getResources().getString(R.string.shopping_list_delete_dialog_positive_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Cursor c = Tools.getIngredientsByRecipe(mDatabase, mRecipeTitle);
                                    c.moveToFirst();

                                    // Both the ingredients string and the checked string are
                                    // filtered, dropping every entry equal to this row's text, so
                                    // the ingredient leaves both columns.
                                    String[] ingredients = c.getString(0).split("~");
                                    String[] checked = c.getString(1).split("~");

                                    StringBuilder unCheckedIng = new StringBuilder();
                                    for (String ing : ingredients) {
                                        if (ing.equals(mIngredients.get(getAdapterPosition())))
                                            continue;
                                        else
                                            unCheckedIng.append(ing).append("~");
                                    }

                                    StringBuilder unCheckedChecked = new StringBuilder();
                                    for (String chk : checked) {
                                        if (chk.equals(mIngredients.get(getAdapterPosition())))
                                            continue;
                                        else
                                            unCheckedChecked.append(chk).append("~");
                                    }

                                    // Same row-replacing write as the click handler, now with both
                                    // filtered strings.
                                    String query = "INSERT OR REPLACE INTO shopping_list"
                                            + "(_id,title,ingredients,checked_ingredients)"
                                            + " VALUES (" +
                                            "(SELECT _id FROM shopping_list WHERE title = ?), ?, ?, ?);";
                                    c.close();
                                    mDatabase.execSQL(query, new Object[]{mRecipeTitle, mRecipeTitle,
                                            unCheckedIng.toString(), unCheckedChecked.toString()});

                                    // Called after the row is written; refreshing the visible list
                                    // is left to the listener.
                                    mOnItemDeleteListener.onDelete();
                                }
                            })
                            .setNegativeButton(ctx.getResources().getString(R.string.shopping_list_delete_dialog_negative_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // The long press is consumed, so no click follows it.
                    return true;
                }
            });
        }
    }

    public interface OnItemDelete {
        void onDelete();
    }

    /**
     * The ingredient texts shown, one per row, and the checked texts kept in step with clicks.
     */
    private List<String> mIngredients, mCheckedIngredients;
    private String mRecipeTitle;
    private SQLiteDatabase mDatabase;
    private OnItemDelete mOnItemDeleteListener;

    public static final String TAG = IngredientsListAdapter.class.getSimpleName();
}
