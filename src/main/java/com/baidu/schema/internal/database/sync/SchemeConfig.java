/*
 * Adds the remote download details to the default schema config: full-file and patch URLs with
 * their MD5 values, read from the config service entry "sqliteUrlData". The raw JSON is also
 * stored for statistics. An exception during reading leaves any field not yet assigned at null,
 * and isReady keeps the value the base constructor set.
 */
package com.baidu.schema.internal.database.sync;

import android.content.Context;

import com.baidu.schema.SchemaAPI;
import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.tuan.core.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SchemeConfig extends SchemeDefaultConfig {

      public SchemeConfig(Context context) {
          super(context);
          try {
              JsonObject sqliteUrlData = SchemaAPI.getConfigService().getJsonObject("sqliteUrlData");
              // This runs before any field is read, so a null entry from the config service throws
              // here and none of the six fields is set.
              SchemaStatPreference.getInstance().setStatOriginuploadinfo(sqliteUrlData.toString());
              fullUrl = optString(sqliteUrlData, "fullurl");
              fullMd5 = optString(sqliteUrlData, "fullmd5");
              fileMd5 = optString(sqliteUrlData, "filemd5");
              patchUrl = optString(sqliteUrlData, "patchurl");
              patchMd5 = optString(sqliteUrlData, "patchmd5");
              sourceMd5 = optString(sqliteUrlData, "sourcemd5");
          } catch (Exception e) {
            Log.d("srcomp_schema", "init defaultConfig failed!");
          }
      }

      /**
       * An absent key gives an empty string rather than null. A non-primitive value can make
       * getAsString throw, and the constructor's catch absorbs that.
       */
      private String optString(JsonObject jsonObject, String param) {
          JsonElement elememt = jsonObject.get(param);
          if (elememt != null) {
              return elememt.getAsString();
          }
          return "";
      }

}
