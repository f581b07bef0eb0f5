/*
 * Shows the recipe list behind a chain of full-screen panels: splash, a "more apps" grid, a
 * promotion, a notification, and finally the list itself. onCreateView starts a background
 * download of a JSON config into the static allRecipesJsonString, builds the adapter and tells the
 * host to show its splash state, and onViewCreated schedules hideSplashScreen after
 * Tools.SPLASH_SCREEN_DELAY. Each panel step reads its section from the downloaded JSON when that
 * string is non-empty, otherwise from bundled assets, and moves on to the next step when parsing
 * fails or the data is absent or switched off. Only one of the five containers is visible at a
 * time, and hideNotification ends the chain by revealing the list and notifying the host. Search
 * filtering and category selection share mRecipeItemsByCategory, so a search always runs over the
 * subset currently chosen.
 */
package com.free.foodrecipes.fragment;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdsManager;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.free.foodrecipes.ApplicationItem;
import com.free.foodrecipes.InterstitialAdHelper;
import com.free.foodrecipes.NotificationItem;
import com.free.foodrecipes.PromoItem;
import com.free.foodrecipes.R;
import com.free.foodrecipes.RecipeItem;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.RecipeDetailsActivity;
import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.adapter.RecipeListAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click callback, so a tapped row opens RecipeDetailsActivity for the
 * matching recipe.
 */
public class RecipeListFragment extends Fragment implements RecipeListAdapter.OnItemClickListener {
    public static final String TAG = "RecipeListFragment";
    private RecipeListAdapter mAdapter;
    /**
     * mRecipeItemsByCategory stays null while "all recipes" is selected; otherwise it holds the
     * favorites or category subset, and the search box filters that subset instead of the full
     * list.
     */
    private ArrayList<RecipeItem> mRecipeItems, mRecipeItemsByCategory = null;
    private RecyclerView mRecipeList;
    private OnSplashScreenStateChangeListener mListener;
    private FrameLayout mSplashScreen;
    private AssetManager mAssetManager;
    private LinearLayout mMoreAppsLayout;
    private NativeAdsManager mNativeAdsManager;
    private ConstraintLayout mPromoLayout;
    private  ConstraintLayout mNotificationLayout;
    /**
     * Set when the more-apps "go to recipes" button is pressed, so hideNotification reports
     * onHideSplashScreenAfterClick instead of onHideSplashScreen; hideNotification resets it to
     * false, while the static onClickGlobal is never cleared here.
     */
    private boolean onClick=false;
    public static boolean onClickGlobal = false;

    InterstitialAdHelper.InterstitialHandler handler;

    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static RecipeListFragment newInstance() {
        Bundle args = new Bundle();
        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The download runs while the splash is shown, so whether the later panel steps see server
        // data or fall back to assets depends on whether it finished before they run; because the
        // result is stored in a static field, a later instance reuses an earlier download.
        new GetAllRecipesFromServer().execute();
        // Retrieve parent's asset manager
        mAssetManager = getActivity().getAssets();
        // Inflate view
        View view = inflater.inflate(R.layout.fragment_recipe_list, container, false);
        // Set Options Menu
        setHasOptionsMenu(true);
        // Show splash screen
        mListener = (OnSplashScreenStateChangeListener) getActivity();
        // The cast above requires the host activity to implement
        // OnSplashScreenStateChangeListener; any other host throws ClassCastException here.
        mListener.onShowSplashScreen();
        // Get main layout parts
        mSplashScreen = (FrameLayout) view.findViewById(R.id.splash_screen);
        mMoreAppsLayout = (LinearLayout) view.findViewById(R.id.moreAppsLyaout);
        mPromoLayout=(ConstraintLayout)view.findViewById(R.id.promoLayout);
        mNotificationLayout=(ConstraintLayout)view.findViewById(R.id.notificationLayout);
        KenBurnsView splashBackground = (KenBurnsView) view.findViewById(R.id.splash_background);
        // Sets an random image to Ken Burns view
        try {
            String[] images = getActivity().getAssets().list("images");
            // nextInt(n) already lies in 0..n-1, and adding n then taking mod n keeps it there:
            // with 5 images and nextInt returning 3, (3 + 5) % 5 = 3.
            String sImageAsset = "images/" + images[(new Random().nextInt(images.length) + images.length) % images.length];
            splashBackground.setImageBitmap(Tools.getBitmapFromAssets(getActivity(), sImageAsset));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Initialize Facebook Native Ads
        mNativeAdsManager = new NativeAdsManager(getActivity(), getString(R.string.facebook_placement_id_recipes_list), Tools.NUMBER_OF_UNIQUE_ADS);
        mNativeAdsManager.loadAds();
        // Set Adapter
        mRecipeItems = Tools.getDataSetForAdapter(getActivity());
        mAdapter = new RecipeListAdapter(mRecipeItems, getActivity(), mNativeAdsManager, this);
        mRecipeList = (RecyclerView) view.findViewById(R.id.recipe_list);
        mRecipeList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecipeList.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wait a few seconds before hiding the splash screen
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen in the meantime.
                if (isAdded()) {
                    hideSplashScreen();
                }
            }
        }, Tools.SPLASH_SCREEN_DELAY);
    }

    /**
     * Resolves a view id from its name at runtime so the six app slots can be addressed as
     * ibAppIcon1..6 and tvAppLabel1..6; getIdentifier returns 0 for an unknown name, and -1 is
     * returned only when the lookup itself throws.
     */
    private int getResId(String resName) {
        try {
            return getResources().getIdentifier(resName, "id", getContext().getPackageName());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Shared by all instances; while it is null or empty every panel step reads bundled assets
     * instead. A failed download leaves it empty or holding partial text, and partial text makes
     * each step's JSONObject parse fail and skip its panel.
     */
    static String allRecipesJsonString;

    private void openMarket(String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened screen off the back stack, and NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it in a separate task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/" + uriString.split("://")[1])));
        }
    }

    /**
     * First panel step after the splash delay: picks a random header image, builds the app list,
     * wires the buttons, then always shows the more-apps panel. Image errors are swallowed so a
     * bad asset never stops the panel from appearing.
     */
    private void hideSplashScreen() {
        ImageView iv = (ImageView) mMoreAppsLayout.findViewById(R.id.ivRecipes);
        try {
            String[] images = mAssetManager.list("images");
            String sImageAsset = "images/" + images[(new Random().nextInt(images.length) + images.length) % images.length];
            iv.setImageBitmap(Tools.getBitmapFromAssets(getActivity(), sImageAsset));
        } catch (Exception e) {}

        JSONArray jsonArray;
        // When the downloaded string is present but does not parse, the more-apps panel is skipped
        // entirely and the chain continues directly at hideMoreApps.
        if(TextUtils.isEmpty(allRecipesJsonString)){
            jsonArray = Tools.getApplicationsFromAllRecipes(Tools.getAllRecipesJsonObjectFromAssets(getActivity()));
        }else{
            try {
                jsonArray = Tools.getApplicationsFromAllRecipes(new JSONObject(allRecipesJsonString));
            } catch (Exception e) {
                e.printStackTrace();
                hideMoreApps();
                return;
            }
        }
        final ArrayList<ApplicationItem> applicationItems = new ArrayList<>();
        // The add sits inside the try, so an entry missing any of the five keys is dropped rather
        // than added half filled.
        for (int i = 0; i < jsonArray.length(); i++) {
            ApplicationItem applicationItem = new ApplicationItem();
            JSONObject jsonObject;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                applicationItem.setName(jsonObject.getString("name"));
                applicationItem.setImageUrl(jsonObject.getString("image_url"));
                applicationItem.setIconUrl(jsonObject.getString("icon_url"));
                applicationItem.setLink(jsonObject.getString("link"));
                applicationItem.setDescription(jsonObject.getString("description"));
                applicationItems.add(applicationItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Button btnGotoRecipes = (Button)mMoreAppsLayout.findViewById(R.id.btnGotoRecipes);
        btnGotoRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Besides setting the click flags, this only registers the fragment with the
                // activity and requests an interstitial; the panel itself is not hidden here.
                RecipeListFragment.this.onClick=true;
                onClickGlobal = true;
                ((RecipeListActivity)getActivity()).setInterstitialListener(RecipeListFragment.this);
                ((RecipeListActivity)getActivity()).showInterstitial("counter_favorites",3);

            }
        });
        Button btnAboutAds = (Button)mMoreAppsLayout.findViewById(R.id.btnAboutAds);
        btnAboutAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(RecipeListFragment.this.getResources().getString(R.string.about_ads_url));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Slots are filled only when at least six apps exist, and only the first six are used:
        // with 8 entries, slots 1 to 6 get entries 0 to 5; with 5 entries no slot is filled and
        // the layout's defaults remain.
        if(applicationItems.size()>=6){
            for (int i=1;i<=6;i++){
                final ApplicationItem item =  applicationItems.get(i-1);
                ImageButton ibApp = (ImageButton)mMoreAppsLayout.findViewById(getResId("ibAppIcon"+i));
                try {
                    // A failed image load is caught so the remaining slots are still filled and
                    // wired.
                    Picasso.with(getActivity().getApplication()).load(item.getIconUrl()).into(ibApp);
                }catch (Exception e){
                    e.printStackTrace();
                }

                TextView tvAppLabel = (TextView)mMoreAppsLayout.findViewById(getResId("tvAppLabel"+i));
                if(tvAppLabel != null){
                    tvAppLabel.setText(item.getName());
                }

                if(ibApp!=null){
                    ibApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // item is a fresh final local for each iteration, so each button opens
                            // its own app's link.
                            openMarket(item.getLink());
                        }
                    });
                }

            }

        }

        // The more-apps panel stays on screen until hideMoreApps runs; within this class that
        // happens only on the parse-failure path above.
        mSplashScreen.setVisibility(View.GONE);
        mMoreAppsLayout.setVisibility(View.VISIBLE);
        mPromoLayout.setVisibility(View.GONE);
        mNotificationLayout.setVisibility(View.GONE);
        mRecipeList.setVisibility(View.GONE);
    }




    /**
     * Second step: notifies the host through onShowAds, then shows the first promotion when its
     * value is non-zero, otherwise passes straight to hidePromo. The early return in the zero
     * branch only skips the closing log line.
     */
    public void hideMoreApps() {
        Log.e("Hide","apps");
        mListener.onShowAds();
        JSONArray jsonArray;
        if(TextUtils.isEmpty(allRecipesJsonString)){
            jsonArray = Tools.getPromosFromAllRecipes(Tools.getAllRecipesJsonObjectFromAssets(getActivity()));
        }else{
            try {
                jsonArray = Tools.getPromosFromAllRecipes(new JSONObject(allRecipesJsonString));
            } catch (Exception e) {
                e.printStackTrace();
                hidePromo();
                return;
            }
        }
        final ArrayList<PromoItem> promoItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PromoItem promoItem = new PromoItem();
            JSONObject jsonObject;
            try {
                // Setters run in key order, so a missing key leaves every earlier field filled and
                // every later one unset: a missing "value" leaves the link unset and drops the
                // entry, while a missing "title_promotion" keeps it with a null title.
                jsonObject = jsonArray.getJSONObject(i);
                promoItem.setValue(jsonObject.getInt("value"));
                promoItem.setIcon(jsonObject.getString("promo_icon"));
                promoItem.setLink(jsonObject.getString("promo_link"));
                promoItem.setDescription(jsonObject.getString("promo_description"));
                promoItem.setTitle(jsonObject.getString("title_promotion"));
            } catch (JSONException e) {
                e.printStackTrace();
                // An entry without its link or description is skipped; a missing title has a default.
                if (promoItem.getLink() == null || promoItem.getDescription() == null) continue;
            }
            promoItems.add(promoItem);
        }
        // Only the first promotion is considered; a value of 0 acts as its off switch.
        if(promoItems.size()>0){
            final PromoItem item = promoItems.get(0);
            if(item.getValue()!=0){

                TextView tvPromoTitle = (TextView)mPromoLayout.findViewById(R.id.tvPromoTitle);
                TextView tvPromoDes = (TextView)mPromoLayout.findViewById(R.id.tvPromoDescription);
                Button btnInstall = (Button)mPromoLayout.findViewById(R.id.btnInstall);
                Button btnNoThanks = (Button)mPromoLayout.findViewById(R.id.btnNoThanks);

                if(item.getTitle()==null || item.getTitle().isEmpty()){
                    tvPromoTitle.setText("Promotion");
                }else {
                    tvPromoTitle.setText(item.getTitle());
                }
                tvPromoDes.setText(item.getDescription());
                btnInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMarket(item.getLink());
                    }
                });
                // Only "no thanks" advances the chain; Install opens the store but leaves the
                // promotion panel visible.
                btnNoThanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePromo();
                    }
                });

                mSplashScreen.setVisibility(View.GONE);
                mMoreAppsLayout.setVisibility(View.GONE);
                mPromoLayout.setVisibility(View.VISIBLE);
                mNotificationLayout.setVisibility(View.GONE);
                mRecipeList.setVisibility(View.GONE);
            }else {
                hidePromo();
                return;
            }
        }else {
            hidePromo();
        }

        Log.e("Hide","apps end");
    }

    /**
     * Third step, built the same way as the promotion step from the notifications section; the
     * first entry is shown when its value is non-zero, and otherwise the chain ends at
     * hideNotification.
     */
    private void hidePromo() {
        JSONArray jsonArray;
        if(TextUtils.isEmpty(allRecipesJsonString)){
            jsonArray = Tools.getNotificationsFromAllRecipes(Tools.getAllRecipesJsonObjectFromAssets(getActivity()));
        }else{
            try {
                jsonArray = Tools.getNotificationsFromAllRecipes(new JSONObject(allRecipesJsonString));
            } catch (Exception e) {
                e.printStackTrace();
                hideNotification();
                return;
            }
        }
        final ArrayList<NotificationItem> notificationItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            NotificationItem notificationItem = new NotificationItem();
            JSONObject jsonObject;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                notificationItem.setValue(jsonObject.getInt("value"));
                // These key names must match the JSON exactly, including the "notificationt_"
                // spelling; any other spelling leaves link and description unset and drops the
                // entry.
                notificationItem.setLink(jsonObject.getString("notificationt_link"));
                notificationItem.setDescription(jsonObject.getString("notificationt_description"));
                notificationItem.setTitle(jsonObject.getString("title_notification"));
            } catch (JSONException e) {
                e.printStackTrace();
                if (notificationItem.getLink() == null || notificationItem.getDescription() == null) continue;
            }
            notificationItems.add(notificationItem);
        }
        if(notificationItems.size()>0){
            final NotificationItem item = notificationItems.get(0);
            if(item.getValue()!=0){

                TextView tvNotificationTitle = (TextView)mNotificationLayout.findViewById(R.id.tvNotificationTitle);
                TextView tvNotificationDes = (TextView)mNotificationLayout.findViewById(R.id.tvNotificationDescription);
                Button btnInstall = (Button)mNotificationLayout.findViewById(R.id.btnInstallApp);
                if(item.getTitle()==null ||item.getTitle().isEmpty()){
                    tvNotificationTitle.setText("Notification");
                }else {
                    tvNotificationTitle.setText(item.getTitle());
                }
                tvNotificationDes.setText(item.getDescription());
                // The list is revealed before the store opens, so returning to the app lands on
                // the recipes rather than on the notification panel.
                btnInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNotification();
                        openMarket(item.getLink());
                    }
                });

                mSplashScreen.setVisibility(View.GONE);
                mMoreAppsLayout.setVisibility(View.GONE);
                mPromoLayout.setVisibility(View.GONE);
                mNotificationLayout.setVisibility(View.VISIBLE);
                mRecipeList.setVisibility(View.GONE);
            }else {
                hideNotification();
            }
        }else{
            hideNotification();
        }

    }

    /**
     * Final step of the chain: shows only the recipe list, tells the host which way the splash
     * sequence ended, then clears onClick so a later pass through the chain reports the plain
     * case.
     */
    private void hideNotification() {
        mSplashScreen.setVisibility(View.GONE);
        mMoreAppsLayout.setVisibility(View.GONE);
        mPromoLayout.setVisibility(View.GONE);
        mNotificationLayout.setVisibility(View.GONE);
        mRecipeList.setVisibility(View.VISIBLE);

        Log.e("Onclick",String.valueOf(onClick));
        if (mListener!=null){
            if(!onClick){
                mListener.onHideSplashScreen();
            }else {
                mListener.onHideSplashScreenAfterClick();
            }

        }
        onClick=false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes, but onCreateView
        // still runs again, rebuilding the adapter and restarting the splash sequence and
        // download.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recipe_list, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        // The search field is expanded from the start, and its searchable configuration comes from
        // the host activity's component.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(
                getActivity().getComponentName()));
        // Submit returns false so the SearchView's default submit handling proceeds; filtering
        // happens live on every text change instead.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The active category or favorites subset is searched when one is set, otherwise
                // the full list; the view then scrolls to the top so the first match is visible.
                ArrayList<RecipeItem> filteredItems;
                if (mRecipeItemsByCategory != null)
                    filteredItems = searchFilter(mRecipeItemsByCategory, s);
                else
                    filteredItems = searchFilter(mRecipeItems, s);
                mAdapter.animateTo(filteredItems);
                mRecipeList.scrollToPosition(0);
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        // Sets the screen name on the tracker before sending an app-view hit, so each start of
        // this fragment is recorded under "Recipes Listing".
        easyTracker.set("&cd", "Recipes Listing");
        easyTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume, so changes made on another screen show when the user
        // returns.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Case-insensitive substring match on the name or on the ingredients' toString text; "Egg"
     * becomes "egg" and matches a recipe named "Eggplant Curry". An empty query matches every
     * item, restoring the whole subset when the field is cleared.
     */
    private ArrayList<RecipeItem> searchFilter(ArrayList<RecipeItem> recipeItems, String constraint) {
        String query = constraint.toLowerCase();
        ArrayList<RecipeItem> filteredItems = new ArrayList<>();
        for (RecipeItem item : recipeItems) {
            String name = item.getName().toLowerCase();
            // A recipe without ingredients is matched on its name only.
            String ingredients = (item.getIngredients() != null) ? item.getIngredients().toString().toLowerCase() : "";
            if (name.contains(query) || ingredients.contains(query)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    /**
     * Keeps recipes whose names exactly match a stored favorite, in the order of recipeItems; any
     * favorite name with no matching recipe is simply ignored.
     */
    private ArrayList<RecipeItem> getFavoriteList(ArrayList<RecipeItem> recipeItems) {
        ArrayList<RecipeItem> filteredItems = new ArrayList<>();
        String[] favoritesNames = Tools.getFavoriteList(getActivity());
        Log.d(TAG, Arrays.toString(favoritesNames));
        for (RecipeItem item : recipeItems)
            if (Arrays.asList(favoritesNames).contains(item.getName())) {
                filteredItems.add(item);
            }
        Log.d(TAG, filteredItems.toString());
        return filteredItems;
    }

    /**
     * Chooses the subset by comparing against the localized spinner labels, so category must be
     * the displayed text. A new subset replaces the shown rows as a whole, without reapplying any
     * text still in the search box.
     */
    public void setCategory(String category) {
        String allRecipies = getResources().getString(R.string.spinner_all_recipes);
        String favorites = getResources().getString(R.string.spinner_favorites);
        mRecipeList.scrollToPosition(0);
        if (category.equals(allRecipies)) {
            mRecipeItemsByCategory = null;
            mAdapter.animateTo(mRecipeItems);
        } else if (category.equals(favorites)) {
            mRecipeItemsByCategory = getFavoriteList(mRecipeItems);
            mAdapter.animateTo(mRecipeItemsByCategory);
        } else {
            mRecipeItemsByCategory = Tools.categoryFilter(mRecipeItems, category);
            mAdapter.animateTo(mRecipeItemsByCategory);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the adapter's row id and resolves it to a recipe before opening the details screen.
     */
    @Override
    public void onRecipeItemClick(int id) {
        // The adapter converts the id into an index into its recipe data set; results outside that
        // range, such as a negative value, are ignored and nothing opens.
        int position = mAdapter.getActualRecipePosition(id);
        if (position >= 0 && position < mAdapter.getRecipesDataset().size()) {
            RecipeItem choosedRecipe = mAdapter.getRecipesDataset().get(position);
            Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
            // putExtra accepts the item only because RecipeItem is Serializable or Parcelable,
            // which RecipeDetailsActivity must read back under the same "choosed_recipe" key.
            intent.putExtra("choosed_recipe", choosedRecipe);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Implemented by the host activity: onShowSplashScreen when the view is created, onShowAds
     * when leaving the more-apps panel, and exactly one of the two hide callbacks when the list
     * appears.
     */
    public interface OnSplashScreenStateChangeListener {
        void onHideSplashScreen();
        void onHideSplashScreenAfterClick();
        void onShowSplashScreen();
        void onShowAds();
    }

    /**
     * Fetches the config JSON from the URL in R.string.json_config. As an inner class it holds a
     * reference to this fragment while it runs.
     */
    class GetAllRecipesFromServer extends AsyncTask<String, String, String> {

        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... args) {
            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(RecipeListFragment.this.getResources().getString(R.string.json_config));
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // Lines are joined without separators, which is harmless for JSON; an exception
                // mid-read leaves whatever text was read so far.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Returns an empty string when the connection fails before any data arrives, which the
            // panel steps treat as "no download".
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the static field is written on the same
            // thread that the panel steps read it from.
            RecipeListFragment.allRecipesJsonString = result;
            Log.d("ALL RECIPES JSON", result);
        }
    }
}
