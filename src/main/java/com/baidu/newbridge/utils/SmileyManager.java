/*
 * Loads smiley definitions from parallel resource string arrays and indexes them by their text
 * code. One instance is built by init and returned by getInstance, which gives null before init.
 * Construction resolves drawable IDs, fills the maps and the Smiley list, then compiles one regex
 * over all codes. replaceWithSpans uses that regex to show codes as images, and insertSmiley puts
 * one chosen smiley into an EditText.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加载、管理表情映射及其信息
 *
 */
public class SmileyManager {

    private static SmileyManager instance;

    public static SmileyManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SmileyManager(context);
        }
    }

    /*
     * 表情在资源中定义的对应关系
     */
    public static final int SMILEY_URLS = R.array.default_smiley_urls;
    public static final int SMILEY_TEXTS = R.array.default_smiley_texts;
    public static final int SMILEY_IDS = R.array.default_smiley_ids;
    public static final int SMILEY_NAMES = R.array.default_smiley_name;
    public static final int SMILEY_FACE_IDS = R.array.default_smiley_faceids;

    private final Context context;

    /**
     * These maps are keyed by smiley text, except faceIdToText, which is keyed by face ID. All are
     * filled in buildMaps, and a repeated key keeps only the last entry's values.
     */
    private final HashMap<String, Integer> textToResId = new HashMap<String, Integer>();
    private final HashMap<String, String> faceIdToText = new HashMap<String, String>();
    private final HashMap<String, String> textToFaceId = new HashMap<String, String>();

    private final HashMap<String, String> textToUrl = new HashMap<String, String>();
    private final HashMap<String, String> textToName = new HashMap<String, String>();

    private final String[] texts;
    private String[] idNames;
    private String[] faceIds;
    private String[] urls;
    private String[] names;

    private List<Integer> resIds = new ArrayList<Integer>();

    /*
     * 用来查找输入文字中出现的表情码点
     */
    private final Pattern pattern;

    private List<Smiley> smileys = new ArrayList<Smiley>();

    public List<Smiley> getSmileys() {
        return smileys;
    }

    private SmileyManager(Context context) {
        this.context = context;
        texts = this.context.getResources().getStringArray(SMILEY_TEXTS);
        idNames = this.context.getResources().getStringArray(SMILEY_IDS);
        faceIds = this.context.getResources().getStringArray(SMILEY_FACE_IDS);
        urls = this.context.getResources().getStringArray(SMILEY_URLS);
        names = this.context.getResources().getStringArray(SMILEY_NAMES);

        final ApplicationInfo appInfo = context.getApplicationInfo();
        // getIdentifier returns 0 for a name with no matching drawable, so a missing resource
        // still adds an entry and keeps this list aligned with texts.
        for (String name : idNames) {
            resIds.add(context.getResources().getIdentifier(name, "drawable",
                    appInfo.packageName));
        }
        buildMaps();
        pattern = buildPattern();
    }

    /**
     * 建立表情代码与图片的映射关系
     */
    private void buildMaps() {
        // All arrays are read by the same index i, so faceIds, urls and names must be at least as
        // long as texts or indexing throws. Only the resource ID count is checked explicitly.
        if (resIds.size() != texts.length) {
            throw new IllegalStateException(
                    "Smiley resource ID/text mismatch");
        }

        for (int i = 0; i < texts.length; i++) {

            int resId = resIds.get(i);
            String text = texts[i];
            textToResId.put(text, resId);
            smileys.add(new Smiley(text, resId));

            String faceId = faceIds[i];
            faceIdToText.put(faceId, text);
            textToFaceId.put(text, faceId);

            String url = urls[i];
            textToUrl.put(text, url);

            String name = names[i];
            textToName.put(text, name);
        }
    }

    /**
     * Builds one alternation of quoted codes: texts "[a]" and "[b]" give (\Q[a]\E|\Q[b]\E), with
     * the trailing '|' replaced by ')'. Alternatives are tried in array order, so a code listed
     * before a longer code it prefixes wins. With no texts, the string becomes a lone ')' and
     * compile throws.
     */
    private Pattern buildPattern() {
        final StringBuilder patternString = new StringBuilder(texts.length
                * 3);
        patternString.append('(');
        for (String s : texts) {
            patternString.append(Pattern.quote(s)).append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(),
                ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * 用表情的图片替换文字中的表情码
     *
     * @param text
     * @return 返回包括表情图片的字符串
     */
    public CharSequence replaceWithSpans(CharSequence text) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(
                text);
        final Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Each match comes from the same texts that filled textToResId, so the lookup finds a
            // value. Spans are exclusive at both ends, so text typed next to a smiley does not
            // extend the image.
            final int resId = textToResId.get(matcher.group());
            builder.setSpan(new ImageSpan(context, resId), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 在选择表情后将其置入EditText中
     *
     * @param editText
     * @param smiley
     */
    public void insertSmiley(EditText editText, Smiley smiley) {
        final CharSequence smileyString = smiley.toSpannableString();
        final int selectionStart = editText.getSelectionStart();
        final Editable text = editText.getEditableText();
        // A negative start or a cursor at the end appends; otherwise the smiley is inserted at the
        // cursor. For example, with "hi", the cursor at 1 and code "[a]", the result is "h[a]i"
        // and the cursor moves to 4.
        if ((selectionStart >= 0) && (selectionStart < text.length())) {
            text.insert(selectionStart, smileyString);
        } else {
            text.append(smileyString);
        }
        editText.setSelection(selectionStart + smileyString.length());
    }

    /**
     * Pairs a text code with its drawable ID. toSpannableString keeps the code as the underlying
     * text while an ImageSpan over its full length draws the picture.
     */
    public static class Smiley {
        public String mCodeName;
        public int mResId;

        public Drawable getDrawable() {
            return ResourceUtil.getContext().getResources().getDrawable(mResId);
        }

        public ImageSpan getImageSpan() {
            Drawable smileyDrawable = getDrawable();
            // An ImageSpan built from a Drawable draws within the drawable's bounds, so the bounds
            // are set to its intrinsic size first.
            smileyDrawable.setBounds(0, 0,
                    smileyDrawable.getIntrinsicWidth(),
                    smileyDrawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(smileyDrawable,
                    ImageSpan.ALIGN_BOTTOM);
            return imageSpan;
        }

        public SpannableString toSpannableString() {
            ImageSpan imageSpan = getImageSpan();
            SpannableString spannableString = new SpannableString(
                    mCodeName);
            spannableString.setSpan(imageSpan, 0, mCodeName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        public Smiley(String codeName, int resId) {
            this.mCodeName = codeName;
            this.mResId = resId;
        }
    }

    /**
     * These getters return the internal maps themselves, so changes made by callers alter the
     * manager's lookups.
     */
    public HashMap<String, String> getFaceIdToText() {
        return faceIdToText;
    }

    public HashMap<String, String> getTextToFaceId() {
        return textToFaceId;
    }

    public HashMap<String, String> getTextToName() {
        return textToName;
    }

    public HashMap<String, String> getTextToUrl() {
        return textToUrl;
    }
}
