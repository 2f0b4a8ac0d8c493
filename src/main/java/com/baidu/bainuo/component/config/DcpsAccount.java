/*
 * Holds a signed-in user's account data as public string fields and two flags, filled either
 * directly or from a JSON object whose known keys map onto fields. Keys the JSON constructor does
 * not recognize go into otherParamsMap. toString writes the known fields plus those extras back
 * out as a JSON string under the same key names the constructor reads. equals and hashCode use the
 * same ten fields and leave out isInitialPortrait and the extension map.
 */
package com.baidu.bainuo.component.config;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.bainuo.component.utils.NoProguard;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户帐号信息类
 */
public class DcpsAccount implements NoProguard {

    /**
     * Shared default instance built with the no-argument constructor; the field is not final and
     * its fields are public, so any write to it is seen by every reader.
     */
    public static DcpsAccount EMPTY = new DcpsAccount();
    /**
     * String fields start as empty strings rather than null, so a default instance passes the null
     * checks in equals and two default instances compare equal.
     */
    public String uid = "";
    public String uName = "";
    public String displayName = "";
    public String mobile = "";
    public String bduss = "";
    public String stoken = "";
    public String portrait = "";
    public String newPortrait = "";
    public String newNick = "";
    /**
     * 用户是否已登陆
     */
    public boolean isLogin = false;
    public boolean isInitialPortrait = false;
    /**
     * 扩展字段
     */
    public Map<String, String> otherParamsMap;

    /**
     * Leaves every field at its declared default, the same state as EMPTY.
     */
    public DcpsAccount() {

    }

    /**
     * Copies each key of the JSON object into the field of the same name, reading values through
     * optString so numbers and booleans arrive in their string form; a null argument throws
     * IllegalArgumentException.
     */
    public DcpsAccount(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new IllegalArgumentException();
        }
        // Collects unrecognized keys and is created lazily, so an object with only known keys
        // leaves otherParamsMap null.
        Map<String, String> extMap = null;

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.optString(key);
            switch (key) {
                case "uid":
                    uid = value;
                    break;
                case "uName":
                    uName = value;
                    break;
                case "displayName":
                    displayName = value;
                    break;
                case "mobile":
                    mobile = value;
                    break;
                case "bduss":
                    bduss = value;
                    break;
                case "stoken":
                    stoken = value;
                    break;
                case "isLogin":
                    // An empty value means not logged in; otherwise Boolean.parseBoolean accepts
                    // only "true" in any letter case, so "TRUE" gives true while "1" or "yes" give
                    // false.
                    if (TextUtils.isEmpty(value))
                        isLogin = false;
                    else {
                        isLogin = Boolean.parseBoolean(value);
                    }
                    break;
                case "portrait":
                    portrait = value;
                    break;
                case "isInitialPortrait":
                    // Same rule as isLogin: empty is false, and only "true" in any case is true.
                    if (TextUtils.isEmpty(value))
                        isInitialPortrait = false;
                    else {
                        isInitialPortrait = Boolean.parseBoolean(value);
                    }
                    break;
                case "newPortrait":
                    newPortrait = value;
                    break;
                case "newNick":
                    newNick = value;
                    break;
                // Any other key, for example "cityId": "131", is kept as an extension string.
                default:
                    if (extMap == null) {
                        extMap = new ArrayMap<>();
                    }
                    extMap.put(key, value);
                    break;
            }
            // Runs after every key once extMap exists, merging the whole map again each time;
            // putAll rewrites identical entries, so the final otherParamsMap holds the same
            // entries as extMap.
            if (extMap != null) {
                addExtentionParams(extMap);
            }
        }


    }

    /**
     * 添加扩展参数
     *
     * @param paramMap 扩展字段
     */
    private void addExtentionParams(Map<String, String> paramMap) {
        // Creates the map on first use and then merges, so entries added earlier survive and a
        // repeated key takes the newer value.
        if (otherParamsMap == null) {
            otherParamsMap = new ArrayMap<String, String>();
        }
        otherParamsMap.putAll(paramMap);
    }

    private Map<String, String> getOtherParamsMap() {
        return otherParamsMap;
    }

    // A null field never matches, even against another null field
    @Override
    public boolean equals(Object object) {
        // Returns true only for the same class with all ten compared fields matching; getClass is
        // compared rather than instanceof, so a subclass instance is never equal to a plain
        // DcpsAccount.
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        final DcpsAccount other = (DcpsAccount) object;
        // String fields compare with String.equals, so case matters: "Ab" and "ab" differ.
        if (uid == null && other.uid != null) {
            return false;
        } else if (uid == null || !uid.equals(other.uid)) {
            return false;
        } else if (uName == null && other.uName != null) {
            return false;
        } else if (uName == null || !uName.equals(other.uName)) {
            return false;
        } else if (displayName == null && other.displayName != null) {
            return false;
        } else if (displayName == null || !displayName.equals(other.displayName)) {
            return false;
        } else if (mobile == null && other.mobile != null) {
            return false;
        } else if (mobile == null || !mobile.equals(other.mobile)) {
            return false;
        } else if (bduss == null && other.bduss != null) {
            return false;
        } else if (bduss == null || !bduss.equals(other.bduss)) {
            return false;
        } else if (stoken == null && other.stoken != null) {
            return false;
        } else if (stoken == null || !stoken.equals(other.stoken)) {
            return false;
        } else if (isLogin != other.isLogin) {
            return false;
        } else if (portrait == null && other.portrait != null) {
            return false;
        } else if (portrait == null || !portrait.equals(other.portrait)) {
            return false;
        } else if (newPortrait == null && other.newPortrait != null) {
            return false;
        } else if (newPortrait == null || !newPortrait.equals(other.newPortrait)) {
            return false;
        } else if (newNick == null && other.newNick != null) {
            return false;
        } else if (newNick == null || !newNick.equals(other.newNick)) {
            return false;
        }
        return true;
    }

    /**
     * 31-multiplier hash over the same ten fields equals compares, so equal accounts hash alike; a
     * null string contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result + ((uName == null) ? 0 : uName.hashCode());
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
        result = prime * result + ((bduss == null) ? 0 : bduss.hashCode());
        result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
        // A logged-in account adds 0 at this step and a logged-out one adds 1 before the next
        // multiply.
        result = prime * result + ((isLogin ? 0 : 1));
        result = prime * result + ((portrait == null) ? 0 : portrait.hashCode());
        result = prime * result + ((newPortrait == null) ? 0 : newPortrait.hashCode());
        result = prime * result + ((newNick == null) ? 0 : newNick.hashCode());
        return result;
    }

    /**
     * Writes every known field, including bduss and stoken, under the keys the JSON constructor
     * reads, then appends each extension entry.
     */
    @Override
    public String toString() {
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        builder.put("uid", uid);
        builder.put("uName", uName);
        builder.put("displayName", displayName);
        builder.put("mobile", mobile);
        builder.put("bduss", bduss);
        builder.put("stoken", stoken);
        builder.put("isLogin", isLogin);
        builder.put("portrait", portrait);
        builder.put("isInitialPortrait", isInitialPortrait);
        builder.put("newPortrait", newPortrait);
        builder.put("newNick", newNick);

        // Extension entries follow the fixed keys in the map's iteration order; the raw Iterator
        // is why each entry needs the unchecked cast.
        if (getOtherParamsMap() != null && getOtherParamsMap().size() != 0) {
            Iterator iterator = getOtherParamsMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        return builder.end();
    }
}
