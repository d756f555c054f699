/*
 * Gives each list item a bottom offset of 1 dp, converted to pixels once in the constructor, so
 * the gap between rows shows whatever is drawn behind the list.
 */
package com.fennonor.car.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of 1 dp below each item of a list.
 */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;

    public SimplePaddingDecoration(Context context) {
        dividerHeight = AndroidTools.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The other edges stay at 0, and the last item gets the gap as well.
        outRect.bottom = dividerHeight;
    }
}
