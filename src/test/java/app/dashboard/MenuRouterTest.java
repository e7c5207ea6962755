/*
 * Checks that every Home entry, every Dashboard row and the other side-menu and history codes
 * start the screen MenuRouter.openMenuItem starts for that code. A click's intent is compared with
 * the router's intent by target and by sorted extras. open() checks each intent before use: a link
 * must be a VIEW intent with an http address, and an app screen must be declared and must launch
 * without finishing. Empty, partial, upper-cased or padded codes must start nothing and show no
 * dialog.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.quasarix.otoreport.AppTest;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.library.MemberInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Every Home entry and Dashboard row opens, through MenuRouter, the screen and extras MenuRouter writes for its code. */
@RunWith(RobolectricTestRunner.class)
public class MenuRouterTest extends AppTest {
    /**
     * Menu codes of the Home entries; each entry's view id is "item_" followed by the code.
     */
    private static final String HOME = "248372 290312 290313 248384 248380 248377 248375 248374 248373 248376 248378 "
            + "248391 248388 297892 248382";
    /**
     * Pairs of Dashboard view id and either the menu code the row routes through, or the short
     * class name of the activity the row opens directly, as in do9=TiketDepositActivity.
     */
    private static final String DASHBOARD = "menu1=248347 wta3=248360 wta1=248348 ds3=248324 dozc=248351 ds1=248349 "
            + "wsxx=294582 da5=248359 ds11=248356 ds13=248358 ds12=248357 d9=248333 d2=248323 d4=248325 d9a=248330 "
            + "sx1=248362 d91e=248350 wsxb2=248352 wsx2=248353 wdq2=248354 ds5=248329 ds4=248328 ds3D=248327 "
            + "ds103=248326 d9xc=248332 dto1521=248336 dc41xm=248337 ds4xb=248334 butsisa_cl=261522 butslo_cl=261525 "
            + "butlkl_cl=290308 da2_4cd=248361 do9=TiketDepositActivity do10=TukarKomisiActivity "
            + "do11=TukarPoinSaldoActivity";
    /**
     * Pairs of code and expected target: the short class name with dots removed, or VIEW for a
     * link. For example, sidemenu20235 routes to ".SettingsActivity", which becomes
     * SettingsActivity.
     */
    private static final String OTHERS = "270105=WebViewActivity 270099=VIEW 270100=VIEW 270102=VIEW 270104=VIEW "
            + "248399=HistoryTrxActivity 248400=HistoryMutasiActivity 248396=HistoryMutasiActivity "
            + "248397=HistoryMutasiActivity sidemenu20233=DaftarkanAgenActivity sidemenu20232=TransferSaldoActivity "
            + "sidemenu20239=VIEW sidemenu20234=ListPengirim sidemenu20235=SettingsActivity "
            + "sidemenu20236=Settings2Activity sidemenu20237=MainActivity sidemenu20238=MainActivity "
            + "sidemenu27183=WebViewActivity sidemenu30001=WebViewActivity";

    private MainActivity activity;
    private ShadowActivity shadow;
    /**
     * Class names already launched in this test, so each screen is built only once even when
     * several codes lead to it.
     */
    private final Set<String> opened = new HashSet<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        for (String code : HOME.split(" ")) {
            // Nothing is consumed between the click and assertRoutedAs, so the next started intent
            // there is the click's.
            click("item_" + code);
            assertRoutedAs(code);
        }
    }

    @Test
    public void dashboardRowsOpenTheirScreens() {
        for (String pair : DASHBOARD.split(" ")) {
            String[] row = pair.split("=");
            click(row[0]);
            // A name ending in "Activity" marks a row that skips the router and opens its screen
            // directly.
            if (row[1].endsWith("Activity")) {
                Intent intent = open(shadow.getNextStartedActivity());
                // The expected class is the short name in the app's root package.
                assertEquals(row[0], "com.quasarix.otoreport." + row[1], intent.getComponent().getClassName());
            } else {
                assertRoutedAs(row[1]);
            }
        }
    }

    @Test
    public void everyOtherCodeOpensItsScreenAndEmptyOrUnknownNothing() {
        for (String pair : OTHERS.split(" ")) {
            String[] row = pair.split("=");
            // A new router with an empty MemberInfo for each code, so no member data affects the
            // route.
            new MenuRouter(activity, new MemberInfo()).openMenuItem(row[0]);
            Intent intent = open(shadow.getNextStartedActivity());
            // A missing component means an implicit VIEW intent for a link.
            String target = intent.getComponent() == null ? "VIEW" : intent.getComponent().getShortClassName();
            assertEquals(row[0], row[1], target.replace(".", ""));
        }
        Dialog before = ShadowDialog.getLatestDialog();
        // A prefix, the upper-cased code and a trailing space all fail, which shows codes must
        // match exactly and in the same case.
        for (String code : new String[]{"", "2483", "SIDEMENU20235", "248372 "}) {
            new MenuRouter(activity, new MemberInfo()).openMenuItem(code);
            assertNull(code, shadow.getNextStartedActivity());
        }
        // An unknown code must not show a dialog either.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private void click(String idName) {
        // The id is looked up by name at run time, so the code tables can stay plain strings.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        activity.findViewById(id).performClick();
    }

    /** The clicked view's intent equals the one MenuRouter writes for the code; product screens get "modejadwal" "0". */
    private void assertRoutedAs(String code) {
        // The click's intent is taken off the queue first, so the intent read next is the
        // router's.
        Intent clicked = open(shadow.getNextStartedActivity());
        new MenuRouter(activity, new MemberInfo()).openMenuItem(code);
        Intent routed = shadow.getNextStartedActivity();
        // filterEquals compares action, data, type, component and categories but not extras, so
        // the extras are compared next.
        assertTrue(code, routed.filterEquals(clicked));
        assertEquals(code, extras(routed), extras(clicked));
        if (clicked.hasExtra("modejadwal")) {
            assertEquals(code, "0", clicked.getStringExtra("modejadwal"));
        }
    }

    /** An app screen is declared and opens (once per class); a link is a VIEW intent with its address. */
    @SuppressWarnings("unchecked")
    private Intent open(Intent intent) {
        assertNotNull(intent);
        if (intent.getComponent() == null) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString(), intent.getDataString().startsWith("http"));
        } else {
            assertNotNull(intent.toString(), activity.getPackageManager().resolveActivity(intent, 0));
            String name = intent.getComponent().getClassName();
            // add() returns false for a class already launched, and MainActivity is never launched
            // again.
            if (!name.equals(MainActivity.class.getName()) && opened.add(name)) {
                try {
                    Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(name);
                    // The screen is started with the routed intent and must not finish during
                    // setup, so it accepts the extras it was given.
                    assertFalse(name, Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return intent;
    }

    /**
     * A TreeMap sorts the keys, so two intents with the same extras give the same string whatever
     * order they were put in; no extras give "{}".
     */
    private static String extras(Intent intent) {
        Bundle bundle = intent.getExtras();
        TreeMap<String, Object> map = new TreeMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map.toString();
    }
}
