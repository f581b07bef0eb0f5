/*
 * Creates and versions the SQLite database behind the shopping list. It holds one table with a
 * title and two "~"-joined ingredient columns, plus a trigger that removes a recipe's rows when
 * the recipe is saved with no ingredients. The public insert and delete constants are statement
 * prefixes that end just before a title value, so callers must complete them.
 */
package com.free.foodrecipes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class RecipesAppDbHelper extends SQLiteOpenHelper {

    /**
     * If you change the database schema, you must increment the database version.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "RecipeAppDB.db";
    public static final String TAG = "RecipesAppDbHelper";

    public RecipesAppDbHelper( Context context ) {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    @Override
    public void onCreate( SQLiteDatabase database) {
        Log.d( TAG, SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY );

        // The table must exist before the trigger that refers to it can be created.
        database.execSQL( SQL_CREATE_ENTRIES );
        database.execSQL( SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY );

        Log.d( TAG, "Database created" );
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Discard the data and start over
        database.execSQL(SQL_DELETE_ENTRIES);
        // Dropping the table also drops its trigger, so onCreate can create both again without a
        // name clash.
        onCreate(database);
    }

    /* Inner class that defines the table contents */
    public static abstract class IngredientsEntry implements BaseColumns {
        /**
         * BaseColumns supplies _ID, the "_id" column used here as the integer primary key.
         */
        public static final String TABLE_NAME = "shopping_list";
        public static final String COLUMN_NAME_RECIPE_TITLE = "title";
        public static final String COLUMN_NAME_INGREDIENT_LIST = "ingredients";
        public static final String COLUMN_NAME_CHECKED_INGREDIENT_LIST = "checked_ingredients";
    }

    public static final String SQL_PERSONAL_LIST = "Personal List";

    /**
     * Looks up the existing _id for the title, so INSERT OR REPLACE rewrites that row in place;
     * with no match the subquery yields NULL and SQLite assigns a new id. The string stops at
     * "title = ", which leaves the caller to append the title and close the statement with the row
     * values.
     */
    public static final String SQL_INSERT_OR_REPLACE_INGREDIENTS =
            "INSERT OR REPLACE INTO " +
                    IngredientsEntry.TABLE_NAME +
                    "(_id,"+
                    IngredientsEntry.COLUMN_NAME_RECIPE_TITLE+","+
                    IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST+","+
                    IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST+
                    ") VALUES ((SELECT _id FROM " +
                    IngredientsEntry.TABLE_NAME +
                    " WHERE "+
                    IngredientsEntry.COLUMN_NAME_RECIPE_TITLE+" = ";

    /**
     * Also stops at "title = ", so the caller appends the title value; every row with that title
     * is deleted.
     */
    public static final String SQL_DELETE_INGREDIENTS = "DELETE FROM " +
            IngredientsEntry.TABLE_NAME +
            " WHERE " +
            IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = ";

    /**
     * Fires after each insert, including the insert step of INSERT OR REPLACE. When the new
     * ingredients column is empty, it deletes every row with the new row's title, so saving an
     * empty list removes that recipe.
     */
    public static final String SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY =
            "CREATE TRIGGER test_if_empty AFTER INSERT ON "+
                    IngredientsEntry.TABLE_NAME+
                    " WHEN NEW."+IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST+" == \"\" "+
                    "BEGIN "+
                    "DELETE FROM "+
                    IngredientsEntry.TABLE_NAME+
                    " WHERE "+
                    IngredientsEntry.COLUMN_NAME_RECIPE_TITLE+
                    " == NEW."+IngredientsEntry.COLUMN_NAME_RECIPE_TITLE+
                    "; "+
                    "END";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Because _id is INTEGER PRIMARY KEY, it aliases the SQLite rowid and gets a fresh value when
     * NULL is inserted.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + IngredientsEntry.TABLE_NAME + " (" +
                    IngredientsEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + IngredientsEntry.TABLE_NAME;


}
