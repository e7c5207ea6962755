package com.quasarix.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toolbar;

import com.quasarix.otoreport.library.Crypto;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Shared steps of the schedule-screen tests: open the screen, tap rows and popup items, wait for replies. */
abstract class ScheduleScreen extends AppTest {
    JadwalTrxActivity activity;
    ListView list;

    void start(Intent intent) {
        activity = Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.listOrder);
    }

    /** Starts the screen and waits for the first page. */
    void open(Intent intent) {
        start(intent);
        await(() -> !header().isEmpty());
    }

    Menu toolbarMenu() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.toolbar2)).getMenu();
    }

    String header() {
        return ((TextView) activity.findViewById(R.id.txt_jadwal)).getText().toString();
    }

    int position(String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((HashMap) list.getAdapter().getItem(i)).get("iddata"))) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** The row's view as the list shows it, scrolled into view. */
    View row(int pos) {
        list.setSelection(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    void tap(int pos) {
        list.performItemClick(row(pos), pos, list.getItemIdAtPosition(pos));
    }

    /** Taps the row with this schedule id and returns the popup it shows. */
    PopupMenu popup(String id) {
        tap(position(id));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void choose(PopupMenu popup, int itemId) {
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** Runs the step, then waits for a new titled alert dialog (the reply's; the progress dialog has no title). */
    AlertDialog reply(Runnable step) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        step.run();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && title(ShadowAlertDialog.getLatestAlertDialog()).length() > 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's stored schedule whose field has this value, or null. */
    JSONObject stored(String field, String value) throws Exception {
        for (JSONObject s : server.schedules("RS1001")) {
            if (s.optString(field).equals(value)) {
                return s;
            }
        }
        return null;
    }

    static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The last form posted with this service code, its fields decrypted with the key where they are encrypted. */
    Map<String, String> sent(String service, String key) throws Exception {
        Map<String, String> form = null;
        for (Map<String, String> f : server.requests) {
            form = service.equals(f.get("D0001")) ? f : form;
        }
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            String v = e.getValue();
            try {
                v = new String(new Crypto().decrypt(v, key), "UTF-8");
            } catch (Exception notEncrypted) {
                // plain field
            }
            out.put(e.getKey(), v);
        }
        return out;
    }
}
