/*
 * Exercises the popup menu on a schedule list row (activate, deactivate, delete, copy) and the
 * long-press copy, using ScheduleScreen's helpers and the test server's member and schedule data.
 * A typical path opens the screen, builds a row's popup by schedule id, chooses an item, captures
 * the answer dialog with reply, and compares it and the stored server record. It then dismisses
 * the dialog and awaits the list reload. Member values carried by a reply are read back through
 * SessionViewModel.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.MemberInfo;
import com.quasarix.otoreport.library.setting;

import dashboard.SessionViewModel;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The row popup's actions and their replies. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActionsTest extends ScheduleScreen {

    private String listed(String id, String key) {
        // Finds the row by schedule id through position, then reads a key from the adapter's
        // HashMap item, giving null when the map lacks that key.
        return (String) ((HashMap) list.getAdapter().getItem(position(id))).get(key);
    }

    @Test
    public void activateChangesTheScheduleUpdatesTheBalancesAndReloads() throws Exception {
        open(new Intent());
        // The server's member is changed before the action, so the values checked afterwards can
        // only have come from the action's reply; the quote in the name checks that it survives
        // the round trip.
        server.member("RS1001").put("saldo", "990.000").put("nama", "Toko 'Maju'");
        PopupMenu popup = popup("120");
        AlertDialog done = reply(() -> choose(popup, R.id.menu_activate));
        assertEquals("Berhasil", title(done));
        assertEquals("Jadwal diaktifkan", message(done));
        // The server now holds status "1" for the activated schedule.
        assertEquals("1", stored("id", "120").getString("status"));
        MemberInfo member = new ViewModelProvider(activity).get(SessionViewModel.class).getMemberInfo().getValue();
        assertEquals("990.000", member.getSaldo());
        assertEquals("Toko 'Maju'", member.getNama());

        // The list reloads only after the dialog's positive button is pressed, so await polls
        // until the row's status turns 1.
        click(done, AlertDialog.BUTTON_POSITIVE);
        await(() -> listed("120", "status").equals("1"));
    }

    @Test
    public void popupMenuFollowsTheRowStatus() {
        open(new Intent());
        // In the server's data, ids 120, 119 and 121 carry different statuses: 120 shows activate,
        // 119 shows deactivate, and 121 shows neither.
        Menu inactive = popup("120").getMenu();
        Menu active = popup("119").getMenu();
        Menu done = popup("121").getMenu();
        assertNotNull(inactive.findItem(R.id.menu_activate));
        assertNull(inactive.findItem(R.id.menu_deactivate));
        assertNotNull(active.findItem(R.id.menu_deactivate));
        assertNull(active.findItem(R.id.menu_activate));
        assertNull(done.findItem(R.id.menu_activate));
        assertNull(done.findItem(R.id.menu_deactivate));
        for (Menu menu : new Menu[]{inactive, active, done}) {
            assertNotNull(menu.findItem(R.id.menu_copy));
            assertNotNull(menu.findItem(R.id.menu_edit));
            assertNotNull(menu.findItem(R.id.menu_delete));
        }
    }

    @Test
    public void deactivateAndDeleteAfterConfirming() throws Exception {
        open(new Intent());
        PopupMenu active = popup("119");
        // Deactivation asks for confirmation first; pressing positive sends it, and the server
        // then stores status 9 for the row.
        click(reply(() -> choose(active, R.id.menu_deactivate)), AlertDialog.BUTTON_POSITIVE);
        assertEquals("9", stored("id", "119").getString("status"));
        await(() -> listed("119", "status").equals("9"));

        PopupMenu row = popup("121");
        choose(row, R.id.menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_confirm), message(confirm));
        // Comparing the request count before and after the negative click shows that cancelling
        // the confirmation posts nothing.
        int posted = server.requests.size();
        click(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(posted, server.requests.size());

        // The same popup is reused for the confirmed second attempt.
        choose(row, R.id.menu_delete);
        AlertDialog deleted = reply(() -> click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE));
        assertEquals("Jadwal dihapus", message(deleted));
        assertNull(stored("id", "121"));
        click(deleted, AlertDialog.BUTTON_POSITIVE);
        // The header falls to 22 once the reload after the delete completes.
        await(() -> header().equals("22 jadwal"));
    }

    @Test
    public void copyAndLongPressPutTheDestinationOnTheClipboard() {
        open(new Intent());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        choose(popup("119"), R.id.menu_copy);
        // The copy action's clipboard text only has to contain the destination, while the long
        // press below puts the bare number there.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("081234560118"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(activity.getString(R.string.txt_copied)));

        int pos = position("105");
        // The listener is called directly, with the row view built for that position.
        list.getOnItemLongClickListener().onItemLongClick(list, row(pos), pos, pos);
        assertEquals("085712340104", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("085712340104 " + activity.getString(R.string.txt_copied2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUnknownAndUnreachableRepliesShowTheirDialogs() throws Exception {
        open(new Intent());
        PopupMenu row = popup("121");
        choose(row, R.id.menu_delete);
        // The first delete succeeds and its reply is dismissed, so deleting the same row again
        // gets the server's not-found answer.
        reply(() -> click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE)).dismiss();
        // The poin value is changed on the server before the failing delete; the check below shows
        // that a failed reply still carries member data, which the app stores.
        server.member("RS1001").put("poin", "121");
        choose(row, R.id.menu_delete);
        AlertDialog gone = reply(() -> click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.txt_error), title(gone));
        assertEquals("Jadwal tidak ditemukan", message(gone));
        assertEquals("121", new ViewModelProvider(activity).get(SessionViewModel.class).getMemberInfo().getValue().getPoin());

        // A blocked member gets a session-ended dialog whose positive button starts MainActivity
        // with the logout extra.
        server.blocked.add("RS1001");
        AlertDialog blocked = reply(() -> choose(popup("120"), R.id.menu_activate));
        assertEquals("Sesi berakhir", title(blocked));
        click(blocked, AlertDialog.BUTTON_POSITIVE);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("logout", false));

        // Pointing the static server URL at loopback port 1 makes the request fail to connect,
        // which the screen reports with err_e001.
        setting.serverUrl = "http://127.0.0.1:1/api";
        AlertDialog unreachable = reply(() -> choose(popup("120"), R.id.menu_activate));
        assertEquals(activity.getString(R.string.err_e001), message(unreachable));
    }
}
