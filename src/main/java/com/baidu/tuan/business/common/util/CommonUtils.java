package com.baidu.tuan.business.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.core.dataservice.mapi.gson.DoubleAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.FloatAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.IntAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.LongAdapter;
import com.baidu.tuan.businesslib.ui.PasswordDialogHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * commonutil
 */
public class CommonUtils {

    /**
     * Rounds to two decimals by formatting and parsing back, e.g. 3.456f gives "3.46" and then
     * 3.46. The text is parsed back in the default locale, so grouping or a decimal comma, e.g.
     * "1,234.50", is read correctly.
     */
    public static float toFloatOrDefault(float defaultValue) {
        float result;
        try {
            String temp = formatTwoDecimals(defaultValue);
            result = NumberFormat.getInstance().parse(temp).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * start and end index into text. The result is the pixel width of the tight text bounds, and 0
     * for null or empty text or a null paint.
     */
    public static int measureTextWidth(Paint paint, String text, int start, int end) {
        if (null != text && text.length() != 0 && null != paint) {
            Rect rect = new Rect();
            paint.getTextBounds(text, start, end, rect);
            return rect.width();
        } else {
            return 0;
        }
    }

    /**
     * true for null collection
     */
    public static boolean isEmptyCollection(Collection o) {
        return sizeOf(o) == 0;
    }

    public static int sizeOf(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Parses a date string
     *
     * @param srcDate ,in format pattern
     * @param pattern format pattern
     * @return time seconds
     */
    public static long parseDateSeconds(String srcDate, String pattern) {
        // Empty input, including "null" and "(null)", gives 0. A parse failure also gives 0,
        // because parseDateMillis returns 0.
        return isEmpty(srcDate) ? 0 : (parseDateMillis(srcDate, pattern) / 1000);
    }

    /**
     * Parses a date string
     *
     * @param srcDate ,in format pattern
     * @param pattern format pattern
     * @return time millis
     */
    public static long parseDateMillis(String srcDate, String pattern) {
        long result = 0;

        if (!isEmpty(srcDate)) {
            // Parsing uses the default time zone and locale. Only ParseException is caught, so an
            // invalid pattern throws to the caller.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                result = sdf.parse(srcDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Gets the millis of the specified date 23:59:59
     * When it is later than the server time, the server time is returned.
     *
     * @param time date (millis)
     * @return
     */
    public static long endOfDayMillis(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        return toEndOfDay(calendar);
    }

    /**
     * Gets the end time point (millis) of the date represented by the calendar.
     * 23:59:59
     * When it is later than the server time, the server time is returned.
     *
     * @param calendar calendar instance
     * @return millis
     */
    public static long toEndOfDay(GregorianCalendar calendar) {
        // The given calendar is modified in place.
        if (null == calendar) {
            return 0;
        }

        calendar.set(Calendar.MILLISECOND, 999);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.HOUR_OF_DAY, 23);

        // Clamped so that the end of the current day never lies past server time, e.g. called at
        // 14:00 today it returns server time rather than 23:59:59.999.
        if (calendar.getTimeInMillis() > ServerTimeManager.getServerTime()) {
            calendar.setTimeInMillis(ServerTimeManager.getServerTime());
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Gets the start time of the specified date 00:00:00
     *
     * @param time date (millis)
     * @return
     */
    public static long startOfDayMillis(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        return toStartOfDay(calendar);
    }

    /**
     * Gets the starting point (millis) of the date 00:00:00 represented by the calendar
     *
     * @param calendar calendar instance
     * @return
     */
    public static long toStartOfDay(GregorianCalendar calendar) {
        if (null == calendar) {
            return 0;
        }

        // The given calendar is modified in place, in its own time zone.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isEmpty(String target) {
        // The literal strings "null" and "(null)" also count as empty.
        return null == target || target.length() == 0 || target.equals("null") || target.equals("(null)");
    }

    public static BranchItem getFirstMerchant(BranchResponse response) {
        if (!hasMerchant(response)) {
            return null;
        }
        return response.res.value[0].merchantList[0];
    }

    public static boolean hasMerchant(BranchResponse response) {
        // Requires exactly one value holding exactly one merchant; two merchants count as none.
        // The single merchant entry itself may still be null.
        if (response == null || response.res == null ||
                response.res.value == null || response.res.value.length != 1 ||
                response.res.value[0] == null || response.res.value[0].merchantList == null ||
                response.res.value[0].merchantList.length != 1) {
            return false;
        }
        return true;
    }

    public static BranchItem getFirstMerchantOrNull(BranchResponse response) {
        // Unlike hasMerchant, any non-zero array lengths are accepted, and only a non-null first
        // merchant is returned.
        if (null == response || null == response.res || null == response.res.value ||
                response.res.value.length == 0 || null == response.res.value[0] ||
                null == response.res.value[0].merchantList || response.res.value[0]
                .merchantList.length == 0 || null == response.res.value[0].merchantList[0]) {
            return null;
        }

        return response.res.value[0].merchantList[0];
    }

    public static String formatOneDecimal(double value) {
        // Uses the default locale with grouping and half-even rounding, e.g. 0.25 gives "0.2".
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(1);
        format.setMinimumFractionDigits(1);
        return format.format(value);
    }

    public static String formatTwoDecimals(double value) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        return format.format(value);
    }

    /**
     * true when every character is an ASCII digit; an empty string counts as digits only
     */
    public static boolean isDigitsOnly(String str) {
        if (str == null) {
            return false;
        }
        for (int i = str.length() - 1; i >= 0; i--) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Strip all non-numeric characters.
     */
    public static String stripNonDigits(String source) {
        // Everything but ASCII digits is removed, e.g. "12-34 5" gives "12345". Null gives an
        // empty string.
        return source != null ? Pattern.compile("[^0-9]")
                .matcher(source).replaceAll("").trim()
                : "";
    }

    /**
     * Inserts a space after every group of four characters
     *
     * @param num num string
     * @return
     */
    public static String insertSpaces(String num) {
        if (!TextUtils.isEmpty(num)) {
            StringBuilder sb = new StringBuilder(num);
            for (int i = 0; i < sb.length(); i++) {
                // The index also counts inserted spaces, so positions 4, 9, 14 become spaces, e.g.
                // "123456789" gives "1234 5678 9". There is never a trailing space.
                if (i % 5 == 4) {
                    sb.insert(i, ' ');
                }
            }
            num = sb.toString();
        }
        return num;
    }

    /**
     * Masks the four characters before the last four of a 9 to 11 character number with ****
     */
    public static String maskPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && (phone.length() <= 11) && (phone.length() > 8)) {
            StringBuilder sb = new StringBuilder(phone);
            // Replaces the four characters before the last four, e.g. "12345678901" gives
            // "123****8901" and "123456789" gives "1****6789". Other lengths are returned
            // unchanged.
            sb.replace(sb.length() - 1 - 7, sb.length() - 1 - 3, "****");
            phone = sb.toString();
        }
        return phone;
    }

    /**
     * Replaces all but the last few characters of a string with asterisks
     */
    public static String maskTail(String str, int before) {
        // before is the number of trailing characters kept. The whole prefix becomes exactly ten
        // asterisks, e.g. "abcdef" with 2 gives "**********ef". Empty input, or before not smaller
        // than the length, gives "".
        if (!isEmpty(str) && before < str.length()) {
            String originStart = str.substring(0, str.length() - before);
            String maskedEnd = "**********";
            str = str.replace(originStart, maskedEnd);
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Replaces all characters but the last with a single *
     */
    public static String maskAllButLast(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // "abc" builds "^.{2}" and gives "*c". A one-character string builds "^.{0}", which
        // inserts a leading "*", e.g. "a" gives "*a".
        String maskReg = "^.{" + (str.length() - 1) + "}";
        str = str.replaceFirst(maskReg, "*");
        return str;
    }

    /**
     * Judging whether the link is a web link
     *
     * @param url link
     * @return
     */
    public static boolean isWebUrl(String url) {
        boolean result = false;

        if (isEmpty(url)) {
            return false;
        }

        //First determine whether it is a general http link
        result = Patterns.WEB_URL.matcher(url).matches();

        //If not, judge again
        if (!result) {
            url = "" + url;

            if (URLUtil.isNetworkUrl(url)) {
                try {
                    URL temp;
                    temp = new URL(url);
                    return true;
                } catch (Exception e) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Null, empty or unparsable input gives 0, which cannot be told apart from "0".
     */
    public static long parseLongSafe(String value) {
        long longValue = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                longValue = Long.parseLong(value);
            } catch (Exception e) {
            }
        }

        return longValue;
    }

    /**
     * Formats the date the given number of days before time as yyyy-MM-dd
     */
    public static String formatDateDaysAgo(long time, int daysAgo) {
        String relativeDate;
        if (daysAgo <= 0) {
            relativeDate = formatDate(time, "yyyy-MM-dd");
        } else {
            // 24L keeps the product in long; in int, 25 days would already overflow (2,160,000,000
            // > 2,147,483,647). A daysAgo of zero or less uses time's own date.
            long tempo = time - daysAgo * 24L * 60 * 60 * 1000;
            relativeDate = formatDate(tempo, "yyyy-MM-dd");
        }
        return relativeDate;
    }

    public static String formatDate(long time, String pattern) {
        // Any failure, such as an invalid pattern, gives an empty string.
        String result = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.format(new Date(time));
        } catch (Exception e) {
        }

        return result;
    }

    public static String buildUserAgent(Context context, String appName) {
        // Stays "?" when the package info cannot be found. The result ends with the fixed token
        // "ExoPlayerLib/2.6.1".
        String version = "?";
        try {
            String packageName = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
        return appName + "/" + version + " (Linux;" + "Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/" + "2.6.1";
    }

    public static LatLng parseLatLng(String lat, String lng) {
        // Null when either string is null or not a number.
        LatLng result = null;
        try {
            double latValue = Double.parseDouble(lat);
            double lngValue = Double.parseDouble(lng);
            result = new LatLng(latValue, lngValue);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Convert to a json string
     *
     * @param src
     * @return
     */
    @NonNull
    public static String toJson2(Object src) {
        // Null gives an empty string rather than "null".
        if (null == src) {
            return "";
        }

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        return gson.toJson(src);
    }

    /**
     * Parse as a json corresponds to the object
     *
     * @param json
     * @return
     */
    public static <T> T fromJson2(Class<T> cls, String json) {
        return fromJsonWithExclusion(cls, json, false);
    }

    /**
     * Number adapters are registered for both primitive and boxed types. Any exception, including
     * malformed json, gives null.
     */
    public static <T> T fromJsonWithExclusion(Class<T> cls, String json, boolean bSkipField) {
        T result = null;

        try {
            LongAdapter longAdapter = new LongAdapter();
            IntAdapter integerAdapter = new IntAdapter();
            FloatAdapter floatAdapter = new FloatAdapter();
            DoubleAdapter doubleAdapter = new DoubleAdapter();
            GsonBuilder builder = new GsonBuilder();

            builder.registerTypeAdapter(Integer.TYPE, integerAdapter);
            builder.registerTypeAdapter(Integer.class, integerAdapter);

            builder.registerTypeAdapter(Long.TYPE, longAdapter);
            builder.registerTypeAdapter(Long.class, longAdapter);

            builder.registerTypeAdapter(Float.TYPE, floatAdapter);
            builder.registerTypeAdapter(Float.class, floatAdapter);

            builder.registerTypeAdapter(Double.TYPE, doubleAdapter);
            builder.registerTypeAdapter(Double.class, doubleAdapter);

            //Intercept
            builder.setExclusionStrategies(new ResCodeExclusionStrategy(bSkipField, json));

            Gson gson = builder.create();
            result = gson.fromJson(json, cls);
        } catch (Exception exception) { //Ensure safe return
        }

        return result;
    }

    public static boolean containsPrivateUseChar(String s) {
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (isPrivateUseChar(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String removePrivateUseChars(String s) {
        if (!TextUtils.isEmpty(s)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (!isPrivateUseChar(c)) {
                    builder.append(s.charAt(i));
                }
            }
            // Leading and trailing whitespace is trimmed only after the removal.
            s = builder.toString().trim();
        }
        return s;
    }

    /**
     * The check is per char, and the surrogate blocks are included, so both halves of any
     * supplementary character, such as an emoji, also count.
     */
    public static boolean isPrivateUseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub.equals(Character.UnicodeBlock.PRIVATE_USE_AREA)
                || ub.equals(Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_A)
                || ub.equals(Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_B)
                || ub.equals(Character.UnicodeBlock.LOW_SURROGATES)
                || ub.equals(Character.UnicodeBlock.HIGH_SURROGATES)
                || ub.equals(Character.UnicodeBlock.HIGH_PRIVATE_USE_SURROGATES);
    }

    public static boolean isMobileNumber(String mobile) {
        // Exactly 11 ASCII digits starting with 1.
        return TextUtils.isEmpty(mobile) ? false : Pattern.compile("^1\\d{10}$").matcher(mobile).matches();
    }

    public static String joinObjects(Object[] collection) {
        String result;

        if (null == collection) {
            result = "";
        } else if (collection.length == 0) {
            result = "";
        } else {
            // Elements go through String.valueOf, so null elements appear as "null", e.g. {1, "a"}
            // gives "1, a".
            StringBuilder builder = new StringBuilder(collection.length * 7);
            builder.append(collection[0]);

            for (int i = 1; i < collection.length; i++) {
                builder.append(", ").append(collection[i]);
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Compare two character sequences
     *
     * @param a
     * @param b
     * @return
     */
    public static boolean equalsText(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Escape regex
     *
     * @param string
     * @return
     */
    public static String escapeRegex(String string) {
        if (!TextUtils.isEmpty(string)) {
            // The backslash comes first, so backslashes added by later replacements are not
            // escaped again, e.g. "a.b" becomes a\.b.
            String REGEXPS[] = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String regex : REGEXPS) {
                if (string.contains(regex)) {
                    string = string.replace(regex, "\\" + regex);
                }
            }
        }
        return string;
    }

    /**
     * Return the part after the last *
     */
    public static String afterLastAsterisk(String str) {
        if (isEmpty(str)) {
            return "";
        }
        if (str.lastIndexOf("*") == -1) {
            return str;
        }
        // A trailing asterisk returns the whole string, e.g. "ab*" stays "ab*" while "12**34"
        // gives "34".
        if (str.lastIndexOf("*") + 1 >= str.length()) {
            return str;
        }
        return str.substring(str.lastIndexOf("*") + 1);
    }

    /**
     * Handle the error code of a response
     *
     * @param activity
     * @param response
     */
    public static void handleErrorCode(Activity activity, BaseResponse2 response) {
        // response must be non-null. Codes 100 and 1 open the login page only when the debug
        // config allows it. Codes 101 and 102 open the password dialog with false and true.
        if (response.code != 0) {
            if (response.code == 100 || response.code == 1) {
                if (null != activity && DebugConfigHelper.getInstance().isEnabled()) {
                    //Direct jump to the login interface
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
                    i.putExtra("BUNDLE_TICKET_INVALID", true);
                    activity.startActivity(i);
                }
            } else if (response.code == 101) {
                if (null != activity) {
                    PasswordDialogHelper.getInstance().showPasswordDialog(activity, false);
                }
            } else if (response.code == 102) {
                if (null != activity) {
                    PasswordDialogHelper.getInstance().showPasswordDialog(activity, true);
                }
            }
        }
    }

    /**
     * Turns escaped newline and carriage return sequences into the real characters
     *
     * @param object
     * @return
     */
    public static String unescapeNewlines(String object) {
        String result = object;
        if (!TextUtils.isEmpty(object)) {
            // Replaces the two-character sequences backslash-n and backslash-r, e.g. a\nb typed as
            // four characters becomes "a", a newline, "b".
            result = result.replace("\\n", "\n").replace("\\r", "\r");
        }
        return result;
    }

    /**
     * Regular matching to determine the first number index
     *
     * @param str string to be determined
     * @return If yes, return the number index value in the string, otherwise return -1
     */
    public static int indexOfDigit(String str) {
        int index = -1;
        if (null != str && str.length() != 0) {
            Matcher matcher = Pattern.compile("[0-9]").matcher(str);
            index = matcher.find() ? matcher.start() : -1;
        }
        return index;
    }

    /**
     * Parses a string into a Uri; network URLs go through UrlHelper first.
     *
     * @param strUri url
     * @return
     */
    public static Uri parseUri(String strUri) {
        // Null for empty input. Network URLs are rewritten by UrlHelper before parsing.
        return TextUtils.isEmpty(strUri) ? null :
                (URLUtil.isNetworkUrl(strUri) ? Uri.parse(UrlHelper.buildComponentUrl(strUri)) : Uri.parse(strUri));
    }

    /**
     * Keeps only Arabic digits, Chinese numerals and the other characters listed in the class
     */
    public static String filterNumerals(String arg) {
        if (isEmpty(arg)) {
            return "";
        }
        // Inside the brackets "(", ")", space, "|" and "^" are literal, so they are kept too, e.g.
        // "a(1) 二|x" gives "(1) 二|".
        return arg.replaceAll("[^(0-9) | ^(零|一|二|三|四|五|六|七|八|九)]", "");
    }
}
