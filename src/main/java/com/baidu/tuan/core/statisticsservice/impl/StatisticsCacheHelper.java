package com.baidu.tuan.core.statisticsservice.impl;

import android.content.Context;

import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.statisticsservice.bean.StatDataSuite;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps statistics records in memory and packs them into files, one upload each. Records go to a
 * file when mem of them are held, on saveAll(), or when the upload thread asks for a file and none
 * is waiting.
 */
public class StatisticsCacheHelper {
    private static final String TAG = "statistics";
    private static final String SUFFIX = ".stat";

    private final Context context;
    private final int mem;
    private final List<StatData> records = new ArrayList<StatData>();
    private final Gson gson = new Gson();
    private long lastFileTime;

    public StatisticsCacheHelper(Context context, int mem) {
        this.context = context;
        this.mem = Math.max(1, mem);
    }

    /**
     * The folder of the packed files.
     */
    protected File getCacheDir() {
        File dir = new File(context.getFilesDir(), "statistics");
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Packs the records held in memory into one upload, or null when there are none.
     */
    protected StatDataSuite pack() {
        synchronized (records) {
            if (records.isEmpty()) {
                return null;
            }
            StatDataSuite suite = new StatDataSuite();
            suite.data = new ArrayList<StatData>(records);
            return suite;
        }
    }

    /**
     * @return the number of records in memory after the push, or -1 when it failed
     */
    public int push(StatData data) {
        if (data == null) {
            return -1;
        }
        int count;
        synchronized (records) {
            records.add(data);
            count = records.size();
        }
        if (count >= mem) {
            return saveAll() ? 0 : count;
        }
        return count;
    }

    /**
     * Records held in memory.
     */
    public int count() {
        synchronized (records) {
            return records.size();
        }
    }

    public int fileCount() {
        return files().length;
    }

    /**
     * Writes the records held in memory to a new file.
     *
     * @return true when a file was written
     */
    public synchronized boolean saveAll() {
        StatDataSuite suite;
        int packed;
        synchronized (records) {
            packed = records.size();
            suite = pack();
        }
        if (suite == null) {
            return false;
        }
        File file = new File(getCacheDir(), nextFileName());
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(gson.toJson(suite));
            writer.flush();
        } catch (IOException e) {
            Log.w(TAG, "save statistics failed", e);
            file.delete();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
        synchronized (records) {
            // records pushed while the file was written stay for the next file
            records.subList(0, Math.min(packed, records.size())).clear();
        }
        return true;
    }

    /**
     * The oldest file waiting for upload; the records in memory are packed first when none waits.
     */
    public synchronized File read() {
        File[] files = files();
        if (files.length == 0 && saveAll()) {
            files = files();
        }
        return files.length == 0 ? null : files[0];
    }

    public synchronized boolean delete(File file) {
        return file != null && file.delete();
    }

    private File[] files() {
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return new File[0];
        }
        List<File> list = new ArrayList<File>();
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(SUFFIX)) {
                list.add(f);
            }
        }
        File[] result = list.toArray(new File[list.size()]);
        Arrays.sort(result);
        return result;
    }

    private String nextFileName() {
        long time = Math.max(System.currentTimeMillis(), lastFileTime + 1);
        lastFileTime = time;
        return String.format("%020d", time) + SUFFIX;
    }
}
