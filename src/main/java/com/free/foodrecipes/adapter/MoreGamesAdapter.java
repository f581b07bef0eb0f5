/*
 * Shows rows of a title and a bitmap and opens the row's link when it is tapped. Titles, links and
 * images are parallel collections read at the same position, and the title list alone sets the row
 * count.
 */
package com.free.foodrecipes.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;

import java.util.ArrayList;

/**
 * Adapter used to create the list of my games.
 */
public class MoreGamesAdapter extends RecyclerView.Adapter<MoreGamesAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView recipeTitle;
        ImageView recipeImage;

        public ViewHolder(View itemView) {
            super(itemView);

            recipeTitle = (TextView) itemView.findViewById(R.id.more_recipes_title);
            recipeImage = (ImageView) itemView.findViewById(R.id.more_recipes_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web store prefix is replaced by the market: scheme before parsing, so
                    // the ACTION_VIEW intent carries a market URI. replaceAll treats the prefix as
                    // a regular expression, where each dot matches any character.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            mLinks.get(getAdapterPosition())
                            .replaceAll("https://play.google.com/store/apps/", "market://")));
                    itemView.getContext().startActivity(i);
                }
            });
        }
    }

    public MoreGamesAdapter(ArrayList<String> titles,
                            ArrayList<String> links,
                            Bitmap[] images){
        mTitlesList = titles;
        mLinks = links;
        // The collections are kept, not copied. Links and images must have at least as many
        // entries as titles.
        mImages = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_recipes_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.recipeTitle.setText(mTitlesList.get(position));
        holder.recipeImage.setImageBitmap(mImages[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles only.
        return mTitlesList.size();
    }

    private ArrayList<String> mTitlesList ;
    private ArrayList<String> mLinks;
    private Bitmap[] mImages;

    public static final String TAG = MoreGamesAdapter.class.getSimpleName();
}
