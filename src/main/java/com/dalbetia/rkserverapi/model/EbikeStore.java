/*
 * Holds one store's details: name, an address split into province, city and county, contact,
 * brands, logo, opening hours, type and position. writeToParcel and the Parcel constructor go
 * through the fourteen fields in the same order. CREATOR is what the system calls to rebuild a
 * store from a Parcel.
 */
package com.dalbetia.rkserverapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An e-bike store (dealer). type: 0 e-bike dealer, 4 battery dealer; the opening times are
 * "HH:mm:ss". Parcelable, so a screen can keep it in its saved state.
 */
public class EbikeStore implements Parcelable {
    /**
     * A store rebuilt from a Parcel is a new object with the same id, so match it against a fresh
     * list by id, not by identity.
     */
    private int id;
    private String name;
    private String address;
    private String province;
    private String city;
    private String county;
    private String contact;
    private String brands;
    private String logo;
    /**
     * Kept as text with no parsing here. To check whether a store is open, a caller must parse
     * both ends; for example, 12:30:00 falls between 09:00:00 and 18:00:00.
     */
    private String openStartTime;
    private String openEndTime;
    private int type;
    private double lat;
    private double lon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOpenStartTime() {
        return openStartTime;
    }

    public void setOpenStartTime(String openStartTime) {
        this.openStartTime = openStartTime;
    }

    public String getOpenEndTime() {
        return openEndTime;
    }

    public void setOpenEndTime(String openEndTime) {
        this.openEndTime = openEndTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Needed alongside the Parcel constructor, because declaring that constructor removes the
     * implicit no-argument one.
     */
    public EbikeStore() {
    }

    /**
     * Reads in the exact order writeToParcel writes: an int, ten strings, an int and two doubles.
     * Reading one field out of order would shift and corrupt every field after it.
     */
    protected EbikeStore(Parcel in) {
        id = in.readInt();
        name = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        contact = in.readString();
        brands = in.readString();
        logo = in.readString();
        openStartTime = in.readString();
        openEndTime = in.readString();
        type = in.readInt();
        lat = in.readDouble();
        lon = in.readDouble();
    }

    /**
     * flags is ignored, since no field is itself Parcelable; null strings pass through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(contact);
        dest.writeString(brands);
        dest.writeString(logo);
        dest.writeString(openStartTime);
        dest.writeString(openEndTime);
        dest.writeInt(type);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no special contents are reported.
        return 0;
    }

    /**
     * Looked up by name when a Parcel holding an EbikeStore is unparcelled, for example from an
     * Intent or saved state, so it must stay public static final under this name.
     */
    public static final Creator<EbikeStore> CREATOR = new Creator<EbikeStore>() {
        @Override
        public EbikeStore createFromParcel(Parcel in) {
            return new EbikeStore(in);
        }

        @Override
        public EbikeStore[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills later.
            return new EbikeStore[size];
        }
    };
}
