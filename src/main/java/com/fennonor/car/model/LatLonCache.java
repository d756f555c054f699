/*
 * Realm record that stores an address for a latitude and longitude pair, keyed by id; the
 * coordinates are kept as text, not as parsed numbers.
 */
package com.fennonor.car.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LatLonCache extends RealmObject{

    /**
     * As the primary key, the id allows one stored record per id.
     */
    @PrimaryKey
    private String id;
    private String lat;
    private String lon;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
