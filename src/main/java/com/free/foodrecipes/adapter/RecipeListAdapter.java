/*
 * Feeds a RecyclerView with recipe cards and, once the native ads manager has loaded, mixes in
 * Facebook native ad cards at fixed slots. getItemViewType picks each slot's kind from its
 * position, and onCreateViewHolder inflates the matching holder. onBindViewHolder then either
 * pulls the manager's next ad or maps the slot back to a dataset index with
 * getActualRecipePosition. The recipe list is a private copy, changed through the CRUD methods or
 * replaced by animateTo, and mCount caches how many slots it needs when ads are mixed in. Clicks
 * reach the OnItemClickListener with the adapter position, which includes ad slots.
 */
package com.free.foodrecipes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.free.foodrecipes.R;
import com.free.foodrecipes.RecipeItem;
import com.free.foodrecipes.Tools;

import java.util.ArrayList;
import java.util.List;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.AbstractHolder> {
    public static final String TAG = "RecipeListAdapter";
    public static final int RECIPE_ITEM = 1;
    public static final int AD_ITEM = 2;
    /**
     * Starts as a copy of the constructor's list; animateTo later stores the caller's list itself
     * instead.
     */
    private ArrayList<RecipeItem> mRecipesDataset;
    private Context mContext;
    private final NativeAdsManager mNativeAdsManager;
    private OnItemClickListener mListener;
    /**
     * Slot count with ads mixed in, set by refreshCount; getItemCount returns it only while ads
     * are loaded.
     */
    public int mCount;

    public RecipeListAdapter( ArrayList<RecipeItem> recipesDataset,
                              Context context, NativeAdsManager nativeAdsManager, OnItemClickListener listener ){
        mRecipesDataset = new ArrayList<>( recipesDataset );
        mContext = context;
        mNativeAdsManager = nativeAdsManager;
        mListener = listener;
        // Must run after the list is assigned, because the count is derived from its size.
        refreshCount();
    }

    //---------- Begin RecyclerView Adapter methods ----------//

    @NonNull
    @Override
    public AbstractHolder onCreateViewHolder( @NonNull ViewGroup parent, int type ) {
        View view;
        AbstractHolder viewHolder;

        // The type comes from getItemViewType, so RECIPE_ITEM always gets an ItemViewHolder and
        // any other type gets an AdsViewHolder. onBindViewHolder relies on this pairing, because
        // calling bind through the raw holder type casts its argument to the subclass's item type.
        if( type == RECIPE_ITEM ){
            view = LayoutInflater.from( parent.getContext() )
                    .inflate( R.layout.recipe_list_item, parent, false );

            viewHolder = new ItemViewHolder( view, mListener );
        } else {
            view = LayoutInflater.from( parent.getContext() )
                    .inflate( R.layout.item_recipe_list_ad, parent, false );

            viewHolder = new AdsViewHolder( view, mListener );
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder( @NonNull AbstractHolder holder, int position ) {
        // Reset view visibility in case viewholder was hidden before;
        holder.itemView.setVisibility( View.VISIBLE );

        // Determine if item is AD or RecipeItem;
        int type = getItemViewType( position );

        // If is AD, bind NativeAd to viewholder;
        if( type != RECIPE_ITEM && getAdsCount() != 0 ){
            // Get the correct ad for this position;
            NativeAd ad = mNativeAdsManager.nextNativeAd();
            // The ad is the manager's next one rather than one fixed to this slot, so the same
            // position can show another ad after it is rebound.
            if( ad != null ){
                holder.bind( ad );
            } else {
                // An ad holder can't show a recipe, so the empty slot is hidden;
                holder.itemView.setVisibility( View.GONE );
            }
            // Returning here keeps an ad slot from also being bound as a recipe.
            return;
        }

        // If is RecipeItem binds item to viewholder instead;
        int actualPostion = getActualRecipePosition( position );
        // An index past the end of the list is hidden rather than bound, for example the single
        // slot that mCount gives an empty list.
        if( actualPostion < mRecipesDataset.size() ){
            holder.bind( mRecipesDataset.get( actualPostion ) );
        } else {
            // If Position is out of range hide the list item;
            holder.itemView.setVisibility( View.GONE );
        }
    }

    @Override
    public int getItemCount() {
        // Without loaded ads every slot is a recipe, so the count is just the list size.
        if( getAdsCount() == 0 ){
            return mRecipesDataset.size();
        } else {
            return mCount;
        }
    }

    /**
     * Determine if this position is RECIPE OR AD type;
     */
    @Override
    public int getItemViewType( int position ){
        if( getAdsCount() == 0 ){
            return RECIPE_ITEM;
        } else {
            // A slot is an ad when it is a nonzero multiple of AD_FREQUENCY or equals
            // FIRST_AD_NUMBER. For example, with a frequency of 5 and a first ad at 3, slots 3, 5,
            // 10 and 15 are ads.
            return ( ( ( position % Tools.AD_FREQUENCY == 0 )  && ( position != 0 ) ) || position == Tools.FIRST_AD_NUMBER ) ? AD_ITEM : RECIPE_ITEM;
        }
    }

    /**
     * Return actual recipe position relative to cached recipe count;
     */
    public int getActualRecipePosition( int position ){
        Log.d( TAG, "Position: "+position );
        if( getAdsCount() == 0 ){
            return position;
        }
        // Each ad before this slot shifts it down by one: position / AD_FREQUENCY counts the
        // multiples passed, plus one for the first ad once past it. With a frequency of 5 and a
        // first ad at 3, slot 7 gives an offset of 1 + 1 = 2 and maps to recipe 5, while slot 2
        // maps to recipe 2. The result is only meaningful for recipe slots.
        int positionOffset = position / Tools.AD_FREQUENCY;
        Log.d( TAG, "Position offset: "+positionOffset );
        positionOffset = ( position > Tools.FIRST_AD_NUMBER ) ? positionOffset + 1 : positionOffset;
        Log.d( TAG, "Actual Position: "+( position - positionOffset ) );
        return position - positionOffset;
    }

    private int getActualAdPosition( int position ){
        // The ad in position 3 is always ad position 0;
        if( position == Tools.FIRST_AD_NUMBER ){
            return 0;
        } else {
            // Position has a range from 0 up to mNativeAdsManager.getUniqueNativeAdCount() - 1;
            return ( position / Tools.AD_FREQUENCY ) % getAdsCount();
        }
    }

    //---------- Begin DataSource CRUD operation ----------//

    public RecipeItem removeItem(int position) {
        // List.remove throws IndexOutOfBoundsException for a position outside the list, before any
        // notification is sent.
        final RecipeItem item = mRecipesDataset.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void addItem(int position, RecipeItem item) {
        mRecipesDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing first shifts later items down, so toPosition is an index into the shortened
        // list. For example, moving from 0 to 2 in [a, b, c] gives [b, c, a].
        final RecipeItem item = mRecipesDataset.remove(fromPosition);
        mRecipesDataset.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void animateTo(ArrayList<RecipeItem> items) {
        // The given list is kept as is rather than copied, so later changes made by the caller
        // show up here.
        mRecipesDataset = items;
        notifyDataSetChanged();
        refreshCount(); // Refresh item count after dataset changes;
    }

    private void applyAndAnimateRemovals( List<RecipeItem> newItems) {
        for (int i = mRecipesDataset.size() - 1; i >= 0; i--) {
            final RecipeItem item = mRecipesDataset.get(i);
            if (!newItems.contains(item)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions( List<RecipeItem> newItems) {
        for (int i = 0, count = newItems.size(); i < count; i++) {
            final RecipeItem item = newItems.get(i);
            if (!mRecipesDataset.contains(item)) {
                addItem(i, item);
            }
        }
    }

    private void applyAndAnimateMovedItems( List<RecipeItem> newItems) {
        for (int toPosition = newItems.size() - 1; toPosition >= 0; toPosition--) {
            final RecipeItem item = newItems.get(toPosition);
            final int fromPosition = mRecipesDataset.indexOf(item);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public ArrayList<RecipeItem> getRecipesDataset(){
        // Returns the live internal list, not a copy.
        return mRecipesDataset;
    }

    //---------- Begin Int Members helper methods ----------//

    private void refreshCount(){
        // Set initial value;
        int count = mRecipesDataset.size();
        // Grows i, the candidate slot count, until the slots left after removing its ads (i - i /
        // AD_FREQUENCY) can hold every recipe. For 10 recipes and a frequency of 5, initialCount
        // starts at 8; then i = 10 + 2 = 12 gives 12 - 2 = 10, so the loop stops and mCount
        // becomes 13. An empty list skips the loop and yields 1.
        int initialCount = count - ( count / Tools.AD_FREQUENCY );
        int i = count;
        while( initialCount < mRecipesDataset.size() ){
            // Returns new  item count value;
            i = count + ( i / Tools.AD_FREQUENCY);
            initialCount = i - ( i / Tools.AD_FREQUENCY );
        }

        // Update member count;
        mCount = i + 1;
    }

    private int getAdsCount(){
        // Only unique ads are counted, and the result is zero until the manager has loaded, which
        // switches the whole adapter to the plain recipe layout.
        return ( mNativeAdsManager.isLoaded() ) ? mNativeAdsManager.getUniqueNativeAdCount() : 0;
    }

    //---------- Begin ViewHolder classes section ----------//

    public abstract static class AbstractHolder<T> extends RecyclerView.ViewHolder {
        public AbstractHolder( View itemView ){
            super( itemView );
        }
        /**
         * Each subclass binds one item type; because the adapter uses this class raw, a wrong
         * pairing fails with ClassCastException when bind is called.
         */
        abstract void bind( T t );
    }

    public static class ItemViewHolder extends AbstractHolder<RecipeItem> {
        CardView mRootView;
        ImageView mImageView;
        TextView mTitle, mCategory;
        OnItemClickListener mListener;
        View mRoot;
        public ItemViewHolder( View itemView, OnItemClickListener listener ){

            super( itemView );
            // The layout's root view must be a CardView, since it is cast directly.
            mRootView = (CardView)itemView;
            mImageView = (ImageView)itemView.findViewById( R.id.item_image );
            mTitle = (TextView)itemView.findViewById( R.id.item_title );
            mCategory = (TextView)itemView.findViewById( R.id.item_description );
            mListener = listener;
            mRoot = itemView;
        }

        @Override
        void bind( RecipeItem item ){
            // Bind data;
            mTitle.setText( item.getName() );
            mCategory.setText( item.getCategory() );

            // Get bitmap form assets;
            Context context = itemView.getContext();
            // Each bind loads the bitmap again from the assets path images/ followed by the item's
            // image name.
            Bitmap bitmap = Tools.getBitmapFromAssets( context, "images/" + item.getImage() );
            // Set bitmap to view;
            mImageView.setImageBitmap( bitmap );

            // The listener is replaced on each bind. It reports getAdapterPosition at click time,
            // which counts ad slots and so differs from the dataset index once ads are showing.
            mRootView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    mListener.onRecipeItemClick( getAdapterPosition() );
                }
            } );
        }
    }

    public static class AdsViewHolder extends AbstractHolder<NativeAd> {
        CardView mRootView;
        ImageView mImageView;
        TextView mTitle, mCategory;
        LinearLayout adMarkerContainer;
        Button actionButton;
        OnItemClickListener mListener;
        View mRoot;
        public AdsViewHolder( View itemView, OnItemClickListener listener ){
            super( itemView );
            mRootView = (CardView)itemView;
            mImageView = (ImageView)itemView.findViewById( R.id.item_image );
            mTitle = (TextView)itemView.findViewById( R.id.item_title );
            mCategory = (TextView)itemView.findViewById( R.id.item_description );
            adMarkerContainer = (LinearLayout) itemView.findViewById(R.id.ad_marker_container);
            actionButton = (Button) itemView.findViewById(R.id.ad_button);
            mListener = listener;
            mRoot = itemView;
        }

        @Override
        void bind( NativeAd item ){
            // Bind data;
            mTitle.setText( item.getAdHeadline() );
            mCategory.setText( item.getAdBodyText() );

            // Download the ad media;
            item.downloadMedia();

            // Only the title and the action button are registered as clickable views for the ad.
            ArrayList<View> list = new ArrayList<>( 2 );
            list.add( mTitle );
            list.add( actionButton );

            item.registerViewForInteraction( mRootView, null, mImageView, list );

            AdChoicesView adChoicesView = new AdChoicesView(itemView.getContext(), item, true);
            // Clearing the container first keeps a recycled holder from collecting one AdChoices
            // marker per past bind.
            adMarkerContainer.removeAllViews();
            adMarkerContainer.addView(adChoicesView, 0);
        }
    }

    /**
     * Receives the adapter position of a tapped recipe card; ad cards never call it.
     */
    public interface OnItemClickListener {
        void onRecipeItemClick( int position );
    }
}
