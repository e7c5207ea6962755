/*
 * Checks that opening the settings screen through the side-menu code "sidemenu20235" asks for a
 * password only when the app lock is on and a non-empty password is stored. lock() writes both
 * preferences, openSettings() sets the code on the activity's HomeViewModel and returns the prompt
 * that must appear, and press() types into the dialog and clicks a button. In these dialogs the
 * negative button submits the password, while the positive button restarts MainActivity with the
 * "keluar" extra. Settings opens only after a matching password, and a wrong one leads to an error
 * dialog that can bring back a fresh prompt.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.AppTest;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The side-menu code sidemenu20235 (posted as a menu code, as a menu banner does) behind the app lock. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest extends AppTest {
    /**
     * Built anew before each test, so its fragments and view models start from a new screen every
     * time.
     */
    private MainActivity activity;
    /**
     * Records each started intent; getNextStartedActivity() removes the oldest one from the queue,
     * so a null result means nothing was started since the last call.
     */
    private ShadowActivity shadow;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the fragments observing the menu code exist
        // before a test sets it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void rightPasswordOpensSettings() {
        lock(true, "1234");
        AlertDialog prompt = openSettings();
        // The negative button submits the typed password; a match starts SettingsActivity.
        press(prompt, "1234", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOrEmptyPasswordShowsTheErrorWithRetryAndExit() {
        lock(true, "1234");
        AlertDialog prompt = openSettings();
        // One extra digit is enough to fail, so the password must match the stored value exactly.
        press(prompt, "12345", AlertDialog.BUTTON_NEGATIVE);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_password), shadowOf(error).getMessage().toString());
        // The error dialog has no password field, so null leaves its contents alone; its negative
        // button shows a new prompt, not the first one again.
        press(error, null, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, retry);
        // An empty entry also fails and gives a second error dialog.
        press(retry, "", AlertDialog.BUTTON_NEGATIVE);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(retry, second);
        // Neither failure started any screen.
        assertNull(shadow.getNextStartedActivity());
        // The positive button on the error dialog restarts the app instead of retrying.
        press(second, null, AlertDialog.BUTTON_POSITIVE);
        assertRestartsWithKeluar(shadow.getNextStartedActivity());
        // The positive button on a fresh prompt also restarts, even with the right password typed
        // in.
        press(openSettings(), "1234", AlertDialog.BUTTON_POSITIVE);
        assertRestartsWithKeluar(shadow.getNextStartedActivity());
    }

    @Test
    public void settingsOpenAtOnceWithoutLockOrPassword() {
        // Kept so the last assertion can prove that none of the cases showed a dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Lock off with a password, lock on with no password, and lock on with an empty one; each
        // must open settings without a prompt.
        Object[][] cases = {{false, "1234"}, {true, null}, {true, ""}};
        for (Object[] c : cases) {
            lock((Boolean) c[0], (String) c[1]);
            // The same code is set again in each pass and a start is expected every time, so each
            // set leads to routing, not only a change of value.
            new ViewModelProvider(activity).get(HomeViewModel.class).setMenuCode("sidemenu20235");
            assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theLockSetInTheSettingsScreenIsAskedForByTheMenuBanner() {
        // The main looper is idled after setup so the preference rows are built before they are
        // clicked.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = settings.getListView();
        // Clicking row 0 and then row 1 must leave the lock on and open the password editor, since
        // the prompt asserted below depends on both.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 1);
        ((EditTextPreference) settings.findPreference("setpassword")).getEditText().setText("4321");
        // The positive button of the editor stores "4321" as the new password.
        press((AlertDialog) ShadowDialog.getLatestDialog(), null, AlertDialog.BUTTON_POSITIVE);

        // Banners load from the server on a background thread, so the pager has no adapter until
        // the reply is handled.
        ViewPager banners = activity.findViewById(R.id.int_2);
        await(() -> banners.getAdapter() != null);
        // The click on the second banner page has to go through the same lock check as
        // setMenuCode.
        banners.getChildAt(1).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertNull(shadow.getNextStartedActivity());
        press(prompt, "4321", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * commit() writes synchronously, so routing that reads the preferences right after sees the
     * new values; a null password removes the key.
     */
    private void lock(boolean on, String password) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("gunakanapplock", on)
                .putString("setpassword", password).commit();
    }

    private AlertDialog openSettings() {
        new ViewModelProvider(activity).get(HomeViewModel.class).setMenuCode("sidemenu20235");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Each prompt must be showing, and no screen may start before a password is entered.
        assertTrue(prompt.isShowing());
        assertNull(shadow.getNextStartedActivity());
        return prompt;
    }

    /**
     * A null password leaves the dialog's text untouched, for dialogs that have no password field.
     */
    private static void press(AlertDialog dialog, String password, int button) {
        if (password != null) {
            ((EditText) dialog.findViewById(R.id.editTextPassword)).setText(password);
        }
        dialog.getButton(button).performClick();
        // Idling runs the work the click posts to the main looper, such as showing the next dialog
        // or starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The restart intent must target MainActivity, carry "keluar" true and have both NEW_TASK and
     * CLEAR_TASK.
     */
    private static void assertRestartsWithKeluar(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("keluar", false));
        int restart = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking ignores any other flags. For example, NEW_TASK|CLEAR_TASK plus a third flag
        // still equals restart after the mask, while NEW_TASK alone does not.
        assertEquals(restart, intent.getFlags() & restart);
    }
}
