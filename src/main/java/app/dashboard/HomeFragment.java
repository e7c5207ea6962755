/*
 * Builds the home screen: a grid of menu entries that open categories through MenuRouter, and
 * banner sliders filled by a server request. onCreate sizes the columns and gets the
 * activity-scoped BannerViewModel, and onViewCreated wires the menu clicks and observes four
 * LiveData streams. A member id from bannerViewModel triggers loadBanners, which runs SlideLoader
 * through ApiClient and passes the JSON reply to handleResponse on the UI thread. handleResponse
 * then installs a BannerAdapter and starts a self-rescheduling slide loop on mainHandler, or shows
 * an update or logout dialog. The autoSlide field is set by the lifecycle callbacks and by the
 * view model's auto-slide stream, and it decides whether each loop tick moves the page.
 */
package app.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.Crypto;
import com.quasarix.otoreport.library.MemberInfo;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.ReportApi;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

    setting settings;
    int pageIndex = 0;
    int columnWidth;
    int screenWidth;
    HashMap extras = new HashMap();
    /**
     * Gates slide movement: advanceSlide moves the page only while this is true, but reschedules
     * either way. It is set true in onViewCreated and onResume, false in onPause, onStop and
     * onDestroy, and toggled by setAutoSlide.
     */
    boolean autoSlide = false;
    boolean isVisible = false;
    /**
     * Replaced by applyFilter with each MemberInfo whose member id is non-empty; SlideLoader,
     * loadBanners and onResume read its member id and category when they run.
     */
    MemberInfo session = new MemberInfo();
    String pendingPageCode = "";
    String pendingCategory = "";
    String pendingTitle = "";
    String pendingBody = "";
    String pendingAction = "";
    String pendingLink = "";

    private String currentCategory;
    /**
     * Raw list of MenuItem2, one per menu entry in the order onViewCreated adds them; onResume and
     * applyFilter walk it to set visibility.
     */
    private ArrayList menuItems;

    private HomeViewModel mainViewModel;
    private BannerViewModel bannerViewModel;

    private int homeIndex;

    /**
     * Main-looper handler for every slide loop; each loop's callbacks are posted with its
     * ViewPager as the token, so one pager's loop can be removed without touching the others.
     */
    private Handler mainHandler;
    /**
     * Non-null only while a 3000 ms resume timer from setAutoSlide(false) is pending;
     * setAutoSlide(true) cancels the timer and clears this field.
     */
    private Handler autoSlideHandler;

    /**
     * The index is stored under "home", and onCreate reads the same key, so the two must change
     * together.
     */
    public static HomeFragment newInstance(int home) {

        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", home);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        return view;
    }

    /**
     * Clears every callback on mainHandler, which also ends each self-rescheduling slide loop;
     * without it the loops keep posting. mainHandler is assigned in onViewCreated, so this relies on onViewCreated
     * having run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoSlide=false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only stops movement: the loops on mainHandler keep reposting every interval, and
        // once autoSlide is true again each pager continues from the page it shows.
        autoSlide=false;
    }

    /**
     * Turns sliding back on and reapplies category visibility. menuItems is assigned only in onViewCreated,
     * so this must run after it.
     */
    @Override
    public void onResume() {
        super.onResume();

        autoSlide=true;

        if(!session.getMemberId().isEmpty()){

        }

        if(!session.getCategory().isEmpty()){

            currentCategory = session.getCategory();

            // Show or hide each menu entry for the current category
            for(int i = 0; i < menuItems.size(); ++i){

                MenuItem2 item = (MenuItem2) menuItems.get(i);
                // The category is wrapped in pipes before ReportApi.contains checks it against the
                // entry's filter; a true result hides the entry with GONE, so it takes no space,
                // and false shows it.
                boolean hiddenPage = ReportApi.contains(item.getFilter(), "|"+currentCategory+"|");

                View layout = item.getView();

                if(hiddenPage){
                    layout.setVisibility(View.GONE);
                }
                else{
                    layout.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        autoSlide=false;
    }

    /**
     * mainHandler and menuRouter are created before any callback is wired, because the callbacks
     * use both. bannerViewModel comes from onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        settings = new setting(getActivity());

        autoSlide = true;

        // Activity-scoped, so this HomeViewModel instance is shared with the activity; its
        // menu-code and auto-slide streams are observed at the end of this method.
        mainViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);

        mainHandler = new Handler(Looper.getMainLooper());

        // This one router is captured by every click lambda below and by the menu-code observer.
        MenuRouter menuRouter = new MenuRouter(getActivity(), session);

        menuItems = new ArrayList();
        // Each entry follows the same three steps: load its icon at 144 by 144 px, route its
        // clicks to its openCategory method, and register a MenuItem2 so visibility filtering can
        // reach its view. Adding an entry means repeating all three.
        Glide.with(getActivity()).load(R.drawable.icon_home01).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248392));
        LinearLayout item_248372 = view.findViewById(R.id.item_248372);
        item_248372.setOnClickListener(v -> {
            openCategory248372(menuRouter, v);
        });
        // The first argument repeats the code that the matching openCategory method sends to the
        // router.
        MenuItem2 menuItem_248372 = new MenuItem2("248372", "", item_248372);
        menuItems.add(menuItem_248372);

        Glide.with(getActivity()).load(R.drawable.icon_home02).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_290312));
        LinearLayout item_290312 = view.findViewById(R.id.item_290312);
        item_290312.setOnClickListener(v -> {
            openCategory290312(menuRouter, v);
        });
        MenuItem2 menuItem_290312 = new MenuItem2("290312", "", item_290312);
        menuItems.add(menuItem_290312);

        Glide.with(getActivity()).load(R.drawable.icon_home03).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_290313));
        LinearLayout item_290313 = view.findViewById(R.id.item_290313);
        item_290313.setOnClickListener(v -> {
            openCategory290313(menuRouter, v);
        });
        MenuItem2 menuItem_290313 = new MenuItem2("290313", "", item_290313);
        menuItems.add(menuItem_290313);

        Glide.with(getActivity()).load(R.drawable.icon_home04).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248384));
        LinearLayout item_248384 = view.findViewById(R.id.item_248384);
        item_248384.setOnClickListener(v -> {
            openCategory248384(menuRouter, v);
        });
        MenuItem2 menuItem_248384 = new MenuItem2("248384", "", item_248384);
        menuItems.add(menuItem_248384);

        Glide.with(getActivity()).load(R.drawable.icon_home05).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248380));
        LinearLayout item_248380 = view.findViewById(R.id.item_248380);
        item_248380.setOnClickListener(v -> {
            openCategory248380(menuRouter, v);
        });
        MenuItem2 menuItem_248380 = new MenuItem2("248380", "", item_248380);
        menuItems.add(menuItem_248380);

        Glide.with(getActivity()).load(R.drawable.icon_home06).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248377));
        LinearLayout item_248377 = view.findViewById(R.id.item_248377);
        item_248377.setOnClickListener(v -> {
            openCategory248377(menuRouter, v);
        });
        MenuItem2 menuItem_248377 = new MenuItem2("248377", "", item_248377);
        menuItems.add(menuItem_248377);

        Glide.with(getActivity()).load(R.drawable.icon_home07).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248375));
        LinearLayout item_248375 = view.findViewById(R.id.item_248375);
        item_248375.setOnClickListener(v -> {
            openCategory248375(menuRouter, v);
        });
        MenuItem2 menuItem_248375 = new MenuItem2("248375", "", item_248375);
        menuItems.add(menuItem_248375);

        Glide.with(getActivity()).load(R.drawable.icon_home08).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248374));
        LinearLayout item_248374 = view.findViewById(R.id.item_248374);
        item_248374.setOnClickListener(v -> {
            openCategory248374(menuRouter, v);
        });
        MenuItem2 menuItem_248374 = new MenuItem2("248374", "", item_248374);
        menuItems.add(menuItem_248374);

        Glide.with(getActivity()).load(R.drawable.icon_home09).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248373));
        LinearLayout item_248373 = view.findViewById(R.id.item_248373);
        item_248373.setOnClickListener(v -> {
            openCategory248373(menuRouter, v);
        });
        MenuItem2 menuItem_248373 = new MenuItem2("248373", "", item_248373);
        menuItems.add(menuItem_248373);

        Glide.with(getActivity()).load(R.drawable.icon_home10).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248376));
        LinearLayout item_248376 = view.findViewById(R.id.item_248376);
        item_248376.setOnClickListener(v -> {
            openCategory248376(menuRouter, v);
        });
        MenuItem2 menuItem_248376 = new MenuItem2("248376", "", item_248376);
        menuItems.add(menuItem_248376);

        Glide.with(getActivity()).load(R.drawable.icon_home11).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248378));
        LinearLayout item_248378 = view.findViewById(R.id.item_248378);
        item_248378.setOnClickListener(v -> {
            openCategory248378(menuRouter, v);
        });
        MenuItem2 menuItem_248378 = new MenuItem2("248378", "", item_248378);
        menuItems.add(menuItem_248378);

        Glide.with(getActivity()).load(R.drawable.icon_home12).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248391));
        LinearLayout item_248391 = view.findViewById(R.id.item_248391);
        item_248391.setOnClickListener(v -> {
            openCategory248391(menuRouter, v);
        });
        MenuItem2 menuItem_248391 = new MenuItem2("248391", "", item_248391);
        menuItems.add(menuItem_248391);

        Glide.with(getActivity()).load(R.drawable.icon_home13).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248388));
        LinearLayout item_248388 = view.findViewById(R.id.item_248388);
        item_248388.setOnClickListener(v -> {
            openCategory248388(menuRouter, v);
        });
        MenuItem2 menuItem_248388 = new MenuItem2("248388", "", item_248388);
        menuItems.add(menuItem_248388);

        Glide.with(getActivity()).load(R.drawable.icon_home14).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_297892));
        LinearLayout item_297892 = view.findViewById(R.id.item_297892);
        item_297892.setOnClickListener(v -> {
            openCategory297892(menuRouter, v);
        });
        MenuItem2 menuItem_297892 = new MenuItem2("297892", "", item_297892);
        menuItems.add(menuItem_297892);

        Glide.with(getActivity()).load(R.drawable.icon_home15).override(144, 144)
                .into((ImageView)view.findViewById(R.id.imgIcon_248382));
        LinearLayout item_248382 = view.findViewById(R.id.item_248382);
        item_248382.setOnClickListener(v -> {
            openCategory248382(menuRouter, v);
        });
        MenuItem2 menuItem_248382 = new MenuItem2("248382", "", item_248382);
        menuItems.add(menuItem_248382);

        // Observers are registered only after every entry is in menuItems, so applyFilter always
        // sees the full list; binding them to getViewLifecycleOwner removes them with the view, so
        // a recreated view does not get duplicate observers.
        bannerViewModel.getMemberInfo().observe(getViewLifecycleOwner(), info -> {

            applyFilter(info);

        });

        // Each member id reloads the sliders; handleResponse removes a pager's old loop before it
        // schedules the new one, so repeated ids do not stack loops.
        bannerViewModel.getMemberId().observe(getViewLifecycleOwner(), memberId -> {

            loadBanners(view, memberId);

        });

        // Lets navigation be requested through the shared view model; openMenuItem explains how a
        // request is consumed.
        mainViewModel.getMenuCode().observe(getViewLifecycleOwner(), menuCode -> {

            openMenuItem(menuRouter, menuCode);

        });

        mainViewModel.getAutoSlide().observe(getViewLifecycleOwner(), flag -> {
            setAutoSlide(flag);
        });

    }

    /**
     * Sizes come from the window width. At 1080 px with enough memory, columnWidth is 540. On a
     * low-memory device the width is halved first, so 1080 becomes 540 and columnWidth 270.
     * bannerViewModel is created here because onViewCreated uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way, and this line would then throw.
        homeIndex = arguments.getInt("home");

        int width = getScreenWidth(getActivity());

        screenWidth = width;

        if(hasEnoughMemory()){

        }
        else{
            screenWidth /= 2;
        }

        columnWidth = screenWidth / 2;

        bannerViewModel = new ViewModelProvider(requireActivity()).get(BannerViewModel.class);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * On API 30 and up the width is the window bounds minus the left and right system-bar insets,
     * which are counted even while the bars are hidden. For example, 2400 px bounds with a 132 px
     * bar on the right give 2268. Older releases use the default display's widthPixels.
     */
    public static int getScreenWidth(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets windowInsets = metrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return metrics.getBounds().width()
                    - windowInsets.left
                    - windowInsets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

    }

    /**
     * True only when the device is not flagged low-RAM and its per-app memory class, in MB, is at
     * least 128; a class of 96 returns false, and onCreate then halves the width.
     */
    boolean hasEnoughMemory() {
        ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !activityManager.isLowRamDevice() && activityManager.getMemoryClass() >= 128;
    }

    /**
     * Callable handed to ApiClient that makes the slider request for one code. The request carries
     * the session's member id, the "regID" preference and, when permitted, the serving GSM cell's
     * ids.
     */
    class SlideLoader implements Callable {
        private String code;

        public SlideLoader(String code) {
            this.code = code;
        }

        @Override
        public JSONObject call() {

            // Read when the loader runs, so it is whatever session holds at that moment, not when
            // loadSlider was called.
            String memberId = session.getMemberId();
            int cid = 0;
            int lac = 0;
            String mcc = "";
            String mnc = "";
            ReportApi api = new ReportApi();

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Null when nothing is stored under "regID"; the null is passed to the request
            // unchanged.
            String refresh_token = settings.getString("regID", null);
            int status = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            // Cell tower data is only read when both permissions are granted on a GSM phone
            if (status == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                if (tel.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {                } else {
                    String op = tel.getNetworkOperator();
                    // A null or empty operator string leaves cid, lac, mcc and mnc at their
                    // defaults.
                    if (op != null && !op.equals("")) {

                        final GsmCellLocation location = (GsmCellLocation) tel.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            // The mask keeps the low 16 bits, so a reported -1 becomes 65535 and
                            // the value sent always falls in 0 to 65535.
                            lac = location.getLac() & 0xffff;

                            // The operator string is split after three characters: "12345" gives
                            // mcc "123" and mnc "45". A string shorter than three leaves both
                            // empty, and cid and lac are still sent.
                            if(op.length() >= 3){
                                mcc = op.substring(0, 3);
                                mnc = op.substring(3);
                            }

                        }
                    }
                }
            }

            // Without cell data both ids are sent as "0", with empty mcc and mnc.
            String userCid = Integer.toString(cid);
            String userLac = Integer.toString(lac);

            // The reply is returned as the Callable result; handleResponse does nothing for a null
            // reply.
            return api.request(memberId, refresh_token, "sldr2", "", "paralel", code, "", userCid, userLac, mcc, mnc);

        }
    }

    /**
     * Picks one of three outcomes from the reply's keys, in this order. It builds slides when
     * "0001" is present and "0102" absent, and shows a store dialog when "0101", "0102" and "0103"
     * are all present. It shows a logout dialog when "0001" equals "04" and "0101" and "0102" are
     * present. Anything else, null included, leaves the screen unchanged.
     */
    private void handleResponse(JSONObject json, ViewPager viewPager, int slideWidth, LinearLayout dotLayout, int slideDuration) {
        int i;
        JSONArray dataSet;
        ArrayList linksList;
        JSONObject slideData;
        HashMap linkData;
        String jsonResponse;
        AlertDialog.Builder alertBuilder;
        Crypto crypto = new Crypto();

        try {
            if(json != null && !json.isNull("0001") && json.isNull("0102")){
                jsonResponse = json.getString("0101");
                ReportApi api = new ReportApi();

                if(api.isValid(jsonResponse)){
                    // Slides are built only when the count under "1001" is positive; zero or less
                    // leaves the pager as it was.
                    if (json.getInt("1001") > 0) {

                        linksList = new ArrayList();
                        dataSet = json.getJSONArray("0101");
                        if (dataSet.length() > 0) {
                            for (i = 0; i < dataSet.length(); ++i) {
                                slideData = dataSet.getJSONObject(i);
                                linkData = new HashMap();
                                // Each slide becomes a map with keys "gambar", "jenis" and "link",
                                // where "link" takes the reply's "linkweb" value; the list keeps
                                // the reply's order.
                                linkData.put("gambar", slideData.getString("gambar"));
                                linkData.put("jenis", slideData.getString("jenis"));

                                linkData.put("link", slideData.getString("linkweb"));
                                linksList.add(linkData);
                            }

                        }
                        // Parsing is finished before this point, so a JSON error in any slide
                        // leaves the previous adapter and loop untouched.
                        if (viewPager != null) {
                            BannerAdapter pagerAdapter = new BannerAdapter(getActivity(), linksList, slideWidth, mainViewModel);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(0);
                            if (dotLayout != null) {
                                // Dots and the page listener are added only when a dot layout is
                                // given; loadBanners passes null, so its sliders get neither.
                                buildDots(dotLayout, pagerAdapter.getCount(), 0, viewPager);
                                viewPager.addOnPageChangeListener(new SlidePageListener(this, dotLayout, pagerAdapter, viewPager));
                            }

                            // Each successful response replaces the pager's slide loop on mainHandler.
                            mainHandler.removeCallbacksAndMessages(viewPager);
                            // The first advance comes one full interval after the reply, which is
                            // 5000 ms for the sliders that loadBanners loads.
                            scheduleSlide(slideDuration, viewPager, pagerAdapter);
                        }
                    }
                }
            }
            else if(json != null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                // Any exception from decryption is caught below, and then no dialog is shown.
                String title = new String(crypto.decrypt(json.getString("0101"), ""));
                String message = new String(crypto.decrypt(json.getString("0102"), ""));
                String btnLabel = new String(crypto.decrypt(json.getString("0103"), ""));

                alertBuilder = new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(btnLabel, (dialog, which) -> onUpdateClick(dialog, which));

                alertBuilder.show();
            }
            else if(json != null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102") && json.getString("0001").equals("04")) {
                String title = new String(crypto.decrypt(json.getString("0101"), ""));
                String message = new String(crypto.decrypt(json.getString("0102"), ""));

                alertBuilder = new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.close, (dialog, which) -> onLogoutClick(dialog, which));

                alertBuilder.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handleResponse touches views and shows dialogs, which Android allows only on the UI thread,
     * so the call is routed through runOnUiThread. A reply that comes after the fragment has left
     * its activity is dropped.
     */
    private void handleResponseOnUi(ViewPager viewPager, int slideWidth, LinearLayout dotLayout, int slideDuration, JSONObject json) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            handleResponse(json, viewPager, slideWidth, dotLayout, slideDuration);
        });
    }

    /**
     * The parameter order differs between loadSlider, handleResponseOnUi and handleResponse, so
     * width and duration must be matched by name at each call.
     */
    private void loadSlider(String code, ViewPager viewPager, LinearLayout dotLayout, int slideDuration, int slideWidth) {
        ApiClient client = new ApiClient();

        client.execute(new SlideLoader(code), json -> {
            handleResponseOnUi(viewPager, slideWidth, dotLayout, slideDuration, (JSONObject) json);
        });
    }

    /**
     * Posts one advance for the current uptime plus slideDuration, with viewPager as the token
     * that handleResponse and onDestroy use to remove it. Uptime stops in deep sleep, so the
     * interval does not elapse while the device sleeps.
     */
    private void scheduleSlide(int slideDuration, ViewPager viewPager, BannerAdapter pagerAdapter) {
        mainHandler.postAtTime(() -> advanceSlide(viewPager, pagerAdapter, slideDuration), viewPager, SystemClock.uptimeMillis() + slideDuration);
    }

    /**
     * Moves one page forward and wraps around: with 4 slides, page 3 gives 4, which is not below
     * the count, so it becomes 0. With an empty adapter next is reset to 0. The next tick is
     * posted whether or not a move happened, so a paused loop resumes once autoSlide is true.
     */
    private void advanceSlide(ViewPager viewPager, BannerAdapter pagerAdapter, int slideDuration) {

        if (autoSlide) {
            int next = viewPager.getCurrentItem() + 1;

            if (next >= pagerAdapter.getCount()) {
                next = 0;
            }

            viewPager.setCurrentItem(next);
        }

        scheduleSlide(slideDuration, viewPager, pagerAdapter);

    }

    /**
     * Discards and recreates every dot on each call: 25 by 25 px images with 10 px margins, all
     * unselected, after which currentIndex is marked. When pageCount is positive, currentIndex
     * must be below it.
     */
    final void buildDots(LinearLayout dotLayout, int pageCount, int currentIndex, ViewPager viewPager) {
        ImageView[] dots = new ImageView[pageCount];

        dotLayout.removeAllViews();

        for (int i = 0; i < dots.length; ++i) {
            dots[i] = new ImageView(getActivity());
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.dot_unselected);
            int finalI = i;

            // finalI is the effectively final copy the lambda needs; each dot sends the pager to
            // its own index.
            dots[finalI].setOnClickListener((v) -> onPageDotClicked(viewPager, finalI, dotLayout, pageCount, v));
            dotLayout.addView(dots[i]);
        }

        if(pageCount > 0){
            // The guard skips indexing when there are no slides and the array is empty.
            dots[currentIndex].setImageResource(R.drawable.dot_selected);
        }
    }

    /**
     * Sets the page, then rebuilds the row so the highlight moves to the clicked dot.
     */
    private void onPageDotClicked(ViewPager viewPager, int currentIndex, LinearLayout dotLayout, int pageCount, View v) {
        viewPager.setCurrentItem(currentIndex);
        buildDots(dotLayout, pageCount, currentIndex, viewPager);
    }

    /**
     * Cancels the dialog and opens the app's store listing through the market scheme; if no app
     * handles that scheme, the same listing opens as a web page.
     */
    private void onUpdateClick(DialogInterface dialog, int which) {
        dialog.cancel();

        String packageName = getActivity().getPackageName();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }

    /**
     * Cancels the dialog and starts MainActivity with the boolean extra "logout" set to true.
     */
    private void onLogoutClick(DialogInterface dialog, int which) {
        dialog.cancel();

        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("logout", true);
        startActivity(intent);
    }

    /**
     * Sliders load only when both the given member id and the session's are non-empty. Each call
     * passes a slider code, no dot layout, a 5000 ms interval and a width value of 50 or 13 for
     * the adapter.
     */
    private void loadBanners(View view, String memberId) {

        if(!memberId.isEmpty()) {

            Log.e("exxx 1", memberId);
            Log.e("exxx 2", session.getMemberId());

            ViewPager pager_248392 = (ViewPager) view.findViewById(R.id.pager_248392);
            if(!session.getMemberId().isEmpty()) {
                loadSlider("639", pager_248392, null, 5000, 50);
            }

            ViewPager pager_290312 = (ViewPager) view.findViewById(R.id.pager_290312);
            if(!session.getMemberId().isEmpty()) {
                // Code "643" is requested for two pagers; each one gets its own request, adapter
                // and loop.
                loadSlider("643", pager_290312, null, 5000, 13);
            }

            ViewPager pager_290313 = (ViewPager) view.findViewById(R.id.pager_290313);
            if(!session.getMemberId().isEmpty()) {
                loadSlider("641", pager_290313, null, 5000, 50);
            }

            ViewPager pager_248384 = (ViewPager) view.findViewById(R.id.pager_248384);
            if(!session.getMemberId().isEmpty()) {
                loadSlider("643", pager_248384, null, 5000, 13);
            }

            ViewPager pager_248380 = (ViewPager) view.findViewById(R.id.pager_248380);
            if(!session.getMemberId().isEmpty()) {
                loadSlider("638", pager_248380, null, 5000, 50);
            }

        }

    }

    /**
     * Each openCategory method sends one fixed code to the router, the same code its entry
     * registers as a MenuItem2.
     */
    private static void openCategory248372(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248372");
    }

    private static void openCategory290312(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("290312");
    }

    private static void openCategory290313(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("290313");
    }

    private static void openCategory248384(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248384");
    }

    private static void openCategory248380(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248380");
    }

    private static void openCategory248377(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248377");
    }

    private static void openCategory248375(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248375");
    }

    private static void openCategory248374(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248374");
    }

    private static void openCategory248373(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248373");
    }

    private static void openCategory248376(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248376");
    }

    private static void openCategory248378(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248378");
    }

    private static void openCategory248391(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248391");
    }

    private static void openCategory248388(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248388");
    }

    private static void openCategory297892(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("297892");
    }

    private static void openCategory248382(MenuRouter menuRouter, View v) {
        menuRouter.openMenuItem("248382");
    }

    /**
     * Ignores info with an empty member id. Otherwise visibility is recomputed only when the new
     * category differs from the session's, and the session is replaced either way. The comparison
     * must come before the assignment, or it would compare the category with itself. For example,
     * session "B" and info "C" runs the loop, and a second update with "C" skips it.
     */
    private void applyFilter(MemberInfo info) {

        if(!info.getMemberId().isEmpty()){

            String memberCode = info.getCategory();

            if(!session.getCategory().equals(memberCode)){

                if (!menuItems.isEmpty()) {
                    for(int i = 0; i < menuItems.size(); ++i){

                        MenuItem2 item = (MenuItem2) menuItems.get(i);
                        boolean hiddenPage = ReportApi.contains(item.getFilter(), "|"+memberCode+"|");

                        View layout = item.getView();

                        if(hiddenPage){
                            layout.setVisibility(View.GONE);
                        }
                        else{
                            layout.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            session = info;
            currentCategory = memberCode;

        }

    }

    /**
     * Reports the resume through mainViewModel rather than calling setAutoSlide directly, so the
     * change reaches every observer of the auto-slide stream.
     */
    private void resetFlag(){
        mainViewModel.setAutoSlide(true);
    }

    /**
     * false pauses sliding and, if no timer is pending, schedules resetFlag for 3000 ms later.
     * Further false values while it is pending do not extend it, so false at 0 ms and again at
     * 2000 ms still resumes at 3000 ms. true resumes sliding and cancels any pending timer.
     */
    private void setAutoSlide(Boolean slide){

        if(slide){
            autoSlide=true;

            if(autoSlideHandler != null){
                autoSlideHandler.removeCallbacksAndMessages(null);
                autoSlideHandler = null;
            }

        }
        else{
            autoSlide=false;

            if(autoSlideHandler == null){
                autoSlideHandler = new Handler(Looper.getMainLooper());
                autoSlideHandler.postDelayed(() -> resetFlag(), 3000);
            }

        }

    }

    /**
     * Null or empty codes are ignored. The stored code is cleared before routing, so a later
     * observer, such as one on a recreated view, does not route it again; if the empty value comes
     * back through this observer, the check drops it.
     */
    private void openMenuItem(MenuRouter menuRouter, String menuCode) {

        if(menuCode != null && !menuCode.equals("")){

            mainViewModel.setMenuCode("");
            menuRouter.openMenuItem(menuCode);
        }

    }

}
