/*
 * Shows one card per shopping-list row of a cursor, each with the recipe title above a nested list
 * of its ingredients. onBindViewHolder parses the current row with CursorItem and drops empty
 * ingredient entries. It then hands the remaining entries, along with the checked set, to a new
 * IngredientsListAdapter, which also receives the delete listener given here.
 */
package com.free.foodrecipes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;
import com.free.foodrecipes.database.CursorItem;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ShoppingListAdapter extends CursorAdapter<ShoppingListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Passed unchanged to each nested IngredientsListAdapter.
     */
    private IngredientsListAdapter.OnItemDelete mOnDeleteListener;

    public ShoppingListAdapter( Context context, Cursor cursor, IngredientsListAdapter.OnItemDelete listener ) {
        super( context, cursor );
        mContext = context;
        mOnDeleteListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.shopping_list_item, parent, false );

        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, Cursor cursor ) {
        CursorItem item = CursorItem.fromCursor( cursor );
        List<String> ingredientsList = item.getIngredientsList();
        List<String> checkedIngredients = item.getCheckedIngredients();

        // A copy is needed because the list from CursorItem comes from Arrays.asList, which is
        // fixed-size and rejects remove.
        ArrayList<String> ingredients = new ArrayList<>( ingredientsList );
        for( int i = 0; i < ingredients.size(); i++ ){
            if( ingredients.get( i ).equals( "" ) ){
                // Stepping i back after a removal rechecks the entry that slid into this index;
                // "a~~b" splits to [a, , b] and ends up as [a, b].
                ingredients.remove( i );
                i--;
            }
        }

        // A row whose ingredients are all empty sets neither the title nor the nested list.
        if( ingredients.size() > 0 ){
            holder.mRecipeTitle.setText( item.getRecipeTitle() );
            // IngredientsAdapter take care of save changes to database;
            IngredientsListAdapter ingredientsListAdapter = new IngredientsListAdapter(
                    ingredients, checkedIngredients, item.getRecipeTitle(), mContext, mOnDeleteListener );

            holder.mIngredientsList.setAdapter( ingredientsListAdapter );
            // A new adapter and layout manager are set on every bind, so a recycled nested list
            // starts from this row's data.
            holder.mIngredientsList.setLayoutManager( new LinearLayoutManager( mContext, LinearLayoutManager.VERTICAL, false ) );
        }
    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mRecipeTitle;
        RecyclerView mIngredientsList;
        public ViewHolder( View itemView ) {
            super( itemView );
            // Get ViewHolder reference to ingredients list title,
            // and ingredients list;
            mRecipeTitle = (TextView)itemView.findViewById( R.id.shopping_list_recipe_title );
            mIngredientsList = (RecyclerView)itemView.findViewById( R.id.shopping_list_ingredients );
        }
    }

}
