package com.baidu.tuan.business.common.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.tuan.business.app.BUApplication;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class UrlHelper {

    public static String buildComponentUrl(String url) {
        String asEncoded = URLEncoder.encode(appendTicket(url));
        return String.format("bnm://component?url=%1$s", asEncoded);
    }

    public static boolean isHoneycombOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }
    
    public static String buildDealDetailUrl(String url) {
        String asEncoded = URLEncoder.encode(appendTicket(url));
        return String.format("bnm://dealdetail?url=%1$s", asEncoded);
    }
    
    public static String buildComponentUrlNoTicket(String url) {
        String asEncoded = URLEncoder.encode(url);
        return String.format("bnm://component?url=%1$s", asEncoded);
    }
    
    public static String resolveUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (BUApplication.isBnmScheme(uri.getScheme()) && BUApplication.getInstance2().getMappingManager().hasPage(uri.getHost())) {
                    String raw = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(raw)) {
                        String asEncoded = raw;
                        // getQueryParameter returns a decoded value; if that text does not appear
                        // literally in the URL, its encoded form is the one to search and replace.
                        if (!url.contains(raw)) {
                            asEncoded = URLEncoder.encode(raw);
                            
                        }
                        // decode repeatedly until the value no longer changes
                        String after = URLDecoder.decode(raw);
                        // Decodes until the value stops changing, undoing nested encoding.
                        // Example: "a%2520b" becomes "a%20b", then "a b".
                        while (!TextUtils.equals(raw, after)) {
                            raw = after;
                            after = URLDecoder.decode(after);
                        }
                        
                        String afterEncode = URLEncoder.encode(appendTicket(after));
                        Pattern pattern = Pattern.compile(CommonUtils.escapeRegex(asEncoded), Pattern.CASE_INSENSITIVE);
                        url = pattern.matcher(url).replaceAll(afterEncode);
                    }
                } else if (URLUtil.isNetworkUrl(url)) {
                    url = appendTicket(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
    
    private static String appendTicket(String url) {
        String newurl = url;
        if (!TextUtils.isEmpty(url)) {
            newurl = url;
            newurl += url.indexOf("?") >= 0 ? "&" : "?";
            newurl += "ticket" + "=" + BUApplication.getPreference().getLoginTicket();
            newurl = newurl + "&" + "client" + "=" + "android";
        }

        return newurl;
    }

}
