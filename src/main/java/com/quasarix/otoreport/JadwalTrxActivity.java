/*
 * Shows a paged list of scheduled transactions and lets the user create, edit, activate,
 * deactivate and delete schedules; it also hosts a bottom sheet of product tiles. A session
 * LiveData triggers the first page load. Each request shows a loading dialog that cannot be
 * cancelled, runs a Callable through ApiClient, and hands the JSON reply to a handler that stores
 * the user's balance fields and then redraws the list or shows an alert. The schedule form writes
 * the user's choices into shared fields such as scheduleMode, frequencyValue, dateText and
 * timeText, which PaymentRequestTask reads when the form is submitted. ScheduleRequestTask stores
 * the current filters in filter1 to filter3, so the show-more row can fetch the next page with the
 * same filter.
 */
package com.quasarix.otoreport;

import app.dashboard.MenuRouter;
import dashboard.SessionViewModel;
import dashboard.ScheduleAdapter;
import dashboard.ScheduleCallback;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.Crypto;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.MemberInfo;
import com.quasarix.otoreport.library.ReportApi;
import com.quasarix.otoreport.library.ApiRequest;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zendesk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ScheduleCallback so that onPageLoaded can deliver pages through the callback field.
 * Implements OnItemSelectedListener so that the weekday and day-of-month spinners in the schedule
 * form report their selection to onItemSelected.
 */
public class JadwalTrxActivity extends AppCompatActivity implements ScheduleCallback,
        AdapterView.OnItemSelectedListener {

    /**
     * Holds the reply of the most recent PaymentRequestTask or ReportRequestTask; both tasks write
     * it just before returning. Because the field is static, every instance of this activity
     * shares it.
     */
    static JSONObject lastResponse;

    GlobalVariables globals;
    /**
     * Filter strings of the last page request, which ScheduleRequestTask copies from list indexes
     * 1 to 3. filter1 carries a destination search as "tujuan=<query>". Every call made in this
     * class passes empty strings for the other two.
     */
    String filter1;
    String filter2;
    String filter3;
    private SessionViewModel viewModel;
    MenuRouter menuRouter;
    /**
     * Holds the MenuItem2 entries built in onCreate, one per product tile. applySession walks them
     * to show or hide each tile by its code.
     */
    private ArrayList menuItems;

    /**
     * Rows of the list, stored as HashMaps under the keys filled in onScheduleLoaded, plus a
     * trailing show-more row whose iddata is "showmore". ScheduleAdapter is built over this same
     * list object, so whenever the list is replaced a new adapter must be built with it.
     */
    ArrayList scheduleItems;

    ListView scheduleList;
    /**
     * Row count reported under "0110" in the last page reply. It serves as the offset of the next
     * page. It also decides whether a reply starts a new list (20 or fewer) or is appended to the
     * current one.
     */
    int totalCount = 0;
    private AlertDialog editDialog;
    /**
     * Value of totalCount at the last show-more tap. onScheduleItemClick removes the tapped
     * placeholder only when totalCount has changed since then. A fresh first page resets it to 0.
     */
    int lastCount = 0;
    ScheduleAdapter scheduleAdapter;
    /**
     * Array "0101" of the launching intent's "output" extra. onCreate reads it only to find the
     * product whose "kode" matches trxId.
     */
    private JSONArray scheduleArray;

    setting appSettings;
    /**
     * Holds the seven weekday labels, Monday first, and backs spin_day. Spinner position p is
     * stored as weekdayValue p + 1, so Monday is "1" and Sunday is "7".
     */
    ArrayAdapter frequencyAdapter;
    /**
     * Backs spin_date with the 28 padded day numbers. Spinner position p is stored as
     * dayOfMonthValue p + 1.
     */
    ArrayAdapter dayAdapter;
    /**
     * dateFormat produces "d MMM yyyy" for display and for the request. All three formats use
     * Locale.US, so month abbreviations stay in English whatever the device language is.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    /**
     * Parses a stored schedule time written as "yyyy-MM-dd HH:mm:ss". populateEditDialog turns it
     * into the display formats above.
     */
    SimpleDateFormat dateTimeFormat;

    String filterText = "";
    /**
     * Read once in onCreate from the preference "pesanalertaktif", which defaults to true. When it
     * is false, the update receiver shows no alert at all.
     */
    boolean alertEnabled;
    /**
     * Guards the first data load in applySession. Later session emissions from the LiveData then
     * neither reload the list nor repeat a search.
     */
    boolean searchHandled = false;
    /**
     * Rebuilt each time the schedule form opens, so that it writes into that form's date field and
     * not into an earlier one.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Registered in onResume; unregistered and set to null in onPause or onStop. The null check in
     * both methods keeps the second of them from unregistering it again.
     */
    private BroadcastReceiver updateReceiver;

    /**
     * Set to "main" when the launching intent carries back="main". onBackPressed then returns to
     * MainActivity with a refresh signal instead of finishing normally.
     */
    String origin = "";
    /**
     * applySession replaces it with each MemberInfo the view model emits. All three request tasks
     * read the member id from it when they run, and two of them also read the secret key and hash
     * key.
     */
    MemberInfo session = new MemberInfo();

    /**
     * Adapter of the frequency tabs in the form that is currently open; populateEditDialog
     * recreates it for every form.
     */
    private TabAdapter tabAdapter;
    /**
     * Drives the product-tile sheet. Its callback in onCreate keeps sheetExpanded in step with the
     * sheet's state.
     */
    private BottomSheetBehavior bottomSheet;

    /**
     * Closes the loading dialog, then shows the server's title and message. OK opens MainActivity
     * with extra logout=true. handleActionResponse calls it for result code "04".
     */
    private void showLogoutAndGoMain(AlertDialog dialog, String title, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.label_ok, (alert, which) -> {
            alert.cancel();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("logout", true);
            startActivity(i);
        }).show();
    }

    /**
     * The OK button hands the action code to onActionConfirmed, which decides whether the edit
     * dialog closes.
     */
    private void showSuccessAlert(AlertDialog dialog, String title, String message, String actionCode) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", (alert, which) -> {
            onActionConfirmed(actionCode, alert, which);
        }).show();
    }

    /**
     * Closes the loading dialog and shows message under the error title. OK only closes the alert
     * and leaves the list as it was.
     */
    private void showErrorAlert(AlertDialog dialog, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.txt_error).setMessage(message).setPositiveButton("OK", (alert, which) -> {
            alert.cancel();
        }).show();
    }

    /**
     * Handles the reply to an "A", "N" or "D" row action, and actionCode is that code. Success needs
     * "0001" and a non-null "saldo", and the user table is updated before "00" or "01" is acted
     * on. The other branches follow the same key rules as handleResponse.
     */
    private void handleActionResponse(AlertDialog dialog, String actionCode, JSONObject jSONObject) {
        try {
            Crypto crypto = new Crypto();
            // A reply counts as a success only when both "0001" and "saldo" are present and
            // non-null. Decrypted reply fields become alert text.
            if (jSONObject != null && !jSONObject.isNull("0001")
                    && !jSONObject.isNull("saldo")) {
                String vcode = jSONObject.getString("0001");
                // The user row is written before the result code is checked, so the balance fields
                // are saved for "00" and "01" alike. buildUserUpdate throws when any of its six
                // keys is missing; that case ends in the outer catch without an alert.
                viewModel.updateTable("user", buildUserUpdate(jSONObject), "1");
                if (vcode.equals("00")) {
                    try {
                        // The title comes from "1001" and the message from "0101".
                        // showSuccessAlert therefore receives strdesc first and strcode second.
                        String strcode = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                        String strdesc = new String(crypto.decrypt("" + jSONObject.getString("1001"), ""));
                        JadwalTrxActivity.this.runOnUiThread(() -> showSuccessAlert(dialog, strdesc, strcode, actionCode));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (vcode.equals("01")) {
                    try {
                        // When "0101" is missing, the generic err_e001 text is shown instead of a
                        // decrypted message.
                        String message = (jSONObject.isNull("0101")) ?
                                JadwalTrxActivity.this.getApplicationContext().getString(R.string.err_e001) :
                                new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                        JadwalTrxActivity.this.runOnUiThread(() -> showSimpleAlert(dialog, message));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (jSONObject == null || jSONObject.isNull("0101") || jSONObject.isNull("0102")
                    || jSONObject.isNull("0103")) {
                // A null reply also lands here, because every test in the condition short-circuits
                // on null. A missing code or message part gives a plain error alert.
                if (jSONObject == null || jSONObject.isNull("0001")
                        || jSONObject.isNull("0101") || jSONObject.isNull("0102")) {
                    String message = (jSONObject == null || jSONObject.isNull("0101")) ?
                            JadwalTrxActivity.this.getApplicationContext().getString(R.string.err_e001) :
                            new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                    JadwalTrxActivity.this.runOnUiThread(() -> showErrorAlert(dialog, message));
                } else if (jSONObject.getString("0001").equals("04")) {
                    String strcode = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                    String strdesc = new String(crypto.decrypt("" + jSONObject.getString("0102"), ""));
                    JadwalTrxActivity.this.runOnUiThread(() -> showLogoutAndGoMain(dialog, strcode, strdesc));
                }
            } else {
                // All three of "0101", "0102" and "0103" are present. They are decrypted into the
                // title, message and button label of the store notice.
                String title = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                String message = new String(crypto.decrypt("" + jSONObject.getString("0102"), ""));
                String button = new String(crypto.decrypt("" + jSONObject.getString("0103"), ""));
                JadwalTrxActivity.this.runOnUiThread(() -> showPlayStoreNotice(dialog, title, message, button));
            }
        } catch (Exception e) {
            // Decryption and JSON errors are only logged here.
            e.printStackTrace();
        }
    }

    /**
     * Builds the SET clause for the user table from six reply keys. DatabaseUtils.sqlEscapeString
     * quotes each value and doubles any inner single quote, so a'b becomes 'a''b'. getString
     * throws JSONException when a key is absent, so a success reply must carry all six keys for
     * the update to run.
     */
    private static String buildUserUpdate(JSONObject jSONObject) throws JSONException {
        return "level=" + DatabaseUtils.sqlEscapeString(jSONObject.getString("level"))
                + ", saldo=" + DatabaseUtils.sqlEscapeString(jSONObject.getString("saldo"))
                + ", komisi=" + DatabaseUtils.sqlEscapeString(jSONObject.getString("komisi"))
                + ", poin=" + DatabaseUtils.sqlEscapeString(jSONObject.getString("poin"))
                + ", nama=" + DatabaseUtils.sqlEscapeString(jSONObject.getString("nama"))
                + ", flashnews=" + DatabaseUtils.sqlEscapeString(jSONObject.getString("flashnews"));
    }

    /**
     * Posts TRUE on MainActivity.refreshSignal and then opens MainActivity, just as the back key
     * does when origin is "main".
     */
    private void goToMain(View view) {
        MainActivity.refreshSignal.postValue(Boolean.TRUE);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Body of the LiveData observer. An empty member id is ignored, so tiles and list wait until a
     * member with an id arrives. Each time a member arrives, tiles whose code appears in the
     * member's menu filter are hidden and all other tiles are shown again, so a changed filter
     * takes full effect.
     */
    private void applySession(Intent intent, MemberInfo memberInfo) {
        session = memberInfo;
        if (!memberInfo.getMemberId().isEmpty()) {
            filterId = memberInfo.getMenuFilter();
            // hide the menu entries whose code is in the member's filter list
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem2 menuItem = (MenuItem2) menuItems.get(i);
                boolean found = ReportApi.isInList(menuItem.getCode(), "|" + filterId + "|");
                View view = menuItem.getView();
                if (found) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
            // Only the first qualifying emission loads data. A search intent runs
            // searchDestination with its query; any other intent loads the unfiltered first page.
            if (!searchHandled) {
                searchHandled = true;
                if (android.content.Intent.ACTION_SEARCH.equals(intent.getAction())) {
                    String query = intent.getStringExtra(SearchManager.QUERY);
                    searchDestination(query);
                } else {
                    loadSchedulePage("0", "", "", "");
                }
            }
        }
    }

    /**
     * Tile handlers: each one passes to menuRouter.openMenuItem the fixed code that onCreate also
     * stores in that tile's MenuItem2. That stored code is what applySession matches against the
     * member's filter.
     */
    private void openProduct248358(View view) {
        menuRouter.openMenuItem("248358");
    }

    private void openProduct248357(View view) {
        menuRouter.openMenuItem("248357");
    }

    private void openProduct248333(View view) {
        menuRouter.openMenuItem("248333");
    }

    private void openProduct248323(View view) {
        menuRouter.openMenuItem("248323");
    }

    private void openProduct248325(View view) {
        menuRouter.openMenuItem("248325");
    }

    private void openProduct248330(View view) {
        menuRouter.openMenuItem("248330");
    }

    private void openProduct248362(View view) {
        menuRouter.openMenuItem("248362");
    }

    private void openProduct248350(View view) {
        menuRouter.openMenuItem("248350");
    }

    private void openProduct248352(View view) {
        menuRouter.openMenuItem("248352");
    }

    private void openProduct248353(View view) {
        menuRouter.openMenuItem("248353");
    }

    private void openProduct248347(View view) {
        menuRouter.openMenuItem("248347");
    }

    private void openProduct248354(View view) {
        menuRouter.openMenuItem("248354");
    }

    private void openProduct248329(View view) {
        menuRouter.openMenuItem("248329");
    }

    private void openProduct248328(View view) {
        menuRouter.openMenuItem("248328");
    }

    private void openProduct248327(View view) {
        menuRouter.openMenuItem("248327");
    }

    private void openProduct248326(View view) {
        menuRouter.openMenuItem("248326");
    }

    private void openProduct248332(View view) {
        menuRouter.openMenuItem("248332");
    }

    private void openProduct248336(View view) {
        menuRouter.openMenuItem("248336");
    }

    private void openProduct248337(View view) {
        menuRouter.openMenuItem("248337");
    }

    private void openProduct248334(View view) {
        menuRouter.openMenuItem("248334");
    }

    private void openProduct261522(View view) {
        menuRouter.openMenuItem("261522");
    }

    private void openProduct248360(View view) {
        menuRouter.openMenuItem("248360");
    }

    private void openProduct261525(View view) {
        menuRouter.openMenuItem("261525");
    }

    private void openProduct290308(View view) {
        menuRouter.openMenuItem("290308");
    }

    private void openProduct248361(View view) {
        menuRouter.openMenuItem("248361");
    }

    private void openProduct290313(View view) {
        menuRouter.openMenuItem("290313");
    }

    private void openProduct248348(View view) {
        menuRouter.openMenuItem("248348");
    }

    private void openProduct248324(View view) {
        menuRouter.openMenuItem("248324");
    }

    private void openProduct248351(View view) {
        menuRouter.openMenuItem("248351");
    }

    private void openProduct248349(View view) {
        menuRouter.openMenuItem("248349");
    }

    private void openProduct248359(View view) {
        menuRouter.openMenuItem("248359");
    }

    private void openProduct248356(View view) {
        menuRouter.openMenuItem("248356");
    }

    /**
     * Handles a page reply from ScheduleRequestTask. A success needs non-null "0001" and "saldo";
     * the user row is then updated and the page goes to onPageLoaded on the UI thread. A failure
     * follows the same ladder as handleActionResponse, except that a missing code or message leads
     * to showUnknownError, which sends the user back to MainActivity.
     */
    private void handleResponse(AlertDialog dialog, JSONObject jSONObject) {
        Crypto crypto = new Crypto();
        try {
            if (jSONObject == null || jSONObject.isNull("0001") || jSONObject.isNull("saldo")) {
                // A reply that carries all of "0101", "0102" and "0103" is shown as a store
                // notice. This test comes before the code-based branches.
                if (jSONObject == null || jSONObject.isNull("0101") || jSONObject.isNull("0102") || jSONObject.isNull("0103")) {
                    if (jSONObject == null || jSONObject.isNull("0001") || jSONObject.isNull("0101") || jSONObject.isNull("0102")) {
                        JadwalTrxActivity.this.runOnUiThread(() -> showUnknownError(dialog));
                    } else if (jSONObject.getString("0001").equals("04")) {
                        String strcode = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                        String strdesc = new String(crypto.decrypt("" + jSONObject.getString("0102"), ""));
                        JadwalTrxActivity.this.runOnUiThread(() -> showLogoutErrorAlert(dialog, strcode, strdesc));
                    }
                } else {
                    String title = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                    String message = new String(crypto.decrypt("" + jSONObject.getString("0102"), ""));
                    String button = new String(crypto.decrypt("" + jSONObject.getString("0103"), ""));
                    JadwalTrxActivity.this.runOnUiThread(() -> showOpenStoreAlert(dialog, title, message, button));
                }
            } else {
                // The JSON object that is saved here is the same one passed on, so
                // onScheduleLoaded reads the rows from the reply that also supplied the balance.
                viewModel.updateTable("user", buildUserUpdate(jSONObject), "1");
                JadwalTrxActivity.this.runOnUiThread(() -> onPageLoaded(dialog, jSONObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Generic warning err_e001. Closing it posts the refresh signal and returns to MainActivity,
     * because no page can be drawn from the reply.
     */
    private void showUnknownError(AlertDialog dialog) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.txt_warning).setMessage(R.string.err_e001).setPositiveButton(R.string.label_close, (alert, which) -> {
            alert.cancel();
            MainActivity.refreshSignal.postValue(Boolean.TRUE);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }).show();
    }

    /**
     * Logout alert for result code "04" of a page reply. OK opens MainActivity with extra
     * logout=true.
     */
    private void showLogoutErrorAlert(AlertDialog dialog, String title, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.label_ok, (alert, which) -> {
            alert.cancel();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("logout", true);
            startActivity(i);
        }).show();
    }

    /**
     * The button first tries the store app through a market: URI for this package. If no app
     * handles that URI, ActivityNotFoundException leads to the web address of the same listing.
     */
    private void showOpenStoreAlert(AlertDialog dialog, String title, String message, String button) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(button, (alert, which) -> {
            alert.cancel();
            String pkgname = getPackageName();
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkgname)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + pkgname)));
            }
        }).show();
    }

    /**
     * Parsed "output" extra of the launching intent; it is kept only for onCreate's product
     * lookup.
     */
    private JSONObject outputJson = null;

    /**
     * Touch listener of overlayView. It collapses an expanded sheet and hides the soft keyboard.
     * Returning false leaves the event unconsumed, so the views below still receive the touch.
     */
    private boolean onSheetTouch(View view, MotionEvent event) {
        if (sheetExpanded) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        return false;
    }

    /**
     * Close action of the sheet. The state callback in onCreate then clears sheetExpanded and
     * makes the sheet draggable again.
     */
    private void collapseSheet(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Opens the schedule form and primes the shared fields that PaymentRequestTask sends. An empty
     * type means a new schedule: modeCode "B", one-time mode "1" and an empty scheduleId, which
     * also clears an id left by an earlier row action. Any other type means an edit: modeCode "E",
     * with the mode and id taken from the row. frequency, dateTime, dayOfMonth and weekday may be
     * empty; defaults are then derived from calendar.
     */
    private void populateEditDialog(final String id, String productCode, String provider, String product, String target,
            String qty, String endUserNo, String targetDesc, String qtyTitle, String endUserTitle, String type,
            String frequency, String dateTime, String dayOfMonth, String weekday) {
        this.trxId = productCode;
        this.destination = target;
        this.quantity = qty;
        this.endUser = endUserNo;
        this.descNoDestination = targetDesc;
        this.titleQty = qtyTitle;
        this.titleNoEndUser = endUserTitle;
        if (type.equals("")) {
            this.modeCode = "B";
            this.scheduleMode = "1";
            this.scheduleId = "";
        } else {
            this.modeCode = "E";
            this.scheduleMode = type;
            this.scheduleId = id;
        }
        // A new dialog is built on every call, so editDialog always points to the latest form.
        // dismissScheduleDialog, showRetryAlert and onActionConfirmed all close it through this
        // field.
        this.editDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_schedule, null);
        TextView providerView = dialogView.findViewById(R.id.txt_provider);
        TextView productCodeView = dialogView.findViewById(R.id.txt_kodeproduk);
        TextView productNameView = dialogView.findViewById(R.id.txt_namaproduk);
        TextView titleView = dialogView.findViewById(R.id.txt_title);
        TextView targetDescView = dialogView.findViewById(R.id.lbl_tujuan);
        TextView targetView = dialogView.findViewById(R.id.txt_nomor_tujuan);
        TextView qtyTitleView = dialogView.findViewById(R.id.lbl_qty);
        TextView qtyView = dialogView.findViewById(R.id.txt_qty);
        TextView endUserTitleView = dialogView.findViewById(R.id.lbl_enduser);
        TextView endUserView = dialogView.findViewById(R.id.txt_enduser);
        LinearLayout qtyLayout = dialogView.findViewById(R.id.row_qty);
        LinearLayout endUserLayout = dialogView.findViewById(R.id.row_enduser);
        targetDescView.setText(this.descNoDestination);
        targetView.setText(this.destination);
        // The quantity row appears only for a value other than "" and "0". A qty of "0" hides the
        // row even when a title is set. The end-user row needs only a non-empty value.
        if (!this.quantity.equals("") && !this.quantity.equals("0")) {
            qtyLayout.setVisibility(View.VISIBLE);
            qtyTitleView.setText(this.titleQty);
            qtyView.setText(this.quantity);
        } else {
            qtyLayout.setVisibility(View.GONE);
        }
        if (!this.endUser.equals("")) {
            endUserLayout.setVisibility(View.VISIBLE);
            endUserTitleView.setText(this.titleNoEndUser);
            endUserView.setText(this.endUser);
        } else {
            endUserLayout.setVisibility(View.GONE);
        }
        providerView.setText(provider);
        productCodeView.setText(this.trxId);
        productNameView.setText(product);
        LinearLayout singleLayout = dialogView.findViewById(R.id.layout_single);
        LinearLayout repeatLayout = dialogView.findViewById(R.id.layout_repeat);
        LinearLayout jmlDayLayout = dialogView.findViewById(R.id.layout_freq_date);
        LinearLayout jmlDateLayout = dialogView.findViewById(R.id.layout_freq_daily);
        LinearLayout weeklyLayout = dialogView.findViewById(R.id.layout_freq_weekly);
        RecyclerView tabLayout = dialogView.findViewById(R.id.tabLayout);
        // Tab clicks go to onTabSelected together with this form's three frequency layouts. Each
        // form's listener therefore changes only its own views.
        tabAdapter = new TabAdapter(frequencyLabels, (pos, label, itemView) -> onTabSelected(jmlDayLayout, jmlDateLayout, weeklyLayout, pos, label, itemView));
        String weekdayText = weekday;
        // Default weekday: DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting 2 gives
        // Monday 0 through Saturday 5 and Sunday -1, which is mapped to 6; adding 1 yields "1" for
        // Monday through "7" for Sunday. Example: a Sunday gives 1 - 2 = -1, then 6, then "7",
        // which selects day_sun.
        if (weekday.equals("")) {
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            weekdayText = String.valueOf((day == -1 ? 6 : day) + 1);
        }
        this.weekdayValue = weekdayText;
        Spinner daySpinner = dialogView.findViewById(R.id.spin_day);
        Spinner dateSpinner = dialogView.findViewById(R.id.spin_date);
        daySpinner.setAdapter(this.frequencyAdapter);
        // The spinner index is the weekday minus 1. A stored "hari" that is not a number makes
        // parseInt throw here, before the form is shown.
        daySpinner.setSelection(Integer.parseInt(this.weekdayValue) - 1);
        daySpinner.setOnItemSelectedListener(this);
        String dayOfMonthText = dayOfMonth;
        // Default day of month: days 29 to 31 fall back to 1 because the spinner lists only 28
        // days. Example: the 30th gives 29, which is above 27, so 0 + 1 = "1"; the 15th gives 14 +
        // 1 = "15".
        if (dayOfMonth.equals("")) {
            int date = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            dayOfMonthText = String.valueOf((date > 27 ? 0 : date) + 1);
        }
        this.dayOfMonthValue = dayOfMonthText;
        dateSpinner.setAdapter(this.dayAdapter);
        // The same parse applies to the stored "tgl" value. It must be a number for the form to
        // open.
        dateSpinner.setSelection(Integer.parseInt(this.dayOfMonthValue) - 1);
        dateSpinner.setOnItemSelectedListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // 0 is LinearLayoutManager.HORIZONTAL, which lays the three frequency tabs out in one row.
        layoutManager.setOrientation(0);
        tabLayout.setLayoutManager(layoutManager);
        tabLayout.setItemAnimator(new DefaultItemAnimator());
        tabLayout.setAdapter(tabAdapter);
        RadioGroup modeGroup = dialogView.findViewById(R.id.jadwal_mode);
        final RadioButton singleRadio = dialogView.findViewById(R.id.rb_jadwal_mode_single);
        final RadioButton multipleRadio = dialogView.findViewById(R.id.rb_jadwal_mode_multi);
        // One-time mode shows the single date block and hides every frequency layout. 100 lies
        // past the three tab positions 0 to 2, so it matches no tab.
        if (this.scheduleMode.equals("1")) {
            singleRadio.setChecked(true);
            multipleRadio.setChecked(false);
            singleLayout.setVisibility(View.VISIBLE);
            repeatLayout.setVisibility(View.GONE);
            tabAdapter.setSelectedPosition(100);
            tabAdapter.notifyDataSetChanged();
            jmlDayLayout.setVisibility(View.GONE);
            jmlDateLayout.setVisibility(View.GONE);
            weeklyLayout.setVisibility(View.GONE);
        } else {
            multipleRadio.setChecked(true);
            singleRadio.setChecked(false);
            singleLayout.setVisibility(View.GONE);
            repeatLayout.setVisibility(View.VISIBLE);
            // Repeating mode without a stored frequency starts on "2", which is tab position 1
            // with its layout. A stored frequency of "1" to "3" selects tab frequency - 1 and the
            // matching layout.
            if (frequency.equals("")) {
                this.frequencyValue = "2";
                tabAdapter.setSelectedPosition(1);
                jmlDayLayout.setVisibility(View.GONE);
                jmlDateLayout.setVisibility(View.VISIBLE);
                weeklyLayout.setVisibility(View.GONE);
            } else {
                this.frequencyValue = frequency;
                tabAdapter.setSelectedPosition(Integer.parseInt(frequency) - 1);
                if (frequency.equals("1")) {
                    jmlDayLayout.setVisibility(View.VISIBLE);
                    jmlDateLayout.setVisibility(View.GONE);
                    weeklyLayout.setVisibility(View.GONE);
                }
                if (frequency.equals("2")) {
                    jmlDayLayout.setVisibility(View.GONE);
                    jmlDateLayout.setVisibility(View.VISIBLE);
                    weeklyLayout.setVisibility(View.GONE);
                }
                if (frequency.equals("3")) {
                    jmlDayLayout.setVisibility(View.GONE);
                    jmlDateLayout.setVisibility(View.GONE);
                    weeklyLayout.setVisibility(View.VISIBLE);
                }
            }
            tabAdapter.notifyDataSetChanged();
        }
        RadioGroup.OnCheckedChangeListener onChecked = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching modes updates scheduleMode and the visible sections, and repeating mode
                // starts again on "2", the second tab. The date and time already chosen are kept.
                if (checkedId == R.id.rb_jadwal_mode_single) {
                    scheduleMode = "1";
                    singleLayout.setVisibility(View.VISIBLE);
                    repeatLayout.setVisibility(View.GONE);
                    tabAdapter.setSelectedPosition(100);
                    tabAdapter.notifyDataSetChanged();
                    jmlDayLayout.setVisibility(View.GONE);
                    jmlDateLayout.setVisibility(View.GONE);
                } else {
                    scheduleMode = "2";
                    frequencyValue = "2";
                    singleLayout.setVisibility(View.GONE);
                    repeatLayout.setVisibility(View.VISIBLE);
                    tabAdapter.setSelectedPosition(1);
                    tabAdapter.notifyDataSetChanged();
                    jmlDayLayout.setVisibility(View.GONE);
                    jmlDateLayout.setVisibility(View.VISIBLE);
                }
                weeklyLayout.setVisibility(View.GONE);
            }
        };
        modeGroup.setOnCheckedChangeListener(onChecked);
        final EditText dateView = dialogView.findViewById(R.id.et_date);
        final EditText time = dialogView.findViewById(R.id.et_time1);
        final EditText time2 = dialogView.findViewById(R.id.et_time2);
        final EditText time3 = dialogView.findViewById(R.id.et_time3);
        final EditText time4 = dialogView.findViewById(R.id.et_time4);
        // No stored time: both fields default to the calendar's instant plus five minutes.
        // Example: a calendar at 14:57 gives time "15:02"; at 23:58 the date also moves to the
        // next day. calendar is not refreshed here, so the base is the instant it was created or
        // last set by onDateChosen.
        if (dateTime.equals("")) {
            SimpleDateFormat simpleDateFormat = this.dateFormat;
            long timeInMillis = calendar.getTimeInMillis();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            this.dateText = simpleDateFormat.format(Long.valueOf(timeInMillis + timeUnit.toMillis(5L)));
            this.timeText = this.timeFormat.format(Long.valueOf(calendar.getTimeInMillis() + timeUnit.toMillis(5L)));
        } else {
            Date parsed;
            // A stored value must match "yyyy-MM-dd HH:mm:ss". Anything else ends here in an
            // unchecked exception rather than an empty form.
            try {
                parsed = dateTimeFormat.parse(dateTime);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            // The stored value is turned into the same display formats as the defaults, so
            // dateText is always "d MMM yyyy" and timeText "HH:mm" when the form opens.
            this.dateText = this.dateFormat.format(parsed);
            this.timeText = this.timeFormat.format(parsed);
        }
        dateView.setText(this.dateText);
        // All four time fields start with the same text and share the single timeText field.
        // Whichever picker was used last decides the time that is sent.
        time.setText(this.timeText);
        time2.setText(this.timeText);
        time3.setText(this.timeText);
        time4.setText(this.timeText);
        // Date and time fields open pickers on click instead of taking typed input. Each picker
        // handler writes back into both its field and the shared text.
        this.dateSetListener = (view, year, month, day) -> onDateChosen(dateView, view, year, month, day);
        dateView.setOnClickListener(view -> showDatePicker(view));
        time.setOnClickListener(view -> showTimePickerFirst(time, view));
        time2.setOnClickListener(view -> showTimePickerSecond(time2, view));
        time3.setOnClickListener(view -> showTimePickerThird(time3, view));
        time4.setOnClickListener(view -> showTimePickerFourth(time4, view));
        Button batal = dialogView.findViewById(R.id.btn_batal);
        Button perbarui = dialogView.findViewById(R.id.btn_perbarui);
        int titleRes;
        // An empty id selects the "new schedule" title. Edits opened from a row pass the row's
        // iddata and get the edit title.
        if (id.equals("")) {
            titleRes = R.string.title_new_schedule;
        } else {
            titleRes = R.string.title_edit_schedule;
        }
        titleView.setText(titleRes);
        batal.setOnClickListener(view -> dismissScheduleDialog(view));
        // The schedule id goes along to the confirm handler. confirmSubmit then accepts an edit
        // even when trxId is empty.
        perbarui.setOnClickListener(view -> confirmSubmit(id, view));
        this.editDialog.setView(dialogView);
        this.editDialog.show();
    }

    /**
     * Closes the form without sending anything. The shared form fields keep the values they had,
     * but the next populateEditDialog overwrites them.
     */
    private void dismissScheduleDialog(View view) {
        editDialog.dismiss();
    }

    /**
     * Asks for confirmation, then checks the shared form fields before sending. Example: mode "1"
     * with a date and a time, on a new schedule whose trxId is set, passes and is submitted. Mode
     * "2" with frequencyValue "2" but an empty timeText fails; only warn_invalid_form is shown,
     * and the form stays open for correction.
     */
    private void confirmSubmit(String id, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_admwarn);
        builder.setMessage(R.string.msg_confirm);

        builder.setPositiveButton(R.string.label_yes, (alert, which) -> {
            if (!scheduleMode.equals("") && (!id.equals("") || !trxId.equals(""))
                    && ((scheduleMode.equals("1") && !dateText.equals("") && !timeText.equals(""))
                    || (scheduleMode.equals("2") && !frequencyValue.equals("") && !timeText.equals("")))) {
                submitTransaction();
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.warn_invalid_form), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.label_cancel, (alert, which) -> {
            alert.cancel();
        });
        builder.show();
    }


    /**
     * Maps a tab position to frequencyValue: 0 gives "1", 1 gives "2" and 2 gives "3". Positions 0
     * and 1 fall through to hide weeklyLayout at the end. Position 2 shows weeklyLayout and
     * returns early. Any other position only moves the highlight.
     */
    private void onTabSelected(LinearLayout jmlDayLayout, LinearLayout jmlDateLayout, LinearLayout weeklyLayout, int pos, String id, View separator) {
        this.tabAdapter.setSelectedPosition(pos);
        this.tabAdapter.notifyDataSetChanged();
        if (pos == 0) {
            this.frequencyValue = "1";
            jmlDayLayout.setVisibility(View.VISIBLE);
            jmlDateLayout.setVisibility(View.GONE);
        } else if (pos == 1) {
            this.frequencyValue = "2";
            jmlDayLayout.setVisibility(View.GONE);
            jmlDateLayout.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            this.frequencyValue = "3";
            jmlDayLayout.setVisibility(View.GONE);
            jmlDateLayout.setVisibility(View.GONE);
            weeklyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        weeklyLayout.setVisibility(View.GONE);
    }

    /**
     * Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The month is zero-based, as the
     * picker delivers it. The shared calendar keeps the pick, so reopening the picker starts on
     * it, and later form defaults are based on it too.
     */
    private void onDateChosen(EditText editText, DatePicker picker, int year, int month, int day) {
        this.calendar.set(1, year);
        this.calendar.set(2, month);
        this.calendar.set(5, day);
        this.dateText = new SimpleDateFormat("d MMM yyyy", Locale.US).format(Long.valueOf(this.calendar.getTimeInMillis()));
        editText.setText(this.dateText);
    }

    /**
     * The picker starts on the calendar's date. A minimum of one second before now keeps today
     * selectable while blocking earlier days.
     */
    private void showDatePicker(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this.dateSetListener, this.calendar.get(1), this.calendar.get(2), this.calendar.get(5));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Writes hour and minute without zero padding: 9 and 5 give "9:5". The show methods split on
     * ":" and parse each part as a number, so this form reads back correctly.
     */
    private void onTimeSetFirst(EditText editText, TimePicker picker, int hour, int minute) {
        this.timeText = hour + ":" + minute;
        editText.setText(this.timeText);
    }


    /**
     * Opens the picker at the time currently in the field. Text without ":" or with non-numeric
     * parts throws before the picker appears. The final false selects 12-hour display.
     */
    private void showTimePickerFirst(EditText editText, View view) {
        String[] times = editText.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        new TimePickerDialog(this, (picker, selectedHour, selectedMinute) -> onTimeSetFirst(editText, picker, selectedHour, selectedMinute), hour, minute, false).show();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Handler of the second time field. Like the first, it overwrites the shared timeText, so this
     * value is sent if it was set last.
     */
    private void onTimeSetSecond(EditText editText, TimePicker picker, int hour, int minute) {
        this.timeText = hour + ":" + minute;
        editText.setText(this.timeText);
    }

    /**
     * Same parsing and picker setup as the first time field, bound to the second field.
     */
    private void showTimePickerSecond(EditText editText, View view) {
        String[] times = editText.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        new TimePickerDialog(this, (picker, selectedHour, selectedMinute) -> onTimeSetSecond(editText, picker, selectedHour, selectedMinute), hour, minute, false).show();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }


    /**
     * Handler of the third time field. It writes the same shared timeText as the other three.
     */
    private void onTimeSetThird(EditText editText, TimePicker picker, int hour, int minute) {
        this.timeText = hour + ":" + minute;
        editText.setText(this.timeText);
    }

    /**
     * Same parsing and picker setup as the first time field, bound to the third field.
     */
    private void showTimePickerThird(EditText editText, View view) {
        String[] times = editText.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        new TimePickerDialog(this, (picker, selectedHour, selectedMinute) -> onTimeSetThird(editText, picker, selectedHour, selectedMinute), hour, minute, false).show();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Handler of the fourth time field. It also writes the shared timeText.
     */
    private void onTimeSetFourth(EditText editText, TimePicker picker, int hour, int minute) {
        this.timeText = hour + ":" + minute;
        editText.setText(this.timeText);
    }

    /**
     * Same parsing and picker setup as the first time field, bound to the fourth field.
     */
    private void showTimePickerFourth(EditText editText, View view) {
        String[] times = editText.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        new TimePickerDialog(this, (picker, selectedHour, selectedMinute) -> onTimeSetFourth(editText, picker, selectedHour, selectedMinute), hour, minute, false).show();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Shows a loading dialog that cannot be cancelled and runs ScheduleRequestTask with the offset
     * and filter list through ApiClient. The reply goes to handleResponse; each branch there that
     * shows something first dismisses this same dialog.
     */
    private void requestSchedule(ArrayList vList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.simple_loading);
        final AlertDialog progressDialog = builder.create();
        // runOnUiThread lets the show call work from whichever thread calls this method; on the UI
        // thread it runs at once.
        JadwalTrxActivity.this.runOnUiThread(progressDialog::show);
        new ApiClient().execute(new JadwalTrxActivity.ScheduleRequestTask(vList), res -> {
            this.handleResponse(progressDialog, (JSONObject) res);
        });
    }


    /**
     * Runs when OK of the action success alert is pressed. Only "D" also closes the schedule form,
     * if one was ever created. Every code reloads the unfiltered first page, which also drops an
     * active search filter.
     */
    private void onActionConfirmed(String actionCode, DialogInterface dialog, int which) {
        dialog.cancel();
        if (actionCode.equals("D")) {
            if (editDialog != null) {
                editDialog.dismiss();
            }
        }
        loadSchedulePage("0", "", "", "");
    }

    /**
     * Logout alert for result code "04" of a submit reply. OK opens MainActivity with extra
     * logout=true.
     */
    private void showLogoutAlertErr(AlertDialog dialog, String title, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.label_ok, (alert, which) -> {
            alert.cancel();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("logout", true);
            startActivity(i);
        }).show();
    }

    /**
     * Popup-menu handler for a list row. itemsList is the list the row came from when the menu
     * opened. Activate and deactivate send "A" and "N" with the row's iddata at once and also
     * store that id in scheduleId. Edit reopens the form from the row's stored values, and copy
     * puts "pesancp" on the clipboard. Every branch, including unknown ids, returns true.
     */
    private boolean onItemMenuClick(ArrayList itemsList, int position, MenuItem item) {
        String prodcode;
        HashMap<?, ?> map = (HashMap) itemsList.get(position);
        switch (item.getItemId()) {
            case R.id.menu_activate:
                sendScheduleAction("A", scheduleId = (String) map.get("iddata"));
                return true;
            case R.id.menu_copy:
                prodcode = (String) map.get("pesancp");
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("dikopi", prodcode));
                Toast.makeText(getApplicationContext(), prodcode + " " + getApplicationContext().getString(R.string.txt_copied), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.menu_edit:
                // The argument order must match populateEditDialog: row key "tgl" feeds dayOfMonth
                // and "hari" feeds weekday. A non-empty "jenis" turns the form into an edit of
                // iddata.
                populateEditDialog((String) map.get("iddata"), (String) map.get("kodeproduk"), (String) map.get("namaprovider"), (String) map.get("namaproduk"), (String) map.get("tujuan"), (String) map.get("qty"), (String) map.get("enduser"), (String) map.get("descnotujuan"), (String) map.get("textqty"), (String) map.get("textnoenduser"), (String) map.get("jenis"), (String) map.get("frekuensi"), (String) map.get("tanggal"), (String) map.get("tgl"), (String) map.get("hari"));
                return true;
            case R.id.menu_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.txt_admwarn);
                builder.setMessage(R.string.msg_confirm);
                // Deleting goes through a confirmation first. The "D" code is what later lets
                // onActionConfirmed close an open edit dialog.
                builder.setPositiveButton(R.string.label_yes, (dialog, which) -> {
                    deleteSchedule(map, dialog, which);
                });
                builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                    dialog.cancel();
                });
                builder.show();
                return true;
            case R.id.menu_deactivate:
                sendScheduleAction("N", scheduleId = (String) map.get("iddata"));
                return true;
            default:
                return true;
        }
    }

    /**
     * Runs only after the delete confirmation. It stores the row's id in scheduleId before sending
     * "D", just as activate and deactivate do.
     */
    private void deleteSchedule(HashMap<?, ?> map, DialogInterface dialog, int which) {
        scheduleId = (String) map.get("iddata");
        sendScheduleAction("D", scheduleId);
    }


    /**
     * Sends the form through PaymentRequestTask, which reads the shared form fields when it runs
     * rather than when the task is built. The reply goes to handleSubmitResponse together with
     * this loading dialog.
     */
    private void submitTransaction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.simple_loading);
        final AlertDialog progressDialog = builder.create();
        JadwalTrxActivity.this.runOnUiThread(progressDialog::show);
        new ApiClient().execute(new JadwalTrxActivity.PaymentRequestTask(), res -> {
            this.handleSubmitResponse(progressDialog, (JSONObject) res);
        });
    }

    /**
     * Handles the reply to a submitted schedule. The branches match handleActionResponse, except
     * that "00" closes the edit dialog and reloads the list.
     */
    private void handleSubmitResponse(AlertDialog dialog, JSONObject jSONObject) {
        try {
            Crypto crypto = new Crypto();
            if (jSONObject == null || jSONObject.isNull("0001")
                    || jSONObject.isNull("saldo")) {
                if (jSONObject == null || jSONObject.isNull("0101") || jSONObject.isNull("0102")
                        || jSONObject.isNull("0103")) {
                    if (jSONObject == null || jSONObject.isNull("0001")
                            || jSONObject.isNull("0101") || jSONObject.isNull("0102")) {
                        String message = (jSONObject == null || jSONObject.isNull("0101")) ?
                                JadwalTrxActivity.this.getApplicationContext().getString(R.string.err_e001) :
                                new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                        // When the code or a message part is missing, the decrypted "0101" text is
                        // shown if present, and err_e001 otherwise.
                        JadwalTrxActivity.this.runOnUiThread(() -> showInfoAlert(dialog, message));
                    } else if (jSONObject.getString("0001").equals("04")) {
                        String strcode = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                        String strdesc = new String(crypto.decrypt("" + jSONObject.getString("0102"), ""));

                        JadwalTrxActivity.this.runOnUiThread(() -> showLogoutAlertErr(dialog, strcode, strdesc));
                    }
                } else {
                    String title = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                    String message = new String(crypto.decrypt("" + jSONObject.getString("0102"), ""));
                    String button = new String(crypto.decrypt("" + jSONObject.getString("0103"), ""));

                    JadwalTrxActivity.this.runOnUiThread(() -> showPlayStoreAlert(dialog, title, message, button));
                }
            } else {
                String vcode = jSONObject.getString("0001");
                // The user row is written before either result is shown, so a "01" reply also
                // refreshes the stored balance.
                viewModel.updateTable("user", buildUserUpdate(jSONObject), "1");
                if (vcode.equals("00")) {
                    String strcode = new String(crypto.decrypt("" + jSONObject.getString("0101"), ""));
                    String strdesc = new String(crypto.decrypt("" + jSONObject.getString("1001"), ""));
                    // Title from "1001" and message from "0101". OK then closes the form and
                    // reloads the list.
                    JadwalTrxActivity.this.runOnUiThread(() -> showRetryAlert(dialog, strdesc, strcode));
                } else if (vcode.equals("01")) {
                    String message = (!jSONObject.isNull("0101")) ?
                            new String(crypto.decrypt("" + jSONObject.getString("0101"), "")) :
                            JadwalTrxActivity.this.getApplicationContext().getString(R.string.err_e001);

                    JadwalTrxActivity.this.runOnUiThread(() -> showMessageAlert(dialog, message));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends a row action. code goes to ReportRequestTask as itemId and is also kept for
     * handleActionResponse, so the success alert knows whether the action was a delete.
     */
    private void sendScheduleAction(String code, String scheduleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.simple_loading);
        final AlertDialog progressDialog = builder.create();
        JadwalTrxActivity.this.runOnUiThread(progressDialog::show);
        new ApiClient().execute(new JadwalTrxActivity.ReportRequestTask(code, scheduleId), res -> {
            this.handleActionResponse(progressDialog, code, (JSONObject) res);
        });
    }

    /**
     * Success alert for a submitted schedule. editDialog is set at this point because a submission
     * only starts from the form's button.
     */
    private void showRetryAlert(AlertDialog dialog, String title, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", (alert, which) -> {
            alert.cancel();
            this.editDialog.dismiss();
            loadSchedulePage("0", "", "", "");
        }).show();
    }

    /**
     * Error alert for result "01" of a submit reply. The form stays open, so the user can correct
     * it and send again.
     */
    private void showMessageAlert(AlertDialog dialog, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.txt_error).setMessage(message).setPositiveButton("OK", (alert, which) -> {
            alert.cancel();
        }).show();
    }

    /**
     * Error alert for a submit reply without a usable code. Like the "01" case, it leaves the form
     * open.
     */
    private void showInfoAlert(AlertDialog dialog, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.txt_error).setMessage(message).setPositiveButton("OK", (alert, which) -> {
            alert.cancel();
        }).show();
    }

    /**
     * Copies the text of the row's txt_tujuan view as displayed. Returning true consumes the long
     * press, so the click handler does not also open the popup menu.
     */
    private boolean onItemLongCopy(AdapterView parent, View view, int position, long id) {
        String prodcode = ((TextView) view.findViewById(R.id.txt_tujuan)).getText().toString();
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("dikopi", prodcode));
        Toast.makeText(getApplicationContext(), prodcode + " " + getApplicationContext().getString(R.string.txt_copied2), Toast.LENGTH_SHORT).show();

        return true;
    }

    /**
     * The filters come from the page that installed this listener, so show-more fetches the next
     * page with that page's filter.
     */
    private void onScheduleItemClick(String filter1, String filter2, String filter3, AdapterView scheduleList, View view, int position, long id) {
        ArrayList finalJsonObject = scheduleItems;
        String id2 = ((TextView) view.findViewById(R.id.txt_productid)).getText().toString();
        HashMap<?, ?> map = (HashMap) finalJsonObject.get(position);
        // Show-more row: requests offset totalCount and drops the placeholder. Example: a first
        // page of 20 rows out of 45 sets totalCount to 20. The tap asks for offset "20", removes
        // the placeholder and stores lastCount 20. A further tap before the reply, with totalCount
        // still 20, removes nothing.
        if (id2.equals("showmore")) {
            loadSchedulePage(Integer.toString(totalCount), filter1, filter2, filter3);
            if (lastCount != totalCount) {
                scheduleItems.remove(position);
            }
            lastCount = totalCount;
            scheduleAdapter.notifyDataSetChanged();

        } else {
            TextView v = view.findViewById(R.id.menu_option);
            PopupMenu popup = new PopupMenu(getApplicationContext(), v);
            // The menu depends on the row status: "9" uses schedule_menu2, "1" uses
            // schedule_menu3, and any other value uses schedule_menu.
            if (((String) map.get("status")).equals("9")) {
                popup.getMenuInflater().inflate(R.menu.schedule_menu2, popup.getMenu());
            } else {
                if (((String) map.get("status")).equals("1")) {
                    popup.getMenuInflater().inflate(R.menu.schedule_menu3, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.schedule_menu, popup.getMenu());
                }
            }
            popup.show();
            // The listener is attached after show() but before the user can pick an item, so no
            // click is missed.
            popup.setOnMenuItemClickListener(vmenu -> {
                return onItemMenuClick(finalJsonObject, position, vmenu);
            });
        }
    }

    /**
     * Error alert for result "01" of a row action. Only the alert closes, and the list is not
     * reloaded.
     */
    private void showSimpleAlert(AlertDialog dialog, String message) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.txt_error).setMessage(message).setPositiveButton("OK", (alert, which) -> {
            alert.cancel();
        }).show();
    }

    /**
     * Searches by destination from offset "0". Example: query "abc" sends filter1 "tujuan=abc". An
     * empty query sends no request.
     */
    private void searchDestination(String tujuan) {
        if (!tujuan.equals("")) {
            loadSchedulePage("0", "tujuan=" + tujuan, "", "");
        }
    }

    /**
     * Form values shared with PaymentRequestTask: trxId is the product code; the others are
     * destination, end-user number, quantity and the labels shown beside them. onCreate fills them
     * from intent extras, and every opened form overwrites them.
     */
    private String trxId = "";
    private String destination = "";
    private String endUser = "";
    private String quantity = "";
    private String descNoDestination = "";
    private String titleNoEndUser = "";
    private String titleQty = "";
    /**
     * Set only from intent extras. They are used when onCreate opens the form directly without an
     * "output" extra.
     */
    private String productName = "";
    private String providerName = "";
    /**
     * Created at the instant this activity object is built. It supplies the form's date and time
     * defaults and the date picker's start date, and onDateChosen changes it.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Mirrors the bottom sheet: true only in STATE_EXPANDED, as set by the sheet callback in
     * onCreate.
     */
    boolean sheetExpanded = false;
    /**
     * Menu filter of the current member, copied in applySession and used there to hide tiles.
     */
    private String filterId = "";

    /**
     * Store notice for a submit reply that carries title, message and button text. The button
     * follows the same two-step store link as showOpenStoreAlert.
     */
    private void showPlayStoreAlert(AlertDialog dialog, String title, String message, String button) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(button, (alert, which) -> {
            alert.cancel();
            String pkgname = getPackageName();
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkgname)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + pkgname)));
            }
        }).show();
    }

    /**
     * Store notice for a row-action reply, with the same market:-then-web fallback.
     */
    private void showPlayStoreNotice(AlertDialog dialog, String title, String message, String button) {
        dialog.dismiss();
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(button, (alert, which) -> {
            alert.cancel();
            String pkgname = getPackageName();
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkgname)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + pkgname)));
            }
        }).show();
    }

    /**
     * Runs on the UI thread for a successful page reply. It closes the loading dialog before the
     * page is drawn.
     */
    private void onPageLoaded(AlertDialog dialog, JSONObject jSONObject) {
        dialog.dismiss();
        // filter1 to filter3 were set by ScheduleRequestTask from the request's filter arguments.
        // Passing them on lets the next page reuse the same filter.
        callback.onScheduleLoaded(jSONObject, filter1, filter2, filter3);
    }

    /**
     * Draws a page reply. The reply counts as data when ReportApi.isValid accepts the string under
     * "0101" and "1001" is above zero. "0111" then gives the header text, "1001" the total row
     * count and "0110" the number loaded so far, while the "0101" array supplies the rows.
     * Otherwise the list is emptied and the no-data text is shown.
     */
    @Override
    public void onScheduleLoaded(JSONObject jSONObject, String filter1, String filter2, String filter3) {
        TextView txtJadwal;
        int totalRows = 0;
        try {
            if (new ReportApi().isValid(jSONObject.getString("0101")) && jSONObject.getInt("1001") > 0) {
                String jmlTxt = jSONObject.getString("0111");
                totalRows = jSONObject.getInt("1001");
                totalCount = jSONObject.getInt("0110");
                txtJadwal = JadwalTrxActivity.this.findViewById(R.id.txt_jadwal);
                ((TextView) txtJadwal).setText(jmlTxt);
                // the first page starts a fresh list, later pages are appended
                if (totalCount <= 20) {
                    // A new adapter is needed because the old one still wraps the previous list
                    // object.
                    this.scheduleItems = new ArrayList();
                    this.scheduleAdapter = new ScheduleAdapter(JadwalTrxActivity.this, this.scheduleItems);
                    lastCount = 0;
                }
                JSONArray arr = jSONObject.getJSONArray("0101");
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject row = arr.getJSONObject(i);
                        HashMap<String, String> map = new HashMap();
                        // Each row is copied under fixed keys that the popup menu, onItemMenuClick
                        // and the copy action read back. "infotujuan" fills both "keterangan" and
                        // "pesancp"; the copy action uses the latter.
                        map.put("iddata", row.getString("id"));
                        map.put("kodereseller", row.getString("kode_reseller"));
                        map.put("keterangan", row.getString("infotujuan"));
                        map.put("pesancp", row.getString("infotujuan"));
                        map.put("jenisjadwal", row.getString("jenistxt"));
                        map.put("waktujadwal", row.getString("infowaktu"));
                        map.put("jenis", row.getString("jenis"));
                        map.put("frekuensi", row.getString("frekuensi"));
                        map.put("tanggal", row.getString("tanggal"));
                        map.put("tgl", row.getString("tgl"));
                        map.put("hari", row.getString("hari"));
                        map.put("status", row.getString("status"));
                        map.put("kodeproduk", row.getString("kodeproduk"));
                        map.put("tujuan", row.getString("tujuan"));
                        map.put("qty", row.getString("qty"));
                        map.put("enduser", row.getString("enduser"));
                        map.put("namaproduk", row.getString("namaproduk"));
                        map.put("namaprovider", row.getString("namaprovider"));
                        map.put("descnotujuan", row.getString("descnotujuan"));
                        map.put("textnoenduser", row.getString("textnoenduser"));
                        map.put("textqty", row.getString("textqty"));
                        // A row missing any key makes getString throw. Rows added before it stay
                        // in the list, the rest of the page is skipped, and the method continues
                        // after the catch.
                        scheduleItems.add(map);
                    }
                }
            } else {
                // Resetting totalCount to 0 also keeps the show-more row from being added below.
                totalCount = 0;
                this.scheduleItems = new ArrayList();
                this.scheduleAdapter = new ScheduleAdapter(JadwalTrxActivity.this, this.scheduleItems);
                txtJadwal = JadwalTrxActivity.this.findViewById(R.id.txt_jadwal);
                ((TextView) txtJadwal).setText(JadwalTrxActivity.this.getString(R.string.mlg_no_sch_data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Listeners are installed again for every page, so the click handler captures this page's
        // filters.
        this.scheduleList = JadwalTrxActivity.this.findViewById(R.id.listOrder);
        // A placeholder is added while fewer rows are loaded than the total. Example: totalCount
        // 20 with totalRows 45 adds it; 45 of 45 does not. Its keys mirror those of real rows; all
        // are empty except iddata "showmore" and the label.
        if (totalCount > 0 && totalCount < totalRows) {
            HashMap<String, String> map = new HashMap();
            map.put("iddata", "showmore");
            map.put("kodereseller", "");
            map.put("keterangan", "");
            map.put("keterangan2", "");
            map.put("pesancp", "");
            map.put("jenisjadwal", JadwalTrxActivity.this.getString(R.string.lbl_show_more));
            map.put("waktujadwal", "");
            map.put("jenis", "");
            map.put("frekuensi", "");
            map.put("tanggal", "");
            map.put("tgl", "");
            map.put("hari", "");
            map.put("status", "");
            map.put("kodeproduk", "");
            map.put("tujuan", "");
            map.put("qty", "");
            map.put("enduser", "");
            map.put("namaproduk", "");
            map.put("namaprovider", "");
            map.put("descnotujuan", "");
            map.put("textnoenduser", "");
            map.put("textqty", "");
            scheduleItems.add(map);
        }
        scheduleAdapter.notifyDataSetChanged();
        scheduleList.setOnItemLongClickListener(this::onItemLongCopy);
        scheduleList.setOnItemClickListener((parent, view, position, id) -> {
            onScheduleItemClick(filter1, filter2, filter3, parent, view, position, id);
        });
        // The adapter is attached only for a first page or an empty result. Later pages reuse the
        // attached adapter, which the notifyDataSetChanged call above has already refreshed.
        if (totalCount <= 20) {
            scheduleList.setAdapter(scheduleAdapter);
        }
    }

    /**
     * The list order is fixed: index 0 is the row offset of the page and indexes 1 to 3 are filter
     * strings. ScheduleRequestTask sends index 0 as the offset and copies 1 to 3 into filter1 to
     * filter3. "0" with three empty filters reloads the unfiltered first page.
     */
    public void loadSchedulePage(String offset, String filter1, String filter2, String filter3) {
        ArrayList vList = new ArrayList();
        vList.add(offset);
        vList.add(filter1);
        vList.add(filter2);
        vList.add(filter3);
        requestSchedule(vList);
    }

    public ScheduleCallback callback = null;

    /**
     * Back first collapses an expanded sheet. Otherwise it returns to MainActivity with a refresh
     * signal when the screen was opened from there, and finishes normally in all other cases.
     */
    @Override
    public void onBackPressed() {
        if (sheetExpanded) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (origin.equals("main")) {
            MainActivity.refreshSignal.postValue(Boolean.TRUE);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unregisters the receiver here as well. If onPause already did so, the field is null and
     * nothing happens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        BroadcastReceiver broadcastReceiver = this.updateReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            this.updateReceiver = null;
        }
    }


    /**
     * Tab labels in the order onTabSelected expects: position 0 is label_tanggal, 1 is label_hari
     * and 2 is label_mingguan. onCreate fills them before any form can open.
     */
    private ArrayList frequencyLabels = new ArrayList();
    /**
     * Form state read by confirmSubmit and PaymentRequestTask. scheduleMode is "1" for one-time or
     * "2" for repeating, and frequencyValue ranges over "1" to "3". The spinners give weekdayValue
     * "1" to "7" and dayOfMonthValue "1" to "28".
     */
    private String scheduleMode = "1";
    private String dateText = "";
    private String frequencyValue = "2";
    private String timeText = "";
    private String weekdayValue = "";
    private String dayOfMonthValue = "";
    /**
     * modeCode is "B" for a new schedule and "E" for an edit. It is sent unencrypted as "j101".
     */
    private String modeCode = "";
    /**
     * Id of the schedule being edited or acted on. Row actions and the form both write it, and
     * PaymentRequestTask sends it as "k001".
     */
    private String scheduleId = "";

    /**
     * Wires the toolbar, session observer, product tiles, bottom sheet and form adapters, and may
     * then open the form at once from intent extras. The order matters: frequencyLabels, the
     * spinner adapters, the date formats and callback are all set before populateEditDialog can be
     * reached at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_trx);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        globals = (GlobalVariables) getApplicationContext();
        globals.setCurrentActivity(this);
        appSettings = new setting(JadwalTrxActivity.this);
        toolbar.setNavigationIcon(R.drawable.baseline_keyboard_backspace_white_24dp);
        toolbar.setNavigationOnClickListener(view -> {
            goToMain(view);
        });
        Intent schIntent = getIntent();
        if (schIntent.getStringExtra("back") != null && schIntent.getStringExtra("back").equals("main")) {
            origin = "main";
        }
        if (Intent.ACTION_SEARCH.equals(schIntent.getAction())) {
            searchHandled = false;
        }
        // The observer runs applySession, which makes the first page request. menuItems is filled
        // later in this same method before the observer can run, because LiveData delivers values
        // only once the activity is started.
        viewModel = new ViewModelProvider(JadwalTrxActivity.this).get(SessionViewModel.class);
        viewModel.getMemberInfo().observe(this, info -> applySession(schIntent, info));

        menuRouter = new MenuRouter(JadwalTrxActivity.this, session, "1");
        menuItems = new ArrayList();
        // Each tile block loads its icon with Glide at 144 by 144 pixels. It then routes clicks to
        // the matching openProduct handler and records the tile's code in menuItems, so
        // applySession can hide the tile.
        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_sulspulsa)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv_p1));
        LinearLayout layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_sulspulsa);
        layout.setOnClickListener(view -> {
            openProduct248347(view);
        });
        menuItems.add(new MenuItem2("248347", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_kartu)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv_pk1));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_kartu);
        layout.setOnClickListener(view -> {
            openProduct248360(view);
        });
        menuItems.add(new MenuItem2("248360", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_suls)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv_p2));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_suls);
        layout.setOnClickListener(view -> {
            openProduct248348(view);
        });
        menuItems.add(new MenuItem2("248348", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_ppd)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv4));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_ppd);
        layout.setOnClickListener(view -> {
            openProduct248324(view);
        });
        menuItems.add(new MenuItem2("248324", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_ppob)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv7));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_ppob);
        layout.setOnClickListener(view -> {
            openProduct248351(view);
        });
        menuItems.add(new MenuItem2("248351", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_pascabayar)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv6));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_pascabayar);
        layout.setOnClickListener(view -> {
            openProduct248349(view);
        });
        menuItems.add(new MenuItem2("248349", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_pln)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv00));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_pln);
        layout.setOnClickListener(view -> {
            openProduct248359(view);
        });
        menuItems.add(new MenuItem2("248359", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_pdam)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv0));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_pdam);
        layout.setOnClickListener(view -> {
            openProduct248356(view);
        });
        menuItems.add(new MenuItem2("248356", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_pgngancar)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv01));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_pgngancar);
        layout.setOnClickListener(view -> {
            openProduct248358(view);
        });
        menuItems.add(new MenuItem2("248358", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_lsi)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv02));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_lsi);
        layout.setOnClickListener(view -> {
            openProduct248357(view);
        });
        menuItems.add(new MenuItem2("248357", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_voucherpasca)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv03));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_voucherpasca);
        layout.setOnClickListener(view -> {
            openProduct248333(view);
        });
        menuItems.add(new MenuItem2("248333", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_voucherpra)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv5));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_voucherpra);
        layout.setOnClickListener(view -> {
            openProduct248323(view);
        });
        menuItems.add(new MenuItem2("248323", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_swift)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv7b));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_swift);
        layout.setOnClickListener(view -> {
            openProduct248325(view);
        });
        menuItems.add(new MenuItem2("248325", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_game)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv342));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_game);
        layout.setOnClickListener(view -> {
            openProduct248330(view);
        });
        menuItems.add(new MenuItem2("248330", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_emoney)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv04));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_emoney);
        layout.setOnClickListener(view -> {
            openProduct248362(view);
        });
        menuItems.add(new MenuItem2("248362", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_finance)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv8));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_finance);
        layout.setOnClickListener(view -> {
            openProduct248350(view);
        });
        menuItems.add(new MenuItem2("248350", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_donasi)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv42));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_donasi);
        layout.setOnClickListener(view -> {
            openProduct248352(view);
        });
        menuItems.add(new MenuItem2("248352", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_cicilan)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv92));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_cicilan);
        layout.setOnClickListener(view -> {
            openProduct248353(view);
        });
        menuItems.add(new MenuItem2("248353", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_asuransi)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv43));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_asuransi);
        layout.setOnClickListener(view -> {
            openProduct248354(view);
        });
        menuItems.add(new MenuItem2("248354", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_pajak)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv41));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_pajak);
        layout.setOnClickListener(view -> {
            openProduct248329(view);
        });
        menuItems.add(new MenuItem2("248329", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_non_tunai)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv40));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_non_tunai);
        layout.setOnClickListener(view -> {
            openProduct248328(view);
        });
        menuItems.add(new MenuItem2("248328", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_hp_pasca)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv39));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_hp_pasca);
        layout.setOnClickListener(view -> {
            openProduct248327(view);
        });
        menuItems.add(new MenuItem2("248327", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_voucherpra2)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv38));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_voucherpra2);
        layout.setOnClickListener(view -> {
            openProduct248326(view);
        });
        menuItems.add(new MenuItem2("248326", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_vouchergame)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv44));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_vouchergame);
        layout.setOnClickListener(view -> {
            openProduct248332(view);
        });
        menuItems.add(new MenuItem2("248332", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_bpjs)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv0f));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_bpjs);
        layout.setOnClickListener(view -> {
            openProduct248336(view);
        });
        menuItems.add(new MenuItem2("248336", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_data)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv2b));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_data);
        layout.setOnClickListener(view -> {
            openProduct248337(view);
        });
        menuItems.add(new MenuItem2("248337", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_emoneyprabayar)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv2a));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_emoneyprabayar);
        layout.setOnClickListener(view -> {
            openProduct248334(view);
        });
        menuItems.add(new MenuItem2("248334", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_dompetelektronik)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv54));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_dompetelektronik);
        layout.setOnClickListener(view -> {
            openProduct261522(view);
        });
        menuItems.add(new MenuItem2("261522", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_emoneyoffline)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv55));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_emoneyoffline);
        layout.setOnClickListener(view -> {
            openProduct261525(view);
        });
        menuItems.add(new MenuItem2("261525", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_token)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv5b));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_token);
        layout.setOnClickListener(view -> {
            openProduct290308(view);
        });
        menuItems.add(new MenuItem2("290308", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_kereta)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv05));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_kereta);
        layout.setOnClickListener(view -> {
            openProduct248361(view);
        });
        menuItems.add(new MenuItem2("248361", "", layout));

        Glide
                .with(JadwalTrxActivity.this)
                .load(R.drawable.icon_main_tagihan)
                .override(144, 144)
                .into(JadwalTrxActivity.this.<ImageView>findViewById(R.id.imv56));
        layout = JadwalTrxActivity.this.<LinearLayout>findViewById(R.id.menu_non_pulsa);
        layout.setOnClickListener(view -> {
            openProduct290313(view);
        });
        menuItems.add(new MenuItem2("290313", "", layout));
        // Read only here. A change made in settings takes effect when this activity is created
        // again.
        alertEnabled = PreferenceManager.getDefaultSharedPreferences(JadwalTrxActivity.this).getBoolean("pesanalertaktif", true);

        // A touch on the overlay collapses the sheet and hides the keyboard without consuming the
        // event.
        findViewById(R.id.overlayView).setOnTouchListener((v, event) -> {
            return onSheetTouch(v, event);
        });
        bottomSheet = BottomSheetBehavior.from(JadwalTrxActivity.this.findViewById(R.id.bottom_sheet));
        // The sheet can be dragged only while it is not fully expanded. Once expanded, it closes
        // through txt_close, the back key or a touch on the overlay.
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setDraggable(false);
                    sheetExpanded = true;

                } else {
                    bottomSheet.setDraggable(true);
                    sheetExpanded = false;
                }
            }
        });
        findViewById(R.id.txt_close).setOnClickListener(view -> {
            collapseSheet(view);
        });
        scheduleItems = new ArrayList();
        scheduleAdapter = new ScheduleAdapter(JadwalTrxActivity.this, scheduleItems);
        frequencyLabels.add(getApplicationContext().getString(R.string.label_tanggal));
        frequencyLabels.add(getApplicationContext().getString(R.string.label_hari));
        frequencyLabels.add(getApplicationContext().getString(R.string.label_mingguan));
        // Monday first, matching the numbering in populateEditDialog and onItemSelected, where
        // Monday is "1" and Sunday "7".
        List daysOfWeek = new ArrayList();
        daysOfWeek.add(getApplicationContext().getString(R.string.day_mon));
        daysOfWeek.add(getApplicationContext().getString(R.string.day_tue));
        daysOfWeek.add(getApplicationContext().getString(R.string.day_wed));
        daysOfWeek.add(getApplicationContext().getString(R.string.day_thu));
        daysOfWeek.add(getApplicationContext().getString(R.string.day_fri));
        daysOfWeek.add(getApplicationContext().getString(R.string.day_sat));
        daysOfWeek.add(getApplicationContext().getString(R.string.day_sun));
        frequencyAdapter = new ArrayAdapter(JadwalTrxActivity.this, android.R.layout.simple_spinner_item, daysOfWeek);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Lists 28 entries, days 1 to 28, all of which exist in every month. The spaces around
        // each number only pad the display text.
        String[] daysList = new String[]{"   1 ", "   2 ", "   3 ", "   4 ", "   5 ", "   6 ", "   7 ", "   8 ", "   9 ", "  10  ", "  11  ", "  12  ", "  13  ", "  14  ", "  15  ", "  16  ", "  17  ", "  18  ", "  19  ", "  20  ", "  21  ", "  22  ", "  23  ", "  24  ", "  25  ", "  26  ", "  27  ", "  28  "};
        dayAdapter = new ArrayAdapter(JadwalTrxActivity.this, android.R.layout.simple_spinner_item, daysList);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        lastCount = 0;
        // onPageLoaded reaches onScheduleLoaded through this field, so it must be non-null before
        // any schedule response arrives.
        callback = this;
        // Every product extra defaults to "" when absent. Later empty-string checks in
        // confirmSubmit and PaymentRequestTask then behave the same as for a missing value.
        if (schIntent.hasExtra("id")) {
            trxId = schIntent.getStringExtra("id");
        } else {
            trxId = "";
        }
        if (schIntent.hasExtra("namaproduk")) {
            productName = schIntent.getStringExtra("namaproduk");
        } else {
            productName = "";
        }
        if (schIntent.hasExtra("namaprovider")) {
            providerName = schIntent.getStringExtra("namaprovider");
        } else {
            providerName = "";
        }
        if (schIntent.hasExtra("tujuan")) {
            destination = schIntent.getStringExtra("tujuan");
        } else {
            destination = "";
        }
        if (schIntent.hasExtra("qty")) {
            quantity = schIntent.getStringExtra("qty");
        } else {
            quantity = "";
        }
        if (schIntent.hasExtra("enduser")) {
            endUser = schIntent.getStringExtra("enduser");
        } else {
            endUser = "";
        }
        if (schIntent.hasExtra("descnotujuan")) {
            descNoDestination = schIntent.getStringExtra("descnotujuan");
        } else {
            descNoDestination = "";
        }
        if (schIntent.hasExtra("titleqty")) {
            titleQty = schIntent.getStringExtra("titleqty");
        } else {
            titleQty = "";
        }
        if (schIntent.hasExtra("titlenoenduser")) {
            titleNoEndUser = schIntent.getStringExtra("titlenoenduser");
        } else {
            titleNoEndUser = "";
        }
        // With an "output" extra, the form opens for each row of its "0101" array whose "kode"
        // equals the "id" extra. That row's "bnama" and "nama" become the provider and product
        // names. A parse error is logged, and no form opens.
        if (schIntent.hasExtra("output") && !schIntent.getStringExtra("output").equals("")) {
            ArrayList finalJsonObject2 = new ArrayList();
            try {
                outputJson = new JSONObject(schIntent.getStringExtra("output"));
                scheduleArray = outputJson.getJSONArray("0101");
                if (scheduleArray.length() > 0) {
                    for (int i = 0; i < scheduleArray.length(); i++) {
                        JSONObject obj = scheduleArray.getJSONObject(i);
                        HashMap map = new HashMap();
                        if (trxId.equals(obj.getString("kode"))) {
                            populateEditDialog("", obj.getString("kode"), obj.getString("bnama"), obj.getString("nama"), destination, quantity, endUser, descNoDestination, titleQty, titleNoEndUser, "", "", "", "", "");
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else if (schIntent.hasExtra("id") && schIntent.hasExtra("tujuan") && !schIntent.getStringExtra("id").equals("") && !schIntent.getStringExtra("tujuan").equals("")) {
            populateEditDialog("", trxId, providerName, productName, destination, quantity, endUser, descNoDestination, titleQty, titleNoEndUser, "", "", "", "", "");
        }
    }

    /**
     * Both query listeners return false, which leaves submission to the SearchView's default
     * handling. With the searchable info set here, that default sends an ACTION_SEARCH intent, and
     * applySession reads the query from such an intent.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.searchMenu).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        final TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(ContextCompat.getColor(this, R.color.dil_white));
        searchText.setTextColor(ContextCompat.getColor(this, R.color.dil_white));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.txt_search_dest));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    /**
     * Shared by both form spinners; the spinner's id decides which value is stored. Child 0 is the
     * view that shows the selection, so recolouring it paints the chosen text black.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Spinner spin = (Spinner) parent;
        if (spin.getId() == R.id.spin_day) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            weekdayValue = String.valueOf(position + 1);
        } else if (spin.getId() == R.id.spin_date) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            dayOfMonthValue = String.valueOf(position + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }


    /**
     * The sheet item expands the product sheet. Refresh reloads the unfiltered first page, which
     * also clears a search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_jadwal_sheet:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return true;
            case R.id.menu_refresh:
                loadSchedulePage("0", "", "", "");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Unregisters the receiver whenever the activity leaves the foreground, so broadcast alerts
     * are shown only while it is visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BroadcastReceiver broadcastReceiver = this.updateReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            this.updateReceiver = null;
        }
    }

    /**
     * Marks this activity as current in globals and creates a new receiver on every resume, since
     * onPause dropped the previous one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        globals.setCurrentActivity(this);
        this.updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Only the package-prefixed "updsts" action with act "alert", a title in "judul"
                // and a message in "pesan" produces an alert, and only while alertEnabled is true.
                if (intent.getAction().equals(getPackageName() + ".updsts")) {
                    if (intent.getStringExtra("act").equals("alert") && intent.getStringExtra("judul") != null && intent.getStringExtra("pesan") != null && alertEnabled) {
                        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
                        String txtalert = intent.getStringExtra("pesan");
                        AlertDialog.Builder builder = null;
                        // Receipt variant: idtrx is numeric and not "0", and the message contains
                        // "sukses", "berhasil" or "success" in any letter case. Its negative
                        // button opens StrukTransaksi with kodedata set to idtrx.
                        if (intent.getStringExtra("idtrx") != null && StringUtils.isNumeric(intent.getStringExtra("idtrx")) && !intent.getStringExtra("idtrx").equals("0") && (txtalert.toLowerCase().contains("sukses") || txtalert.toLowerCase().contains("berhasil") || txtalert.toLowerCase().contains("success"))) {
                            builder = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(intent.getStringExtra("judul")).setMessage(txtalert).setPositiveButton("OK", (dialog, which) -> {
                                dialog.cancel();
                            }).setNegativeButton(getApplicationContext().getString(R.string.menu_struk), (dialog, which) -> {
                                Intent i = new Intent(getApplicationContext(), StrukTransaksi.class);
                                i.putExtra("kodedata", intent.getStringExtra("idtrx"));
                                startActivity(i);
                                dialog.cancel();
                            });

                        } else if (intent.getStringExtra("gbc") != null && !intent.getStringExtra("gbc").equals("")) {
                            // Image variant, chosen when "gbc" is non-empty: a custom dialog with
                            // image, title and text that the back key cannot dismiss. The null
                            // checks default the link and button labels to "" and the target type
                            // "trgbc" to "2".
                            String image = (intent.getStringExtra("gbc") != null) ? intent.getStringExtra("gbc") : "";
                            String link = (intent.getStringExtra("lbc") != null) ? intent.getStringExtra("lbc") : "";
                            String btn_text = (intent.getStringExtra("tb1") != null) ? intent.getStringExtra("tb1") : "";
                            String btn_text2 = (intent.getStringExtra("tb2") != null) ? intent.getStringExtra("tb2") : "";
                            String trg = (intent.getStringExtra("trgbc") != null) ? intent.getStringExtra("trgbc") : "2";
                            Dialog dialog = new Dialog(JadwalTrxActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.notifactionpopup);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            Button btn = (Button) dialog.findViewById(R.id.butok1);
                            Button btn2 = (Button) dialog.findViewById(R.id.butok2);
                            ImageView imgitem = (ImageView) dialog.findViewById(R.id.imgitem);
                            TextView ntitle = (TextView) dialog.findViewById(R.id.ntitle);
                            TextView ntext = (TextView) dialog.findViewById(R.id.ntext);
                            ntitle.setText(intent.getStringExtra("judul"));
                            ntext.setText(txtalert);
                            imgitem.setScaleType(ImageView.ScaleType.FIT_XY);

                            Glide.with(JadwalTrxActivity.this).load(image).into(imgitem);
                            if (!link.equals("")) {
                                imgitem.setOnClickListener(view -> {
                                    Intent target;
                                    // Target type "1" opens the link inside WebViewActivity. Any
                                    // other value asks the system to view the URI.
                                    if (trg.equals("1")) {
                                        target = new Intent(getApplicationContext(), WebViewActivity.class);
                                        target.putExtra("target", link);
                                    } else {
                                        target = new Intent("android.intent.action.VIEW");
                                        target.setData(Uri.parse(link));
                                    }
                                    startActivity(target);
                                });
                            }
                            // The first button needs both a label and a link, and is hidden
                            // otherwise. The second button always closes the dialog and keeps its
                            // layout label when "tb2" is empty.
                            if (!btn_text.equals("") && !link.equals("")) {
                                btn.setText(btn_text);
                                btn.setVisibility(View.VISIBLE);
                                btn.setOnClickListener(view -> {
                                    Intent target;
                                    if (trg.equals("1")) {
                                        target = new Intent(getApplicationContext(), WebViewActivity.class);
                                        target.putExtra("target", link);
                                    } else {
                                        target = new Intent("android.intent.action.VIEW");
                                        target.setData(Uri.parse(link));
                                    }
                                    startActivity(target);
                                });
                            } else {
                                btn.setVisibility(View.GONE);
                            }
                            if (!btn_text2.equals("")) {
                                btn2.setText(btn_text2);
                            }
                            btn2.setOnClickListener(view -> {
                                dialog.cancel();
                            });
                            // This variant is shown directly and leaves builder null, so the
                            // shared show call below skips it.
                            dialog.show();
                        } else {
                            builder = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(intent.getStringExtra("judul")).setMessage(txtalert).setPositiveButton("OK", (dialog, which) -> {
                                dialog.cancel();
                            });
                        }
                        if (builder != null) {
                            builder.show();
                        }
                    }
                }
            }
        };

        // The filter matches only the package-prefixed "updsts" action. On SDK 26 and above the
        // receiver is registered with RECEIVER_NOT_EXPORTED.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the submit request from the shared form fields at the moment call runs. Each
     * non-empty form value is encrypted with the member's hash key and then encoded; empty values
     * are sent as "". scheduleMode and modeCode are sent unencrypted.
     */
    class PaymentRequestTask implements Callable<JSONObject> {
        @Override
        public JSONObject call() {
            ApiRequest apiRequest = new ApiRequest();
            String sessionKey = JadwalTrxActivity.this.session.getMemberId();
            String secretkey = JadwalTrxActivity.this.session.getSecretKey();
            String hashsetting = JadwalTrxActivity.this.session.getHashKey();
            String regID = PreferenceManager.getDefaultSharedPreferences(JadwalTrxActivity.this.getApplicationContext()).getString("regID", null);
            int permsts = ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int permph = ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            String mcc = "";
            String mnc = "";
            int cid = 0;
            int lac = 0;
            // 0 is PackageManager.PERMISSION_GRANTED. Cell data is read only with both coarse
            // location and phone state permission; otherwise cid and lac stay 0 and mcc and mnc
            // stay empty.
            if (permsts == 0 && permph == 0) {
                TelephonyManager tm = (TelephonyManager) JadwalTrxActivity.this.getSystemService(JadwalTrxActivity.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            // Masking keeps the low 16 bits, so an area code reported as -1
                            // becomes 65535.
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                // The operator string splits into a three-digit country part and
                                // the rest: "12345" gives mcc "123" and mnc "45".
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            // Integer.toString never returns an empty string, so the later non-empty checks always
            // encrypt these two values.
            String field2020 = Integer.toString(cid);
            String field2121 = Integer.toString(lac);
            HashMap map2 = new HashMap();
            String field1001 = "";
            String field1011 = "";
            String field1101 = "";
            String field0101 = "";
            String field1010 = "";
            String field0100 = "";
            String fieldK001 = "";
            String field3001 = "";
            String field3111 = "";
            String field3101 = "";
            String field3011 = "";
            String field3110 = "";
            String field4001 = "";
            String field4010 = "";
            String field4110 = "";
            String field1111 = "";

            Crypto crypto = new Crypto();
            try {
                // The member id is sent twice: under "1001", and encrypted with the hash key under
                // "1011".
                field1001 = Crypto.encode(crypto.encrypt(sessionKey, ""));
                field1011 = Crypto.encode(crypto.encrypt(sessionKey, hashsetting));
                field1111 = Crypto.encode(crypto.encrypt(regID, ""));
                if (secretkey != null && !secretkey.equals("")) {
                    secretkey = Crypto.encode(crypto.encrypt(secretkey, hashsetting));
                }
                if (JadwalTrxActivity.this.scheduleId != null && !JadwalTrxActivity.this.scheduleId.equals("")) {
                    fieldK001 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.scheduleId, hashsetting));
                }
                if (JadwalTrxActivity.this.trxId != null && !JadwalTrxActivity.this.trxId.equals("")) {
                    field1101 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.trxId, hashsetting));
                }
                if (JadwalTrxActivity.this.destination != null && !JadwalTrxActivity.this.destination.equals("")) {
                    field0101 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.destination, hashsetting));
                }
                if (JadwalTrxActivity.this.endUser != null && !JadwalTrxActivity.this.endUser.equals("")) {
                    field1010 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.endUser, hashsetting));
                }
                if (JadwalTrxActivity.this.quantity != null && !JadwalTrxActivity.this.quantity.equals("")) {
                    field0100 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.quantity, hashsetting));
                }
                if (JadwalTrxActivity.this.descNoDestination != null && !JadwalTrxActivity.this.descNoDestination.equals("")) {
                    field4001 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.descNoDestination, hashsetting));
                }
                if (JadwalTrxActivity.this.titleNoEndUser != null && !JadwalTrxActivity.this.titleNoEndUser.equals("")) {
                    field4010 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.titleNoEndUser, hashsetting));
                }
                if (JadwalTrxActivity.this.titleQty != null && !JadwalTrxActivity.this.titleQty.equals("")) {
                    field4110 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.titleQty, hashsetting));
                }
                if (JadwalTrxActivity.this.dateText != null && !JadwalTrxActivity.this.dateText.equals("")) {
                    field3110 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.dateText, hashsetting));
                }
                if (JadwalTrxActivity.this.frequencyValue != null && !JadwalTrxActivity.this.frequencyValue.equals("")) {
                    field3101 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.frequencyValue, hashsetting));
                }
                if (JadwalTrxActivity.this.timeText != null && !JadwalTrxActivity.this.timeText.equals("")) {
                    field3011 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.timeText, hashsetting));
                }
                if (JadwalTrxActivity.this.weekdayValue != null && !JadwalTrxActivity.this.weekdayValue.equals("")) {
                    field3001 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.weekdayValue, hashsetting));
                }
                if (JadwalTrxActivity.this.dayOfMonthValue != null && !JadwalTrxActivity.this.dayOfMonthValue.equals("")) {
                    field3111 = Crypto.encode(crypto.encrypt(JadwalTrxActivity.this.dayOfMonthValue, hashsetting));
                }
                if (field2020 != null && !field2020.equals("")) {
                    field2020 = Crypto.encode(crypto.encrypt(field2020, ""));
                }
                if (field2121 != null && !field2121.equals("")) {
                    field2121 = Crypto.encode(crypto.encrypt(field2121, ""));
                }
                if (mcc != null && !mcc.equals("")) {
                    mcc = Crypto.encode(crypto.encrypt(mcc, ""));
                }
                if (mnc != null && !mnc.equals("")) {
                    mnc = Crypto.encode(crypto.encrypt(mnc, ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Request type "1001j", with fixed values in V1001 to V1003. The map keys are the
            // names sent on the wire, so renaming one changes the request.
            map2.put("D0001", "1001j");
            map2.put("1001", field1001);
            map2.put("1011", field1011);
            map2.put("1110", secretkey);
            map2.put("j101", JadwalTrxActivity.this.modeCode);
            map2.put("1101", field1101);
            map2.put("0101", field0101);
            map2.put("1010", field1010);
            map2.put("0100", field0100);
            map2.put("k001", fieldK001);
            map2.put("3010", JadwalTrxActivity.this.scheduleMode);
            map2.put("3110", field3110);
            map2.put("3101", field3101);
            map2.put("3011", field3011);
            map2.put("3001", field3001);
            map2.put("3111", field3111);
            map2.put("4001", field4001);
            map2.put("4010", field4010);
            map2.put("4110", field4110);
            map2.put("1111", field1111);
            map2.put("2020", field2020);
            map2.put("2121", field2121);
            map2.put("2222", mcc);
            map2.put("1212", mnc);
            map2.put("K0101", setting.apiKey);
            map2.put("N0101", setting.appName);
            map2.put("N0111", setting.appLabel);
            map2.put("V1001", "11");
            map2.put("V1002", "3");
            map2.put("V1003", "1");
            // The reply is stored in the static lastResponse and also returned to ApiClient's
            // callback.
            lastResponse = apiRequest.send(setting.serverUrl, map2);
            return lastResponse;
        }
    }

    /**
     * Sends a row action as request type "1001s". itemId is the action code, encrypted into
     * "0101"; itemValue is the schedule id, encrypted into "k001". An empty id or value is sent as
     * "".
     */
    class ReportRequestTask implements Callable<JSONObject> {
        private String itemId;
        private String itemValue;

        public ReportRequestTask(String id, String value) {
            this.itemId = id;
            this.itemValue = value;
        }

        @Override
        public JSONObject call() {
            ApiRequest apiRequest = new ApiRequest();
            String sessionKey = JadwalTrxActivity.this.session.getMemberId();
            String secretkey = JadwalTrxActivity.this.session.getSecretKey();
            String hashsetting = JadwalTrxActivity.this.session.getHashKey();
            String regID = PreferenceManager.getDefaultSharedPreferences(JadwalTrxActivity.this.getApplicationContext()).getString("regID", null);

            ReportApi reportClient = new ReportApi();

            int permsts = ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int permph = ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

            String mcc = "";
            String mnc = "";
            int cid = 0;
            int lac = 0;

            // Cell lookup as in PaymentRequestTask: it needs both permissions, a GSM phone type
            // and a known operator. Without them the values stay at 0 and "".
            if (permsts == 0 && permph == 0) {
                TelephonyManager tm = (TelephonyManager) JadwalTrxActivity.this.getSystemService(JadwalTrxActivity.TELEPHONY_SERVICE);

                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            String field2020 = Integer.toString(cid);
            String field2121 = Integer.toString(lac);
            HashMap map = new HashMap();

            String field1001 = "";
            String field1011 = "";
            String field0101 = "";
            String field1111 = "";
            String computedK001 = "";
            String fieldK001;

            Crypto crypto = new Crypto();
            try {
                field1001 = Crypto.encode(crypto.encrypt(sessionKey, ""));
                field1011 = Crypto.encode(crypto.encrypt(sessionKey, hashsetting));
                field1111 = Crypto.encode(crypto.encrypt(regID, ""));
                if (secretkey != null && !secretkey.equals("")) {
                    secretkey = Crypto.encode(crypto.encrypt(secretkey, hashsetting));
                }
                if (this.itemValue != null && !this.itemValue.equals("")) {
                    fieldK001 = Crypto.encode(crypto.encrypt(this.itemValue, hashsetting));
                } else {
                    fieldK001 = "";
                }
                computedK001 = fieldK001;
                if (this.itemId != null && !this.itemId.equals("")) {
                    field0101 = Crypto.encode(crypto.encrypt(this.itemId, hashsetting));
                }
                if (field2020 != null && !field2020.equals("")) {
                    field2020 = Crypto.encode(crypto.encrypt(field2020, ""));
                }

                if (field2121 != null && !field2121.equals("")) {
                    field2121 = Crypto.encode(crypto.encrypt(field2121, ""));
                }

                if (mcc != null && !mcc.equals("")) {
                    mcc = Crypto.encode(crypto.encrypt(mcc, ""));
                }
                if (mnc != null && !mnc.equals("")) {
                    mnc = Crypto.encode(crypto.encrypt(mnc, ""));
                }
            } catch (Exception ex) {
                // The catch must assign fieldK001, which is declared without a value, so that the
                // compiler sees it set on every path. It takes computedK001, which is still "" if
                // the failure came before the id was encrypted.
                fieldK001 = computedK001;
                ex.printStackTrace();
            }
            map.put("D0001", "1001s");
            map.put("1001", field1001);
            map.put("1011", field1011);
            map.put("1110", secretkey);
            map.put("0101", field0101);
            map.put("k001", fieldK001);
            map.put("1111", field1111);
            map.put("2020", field2020);
            map.put("2121", field2121);
            map.put("2222", mcc);
            map.put("1212", mnc);
            map.put("K0101", setting.apiKey);
            map.put("N0101", setting.appName);
            map.put("N0111", setting.appLabel);
            map.put("V1001", "11");
            map.put("V1002", "3");
            map.put("V1003", "1");
            lastResponse = apiRequest.send(setting.serverUrl, map);

            return lastResponse;
        }
    }

    /**
     * Fetches one page of schedules. Before sending, list indexes 1 to 3 are written into filter1
     * to filter3, where onPageLoaded later reads them.
     */
    class ScheduleRequestTask implements Callable<JSONObject> {
        /**
         * The four-item list from loadSchedulePage: offset first, then the three filters.
         */
        private ArrayList argList;

        public ScheduleRequestTask(ArrayList vList) {
            this.argList = vList;
        }

        /**
         * Passes session id, registration id, offset, filters and cell values to ReportApi.request
         * under the operation "jdwl". Unlike the other two tasks, it encrypts nothing here and
         * does not store its reply in lastResponse.
         */
        @Override
        public JSONObject call() {
            JSONObject jobjResponse = null;
            String sessionKey = JadwalTrxActivity.this.session.getMemberId();
            ArrayList vList = this.argList;
            ReportApi reportClient = new ReportApi();

            String regID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("regID", null);

            // The filters are written to the activity before the request, so onPageLoaded can hand
            // them to onScheduleLoaded and the show-more row can repeat them.
            JadwalTrxActivity.this.filter1 = (String) vList.get(1);
            JadwalTrxActivity.this.filter2 = (String) vList.get(2);
            JadwalTrxActivity.this.filter3 = (String) vList.get(3);

            int permsts = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int permph = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            String mcc = "";
            String mnc = "";
            int cid = 0;
            int lac = 0;
            if (permsts == 0 && permph == 0) {
                TelephonyManager tm = (TelephonyManager) JadwalTrxActivity.this.getSystemService(JadwalTrxActivity.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            // cid and lac go out as decimal text, for example "0" when no cell was read.
            String field2020 = Integer.toString(cid);
            String field2121 = Integer.toString(lac);

            jobjResponse = reportClient.request(sessionKey, regID, "jdwl", (String) vList.get(0), JadwalTrxActivity.this.filter1, JadwalTrxActivity.this.filter2, JadwalTrxActivity.this.filter3, field2020, field2121, mcc, mnc);

            return jobjResponse;
        }
    }
}
