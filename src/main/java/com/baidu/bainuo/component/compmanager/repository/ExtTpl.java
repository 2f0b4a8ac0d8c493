/*
 * Parses a JSON array of {tpl, domainlist} objects into a map from each tpl value to its list of
 * domains. toString writes the map back out in the same array shape.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtTpl {

    private Map<String, List<String>> extTpl;

    public ExtTpl(String extTplStr) throws JSONException {
        this(new JSONArray(extTplStr));
    }

    public ExtTpl(JSONArray jsonArray) throws JSONException {

        // A null or empty array leaves the map null rather than empty, so callers of getExtTpl
        // must handle null.
        if (jsonArray == null || jsonArray.length() == 0) {
            this.extTpl = null;
            return;
        }

        if (extTpl == null) {
            extTpl = new ArrayMap<>();
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            String tpl = obj.optString("tpl");

            JSONArray domainlist = obj.optJSONArray("domainlist");
            // Entries without domains are dropped entirely, so a tpl with an empty domainlist
            // never appears as a key.
            if (domainlist == null || domainlist.length() == 0) {
                continue;
            }

            List<String> dmList = new ArrayList<>();

            for (int j = 0; j < domainlist.length(); j++) {
                dmList.add(domainlist.optString(j));
            }

            // A repeated tpl replaces the earlier entry:
            // [{tpl:a,domainlist:[x]},{tpl:a,domainlist:[y]}] maps a to [y] only.
            extTpl.put(tpl, dmList);
        }
    }

    public Map<String, List<String>> getExtTpl() {
        return extTpl;
    }


    @Override
    public String toString() {
        String ret = null;
        try {
            JSONArray jsonArray = new JSONArray();
            if (extTpl != null) {
                for (Map.Entry<String, List<String>> entry : extTpl.entrySet()) {
                    JSONObject obj = new JSONObject();
                    obj.put("tpl", entry.getKey());
                    obj.put("domainlist", new JSONArray(entry.getValue()));
                    jsonArray.put(obj);
                }
            }
            // With a null map this yields "[]".
            ret = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
