/*
 * Drives MainActivity against a test server so that each of its 17 requests comes back as a notice
 * instead of data, then checks the dialogs that result and what their buttons start. start()
 * builds the activity and waits until every dialog is up. press() clicks one dialog's positive
 * button, drains the main looper and takes the intent that was started. The first two tests steer
 * the shared server from AppTest through minVersion and blocked. The third runs its own canned
 * HTTP server, reached through the server_url preference, so it can send hand-made replies.
 */
package com.quasarix.otoreport;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.library.Crypto;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dashboard.SessionViewModel;

/** The notices the server sends in place of banners, one dialog per slider request (17). */
@RunWith(RobolectricTestRunner.class)
public class ServerNoticeTest extends AppTest {
    static final String MARKET = "market://details?id=com.quasarix.otoreport";
    static final String WEB_STORE = "https://play.google.com/store/apps/details?id=com.quasarix.otoreport";

    /**
     * Kept as a field so the sign-out test can hand a new intent to the same running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private List<Dialog> start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits for all 17 notices, so that no test loops over a partial list of dialogs.
        await(() -> ShadowDialog.getShownDialogs().size() == 17);
        return ShadowDialog.getShownDialogs();
    }

    /** Presses the dialog's button and returns the screen it started. */
    private Intent press(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, and idling runs it so the started intent
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertTexts(Dialog dialog, String title, String message) {
        assertEquals(title, shadowOf((AlertDialog) dialog).getTitle().toString());
        assertEquals(message, shadowOf((AlertDialog) dialog).getMessage().toString());
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static String enc(String text) throws Exception {
        // Encrypts and encodes a text the way ResellerServer.enc does for notice fields, so the
        // app can read what the canned server sends.
        return Crypto.encode(new Crypto().encrypt(text, ""));
    }

    @Test
    public void anOutdatedAppGetsTheStoreDialogWhoseButtonOpensTheStore() {
        server.minVersion = 12;
        // With activity checking on, starting an intent that no activity answers throws instead of
        // passing silently, so both store links are registered as resolvable below.
        shadowOf(app).checkActivities(true);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view(WEB_STORE), store);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view(MARKET), store);
        List<Dialog> dialogs = start();
        for (Dialog dialog : dialogs) {
            assertTexts(dialog, "Pembaruan tersedia", "Versi aplikasi ini sudah tidak didukung. Silakan perbarui aplikasi.");
            assertEquals("Perbarui", ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
        // While the market link resolves, the app opens it instead of the web address.
        assertEquals(MARKET, press(dialogs.get(16)).getDataString());
        // Now no store app answers the market link.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(view(MARKET), "store");
        // The first 16 dialogs have not been pressed yet, and each must now fall back to the web
        // store link.
        for (Dialog dialog : dialogs.subList(0, 16)) {
            assertEquals(WEB_STORE, press(dialog).getDataString());
        }
    }

    @Test
    public void aSignOutReplyOpensMainActivityWithLogoutWhichClearsTheMember() {
        server.blocked.add("RS1001");
        List<Dialog> dialogs = start();
        Intent logout = null;
        for (Dialog dialog : dialogs) {
            assertTexts(dialog, "Sesi berakhir", "Akun tidak dikenal atau diblokir. Silakan masuk kembali.");
            logout = press(dialog);
            assertEquals(MainActivity.class.getName(), logout.getComponent().getClassName());
            assertTrue(logout.getBooleanExtra("logout", false));
        }
        // Delivers the last logout intent to the running MainActivity as a new intent; the empty
        // user table checked below shows that handling it removed the stored member.
        controller.newIntent(logout);
        shadowOf(Looper.getMainLooper()).idle();
        try (SQLiteDatabase db = SessionViewModel.openDatabase(app); Cursor rows = db.rawQuery("SELECT * FROM user", null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void theStoreShapeComesBeforeTheSignOutShapeAndABad0101TextShowsNothing() throws Exception {
        // A one-element array lets the handler lambda read a reply that the test replaces later.
        // This first reply has success code 00 and a count of 1, but its 0101 text is plain and
        // unencrypted.
        String[] reply = {new JSONObject().put("0001", "00").put("1001", 1).put("0101", "tidak ada").toString()};
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, and the preference below points the
        // app at it.
        HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        canned.createContext("/api", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = reply[0].getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            served.incrementAndGet();
        });
        canned.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("server_url", "http://127.0.0.1:" + canned.getAddress().getPort() + "/api").commit();
        try {
            MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Every reply read: all 17 requests served and no ApiClient thread left to hand one on.
            await(() -> served.get() == 17 && noRequestInFlight());
            // Runs any callbacks the replies posted, so the checks below also see their effects:
            // no dialog shown and no adapter set.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
            assertTrue(((RecyclerView) first.findViewById(R.id.rvf)).getAdapter() == null
                    && Arrays.stream(BannerTest.PAGERS).allMatch(id -> ((ViewPager) first.findViewById(id)).getAdapter() == null));
            // Second reply: code 04 like a sign-out notice, but with a 0103 button text like the
            // store notice; dialogs showing Unduh on their button mean the store shape was chosen.
            reply[0] = new JSONObject().put("0001", "04").put("0101", enc("Judul")).put("0102", enc("Pesan"))
                    .put("0103", enc("Unduh")).toString();
            for (Dialog dialog : start()) {
                assertTexts(dialog, "Judul", "Pesan");
                assertEquals("Unduh", ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            }
        } finally {
            // Runs even when an assertion fails, so the canned server stops without delay and
            // releases its port.
            canned.stop(0);
        }
    }
}
