/*
 * Wraps a private SharedPreferences file that holds a single int, the industry id. Reads return -1
 * when nothing has been stored, and writes use commit, so they run synchronously on the calling
 * thread.
 */
package com.baidu.merchant.sv.base;

import android.content.Context;
import android.content.SharedPreferences;

public final class SVPrefrence {

    private SharedPreferences prefs;

    public SVPrefrence(Context context) {
        final String name = "sv_shareprefrence";
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getIndustryId() {
        final String key = "INDUSTRY_ID";
        return prefs.getInt(key, -1);
    }

    public void setIndustryId(final int industryId) {
        final String key = "INDUSTRY_ID";
        prefs.edit().putInt(key, industryId).commit();
    }

}
