package com.quasarix.otoreport.library;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose children shrink with the distance of their centre from the
 * RecyclerView's centre: full size at the centre, 0.85 at the edge and beyond.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    private static final float SHRINK = 0.15f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverse) {
        super(context, orientation, reverse);
    }

    /** Runs after every layout and scroll step, so the scale follows the scroll. */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        boolean horizontal = canScrollHorizontally();
        float middle = (horizontal ? getWidth() : getHeight()) / 2f;
        if (middle <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float centre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float scale = 1f - SHRINK * Math.min(1f, Math.abs(centre - middle) / middle);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
