/*
 * Starts MainActivity and checks that the signed-in member's balance, commission and points
 * appear, along with a greeting note built from the name, the code and these figures. The balance
 * is awaited first; the other fields are then read directly, since they are filled in by the same
 * load.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void showsTheSignedInMembersBalancesAndNote() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView saldo = activity.findViewById(R.id.nous);
        await(() -> saldo.getText().toString().equals("1.250.000"));
        assertEquals("15.500", ((TextView) activity.findViewById(R.id.atovf)).getText().toString());
        assertEquals("120", ((TextView) activity.findViewById(R.id.ssd)).getText().toString());
        TextView note = activity.findViewById(R.id.mtox);
        assertEquals("Halo Toko Maju Jaya (RS1001) saldo 1.250.000 komisi 15.500 poin 120", note.getText().toString());
    }
}
