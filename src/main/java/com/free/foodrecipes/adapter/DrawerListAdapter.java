/*
 * Feeds a navigation drawer list whose first row is a fixed header and whose other rows are
 * categories built from a label array and a parallel list of drawable ids. getItemViewType splits
 * positions into header and category types, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only category rows after shifting the position back by the header count.
 * Clicks on category rows reach the supplied listener with the raw adapter position, header
 * included.
 */
package com.free.foodrecipes.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;

import java.util.ArrayList;

/**
 * Adapter of Drawer RecyclerView.
 */

public class DrawerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to pick the layout.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CATEGORY = 1;

    private OnItemClickListener mListener;
    private Context mContext;
    /**
     * Category labels. Their length sets the category count, and the image list is read at the
     * same indexes, so it must hold at least as many entries.
     */
    private String[] mDrawerTextResources;
    private ArrayList<Integer> mDrawerImageResources;

    public DrawerListAdapter(Context context,
                             String[] drawerItemTextResources,
                             ArrayList<Integer> drawerItemImageResources,
                             OnItemClickListener itemClickListener){
        mContext = context;
        mDrawerTextResources = drawerItemTextResources;
        mDrawerImageResources = drawerItemImageResources;
        mListener = itemClickListener;
    }

    /**
     * Inflates the header layout for type 0 and the category layout for type 1. Only category
     * holders get the click listener, so the header row does not react to taps.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.drawer_header, parent, false);
                return new HeaderViewHolder(headerView);
            case VIEW_TYPE_CATEGORY:
                View itemView = inflater.inflate(R.layout.drawer_item, parent, false);
                return new ViewHolder(itemView, mListener);
            default:
                // Reached for -1, which getItemViewType returns for positions past the last
                // category.
                throw new RuntimeException("There is no view type that matches the type "
                        + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (!(holder instanceof HeaderViewHolder)) {
            //Subtract 1 for header view.
            int categoryPos = getCategoryPosition(position);
            ViewHolder vh = (ViewHolder) holder;

            // Example: with five labels, adapter position 3 binds label and image index 2.
            vh.mItemText.setText(mDrawerTextResources[categoryPos]);
            // From API 21 the drawable is resolved against the context theme; older versions use
            // the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                vh.mItemImage.setImageDrawable(mContext.getResources()
                        .getDrawable(mDrawerImageResources.get(categoryPos),mContext.getTheme()));
            } else {
                vh.mItemImage.setImageDrawable(mContext.getResources()
                        .getDrawable(mDrawerImageResources.get(categoryPos)));
            }
        }
    }

    /**
     * Example: five labels give six rows.
     */
    @Override
    public int getItemCount() {
        //Add extra view to show the header at the top
        return getHeaderCount() + getCategoryCount();
    }

    /**
     * Position 0 is the header, and positions 1 through categoryCount are categories.
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        int categoryCount = getCategoryCount();

        if (position < headerCount) {
            return VIEW_TYPE_HEADER;        //Header
        } else if (position < headerCount + categoryCount) {
            return VIEW_TYPE_CATEGORY;
        }

        return -1;
    }

    public int getHeaderCount() {
        final int TOP_HEADER_COUNT = 1;
        return TOP_HEADER_COUNT;
    }

    /**
     * A null label array counts as zero categories, leaving only the header row.
     */
    public int getCategoryCount(){
        return mDrawerTextResources != null ? mDrawerTextResources.length : 0;
    }

    /**
     * Turns an adapter position into an index into the label and image arrays; the header position
     * gives -1.
     */
    public int getCategoryPosition(int position) {
        return position - getHeaderCount();
    }

    /**
     * Implementation of OnItemClickListener.
     */
    public interface OnItemClickListener {
        /**
         * pos is the adapter position, so the first category arrives as 1; getCategoryPosition
         * turns it into an array index.
         */
        void onItemClick(int pos);
    }

    /**
     * Implementation of RecyclerView.ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mItemImage;
        TextView mItemText;
        private OnItemClickListener mListener;

        public ViewHolder(View itemView,
                          final OnItemClickListener listener) {
            super(itemView);

            mItemImage = itemView.findViewById(R.id.drawer_item_image);
            mItemText = itemView.findViewById(R.id.drawer_item_text);
            mListener = listener;

            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition counts the header row, so this is not the category index.
                    mListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * A ViewHolder for the header view.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }
}
