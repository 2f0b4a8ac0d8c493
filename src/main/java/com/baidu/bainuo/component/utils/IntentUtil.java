/*
 * Reads a page title and display flags from an Intent, checking its extras first and then the
 * query parameters of its data URI.
 */
package com.baidu.bainuo.component.utils;

import android.content.Intent;
import android.text.TextUtils;

public class IntentUtil {

    public static String parseTitleName(Intent intent) {
        if (intent != null) {
            // A non-empty "title" extra wins; otherwise the data URI's title query parameter is
            // returned, which may itself be null.
            if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
                return intent.getStringExtra("title");
            }
            if (intent.getData() != null) {
                return intent.getData().getQueryParameter("title");
            }
        }
        return null;
    }

    public static boolean parseHideTitle(Intent intent) {
        // True when hideTitle is "1" as a String extra, 1 as an int extra, or "1" in the data URI
        // query.
        return (intent != null && ("1".equals(intent.getStringExtra("hideTitle"))
                || intent.getIntExtra("hideTitle", 0) == 1
                || (intent.getData() != null
                && ("1".equals(intent.getData().getQueryParameter("hideTitle"))))));
    }

    public static boolean parsePageStyle(Intent intent) {
        return (intent != null && ("1".equals(intent.getStringExtra("pagestyle"))
                || intent.getIntExtra("pagestyle", 0) == 1
                || (intent.getData() != null
                && ("1".equals(intent.getData().getQueryParameter("pagestyle"))))));
    }
}
