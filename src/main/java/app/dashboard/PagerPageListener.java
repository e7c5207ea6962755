/*
 * Keeps a banner pager's dot row in step with its page: handleBannerResponse attaches one with the
 * fragment, dot layout, adapter and pager, and each page selection, swiped or automatic, has the
 * fragment rebuild the dots.
 */
package app.dashboard;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener {
    private final BannerAdapter adapter;
    private final LinearLayout layout;
    final DashboardFragment dashboard;
    private final ViewPager pager;

    PagerPageListener(DashboardFragment dashboard, LinearLayout layout, BannerAdapter adapter, ViewPager pager) {
        this.dashboard = dashboard;
        this.layout = layout;
        this.adapter = adapter;
        this.pager = pager;
    }

    /**
     * Scroll offsets and drag states play no part in the dots, so both are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Redraws the dots with position marked active, using the adapter's getCount() as the count.
     */
    @Override
    public void onPageSelected(int position) {
        dashboard.updateIndicators(layout, adapter.getCount(), position, pager);
    }
}
