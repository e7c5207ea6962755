/*
 * Checks the marquee note on the dashboard and the level-based hiding of Dashboard rows and Home
 * entries. hideList() puts a hide list into a fragment's private menuItems by reflection. Setting
 * a member on the activity's BannerViewModel must then hide each view whose list holds the
 * member's level as a whole bar-delimited entry, and show it again for another level. A list put
 * in after the last member change takes effect only on the next pause and resume.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.AppTest;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.MemberInfo;
import com.quasarix.otoreport.library.MenuItem2;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The dashboard note and the rows / entries hidden by "|level|", on a member change and on resume. */
@RunWith(RobolectricTestRunner.class)
public class MenuVisibilityTest extends AppTest {
    /**
     * Kept so tests can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BannerViewModel members;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TextView saldo = activity.findViewById(R.id.nous);
        // The balance text shows the member's loaded saldo, so the member from sign-in is in place
        // before any hide list is changed.
        await(() -> saldo.getText().toString().equals("1.250.000"));
        // Holds the member that fragments read their level from; each setMember re-runs the
        // hiding.
        members = new ViewModelProvider(activity).get(BannerViewModel.class);
    }

    @Test
    public void dashboardSelectsTheFilledNoteForTheMarquee() {
        TextView note = activity.findViewById(R.id.mtox);
        assertTrue(note.isSelected());
    }

    @Test
    public void dashboardRowsHideForTheirLevelOnlyAndShowAgain() throws Exception {
        Object dashboard = activity.getFragmentManager().findFragmentById(R.id.dashboard_container);
        // With level "12", "|123|" must not match as a prefix, and "|7|12|" must match its second
        // entry.
        View longer = hideList(dashboard, 0, "|123|"), exact = hideList(dashboard, 1, "|7|12|");
        View current = hideList(dashboard, 2, "|2|");
        members.setMember(member("12"));
        assertEquals(View.VISIBLE, longer.getVisibility());
        assertEquals(View.GONE, exact.getVisibility());
        assertEquals(View.VISIBLE, current.getVisibility());
        members.setMember(member("2"));
        assertEquals(View.VISIBLE, exact.getVisibility());
        assertEquals(View.GONE, current.getVisibility());
        // Put in after the level became "2", so only the resume can hide it.
        View later = hideList(dashboard, 3, "|2|");
        controller.pause().resume();
        assertEquals(View.GONE, later.getVisibility());
    }

    @Test
    public void homeEntriesHideForTheIncomingCategoryAndOnResume() throws Exception {
        // Home's entries are tested against the incoming member's level, the same way as the
        // Dashboard's rows.
        Object home = activity.getFragmentManager().findFragmentById(R.id.home_container);
        View forThree = hideList(home, 0, "|3|"), forTwo = hideList(home, 1, "|2|");
        members.setMember(member("3"));
        assertEquals(View.GONE, forThree.getVisibility());
        assertEquals(View.VISIBLE, forTwo.getVisibility());
        members.setMember(member("2"));
        assertEquals(View.VISIBLE, forThree.getVisibility());
        assertEquals(View.GONE, forTwo.getVisibility());
        // For level "2", "|22|2|" hides through its second entry, not through "22".
        View later = hideList(home, 2, "|22|2|");
        controller.pause().resume();
        assertEquals(View.GONE, later.getVisibility());
    }

    private static MemberInfo member(String level) {
        // The second argument is the level; the balance matches the text start() waits for.
        return new MemberInfo("RS1001", level, "1.250.000", "15.500", "120", "Toko Maju Jaya",
                "Halo [nama] ([idmember]) saldo [saldo] komisi [komisi] poin [poin]", "", "", "");
    }

    /** Every MenuItem2 of the first commit has the hide list "" and the list is private, so a test list is put in by reflection. */
    @SuppressWarnings("unchecked")
    private static View hideList(Object fragment, int index, String list) throws Exception {
        // getDeclaredField finds only fields declared on the fragment's own class.
        Field field = fragment.getClass().getDeclaredField("menuItems");
        field.setAccessible(true);
        ArrayList<Object> items = (ArrayList<Object>) field.get(fragment);
        MenuItem2 item = (MenuItem2) items.get(index);
        // The item is replaced rather than changed, keeping its code and view, so the fragment
        // sees the new list on its next pass.
        items.set(index, new MenuItem2(item.getCode(), list, item.getView()));
        // The view is returned so the test can read its visibility after each change.
        return item.getView();
    }
}
