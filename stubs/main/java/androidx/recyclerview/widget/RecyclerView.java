// Stand-in for androidx RecyclerView: one holder per item (no recycling), laid out in a line, scrolled by an offset.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;

    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private int offset;
    private int target;
    private boolean settling;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager manager) {
        layout = manager;
        manager.recyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    // The animator is kept but never run, while RecyclerView animates item changes with it.
    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void setAdapter(Adapter next) {
        removeAllViews();
        holders.clear();
        offset = target = 0;
        adapter = next;
        // A null adapter throws on this line, whereas RecyclerView accepts null to clear the list.
        next.recyclerView = this;
        bind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Creates holders for new positions, drops surplus ones and binds every position. */
    void bind() {
        while (holders.size() > adapter.getItemCount()) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i == holders.size()) {
                // Always passes view type 0, whereas RecyclerView passes the adapter's
                // getItemViewType for the position.
                holders.add(adapter.onCreateViewHolder(this, 0));
                addView(holders.get(i).itemView);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
        requestLayout();
    }

    public void smoothScrollBy(int dx, int dy) {
        settleTo(offset + (layout.canScrollHorizontally() ? dx : dy));
    }

    /** Scrolls to the offset in a few posted steps, then reports SCROLL_STATE_IDLE. */
    void settleTo(int goal) {
        target = Math.max(0, Math.min(goal, maxOffset()));
        if (!settling && target != offset) {
            settling = true;
            postDelayed(step, 16);
        }
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int goal = Math.min(target, maxOffset());
            offset += (goal - offset) / 3 == 0 ? goal - offset : (goal - offset) / 3;
            placeChildren();
            if (offset != goal) {
                postDelayed(this, 16);
                return;
            }
            settling = false;
            // Only the idle state is reported; RecyclerView also reports SCROLL_STATE_SETTLING
            // when the scroll starts and calls onScrolled, which this listener class lacks.
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(RecyclerView.this, SCROLL_STATE_IDLE);
            }
        }
    };

    /** Where child index starts along the line, in content coordinates. */
    int startOf(int index) {
        int start = 0;
        for (int i = 0; i < Math.min(index, getChildCount()); i++) {
            start += extent(getChildAt(i), layout.canScrollHorizontally());
        }
        return start;
    }

    private int maxOffset() {
        boolean horizontal = layout.canScrollHorizontally();
        int padding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        return Math.max(0, startOf(getChildCount()) + padding - (horizontal ? getWidth() : getHeight()));
    }

    private static int extent(View child, boolean horizontal) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return horizontal ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean horizontal = layout.canScrollHorizontally();
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            along += extent(child, horizontal);
            across = Math.max(across, extent(child, !horizontal));
        }
        setMeasuredDimension(resolveSize((horizontal ? along : across) + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize((horizontal ? across : along) + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            placeChildren();
        }
    }

    /** Lays the children out one after another, shifted back by the scroll offset. */
    private void placeChildren() {
        boolean horizontal = layout.canScrollHorizontally();
        offset = Math.min(offset, maxOffset());
        int pos = (horizontal ? getPaddingLeft() : getPaddingTop()) - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int x = (horizontal ? pos : getPaddingLeft()) + lp.leftMargin;
            int y = (horizontal ? getPaddingTop() : pos) + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            pos += extent(child, horizontal);
        }
        layout.onLayoutCompleted(state);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bind();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        /** Called once the children are in place, after every layout pass and scroll step. */
        public void onLayoutCompleted(State state) {
        }

        public int getChildCount() {
            return recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView.getChildAt(index);
        }

        public int getWidth() {
            return recyclerView.getWidth();
        }

        public int getHeight() {
            return recyclerView.getHeight();
        }
    }

    public abstract static class OnScrollListener {
        /**
         * Abstract here, so every listener must override it; in RecyclerView it has an empty
         * default.
         */
        public abstract void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    public static class State {
    }

    public abstract static class ItemAnimator {
    }
}
