/*
 * Covers the schedule screen's product bottom sheet, its routes back to MainActivity, and its
 * handling of the app-scoped "updsts" broadcast with act=alert. Tests open the screen through
 * ScheduleScreen.open and act through menu items, views, back presses or broadcasts. They then
 * read the sheet state from BottomSheetBehavior, the next started intent from the activity's
 * shadow, or the latest dialog. The static MainActivity.refreshSignal is set false before each
 * return, so a true value afterwards can only have come from the screen.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The product sheet, the way back to MainActivity and the "updsts" alert broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleExtrasTest extends ScheduleScreen {

    private BottomSheetBehavior sheet() {
        return BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
    }

    private void expand() {
        // Expanding goes through the toolbar menu item and is asserted, so the collapse checks
        // start from a known state.
        activity.onOptionsItemSelected(toolbarMenu().findItem(R.id.menu_jadwal_sheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet().getState());
    }

    private String startedScreen() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void broadcast(String... extras) {
        // The action is the package name plus ".updsts" and always carries act=alert; the
        // remaining arguments are taken as key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(app.getPackageName() + ".updsts").putExtra("act", "alert");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Idling delivers the broadcast to the screen's receiver before the caller inspects
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sheetEntryOpensItsScreenInScheduleModeAndBackCollapses() {
        open(new Intent());
        expand();
        activity.findViewById(R.id.menu_sulspulsa).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("REGULER", started.getStringExtra("jenis"));
        // An entry opened from the sheet starts its screen with jenis "REGULER" and modejadwal
        // "1".
        assertEquals("1", started.getStringExtra("modejadwal"));

        // With the sheet expanded, back collapses it instead of leaving the screen.
        activity.onBackPressed();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet().getState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeTextAndOverlayCollapseTheSheet() {
        open(new Intent());
        expand();
        activity.findViewById(R.id.txt_close).performClick();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet().getState());
        expand();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the overlay at (5, 5) is enough to collapse the sheet.
        activity.findViewById(R.id.overlayView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet().getState());
    }

    @Test
    public void toolbarIconAndBackFromMainReturnToMainWithRefresh() {
        open(new Intent());
        MainActivity.refreshSignal.setValue(Boolean.FALSE);
        Toolbar toolbar = activity.findViewById(R.id.toolbar2);
        // The navigation icon is an ImageButton child of the toolbar, so clicking every such child
        // presses it without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), startedScreen());
        // The signal is read only after idling, once any queued update has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.refreshSignal.getValue());

        // With back=main, a back press starts MainActivity and raises the signal without finishing
        // the screen; without the extra, back just finishes.
        open(new Intent().putExtra("back", "main"));
        MainActivity.refreshSignal.setValue(Boolean.FALSE);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), startedScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.refreshSignal.getValue());
        assertFalse(activity.isFinishing());

        open(new Intent());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updstsBroadcastShowsItsAlertWhileAlertsAreOn() {
        // commit writes synchronously, so the setting is in place before open reads it; with
        // alerts off, the latest alert stays the same object after the broadcast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pesanalertaktif", false).commit();
        open(new Intent());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        broadcast("judul", "Info", "pesan", "Saldo masuk");
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pesanalertaktif", true).commit();
        open(new Intent());
        // idtrx "0" gives a plain alert whose negative button is not visible, while a real id
        // below adds a receipt button.
        broadcast("judul", "Info", "pesan", "Saldo masuk", "idtrx", "0");
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", title(plain));
        assertEquals("Saldo masuk", message(plain));
        assertNotEquals(View.VISIBLE, plain.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        broadcast("judul", "Transaksi", "pesan", "Isi pulsa SUKSES", "idtrx", "7788");
        AlertDialog receipt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.menu_struk), receipt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The receipt button opens StrukTransaksi with the transaction id as kodedata.
        click(receipt, AlertDialog.BUTTON_NEGATIVE);
        Intent struk = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), struk.getComponent().getClassName());
        assertEquals("7788", struk.getStringExtra("kodedata"));

        // With gbc and lbc the alert becomes a custom dialog: its picture loads from the test
        // server, butok1 opens the lbc link with ACTION_VIEW and butok2 closes the dialog.
        broadcast("judul", "Promo", "pesan", "Diskon", "gbc", server.url().replace("/api", "/img/red.png"),
                "lbc", "https://example.com/promo", "tb1", "Lihat");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Promo", ((TextView) popup.findViewById(R.id.ntitle)).getText().toString());
        ImageView picture = popup.findViewById(R.id.imgitem);
        // The picture arrives later, so await polls until a drawable is set.
        await(() -> picture.getDrawable() != null);
        popup.findViewById(R.id.butok1).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/promo", link.getDataString());
        popup.findViewById(R.id.butok2).performClick();
        assertFalse(popup.isShowing());
    }
}
