/*
 * Holds one recipe's fields and makes it Parcelable, so a whole recipe can be put into an Intent
 * or Bundle and rebuilt on the other side. writeToParcel and the Parcel constructor must handle
 * the same eight values in the same order: seven strings, then the ingredient list. CREATOR is the
 * hook Android uses to call that constructor. Apart from the parcel code, the members are plain
 * field accessors, and mStatus has a setter but no getter.
 */
package com.free.foodrecipes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One recipe of the current language's recipe file. It travels in intents and fragment
 * arguments under "choosed_recipe".
 */
public class RecipeItem implements Parcelable {

    public static final String TAG = "RecipeItem";

    private String mStatus;
    private String mSource;
    private String mSourceName;
    private String mCategory;
    private String mName;
    private String mImage;
    private String mDirections;
    private ArrayList<String> mIngredients;

    public RecipeItem() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel has no field names;
     * swapping two reads, or adding a field on one side only, shifts every later value into the
     * wrong field.
     */
    public RecipeItem(Parcel parcel) {
        mStatus = parcel.readString();
        mSource = parcel.readString();
        mSourceName = parcel.readString();
        mCategory = parcel.readString();
        mName = parcel.readString();
        mImage = parcel.readString();
        mDirections = parcel.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        mIngredients = parcel.createStringArrayList();
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getDirections() {
        return mDirections;
    }

    public void setDirections(String directions) {
        mDirections = directions;
    }

    public ArrayList<String> getIngredients() {
        return mIngredients;
    }

    public void setIngredients(ArrayList<String> ingredients) {
        mIngredients = ingredients;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which is true since every value is a
        // string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatus);
        dest.writeString(mSource);
        dest.writeString(mSourceName);
        dest.writeString(mCategory);
        dest.writeString(mName);
        dest.writeString(mImage);
        dest.writeString(mDirections);
        dest.writeStringList(mIngredients);
    }

    /**
     * Android finds this field by its name CREATOR through reflection, so it must stay public,
     * static and named exactly so; newArray serves typed array reads such as a RecipeItem[] extra.
     */
    public static final Parcelable.Creator<RecipeItem> CREATOR
            = new Parcelable.Creator<RecipeItem>() {
        public RecipeItem createFromParcel(Parcel in) {
            return new RecipeItem(in);
        }

        public RecipeItem[] newArray(int size) {
            return new RecipeItem[size];
        }
    };

}
