/*
 * Holds the device's located position and city alongside a separately chosen select city, a
 * displayed show city and a city type. The JSON constructor fills fields through the setters and
 * stores unknown keys in otherParamsMap; toString writes them back, leaving out the located fields
 * when isLocationEmpty holds and falling back to the located city when the select or show code is
 * empty. equals compares emptiness, select and show codes and exact coordinates, not names or
 * addresses. clone is shallow, so copies share one extension map.
 */
package com.baidu.bainuo.component.config;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置以及城市信息类
 */
public class DcpsLocation implements NoProguard, KeepAttr, Serializable, Cloneable {
    /**
     * Ordinals 0, 1 and 2 are the strings the JSON constructor matches and the numbers toString
     * writes, so reordering the constants changes the serialized form.
     */
    public static enum CityType implements NoProguard, Serializable {
        BaiNuo, Map, Other
    }

    /**
     * Coordinates default to 0, which isLocationEmpty treats as no location.
     */
    private double latitude;
    private double longitude;
    private String cityName;
    private String cityCode;
    private String cityShortName;
    private String address;
    private String districtId;
    private String districtName;
    private String cityUrl;
    /**
     * 当前选中城市
     */
    private String selectCityCode;
    private String selectCityName;
    private String selectShortCityName;
    private String selectCityUrl;
    /**
     * 当前展示的城市
     */
    private String showCityCode;
    private String showCityName;
    /**
     * 城市类型
     */
    private CityType cityType = CityType.BaiNuo;
    /**
     * 扩展字段
     */
    private Map<String, String> otherParamsMap;

    /**
     * Leaves all strings null and both coordinates 0, so a new object reports empty location,
     * empty select city and empty show city.
     */
    public DcpsLocation() {

    }

    /**
     * Reads every key with getString, which gives numbers in their string form, and skips empty
     * values so they leave a field at its default instead of clearing it; a null argument throws
     * IllegalArgumentException.
     */
    public DcpsLocation(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new IllegalArgumentException();
        }
        Map<String, String> extMap = null;

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.getString(key);

            if (TextUtils.isEmpty(value)) {
                continue;
            }

            switch (key) {
                case "latitude":
                    // A non-numeric string makes Double.parseDouble throw NumberFormatException
                    // out of the constructor.
                    setLatitude(Double.parseDouble(value));
                    break;
                case "longitude":
                    setLongitude(Double.parseDouble(value));
                    break;
                case "cityName":
                    setCityName(value);
                    break;
                case "cityCode":
                    setCityCode(value);
                    break;
                // The JSON key shortCityName fills cityShortName, matching the key toString
                // writes.
                case "shortCityName":
                    setCityShortName(value);
                    break;
                case "address":
                    setAddress(value);
                    break;
                case "districtId":
                    setDistrictId(value);
                    break;
                case "districtName":
                    setDistrictName(value);
                    break;
                case "cityUrl":
                    setCityUrl(value);
                    break;
                case "selectCityCode":
                    setSelectCityCode(value);
                    break;
                case "selectCityName":
                    setSelectCityName(value);
                    break;
                case "selectShortCityName":
                    setSelectShortCityName(value);
                    break;
                case "selectCityUrl":
                    setSelectCityUrl(value);
                    break;
                case "cityType":
                    // Any value other than "0", "1" or "2" keeps the current type, BaiNuo by
                    // default.
                    if (value.equals("0")) {
                        setCityType(CityType.BaiNuo);
                    } else if (value.equals("1")) {
                        setCityType(CityType.Map);
                    } else if (value.equals("2")) {
                        setCityType(CityType.Other);
                    }
                    break;
                case "showCityCode":
                    setShowCityCode(value);
                    break;
                case "showCityName":
                    setShowCityName(value);
                    break;
                // Unknown keys, including the hasLocation flag that toString writes, are kept as
                // extension strings.
                default:
                    if (extMap == null) {
                        extMap = new ArrayMap<>();
                    }
                    extMap.put(key, value);
                    break;
            }
            // Re-merges the whole map after each key once it exists; putAll of the same entries
            // leaves otherParamsMap holding exactly what extMap holds.
            if (extMap != null) {
                addExtentionParams(extMap);
            }
        }
    }

    /**
     * Compares the exact binary values through BigDecimal with no tolerance: 0.1 and 0.1000000001
     * differ, while 0.0 and -0.0 both become zero and compare equal. A NaN or infinite input makes
     * the BigDecimal constructor throw NumberFormatException.
     */
    private boolean isEqual(double data1, double data2) {
        return new BigDecimal(data1).compareTo(new BigDecimal(data2)) == 0;
    }

    /**
     * 添加扩展参数
     *
     * @param paramMap 扩展字段
     */
    public void addExtentionParams(Map<String, String> paramMap) {
        // Creates the map on first use and merges into it; a repeated key takes the newer value,
        // and the map is shared with any clone.
        if (otherParamsMap == null) {
            otherParamsMap = new ArrayMap<String, String>();
        }
        otherParamsMap.putAll(paramMap);
    }

    /**
     * Nulls the located city, address, district and show city but keeps coordinates, cityType and
     * the select city; because cityCode becomes null, isLocationEmpty then returns true and
     * toString writes hasLocation false.
     */
    public void clearLocationCity() {
        setCityCode(null);
        setCityName(null);
        setCityShortName(null);
        setCityUrl(null);
        setAddress(null);
        setDistrictId(null);
        setDistrictName(null);
        setShowCityCode(null);
        setShowCityName(null);
    }

    /**
     * Shallow copy through Object.clone: primitives and string references are copied, and the
     * clone shares otherParamsMap with this object. The catch path returns null, which cannot be
     * reached while the class implements Cloneable.
     */
    @Override
    public DcpsLocation clone() {
        DcpsLocation location = null;
        try {
            location = (DcpsLocation) super.clone();
            return location;

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return location;
    }

    @Override
    public boolean equals(Object obj) {

        // Checks run in order: location emptiness and select-city emptiness must agree, a
        // non-empty select code must match, then a non-empty show code on this side must match the
        // other's.
        if (obj instanceof DcpsLocation) {
            DcpsLocation location = (DcpsLocation) obj;
            if (location == null) {
                return false;
            }
            if (isLocationEmpty() ^ location.isLocationEmpty()) {
                return false;
            }
            if (isSelectCityEmpty() ^ location.isSelectCityEmpty()) {
                return false;
            }
            if (!isSelectCityEmpty() && !getSelectCityCode().equals(location.getSelectCityCode())) {
                return false;
            }
            // Only checked when this object has a show code; String.equals then returns false if
            // the other's show code is null.
            if (!isShowCityEmpty() && !getShowCityCode().equals(location.getShowCityCode())) {
                return false;
            }

            // With both locations empty the objects are equal whatever the coordinates; latitude 0
            // with cityCode "131" on one side and latitude 39.9 with an empty cityCode on the
            // other both count as empty.
            if (isLocationEmpty() && location.isLocationEmpty()) {
                return true;
            }
            // Otherwise coordinates must match exactly through isEqual; cityCode itself, names,
            // address and extensions are never compared.
            if (!isLocationEmpty() && isEqual(latitude, location.getLatitude())
                    && isEqual(longitude, location.getLongitude())) {
                return true;
            }
        }

        return false;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public CityType getCityType() {
        return cityType;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Map<String, String> getOtherParamsMap() {
        return otherParamsMap;
    }

    public String getSelectCityCode() {
        return selectCityCode;
    }

    public String getSelectCityName() {
        return selectCityName;
    }

    public String getSelectCityUrl() {
        return selectCityUrl;
    }

    public String getSelectShortCityName() {
        return selectShortCityName;
    }

    public String getShowCityCode() {
        return showCityCode;
    }

    public String getShowCityName() {
        return showCityName;
    }

    /**
     * Empty when either coordinate lies within 0.000001 of zero or cityCode is null or empty;
     * latitude 0.0000005 counts as empty even with longitude 116.4 and a city code.
     */
    public boolean isLocationEmpty() {
        return Math.abs(latitude - 0.0) <= 0.000001 || Math.abs(longitude - 0) <= 0.000001
                || TextUtils.isEmpty(cityCode);
    }

    /**
     * Select and show cities count as empty by their codes alone, so a name without a code is
     * ignored by equals and toString.
     */
    public boolean isSelectCityEmpty() {
        return TextUtils.isEmpty(getSelectCityCode());
    }

    public boolean isShowCityEmpty() {
        return TextUtils.isEmpty(getShowCityCode());
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public void setCityType(CityType cityType) {
        this.cityType = cityType;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Sets the four select fields together; a null or empty code makes isSelectCityEmpty true and
     * toString fall back to the located city.
     */
    public void setSelectCity(String selectCityCode, String selectCityName, String selectShortCityName, String url) {
        setSelectCityCode(selectCityCode);
        setSelectCityName(selectCityName);
        setSelectShortCityName(selectShortCityName);
        setSelectCityUrl(url);
    }

    public void setSelectCityCode(String selectCityCode) {
        this.selectCityCode = selectCityCode;
    }

    public void setSelectCityName(String selectCityName) {
        this.selectCityName = selectCityName;
    }

    public void setSelectCityUrl(String selectCityUrl) {
        this.selectCityUrl = selectCityUrl;
    }

    public void setSelectShortCityName(String selectShortCityName) {
        this.selectShortCityName = selectShortCityName;
    }

    public void setShowCityCode(String showCityCode) {
        this.showCityCode = showCityCode;
    }

    public void setShowCityName(String showCityName) {
        this.showCityName = showCityName;
    }

    /**
     * Located fields appear only when isLocationEmpty is false, and hasLocation carries that
     * result either way.
     */
    @Override
    public String toString() {
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        if (!isLocationEmpty()) {
            builder.put("latitude", getLatitude());
            builder.put("longitude", getLongitude());
            builder.put("cityName", getCityName());
            builder.put("cityCode", getCityCode());
            builder.put("shortCityName", getCityShortName());
            builder.put("address", getAddress());
            builder.put("districtId", getDistrictId());
            builder.put("districtName", getDistrictName());
            builder.put("cityUrl", getCityUrl());
            builder.put("hasLocation", true);
        } else {
            builder.put("hasLocation", false);
        }

        // With no select code the located city's code, name, short name and url go under the
        // select keys; these may be null after clearLocationCity.
        if (isSelectCityEmpty()) {
            builder.put("selectCityCode", getCityCode());
            builder.put("selectCityName", getCityName());
            builder.put("selectShortCityName", getCityShortName());
            builder.put("selectCityUrl", getCityUrl());
        } else {
            builder.put("selectCityCode", getSelectCityCode());
            builder.put("selectCityName", getSelectCityName());
            builder.put("selectShortCityName", getSelectShortCityName());
            builder.put("selectCityUrl", getSelectCityUrl());
        }

        // The show city falls back to the located city in the same way.
        if (isShowCityEmpty()) {
            builder.put("showCityCode", getCityCode());
            builder.put("showCityName", getCityName());
        } else {
            builder.put("showCityCode", getShowCityCode());
            builder.put("showCityName", getShowCityName());
        }

        // Written as the ordinal, the same 0, 1 or 2 the constructor parses.
        builder.put("cityType", getCityType().ordinal());

        if (getOtherParamsMap() != null && getOtherParamsMap().size() != 0) {
            Iterator iterator = getOtherParamsMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                // A hasLocation entry picked up by the constructor from an earlier toString output
                // is dropped, so only the flag computed above is written.
                if (!"hasLocation".equals(entry.getKey())) {
                    builder.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.end();
    }
}
