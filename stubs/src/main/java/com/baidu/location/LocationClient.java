/*
 * Stand-in for the Baidu location SDK's LocationClient: the phone's position is a setting instead of
 * GPS. The Java system properties standin.location.lat and standin.location.lon (WGS-84 degrees,
 * default 30.2741, 120.1551) and standin.location.radius (metres, default 30) are read at each fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.geo.Datums;
import standin.geo.Places;

/**
 * Reports the set position to its listeners on the main thread: once on start and on each request,
 * and every scan span while started when the span is 1000 ms or more.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /**
     * Asks for a fix now. Returns 0, or 1 when the client is not started (nothing is reported).
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    private BDLocation currentLocation() {
        double lat = Double.parseDouble(System.getProperty("standin.location.lat", "30.2741"));
        double lon = Double.parseDouble(System.getProperty("standin.location.lon", "120.1551"));
        float radius = Float.parseFloat(System.getProperty("standin.location.radius", "30"));
        Places.City city = Places.nearest(lat, lon);
        double[] point;
        if ("wgs84".equals(option.coorType)) {
            point = new double[]{lat, lon};
        } else if ("bd09ll".equals(option.coorType)) {
            point = Datums.wgsToBd(lat, lon);
        } else {
            point = Datums.wgsToGcj(lat, lon);
        }
        return new BDLocation(point[0], point[1], radius, city == null ? null : city.fullName());
    }
}
