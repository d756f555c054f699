/*
 * Tests the riding screens against the shared test server, which the class seeds once with two
 * rides before any test runs. Each test logs in, then opens either MainActivity on its riding tab
 * or a bare FragmentActivity that hosts one statistics fragment. It then spins the main looper
 * until the loaded views or chart texts match what those two rides imply. Chart contents are read
 * from windowTexts() by the data set's label followed by a space, so a chart with no data reads as
 * "".
 */
package com.fennonor.car.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.activity.fragment.RidingStatisticsFragment;
import com.fennonor.car.activity.fragment.RidingStatisticsWeekFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideJobsTest extends AppTestBench {
    /**
     * Matched only with startsWith. An address counts only if it begins with this province and
     * city and then an opening parenthesis.
     */
    private static final String SUZHOU = "江苏省苏州市(";

    /**
     * The account's only rides: 3 km in 6 minutes just now, and 4 km in 20 minutes two days ago.
     */
    @BeforeClass
    public static void addRides() {
        server.addRide(SN, 0, 6, 3, 35);
        // The second argument is minutes ago, so 2 * 24 * 60 = 2880 puts this ride two days back.
        // The first ride's 3 km in 6 minutes averages 30 km/h, the figure the detail and charts
        // expect, and 35 is the maximum speed its detail shows.
        server.addRide(SN, 2 * 24 * 60, 20, 4, 20);
    }

    @Test
    public void ridesOfTheLastSevenDaysByDayWithTheirAddresses() throws Exception {
        RecyclerView list = rideRecords(showRidingTab());
        // Every row's view type is collected so the whole layout of headers, rides, day ends and
        // footer is compared in one assertion.
        int[] rowTypes = new int[list.getAdapter().getItemCount()];
        for (int i = 0; i < rowTypes.length; i++) {
            rowTypes[i] = list.getAdapter().getItemViewType(i);
        }
        // day, ride, end of day, twice, then the footer
        assertArrayEquals(new int[]{1, 2, 3, 1, 2, 3, 4}, rowTypes);
        // the newest ride first, with the addresses of its start and end
        View ride = list.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the first ride row after the day header at 0. "3.0km" shows that the ride
        // added zero minutes ago sorts first.
        assertEquals("3.0km", text(ride, R.id.milesText));
        assertTrue(text(ride, R.id.startAddress).startsWith(SUZHOU));
        assertTrue(text(ride, R.id.endAddress).startsWith(SUZHOU));
    }

    @Test
    public void oneRidesDetailAndTrack() throws Exception {
        MainActivity main = showRidingTab();
        // The click only records a started intent on the shadow. The detail screen is therefore
        // built here from that intent, and it must load before its overlays and texts exist.
        rideRecords(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        DrivingDetailActivity detail = Robolectric.buildActivity(DrivingDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the track, its start and its end
        runMainLooperUntil(() -> detail.mMapView.getMap().getOverlays().size() == 3);
        assertEquals("3.0", detail.milesText.getText().toString());
        assertEquals("35", detail.maxSpeedText.getText().toString());
        // 3 km over 6 minutes is 3 / 0.1 h = 30 km/h.
        assertEquals("30", detail.avgSpeed.getText().toString());
        assertTrue(detail.startAddress.getText().toString().startsWith(SUZHOU));
        assertEquals(detail.getString(R.string.title_kcs), detail.getTitle());
    }

    @Test
    public void weeklyRidingStatistics() throws Exception {
        MainActivity main = showRidingTab();
        // The button switches the riding tab to the weekly view. The wait then needs seven dated
        // mileage entries: four zeros, then 4.0 for the ride two days back, 0.0 for yesterday and
        // 3.0 for today. The time chart must end at 0.1, which is 6 minutes in hours, and the
        // power chart needs a nonzero last value.
        tab(main).findViewById(R.id.btn_ride).performClick();
        // the last seven days, today last
        runMainLooperUntil(() -> chart("周里程").matches("周里程 ([0-9/]+: 0.0, ){4}[0-9/]+: 4.0, [0-9/]+: 0.0, [0-9/]+: 3.0")
                && chart("周用时").endsWith(": 0.1") && chart("周耗电").matches(".*: [1-9][0-9.]*"));
    }

    @Test
    public void todaysAndTotalStatistics() throws Exception {
        logInWithVehicle();
        // The fragment is hosted on its own, outside MainActivity, so only its own loading fills
        // the views.
        View view = host(new RidingStatisticsFragment());
        // The total of 7.0 is 3 + 4 km. Today's 3.0 counts only the ride added zero minutes ago,
        // and the 24-hour speed ends at that ride's 30 km/h average.
        runMainLooperUntil(() -> chart("24小时速度").endsWith(": 30.0") && chart("24小时耗电").startsWith("24小时耗电 ")
                && "7.0".equals(text(view, R.id.totalMiles)) && "3.0".equals(text(view, R.id.todayMiles)));
    }

    @Test
    public void fourWeeklyCharts() throws Exception {
        logIn();
        host(new RidingStatisticsWeekFragment());
        // The first wait needs only some data in the time chart. The second checks the last
        // values: 30.0 km/h and today's 3.0 km.
        runMainLooperUntil(() -> !chart("周用时").isEmpty());
        runMainLooperUntil(() -> chart("周速度").endsWith(": 30.0") && chart("周里程").endsWith(": 3.0") && !chart("周耗电").isEmpty());
    }

    /**
     * The main screen on the riding tab, its ride records loaded, with the addresses of the newest.
     */
    private static MainActivity showRidingTab() throws Exception {
        logIn();
        // setup() takes the activity through create, start and resume, so the tab host exists
        // before the tab is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Two texts with the prefix mean both the start and end address of a ride row are on
        // screen. Callers read rows only after that.
        runMainLooperUntil(() -> windowTexts().stream().filter(t -> t.startsWith(SUZHOU)).count() >= 2);
        return main;
    }

    private static View tab(MainActivity main) {
        // Whatever fragment occupies tabcontent is returned, so this is the riding tab only after
        // setCurrentTab(2).
        return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView();
    }

    private static RecyclerView rideRecords(MainActivity main) {
        return tab(main).findViewById(R.id.recyclerview);
    }

    private static View host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * What the chart whose data set has this label shows, or "" while it has no data.
     */
    private static String chart(String label) {
        // The space after the label keeps one label from matching a longer label that starts the
        // same way. A match reads like "周里程 <date>: 0.0, …", with a value after each date.
        return windowTexts().stream().filter(t -> t.startsWith(label + " ")).findFirst().orElse("");
    }
}
