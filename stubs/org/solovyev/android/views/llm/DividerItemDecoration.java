/*
 * Replacement for org.solovyev.android.views:linear-layout-manager's divider, whose served build
 * is made on the pre-AndroidX support RecyclerView and can't link here. androidx.recyclerview's
 * own DividerItemDecoration does the work.
 */
package org.solovyev.android.views.llm;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    /** A vertical list's divider: the given drawable, or the theme's list divider when null. */
    public DividerItemDecoration(Context context, Drawable divider) {
        super(context, VERTICAL);
        if (divider != null) {
            setDrawable(divider);
        }
    }
}
