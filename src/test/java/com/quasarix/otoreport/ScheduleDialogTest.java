/*
 * Tests the new and edit schedule form: how it is filled from intent extras or a list row, how the
 * single and repeating modes, tabs and spinners change what is sent with "1001j", and how rejected
 * submits are answered. findForm keeps the newest shown dialog that holds the submit button in the
 * form field, and every helper reads from that field. Each test must therefore open or edit a form
 * first. A submit goes through a confirmation dialog before the server's answer dialog is
 * captured.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The new / edit schedule dialog and its submit ("1001j"). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDialogTest extends ScheduleScreen {
    /**
     * Passed with "1001j" to sent, whose result is read as the submitted parameter map.
     */
    private static final String HASH = "hk-7f3a91";
    /**
     * Set only by findForm; it keeps its previous value when no shown dialog has btn_perbarui.
     */
    private AlertDialog form;

    private Intent newSchedule(String id, String tujuan) {
        return new Intent().putExtra("id", id).putExtra("tujuan", tujuan).putExtra("namaproduk", "Simpati 25.000")
                .putExtra("namaprovider", "Telkomsel").putExtra("descnotujuan", "Nomor Tujuan:");
    }

    /** The newest schedule form shown (the list's progress dialog may have come after it). */
    private void findForm() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs are walked in the order shown, so a later form replaces an earlier one and
            // dialogs without the button leave the field untouched.
            form = d.findViewById(R.id.btn_perbarui) != null ? (AlertDialog) d : form;
        }
    }

    private void openForm(Intent intent) {
        open(intent);
        findForm();
    }

    private void edit(String id) {
        choose(popup(id), R.id.menu_edit);
        findForm();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return form.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(int year, int month, int day) {
        form.findViewById(R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as the et_date check "13 Mar 2097" after passing 2 shows.
        picker.updateDate(year, month, day);
        click(picker, DatePickerDialog.BUTTON_POSITIVE);
    }

    /** Picks a spinner entry once the form is laid out, as a tap on the shown spinner does. */
    private void select(int spinnerId, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ((Spinner) form.findViewById(spinnerId)).setSelection(position);
    }

    private int selected(int spinnerId) {
        return ((Spinner) form.findViewById(spinnerId)).getSelectedItemPosition();
    }

    private View tab(int pos) {
        // Tabs are the RecyclerView's children in order; by the layout each one shows, 0 is day of
        // month, 1 is daily and 2 is weekly.
        return ((RecyclerView) form.findViewById(R.id.tabLayout)).getChildAt(pos);
    }

    private AlertDialog submit() {
        form.findViewById(R.id.btn_perbarui).performClick();
        // The first click shows a confirmation; reply presses its positive button and returns the
        // server's answer dialog.
        return reply(() -> click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void newSingleScheduleFromTheExtrasIsStoredByTheServer() throws Exception {
        // Product id and destination come from the extras, which opens a blank form titled for a
        // new schedule.
        openForm(newSchedule("S25", "081200001111"));
        assertEquals(activity.getString(R.string.title_new_schedule), text(R.id.txt_title));
        assertEquals("081200001111", text(R.id.txt_nomor_tujuan));
        assertEquals("Telkomsel", text(R.id.txt_provider));
        assertTrue(shown(R.id.layout_single));
        assertFalse(shown(R.id.layout_repeat));
        assertFalse(shown(R.id.row_qty));
        pickDate(2097, 2, 13);
        assertEquals("13 Mar 2097", text(R.id.et_date));
        form.findViewById(R.id.et_time1).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 09:05 joined with the picked date becomes the stored tanggal "2097-03-13 09:05:00".
        time.updateTime(9, 5);
        click(time, TimePickerDialog.BUTTON_POSITIVE);

        AlertDialog done = submit();
        assertEquals("Jadwal berhasil dibuat", message(done));
        // j101 is "B" for a new schedule here and "E" for an edit in the edit test.
        assertEquals("B", sent("1001j", HASH).get("j101"));
        JSONObject s = stored("tujuan", "081200001111");
        assertEquals("S25", s.getString("kodeproduk"));
        assertEquals("1", s.getString("jenis"));
        assertEquals("2097-03-13 09:05:00", s.getString("tanggal"));
        click(done, AlertDialog.BUTTON_POSITIVE);
        assertFalse(form.isShowing());
        // After OK the form closes and the reload raises the header from 23 to 24.
        await(() -> header().equals("24 jadwal"));
    }

    @Test
    public void repeatingModeTabsAndSpinnersChooseWhatIsSent() throws Exception {
        openForm(newSchedule("S25", "081200002222"));
        // Switching to repeating mode starts on the daily tab, which is highlighted white and
        // labelled label_hari.
        form.<RadioButton>findViewById(R.id.rb_jadwal_mode_multi).performClick();
        assertTrue(shown(R.id.layout_repeat));
        assertFalse(shown(R.id.layout_single));
        assertTrue(shown(R.id.layout_freq_daily));
        assertEquals(Color.WHITE, ((TextView) tab(1).findViewById(R.id.txt_tab)).getCurrentTextColor());
        assertEquals(activity.getString(R.string.label_hari), ((TextView) tab(1).findViewById(R.id.txt_tab)).getText().toString());

        tab(0).performClick();
        assertTrue(shown(R.id.layout_freq_date));
        assertFalse(shown(R.id.layout_freq_daily));
        // Day-of-month position 14 is later sent as 3111 = 15, one higher than the position.
        select(R.id.spin_date, 14);
        tab(2).performClick();
        assertTrue(shown(R.id.layout_freq_weekly));
        assertFalse(shown(R.id.layout_freq_date));
        assertEquals(Color.WHITE, ((TextView) tab(2).findViewById(R.id.txt_tab)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) tab(1).findViewById(R.id.txt_tab)).getCurrentTextColor());
        // Weekday position 2 is sent and stored as hari "3", again one higher than the position.
        select(R.id.spin_day, 2);

        submit();
        Map<String, String> sent = sent("1001j", HASH);
        // The weekly tab is the one shown at submit and is stored as frekuensi "3", while the
        // daily tab gives "2" in a later test; the day-of-month choice is still sent as 3111.
        assertEquals("2", sent.get("3010"));
        assertEquals("3", sent.get("3101"));
        assertEquals("3", sent.get("3001"));
        assertEquals("15", sent.get("3111"));
        JSONObject s = stored("tujuan", "081200002222");
        assertEquals("3", s.getString("frekuensi"));
        assertEquals("3", s.getString("hari"));
    }

    @Test
    public void editOpensFilledFromTheRowAndSendsTheChange() throws Exception {
        open(new Intent());
        // Row 118 is a weekly schedule with quantity and end user set, so the edit form opens in
        // repeating mode filled from it.
        edit("118");
        assertEquals(activity.getString(R.string.title_edit_schedule), text(R.id.txt_title));
        assertEquals("081311110117", text(R.id.txt_nomor_tujuan));
        assertEquals("2", text(R.id.txt_qty));
        assertEquals("081399991117", text(R.id.txt_enduser));
        assertTrue(form.<RadioButton>findViewById(R.id.rb_jadwal_mode_multi).isChecked());
        assertTrue(shown(R.id.layout_freq_weekly));
        // Position 3 reflects the row's stored weekday; after position 0 is chosen, hari "1" is
        // stored, so the position plus one is sent.
        assertEquals(3, selected(R.id.spin_day));
        assertEquals("14:50", text(R.id.et_time4));
        assertEquals("18 Aug 2025", text(R.id.et_date));

        select(R.id.spin_day, 0);
        submit();
        Map<String, String> sent = sent("1001j", HASH);
        assertEquals("E", sent.get("j101"));
        // k001 carries the id of the schedule being edited.
        assertEquals("118", sent.get("k001"));
        assertEquals("1", stored("id", "118").getString("hari"));
        // The server still holds 23 schedules, so the edit changed the existing record instead of
        // adding one.
        assertEquals(23, server.schedules("RS1001").size());
    }

    @Test
    public void backInRepeatingModeTheShownTabIsSent() throws Exception {
        open(new Intent());
        edit("118");
        // Toggling single and then multi resets the repeating view to the daily tab although the
        // row was weekly; submit sends the tab that is shown, giving frekuensi "2".
        form.<RadioButton>findViewById(R.id.rb_jadwal_mode_single).performClick();
        form.<RadioButton>findViewById(R.id.rb_jadwal_mode_multi).performClick();
        assertTrue(shown(R.id.layout_freq_daily));
        submit();
        assertEquals("2", stored("id", "118").getString("frekuensi"));
    }

    @Test
    public void aNoonTimeIsKeptThroughAnEdit() throws Exception {
        open(new Intent());
        // Row 105 has a noon hour; it is shown as 12:20 and stored back as 12:20:00 unchanged.
        edit("105");
        assertEquals("12:20", text(R.id.et_time1));
        submit();
        assertEquals("2025-10-05 12:20:00", stored("id", "105").getString("tanggal"));
    }

    @Test
    public void weekdayAndDayOfMonthDefaultToTheChosenDate() {
        openForm(newSchedule("S25", "081200003333"));
        // The date picked before cancelling carries into the next form opened: 31 March leaves
        // day-of-month at position 0 and the weekday on Sunday at position 6, while 13 March below
        // gives Wednesday and position 12.
        pickDate(2097, 2, 31);
        form.findViewById(R.id.btn_batal).performClick();
        edit("122");
        assertEquals(6, selected(R.id.spin_day));
        assertEquals(activity.getString(R.string.day_sun), ((Spinner) form.findViewById(R.id.spin_day)).getSelectedItem());
        assertEquals(0, selected(R.id.spin_date));

        pickDate(2097, 2, 13);
        form.findViewById(R.id.btn_batal).performClick();
        edit("122");
        assertEquals(activity.getString(R.string.day_wed), ((Spinner) form.findViewById(R.id.spin_day)).getSelectedItem());
        assertEquals(12, selected(R.id.spin_date));
    }

    @Test
    public void outputProductListFormChecksAndRejectedSubmits() throws Exception {
        String output = "{\"0101\":[{\"kode\":\"S10\",\"bnama\":\"Telkomsel\",\"nama\":\"Simpati 10.000\"},"
                + "{\"kode\":\"X10\",\"bnama\":\"XL Axiata\",\"nama\":\"XL 10.000\"},{\"kode\":\"\",\"bnama\":\"-\",\"nama\":\"-\"}]}";
        // The "output" extra holds a product list under "0101"; with id X10 the form takes its
        // name, provider and code from the matching entry.
        openForm(new Intent().putExtra("id", "X10").putExtra("output", output));
        assertEquals("XL 10.000", text(R.id.txt_namaproduk));
        assertEquals("XL Axiata", text(R.id.txt_provider));
        assertEquals("X10", text(R.id.txt_kodeproduk));
        // The server rejects this submit as incomplete, and the form stays open.
        AlertDialog rejected = submit();
        assertEquals(activity.getString(R.string.txt_error), title(rejected));
        assertEquals("Data jadwal belum lengkap", message(rejected));
        assertTrue(form.isShowing());
        // A minVersion of 12 makes the next submit answer with an update prompt; 11 restores
        // normal replies.
        server.minVersion = 12;
        assertEquals("Pembaruan tersedia", title(submit()));
        assertTrue(form.isShowing());
        server.minVersion = 11;

        // Without an id no product is chosen, so confirming fails the form's own check with a
        // toast, and the unchanged request count shows nothing was posted.
        openForm(new Intent().putExtra("output", output));
        int posted = server.requests.size();
        form.findViewById(R.id.btn_perbarui).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.warn_invalid_form), ShadowToast.getTextOfLatestToast());
        assertEquals(posted, server.requests.size());
    }
}
