package com.baidu.tuan.business.comp;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.businesscore.dataservice.cache.db.CacheTable;

import java.io.File;
import java.net.URI;

public class CompCache {

  private static CompCache instance;

  private CacheTable table;

  private CompCache() {
    try {
      File file = new File(BUApplication.getInstance2().getCacheDir(), "mock_comp_cache.db");
      SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
      table = new CacheTable(database, "comp_cache");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Double-checked creation: the lock is taken only while the instance is still null.
   */
  public static CompCache getInstance() {
    if (instance == null) {
      synchronized (CompCache.class) {
        if (instance == null) {
          instance = new CompCache();
        }
      }
    }
    return instance;
  }

  private String spillLargeText(String value) {
    if (!TextUtils.isEmpty(value) && !value.startsWith("file://")) {
      // For example, a 4000-character Base64 string is saved to a .txt file, and the row keeps
      // only that file's URI.
      if (value.length() > 3000) {
        value = FileUtils2.saveText(value, "txt", true);
        if (!TextUtils.isEmpty(value)) {
          Uri uri = Uri.fromFile(new File(value));
          value = uri.toString();
        }
      }
    }

    return value;
  }

  private String readFileUri(String value) {
    if (!TextUtils.isEmpty(value) && value.startsWith("file://")) {
      Uri uri = Uri.parse(value);
      value = FileUtils2.readUriAsString(uri);
    }

    return value;
  }

  private void deleteFile(String value) {
    if (!TextUtils.isEmpty(value)) {
      if (value.startsWith("file://")) {
        URI uri = URI.create(value);
        File file = new File(uri);
        if (file.exists()) {
          file.delete();
        }
      }
    }
  }

  public String getValue(String key) {
    String value = "";
    try {
      if (!TextUtils.isEmpty(key) && table != null) {
        Object object = table.get(key);
        if (object == null) {
          value = "";
        } else {
          byte[] bytes = (byte[]) object;
          value = new String(bytes, "UTF-8");
          // Rows hold either the text itself or a file link; a link is resolved to the file's
          // contents here.
          value = readFileUri(value);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      value = "";
    }
    return value;
  }

  public synchronized boolean putValue(String key, String value) {
    boolean success = false;
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && table != null) {
      // Spilling happens before UTF-8 encoding, so the row stores the short link rather than the
      // large text.
      value = spillLargeText(value);
      try {
        byte[] bytes = value.getBytes("UTF-8");
        table.put(key, (Object) bytes, System.currentTimeMillis());
      } catch (Exception e) {
        e.printStackTrace();
      }
      success = true;
    }
    return success;
  }

  public synchronized void removeValue(String key) {
    if (table != null) {
      try {
        Object object = table.get(key);
        // The row is read before removal so that a spilled file can still be found by its link and
        // deleted; removing the row first would lose the path.
        String value = object == null ? "" : new String((byte[]) object, "UTF-8");
        deleteFile(value);
        table.remove(key);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public boolean isReady() {
    return table != null;
  }
}
