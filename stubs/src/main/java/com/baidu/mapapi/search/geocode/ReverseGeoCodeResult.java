/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult (the map search servers can't be had here).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * What lies at a point: its address, its region, a description relative to the city centre and
 * the places near it.
 */
public class ReverseGeoCodeResult extends SearchResult implements Parcelable {
    LatLng location;
    String address;
    String sematicDescription;
    AddressComponent addressDetail = new AddressComponent();
    List<PoiInfo> poiList = new ArrayList<>();

    /**
     * This stub's address part keeps only country, province and city. The SDK's also carries the
     * district, street and street number.
     */
    public static class AddressComponent {
        public String countryName;
        public String province;
        public String city;
    }

    ReverseGeoCodeResult() {
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error.ordinal());
        dest.writeParcelable(location, flags);
        dest.writeString(address);
        dest.writeString(sematicDescription);
        dest.writeString(addressDetail.countryName);
        dest.writeString(addressDetail.province);
        dest.writeString(addressDetail.city);
        dest.writeTypedList(poiList);
    }

    public static final Creator<ReverseGeoCodeResult> CREATOR = new Creator<ReverseGeoCodeResult>() {
        @Override
        public ReverseGeoCodeResult createFromParcel(Parcel source) {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            result.error = ERRORNO.values()[source.readInt()];
            result.location = source.readParcelable(LatLng.class.getClassLoader());
            result.address = source.readString();
            result.sematicDescription = source.readString();
            result.addressDetail.countryName = source.readString();
            result.addressDetail.province = source.readString();
            result.addressDetail.city = source.readString();
            source.readTypedList(result.poiList, PoiInfo.CREATOR);
            return result;
        }

        @Override
        public ReverseGeoCodeResult[] newArray(int size) {
            return new ReverseGeoCodeResult[size];
        }
    };
}
