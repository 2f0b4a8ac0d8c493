/*
 * Maps a file extension to one of nine category names, such as audio, photo or rar, through a
 * lookup table filled once in a static block. getFileType tries the extension as given, then in
 * lower case, and returns null when neither matches.
 */
package com.baidu.newbridge.utils;

import java.util.HashMap;
import java.util.Map;

public class FileTypeUtils {

    /**
     * Category names returned by getFileType; they are public and not final, so reassigning one
     * after class loading does not change the values already stored in the table.
     */
    public static String excelType = "excel";
    public static String audioType = "audio";
    public static String videoType = "video";
    public static String photoType = "photo";
    public static String pdfType = "pdf";
    public static String pptType = "ppt";
    public static String rarType = "rar";
    public static String txtType = "txt";
    public static String wordType = "word";


    /**
     * Extension without a dot mapped to a category name; archive formats such as zip, jar and 7z
     * all map to rar.
     */
    private static Map<String, String> extensionTypes = new HashMap<String, String>();

    static {
        extensionTypes.put("mp3", audioType);
        extensionTypes.put("mid", audioType);
        extensionTypes.put("midi", audioType);
        extensionTypes.put("asf", audioType);
        extensionTypes.put("wm", audioType);
        extensionTypes.put("wma", audioType);
        extensionTypes.put("wmd", audioType);
        extensionTypes.put("amr", audioType);
        extensionTypes.put("wav", audioType);
        extensionTypes.put("3gp", audioType);
        extensionTypes.put("mod", audioType);
        extensionTypes.put("mpc", audioType);
        extensionTypes.put("fla", videoType);
        extensionTypes.put("flv", videoType);
        extensionTypes.put("wav", videoType);
        extensionTypes.put("wmv", videoType);
        extensionTypes.put("avi", videoType);
        extensionTypes.put("rm", videoType);
        extensionTypes.put("rmvb", videoType);
        extensionTypes.put("3gp", videoType);
        extensionTypes.put("mp4", videoType);
        extensionTypes.put("mov", videoType);
        extensionTypes.put("swf", videoType);
        extensionTypes.put("jpg", photoType);
        extensionTypes.put("jpeg", photoType);
        extensionTypes.put("png", photoType);
        extensionTypes.put("bmp", photoType);
        extensionTypes.put("gif", photoType);
        extensionTypes.put("pdf", pdfType);
        extensionTypes.put("xls", excelType);
        extensionTypes.put("xlsx", excelType);
        extensionTypes.put("doc", wordType);
        extensionTypes.put("docx", wordType);
        extensionTypes.put("ppt", pptType);
        extensionTypes.put("pptx", pptType);
        extensionTypes.put("pps", pptType);
        extensionTypes.put("jar", rarType);
        extensionTypes.put("zip", rarType);
        extensionTypes.put("rar", rarType);
        extensionTypes.put("7z", rarType);
        extensionTypes.put("tar", rarType);
        extensionTypes.put("gzip", rarType);
        extensionTypes.put("bz2", rarType);
        extensionTypes.put("txt", txtType);
    }

    /**
     * Exact match first, then the lower-cased form, so "MP3" resolves to audio; null, or an
     * extension not in the table such as "mkv", returns null.
     */
    public static String getFileType(String expanded) {
        String t = extensionTypes.get(expanded);
        if (t == null) {
            if (expanded != null) {
                t = extensionTypes.get(expanded.toLowerCase());
            }
        }
        return t;
    }
}
