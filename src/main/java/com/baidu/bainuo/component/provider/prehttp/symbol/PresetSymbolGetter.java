/*
 * Computes two preset symbols on demand and caches them in the given table: the current time in
 * milliseconds, and an array of sid values read from the "comps" shared preferences.
 */
package com.baidu.bainuo.component.provider.prehttp.symbol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;

import java.util.Map;

import org.json.JSONArray;

public class PresetSymbolGetter {

    public static Object get(String key, Map<String, Object> symboltable) {
        Object object = null;
        // Null and unrecognised keys return null and leave the table unchanged.
        if (key == null) {
            return object;
        }
        if ("preset.timestamp".equals(key)) {
            object = System.currentTimeMillis();
            symboltable.put("preset.timestamp", object);
        } else if ("preset.sidListArray".equals(key)) {
            JSONArray ar = new JSONArray();
            object = ar;
            SharedPreferences sp = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String tmp = sp.getString("sidList", "");
            if (!TextUtils.isEmpty(tmp)) {
                // A stored "a_b_c" yields ["a","b","c"]; a missing or empty value yields an empty
                // array.
                String[] sl = tmp.split("_");
                if (sl.length > 0) {
                    for (String s : sl) {
                        ar.put(s);
                    }
                }
            }
            symboltable.put(key, object);
        }
        return object;
    }
}
