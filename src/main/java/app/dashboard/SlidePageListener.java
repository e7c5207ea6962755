package app.dashboard;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the dot row of one pager in step with its current page.
 */
class SlidePageListener implements ViewPager.j_2 {

    final HomeFragment homeFragment;
    final LinearLayout layout;
    final BannerAdapter adapter;
    final ViewPager pager;

    SlidePageListener(HomeFragment homeFragment, LinearLayout layout, BannerAdapter adapter, ViewPager pager) {
        this.homeFragment = homeFragment;
        this.layout = layout;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void b(int state) {
    }

    /**
     * Redraws all dots with the new position selected, using the adapter's count as pageCount.
     */
    @Override
    public void c(int position) {

        homeFragment.buildDots(layout, adapter.d(), position, pager);

    }
}
