/*
 * Runs on the daily shopping alarm and posts a fixed-text notification with id 2, whose tap opens
 * ShoppingListActivity. It reads no list data, so it posts whether or not the list has items.
 */
package com.free.foodrecipes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.foodrecipes.R;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.ShoppingListActivity;

/**
 * Daily alarm (Tools.setShoppingReminderNotification): reminds of the shopping list, whose tap
 * opens it.
 */
public class ShoppingReminderReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        Tools.showNotification(context, NOTIFICATION_ID,
                context.getString(R.string.notification_shopping_reminder),
                context.getString(R.string.notification_shopping_reminder_text),
                new Intent(context, ShoppingListActivity.class));
    }
}
