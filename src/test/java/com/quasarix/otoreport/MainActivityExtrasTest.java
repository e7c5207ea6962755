/*
 * Drives MainActivity through Robolectric to check how it reacts to the static refreshSignal and
 * to the "logout" and "keluar" intent extras. The checks read the balance TextView and the local
 * "user" table, opened through SessionViewModel.openDatabase. Each test first waits for the
 * balance to read 1.250.000, so the first member load has finished before anything is changed.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dashboard.SessionViewModel;

/** MainActivity.refreshSignal reloads the member; "logout" clears it (the dashboard ignores the empty member); "keluar" finishes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExtrasTest extends AppTest {

    @Test
    public void refreshSignalReloadsTheMember() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView saldo = controller.get().findViewById(R.id.nous);
        // Waiting here keeps the first load from reading the row changed below, so a 2.000.000
        // result can only come from the reload that the signal triggers.
        await(() -> saldo.getText().toString().equals("1.250.000"));
        try (SQLiteDatabase db = SessionViewModel.openDatabase(app)) {
            db.execSQL("UPDATE user SET saldo = '2.000.000' WHERE id = 1");
        }
        MainActivity.refreshSignal.setValue(true);
        // The assertion that follows directly relies on the reload having finished once the queued
        // main-thread work has drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.000.000", saldo.getText().toString());
        // Moves the activity through pause, stop and destroy so it does not stay live after the
        // test.
        controller.pause().stop().destroy();
    }

    /** The signal is static and keeps its last value: put it back so later screens do not reload at start. */
    @After
    public void clearSignal() {
        MainActivity.refreshSignal.setValue(false);
    }

    @Test
    public void logoutClearsTheMemberAndKeluarFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView saldo = activity.findViewById(R.id.nous);
        await(() -> saldo.getText().toString().equals("1.250.000"));
        // newIntent delivers the extra to the activity that is already running instead of starting
        // a new one.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("logout", true));
        shadowOf(Looper.getMainLooper()).idle();
        try (SQLiteDatabase db = SessionViewModel.openDatabase(app)) {
            // After logout the user table holds zero rows.
            assertEquals(0, DatabaseUtils.queryNumEntries(db, "user"));
        }
        // The views keep the last member's figures after the table is emptied.
        assertEquals("1.250.000", saldo.getText().toString());
        assertEquals("Halo Toko Maju Jaya (RS1001) saldo 1.250.000 komisi 15.500 poin 120",
                ((TextView) activity.findViewById(R.id.mtox)).getText().toString());
        assertFalse(activity.isFinishing());
        // A fresh activity started with "keluar" is already finishing once setup returns.
        MainActivity exit = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("keluar", true)).setup().get();
        assertTrue(exit.isFinishing());
    }
}
