/*
 * Reads the applications array of allrecipes.json from assets and turns each entry into a title, a
 * store link and a decoded bitmap, all at the same index. These are shown through
 * MoreRecipesAdapter in a RecyclerView that is created in code and used as the whole content view.
 */
package com.free.foodrecipes.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.Tools;
import com.free.foodrecipes.adapter.MoreRecipesAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the applications of allrecipes.json; a tap opens the entry's store link.
 */
public class MoreRecipesActivity extends AppCompatActivity {

    private static final String ASSET_URL = "file:///android_asset/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray applications = Tools.getApplicationsFromAllRecipes(Tools.getAllRecipesJsonObjectFromAssets(this));
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> links = new ArrayList<>();
        Bitmap[] images = new Bitmap[applications.length()];
        for (int i = 0; i < applications.length(); i++) {
            JSONObject application = applications.optJSONObject(i);
            // org.json's optString returns "" for a missing key, so an entry without a name or
            // link produces an empty title or link instead of an exception.
            titles.add(application.optString(Tools.APPLICATION_NAME));
            links.add(application.optString(Tools.APPLICATION_LINK));
            images[i] = Tools.getBitmapFromAssets(this,
                    application.optString(Tools.APPLICATION_IMAGE_URL).replace(ASSET_URL, ""));
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MoreRecipesAdapter(titles, links, images));
        setContentView(list);
    }
}
