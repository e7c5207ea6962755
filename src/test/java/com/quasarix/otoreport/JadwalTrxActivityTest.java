/*
 * Checks that JadwalTrxActivity lists the signed-in member's schedules from the server. The header
 * counts all 23 schedules while the list holds 21 rows: 20 schedules, with the last of the
 * server's schedules first, followed by a "showmore" row.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest extends AppTest {

    @Test
    public void listsTheMembersSchedulesFromTheServer() throws Exception {
        JadwalTrxActivity activity = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listOrder);
        // The list fills from a server reply on a background thread, so the wait lasts until it
        // has rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("23 jadwal", ((TextView) activity.findViewById(R.id.txt_jadwal)).getText().toString());
        assertEquals(21, list.getAdapter().getCount());
        HashMap first = (HashMap) list.getAdapter().getItem(0);
        // The first row is the server's last schedule for the member, at index 22.
        assertEquals(server.schedules("RS1001").get(22).getString("id"), first.get("iddata"));
        // Row 20 is the "showmore" entry rather than a schedule.
        assertEquals("showmore", ((HashMap) list.getAdapter().getItem(20)).get("iddata"));
    }
}
