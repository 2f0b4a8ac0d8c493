/*
 * A Parcelable location whose coordinates are fixed at construction and whose eight string fields
 * are filled from the SDK's location, copied from another instance, or set later. writeToParcel
 * and the Parcel constructor handle the same ten fields in the same order, two doubles then eight
 * strings. A new field must be added at the same position in both, or every later field is read
 * into the wrong slot.
 */
package com.baidu.tuan.core.locationservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A located point with the city data the gps-to-geo lookup adds.
 */
public class BDLocation implements Parcelable {
    /**
     * Android's Parcelable contract requires a public static CREATOR for unmarshalling.
     */
    public static final Parcelable.Creator<BDLocation> CREATOR = new BDLocationCreator();

    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private String cityCode;
    private String cityUrl;
    private String shortCityName;
    private String district;
    private String districtName;
    private String districtId;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Copies the coordinates and whatever city data the location SDK gave.
     */
    public BDLocation(com.baidu.location.BDLocation location) {
        // Only the address, city, city code and district come from the SDK. cityUrl,
        // shortCityName, districtName and districtId stay null until they are set.
        this(location.getLatitude(), location.getLongitude());
        this.address = location.getAddrStr();
        this.city = location.getCity();
        this.cityCode = location.getCityCode();
        this.district = location.getDistrict();
    }

    /**
     * Copies every field, so setters called on either instance afterwards do not affect the other.
     */
    public BDLocation(BDLocation other) {
        this(other.latitude, other.longitude);
        this.address = other.address;
        this.city = other.city;
        this.cityCode = other.cityCode;
        this.cityUrl = other.cityUrl;
        this.shortCityName = other.shortCityName;
        this.district = other.district;
        this.districtName = other.districtName;
        this.districtId = other.districtId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; readString restores nulls
     * written by writeString.
     */
    BDLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        city = in.readString();
        cityCode = in.readString();
        cityUrl = in.readString();
        shortCityName = in.readString();
        district = in.readString();
        districtName = in.readString();
        districtId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(cityUrl);
        dest.writeString(shortCityName);
        dest.writeString(district);
        dest.writeString(districtName);
        dest.writeString(districtId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public String getShortCityName() {
        return shortCityName;
    }

    public void setShortCityName(String shortCityName) {
        this.shortCityName = shortCityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    @Override
    public String toString() {
        // Shows only the coordinates and the city; the other fields are left out.
        return "BDLocation(" + latitude + ", " + longitude + ", " + city + ")";
    }
}
