package com.fennonor.car.activity;

import android.support.v4.app.FragmentTabHost;

import com.fennonor.car.AppTestBench;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.fragment.EbikeStatisticsFragment;
import com.fennonor.car.activity.fragment.EbikeStoresFragment;
import com.fennonor.car.activity.fragment.GarageFragment;
import com.fennonor.car.activity.fragment.MallFragment;
import com.fennonor.car.activity.fragment.UserProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBench {

    @Test
    public void startShowsWelcomeThenTheFiveTabs() {
        // a new process: statics outlive the tests of other classes in the same sandbox
        WisdomFennonorApplication.showWelcomePage = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());

        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        Class<?>[] tabs = {GarageFragment.class, EbikeStoresFragment.class, EbikeStatisticsFragment.class,
                MallFragment.class, UserProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTab(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(tabs[i], activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getClass());
        }
    }
}
