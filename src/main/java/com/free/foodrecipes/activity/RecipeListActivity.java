/*
 * Runs the main recipe browsing screen and the banner slot beneath it. On first launch it only
 * shows a language picker fragment and schedules the daily recipe notification. Otherwise it
 * builds the toolbar, the recipe list fragment, a category spinner read from a bundled JSON asset,
 * and a navigation drawer whose clicks either filter the list or open other screens. A Facebook
 * ads SDK banner is requested on create and again on each start that follows a stop, and a Google
 * Mobile Ads banner is the fallback when it fails. The "isFirstLaunch" and "isFirstRecipes" flags
 * in the "settings" preferences decide which views exist and when the banner becomes visible, and
 * the fragment's splash and ad callbacks toggle the action bar, trigger interstitials and reveal
 * the banner.
 */
package com.free.foodrecipes.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.free.foodrecipes.InterstitialAdHelper;
import com.free.foodrecipes.R;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.adapter.DrawerListAdapter;
import com.free.foodrecipes.fragment.LanguageFragment;
import com.free.foodrecipes.fragment.RecipeListFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeListActivity extends BaseActivity implements DrawerListAdapter.OnItemClickListener, RecipeListFragment.OnSplashScreenStateChangeListener {

    public static final String TAG = "RecipeListActivity";
    public static final String FRAGMENT_TAG = "RecipeListFragment";
    /**
     * Delay in milliseconds between title and description swaps in the text banner; startAnimation
     * reposts the runnable with it, so at 3000 the text flips every three seconds.
     */
    public static final int JSON_ADS_CHANGE_TEXT_INTERVAL = 3000;
    private static final int JSON_ADS_REFRESH_CONTENT_INTERVAL = 60000;

    /**
     * Which text the next animateText step moves out: true means the title is showing and slides
     * away next.
     */
    private boolean isTitle = true;
    /**
     * Read by mAnimateRunnable after each flip; once cancelAnimation sets it, the loop stops
     * reposting itself.
     */
    private boolean isStopAnimation = false;

    /**
     * Assigned only on the non-first-launch path, and the spinner listener and drawer click
     * handler call into it, so those paths assume that setup ran.
     */
    private RecipeListFragment mRecipeListFragment;

    private Spinner mSpinner;
    private String[] mDrawerStrings;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerRecyclerView;
    private ArrayList<Integer> mDrawerImageIds;
    private LinearLayout rootView;
    private ImageView mAdImage;
    private ImageView mImpressionPixel;
    private TextView mAdTitle;
    private TextView mAdDescription;
    private Handler mHandler;
    /**
     * Spinner contents, kept in the same order as the spinner so a selected position indexes
     * straight into it.
     */
    private List<String> mCategoriesList;
    private String mAdUrl;
    /**
     * True once a Facebook banner was requested since the last onStop; onStart reloads the banner
     * only while it is false.
     */
    private boolean isRefreshed;
    private AdView mFacebookBanner;
    private com.google.android.gms.ads.AdView mGoogleBanner;
    private InterstitialAdHelper interstitialAdHelper;
    /**
     * Stays true until a Google banner loads; onShowAds uses it to pick which view to reveal.
     */
    private Boolean isFacebookBanner = true;
    /**
     * True once the user is past the first-recipes stage, either at create time or after
     * onShowAds; the Google banner listener makes its view visible only when set.
     */
    private Boolean isLoaded = false;
    private RelativeLayout adViewContainer;

    private GoogleApiClient client;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView mCategoriesView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during creation is logged under TAG and then rethrown, so the activity
        // still fails but leaves a log entry.
        try {
            Log.e("Activity", "create");
            super.onCreate(savedInstanceState);
            //		 set test device, in a debug build only

            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // In debuggable builds the device is registered as a Facebook ads test device,
                // keyed by the uppercase hex MD5 of its ANDROID_ID.
                String androidId = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                String md5AndroidId = md5(androidId).toUpperCase();
                AdSettings.addTestDevice(md5AndroidId);
            }

            setContentView(R.layout.activity_recipe_list);
            RateThisApp.init(new RateThisApp.Config(3, 19));
            mAdTitle = (TextView) findViewById(R.id.json_ads_title);
            mAdDescription = (TextView) findViewById(R.id.json_ads_description);
            mHandler = new Handler();
            rootView = (LinearLayout) findViewById(R.id.json_ads_layout);
            mAdImage = (ImageView) rootView.findViewById(R.id.json_ads_image);
            mImpressionPixel = (ImageView) rootView.findViewById(R.id.json_ads_impr_pixel);
            adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            // The banner container stays hidden until the first-recipes flag is cleared; if it
            // already is, isLoaded is set so later banner loads may show themselves.
            if (isFirstRecipes()) {
                adViewContainer.setVisibility(View.GONE);
            } else {
                isLoaded = true;
                adViewContainer.setVisibility(View.VISIBLE);
            }
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setUserProperty("app_name", getResources().getString(R.string.app_name));
            // The first-launch branch sets up only the language fragment, so the action bar,
            // spinner, drawer and mRecipeListFragment all stay unset on that path.
            if (isFirstTime()) {
                addFragment(LanguageFragment.newInstance(isFirstTime()));
                Tools.setNotificationForRecipeOfTheDay(this);
            } else {
                setupActionBar();
                mRecipeListFragment = RecipeListFragment.newInstance();
                addFragment(mRecipeListFragment);
                setupCategoriesSpinner();
                initializeDrawer();
            }
            // Returns at once on first launch; otherwise it marks the banner as refreshed, so the
            // first onStart does not load a second one.
            showFacebookBanner();

            client = new GoogleApiClient.Builder(this)
                    .addApi(AppIndex.API).build();
            // Created last in onCreate but before onStart, which calls showInterstitial on it;
            // onDestroy releases it.
            interstitialAdHelper = new InterstitialAdHelper(this);

        } catch (Exception ex) {
            Log.d(TAG, "onCreate", ex);
            throw ex;
        }
    }

    /**
     * The title is hidden because the category spinner takes its place, and home-as-up is enabled
     * so the drawer toggle's icon shows in the toolbar.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }

    /**
     * Every fragment goes into the same container under FRAGMENT_TAG, replacing whatever was
     * there; commit() schedules the change rather than running it at once.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, FRAGMENT_TAG);
        transaction.commit();
    }

    /**
     * Reads the recipe asset for the saved language, collects each distinct "category" value in
     * sorted order through a TreeSet, then inserts the two fixed entries at their configured
     * spinner positions.
     */
    private void setupCategoriesSpinner() {
        JSONArray response = Tools.getJsonArrayFromAssets(this, Tools.getFileName(this, Tools.getLanguagePosition(this)));
        if (response != null) {
            Set<String> categories = new TreeSet<>();
            try {
                for (int i = 0; i < response.length(); ++i) {
                    JSONObject currentRecipe = response.getJSONObject(i);
                    categories.add(currentRecipe.getString("category"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, categories.toString());
            mCategoriesList = new ArrayList<>(categories);
            // Insertion order matters: the all-recipes entry goes in first and shifts later items,
            // so FAVORITE_ITEM_SPINNER_POSITION indexes the list as it stands after that insert.
            mCategoriesList.add(Tools.ALL_RECIPES_ITEM_SPINNER_POSITION, getResources().getString(R.string.spinner_all_recipes));
            mCategoriesList.add(Tools.FAVORITE_ITEM_SPINNER_POSITION, getResources().getString(R.string.spinner_favorites));

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner, R.id.spinner,
                    mCategoriesList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

            mSpinner = (Spinner) findViewById(R.id.recipe_categories);
            // If the layout has no spinner, the action bar title is shown instead so the screen
            // still has a heading.
            if (mSpinner != null) {
                mSpinner.setAdapter(spinnerArrayAdapter);
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Pushes the chosen category name to the fragment, including the automatic
                        // selection the spinner reports after its adapter is set.
                        mRecipeListFragment.setCategory(mCategoriesList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                ActionBar ab = getSupportActionBar();
                if (ab != null) {
                    ab.setDisplayShowTitleEnabled(true);
                }
            }
        }
    }

    /**
     * Icons are listed in the same order as the drawer_items string array, and the adapter pairs
     * them by index, so a new drawer entry needs an icon at the same position.
     */
    private void initializeDrawableArray() {
        mDrawerImageIds = new ArrayList<>();
        mDrawerImageIds.add(R.drawable.ic_home_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_heart_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_cart_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_rename_box_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_settings_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_send_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_noads);
        mDrawerImageIds.add(R.drawable.ic_silverware_fork_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_ourgames);
        mDrawerImageIds.add(R.drawable.ic_mywebsite);
    }

    private void initializeDrawer() {
        mDrawerStrings = getResources().getStringArray(R.array.drawer_items);
        initializeDrawableArray();

        DrawerListAdapter mAdapter = new DrawerListAdapter(this, mDrawerStrings, mDrawerImageIds, this);

        mDrawerRecyclerView = (RecyclerView) findViewById(R.id.drawer);
        mDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDrawerRecyclerView.setAdapter(mAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is bound to the toolbar, so its icon opens the drawer; app_name serves as
        // both the open and close description.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * syncState runs after state restore so the toolbar icon matches whether the drawer is open;
     * the toggle is null on the first-launch path.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Drawer positions 1 to 9 map to actions; position 0 and anything higher fall through and do
     * nothing. Every case here relies on the spinner, drawer and list fragment set up on the
     * non-first-launch path.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 1:
                // The category is set directly because selecting a spinner position that is
                // already selected fires no callback, and the list must still reset.
                mRecipeListFragment.setCategory(mCategoriesList.get(Tools.ALL_RECIPES_ITEM_SPINNER_POSITION));
                mDrawerLayout.closeDrawers();
                mSpinner.setSelection(Tools.ALL_RECIPES_ITEM_SPINNER_POSITION);
                break;
            case 2:
                mDrawerLayout.closeDrawers();
                // Only the spinner moves here; its selection listener then passes the favorites
                // entry to the fragment.
                mSpinner.setSelection(Tools.FAVORITE_ITEM_SPINNER_POSITION);
                break;
            case 3:
                startActivity(new Intent(this, ShoppingListActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, ReviewActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, SubmitRecipeActivity.class));
                break;
            case 7:
                // Opens the store listing through the market scheme first and falls back to the
                // web page when no installed app handles that scheme.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.noads.allrecipes&referrer=utm_source%3Dfree%2520app%26utm_medium%3Dapp%2520menu"));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.noads.allrecipes&referrer=utm_source%3Dfree%2520app%26utm_medium%3Dapp%2520menu"));

                    startActivity(intent);
                }

                break;
            case 8:
                startActivity(new Intent(this, MoreRecipesActivity.class));
                break;
            case 9:
                startActivity(new Intent(this, MoreGamesActivity.class));
                break;
        }
    }


    /**
     * Missing keys count as a first launch; nothing in this class writes this flag.
     */
    public boolean isFirstTime() {
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        return (settings.getBoolean("isFirstLaunch", true));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag makes the next onStart request a fresh banner.
        isRefreshed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialAdHelper.destroy();
    }

    /**
     * Routes interstitial helper callbacks to the fragment.
     */
    public void setInterstitialListener(RecipeListFragment listener) {
        interstitialAdHelper.setCallback(listener);
    }

    /**
     * Passes the id and threshold to the helper unchanged; the helper decides whether anything is
     * shown.
     */
    public void showInterstitial(String id, int thrashold) {
        Log.e("Interstitals", "check");
        interstitialAdHelper.showInterstitialIfNeeded(id, thrashold);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A true static flag skips the interstitial for this one start only, because it is cleared
        // right after.
        if (!RecipeListFragment.onClickGlobal) {
            showInterstitial("counter_details", 4);
        }

        RecipeListFragment.onClickGlobal = false;

        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(RecipeListActivity.this);
        // False only after a stop or when no banner was ever requested, so returning to the screen
        // reloads the banner.
        if (!isRefreshed) {
            adViewContainer.setVisibility(View.VISIBLE);
            showFacebookBanner();
        }

    }

    /**
     * Skipped on first launch. The Google view is destroyed and hidden first so only the Facebook
     * banner competes for the slot, and any earlier Facebook view is destroyed and removed before
     * a new one is added, so the container holds at most one. Tablets, per the isTablet resource,
     * get the 90-high size and other devices the 50-high one.
     */
    public void showFacebookBanner() {
        if (isFirstTime()) return;
        isRefreshed = true;
        mGoogleBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        mGoogleBanner.destroy();
        mGoogleBanner.setVisibility(View.GONE);
        AdSize size;
        if (getResources().getBoolean(R.bool.isTablet)) {
            size = AdSize.BANNER_HEIGHT_90;
        } else {
            size = AdSize.BANNER_HEIGHT_50;
        }
        if (mFacebookBanner != null) {
            mFacebookBanner.destroy();
            adViewContainer.removeView(mFacebookBanner);
        }
        mFacebookBanner = new AdView(this, getResources().getString(R.string.facebook_placement_id_list), size);
        adViewContainer.addView(mFacebookBanner);
        mFacebookBanner.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                mFacebookBanner.destroy();
                mFacebookBanner.setVisibility(View.GONE);
                Log.d(TAG, error.toString());
                showGoogleBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from banners that were since replaced, so only the current
                // instance can make the container visible.
                if (mFacebookBanner == null || mFacebookBanner != ad) {
                    return;
                }
                Log.d(TAG, "Success");
                adViewContainer.setVisibility(View.VISIBLE);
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
        // The load starts after the listener is attached so no callback from this request is
        // missed.
        mFacebookBanner.loadAd();

    }

    /**
     * Also skipped on first launch; the request carries a test device id from resources.
     */
    private void showGoogleBanner() {
        if (isFirstTime()) return;
        mGoogleBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.admob_test_device_id))
                .build();

        // Start loading the ad in the background.
        mGoogleBanner.loadAd(adRequest);

        mGoogleBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The Google view is shown only once the first-recipes stage is over; until then
                // onShowAds reveals it later, using isFacebookBanner to choose this view.
                if (isLoaded) {
                    mGoogleBanner.setVisibility(View.VISIBLE);
                }
                isFacebookBanner = false;
                // The container holds the failed Facebook view, so it is hidden once the Google
                // banner is active.
                adViewContainer.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Stops any running text flip loop, then POSTs for a text banner. On success it fills the
     * title, description, images and click URL, shows the layout and restarts the loop; on failure
     * it falls back to the Google banner.
     */
    private void showJsonBanner() {
        cancelAnimation();
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "http://medea.io/v2/getStory/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, String.valueOf(response));


                        try {
                            if (mGoogleBanner != null) {
                                mGoogleBanner.destroy();
                                mGoogleBanner.setVisibility(View.GONE);
                            }
                            JSONObject jsonObj = new JSONObject(response);
                            mAdTitle.setText(jsonObj.getString("title"));
                            mAdDescription.setText(jsonObj.getString("desc"));
                            // Places the description one and a half heights below its slot so it
                            // can slide in later; a height of 40 gives a translation of 60.
                            mAdDescription.setTranslationY(mAdDescription.getHeight()+mAdDescription.getHeight()/2);
                            fillAdImage(jsonObj.getString("story_image"));
                            fillAdImpressionImage(jsonObj.getString("impr_pixel"));
                            String url = jsonObj.getString("sponsor_url");
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                mAdUrl = url;
                            } else {
                                mAdUrl = "http://" + url;
                            }
                            rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(mAdUrl));
                                    startActivity(i);
                                }
                            });

                            rootView.setVisibility(View.VISIBLE);
                            startAnimation();
                            rootView.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showGoogleBanner();
                Log.d(TAG, String.valueOf(error));

            }

        }) {

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // When the server sent a body, the error is rebuilt with that body as its message,
                // so the logged error carries the server text.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }

            // Supplies the POST form body: a publisher id, the system user agent from the
            // http.agent property and a fixed keyphrase.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Log.d(TAG, "getParams");
                TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String userAgent = System.getProperty("http.agent");

                Map<String, String> params = new HashMap<String, String>();
                params.put("pid", "YOUR_PUBLISHER_ID");
                params.put("ua", userAgent);
                params.put("keyphrase", "recipes");

                Log.d(TAG, String.valueOf(params));
                return params;
            }

        };

        queue.add(postRequest);
    }

    /**
     * Each call builds its own request queue; a max width and height of 0 tell Volley to decode
     * the bitmap without scaling.
     */
    private void fillAdImpressionImage(String url) {
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mImpressionPixel.setImageBitmap(response);
                    }
                }, 0, 0, null, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.toString());
                    }
                });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Same as the impression pixel request but fills the visible ad image; failures are only
     * logged and leave the previous image.
     */
    private void fillAdImage(String url) {
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mAdImage.setImageBitmap(response);
                    }
                }, 0, 0, null, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.toString());
                    }
                });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Schedules one flip after the interval and clears the stop flag; the runnable calls this
     * again after each flip, which makes the loop.
     */
    public void startAnimation() {
        mHandler.postDelayed(mAnimateRunnable, JSON_ADS_CHANGE_TEXT_INTERVAL);
        isStopAnimation = false;
    }

    /**
     * The flag is set before pending posts are removed, so a run already in progress does not
     * repost itself.
     */
    public void cancelAnimation() {
        isStopAnimation = true;
        mHandler.removeCallbacks(mAnimateRunnable);
    }

    private Runnable mAnimateRunnable = new Runnable() {
        @Override
        public void run() {
            animateText();
            Log.d(TAG, "Handler: delayed " + isTitle);
            if (!isStopAnimation) {
                startAnimation();
            }

        }
    };

    /**
     * Alternates the two texts. With isTitle true and a height of 40, the title slides to -40,
     * while the description starts at +60 and animates up to y 1; the else branch mirrors this for
     * the title.
     */
    private void animateText() {
        if (isTitle) {
            mAdTitle.animate().translationY(0 - mAdTitle.getHeight());
            mAdDescription.setVisibility(View.VISIBLE);
            mAdDescription.setTranslationY(mAdDescription.getHeight()+mAdDescription.getHeight()/2);
            mAdDescription.animate().y(1.0f);
            isTitle = false;
        } else {
            mAdDescription.animate().translationY(0 - mAdDescription.getHeight());
            mAdTitle.setVisibility(View.VISIBLE);
            mAdTitle.setTranslationY(mAdTitle.getHeight() + mAdTitle.getHeight()/2);
            mAdTitle.animate().y(1.0f);
            isTitle = true;
        }

    }

    /**
     * Missing keys count as true; onShowAds clears the flag the first time it runs.
     */
    public boolean isFirstRecipes() {
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        return (settings.getBoolean("isFirstRecipes", true));
    }

    @Override
    public void onShowSplashScreen() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
    }

    /**
     * Unlike the after-click variant, this one also requests an interstitial when the splash goes
     * away.
     */
    @Override
    public void onHideSplashScreen() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.show();
        }
        Log.e("Interstitals", "On hide splash");
        showInterstitial("counter_details", 4);
    }

    @Override
    public void onHideSplashScreenAfterClick() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.show();
        }
        Log.e("Interstitials", "Hide after click");
    }

    /**
     * Acts only while the first-recipes flag is set, so it runs its body at most once per install.
     * apply() persists the change in the background, and later creates then show the container
     * right away. Whichever banner is active is revealed, and isLoaded lets a Google banner that
     * loads later show itself.
     */
    @Override
    public void onShowAds() {
        if (isFirstRecipes()) {
            SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
            editor.putBoolean("isFirstRecipes", false);
            editor.apply();
            if (isFacebookBanner) {
                adViewContainer.setVisibility(View.VISIBLE);
            } else {
                mGoogleBanner.setVisibility(View.VISIBLE);
            }
            isLoaded = true;
        }
    }

    /**
     * Hashes the string's default-charset bytes and returns 32 lowercase hex digits. Masking with
     * 0xFF stops sign extension, so byte -1 becomes 255 and prints as "ff", and the loop pads
     * single digits, so 0x0A becomes "0a".
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exc) {
            Log.d(TAG, exc.getMessage());
            return "";
        }
    }
}
