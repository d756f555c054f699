/*
 * Stand-in for the Baidu map SDK's Projection (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Screen pixels to points and back, in the Web Mercator projection: at zoom z the world is
 * 256 * 2^z pixels wide, and the map's centre pixel shows the status target.
 */
public class Projection {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        double x = worldX(status.target.longitude) + (point.x - map.mapWidth() / 2.0) / scale;
        double y = worldY(status.target.latitude) + (point.y - map.mapHeight() / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        double x = (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale + map.mapWidth() / 2.0;
        double y = (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale + map.mapHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** The largest zoom at which the bounds fit into width x height pixels. */
    static float fitZoom(LatLngBounds bounds, int width, int height) {
        double dx = Math.abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude));
        double dy = Math.abs(worldY(bounds.northeast.latitude) - worldY(bounds.southwest.latitude));
        double zx = dx > 0 ? Math.log(width / (dx * 256)) / Math.log(2) : MAX_ZOOM;
        double zy = dy > 0 ? Math.log(height / (dy * 256)) / Math.log(2) : MAX_ZOOM;
        return (float) Math.min(zx, zy);
    }

    /** Longitude as a fraction of the world's width, 0 at 180°W. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
