/*
 * Keeps a set of named text files in the app's private files directory, each mirrored by a static
 * in-memory buffer so repeated reads skip the disk. Write, append and delete first update the
 * buffer tied to a known name and then change the file; read returns the buffer when it is
 * non-empty and otherwise loads the file into it. Every method is static synchronized, so all
 * calls share one class lock and a buffer and its file are never changed by two threads at once.
 * Names with no buffer are passed straight through to disk.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件缓存
 */

public class JsonFileCache {

    /**
     * Clears the matching buffer so a later read goes back to disk, then deletes the file; returns
     * true when the file was already absent, and false only when deletion fails. A null name
     * throws from equals.
     */
    public static synchronized boolean deleteFile(Context context, String fileName) {
        if (fileName.equals("branch_json")) {
            branchBuffer.setLength(0);
        }
        if (fileName.equals("comp_json")) {
            compBuffer.setLength(0);
        }
        if (fileName.equals("new_comp_json")) {
            newCompBuffer.setLength(0);
        }
        if (fileName.equals("log_json")) {
            logBuffer.setLength(0);
        }
        if (fileName.equals("ad_json")) {
            adBuffer.setLength(0);
        }
        if (fileName.equals("guide_json")) {
            guideBuffer.setLength(0);
        }
        if (fileName.equals("splash_ad_json")) {
            splashAdBuffer.setLength(0);
        }
        if (fileName.equals("login_welcome_banner_json")) {
            loginWelcomeBannerBuffer.setLength(0);
        }
        File dir = context.getFilesDir();
        File file = new File(dir, fileName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }
    /**
     * 写文件
     */
    public static synchronized boolean writeFile(Context context, String fileName, String content) {
        // Null is stored as an empty string; an empty buffer later counts as not cached, so a read
        // of this name will reopen the (empty) file.
        content = content == null ? "" : content;

        // The buffer is replaced before the disk write, so it holds the new content even if the
        // write below fails and false is returned.
        if (fileName.equals("branch_json")) {
            branchBuffer.setLength(0);
            branchBuffer.append(content);
        }
        if (fileName.equals("comp_json")) {
            compBuffer.setLength(0);
            compBuffer.append(content);
        }
        if (fileName.equals("new_comp_json")) {
            newCompBuffer.setLength(0);
            newCompBuffer.append(content);
        }
        if (fileName.equals("log_json")) {
            logBuffer.setLength(0);
            logBuffer.append(content);
        }
        if (fileName.equals("ad_json")) {
            adBuffer.setLength(0);
            adBuffer.append(content);
        }
        if (fileName.equals("guide_json")) {
            guideBuffer.setLength(0);
            guideBuffer.append(content);
        }
        if (fileName.equals("splash_ad_json")) {
            splashAdBuffer.setLength(0);
            splashAdBuffer.append(content);
        }
        if (fileName.equals("login_welcome_banner_json")) {
            loginWelcomeBannerBuffer.setLength(0);
            loginWelcomeBannerBuffer.append(content);
        }
        File dir = context.getFilesDir();
        File file = new File(dir, fileName);
        /*
         * 如果文件不存在则直接覆盖写入，存在则先删除，再写入
         */
        if (file.exists()) {
            file.delete();
        }

        FileWriter fw = null;
        try {
            // Opening without the append flag truncates, so the file ends up holding only this
            // content.
            fw = new FileWriter(file);
            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * 读取文件
     */
    public static synchronized String readFile(Context context, String fileName) {

        // Each known name maps to its shared buffer; any other name gets a fresh builder, so its
        // reads always come from disk and nothing is kept.
        StringBuilder buff;

        if (fileName.equals("branch_json")) {
            buff = branchBuffer;
        } else if (fileName.equals("comp_json")) {
            buff = compBuffer;
        } else if (fileName.equals("log_json")) {
            buff = logBuffer;
        } else if (fileName.equals("ad_json")) {
            buff = adBuffer;
        } else if (fileName.equals("guide_json")) {
            buff = guideBuffer;
        } else if (fileName.equals("new_comp_json")) {
            buff = newCompBuffer;
        } else if (fileName.equals("splash_ad_json")) {
            buff = splashAdBuffer;
        } else if (fileName.equals("login_welcome_banner_json")) {
            buff = loginWelcomeBannerBuffer;
        } else {
            buff = new StringBuilder();
        }

        // A non-empty buffer is taken as the current content, for example after writeFile with
        // "abc", a read returns "abc" without touching the file.
        if (buff.length() > 0) {
            return buff.toString();
        }

        File dir = context.getFilesDir();
        File file = new File(dir, fileName);
        // Null means the file does not exist, which callers can tell apart from an empty file,
        // returned as "".
        if (!file.exists()) {
            return null;
        }

        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);

            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so a file holding "a\nb" is cached and
                // returned as "ab"; read errors are only printed and whatever was read so far is
                // returned.
                buff.append(line);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buff.toString();
    }

    /**
     * Adds the data to the end of both the buffer for the name and the file, opening the writer in
     * append mode so earlier content is kept; returns false if opening or writing throws.
     */
    public static synchronized boolean appendFile(Context context, String fileName, String comdata) {
        StringBuilder stringBuilder;

        if (fileName.equals("branch_json")) {
            stringBuilder = branchBuffer;
        } else if (fileName.equals("comp_json")) {
            stringBuilder = compBuffer;
        } else if (fileName.equals("log_json")) {
            stringBuilder = logBuffer;
        } else if (fileName.equals("ad_json")) {
            stringBuilder = adBuffer;
        } else if (fileName.equals("guide_json")) {
            stringBuilder = guideBuffer;
        } else if (fileName.equals("new_comp_json")) {
            stringBuilder = newCompBuffer;
        } else if (fileName.equals("splash_ad_json")) {
            stringBuilder = splashAdBuffer;
        } else {
            stringBuilder = new StringBuilder();
        }

        // A null comdata is appended as the text "null" both here and by the writer below.
        stringBuilder.append(comdata);

        File dir = context.getFilesDir();
        File file = new File(dir, fileName);

        FileWriter fileWriter = null;

        try {
            fileWriter = new FileWriter(file, true);
            fileWriter.append(comdata);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Per-name caches shared by all methods under the class lock; an empty buffer means nothing is
     * cached for that name.
     */
    private static final StringBuilder branchBuffer = new StringBuilder(0);
    private static final StringBuilder compBuffer = new StringBuilder(0);
    private static final StringBuilder newCompBuffer = new StringBuilder(0);
    private static final StringBuilder logBuffer = new StringBuilder(0);
    private static final StringBuilder adBuffer = new StringBuilder(0);
    private static final StringBuilder guideBuffer = new StringBuilder(0);
    private static final StringBuilder splashAdBuffer = new StringBuilder(0);
    private static final StringBuilder loginWelcomeBannerBuffer = new StringBuilder(0);

}
