/*
 * Shows one recipe, received as a Parcelable argument under "choosed_recipe": header image and
 * title, a tappable source link, directions, a checkbox per ingredient, three related recipes from
 * the same category, and two native ad slots. Ticked ingredients persist in the SQLite table
 * "shopping_list" as one "~"-joined string per recipe title; onCreateView reads that row back to
 * restore the ticks, and the two buttons rewrite or delete it. Favorite state is read and toggled
 * through Tools helpers keyed by recipe name. Ads are requested in onStart into containers found
 * under rootView, which onCreateView sets, and are destroyed in onStop, with isActive dropping
 * load callbacks that arrive late. The share menu item sends a plain-text version of the recipe.
 */
package com.free.foodrecipes.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.free.foodrecipes.R;
import com.free.foodrecipes.RecipeItem;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.RecipeDetailsActivity;
import com.free.foodrecipes.activity.ShoppingListActivity;
import com.free.foodrecipes.database.RecipesAppDbHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecipeDetailsFragment extends Fragment {

    public static final String TAG = "RecipeDetailsFragment";
    private Context mContext;

    private ImageView mTitleImage;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private FloatingActionButton mAddToFavoritesButton;

    private Toolbar mToolbar;
    private TextView mRecipeInstruction;
    /**
     * Recipe being shown; its name is the key for favorites, for the shopping_list row and for
     * excluding itself from the related recipes.
     */
    private RecipeItem mRecipeItem;

    private Button mAddToShoppingList;
    private Button mClearShoppingList;
    private AppBarLayout mAppBarLayout;
    /**
     * One CheckBox per ingredient, in the same order as mRecipeItem.getIngredients(), so box i
     * stands for ingredient i; the add-to-shopping-list handler depends on that alignment.
     */
    private ArrayList<CheckBox> mIngredientCheckArray;

    private TextView mRecipeSource;

    /**
     * Full recipe data set; related recipes are looked up in it by name. onResume reloads it, but
     * the related slots built in onCreateView are not rebuilt.
     */
    private ArrayList<RecipeItem> mRecipeItems;
    /**
     * Filled in slot order, so indices 0, 1 and 2 match the first, second and third related-recipe
     * layouts whose click handlers read them.
     */
    private ArrayList<RecipeItem> mRelatedRecipes;

    /**
     * Both handles come from one helper in onCreateView; the readable one serves the initial
     * checkbox query, the writable one the INSERT and DELETE from the buttons and is closed in
     * onDestroyView.
     */
    private SQLiteDatabase mWritableDatabase;
    private SQLiteDatabase mReadableDatabase;
    /**
     * True between onStart and onStop; ad load callbacks check it before touching views.
     */
    private Boolean isActive = true;
    /**
     * Every ad requested since the last onStart, kept so onStop can destroy each of them.
     */
    private ArrayList<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Inflated layout kept from onCreateView so onStart, which runs afterwards, can locate the ad
     * containers.
     */
    private View rootView;

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why the
     * recipe travels in the arguments Bundle instead of a constructor parameter.
     */
    public RecipeDetailsFragment(){};

    /**
     * The key "choosed_recipe" must match the one onCreateView reads; startRelatedActivity uses
     * the same key for the intent extra.
     */
    public static RecipeDetailsFragment newInstance(RecipeItem recipe) {

        Bundle args = new Bundle();
        args.putParcelable("choosed_recipe",recipe);
        RecipeDetailsFragment fragment = new RecipeDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mRecipeItems = Tools.getDataSetForAdapter(getActivity());
        // Precondition: the fragment was built through newInstance; otherwise getArguments()
        // returns null and this line throws.
        mRecipeItem = getArguments().getParcelable("choosed_recipe");
        mRelatedRecipes = new ArrayList<>();

        //open database
        RecipesAppDbHelper recipesAppDbHelper = new RecipesAppDbHelper(getActivity());
        mWritableDatabase = recipesAppDbHelper.getWritableDatabase();
        mReadableDatabase = recipesAppDbHelper.getReadableDatabase();

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the share item would not appear.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_recipe_details,container,false);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_recipe_details);
        mRecipeInstruction = (TextView) view.findViewById(R.id.recipe_details_instruction);
        mTitleImage = (ImageView) view.findViewById(R.id.toolbar_image);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        mAddToFavoritesButton = (FloatingActionButton) view.findViewById(R.id.add_to_favorite);
        mAddToShoppingList = (Button) view.findViewById(R.id.add_to_shopping_list);
        mClearShoppingList = (Button) view.findViewById(R.id.clear_shopping_list);
        mRecipeSource = (TextView) view.findViewById(R.id.recipe_details_source);

        //injection HTML code to source text view to make it possible click on source link
        String mRecipeItemSourceHTML = "<a href=\"" + mRecipeItem.getSource().replace("#", "http://") + "\">&nbsp;" + mRecipeItem.getSourceName() + "</a>";
        mRecipeSource.setMovementMethod(LinkMovementMethod.getInstance());
        mRecipeSource.setClickable(true);
        mRecipeSource.setText(Html.fromHtml(mRecipeItemSourceHTML));

        mRecipeInstruction.setText(mRecipeItem.getDirections());

        // The recipe fields and mRecipeItems are set above, before these initializers read them;
        // the cast below requires the host activity to be a RecipeDetailsActivity.
        initializeToolbar();
        initializeIngredientsList(view);
        ((RecipeDetailsActivity) getActivity()).setupActionBar(mToolbar);
        initializeRelatedRecipesList(view);
        initializeIngredientsButtons();
        rootView = view;
        // Logs the full share text at debug level each time the view is created.
        Log.d(TAG, generateShareText());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //Google Analytics
        Tracker mEasyTracker = EasyTracker.getInstance(getActivity());
        mEasyTracker.set("&cd","Recipes Details");
        mEasyTracker.send(MapBuilder.createAppView().build());
        isActive = true;
        // Runs on every start, so each return to the fragment requests fresh ads into the same
        // containers; onStop destroys the earlier ones.
        initializePubnativeAds(rootView);
    }

    @Override
    public void onStop() {
        // Cleared before the ads are destroyed, so a load callback that still arrives finds
        // isActive false and returns.
        isActive = false;
        // The next start requests fresh ads.
        for (NativeAd nativeAd : mNativeAds) {
            nativeAd.destroy();
        }
        // Emptied so that after the next onStart the list holds only that start's ads.
        mNativeAds.clear();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the connection the shopping-list buttons write through; after this those handlers
        // have no open database, which is fine because their views go with it.
        mWritableDatabase.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
        mRecipeItems = Tools.getDataSetForAdapter(getActivity());
    }

    private void initializeToolbar(){
        // The header bitmap is read from the assets folder at "images/" plus the recipe's image
        // name.
        Bitmap titleImage = Tools.getBitmapFromAssets(getActivity(),"images/" + mRecipeItem.getImage());
        mTitleImage.setImageBitmap(titleImage);
        mCollapsingToolbarLayout.setTitle(mRecipeItem.getName());

        // The heart icon starts filled or outlined according to the stored favorite state.
        if(Tools.isItemInFavorites(getActivity(),mRecipeItem.getName())){
            mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_white_48dp);
        }else{
            mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_outline_white_48dp);
        }

        mAddToFavoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite state is re-read on each click rather than cached, so the toggle
                // follows whatever is stored at that moment; the icon changes before the store
                // does.
                if(Tools.isItemInFavorites(getActivity(),mRecipeItem.getName())){
                    mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_outline_white_48dp);
                    Tools.removeItemFromFavorite(getActivity(), mRecipeItem.getName());
                }else{
                    mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_white_48dp);
                    Tools.addFavoriteItem(getActivity(), mRecipeItem.getName());
                }
            }
        });

    }

    private void initializeIngredientsList(View view){
        ViewGroup ingredientsLayout = (ViewGroup) view.findViewById(R.id.fragment_recipe_detail_ingredients_container);

        //getting data from database
        String[] collums = {"ingredients"};
        String selection = "title = ?";
        String[] selectionArgs = {mRecipeItem.getName()};
        // Reads the saved ingredient string for this recipe's title; only the first matching row
        // is used.
        Cursor cursor = mReadableDatabase.query("shopping_list", collums, selection,selectionArgs, null, null,null);

        List<String> checkedIngredients = new ArrayList<>();

        // The stored value is each ingredient text followed by "~"; for example "salt~flour~"
        // splits into ["salt", "flour"] because String.split drops trailing empty strings. With no
        // row, checkedIngredients stays an empty list and nothing is ticked.
        if (cursor.moveToFirst()) {
            String ingredients = cursor.getString(0);
            //recreate used ingredients arraylist from string
            checkedIngredients = Arrays.asList(ingredients.split("~"));
        }

        //inflate ingredients view and inject correct text
        ArrayList<String> mIngredients = mRecipeItem.getIngredients();

        mIngredientCheckArray = new ArrayList<>();

        // The cursor is closed once its single string has been copied out, before the views are
        // built.
        cursor.close();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int position = 0; position < mIngredients.size(); position++){
            String text = mIngredients.get(position);

            // Inflating with the container as parent but attachToRoot false gives the box the
            // container's layout params; it is added explicitly below after its text and state are
            // set.
            CheckBox ingredientView = (CheckBox) inflater.inflate(R.layout.fragment_recipe_detail_content_ingredients_item, ingredientsLayout,false);
            ingredientView.setText(text);
            // Matching is by exact text, so if two ingredients share the same text, saving either
            // one ticks both on the next load.
            if(checkedIngredients.contains(text)) {
                ingredientView.setChecked(true);
            }
            mIngredientCheckArray.add(ingredientView);
            ingredientsLayout.addView(ingredientView);
        }
    }

    private void initializeIngredientsButtons(){

        mAddToShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Builds "text~" for each ticked box, e.g. ticking ingredients 0 and 2 of [salt,
                // flour, egg] gives "salt~egg~", the format initializeIngredientsList splits.
                StringBuilder ingredientsToSave = new StringBuilder();
                ArrayList<String> mIngredients = mRecipeItem.getIngredients();
                //iterate through cheked check boxes and take correct text to save
                for(int i = 0; i < mIngredientCheckArray.size(); i++) {
                    if(mIngredientCheckArray.get(i).isChecked()){
                        ingredientsToSave.append(mIngredients.get(i));
                        ingredientsToSave.append("~");
                    }
                }

                // When a row for the title exists, the subquery returns its _id, so INSERT OR
                // REPLACE overwrites that row instead of adding a second one for the same title.
                String shoppingItems = "INSERT OR REPLACE INTO shopping_list(_id,title,ingredients,checked_ingredients) " +
                        "VALUES ((SELECT _id FROM shopping_list WHERE title = ?), " +
                        "?, ?, \"\");";

                // The three placeholders are bound in order: title for the subquery, title column,
                // ingredients string. Saving with nothing ticked still writes a row with an empty
                // ingredients string.
                mWritableDatabase.execSQL(shoppingItems, new Object[]{mRecipeItem.getName(), mRecipeItem.getName(), ingredientsToSave.toString()});


                // LENGTH_INDEFINITE keeps the message visible until it is dismissed or replaced;
                // its action opens the shopping list screen.
                Snackbar snackbar = Snackbar
                        .make(v, R.string.recipe_details_snackbar_text, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.recipe_details_snackbar_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(),ShoppingListActivity.class));

                            }
                        });

                snackbar.show();

                // The reminder is scheduled on every save unless "shopping_state" in the
                // "settings" preferences is false; a missing key counts as true.
                SharedPreferences preferences = getActivity().getSharedPreferences("settings",Context.MODE_PRIVATE);
                if (preferences.getBoolean("shopping_state",true)){
                    Tools.setShoppingReminderNotification(getContext());
                }
            }
        });

        mClearShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear all check marks
                for(int i = 0; i < mIngredientCheckArray.size(); i++) {
                    if(mIngredientCheckArray.get(i).isChecked()){
                        mIngredientCheckArray.get(i).setChecked(false);
                    }
                }

                String clearRow = "DELETE FROM shopping_list WHERE title = ?";

                mWritableDatabase.execSQL(clearRow, new Object[]{mRecipeItem.getName()});

            }
        });
    }

    /**
     * Wires three fixed slots to indices 0, 1 and 2 of mRelatedRecipes, then fills those indices
     * in the same order.
     */
    private void initializeRelatedRecipesList(View view){

        ArrayList<LinearLayout> relatedRecipeArrayList = new ArrayList<>();

        LinearLayout firstRecipe = (LinearLayout) view.findViewById(R.id.first_related_recipe);
        firstRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelatedActivity(mRelatedRecipes.get(0));
            }
        });
        relatedRecipeArrayList.add(firstRecipe);
        LinearLayout secondRecipe = (LinearLayout) view.findViewById(R.id.second_related_recipe);
        secondRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelatedActivity(mRelatedRecipes.get(1));
            }
        });
        relatedRecipeArrayList.add(secondRecipe);
        LinearLayout thirdRecipe = (LinearLayout) view.findViewById(R.id.third_related_recipe);
        thirdRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelatedActivity(mRelatedRecipes.get(2));
            }
        });
        relatedRecipeArrayList.add(thirdRecipe);


        //get same recipes
        ArrayList<RecipeItem> recipesFromCurrentCatergory = Tools.categoryFilter(mRecipeItems,mRecipeItem.getCategory());
        //but not the shown one
        for (int i = recipesFromCurrentCatergory.size() - 1; i >= 0; i--) {
            if (recipesFromCurrentCatergory.get(i).getName().equals(mRecipeItem.getName())) {
                recipesFromCurrentCatergory.remove(i);
            }
        }
        //randomly shuffle
        Collections.shuffle(recipesFromCurrentCatergory);

        //fill related recipes
        for (int i = 0; i < Tools.RELATED_RECIPES_QTY; i++) {
            for(int j = 0; j < mRecipeItems.size(); j++){
                if(mRecipeItems.get(j).getName().equals(recipesFromCurrentCatergory.get(i).getName())){
                    initializeRelatedRecipe(relatedRecipeArrayList.get(i),mRecipeItems.get(j));
                    mRelatedRecipes.add(mRecipeItems.get(j));
                    break;
                }
            }
        }
    }

    /**
     * Fills one slot's title and its image, read from assets under "images/".
     */
    private void initializeRelatedRecipe(View view, RecipeItem recipeItem){
        TextView recipeTitle = (TextView) view.findViewById(R.id.related_recipe_title);
        ImageView recipeImage = (ImageView) view.findViewById(R.id.related_recipe_image);
        Bitmap imageBitmap = Tools.getBitmapFromAssets(getActivity(),"images/" + recipeItem.getImage());
        recipeTitle.setText(recipeItem.getName());
        recipeImage.setImageBitmap(imageBitmap);

    }

    /**
     * Opens another details screen on top of this one, passing the chosen recipe under the same
     * key newInstance uses.
     */
    private void startRelatedActivity(RecipeItem recipeItem){
        Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
        intent.putExtra("choosed_recipe", recipeItem);
        getActivity().startActivity(intent);
    }

    /**
     * Either ad container may be absent from the layout; only those found get an ad, each with its
     * own placement ID read from string resources.
     */
    private void initializePubnativeAds(View view) {
        LinearLayout ingredientsAdd = (LinearLayout) view.findViewById(R.id.ingredients_ad);
        CardView cookingAdd = (CardView) view.findViewById(R.id.icon_ad);
        if (ingredientsAdd != null){
            fillFacebookNative(ingredientsAdd, getString(R.string.facebook_placement_id_ingredients));
        }
        if (cookingAdd != null){
            fillFacebookNative(cookingAdd, getString(R.string.facebook_placement_id_cooking));
        }


    }

    /**
     * The subviews are looked up inside the given container, so both slots can share the same
     * child IDs.
     */
    private void fillFacebookNative(final ViewGroup root, String placementID){
        final ImageView image = (ImageView) root.findViewById(R.id.ad_image);
        final TextView title = (TextView) root.findViewById(R.id.ad_title);
        final TextView desc = (TextView) root.findViewById(R.id.ad_description);
        final Button actionButton = (Button) root.findViewById(R.id.ad_action);
        final LinearLayout adMarkerContainer = (LinearLayout) root.findViewById(R.id.ad_marker_container);

        final NativeAd nativeAd = new NativeAd(getActivity(),placementID);
        // The ad is recorded before loading so onStop can destroy it even if loading never
        // completes.
        mNativeAds.add(nativeAd);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad || !isActive) {
                    // ignore ads other than the requested one, or arriving after the fragment stopped
                    return;
                }
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Success");

                actionButton.setText(nativeAd.getAdCallToAction());
                title.setText(nativeAd.getAdHeadline());
                desc.setText(nativeAd.getAdBodyText());

                // Add the AdChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(root.getContext(), nativeAd, true);
                // Cleared first so a load on a later start does not stack a second AdChoices icon
                // in the container.
                adMarkerContainer.removeAllViews();
                adMarkerContainer.addView(adChoicesView, 0);

                // Download the ad media
                nativeAd.downloadMedia();

                //Show native ad to user
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(title);
                clickableViews.add(actionButton);
                // Registers the container for impressions and clicks, with the image view for
                // media and only the title and action button as click targets.
                nativeAd.registerViewForInteraction(root, null, image, clickableViews);

                // The container is made visible only here, once its text, icon and click handling
                // are in place.
                root.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // Loading is asynchronous; results arrive through the listener above, after the isActive
        // check.
        nativeAd.loadAd();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the share item from the recipe detail menu to the host's options menu.
        inflater.inflate(R.menu.menu_recipe_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Sends the recipe as plain text through ACTION_SEND; a handled item returns true
            // below, any other id goes to the superclass.
            case R.id.menu_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, generateShareText());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            }
            default:{
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    private String generateShareText(){
        StringBuilder text = new StringBuilder();
        //title
        text.append(mRecipeItem.getName());
        text.append("\n");
        text.append("\n");

        //ingredients
        text.append("\n");
        text.append(getString(R.string.recipe_details_ingredients));
        text.append("\n");
        text.append("\n");
        for(String ingredient : mRecipeItem.getIngredients()){
            text.append("\u2022");
            text.append(ingredient);
            text.append("\n");
        }

        //direction
        text.append("\n");
        text.append("\n");
        text.append(getString(R.string.recipe_details_instruction));
        text.append("\n");
        text.append("\n");
        text.append(mRecipeItem.getDirections());

        //app name
        text.append("\n");
        text.append("\n");
        text.append("\n");
        text.append("Shared via ");
        text.append(getString(R.string.app_name));
        text.append("(http://play.google.com/store/apps/details?id=");
        text.append(getActivity().getApplicationInfo().packageName);
        text.append(")");

        return text.toString();
    }

}
