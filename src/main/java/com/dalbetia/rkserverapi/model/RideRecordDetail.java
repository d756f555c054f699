/*
 * Stores one track point (time string, longitude, latitude, integer speed) as a Realm-persistable
 * object. The public accessors delegate to realmGet$/realmSet$, so a managed proxy subclass that
 * overrides those can supply stored values in place of the plain fields.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.RealmObject;
import io.realm.RideRecordDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 描述：轨迹数据
 */
public class RideRecordDetail extends RealmObject implements RideRecordDetailRealmProxyInterface {
    private String time;
    /**
     * Longitude and latitude are primitive doubles, so unset coordinates read 0.0 rather than
     * null. A point that was never given a position looks the same as a real fix at 0,0.
     */
    private double lon;
    private double lat;
    /**
     * The speed is a whole number. A fractional value must be converted to int by the caller
     * before setSpeed accepts it.
     */
    private int speed;

    /**
     * The context injection runs only for RealmObjectProxy instances. An object built with new
     * RideRecordDetail() stays unmanaged and uses the fields directly.
     */
    public RideRecordDetail() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTime() {
        return realmGet$time();
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    public double getLon() {
        return realmGet$lon();
    }

    public void setLon(double lon) {
        realmSet$lon(lon);
    }

    public double getLat() {
        return realmGet$lat();
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public int getSpeed() {
        return realmGet$speed();
    }

    public void setSpeed(int speed) {
        realmSet$speed(speed);
    }

    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public double realmGet$lon() {
        return lon;
    }

    @Override
    public int realmGet$speed() {
        return speed;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$speed(int speed) {
        this.speed = speed;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
