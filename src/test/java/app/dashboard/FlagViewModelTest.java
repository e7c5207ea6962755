/*
 * Checks that FlagViewModel starts at false and passes every set to its observers, including
 * repeats. It also checks that the auto-slide flag set on the activity-scoped HomeViewModel
 * reaches both the Dashboard and Home fragments, in both directions.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.AppTest;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The flag holder, and HomeViewModel's auto-slide flag being that one holder for both fragments. */
@RunWith(RobolectricTestRunner.class)
public class FlagViewModelTest extends AppTest {

    @Test
    public void flagIsFalseUntilSetAndObserversSeeEachValue() {
        FlagViewModel model = new FlagViewModel();
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<Boolean> seen = new ArrayList<>();
        // A started owner gets the current value at once, which is why the recorded list begins
        // with false before any set.
        model.getFlag().observe(started, seen::add);
        model.setFlag(true);
        // Setting true a second time is still delivered, so observers see each set and not only
        // changes.
        model.setFlag(true);
        model.setFlag(false);
        assertEquals(Arrays.asList(false, true, true, false), seen);
    }

    @Test
    public void theAutoSlideFlagReachesBothFragments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fragments are looked up through the platform fragment manager by their container
        // ids.
        DashboardFragment dashboard = (DashboardFragment) activity.getFragmentManager().findFragmentById(R.id.dashboard_container);
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.home_container);
        // Provided for the activity, this is the same instance the fragments use, so one set
        // reaches both.
        HomeViewModel model = new ViewModelProvider(activity).get(HomeViewModel.class);
        model.setAutoSlide(true);
        assertTrue(dashboard.autoScrollEnabled);
        assertTrue(home.autoSlide);
        model.setAutoSlide(false);
        assertFalse(dashboard.autoScrollEnabled);
        assertFalse(home.autoSlide);
    }
}
