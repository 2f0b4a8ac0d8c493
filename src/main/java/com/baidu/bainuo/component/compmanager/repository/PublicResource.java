/*
 * Holds the switch and allow-lists that decide whether public resources are used for a request.
 * The constructor reads an enable flag that defaults to true, and only when it is on collects
 * non-empty component ids and URL regular expressions. enable() checks a request by its web URL if
 * it has one and by its component id otherwise. The URL patterns are compiled on first use and
 * then kept.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.text.TextUtils;

import com.baidu.bainuo.component.service.resources.publics.PublicResourceRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说 明<br/>
 *      组件中心配置public资源信息
 */
public class PublicResource {

    private boolean enable;
    private HashSet<String> comps;
    private ArrayList<String> urls;

    private ArrayList<Pattern> enablePatternList;

    public PublicResource(String jsonStr) throws JSONException {
        this(new JSONObject(jsonStr));
    }

    public PublicResource(JSONObject json) throws JSONException {
        // When the flag is false, the lists stay null and enable() returns false for every
        // request.
        enable = json.optBoolean("enable", true);

        if (enable) {

            JSONArray compsArray = json.optJSONArray("enable_comps");
            if (compsArray != null) {

                int count = compsArray.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String combStr = compsArray.optString(i);

                        if (!TextUtils.isEmpty(combStr)) {
                            // The set and list are created only for the first non-empty entry, so
                            // an array of blanks leaves them null.
                            if (comps == null) {
                                comps = new HashSet<>();
                            }
                            comps.add(combStr);
                        }
                    }
                }
            }

            JSONArray urlsArray = json.optJSONArray("enable_urls");
            if (urlsArray != null) {

                int count = urlsArray.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String url = urlsArray.optString(i);

                        if (!TextUtils.isEmpty(url)) {
                            if (urls == null) {
                                urls = new ArrayList<>();
                            }
                            urls.add(url);
                        }
                    }
                }
            }
        }
    }

    public boolean enable(PublicResourceRequest request) {

        boolean ret = enable;

        // A null request returns the flag itself.
        if (enable && request != null) {

            String url = request.getWebUrl();

            if (!TextUtils.isEmpty(url)) {
                // An empty URL list allows every URL request, so the method returns true.
                if (urls == null || urls.size() <= 0) {
                    return ret;
                }
            } else {
                // An empty component list allows every id. Otherwise the id must be present
                // exactly, and a null id fails.
                if (comps == null || comps.size() <= 0) {
                    return ret;
                }
                ret = (request.getCompid() != null)
                        && comps.contains(request.getCompid());
                return ret;
            }

            if (enablePatternList == null) {
                enablePatternList = new ArrayList<>();

                for (String s : urls) {
                    enablePatternList.add(Pattern.compile(s));
                }
            }
            for (Pattern p : enablePatternList) {
                ret = p.matcher(url).matches();
                if (ret) break;
            }
        }

        return ret;
    }



    @Override
    public String toString() {
        // If building the JSON throws, Object's default text is returned instead.
        String str = super.toString();
        try {
            JSONObject obj = new JSONObject();
            obj.put("enable", enable);
            if (comps != null && comps.size() > 0) {
                JSONArray array = new JSONArray();
                for (String s : comps)
                    array.put(s);
                obj.put("enable_comps", array);
            }
            if (urls != null && urls.size() > 0) {
                JSONArray array = new JSONArray();
                for (String s : urls)
                    array.put(s);
                obj.put("enable_urls", array);
            }
            str = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
