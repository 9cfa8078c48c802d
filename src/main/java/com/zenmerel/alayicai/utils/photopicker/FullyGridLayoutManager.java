/*
 * Turns off vertical scrolling for a grid so that an enclosing scrolling parent handles vertical
 * drags; overriding canScrollVertically is the only change made to GridLayoutManager.
 */
package com.zenmerel.alayicai.utils.photopicker;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that lays out all its items and does not scroll itself, for a RecyclerView inside a
 * ScrollView.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
