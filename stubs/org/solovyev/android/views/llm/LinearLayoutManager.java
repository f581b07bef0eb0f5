/*
 * Replacement for org.solovyev.android.views:linear-layout-manager, whose served build is made on
 * the pre-AndroidX support RecyclerView and can't link here. androidx.recyclerview's own
 * LinearLayoutManager does the work (it measures a nested, wrap_content list itself).
 */
package org.solovyev.android.views.llm;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
