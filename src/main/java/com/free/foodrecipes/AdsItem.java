/*
 * Holds one ad's title, description, target link and image. Setting the image address queues a
 * download through a single shared Volley queue and stores the decoded bitmap once it arrives. The
 * image field therefore stays null until that asynchronous response comes back, and a failed
 * download only logs the error and leaves the field as it was.
 */
package com.free.foodrecipes;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class AdsItem {

    public static final String TAG = "AdsItem";
    /** One queue, and its threads, for all the ad images. */
    private static RequestQueue sRequestQueue;

    String mTitle;
    String mDescription;
    String mImageUrl;
    Bitmap mImage;
    String mAdUrl;
    /**
     * Kept so that the first image request can build the shared queue from its application
     * context.
     */
    Context mContext;

    public AdsItem(Context context) {
        mContext = context;
    }

    /**
     * Storing the image address here starts no download; only setImageUrl does.
     */
    public AdsItem(Context context, String title, String description, String imgUrl, String adUrl) {
        mTitle = title;
        mDescription = description;
        mImageUrl = imgUrl;
        mAdUrl = adUrl;
        mImage = null;
        mContext = context;
    }

    /**
     * Returns null until a request started by setImageUrl succeeds.
     */
    public Bitmap getImage() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;

        // Width and height limits of 0 let Volley decode the bitmap without scaling it down.
        ImageRequest imageRequest = new ImageRequest(
                mImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mImage = response;
                        Log.d(TAG, "Success");
                    }
                }, 0, 0, null,
                null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, String.valueOf(error));
            }
        });

        // The queue is created lazily on first use, from the application context, so the static
        // field holds no activity.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        sRequestQueue.add(imageRequest);
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public void setAdUrl(String adUrl) {
        mAdUrl = adUrl;
    }

}
