/*
 * Orders wifi entries strongest first by their "sig" value; an entry without sig counts as 0.
 */
package com.baidu.bainuo.component.utils;

import java.util.Comparator;

import org.json.JSONObject;

final class SignalComparator implements Comparator<JSONObject> {
    @Override
    public int compare(JSONObject leftWifi, JSONObject rightWifi) {
        return rightWifi.optInt("sig") - leftWifi.optInt("sig");
    }
}
