/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j for the branch name filter.
 * getInstance returns one shared converter and sets up the output format on its first call.
 * toPinyinCached converts a whole name character by character and stores each result in a static
 * map keyed by the original string.
 */
package com.baidu.tuan.business.branch;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音
 */
public class PinyinConverter {
    private static HanyuPinyinOutputFormat format;
    private StringBuilder builder;
    /**
     * Created eagerly; format is filled in only by getInstance.
     */
    private static PinyinConverter instance = new PinyinConverter();
    static Map<String, String> cache = new HashMap<String, String>();

    public static PinyinConverter getInstance() {
        if (format == null) {
            HanyuPinyinOutputFormat outputformat = new HanyuPinyinOutputFormat();
            outputformat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            outputformat.setVCharType(HanyuPinyinVCharType.WITH_V);
            outputformat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format = outputformat;
        }
        return instance;
    }

    public String toPinyin(String chinese) {
        String pinyin;
        try {
            char cc = chinese.toCharArray()[0];
            // Converts just the first character and takes its first listed reading, so a character
            // with several readings always yields the first one.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(cc, format)[0];
        } catch (Exception e) {
            e.printStackTrace();
            pinyin = null;
        }
        return pinyin;
    }

    /**
     * 缓存以加速转换拼音过程
     */
    public String toPinyinCached(String chinese) {
        String pinyin = cache.get(chinese);
        // An empty cached value is treated as a miss and recomputed.
        if (TextUtils.isEmpty(pinyin)) {
            builder = new StringBuilder();
            for (int i = 0; i < chinese.length(); i++) {
                String word = chinese.substring(i, i + 1);
                // Characters that encode to two or more bytes in the default charset, which covers
                // all non-ASCII ones under UTF-8, are converted; digits and Latin letters are
                // copied unchanged. For example, A店 becomes Adian.
                if (word.getBytes().length >= 2) {
                    word = toPinyin(word);
                    // Keeps the output non-null by substituting the literal word unknown when no
                    // reading exists.
                    if (word == null) {
                        word = "unknown";
                    }
                }
                builder.append(word);
            }
            pinyin = builder.toString();
            cache.put(chinese, pinyin);
        }

        return pinyin;
    }
}
