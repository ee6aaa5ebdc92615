/*
 * Adds the same pixel margin around every RecyclerView item, read once from a dimension resource.
 */
package com.garbetix.socialhub.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item of a RecyclerView the same offset on all four sides.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int mItemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize converts to whole pixels for the screen density, so a 4dp resource
        // on a 2.0 density screen gives 8.
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add this margin, so the gap between two items is twice
        // mItemOffset, while the gap at the list's edge is once.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
