/*
 * Holds the local paths and checksums for the schema database. The constructor reads the default
 * zip and file MD5 values from the asset "scheme/schemeconfig", looks up the bundled raw resource
 * id, and fixes the install path and the temp path. The download URLs and their MD5 fields stay
 * null here for a subclass to fill. isReady turns false only when the asset can't be read or
 * parsed.
 */
package com.baidu.schema.internal.database.sync;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.schema.SchemaAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;

import org.json.JSONObject;

public class SchemeDefaultConfig {

      protected static final String DB_PATH = "/databases/schema";
      protected static final String DB_NAME = "sqlitefulldbfile.db";

      protected String fullUrl;
      protected String fullMd5;
      protected String fileMd5;
      protected String patchUrl;
      protected String patchMd5;
      protected String sourceMd5;
      protected String sourceFileUrl;
      protected String tempPath;

      protected String absolutePath;
      protected String installDir;
      protected String dbFileName;

      /**
       * Starts true and is cleared only by the constructor's catch. It is volatile, so threads
       * that read isReady() see the latest write.
       */
      protected volatile boolean isReady = true;
      protected Context context;
      protected int defaultRawId;
      protected String defaultZipMd5;
      protected String defaultFileMd5;

      public SchemeDefaultConfig(Context context) {
          try {
              String json = StreamUtils.copyStreamToString(context.getAssets().open("scheme/schemeconfig"));
              // An empty asset leaves both default MD5 values null and isReady true.
              if (!TextUtils.isEmpty(json)) {
                  JSONObject jsonObject = new JSONObject(json);
                  defaultZipMd5 = jsonObject.optString("defaultZipMd5");
                  defaultFileMd5 = jsonObject.optString("defaultFileMd5");
              }
          } catch (Exception e) {
              Log.d("srcomp_schema", "init defaultConfig failed!");
              // A failure affects only the default MD5 values. The context, paths and resource id
              // below are still set because they sit outside the try.
              isReady = false;
          }
          this.context = context;
          // This resolves to a path under the app's files directory. The directory isn't created
          // here; SchemeDbDownload creates it on first download.
          tempPath = context.getFileStreamPath("schemetemp").getAbsolutePath();
          // get default resource id
          int id = DcpsEnv.getResource(SchemaAPI.getDbResName(), "raw");
          // A result of 0 from the name lookup is treated as not found, and the id from SchemaAPI
          // is used instead.
          if (id == 0) {
              id = SchemaAPI.getDbResId();
          }
          defaultRawId = id;
          installDir = context.getApplicationInfo().dataDir + DB_PATH;
          dbFileName = DB_NAME;
          // For a dataDir of "/data/data/app", this gives
          // "/data/data/app/databases/schema/sqlitefulldbfile.db".
          absolutePath = installDir + File.separator + dbFileName;
      }

      public String getAbsolutePath() {
          return absolutePath;
      }

      public String getDbFileName() {
          return dbFileName;
      }

      public String getDefaultFileMd5() {
          return defaultFileMd5;
      }

      public int getDefaultRawId() {
          return defaultRawId;
      }

      public String getDefaultZipMd5() {
          return defaultZipMd5;
      }

      public String getFileMd5() {
          return fileMd5;
      }

      public String getFullMd5() {
          return fullMd5;
      }

      public String getFullUrl() {
          return fullUrl;
      }

      public String getInstallDir() {
          return installDir;
      }

      public String getPatchMd5() {
          return patchMd5;
      }

      public String getPatchUrl() {
          return patchUrl;
      }

      public String getSourceFileUrl() {
          return sourceFileUrl;
      }

      public String getSourceMd5() {
          return sourceMd5;
      }

      public String getTempPath() {
          return tempPath;
      }

      public boolean isReady() {
          return isReady;
      }


}
