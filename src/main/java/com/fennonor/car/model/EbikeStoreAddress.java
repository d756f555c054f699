/*
 * Carries a picked store address between screens as a Parcelable. The Parcel constructor reads two
 * doubles and then five strings, in the order writeToParcel writes them, and CREATOR rebuilds
 * through that constructor.
 */
package com.fennonor.car.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store address picked on the map: coordinates, the administrative parts and the street
 * address. A latitude or longitude below 1 means none was picked.
 */
public class EbikeStoreAddress implements Parcelable {
    /**
     * Both coordinates default to 0 when never set, which falls under the class comment's below-1
     * rule for no pick.
     */
    private double lat;
    private double lon;
    private String province;
    private String city;
    private String county;
    private String address;
    private String addressDetail;

    /**
     * Leaves every string null and both coordinates 0, so a fresh instance counts as having no
     * location.
     */
    public EbikeStoreAddress() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * The order is lat, lon, province, city, county, address, addressDetail. It must match
     * writeToParcel exactly, or the values land in the wrong fields.
     */
    protected EbikeStoreAddress(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        address = in.readString();
        addressDetail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The doubles go first, then the strings; a null string comes back as null on the other
        // side.
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(address);
        dest.writeString(addressDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field. Rebuilding goes through the protected Parcel
     * constructor, and newArray gives an array of nulls.
     */
    public static final Creator<EbikeStoreAddress> CREATOR = new Creator<EbikeStoreAddress>() {
        @Override
        public EbikeStoreAddress createFromParcel(Parcel in) {
            return new EbikeStoreAddress(in);
        }

        @Override
        public EbikeStoreAddress[] newArray(int size) {
            return new EbikeStoreAddress[size];
        }
    };
}
