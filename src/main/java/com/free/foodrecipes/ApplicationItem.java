/*
 * Carries one promoted application's name, icon and image addresses, link and description, and
 * lets Android pass it between components as a Parcelable. The parcel constructor and
 * writeToParcel must read and write the five strings in the same order. CREATOR is what the
 * framework calls to rebuild instances.
 */
package com.free.foodrecipes;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationItem implements Parcelable {

    public static final String TAG = "ApplicationItem";

    private String mName;
    private String mIconUrl;
    private String mImageUrl;
    private String mLink;
    private String mDescription;

    /**
     * Empty instance for callers that fill the fields through the setters.
     */
    public ApplicationItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side alone
     * would put each value into the wrong field.
     */
    public ApplicationItem(Parcel parcel) {
        mName = parcel.readString();
        mIconUrl = parcel.readString();
        mImageUrl = parcel.readString();
        mLink = parcel.readString();
        mDescription = parcel.readString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String url) {
        mLink = url;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Returns zero, since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mIconUrl);
        dest.writeString(mImageUrl);
        dest.writeString(mLink);
        dest.writeString(mDescription);
    }

    public static final Parcelable.Creator<ApplicationItem> CREATOR
            = new Parcelable.Creator<ApplicationItem>() {
        public ApplicationItem createFromParcel(Parcel in) {
            return new ApplicationItem(in);
        }

        // Returns an array of nulls, sized for the framework to fill.
        public ApplicationItem[] newArray(int size) {
            return new ApplicationItem[size];
        }
    };

}
