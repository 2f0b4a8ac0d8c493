/*
 * Tells whether a whole URL matches a regular expression, ignoring case. Compiled patterns are
 * kept in one static LRU cache of 50 entries shared by all callers, so a pattern that is used
 * again is not compiled again.
 */
package com.baidu.bainuo.component.context.match;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class LRUMatchCache {

  private static LruCache<String, Pattern> patternLruCache = new LruCache<String, Pattern>(50);

  public static boolean getMatchRes(String pattern, String url) {
    boolean result = false;
    if (TextUtils.isEmpty(pattern)) {
      return result;
    }
    try {
      Pattern patternResult;
      Object temp = patternLruCache.get(pattern);
      if (temp == null) {
        patternResult = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        patternLruCache.put(pattern, patternResult);
      } else {
        patternResult = (Pattern) temp;
      }
      result = patternResult.matcher(url).matches();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return result;
  }
}
