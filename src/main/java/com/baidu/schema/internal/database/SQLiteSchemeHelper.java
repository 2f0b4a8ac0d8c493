/*
 * Opens the schema SQLite database read-only at the absolute path from a SchemeDefaultConfig, and
 * logs the result instead of throwing.
 */
package com.baidu.schema.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.schema.internal.database.sync.SchemeDefaultConfig;
import com.baidu.tuan.core.util.Log;

public class SQLiteSchemeHelper {

      private static final String TAG = "srcomp_schema_open";

      private SchemeDefaultConfig schemeConfig;

      public SQLiteSchemeHelper(SchemeDefaultConfig schemeConfig) {
          this.schemeConfig = schemeConfig;
      }

      public SQLiteDatabase getReadOnlyDatabase() {
          SQLiteDatabase db = null;
          try {
              // OPEN_READONLY without a create flag needs the database file to already exist at
              // the installed path; this method never creates it.
              db = SQLiteDatabase.openDatabase(schemeConfig.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
              Log.d(TAG, "successfully opened database " + schemeConfig.getAbsolutePath());
          } catch (Exception e) {
              Log.d(TAG, "could not open database " + schemeConfig.getAbsolutePath() + " - " + e);
          }

          // A null return means the open failed, so callers must check it before running any
          // query.
          return db;
      }

}
