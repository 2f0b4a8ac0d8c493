package com.baidu.schema;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.schema.internal.BaseSchemeDao;

/**
 * Finds the redirect rules of a schema in the schema database.
 */
public class SchemeDao extends BaseSchemeDao {

    /**
     * The first-level table: schema, host, priority and where to find the rules.
     */
    private static final String TABLE_NAME = "schemehost";

    public SchemeDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * @return the schema object with its rules set, or null when no rule matches
     */
    @Override
    public SchemeObject convertDaoToScheme(SchemeObject schemeObject) {
        if (schemeObject == null || !schemeObject.isConvert()) {
            return null;
        }
        String[] rules = getSchemeRule(schemeObject.getHost(), schemeObject.getScheme(), schemeObject);
        if (rules == null || rules.length == 0) {
            return null;
        }
        schemeObject.setRules(rules);
        return schemeObject;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
