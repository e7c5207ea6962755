/*
 * Keeps a slider's indicator dots in step with swipes: whenever the pager settles on a page, the
 * fragment's dot row is rebuilt with that page highlighted. Scroll progress and scroll-state
 * changes are ignored.
 */
package app.dashboard;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

class SlidePageListener implements ViewPager.OnPageChangeListener {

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
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        // The page count is read from the adapter on every selection rather than stored.
        homeFragment.buildDots(layout, adapter.getCount(), position, pager);

    }
}
