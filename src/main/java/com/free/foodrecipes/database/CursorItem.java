/*
 * Holds one shopping-list row decoded from a cursor: a recipe title, plus ingredient and
 * checked-ingredient lists that are stored as single strings joined with "~".
 */
package com.free.foodrecipes.database;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

public class CursorItem {

    private String mRecipeTitle;
    private List<String> mIngredientsList;
    private List<String> mCheckedIngredients;

    public String getRecipeTitle() {
        return mRecipeTitle;
    }

    public void setRecipeTitle( String recipeTitle ) {
        mRecipeTitle = recipeTitle;
    }

    public List<String> getIngredientsList() {
        return mIngredientsList;
    }

    public void setIngredientsList( List<String> ingredients ) {
        mIngredientsList = ingredients;
    }

    public List<String> getCheckedIngredients(){
        return mCheckedIngredients;
    }

    public void setCheckedIngredients( List<String> ingredients ){
        mCheckedIngredients = ingredients;
    }

    public static CursorItem fromCursor( Cursor cursor ){
        CursorItem item = new CursorItem();
        // Expects the query to return title, ingredients and checked ingredients as columns 0, 1
        // and 2; a null in either list column makes split throw NullPointerException.
        String ingredients = cursor.getString( 1 );
        String checkedIngredients = cursor.getString( 2 );

        item.setRecipeTitle( cursor.getString( 0 ) );
        // Arrays.asList gives fixed-size lists, so set works but add and remove throw. For
        // example, "salt~pepper" becomes [salt, pepper], and split drops trailing empty parts.
        item.setIngredientsList( Arrays.asList( ingredients.split( "~" ) ) );
        item.setCheckedIngredients( Arrays.asList( checkedIngredients.split( "~" ) ) );

        return item;
    }
}
