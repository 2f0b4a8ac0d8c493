package com.baidu.schema;

import android.content.Context;

/**
 * What the schema redirect service needs from the host app: its context and the bundled schema
 * database (a raw resource, by name or id).
 */
public class SchemaConfiguration {

    final Context context;
    final String dbResName;
    final int dbResId;

    public SchemaConfiguration(Context context, String dbResName, int dbResId) {
        this.context = context.getApplicationContext();
        this.dbResName = dbResName;
        this.dbResId = dbResId;
    }
}
