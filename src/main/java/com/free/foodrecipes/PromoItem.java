/*
 * Carries one promotion's number value, icon address, link, description and title as a Parcelable.
 * The int is written first and then the four strings, and the parcel constructor must read them
 * back in that same order.
 */
package com.free.foodrecipes;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoItem implements Parcelable {

    public static final String TAG = "PromoItem";

    private int mValue;
    private String mIcon;
    private String mLink;
    private String mDescription;
    private String mTitle;

    public PromoItem() {
    }

    /**
     * Must mirror writeToParcel field for field: the int first, then icon, link, description and
     * title.
     */
    public PromoItem(Parcel parcel) {
        mValue = parcel.readInt();
        mIcon = parcel.readString();
        mLink = parcel.readString();
        mDescription = parcel.readString();
        mTitle = parcel.readString();
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String url) {
        mIcon = url;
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

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    /**
     * Returns zero, as the parcel holds only plain values and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue);
        dest.writeString(mIcon);
        dest.writeString(mLink);
        dest.writeString(mDescription);
        dest.writeString(mTitle);
    }

    /**
     * Used by the framework to rebuild items from a parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<PromoItem> CREATOR
            = new Parcelable.Creator<PromoItem>() {
        public PromoItem createFromParcel(Parcel in) {
            return new PromoItem(in);
        }

        public PromoItem[] newArray(int size) {
            return new PromoItem[size];
        }
    };

}
