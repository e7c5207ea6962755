/*
 * Checks the banner sliders of the Home and Dashboard fragments against the banners the test
 * server holds. start() waits until the card list and all sixteen pagers have adapters. The tests
 * then move the main looper's clock with idleFor() to check the five-second slide step, the
 * wrap-around, the matching dot indicator and the centred zoomed card. They also check that a
 * touch pauses sliding, that a refresh keeps the step, that a destroyed screen ignores late
 * replies, and which screen each banner opens. colour(), largestCard() and selectedDot() read what
 * is on screen.
 */
package com.quasarix.otoreport;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.library.Crypto;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.dashboard.HomeViewModel;

/** The banner sliders of both home fragments, loaded from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AppTest {
    /** Home's five pagers, then the Dashboard's eleven, and how many banners the server holds for each one's slider code. */
    static final int[] PAGERS = {R.id.pager_248392, R.id.pager_290312, R.id.pager_290313, R.id.pager_248384,
            R.id.pager_248380, R.id.atas, R.id.at, R.id.int_2, R.id.f_2, R.id.f_2_top, R.id.f_2_bottom, R.id.f_2_a,
            R.id.f_2_left, R.id.f_2_right, R.id.f_2_atasrt, R.id.f_2_btmb1};
    /**
     * Page count for each entry of PAGERS, in the same order; for example, atas at index 5 has 3
     * pages.
     */
    static final int[] PAGES = {1, 2, 1, 2, 1, 3, 2, 2, 2, 1, 1, 2, 1, 2, 1, 1};
    /**
     * ARGB values expected at pixel (0, 0) of the two banner images the server serves.
     */
    static final int RED = 0xffdc2828;
    static final int BLUE = 0xff2850dc;

    private MainActivity activity;
    private ViewPager atas;
    private RecyclerView rvf;

    /** Opens the home screen and waits until every slider has its banners (virtual time T; slides step at T+5 s, T+10 s...). */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        atas = activity.findViewById(R.id.atas);
        rvf = activity.findViewById(R.id.rvf);
        // Adapters appear only after each slider's server reply, so the wait covers every pager
        // and the card list.
        await(() -> rvf.getAdapter() != null && Arrays.stream(PAGERS).allMatch(id -> pager(id).getAdapter() != null));
    }

    private ViewPager pager(int id) {
        return activity.findViewById(id);
    }

    /**
     * Moves the looper's virtual clock forward and runs every task due in that time, including
     * scheduled slide steps.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ImageView card(int position) {
        // The position is a child index in rvf, not an adapter position.
        return rvf.getChildAt(position).findViewById(R.id.img_banner);
    }

    private static int colour(View image) {
        // 0 while the image is not yet a bitmap, so a wait on a colour keeps polling until it has
        // loaded.
        return ((ImageView) image).getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    /** The rvf card drawn largest (CenterZoomLayoutManager), or -1 when none is larger than the rest. */
    private int largestCard() {
        // A tie with the largest scale so far gives -1, and a later larger card replaces it.
        // Scales 1.0, 1.2, 1.0 give 1; scales 1.0, 1.0 give -1.
        int largest = -1;
        float scale = 0;
        for (int i = 0; i < rvf.getChildCount(); i++) {
            float s = rvf.getChildAt(i).getScaleX();
            largest = s > scale ? i : s == scale ? -1 : largest;
            scale = Math.max(scale, s);
        }
        return largest;
    }

    /** The index of ativt's selected dot. */
    private int selectedDot() {
        LinearLayout dots = activity.findViewById(R.id.ativt);
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot is recognised by the resource its drawable was made from.
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.indic_selected) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void everySliderShowsTheServersBannersAndMovesOnEveryFiveSeconds() throws Exception {
        start();
        List<String> codes = new ArrayList<>();
        // Each sldr2 request carries its slider code encrypted in field 0110.
        for (Map<String, String> form : server.requests) {
            if ("sldr2".equals(form.get("D0001"))) {
                codes.add(new String(new Crypto().decrypt(form.get("0110"), ""), UTF_8));
            }
        }
        Collections.sort(codes);
        // There are seventeen codes, one for each pager and one for rvf; code 643 is shared by six
        // sliders.
        assertEquals("[524, 628, 636, 637, 638, 639, 640, 641, 643, 643, 643, 643, 643, 643, 644, 645, 646]", codes.toString());
        // First pictures: slider 524 red.png, 628 blue.png, 639 red.png, fetched from the server.
        await(() -> colour(atas.getChildAt(0)) == RED && colour(card(0)) == BLUE
                && colour(pager(R.id.pager_248392).getChildAt(0)) == RED);
        assertEquals(3, rvf.getAdapter().getItemCount());
        // 5.5 s passes the first step at T+5 s but not the second.
        idleFor(5500);
        for (int i = 0; i < PAGERS.length; i++) {
            assertEquals(PAGES[i], pager(PAGERS[i]).getAdapter().getCount());
            // Single-page pagers stay on page 0; the others have stepped to page 1.
            assertEquals(PAGES[i] > 1 ? 1 : 0, pager(PAGERS[i]).getCurrentItem());
        }
        assertEquals(1, selectedDot());
        // The cards went to card 1 at the nudge and to card 2 at T+5 s.
        assertEquals(2, largestCard());
    }

    @Test
    public void slidesWrapAroundWithTheDotsInStepAndTheCardsSnapToTheCentre() {
        start();
        ViewPager two = pager(R.id.pager_290312);
        // At T+2 s the nudge has happened but no five-second step yet.
        idleFor(2000);
        // The one-off nudge at T+0.5 s moved to card 1, which the snap helper centred.
        assertEquals(1, largestCard());
        View centred = rvf.getChildAt(1);
        // The centred card's midpoint equals rvf's midpoint.
        assertEquals(rvf.getWidth() / 2, (centred.getLeft() + centred.getRight()) / 2);
        // At T+7, 12, 17 and 22 s, atas with 3 pages goes 1, 2, 0, 1, the two-page pager
        // alternates 1, 0, 1, 0, and the cards, starting from 1, go 2, 0, 1, 2.
        int[] pages = {1, 2, 0, 1};
        int[] cards = {2, 0, 1, 2};
        for (int k = 0; k < pages.length; k++) {
            idleFor(5000);
            assertEquals(pages[k], atas.getCurrentItem());
            assertEquals(pages[k], selectedDot());
            assertEquals((k + 1) % 2, two.getCurrentItem());
            assertEquals(cards[k], largestCard());
        }
        ((LinearLayout) activity.findViewById(R.id.ativt)).getChildAt(2).performClick();
        assertEquals(2, atas.getCurrentItem());
        assertEquals(2, selectedDot());
    }

    @Test
    public void aRefreshedMemberKeepsTheFiveSecondStep() {
        start();
        // AppTest gives each test a new signal, so this post reaches only the screen built here.
        MainActivity.refreshSignal.postValue(Boolean.TRUE);
        // Real time for any banner load the refresh might start.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        // Exactly one page per five-second step after the refresh, so the step still runs once per
        // period.
        for (int page : new int[]{1, 2, 0}) {
            idleFor(5000);
            assertEquals(page, atas.getCurrentItem());
        }
    }

    @Test
    public void aScreenLeftBeforeItsBannersArriveIgnoresThem() {
        // Crashes on background threads are collected instead of ending the test run.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The server answers nothing until the screen is gone.
            synchronized (server) {
                ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
                // Waits until a request has reached the server, so a reply is pending when the
                // screen is destroyed.
                await(() -> !server.requests.isEmpty());
                screen.pause().stop().destroy();
            }
            // Once every ApiClient thread has ended, the late replies have been handled, so an
            // empty crash list means they were ignored.
            await(AppTest::noRequestInFlight);
            assertEquals("[]", crashes.toString());
        } finally {
            // The previous handler is restored even if an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aTouchPausesEverySliderForThreeSeconds() {
        start();
        HomeViewModel model = new ViewModelProvider(activity).get(HomeViewModel.class);
        ViewPager two = pager(R.id.pager_290312);
        idleFor(3500);
        assertTrue(model.getAutoSlide().getValue());
        // A down event at (1, 1) on atas's first page.
        atas.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(2900);
        // T+6.4 s: the step at T+5 s moved nothing.
        assertFalse(model.getAutoSlide().getValue());
        assertEquals(0, atas.getCurrentItem());
        assertEquals(0, two.getCurrentItem());
        assertEquals(1, largestCard());
        idleFor(200);
        // At T+6.6 s, just past three seconds after the touch, auto-slide is on again.
        assertTrue(model.getAutoSlide().getValue());
        idleFor(4000);
        // The step at T+10 s moves every slider again.
        assertEquals(1, atas.getCurrentItem());
        assertEquals(1, two.getCurrentItem());
        assertEquals(2, largestCard());
    }

    @Test
    public void aTappedBannerOpensItsLinkByJenisAndAMenuBannerIsRoutedOnce() {
        start();
        ShadowActivity shadow = shadowOf(activity);
        atas.getChildAt(0).performClick();
        // The first atas banner opens WebViewActivity with its address in the "target" extra.
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/promo", web.getStringExtra("target"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebView is the first child of the content view, and it must have loaded that same
        // address.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/promo", shadowOf(webView).getLastLoadedUrl());
        atas.getChildAt(1).performClick();
        // The second atas banner opens an external VIEW intent instead.
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/info", view.getDataString());
        pager(R.id.pager_248392).getChildAt(0).performClick();
        // A menu banner starts TiketDepositActivity; the null that follows shows it started only
        // once.
        assertEquals(TiketDepositActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        card(0).performClick();
        Intent pulsa = shadow.getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), pulsa.getComponent().getClassName());
        // The first card opens IsiPulsaActivity with its "jenis" value passed as an extra.
        assertEquals("REGULER", pulsa.getStringExtra("jenis"));
        assertNull(shadow.getNextStartedActivity());
    }
}
