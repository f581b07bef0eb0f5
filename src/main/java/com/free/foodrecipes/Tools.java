package com.free.foodrecipes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.free.foodrecipes.receiver.RecipeOfTheDayReceiver;
import com.free.foodrecipes.receiver.ShoppingReminderReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class with some useful tools and constants
 */
public final class Tools {

    public static final String TAG = "Tools";

    public static final String ALL_RECIPES_FILENAME = "allrecipes.json";
    public static final String IMAGE_FOLDER_NAME = "images";

    public static final String RECIPE_ITEM_AD = "Ads";

    public static final String ABOUT_ADS_URL = "http://yahoo.com";

    public static final String PIDL = "YOUR_PLACEMENT_ID";
    public static final String PIDD = "YOUR_PLACEMENT_ID";
    public static final int AD_FREQUENCY = 13;
    public static final int SPACE_BETWEEN_ADS = 10;
    public static final int FIRST_AD_NUMBER = 3;
    public static final int TARGET_IMPRESSIONS = 4;
    public static final int NUMBER_OF_ADS = 5;
    public static final int NUMBER_OF_UNIQUE_ADS = 10;


    public static final String STATUS_TAG = "status";
    public static final String SOURCE_TAG = "source";
    public static final String SOURCE_NAME_TAG = "source_name";
    public static final String CATEGORY_TAG = "category";
    public static final String NAME_TAG = "name";
    public static final String IMAGE_TAG = "image";
    public static final String DIRECTIONS_TAG = "directions";
    public static final String INGREDIENTS_TAG = "ingredients";
    public static final String SUMMARY_TAG = "summary";
    public static final String RELATED_RECIPES = "related_recipes";
    public static final String ADS_TITLE = "title";
    public static final String ADS_DESC = "desc";
    public static final String ADS_SPONSOR_URL = "sponsor_url";
    public static final String ADS_STORY_IMAGE = "story_image";
    public static final String IMPRESSION_PIXEL_AD = "impr_pixel";
    public static final String CHOOSED_RECIPE = "choosed_recipe";

    public static final String BUNDLE_CHECKBOX = "checkbox";
    public static final String BUNDLE_DATE = "date";

    public static final int RELATED_RECIPES_QTY = 3;

    public static final String APPLICATIONS = "applications";
    public static final String APPLICATION_NAME = "name";
    public static final String APPLICATION_ICON_URL = "icon_url";
    public static final String APPLICATION_DESCRIPTION = "description";
    public static final String APPLICATION_IMAGE_URL = "image_url";
    public static final String APPLICATION_LINK = "link";

    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_TITLE = "title_notification";
    public static final String NOTIFICATION_DESCRIPTION = "notificationt_description";
    public static final String NOTIFICATION_LINK = "notificationt_link";

    public static final String FAVORITES = "favorites";
    public static final String DRAWER_FAVORITES = "favorites";

    public static final String PROMO = "promo";
    public static final String PROMO_ICON = "promo_icon";
    public static final String PROMO_TITLE = "title_promotion";
    public static final String PROMO_DESCRIPTION = "promo_description";
    public static final String PROMO_LINK = "promo_link";

    public static final int SPLASH_SCREEN_DELAY = 5000;

    public static final int ALL_RECIPES_ITEM_SPINNER_POSITION = 0;
    public static final int FAVORITE_ITEM_SPINNER_POSITION = 1;

    public static final String SHARED_PREFS_FAVORITES = "shared_favourites";
    public static final String SHARED_PREFS_SETTINGS = "settings";
    public static final String SHARED_PREFS_IS_FIRST_LAUNCH = "isFirstLaunch";
    public static final String SHARED_PREFS_IS_FIRST_RECIPES = "isFirstRecipes";
    public static final String SHARED_PREFS_POSITION = "title";
    public static final String SHARED_PREFS_INTERSTITIAL = "interstitial";
    public static final String SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER = "counter_favorites";
    public static final String SHARED_PREFS_INTERSTITIAL_SHOPPING_LIST_COUNTER = "counter_shopping";
    public static final String SHARED_PREFS_INTERSTITIAL_RECIPE_DETAILS_COUNTER = "counter_details";
    public static final String SHARED_PREFS_RECIPE_OF_THE_DAY_CHECKBOX_STATE = "recipe_state";
    public static final String SHARED_PREFS_SHOPPING_REMINDER_CHECKBOX_STATE = "shopping_state";
    public static final String SHARED_PREFS_RECIPE_OF_THE_DAY_TIME = "recipe_time";
    public static final String SHARED_PREFS_SHOPPING_REMINDER_TIME = "shopping_time";

    public static final String VALUE = "value";
    public static final String BUNDLE_WHICH = "which";
    public static final String INGREDIENTS_JSON_ARRAY = "ingredients_array";
    public static final String NOTIFICATION_CHANNEL_ID = "reminders";

    /**
     * Getter for JSONObject with all recipes from allrecipes.json
     *
     * @param context Context
     * @return JSONObject with all recipes from allrecipes.json
     */
    public static JSONObject getAllRecipesJsonObjectFromAssets(Context context) {
        JSONObject jObject = new JSONObject();
        try {
            InputStream is = context.getAssets().open(ALL_RECIPES_FILENAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            StringBuilder sb = new StringBuilder("");
            for (char ch : json.toCharArray()) {
                if (ch < 65000) {
                    sb.append(ch);
                }
            }
            json = sb.toString();
            jObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObject;
    }

    /**
     * Getter for JSONArray with ALL applications from allrecipes.json
     *
     * @param jObject JSONObject with all recipes
     * @return JSONArray with all applications
     */
    public static JSONArray getApplicationsFromAllRecipes(JSONObject jObject) {
        JSONArray jApplications = new JSONArray();
        try {
            jApplications = jObject.getJSONArray(APPLICATIONS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jApplications;
    }

    public static JSONArray getNotificationsFromAllRecipes(JSONObject jObject) {
        JSONArray jNotification = null;
        try {
            jNotification = jObject.getJSONArray(NOTIFICATION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jNotification;
    }

    public static JSONArray getPromosFromAllRecipes(JSONObject jObject) {
        JSONArray jPromo;
        try {
            jPromo = jObject.getJSONArray(PROMO);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jPromo;
    }

    /**
     * Getter for JSONArray with selected language object from assets
     *
     * @param context  Context
     * @param fileName name of file with recipes
     * @return JSONArray with recipes for selected language from assets
     */
    public static JSONArray getJsonArrayFromAssets(Context context,
                                                   String fileName) {
        JSONArray jArray = new JSONArray();
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");

            StringBuilder sb = new StringBuilder("");
            for (char ch : json.toCharArray()) {
                if (ch < 65000) {
                    sb.append(ch);
                }
            }
            json = sb.toString();
            jArray = new JSONArray(json);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return jArray;
    }

    /**
     * Getter for data set for adapter
     *
     * @param context - Context
     * @return - data set of raw recipes, sorted by name
     */
    public static ArrayList<RecipeItem> getDataSetForAdapter(Context context) {
        final JSONArray jArray = sortJsonArray(getJsonArrayFromAssets(context, getFileName(context, getLanguagePosition(context))));
        ArrayList<RecipeItem> data = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            try {
                RecipeItem recipeItem = new RecipeItem();
                JSONObject jRecipe = jArray.getJSONObject(i);
                ArrayList<String> ingredientsList = new ArrayList<>();
                JSONArray array = jRecipe.getJSONArray(INGREDIENTS_TAG);
                for (int j = 0; j < array.length(); j++) {
                    ingredientsList.add((String) array.get(j));
                }
                recipeItem.setSource(jRecipe.getString(SOURCE_TAG));
                recipeItem.setSourceName(jRecipe.getString(SOURCE_NAME_TAG));
                recipeItem.setStatus(jRecipe.getString(STATUS_TAG));
                recipeItem.setCategory(jRecipe.getString(CATEGORY_TAG));
                recipeItem.setName(jRecipe.getString(NAME_TAG));
                recipeItem.setImage(jRecipe.getString(IMAGE_TAG));
                recipeItem.setDirections(jRecipe.getString(DIRECTIONS_TAG));
                recipeItem.setIngredients(ingredientsList);
                //add normal recipe to array
                data.add(recipeItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return data;
    }


    /**
     * Method to sort JSON array
     *
     * @param jsonArray JSONArray  with my recipes
     * @return sorted by name JSONArray
     */
    public static JSONArray sortJsonArray(JSONArray jsonArray) {
        List<JSONObject> jsonList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonList.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(jsonList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String valA = null;
                String valB = null;

                try {
                    valA = a.getString(Tools.NAME_TAG);
                    valB = b.getString(Tools.NAME_TAG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return valA.compareTo(valB);
            }
        });

        return new JSONArray(jsonList);
    }

    /**
     * Getter for Bitmap from assets
     *
     * @param context  Context
     * @param fileName file name with a path
     * @return Bitmap object of a recipe image
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream tempStream = null;
        try {
            tempStream = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(tempStream);
        try {
            if (tempStream != null) tempStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Method to add an item to the list of favorites
     *
     * @param activity Activity
     * @param name     name of the recipe
     * @return true if success
     */
    public static boolean addFavoriteItem(Activity activity, String name) {
        String strItems = getStringFromPreferences(activity, null, FAVORITES);
        if (strItems != null) {
            strItems = strItems + ";" + name;
        } else {
            strItems = name;
        }
        return putStringInPreferences(activity, strItems, FAVORITES);
    }

    /**
     * Method to remove an item from favorites list
     *
     * @param activity Activity
     * @param name     name of the recipe
     * @return true if success
     */
    public static boolean removeItemFromFavorite(Activity activity, String name) {
        String strItems = getStringFromPreferences(activity, null, FAVORITES);
        if (strItems != null) {
            // keep every entry except exact matches of the name
            StringBuilder sb = new StringBuilder();
            for (String item : strItems.split(";")) {
                if (!item.equals(name)) {
                    if (sb.length() > 0) {
                        sb.append(";");
                    }
                    sb.append(item);
                }
            }
            strItems = sb.toString();
        }

        return putStringInPreferences(activity, strItems, FAVORITES);
    }

    /**
     * Method to get array of favorites
     *
     * @param activity Activity
     * @return String array of names of recipes
     */
    public static String[] getFavoriteList(Activity activity) {
        String strItems = getStringFromPreferences(activity, null, FAVORITES);
        return convertStringToArray(strItems);
    }

    /**
     * Method to save data in preferences
     *
     * @param activity Activity
     * @param str      string
     * @param key      key
     * @return true if success
     */
    private static boolean putStringInPreferences(Activity activity, String str, String key) {
        SharedPreferences sp = activity.getSharedPreferences(
                SHARED_PREFS_FAVORITES, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, str);
        ed.apply();
        return true;
    }

    /**
     * Method to get data from preferences
     *
     * @param activity Activity
     * @param defValue default value
     * @param key      key
     * @return string from preferences
     */
    public static String getStringFromPreferences(Activity activity, String defValue, String key) {
        SharedPreferences sp = activity.getSharedPreferences(
                SHARED_PREFS_FAVORITES, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Method to convert string with separators to array of strings
     *
     * @param str string with separators
     * @return string array that was separated by separators from input str
     */
    private static String[] convertStringToArray(String str) {
        if (str != null) {
            return str.split(";");
        } else {
            String[] arr = new String[1];
            arr[0] = "";
            return arr;
        }
    }

    /**
     * Method to check if item in favorite list
     *
     * @param activity Activity
     * @param name     recipe name
     * @return true if recipe in favorites
     */
    public static boolean isItemInFavorites(Activity activity, String name) {
        String[] items = getFavoriteList(activity);
        for (String item : items) {
            if (item.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method to filter recipes by category
     *
     * @param data     recipes to filter
     * @param category category to keep
     * @return recipes of the given category
     */
    public static ArrayList<RecipeItem> categoryFilter(ArrayList<RecipeItem> data, String category) {
        ArrayList<RecipeItem> dataSet = new ArrayList<>();
        for (RecipeItem recipe : data) {
            if (recipe.getCategory().equals(category))
                dataSet.add(recipe);
        }
        return dataSet;
    }

    public static Cursor getIngredientsList(SQLiteDatabase db) {
        String[] projection = {
                "title",
                "ingredients",
                "checked_ingredients"
        };

        return db.query("shopping_list", projection, null, null,
                null, null, null);
    }

    public static Cursor getIngredientsByRecipe(SQLiteDatabase db, String recipeName) {
        String[] projection = {
                "ingredients",
                "checked_ingredients",
        };
        // Filter results WHERE "title" = 'My Title'
        String selection = "title = ?";
        String[] selectionArgs = {recipeName};

        return db.query("shopping_list", projection, selection, selectionArgs, null,
                null, null);
    }

    /**
     * Method that returns int position of selected language to parse json file
     *
     * @param context Context
     * @return int position of selected language
     */
    public static int getLanguagePosition(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return sp.getInt(SHARED_PREFS_POSITION, 0);
    }

    /**
     * Method that returns name of the file to parse
     *
     * @param context  Context
     * @param position position that returns from method getLanguagePosition
     * @return String with name of file to parse
     */
    public static String getFileName(Context context, int position) {
        return context.getResources().getStringArray(R.array.settings_language_file)[position];
    }

    /**
     * Method to get two-symbol abbreviation of the language, that was set by user
     *
     * @param context  Context
     * @param position language position
     * @return abbreviation of the current language (string)
     */
    public static String getAbbreviation(Context context, int position) {
        return context.getResources().getStringArray(R.array.settings_language_abbreviation)[position];
    }

    /**
     * Method to get saved time
     * @param context Context
     * @param key save Time key
     * @return saved time
     */
    public static long getSavedTime(Context context, String key) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 00);
        // 16:00 today, or tomorrow once it has passed
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return sp.getLong(key, calendar.getTimeInMillis());
    }

    /**
     * Method to start repeating recipe of the day notification
     *
     * @param context Context
     */
    public static void setNotificationForRecipeOfTheDay(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RecipeOfTheDayReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        manager.cancel(pendingIntent);

        manager.setRepeating(AlarmManager.RTC_WAKEUP, getSavedTime(context, SHARED_PREFS_RECIPE_OF_THE_DAY_TIME),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Method to cancel recipe of the day notification
     *
     * @param context Context
     */
    public static void cancelRecipeOfTheDayNotification(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RecipeOfTheDayReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        manager.cancel(pendingIntent);
    }

    /**
     * Method to start repeating shopping reminder notification
     *
     * @param context - Context
     */
    public static void setShoppingReminderNotification(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ShoppingReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        manager.cancel(pendingIntent);

        long currentTime = getSavedTime(context, SHARED_PREFS_SHOPPING_REMINDER_TIME);
        Date date = new Date(currentTime);
        Log.d(TAG, "Shopping reminder notification");
        Log.d(TAG, "Date: " + date);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Method to cancel shopping reminder notification
     *
     * @param context Context
     */
    public static void cancelShoppingReminderNotification(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ShoppingReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        manager.cancel(pendingIntent);
    }

    /**
     * Method to post a reminder notification that opens a screen when tapped
     *
     * @param context Context
     * @param id      notification id
     * @param title   title
     * @param text    text
     * @param open    intent of the screen to open
     */
    public static void showNotification(Context context, int id, String title, String text, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_silverware_fork_grey600_48dp)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
