// Stand-in for androidx DefaultItemAnimator: this RecyclerView stand-in does not animate items.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
