package com.quasarix.otoreport.library;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Once attached with attachToRecyclerView, each time the list stops scrolling the child
 * nearest the centre is scrolled to the centre (as far as the ends of the list allow).
 */
public class RecyclerSnapHelper {

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snap(rv);
                }
            }
        });
    }

    /** On a tie the later child wins, so repeated forward steps keep moving forward. */
    private static void snap(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager == null) {
            return;
        }
        boolean horizontal = manager.canScrollHorizontally();
        int middle = (horizontal ? rv.getWidth() : rv.getHeight()) / 2;
        Integer best = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int distance = (horizontal ? child.getLeft() + child.getRight() : child.getTop() + child.getBottom()) / 2 - middle;
            if (best == null || Math.abs(distance) <= Math.abs(best)) {
                best = distance;
            }
        }
        if (best != null && best != 0) {
            rv.smoothScrollBy(horizontal ? best : 0, horizontal ? 0 : best);
        }
    }
}
