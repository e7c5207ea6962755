/*
 * Shows a dashboard of balance texts, banner carousels and a grid of shortcut rows, and keeps them
 * in step with member data from two activity-scoped view models. onViewCreated wires the views and
 * registers observers: member info fills the balance texts and shows or hides rows, and each
 * member id value requests the banners. Each request is a ReportRequest run through ApiClient; its
 * reply is moved to the UI thread and either becomes a banner adapter or a dialog. Each banner
 * then gets a self-rescheduling scroll loop on mainHandler, keyed by its view. autoScrollEnabled
 * gates every loop, the lifecycle methods and the homeViewModel autoSlide value flip it, and
 * onDestroy clears mainHandler to end the loops.
 */
package app.dashboard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinSaldoActivity;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.CenterZoomLayoutManager;
import com.quasarix.otoreport.library.Crypto;
import com.quasarix.otoreport.library.MemberInfo;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.RecyclerSnapHelper;
import com.quasarix.otoreport.library.ReportApi;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs an argument bundle holding "home", so create it through newInstance rather than the bare
 * constructor; onCreate reads that bundle without a null check.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    private TextView saldoText;
    private TextView komisiText;
    private TextView poinText;
    /**
     * Gate for the scroll loops. A step that finds it false leaves its banner where it is but
     * still schedules the next step, so switching it back on resumes movement within one delay.
     */
    boolean autoScrollEnabled = false;
    private TextView noteText;
    private BannerViewModel memberViewModel;
    private HomeViewModel homeViewModel;
    /**
     * Non-null only while a delayed requestRefresh is pending after auto scroll was switched off;
     * setAutoScroll(true) cancels that post and sets this back to null, which lets the next
     * switch-off schedule a fresh one.
     */
    private Handler autoScrollHandler;
    /**
     * Every post made on this handler by the scroll code carries its banner view as token, so one
     * banner's loop can be removed without touching the others.
     */
    private Handler mainHandler;
    /**
     * Holds the member's category, not the member id; onResume builds its hide-list test from it.
     */
    private String memberKey;
    boolean ready = false;
    /**
     * Starts as a fresh MemberInfo and is replaced by each object applyMemberInfo accepts;
     * loadAllBanners checks its id before requesting any pager banner.
     */
    MemberInfo memberInfo = new MemberInfo();
    String pendingSaldo = "";
    String pendingKomisi = "";
    String pendingPoin = "";
    String pendingNama = "";
    String pendingBonus = "";
    String pendingNote = "";
    setting settings;
    MenuRouter navigator;
    /**
     * Raw list of MenuItem2, one per shortcut row, filled in onViewCreated; applyMemberInfo and
     * onResume cast each entry back to toggle its row's visibility.
     */
    private ArrayList menuItems;
    /**
     * Set once in onCreate to the usable window width, halved on devices that isHighMemoryDevice
     * rejects; itemWidth is half of screenWidth again.
     */
    int screenWidth;
    int itemWidth;
    /**
     * Copied from the "home" argument in onCreate.
     */
    private int homeIndex;


    /**
     * Rebuilds the dot row from scratch on each call: removes every child, adds totalCount new 25
     * by 25 pixel dots with 10 pixel margins, all unselected, then marks activeIndex. activeIndex
     * must lie in 0 to totalCount - 1 when totalCount is positive; totalCount 3 with activeIndex 1
     * gives unselected, selected, unselected. Package-private so PagerPageListener can call it.
     */
    final void updateIndicators(LinearLayout layout, int totalCount, int activeIndex, ViewPager pager) {
        ImageView[] indicators = new ImageView[totalCount];
        layout.removeAllViews();

        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getActivity());

            android.widget.LinearLayout.LayoutParams params =
                    new android.widget.LinearLayout.LayoutParams(
                            new ViewGroup.LayoutParams(
                                    25, 25));

            params.setMargins(10, 10, 10, 10);
            indicators[i].setLayoutParams(params);

            indicators[i].setImageResource(R.drawable.indic_unselected);

            // Copied into an effectively final local so each dot's lambda keeps its own index;
            // tapping dot 2 always asks for page 2.
            final int tappedIndex = i;
            indicators[i].setOnClickListener(v ->
                    onIndicatorClick(pager, tappedIndex, layout, totalCount, v)
            );

            layout.addView(indicators[i]);
        }

        // With totalCount 0 the array is empty and indexing it would throw, so nothing is marked.
        if (totalCount > 0) {
            indicators[activeIndex].setImageResource(R.drawable.indic_selected);
        }
    }

    /**
     * The "home" argument is read back into homeIndex by onCreate.
     */
    public static DashboardFragment newInstance(int home) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("home", home);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Builds the banner request for a report code, adding GSM cell data when the permissions allow it.
    class ReportRequest implements java.util.concurrent.Callable {

        /**
         * Banner code passed unchanged to ReportApi.request; loadAllBanners supplies one per slot.
         */
        private String reportCode;

        public ReportRequest(String reportCode) {
            this.reportCode = reportCode;
        }

        /**
         * Reads the activity for preferences, permissions and the telephony service, so the
         * fragment must still be attached whenever ApiClient invokes this. The cell fields stay at
         * 0, 0 and empty text unless every step below succeeds: both permissions granted, a GSM
         * phone, a non-empty operator code and a GsmCellLocation.
         */
        @Override
        public org.json.JSONObject call() {

            String memberKey = memberInfo.getMemberId();
            ReportApi reportApi = new ReportApi();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // regID comes from the default shared preferences and is null when it was never
            // stored; it is passed on as it is.
            String regID = preferences.getString("regID", null);

            String deviceId = "";
            String serviceId = "sldr2";
            String actionKey = "";
            String rowValue = "paralel";

            int cellIdInt = 0;
            int lacInt = 0;

            String mccText = "";
            String mncText = "";

            // Only the current grant state is read; nothing here asks the user for a permission.
            int locationPermission =
                    ContextCompat.checkSelfPermission(DashboardFragment.this.getActivity(),
                            android.Manifest.permission.ACCESS_COARSE_LOCATION);

            int phonePermission =
                    ContextCompat.checkSelfPermission(DashboardFragment.this.getActivity(),
                            android.Manifest.permission.READ_PHONE_STATE);

            if (locationPermission == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && phonePermission == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                android.telephony.TelephonyManager telephonyManager =
                        (android.telephony.TelephonyManager)
                                DashboardFragment.this.getActivity().getSystemService(android.content.Context.TELEPHONY_SERVICE);

                int nType = telephonyManager.getPhoneType();

                // Any phone type other than GSM keeps the zero defaults for every cell field.
                if (nType == android.telephony.TelephonyManager.PHONE_TYPE_GSM) {

                    String operator = telephonyManager.getNetworkOperator();

                    if (operator != null && !operator.isEmpty()) {

                        android.telephony.gsm.GsmCellLocation gsmCellLocation =
                                (android.telephony.gsm.GsmCellLocation) telephonyManager.getCellLocation();

                        if (gsmCellLocation != null) {

                            cellIdInt = gsmCellLocation.getCid();
                            // The area code is cut to its low 16 bits, so a reported -1 becomes
                            // 65535, while 0 to 65535 pass unchanged.
                            lacInt = gsmCellLocation.getLac() & 0xFFFF;

                            // The operator code is split after its third character: "12345" gives
                            // mcc "123" and mnc "45". A code shorter than three characters leaves
                            // both empty.
                            if (operator.length() >= 3) {
                                mccText = operator.substring(0, 3);
                                mncText = operator.substring(3);
                            }
                        }
                    }
                }
            }

            // Sent as decimal text, so a request without cell data carries "0" for both cellId and
            // lac.
            String cellId = Integer.toString(cellIdInt);
            String lac = Integer.toString(lacInt);
            String mcc = mccText;
            String mnc = mncText;

            // The reply is returned unprocessed; dispatchBannerResponse or
            // dispatchRecyclerResponse receive it through ApiClient's callback and decide between
            // banners, dialogs and doing nothing.
            return reportApi.request(memberKey, regID, serviceId, actionKey, rowValue, reportCode, deviceId, cellId, lac, mcc, mnc);
        }
    }
    /**
     * On API 30 and above the width is the window bounds minus the left and right system bar
     * insets, counted even while the bars are hidden; a 1080 pixel window with a 126 pixel bar on
     * the right gives 954. Older versions return the display's widthPixels with no inset
     * subtracted.
     */
    public static int getScreenWidth(Activity a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = a.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width()
                    - insets.left
                    - insets.right;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            a.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);
            return dm.widthPixels;
        }
    }

    /**
     * Posts one step at the current uptime plus delayMs with recyclerView as the token, so
     * removeCallbacksAndMessages(recyclerView) cancels only this list's pending step. With
     * scrollRecyclerStep it forms an endless loop in which each step schedules the next.
     */
    private void scheduleRecyclerScroll(int delayMs, LinearLayoutManager manager, BannerRecyclerAdapter adapter, RecyclerView recyclerView) {
        mainHandler.postAtTime(() -> scrollRecyclerStep(manager, adapter, recyclerView, delayMs), recyclerView, SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * Pager counterpart of scheduleRecyclerScroll, keyed by the pager; handleBannerResponse
     * removes that token before starting a loop, so one pager never runs two loops.
     */
    private void schedulePagerScroll(int delayMs, ViewPager pager, BannerAdapter adapter) {
        mainHandler.postAtTime(() -> scrollPagerStep(pager, adapter, delayMs), pager, SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * Rescheduling at the end is unconditional, so pausing only stops movement; the loop ends only
     * when its token or all of mainHandler's messages are removed. With 5 items, a first wholly
     * visible position of 2 scrolls to 3, and a position of 4 scrolls back to 0.
     */
    private void scrollRecyclerStep(LinearLayoutManager manager, BannerRecyclerAdapter adapter, RecyclerView recyclerView, int delayMs) {
        if (autoScrollEnabled) {
            // Moves to the first wholly visible item + 1 while that item is below getItemCount() - 1,
            // and back to 0 when they are equal; any other value leaves the list where it is.
            if (manager.findFirstCompletelyVisibleItemPosition() < adapter.getItemCount() - 1) {
                manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), manager.findFirstCompletelyVisibleItemPosition() + 1);
            } else if (manager.findFirstCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        }
        scheduleRecyclerScroll(delayMs, manager, adapter, recyclerView);
    }

    /**
     * Same loop shape for a ViewPager: move one page when enabled, then always reschedule with the
     * same delayMs.
     */
    private void scrollPagerStep(ViewPager pager, BannerAdapter adapter, int delayMs) {
        if (autoScrollEnabled) {
            int next = pager.getCurrentItem() + 1;
            // Wraps to the first page. With getCount() of 3 the pages go 0, 1, 2, 0.
            pager.setCurrentItem(next >= adapter.getCount() ? 0 : next);
        }
        schedulePagerScroll(delayMs, pager, adapter);
    }

    /**
     * Hands a ReportRequest for beritaId to ApiClient.execute; the callback routes the reply
     * through dispatchBannerResponse with the pager, dot row, loop delay and menuItemIndex
     * captured by the lambda. A null indicatorLayout means no dots are drawn, and the pager is
     * untouched until the reply is handled.
     */
    private void loadPagerBanner(String beritaId, final ViewPager pager, final LinearLayout indicatorLayout, int delayMs, int menuItemIndex) {
        Callable callable = new ReportRequest(beritaId);
        ApiClient apiClient = new ApiClient();
        apiClient.execute(callable, jsonData -> dispatchBannerResponse(pager, menuItemIndex, indicatorLayout, delayMs, (JSONObject) jsonData) );
    }

    /**
     * Recycler counterpart of loadPagerBanner: layoutType later picks the item layout and layout
     * manager, and isAutoScroll decides whether a scroll loop is started at all.
     */
    private void loadRecyclerBanner(String beritaId, final RecyclerView recyclerView, final String layoutType, Boolean isAutoScroll, int delayMs, int menuItemIndex) {
        Callable callable = new ReportRequest(beritaId);
        ApiClient apiClient = new ApiClient();
        apiClient.execute(callable, jsonData -> dispatchRecyclerResponse(layoutType, menuItemIndex, recyclerView, isAutoScroll, delayMs, (JSONObject) jsonData) );
    }

    /**
     * Switching auto scroll off is temporary: the first false call posts requestRefresh for 3000
     * ms later, which switches it back on through homeViewModel. Further false calls while that
     * post is pending do not restart the 3 second wait, and a true call cancels the post and
     * clears the handler.
     */
    private void setAutoScroll(Boolean enabled) {
        if (enabled) {
            autoScrollEnabled = true;
            if (autoScrollHandler != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
                autoScrollHandler = null;
            }
        } else {
            autoScrollEnabled = false;
            if (autoScrollHandler == null) {
                autoScrollHandler = new Handler(Looper.getMainLooper());
                autoScrollHandler.postDelayed(() -> requestRefresh(), 3000);
            }
        }
    }

    /**
     * Goes through homeViewModel instead of setting the flag directly, so the observer in onViewCreated calls
     * setAutoScroll(true) and releases autoScrollHandler.
     */
    private void requestRefresh() {
        homeViewModel.setAutoSlide(true);
    }

    /**
     * Null and empty codes return at once, which is also how the empty value set just below is
     * ignored when it reaches the observer. Clearing the code before opening keeps one code from
     * opening its item more than once.
     */
    private void openFeatureByCode(String featureCode) {
        if (featureCode == null || featureCode.isEmpty()) return;
        homeViewModel.setMenuCode("");
        navigator.openMenuItem(featureCode);
    }

    /**
     * Ignores any info whose member id is empty. Row visibility is recomputed only when the
     * category differs from the stored one, while the balance texts and note are refreshed on
     * every accepted call.
     */
    private void applyMemberInfo(View view, MemberInfo info) {
        if (!info.getMemberId().isEmpty()) {
            // Menu items listing the member key are hidden, the rest shown.
            if (!memberInfo.getCategory().equals(info.getCategory())) {
                if (!menuItems.isEmpty()) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        MenuItem2 menuItem = (MenuItem2) menuItems.get(i);
                        boolean hideMember = ReportApi.contains(menuItem.getHideList(), "|" + info.getCategory() + "|");
                        View itemLayout = menuItem.getView();
                        if (hideMember) {
                            itemLayout.setVisibility(View.GONE);
                        } else {
                            itemLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // From here memberInfo is the new object, which loadAllBanners and onResume read
            // afterwards.
            memberInfo = info;
            memberKey = info.getCategory();
            saldoText.setText(info.getSaldo());
            komisiText.setText(info.getKomisi());
            poinText.setText(info.getPoin());
            // noteText is looked up here, and onResume writes to it later through this same field.
            noteText = view.findViewById(R.id.mtox);
            // Each placeholder is replaced at every occurrence as plain text: a template "[nama]:
            // [saldo]" with nama "X" and saldo "10" becomes "X: 10", and other bracketed words
            // stay as written. setSelected(true) is what lets a TextView with marquee ellipsizing
            // scroll.
            if (!info.getNoteTemplate().isEmpty()) {
                String noteText = info.getNoteTemplate()
                        .replace("[idmember]", info.getMemberId())
                        .replace("[saldo]", info.getSaldo())
                        .replace("[komisi]", info.getKomisi())
                        .replace("[poin]", info.getPoin())
                        .replace("[nama]", info.getNama());
                this.noteText.setText(noteText);
                this.noteText.setSelected(true);
                if (!info.getCategory().isEmpty()) memberKey = info.getCategory();
            }
        }
    }

    /**
     * Does nothing for an empty id. Every call starts a new request and, on success, a new scroll
     * loop in place of the old one for each banner it loads.
     */
    private void loadAllBanners(View view, String currentMember) {
        // Every pager slot also needs memberInfo to hold a non-empty id, which applyMemberInfo
        // sets; until then only the rvf recycler is requested. Only the first pager gets the ativt
        // dot row, every slot uses a 5000 ms delay, and several slots share one report code with
        // different menu indexes.
        if (currentMember.isEmpty()) return;

        Log.e("exxx 1", currentMember);
        Log.e("exxx 2", memberInfo.getMemberId());
        final ViewPager atasPager = view.findViewById(R.id.atas);
        final LinearLayout ttgi = view.findViewById(R.id.ativt);
        if (!memberInfo.getMemberId().isEmpty()) {
            loadPagerBanner("524", atasPager, ttgi, 5000, 190);
        }

        final ViewPager atPager = view.findViewById(R.id.at);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("643", atPager, null, 5000, 10);

        final ViewPager intPager = view.findViewById(R.id.int_2);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("636", intPager, null, 5000, 50);

        final ViewPager fPager = view.findViewById(R.id.f_2);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("643", fPager, null, 5000, 13);

        final ViewPager fTopPager = view.findViewById(R.id.f_2_top);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("646", fTopPager, null, 5000, 50);

        // Requested without the memberInfo check, with layout type "3", which is not "2" and so
        // gets the centre-zoom manager, and with auto scroll on.
        final RecyclerView rvf = view.findViewById(R.id.rvf);
        loadRecyclerBanner("628", rvf, "3", true, 5000, 180);

        final ViewPager fBottomPager = view.findViewById(R.id.f_2_bottom);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("644", fBottomPager, null, 5000, 50);

        final ViewPager fAPager = view.findViewById(R.id.f_2_a);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("643", fAPager, null, 5000, 13);

        final ViewPager fLeftPager = view.findViewById(R.id.f_2_left);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("637", fLeftPager, null, 5000, 50);

        final ViewPager fRightPager = view.findViewById(R.id.f_2_right);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("643", fRightPager, null, 5000, 13);

        final ViewPager fAtasrtPager = view.findViewById(R.id.f_2_atasrt);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("640", fAtasrtPager, null, 5000, 50);

        final ViewPager fBtmb1Pager = view.findViewById(R.id.f_2_btmb1);
        if (!memberInfo.getMemberId().isEmpty()) loadPagerBanner("645", fBtmb1Pager, null, 5000, 50);
    }

    /**
     * Each openFeature method hands the code in its name to navigator.openMenuItem, the same code
     * its row is registered with in menuItems. The View parameter gives the method the shape of
     * View.OnClickListener, so onViewCreated can pass this::openFeature248347 as a listener.
     */
    private void openFeature248347(View view) {
        navigator.openMenuItem("248347");
    }

    private void openFeature248360(View view) {
        navigator.openMenuItem("248360");
    }

    private void openFeature248348(View view) {
        navigator.openMenuItem("248348");
    }

    private void openFeature248324(View view) {
        navigator.openMenuItem("248324");
    }

    private void openFeature248351(View view) {
        navigator.openMenuItem("248351");
    }

    private void openFeature248349(View view) {
        navigator.openMenuItem("248349");
    }

    private void openFeature294582(View view) {
        navigator.openMenuItem("294582");
    }

    private void openFeature248359(View view) {
        navigator.openMenuItem("248359");
    }

    private void openFeature248356(View view) {
        navigator.openMenuItem("248356");
    }

    private void openFeature248358(View view) {
        navigator.openMenuItem("248358");
    }

    private void openFeature248357(View view) {
        navigator.openMenuItem("248357");
    }

    private void openFeature248333(View view) {
        navigator.openMenuItem("248333");
    }

    private void openFeature248323(View view) {
        navigator.openMenuItem("248323");
    }

    private void openFeature248325(View view) {
        navigator.openMenuItem("248325");
    }

    private void openFeature248330(View view) {
        navigator.openMenuItem("248330");
    }

    private void openFeature248362(View view) {
        navigator.openMenuItem("248362");
    }

    private void openFeature248350(View view) {
        navigator.openMenuItem("248350");
    }

    private void openFeature248352(View view) {
        navigator.openMenuItem("248352");
    }

    private void openFeature248353(View view) {
        navigator.openMenuItem("248353");
    }

    private void openFeature248354(View view) {
        navigator.openMenuItem("248354");
    }

    private void openFeature248329(View view) {
        navigator.openMenuItem("248329");
    }

    private void openFeature248328(View view) {
        navigator.openMenuItem("248328");
    }

    private void openFeature248327(View view) {
        navigator.openMenuItem("248327");
    }

    private void openFeature248326(View view) {
        navigator.openMenuItem("248326");
    }

    private void openFeature248332(View view) {
        navigator.openMenuItem("248332");
    }

    private void openFeature248336(View view) {
        navigator.openMenuItem("248336");
    }

    private void openFeature248337(View view) {
        navigator.openMenuItem("248337");
    }

    private void openFeature248334(View view) {
        navigator.openMenuItem("248334");
    }

    private void openFeature261522(View view) {
        navigator.openMenuItem("261522");
    }

    private void openFeature261525(View view) {
        navigator.openMenuItem("261525");
    }

    private void openFeature290308(View view) {
        navigator.openMenuItem("290308");
    }

    private void openFeature248361(View view) {
        navigator.openMenuItem("248361");
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; views are looked up afterwards in onViewCreated.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    /**
     * Removing with a null token drops every scroll step and the one-off recycler nudges posted on
     * mainHandler at once, which is the only place the loops stop for good.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoScrollEnabled = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pauses auto scroll only; the loops keep rescheduling until mainHandler is cleared in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        autoScrollEnabled = false;
    }

    /**
     * Re-applies the stored memberInfo to the note, balance texts and menu rows on each resume,
     * using values already held instead of waiting for memberViewModel, and lets the running loops
     * move again.
     */
    @Override
    public void onResume() {
        super.onResume();
        autoScrollEnabled = true;
        if (!memberInfo.getNoteTemplate().isEmpty()) {
            String noteText = memberInfo.getNoteTemplate()
                    .replace("[idmember]", memberInfo.getMemberId())
                    .replace("[saldo]", memberInfo.getSaldo())
                    .replace("[komisi]", memberInfo.getKomisi())
                    .replace("[nama]", memberInfo.getNama())
                    .replace("[poin]", memberInfo.getPoin());
            this.noteText.setText(noteText);
            this.noteText.setSelected(true);
            if (!memberInfo.getCategory().isEmpty()) {
                memberKey = memberInfo.getCategory();
            }
        }
        if (!memberInfo.getMemberId().isEmpty()) {
            saldoText.setText(memberInfo.getSaldo());
            komisiText.setText(memberInfo.getKomisi());
            poinText.setText(memberInfo.getPoin());
        }
        // This loop has no isEmpty guard, so menuItems must already have been created in onViewCreated.
        if (!memberInfo.getCategory().isEmpty()) {
            memberKey = memberInfo.getCategory();
            for (int k = 0; k < menuItems.size(); k++) {
                MenuItem2 menuItem = (MenuItem2) menuItems.get(k);
                // Unlike applyMemberInfo, this pass runs on every resume whenever a category is
                // set, not only when the category has changed.
                boolean hideMember = ReportApi.contains(menuItem.getHideList(), "|" + memberKey + "|");
                View itemLayout = menuItem.getView();
                if (hideMember) {
                    itemLayout.setVisibility(View.GONE);
                } else {
                    itemLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Same as onPause: it only sets the flag, and pending scroll steps stay queued.
     */
    @Override
    public void onStop() {

        super.onStop();
        autoScrollEnabled = false;
    }

    /**
     * memberViewModel must already be set in onCreate, since it is read here before anything else
     * assigns it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: homeViewModel, mainHandler, navigator, menuItems and the three balance
        // TextViews are all assigned before any observer is registered, because applyMemberInfo,
        // loadAllBanners and the response handlers use them.
        settings = new setting(getActivity());
        autoScrollEnabled = true;
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // Every scroll loop and the one-off recycler nudge post to this handler, and onDestroy clears it
        // to stop them all.
        mainHandler = new Handler(Looper.getMainLooper());
        navigator = new MenuRouter(getActivity(), memberInfo);
        menuItems = new ArrayList<MenuItem2>();
        saldoText = view.findViewById(R.id.nous);
        komisiText = view.findViewById(R.id.atovf);
        poinText = view.findViewById(R.id.ssd);
        // LiveData hands values to these observers only once the view lifecycle has started, after
        // this method returns, so menuItems is complete when applyMemberInfo walks it. Each new
        // memberId value calls loadAllBanners again.
        memberViewModel.getMemberInfo().observe(getViewLifecycleOwner(), info -> applyMemberInfo(view, info));
        memberViewModel.getMemberId().observe(getViewLifecycleOwner(), memberId -> loadAllBanners(view, memberId));


        // These three rows start their activities with explicit intents and are never added to
        // menuItems, so the hide lists never change their visibility.
        LinearLayout l10 = (LinearLayout) view.findViewById(R.id.do10);
        // row with attached listener
        l10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout l9 = (LinearLayout) view.findViewById(R.id.do9);
        // row with attached listener
        l9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout l11 = (LinearLayout) view.findViewById(R.id.do11);
        // row with attached listener
        l11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TukarPoinSaldoActivity.class);
                startActivity(intent);
            }
        });

        // Each shortcut icon goes through Glide and is decoded at 144 by 144 pixels rather than at
        // the drawable's own size.
        ImageView imgView = (ImageView) view.findViewById(R.id.img);

        Glide.with(getActivity())
                .load(R.drawable.mot132)
                .override(144, 144)
                .into(imgView);

        // From here every shortcut follows one pattern: load the icon, wire the row to its
        // openFeature method, and register the row in menuItems with the same code. A row left out
        // of menuItems still opens but is never shown or hidden by the member's category.
        LinearLayout lmenu_bni = (LinearLayout) view.findViewById(R.id.menu1);
        lmenu_bni.setOnClickListener(this::openFeature248347);
        menuItems.add(new MenuItem2("248347", "", lmenu_bni));


        ImageView imgViewBni2 = (ImageView) view.findViewById(R.id.imgblxk);

        Glide.with(getActivity())
                .load(R.drawable.mot144)
                .override(144, 144)
                .into(imgViewBni2);

        LinearLayout lmenu_bni2 = (LinearLayout) view.findViewById(R.id.wta3);

        lmenu_bni2.setOnClickListener(this::openFeature248360);
        menuItems.add(new MenuItem2("248360", "", lmenu_bni2));


        ImageView imgViewBni3 = (ImageView) view.findViewById(R.id.imgblx);

        Glide.with(getActivity())
                .load(R.drawable.mot145)
                .override(144, 144)
                .into(imgViewBni3);

        LinearLayout lmenu_bni3 = (LinearLayout) view.findViewById(R.id.wta1);

        lmenu_bni3.setOnClickListener(this::openFeature248348);
        menuItems.add(new MenuItem2("248348", "", lmenu_bni3));


        ImageView imgViewBni4 = (ImageView) view.findViewById(R.id.imgst);

        Glide.with(getActivity())
                .load(R.drawable.mot146)
                .override(144, 144)
                .into(imgViewBni4);

        LinearLayout lmenu_bni4 = (LinearLayout) view.findViewById(R.id.ds3);

        lmenu_bni4.setOnClickListener(this::openFeature248324);
        menuItems.add(new MenuItem2("248324", "", lmenu_bni4));


        ImageView imgViewBni5 = (ImageView) view.findViewById(R.id.imgdiy);

        Glide.with(getActivity())
                .load(R.drawable.mot147)
                .override(144, 144)
                .into(imgViewBni5);

        LinearLayout lmenu_bni5 = (LinearLayout) view.findViewById(R.id.dozc);

        lmenu_bni5.setOnClickListener(this::openFeature248351);
        menuItems.add(new MenuItem2("248351", "", lmenu_bni5));


        ImageView imgViewBni6 = (ImageView) view.findViewById(R.id.imgw);

        Glide.with(getActivity())
                .load(R.drawable.mot148)
                .override(144, 144)
                .into(imgViewBni6);

        LinearLayout lmenu_bni6 = (LinearLayout) view.findViewById(R.id.ds1);

        lmenu_bni6.setOnClickListener(this::openFeature248349);
        menuItems.add(new MenuItem2("248349", "", lmenu_bni6));


        ImageView imgViewBni7 = (ImageView) view.findViewById(R.id.imgsf22);

        Glide.with(getActivity())
                .load(R.drawable.mot741)
                .override(144, 144)
                .into(imgViewBni7);

        LinearLayout lmenu_bni7 = (LinearLayout) view.findViewById(R.id.wsxx);

        lmenu_bni7.setOnClickListener(this::openFeature294582);
        menuItems.add(new MenuItem2("294582", "", lmenu_bni7));


        ImageView imgViewBni8 = (ImageView) view.findViewById(R.id.imgbnt);

        Glide.with(getActivity())
                .load(R.drawable.mot151)
                .override(144, 144)
                .into(imgViewBni8);

        LinearLayout lmenu_bni8 = (LinearLayout) view.findViewById(R.id.da5);

        lmenu_bni8.setOnClickListener(this::openFeature248359);
        menuItems.add(new MenuItem2("248359", "", lmenu_bni8));


        ImageView imgViewBni9 = (ImageView) view.findViewById(R.id.imgbri);

        Glide.with(getActivity())
                .load(R.drawable.mot152)
                .override(144, 144)
                .into(imgViewBni9);

        LinearLayout lmenu_bni9 = (LinearLayout) view.findViewById(R.id.ds11);

        lmenu_bni9.setOnClickListener(this::openFeature248356);
        menuItems.add(new MenuItem2("248356", "", lmenu_bni9));


        ImageView imgViewBni10 = (ImageView) view.findViewById(R.id.imgbjm);

        Glide.with(getActivity())
                .load(R.drawable.mot153)
                .override(144, 144)
                .into(imgViewBni10);

        LinearLayout lmenu_bni10 = (LinearLayout) view.findViewById(R.id.ds13);

        lmenu_bni10.setOnClickListener(this::openFeature248358);
        menuItems.add(new MenuItem2("248358", "", lmenu_bni10));


        ImageView imgViewBni11 = (ImageView) view.findViewById(R.id.imgbkl);

        Glide.with(getActivity())
                .load(R.drawable.mot154)
                .override(144, 144)
                .into(imgViewBni11);

        LinearLayout lmenu_bni11 = (LinearLayout) view.findViewById(R.id.ds12);

        lmenu_bni11.setOnClickListener(this::openFeature248357);
        menuItems.add(new MenuItem2("248357", "", lmenu_bni11));


        ImageView imgViewBni12 = (ImageView) view.findViewById(R.id.imgbrih1);

        Glide.with(getActivity())
                .load(R.drawable.mot155)
                .override(144, 144)
                .into(imgViewBni12);

        LinearLayout lmenu_bni12 = (LinearLayout) view.findViewById(R.id.d9);

        lmenu_bni12.setOnClickListener(this::openFeature248333);
        menuItems.add(new MenuItem2("248333", "", lmenu_bni12));


        ImageView imgViewBni13 = (ImageView) view.findViewById(R.id.imgbrih);

        Glide.with(getActivity())
                .load(R.drawable.mot156)
                .override(144, 144)
                .into(imgViewBni13);

        LinearLayout lmenu_bni13 = (LinearLayout) view.findViewById(R.id.d2);

        lmenu_bni13.setOnClickListener(this::openFeature248323);
        menuItems.add(new MenuItem2("248323", "", lmenu_bni13));


        ImageView imgViewBni14 = (ImageView) view.findViewById(R.id.imgbca);

        Glide.with(getActivity())
                .load(R.drawable.mot157)
                .override(144, 144)
                .into(imgViewBni14);

        LinearLayout lmenu_bni14 = (LinearLayout) view.findViewById(R.id.d4);

        lmenu_bni14.setOnClickListener(this::openFeature248325);
        menuItems.add(new MenuItem2("248325", "", lmenu_bni14));


        ImageView imgViewBni15 = (ImageView) view.findViewById(R.id.imgsf);

        Glide.with(getActivity())
                .load(R.drawable.mot158)
                .override(144, 144)
                .into(imgViewBni15);

        LinearLayout lmenu_bni15 = (LinearLayout) view.findViewById(R.id.d9a);

        lmenu_bni15.setOnClickListener(this::openFeature248330);
        menuItems.add(new MenuItem2("248330", "", lmenu_bni15));


        ImageView imgViewBni16 = (ImageView) view.findViewById(R.id.imgbnt2212);

        Glide.with(getActivity())
                .load(R.drawable.mot159)
                .override(144, 144)
                .into(imgViewBni16);

        LinearLayout lmenu_bni16 = (LinearLayout) view.findViewById(R.id.sx1);

        lmenu_bni16.setOnClickListener(this::openFeature248362);
        menuItems.add(new MenuItem2("248362", "", lmenu_bni16));


        ImageView imgViewBni17 = (ImageView) view.findViewById(R.id.imgbnb22);

        Glide.with(getActivity())
                .load(R.drawable.mot160)
                .override(144, 144)
                .into(imgViewBni17);

        LinearLayout lmenu_bni17 = (LinearLayout) view.findViewById(R.id.d91e);

        lmenu_bni17.setOnClickListener(this::openFeature248350);
        menuItems.add(new MenuItem2("248350", "", lmenu_bni17));


        ImageView imgViewBni18 = (ImageView) view.findViewById(R.id.imgsinar2);

        Glide.with(getActivity())
                .load(R.drawable.mot841)
                .override(144, 144)
                .into(imgViewBni18);

        LinearLayout lmenu_bni18 = (LinearLayout) view.findViewById(R.id.wsxb2);

        lmenu_bni18.setOnClickListener(this::openFeature248352);
        menuItems.add(new MenuItem2("248352", "", lmenu_bni18));


        ImageView imgViewBni19 = (ImageView) view.findViewById(R.id.imgtch2);

        Glide.with(getActivity())
                .load(R.drawable.mot842)
                .override(144, 144)
                .into(imgViewBni19);

        LinearLayout lmenu_bni19 = (LinearLayout) view.findViewById(R.id.wsx2);

        lmenu_bni19.setOnClickListener(this::openFeature248353);
        menuItems.add(new MenuItem2("248353", "", lmenu_bni19));


        ImageView imgViewBni20 = (ImageView) view.findViewById(R.id.imgmdr2);

        Glide.with(getActivity())
                .load(R.drawable.mot161)
                .override(144, 144)
                .into(imgViewBni20);

        LinearLayout lmenu_bni20 = (LinearLayout) view.findViewById(R.id.wdq2);

        lmenu_bni20.setOnClickListener(this::openFeature248354);
        menuItems.add(new MenuItem2("248354", "", lmenu_bni20));


        ImageView imgViewBni21 = (ImageView) view.findViewById(R.id.imgdana);

        Glide.with(getActivity())
                .load(R.drawable.mot162)
                .override(144, 144)
                .into(imgViewBni21);

        LinearLayout lmenu_bni21 = (LinearLayout) view.findViewById(R.id.ds5);

        lmenu_bni21.setOnClickListener(this::openFeature248329);
        menuItems.add(new MenuItem2("248329", "", lmenu_bni21));


        ImageView imgViewBni22 = (ImageView) view.findViewById(R.id.imgovo);

        Glide.with(getActivity())
                .load(R.drawable.mot163)
                .override(144, 144)
                .into(imgViewBni22);

        LinearLayout lmenu_bni22 = (LinearLayout) view.findViewById(R.id.ds4);

        lmenu_bni22.setOnClickListener(this::openFeature248328);
        menuItems.add(new MenuItem2("248328", "", lmenu_bni22));


        ImageView imgViewBni23 = (ImageView) view.findViewById(R.id.imggp);

        Glide.with(getActivity())
                .load(R.drawable.mot164)
                .override(144, 144)
                .into(imgViewBni23);

        LinearLayout lmenu_bni23 = (LinearLayout) view.findViewById(R.id.ds3D);

        lmenu_bni23.setOnClickListener(this::openFeature248327);
        menuItems.add(new MenuItem2("248327", "", lmenu_bni23));


        ImageView imgViewBni24 = (ImageView) view.findViewById(R.id.imgg4);

        Glide.with(getActivity())
                .load(R.drawable.mot165)
                .override(144, 144)
                .into(imgViewBni24);

        LinearLayout lmenu_bni24 = (LinearLayout) view.findViewById(R.id.ds103);

        lmenu_bni24.setOnClickListener(this::openFeature248326);
        menuItems.add(new MenuItem2("248326", "", lmenu_bni24));


        ImageView imgViewBni25 = (ImageView) view.findViewById(R.id.imgsf2200);

        Glide.with(getActivity())
                .load(R.drawable.mot166)
                .override(144, 144)
                .into(imgViewBni25);

        LinearLayout lmenu_bni25 = (LinearLayout) view.findViewById(R.id.d9xc);

        lmenu_bni25.setOnClickListener(this::openFeature248332);
        menuItems.add(new MenuItem2("248332", "", lmenu_bni25));


        ImageView imgViewBni26 = (ImageView) view.findViewById(R.id.imgbka);

        Glide.with(getActivity())
                .load(R.drawable.mot167)
                .override(144, 144)
                .into(imgViewBni26);

        LinearLayout lmenu_bni26 = (LinearLayout) view.findViewById(R.id.dto1521);

        lmenu_bni26.setOnClickListener(this::openFeature248336);
        menuItems.add(new MenuItem2("248336", "", lmenu_bni26));


        ImageView imgViewBni27 = (ImageView) view.findViewById(R.id.imgbn2);

        Glide.with(getActivity())
                .load(R.drawable.mot168)
                .override(144, 144)
                .into(imgViewBni27);

        LinearLayout lmenu_bni27 = (LinearLayout) view.findViewById(R.id.dc41xm);

        lmenu_bni27.setOnClickListener(this::openFeature248337);
        menuItems.add(new MenuItem2("248337", "", lmenu_bni27));


        ImageView imgViewBni28 = (ImageView) view.findViewById(R.id.imgbjb);

        Glide.with(getActivity())
                .load(R.drawable.mot169)
                .override(144, 144)
                .into(imgViewBni28);

        LinearLayout lmenu_bni28 = (LinearLayout) view.findViewById(R.id.ds4xb);

        lmenu_bni28.setOnClickListener(this::openFeature248334);
        menuItems.add(new MenuItem2("248334", "", lmenu_bni28));


        ImageView imgViewBni29 = (ImageView) view.findViewById(R.id.butsisa);

        Glide.with(getActivity())
                .load(R.drawable.mot170)
                .override(144, 144)
                .into(imgViewBni29);

        LinearLayout lmenu_bni29 = (LinearLayout) view.findViewById(R.id.butsisa_cl);

        lmenu_bni29.setOnClickListener(this::openFeature261522);
        menuItems.add(new MenuItem2("261522", "", lmenu_bni29));


        ImageView imgViewBni30 = (ImageView) view.findViewById(R.id.butslo);

        Glide.with(getActivity())
                .load(R.drawable.mot171)
                .override(144, 144)
                .into(imgViewBni30);

        LinearLayout lmenu_bni30 = (LinearLayout) view.findViewById(R.id.butslo_cl);

        lmenu_bni30.setOnClickListener(this::openFeature261525);
        menuItems.add(new MenuItem2("261525", "", lmenu_bni30));


        ImageView imgViewBni31 = (ImageView) view.findViewById(R.id.butlkl);

        Glide.with(getActivity())
                .load(R.drawable.mot172)
                .override(144, 144)
                .into(imgViewBni31);

        LinearLayout lmenu_bni31 = (LinearLayout) view.findViewById(R.id.butlkl_cl);

        lmenu_bni31.setOnClickListener(this::openFeature290308);
        menuItems.add(new MenuItem2("290308", "", lmenu_bni31));


        ImageView imgViewBni32 = (ImageView) view.findViewById(R.id.imgqr2_2);

        Glide.with(getActivity())
                .load(R.drawable.mot173)
                .override(144, 144)
                .into(imgViewBni32);

        LinearLayout lmenu_bni32 = (LinearLayout) view.findViewById(R.id.da2_4cd);

        lmenu_bni32.setOnClickListener(this::openFeature248361);
        menuItems.add(new MenuItem2("248361", "", lmenu_bni32));


// The two homeViewModel observers come after every row is registered: menu codes set elsewhere
// open items through openFeatureByCode, and autoSlide values drive setAutoScroll, including the
// true that requestRefresh sets.
homeViewModel.getMenuCode().observe(getViewLifecycleOwner(), code -> openFeatureByCode(code));
	homeViewModel.getAutoSlide().observe(getViewLifecycleOwner(), enabled -> setAutoScroll(enabled));

}

    /**
     * True only for devices not flagged as low-RAM whose per-app memory class, in megabytes, is at
     * least 128; a class of 256 passes and a class of 96 fails.
     */
    boolean isHighMemoryDevice() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isLowRam = am.isLowRamDevice();
        int memoryClass = am.getMemoryClass();

        return !isLowRam && memoryClass >= 128;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, which newInstance ensures; a bundle without "home"
        // yields 0.
        homeIndex = getArguments().getInt("home");
        // Example: a width of 1080 stays 1080 on a high-memory device and becomes 540 otherwise,
        // giving itemWidth 540 or 270.
        screenWidth = getScreenWidth(getActivity());
        if (isHighMemoryDevice()) {
            screenWidth = screenWidth/1;
        } else {
            screenWidth = screenWidth/2;
        }
        itemWidth =  screenWidth/2;
        // Created here from requireActivity() so it exists before onViewCreated uses it.
        memberViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);
    }

    /**
     * One step of the recycler loop with no rescheduling, used for the nudge 500 ms after a new
     * adapter is set. With 4 items and position 3 wholly visible it scrolls back to 0.
     */
    private static void scrollRecyclerOnce(LinearLayoutManager manager, BannerRecyclerAdapter adapter, RecyclerView recyclerView) {
        if (manager.findFirstCompletelyVisibleItemPosition() < adapter.getItemCount() - 1) {
            manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), manager.findFirstCompletelyVisibleItemPosition() + 1);
        } else if (manager.findFirstCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
            manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
        }
    }

    /**
     * Closes the dialog first, then starts MainActivity with the boolean extra "logout" set to
     * true.
     */
    private void logoutToMain(DialogInterface dialogInterface, int id) {
        dialogInterface.cancel();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("logout", true);
        startActivity(intent);
    }

    /**
     * Tries the market URI for this app's package first; if no installed app handles it,
     * startActivity throws ActivityNotFoundException and the Play Store web page for the same
     * package is opened instead.
     */
    private void openPlayStore(DialogInterface dialogInterface, int id) {
        dialogInterface.cancel();
        String packageName = getActivity().getPackageName();
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException exception) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(webIntent);
        }
    }

    /**
     * Three mutually exclusive cases, chosen by which keys are null: "0001" present with "0102"
     * null is a banner list; "0101", "0102" and "0103" all present become a dialog whose button
     * opens the store page; "0103" absent with "0001" equal to "04" becomes a dialog whose sign-in
     * button logs out. A null reply or any other key mix does nothing, and any exception is only
     * printed.
     */
    private void handleBannerResponse(JSONObject jsonData, ViewPager pager, int menuItemIndex, LinearLayout indicatorLayout, int delayMs) {

            try {
                Crypto crypto = new Crypto();
                if (jsonData != null && !jsonData.isNull("0001") && jsonData.isNull("0102")) {

                        // The same "0101" value is read as text here for ReportApi.isValid and as
                        // an array further down; a value that is not an array makes getJSONArray
                        // throw, and the catch below drops the reply.
                        String hasil = jsonData.getString("0101");
                        ReportApi reportApi = new ReportApi();
                        boolean cekData = reportApi.isValid(hasil);

                        // If isValid rejects the result, the method returns and nothing is
                        // shown.
                        if (!cekData) {
                            return;
                        }
                        // getInt throws when "1001" is missing, and a count of 0 or less leaves
                        // the pager untouched, still showing whatever it had before.
                        int totalData = jsonData.getInt("1001");
                        if (totalData > 0) {

                            final ArrayList<HashMap<String, String>> beritaList = new ArrayList<HashMap<String, String>>();
                            JSONArray beritaJson = jsonData.getJSONArray("0101");
                            if (beritaJson.length() > 0) {
                                for (int j = 0; j < beritaJson.length(); j++) {
                                    JSONObject beritaObj = beritaJson.getJSONObject(j);

                                    // Each entry must carry gambar, jenis and linkweb, and linkweb
                                    // is stored under the key "link"; one missing field throws and
                                    // discards the whole list.
                                    HashMap<String, String> hmBerita = new HashMap<String, String>();

                                    hmBerita.put("gambar", beritaObj.getString("gambar"));
                                    hmBerita.put("jenis", beritaObj.getString("jenis"));
                                    hmBerita.put("link", beritaObj.getString("linkweb"));

                                    beritaList.add(hmBerita);
                                }
                            }


                            if (pager != null) {
                                // A new adapter set at page 0 starts each reply from the first
                                // banner, and the dots below are drawn for page 0 to match.
                                BannerAdapter adapter = new BannerAdapter(getActivity(), beritaList, menuItemIndex, homeViewModel);
                                pager.setAdapter(adapter);
                                pager.setCurrentItem(0);

                                if (indicatorLayout != null) {
                                    updateIndicators(indicatorLayout, adapter.getCount(), 0, pager);
                                    pager.addOnPageChangeListener(new PagerPageListener(this, indicatorLayout, adapter, pager));
                                }

                                // Each successful response replaces the scroll loop for this
                                // pager on mainHandler.
                                mainHandler.removeCallbacksAndMessages(pager);
                                // delayMs, 5000 for every slot loadAllBanners fills, is both the
                                // wait before the first step and the gap between all later ones.
                                schedulePagerScroll(delayMs, pager, adapter);
                            }
                        }
                } else if (jsonData != null && !jsonData.isNull("0101") && !jsonData.isNull("0102") && !jsonData.isNull("0103")) {
                        // Title, message and button label arrive encrypted and pass through
                        // Crypto.decrypt before the dialog is built.
                        String pesanJudul = jsonData.getString("0101");
                        String pesanKey = jsonData.getString("0102");
                        String isiPesan = jsonData.getString("0103");
                        String judul = new String(crypto.decrypt(pesanJudul, ""));
                        String pesan = new String(crypto.decrypt(pesanKey, ""));
                        String isi = new String(crypto.decrypt(isiPesan, ""));
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(pesan)
                                .setPositiveButton(isi, (dialogInterface, i) -> openPlayStore(dialogInterface, i));
                        builder.show();
                } else if (jsonData != null && !jsonData.isNull("0001") && !jsonData.isNull("0101") && !jsonData.isNull("0102") && jsonData.getString("0001").equals("04")) {
                        // Reached only when "0103" is absent, since the previous condition takes
                        // every reply that carries all three keys.
                        String pesanJudul = jsonData.getString("0101");
                        String pesanKey = jsonData.getString("0102");
                        String judul = new String(crypto.decrypt(pesanJudul, ""));
                        String pesan = new String(crypto.decrypt(pesanKey, ""));
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(pesan)
                                .setPositiveButton(R.string.signin, (dialogInterface, i) -> logoutToMain(dialogInterface, i));
                        builder.show();
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }

    /**
     * The UI handlers touch views and build dialogs, so the result is posted to the UI thread of
     * the fragment's activity. A reply that comes after the fragment has left it is dropped.
     */
    private void dispatchBannerResponse(ViewPager pager, int menuItemIndex, LinearLayout indicatorLayout, int delayMs, JSONObject jsonData) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() ->
                handleBannerResponse(jsonData, pager, menuItemIndex, indicatorLayout, delayMs) );
    }

    /**
     * Same store fallback as openPlayStore, used by the recycler path's dialog.
     */
    private void openPlayStoreFromPopup(DialogInterface dialogInterface, int id) {
        dialogInterface.cancel();
        String packageName = getActivity().getPackageName();
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
        } catch (android.content.ActivityNotFoundException exception) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(webIntent);
        }
    }

    /**
     * Same as logoutToMain: cancel the dialog, then start MainActivity with "logout" true; used by
     * the recycler path.
     */
    private void logoutFromPopup(DialogInterface dialogInterface, int id) {
        dialogInterface.cancel();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("logout", true);
        startActivity(intent);
    }
    /**
     * Applies the same three-case key test as handleBannerResponse; only the banner case differs,
     * building a BannerRecyclerAdapter and a layout manager for the RecyclerView instead of a
     * pager adapter.
     */
    private void handleRecyclerResponse(JSONObject jsonData, String layoutType, int menuItemIndex, RecyclerView recyclerView, Boolean isAutoScroll, int delayMs) {

            Crypto crypto = new Crypto();
            try {
                if (jsonData != null && !jsonData.isNull("0001") && jsonData.isNull("0102")) {

                        String hasil = jsonData.getString("0101");
                        ReportApi reportApi = new ReportApi();
                        boolean cekData = reportApi.isValid(hasil);

                        if (!cekData) {
                            return;
                        }
                        int totalData = jsonData.getInt("1001");
                        if (totalData > 0) {

                            final ArrayList<HashMap<String, String>> beritaList = new ArrayList<HashMap<String, String>>();
                            JSONArray beritaJson = jsonData.getJSONArray("0101");
                            if (beritaJson.length() > 0) {
                                for (int j = 0; j < beritaJson.length(); j++) {
                                    JSONObject beritaObj = beritaJson.getJSONObject(j);

                                    HashMap<String, String> hmBerita = new HashMap<String, String>();

                                    hmBerita.put("gambar", beritaObj.getString("gambar"));
                                    hmBerita.put("jenis", beritaObj.getString("jenis"));
                                    hmBerita.put("link", beritaObj.getString("linkweb"));

                                    beritaList.add(hmBerita);
                                }
                            }

                            BannerRecyclerAdapter adapter;
                            LinearLayoutManager manager;
                            // Type "2" gives a plain horizontal LinearLayoutManager with
                            // item_banner_recycler; any other value, such as the "3" from
                            // loadAllBanners, gives CenterZoomLayoutManager with
                            // item_banner_recycler_fancy.
                            if (layoutType.equals("2")) {
                                adapter = new BannerRecyclerAdapter(getActivity(), beritaList, R.layout.item_banner_recycler, menuItemIndex, homeViewModel);
                                manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            } else {
                                adapter = new BannerRecyclerAdapter(getActivity(), beritaList, R.layout.item_banner_recycler_fancy, menuItemIndex, homeViewModel);
                                manager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            }
                            recyclerView.setLayoutManager(manager);

                            recyclerView.setAdapter(adapter);

                            RecyclerSnapHelper snapHelper = new RecyclerSnapHelper();
                            snapHelper.attachToRecyclerView(recyclerView);

                            // Posted without a token, so the token removal below leaves this nudge
                            // in place; only the full clear in onDestroy can cancel it.
                            mainHandler.postDelayed(() -> scrollRecyclerOnce(manager, adapter, recyclerView), 500);

                            // With auto scroll on, the loop starts delayMs later, in place of
                            // the list's earlier one, and keeps going until mainHandler is cleared.
                            mainHandler.removeCallbacksAndMessages(recyclerView);
                            // With isAutoScroll false the list gets only the one-off nudge and,
                            // after the removal above, never advances by itself again.
                            if (isAutoScroll) {
                                scheduleRecyclerScroll(delayMs, manager, adapter, recyclerView);
                            }
                        }
                } else  if (jsonData != null && !jsonData.isNull("0101") && !jsonData.isNull("0102") && !jsonData.isNull("0103")) {
                        String pesanJudul = jsonData.getString("0101");
                        String pesanKey = jsonData.getString("0102");
                        String isiPesan = jsonData.getString("0103");
                        String judul = new String(crypto.decrypt(pesanJudul, ""));
                        String pesan = new String(crypto.decrypt(pesanKey, ""));
                        String isi = new String(crypto.decrypt(isiPesan, ""));
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(pesan)
                                .setPositiveButton(isi, (dialogInterface, i) -> openPlayStoreFromPopup(dialogInterface, i));
                        builder.show();
                } else if (jsonData != null && !jsonData.isNull("0001") && !jsonData.isNull("0101") && !jsonData.isNull("0102") && jsonData.getString("0001").equals("04")) {
                        String pesanJudul = jsonData.getString("0101");
                        String pesanKey = jsonData.getString("0102");
                        String judul = new String(crypto.decrypt(pesanJudul, ""));
                        String pesan = new String(crypto.decrypt(pesanKey, ""));
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(judul)
                                .setMessage(pesan)
                                .setPositiveButton(R.string.signin, (dialogInterface, i) -> logoutFromPopup(dialogInterface, i));
                        builder.show();
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

    }

    /**
     * Same hand-off as dispatchBannerResponse: the reply is dropped when the fragment has no
     * activity, otherwise handled on that activity's UI thread, where view changes and dialogs are
     * allowed.
     */
    private void dispatchRecyclerResponse(String layoutType, int menuItemIndex, RecyclerView recyclerView, Boolean isAutoScroll, int delayMs, JSONObject jsonData) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() ->
                handleRecyclerResponse(jsonData, layoutType, menuItemIndex, recyclerView, isAutoScroll, delayMs) );
    }

    /**
     * Moving to another page also fires PagerPageListener.onPageSelected, which redraws the dots;
     * the direct updateIndicators call redraws them again and also covers a tap on the page
     * already shown.
     */
    private void onIndicatorClick(ViewPager pager, int targetIndex, LinearLayout indicatorLayout, int totalCount, View v) {
        pager.setCurrentItem(targetIndex);
        updateIndicators(indicatorLayout, totalCount, targetIndex, pager);
    }
}
