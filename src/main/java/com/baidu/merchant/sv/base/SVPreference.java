/*
 * Wraps one private SharedPreferences file. It holds the located city name, the selected city id
 * and name, the recent-city list string, an industry id and a first-init flag. Each setter writes
 * its key with commit, which saves synchronously before returning.
 */
package com.baidu.merchant.sv.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference
 */

public final class SVPreference {

    private SharedPreferences preferences;

    public SVPreference(Context context) {
        this.preferences = context.getSharedPreferences("sv_share_preference_name", Context.MODE_PRIVATE);
    }


    //start当前定位城市
    public String getCityLocationName() {
        // Returns an empty string when no city name has been stored.
        return preferences.getString("city_location_name", "");
    }

    public void setIndustryId(int industryId) {
        preferences.edit().putInt("industry_id", industryId).commit();
    }

    public void setCityLocationName(String cityLocationName) {
        preferences.edit().putString("city_location_name", cityLocationName).commit();
    }

    public void setFirstInitCity(boolean firstInitCity) {
        preferences.edit().putBoolean("first_init_city", firstInitCity).commit();
    }
    //end当前定位城市

    //start地址选择城市code
    public int getCitySelectId() {
        // Returns -1 when no city id has been stored, which marks the id as unset.
        return preferences.getInt("city_select_id", -1);
    }

    public void setCitySelectId(int citySelectId) {
        preferences.edit().putInt("city_select_id", citySelectId).commit();
    }

    public void setCitySelectName(String citySelectName) {
        preferences.edit().putString("city_select_name", citySelectName).commit();
    }

    public String getCitySelectName() {
        return preferences.getString("city_select_name", "");
    }
    //end地址选择城市code

    //start 城市选择最近列表
    public void setCityLatelyList(String cityLatelyList) {
        // The list is stored as one string, and its format is set by the callers.
        preferences.edit().putString("city_lately_list", cityLatelyList).commit();
    }

    public String getCityLatelyList() {
        return preferences.getString("city_lately_list", "");
    }
    //end 城市选择最近列表

}
