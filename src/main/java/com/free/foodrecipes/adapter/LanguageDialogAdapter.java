/*
 * Lists language names in a dialog with one radio button per row and tracks a single selected
 * position. The selection starts from the int stored under "title" in the "settings" preferences.
 * Tapping a row unchecks the previously remembered button, checks the tapped one and records its
 * position, which getLastCheckedPos returns.
 */
package com.free.foodrecipes.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;

/**
 * Adapter used to create the Language Dialog.
 */

public class LanguageDialogAdapter extends RecyclerView.Adapter<LanguageDialogAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mLanguage;
        RadioButton mButton;

        public ViewHolder(View itemView) {
            super(itemView);

            mLanguage = itemView.findViewById(R.id.language_text);
            mButton = itemView.findViewById(R.id.language_radioButton);
            // The radio button is not clickable, so taps go to the row listener, which keeps a
            // single selection.
            mButton.setClickable(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mLastChecked) {
                        mLastChecked.setChecked(false);
                    }
                    mLastChecked = mButton;
                    mButton.setChecked(true);
                    mLastCheckedPos = getAdapterPosition();
                }
            });
        }
    }

    /**
     * Static, so the remembered button is shared by every instance of this adapter. Binding the
     * selected position or tapping a row replaces it.
     */
    private static RadioButton mLastChecked;
    private int mLastCheckedPos;

    public LanguageDialogAdapter(String[] languages, Context c){
        mLanguages = languages;
        SharedPreferences settings = c.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A missing key defaults to position 0, the first language.
        mLastCheckedPos = settings.getInt("title", 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_dialog_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mLanguage.setText(mLanguages[position]);
        // The button bound at the selected position is remembered so the next row click can
        // uncheck it; a recycled button may still be checked from another row.
        holder.mButton.setChecked(false);
        if (mLastCheckedPos == position){
            holder.mButton.setChecked(true);
            mLastChecked = holder.mButton;
        }
    }

    @Override
    public int getItemCount() {
        return mLanguages.length;
    }

    /**
     * Returns the last tapped position, or the stored one if no row was tapped.
     */
    public int getLastCheckedPos(){
        return mLastCheckedPos;
    }

    private String[] mLanguages;

    public static final String TAG = LanguageDialogAdapter.class.getSimpleName();
}
