// Stand-in for androidx LinearLayoutManager: one row or column, no reverse layout.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (reverseLayout) {
            throw new IllegalArgumentException("reverse layout is not supported by this stand-in");
        }
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    /** The first item wholly inside the padded area, or -1 when none is. */
    public int findFirstCompletelyVisibleItemPosition() {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return -1;
        }
        boolean horizontal = canScrollHorizontally();
        int start = horizontal ? rv.getPaddingLeft() : rv.getPaddingTop();
        int end = horizontal ? rv.getWidth() - rv.getPaddingRight() : rv.getHeight() - rv.getPaddingBottom();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if ((horizontal ? child.getLeft() : child.getTop()) >= start && (horizontal ? child.getRight() : child.getBottom()) <= end) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls (as far as the content allows) until the item at position is the first one. */
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.settleTo(recyclerView.startOf(position));
    }
}
