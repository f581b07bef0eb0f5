package com.free.foodrecipes.activity;

import android.os.Bundle;

import com.free.foodrecipes.RecipeItem;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.fragment.RecipeDetailsFragment;

/**
 * Shows the recipe passed under "choosed_recipe" (by the list, a related recipe or the recipe of
 * the day notification).
 */
public class RecipeDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecipeItem recipe = getIntent().getParcelableExtra(Tools.CHOOSED_RECIPE);
        showFragment(savedInstanceState, RecipeDetailsFragment.newInstance(recipe));
    }
}
