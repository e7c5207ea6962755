/*
 * Tests the schedule list's loading, search, paging and refresh, and the dialogs for list replies
 * that are not a page, against the test server and the member signed in by the shared setup. A
 * SearchManager shadow registered through @Config lets the toolbar SearchView produce a real
 * search intent, which is then passed back to open. With the default data, the first load shows 21
 * adapter rows, and tapping row 20 loads more until there are 23.
 */
package com.quasarix.otoreport;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.SearchView;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.host.ResellerServer;
import com.quasarix.otoreport.host.SignIn;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The schedule list — search, paging with "show more", refresh, no data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScheduleListTest.ManifestSearchable.class)
public class ScheduleListTest extends ScheduleScreen {

    /** Robolectric's SearchManager knows no searchable activity; this one reads the manifest's, as the device does. */
    @Implements(SearchManager.class)
    public static class ManifestSearchable {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context c = RuntimeEnvironment.getApplication();
            // Reads the searchable metadata declared on the activity in the manifest, so the
            // SearchView gets a SearchableInfo and can launch ACTION_SEARCH.
            return SearchableInfo.getActivityMetaData(c, c.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA), 0);
        }
    }

    private String tujuan(int pos) {
        // Reads the destination from the adapter's HashMap row at that position.
        return (String) ((HashMap) list.getAdapter().getItem(pos)).get("tujuan");
    }

    @Test
    public void toolbarSearchListsMatchingDestinationsAndRefreshReloadsAll() {
        open(new Intent());
        SearchView search = (SearchView) toolbarMenu().findItem(R.id.searchMenu).getActionView();
        // Submitting the query makes the activity start an ACTION_SEARCH intent; opening that
        // intent applies the filter and leaves 4 matching rows.
        search.setQuery("08191", true);
        Intent searchIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, searchIntent.getAction());

        open(searchIntent);
        assertEquals("4 jadwal", header());
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(tujuan(i).contains("08191"));
        }

        // Refresh drops the filter, so the list returns to 21 rows and the header to all 23.
        activity.onOptionsItemSelected(toolbarMenu().findItem(R.id.menu_refresh));
        await(() -> list.getAdapter().getCount() == 21);
        assertEquals("23 jadwal", header());
    }

    @Test
    public void showMoreLoadsTheNextPageWithTheSameFilter() throws Exception {
        open(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "0"));
        assertEquals(21, list.getAdapter().getCount());
        tap(20);
        await(() -> list.getAdapter().getCount() == 23);
        // The "jdwl" paging request carries 20 in 0100 and the active filter in 0101, so the next
        // page keeps the search.
        Map<String, String> page = sent("jdwl", "");
        assertEquals("20", page.get("0100"));
        assertEquals("tujuan=0", page.get("0101"));
        // The last row's iddata equals the server's first schedule, which therefore comes last on
        // the list.
        assertEquals(server.schedules("RS1001").get(0).getString("id"), ((HashMap) list.getAdapter().getItem(22)).get("iddata"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showMoreAfterAReloadReplacesItsRowAndAnEmptyReloadEmptiesTheList() throws Exception {
        open(new Intent());
        tap(20);
        await(() -> list.getAdapter().getCount() == 23);
        activity.onOptionsItemSelected(toolbarMenu().findItem(R.id.menu_refresh));
        await(() -> list.getAdapter().getCount() == 21);
        tap(20);
        // Awaiting any count above 21 and then asserting exactly 23 shows that a show-more after a
        // reload replaces its row rather than adding duplicates.
        await(() -> list.getAdapter().getCount() > 21);
        assertEquals(23, list.getAdapter().getCount());

        // Every schedule deleted on the server meanwhile.
        Field schedules = ResellerServer.class.getDeclaredField("schedules");
        // The server's schedule map is reached through reflection, and the member's list is
        // cleared in place.
        schedules.setAccessible(true);
        ((Map<String, List<?>>) schedules.get(server)).get("RS1001").clear();
        activity.onOptionsItemSelected(toolbarMenu().findItem(R.id.menu_refresh));
        // An empty reply after rows were shown brings up the no-data text and empties the adapter.
        await(() -> header().equals(activity.getString(R.string.mlg_no_sch_data)));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void listRepliesOtherThanAPageShowTheirDialogs() throws Exception {
        server.minVersion = 12;
        AlertDialog update = reply(() -> start(new Intent()));
        assertEquals("Pembaruan tersedia", title(update));
        click(update, AlertDialog.BUTTON_POSITIVE);
        // The update dialog's button opens the store page for this package through a market: URI.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        server.minVersion = 11;
        server.blocked.add("RS1001");
        AlertDialog blocked = reply(() -> start(new Intent()));
        assertEquals("Sesi berakhir", title(blocked));
        click(blocked, AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("logout", false));

        // This server on a free loopback port answers every request with an empty JSON object
        // whose length of 2 matches "{}"; a reply without a code is reported with the same
        // err_e001 as an unreachable server.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/api", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(UTF_8));
            exchange.close();
        });
        bare.start();
        // The URL is set here through the server_url preference rather than the static
        // setting.serverUrl.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", "http://127.0.0.1:" + bare.getAddress().getPort() + "/api").commit();
        AlertDialog noCode = reply(() -> start(new Intent()));
        assertEquals(activity.getString(R.string.err_e001), message(noCode));
        bare.stop(0);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", "http://127.0.0.1:1/api").commit();
        MainActivity.refreshSignal.setValue(Boolean.FALSE);
        AlertDialog unreachable = reply(() -> start(new Intent()));
        assertEquals(activity.getString(R.string.err_e001), message(unreachable));
        // Dismissing the unreachable dialog goes back to MainActivity and raises refreshSignal.
        click(unreachable, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.refreshSignal.getValue());
    }

    @Test
    public void memberWithoutSchedulesSeesTheNoDataTextAndNoSheetEntryOfHisFilter() {
        // Signing in as RS1002 switches to a member with no schedules.
        SignIn.signIn(app, "RS1002", server);
        open(new Intent());
        assertEquals(activity.getString(R.string.mlg_no_sch_data), header());
        assertEquals(0, list.getAdapter().getCount());
        // filtermenu "248358|290313"
        assertEquals(View.GONE, activity.findViewById(R.id.menu_pgngancar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_non_pulsa).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_sulspulsa).getVisibility());
    }
}
