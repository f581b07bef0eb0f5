/*
 * On each alarm broadcast it loads the current language's recipes through
 * Tools.getDataSetForAdapter and picks one at random. It then posts a notification whose tap
 * starts RecipeDetailsActivity with that recipe under CHOOSED_RECIPE.
 */
package com.free.foodrecipes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.foodrecipes.R;
import com.free.foodrecipes.RecipeItem;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.RecipeDetailsActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Daily alarm (Tools.setNotificationForRecipeOfTheDay): notifies a recipe of the current
 * language, whose tap opens it.
 */
public class RecipeOfTheDayReceiver extends BroadcastReceiver {

    /**
     * This id differs from ShoppingReminderReceiver's 2, so the two notifications are posted under
     * separate ids.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<RecipeItem> recipes = Tools.getDataSetForAdapter(context);
        // nextInt(0) would throw IllegalArgumentException, so an empty data set posts nothing.
        if (recipes.isEmpty()) {
            return;
        }
        RecipeItem recipe = recipes.get(new Random().nextInt(recipes.size()));
        Intent open = new Intent(context, RecipeDetailsActivity.class);
        open.putExtra(Tools.CHOOSED_RECIPE, recipe);
        Tools.showNotification(context, NOTIFICATION_ID,
                context.getString(R.string.notification_recipe_of_the_day), recipe.getName(), open);
    }
}
