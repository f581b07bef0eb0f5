/*
 * Builds a list screen without a layout file from three string-array resources that line up by
 * index: the image asset names are decoded into a Bitmap array up front, and the titles and links
 * are copied into lists for MoreGamesAdapter. Index i of each array describes the same game, so
 * the three arrays need the same length and order.
 */
package com.free.foodrecipes.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.adapter.MoreGamesAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists our games (the more_games arrays); a tap opens the game's store link.
 */
public class MoreGamesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] imageFiles = getResources().getStringArray(R.array.more_games_images);
        Bitmap[] images = new Bitmap[imageFiles.length];
        // Every image is decoded on the main thread before the list appears, so large or many
        // assets delay the screen's first frame.
        for (int i = 0; i < imageFiles.length; i++) {
            images[i] = Tools.getBitmapFromAssets(this, imageFiles[i]);
        }
        // The RecyclerView itself becomes the content view, which is why the tests reach it as the
        // first child of android.R.id.content.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MoreGamesAdapter(
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_games_titles))),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_games_links))),
                images));
        setContentView(list);
    }
}
