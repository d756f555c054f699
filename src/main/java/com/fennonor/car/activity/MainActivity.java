/*
 * Builds the main screen. It shows the welcome screen at most once per process, records the screen
 * size in static fields, adds five tabs to a FragmentTabHost and starts a location client. Each
 * valid fix becomes a Gps holding both GCJ-02 and WGS-84 coordinates, which fragments read through
 * getUserGps. The back key goes first to the fragment last set through setSelectedFragment, and
 * REFRESH_MESSAGE events trigger a badge recheck. onDestroy undoes the EventBus registration and
 * the location client started in onCreate.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.fragment.BackHandledFragment;
import com.fennonor.car.activity.fragment.EbikeStatisticsFragment;
import com.fennonor.car.activity.fragment.EbikeStoresFragment;
import com.fennonor.car.activity.fragment.GarageFragment;
import com.fennonor.car.activity.fragment.MallFragment;
import com.fennonor.car.activity.fragment.UserProfileFragment;
import com.fennonor.car.model.Gps;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.utils.BackHandledInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: a tab host with the five tab fragments, and the phone's location for the
 * fragments that ask for it. The welcome screen shows over it once per process.
 */
public class MainActivity extends BaseActivity implements BackHandledInterface {

    /**
     * Static, so other screens can read these without a reference to this activity. They are
     * overwritten each time onCreate runs.
     */
    public static int screenWidth;
    public static int screenHeigh;

    private FragmentTabHost tabHost;
    private BackHandledFragment selectedFragment;
    private LocationClient locClient;
    private Gps userGps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before the welcome screen is started, so a recreated MainActivity in
        // the same process does not show it again.
        if (WisdomFennonorApplication.showWelcomePage) {
            WisdomFennonorApplication.showWelcomePage = false;
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeigh = metrics.heightPixels;

        tabHost = findViewById(android.R.id.tabhost);
        // setup must come before any addTab. The tab tags are the names the host uses to find each
        // tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec("garage").setIndicator("车库"), GarageFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("stores").setIndicator("网点"), EbikeStoresFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("statistics").setIndicator("骑记"), EbikeStatisticsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("mall").setIndicator("商城"), MallFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("profile").setIndicator("我的"), UserProfileFragment.class, null);

        locClient = new LocationClient(getApplicationContext());
        locClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A missing fix, or one whose latitude or longitude is exactly 0, is dropped and
                // the previous userGps is kept. For example, latitude 0 with longitude 120 is
                // ignored.
                if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                    return;
                }
                Gps gps = new Gps();
                gps.setGcj(location.getLatitude(), location.getLongitude());
                // The client is asked for gcj02 coordinates, so the raw fix is stored as GCJ and
                // converted once to give the WGS pair.
                double[] wgs = gcjToWgs(location.getLatitude(), location.getLongitude());
                gps.setWg(wgs[0], wgs[1]);
                gps.setRadius(location.getRadius());
                if (location.getCity() != null) {
                    // without the trailing "市", as the stores screen keeps it
                    gps.setCity(location.getCity().replace("市", ""));
                }
                // Assigned only after the Gps is fully filled, so getUserGps returns null before
                // the first valid fix and a complete object after it.
                userGps = gps;
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setScanSpan(60000);
        locClient.setLocOption(option);
        locClient.start();

        EventBus.getDefault().register(this);
    }

    public Gps getUserGps() {
        return userGps;
    }

    public LocationClient getLocClient() {
        return locClient;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    /**
     * The overlay that started last handles the back key first, while it is still added.
     */
    @Override
    public void onBackPressed() {
        // isAdded is checked before delegating, so a fragment that has been removed is never
        // asked. When the fragment returns false, the activity's default back handling runs.
        if (selectedFragment != null && selectedFragment.isAdded() && selectedFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The message screens post REFRESH_MESSAGE when they have cleared the new-message flag, so
     * the badges are checked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // equals is called on the constant, so an event whose message is null is simply ignored.
        if (MessageEvent.REFRESH_MESSAGE.equals(event.getMessage())) {
            WisdomFennonorApplication.getBadgeBus(getApplicationContext()).check();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. Without it, the default bus would keep this
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        locClient.stop();
        super.onDestroy();
    }

    /**
     * GCJ-02 to WGS-84 by one step of the inverse of the GCJ-02 offset; within a few metres.
     */
    private static double[] gcjToWgs(double lat, double lon) {
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // x and y are the point's offsets from the fixed origin of longitude 105 and latitude 35
        // that both offset polynomials use.
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // These two lines turn the polynomial offsets into degrees using latitude-dependent radii
        // built from a and ee. The offset is evaluated at the GCJ point itself, which makes this a
        // single step rather than an exact inverse.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        // Index 0 is latitude and index 1 is longitude, the order in which setWg receives them.
        return new double[]{lat - dLat, lon - dLon};
    }
}
