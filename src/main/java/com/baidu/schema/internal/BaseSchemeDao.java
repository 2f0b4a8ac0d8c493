/*
 * Resolves the rule strings for a scheme's schema and host in two levels. getSchemeRule walks the
 * subclass's main-table rows in priority order and keeps those whose matchsid the scheme accepts.
 * For each kept row it either takes the row's commonrule directly, when the row names no child
 * table or keys, or builds a child-table query from the row's key list and the scheme's query
 * props. Both levels are memoized: main-table rows per "schema:host" as an in-memory cursor copy,
 * and child results per table, key values and commonrule. Each chosen rule's t and sri JSON fields
 * are written to the scheme's requestService flag and to the shared RequestData.sri.
 */
package com.baidu.schema.internal;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.schema.SchemeObject;
import com.baidu.schema.bridge.RequestData;
import com.baidu.schema.internal.identitycache.IdentityCache;
import com.baidu.schema.internal.identitycache.IdentitycacheObject;
import com.baidu.schema.statistics.SchemaOpenModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 基本Scheme Dao对象，查询两张表得到的规则放在缓存中，调用clearDbCache方法清空缓存
 */
public abstract class BaseSchemeDao {
    
    public static String TAG = "srcomp_schema";
    
    protected final SQLiteDatabase db;
    
    /**
     * Keyed by schema + ":" + host, holding a MatrixCursor copy of the four rule columns of the
     * main-table rows; an empty cursor records that no row matched.
     */
    protected IdentityCache<String, Cursor> identityHostCache;
    
    /**
     * Keyed by child table name plus each field:value pair and the commonrule, holding resolved
     * rules; an empty array records a miss.
     */
    protected IdentityCache<String, String[]> identityCache;
    
    public BaseSchemeDao(SQLiteDatabase db) {
        this.db = db;
        identityCache = new IdentitycacheObject<String, String[]>();
        identityHostCache = new IdentitycacheObject<String, Cursor>();
    }
    
    /**
     * Empties both caches so the next lookups query the database again; call it whenever the rule
     * tables change, or stale rules keep being served.
     */
    public void clearDbCache() {
        identityCache.clear();
        identityHostCache.clear();
    }
    
    public abstract SchemeObject convertDaoToScheme(SchemeObject mConverSchemeObject);
    
    /**
     * Returns null when nothing matches or the query fails, a one-element array with a single
     * rule, or two elements (commonrule first, child rule second) when the child row asks for the
     * common rule too.
     */
    public String[] getSchemeRule(final String host, final String schema, final SchemeObject mConverSchemeObject) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(schema)) {
            return null;
        }
        
        String[] searchHostRule = null;
        // For example, schema "app" and host "detail" give the key "app:detail".
        final String schemeHostKey = schema + ":" + host;
        
        MatrixCursor firstCacheCursor = null;
        boolean hitHostCache = false;
        // The order of these names matters: indices 0 to 3 are used both to read the rows and to
        // fill the cached copy.
        String[] colArray = new String[] { "ruleprimarykeys", "ruletablename", "commonrule", "matchsid" };
        Cursor firstCursor = null;
        try {
            firstCursor = identityHostCache.getNoLock(schemeHostKey);
            if (firstCursor != null) {
                hitHostCache = true;
                Log.d(TAG, "hit host cache key: " + schemeHostKey + " size: " + firstCursor.getCount());
            } else {
                StringBuilder findSql = new StringBuilder();
                // Ordering by priority makes rows with smaller priority values be tried first, and
                // the first row that yields a rule wins.
                findSql.append("select * from ").append(getTableName()).append(" where schema = ?")
                        .append(" and host = ?");
                findSql.append(" order by priority");
                com.baidu.tuan.core.util.Log.d(TAG, "one level table: " + findSql.toString());
                firstCursor = db.rawQuery(findSql.toString(), new String[] { schema, host });
            }
            // On a cache hit this also rewinds the cached cursor, so it can be read again from its
            // first row on every lookup.
            if (firstCursor.moveToFirst()) {
                if (!hitHostCache) {
                    // A copy is built because the database cursor is closed in the finally block,
                    // while the cache must keep the rows afterwards.
                    firstCacheCursor = new MatrixCursor(colArray, firstCursor.getCount());
                }
                do {
                    int childKeysIndex = firstCursor.getColumnIndex(colArray[0]);
                    int childTableNameIndex = firstCursor.getColumnIndex(colArray[1]);
                    int defaultRuleIndex = firstCursor.getColumnIndex(colArray[2]);
                    String sidindex = firstCursor.getString(firstCursor.getColumnIndex(colArray[3]));
                    String childKeys = firstCursor.getString(childKeysIndex);
                    String childTableName = firstCursor.getString(childTableNameIndex);
                    String defaultRule = firstCursor.getString(defaultRuleIndex);
                    
                    if (!hitHostCache && firstCacheCursor != null) {
                        firstCacheCursor.addRow(new Object[] { childKeys, childTableName, defaultRule, sidindex });
                    }
                    // Rows whose matchsid the scheme rejects are still copied to the cache but are
                    // skipped for matching.
                    boolean matchSID = mConverSchemeObject.checkSidList(sidindex);
                    if (matchSID) {
                        // With no child table or keys, the row's commonrule is the whole answer;
                        // if that is empty too, the row is passed over and the next row is tried.
                        if (TextUtils.isEmpty(childKeys) || TextUtils.isEmpty(childTableName)) {
                            if (!TextUtils.isEmpty((defaultRule))) {
                                parseRuleForServiceBridge(mConverSchemeObject, defaultRule);
                                Log.d(TAG,
                                        "no need query second table, because of ruleprimarykeys or ruletablename is empty.");
                                searchHostRule = new String[] { defaultRule };
                                break;
                            }
                        } else {
                            // A null or empty result from the child table (including a cached
                            // miss) resets the result to null and moves on to the next row.
                            searchHostRule = getRuleFromChildTable(childKeys, childTableName, defaultRule,
                                    mConverSchemeObject);
                            if (searchHostRule != null && searchHostRule.length > 0) {
                                break;
                            }
                            searchHostRule = null;
                        }
                    }
                } while (firstCursor.moveToNext());
                // After a break the remaining rows are still copied, so the cached cursor holds
                // the full row set for later lookups; when the do-while ends normally, moveToNext
                // is already false and this loop does nothing.
                while (!hitHostCache && firstCacheCursor != null && firstCursor.moveToNext()) {
                    firstCacheCursor.addRow(new Object[] { firstCursor.getString(firstCursor.getColumnIndex(colArray[0])),
                            firstCursor.getString(firstCursor.getColumnIndex(colArray[1])),
                            firstCursor.getString(firstCursor.getColumnIndex(colArray[2])),
                            firstCursor.getString(firstCursor.getColumnIndex(colArray[3])) });
                }
            } else {
                // 没有匹配的记录时，缓存一个空结果
                firstCacheCursor = new MatrixCursor(colArray, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "first sql select error : " + ex);
            // Query failures are recorded on the shared statistics model before returning null.
            SchemaOpenModel.getInstance().redirectSuccess = 1;
            SchemaOpenModel.getInstance().redirectErrorCode = 2;
            searchHostRule = null;
        } finally {
            if (firstCursor != null) {
                firstCursor.close();
            }
            
            // Only freshly queried rows are stored; a hit never replaces its own entry.
            if (!hitHostCache && firstCacheCursor != null) {
                identityHostCache.putNoLock(schemeHostKey, firstCacheCursor);
            }
        }
        return searchHostRule;
    }
    
    /**
     * Subclasses name the main table, which must have schema, host and priority plus the four
     * columns listed in getSchemeRule.
     */
    protected abstract String getTableName();
    
    /**
     * Returns the rule array found or cached for this row, an empty array for a cached miss, or
     * null after a fresh miss or when no key list can be built.
     */
    private String[] getRuleFromChildTable(String childKeys, String childTableName, String defaultRule,
            SchemeObject convertScheme) {
        String[] searchRule = null;
        // Each comma-separated key becomes a pair of the key as written (possibly with a leading
        // "!") and the scheme's value for it, or null.
        List<Pair<String, String>> childList = prepareSearchChildtable(childKeys.split(","), convertScheme);
        if (childList != null) {
            StringBuilder findSql = new StringBuilder();
            StringBuilder cacheKey = new StringBuilder();
            List<String> selectionArgs = new ArrayList<String>();
            findSql.append("select * from ").append(childTableName).append(" where ");
            cacheKey.append(childTableName).append(":");
            boolean isFirstField = true;
            for (Pair<String, String> pair : childList) {
                if (pair != null && pair.first != null) {
                    // 字段名以"!"开头表示取反匹配
                    String realFieldName = pair.first;
                    boolean negate = false;
                    if (pair.first.startsWith("!")) {
                        realFieldName = pair.first.substring(1);
                        negate = true;
                    }
                    if (!isFirstField) {
                        findSql.append(" and ");
                    }
                    // The key keeps the "!" and joins pairs with no separator: table "t" with
                    // city=bj and !type=null gives "t:city:bj!type:null", then the commonrule.
                    cacheKey.append(pair.first).append(":").append(pair.second);
                    // A null value tests for absent-or-empty: with "!" the column must be non-null
                    // and not empty, otherwise it must be null or empty; a non-null value with "!"
                    // also matches rows where the column is NULL.
                    if (negate) {
                        if (pair.second == null) {
                            findSql.append("(").append(realFieldName);
                            findSql.append(" is not NULL ");
                            findSql.append(" and ").append(realFieldName).append(" != ").append("''").append(")");
                        } else {
                            findSql.append("(").append(realFieldName).append(" != ").append("?")
                                    .append(" or ").append(realFieldName).append(" is NULL").append(")");
                            selectionArgs.add(pair.second);
                        }
                    } else {
                        if (pair.second == null) {
                            findSql.append("(").append(realFieldName);
                            findSql.append(" is NULL ");
                            findSql.append(" or ").append(realFieldName).append(" = ").append("''").append(")");
                        } else {
                            // For example, pairs (city, bj) and (!type, null) on table t give
                            // "where city = ? and (type is not NULL  and type != '') order by
                            // priority" with the argument bj.
                            findSql.append(realFieldName).append(" = ").append("?");
                            selectionArgs.add(pair.second);
                        }
                    }
                    isFirstField = false;
                }
            }
            findSql.append(" order by priority");
            // The commonrule is part of the key because the cached arrays may contain it and it
            // feeds the t and sri fallback.
            cacheKey.append(":").append(defaultRule);
            
            if (identityCache != null) {
                searchRule = identityCache.getNoLock(cacheKey.toString());
                if (searchRule != null) {
                    Log.d(TAG, "hit second table cache! key: " + cacheKey.toString());
                    // One element means the child rule alone was stored, so t and sri are re-read
                    // with the commonrule as fallback; two elements already start with the
                    // commonrule; an empty array returns as is and the caller treats it as a miss.
                    if (searchRule.length == 1) {
                        parseRuleForServiceBridge(convertScheme, defaultRule, searchRule[0]);
                        return searchRule;
                    } else if (searchRule.length == 2) {
                        parseRuleForServiceBridge(convertScheme, searchRule[0], searchRule[1]);
                    }
                    return searchRule;
                }
            }
            Cursor secondCursor = null;
            try {
                com.baidu.tuan.core.util.Log.d(TAG, "second level table: " + findSql.toString());
                secondCursor = db.rawQuery(findSql.toString(), selectionArgs.toArray(new String[0]));
                // Only the first row, the one with the smallest priority value, is used.
                if (secondCursor.moveToFirst()) {
                    int usecommonColIndex = secondCursor.getColumnIndex("usecommonrule");
                    int ruleColIndex = secondCursor.getColumnIndex("rule");
                    String useCommon = secondCursor.getString(usecommonColIndex);
                    String rule = secondCursor.getString(ruleColIndex);
                    // An empty rule becomes "{}" so the JSON parse below succeeds and t and sri
                    // fall back to the commonrule's values.
                    rule = TextUtils.isEmpty(rule) ? "{}" : rule;
                    parseRuleForServiceBridge(convertScheme, defaultRule, rule);
                    // usecommonrule "1" returns the commonrule ahead of the child rule, but only
                    // when a commonrule exists.
                    if ("1".equals(useCommon) && !TextUtils.isEmpty(defaultRule)) {
                        searchRule = new String[] { defaultRule, rule };
                        identityCache.putNoLock(cacheKey.toString(), searchRule);
                        return searchRule;
                    } else {
                        searchRule = new String[] { rule };
                        identityCache.putNoLock(cacheKey.toString(), searchRule);
                        return searchRule;
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "search second table fail: " + ex);
                SchemaOpenModel.getInstance().redirectSuccess = 1;
                SchemaOpenModel.getInstance().redirectErrorCode = 2;
            } finally {
                if (secondCursor != null) {
                    secondCursor.close();
                }
            }
            // Reached when the child query returned no rows or threw; the empty array caches the
            // miss so the same query is not run again until clearDbCache.
            identityCache.putNoLock(cacheKey.toString(), new String[] {});
            searchRule = null;
        } else {
            Log.d(TAG, "no need query second table, because of childList is empty.");
        }
        return searchRule;
    }
    
    /**
     * Example: keys ["city", "!type"] with props city=bj and no type give [(city, bj), (!type,
     * null)]; returns null for null or empty keys or a null scheme.
     */
    protected List<Pair<String, String>> prepareSearchChildtable(String[] childKeys, SchemeObject convertScheme) {
        if (childKeys == null || childKeys.length == 0 || convertScheme == null) {
            return null;
        }
        
        List<BaseSchemeObject.SchemeObjectProp> list = convertScheme.getSchemeObjectProps();
        List<Pair<String, String>> rtn = new ArrayList<Pair<String, String>>();
        for (String tempKey : childKeys) {
            String key = tempKey;
            String value = null;
            for (BaseSchemeObject.SchemeObjectProp prop : list) {
                // The "!" is stripped only for comparing against prop keys; the pair keeps the key
                // as written so the query builder can see the negation.
                if (key.startsWith("!")) {
                    key = key.substring(1);
                }
                // The first prop with an equal key wins; later duplicates of the same query
                // parameter are ignored.
                if (key.equals(prop.getKey())) {
                    value = prop.getValue();
                    break;
                }
            }
            rtn.add(new Pair<String, String>(tempKey, value));
        }
        return rtn;
    }
    
    /**
     * Sets requestService true only when t is 1 (absent t counts as 0) and sri to the rule's sri
     * or ""; if the rule is not valid JSON, the exception is logged and neither value changes.
     */
    private void parseRuleForServiceBridge(SchemeObject scheme, String defaultRule) {
        try {
            JSONObject defaultObject = new JSONObject(defaultRule);
            int t = defaultObject.optInt("t", 0);

            scheme.setRequestService((t == 1));
            RequestData.sri = defaultObject.optString("sri", "");
            com.baidu.tuan.core.util.Log.d(TAG, "++++t: [" + t + "], sir: [" + RequestData.sri + "]");
        } catch (Exception e) {
            com.baidu.tuan.core.util.Log.d(TAG, "【error】read service bridge flag in one rule error.", e);
        }
    }
    
    private void parseRuleForServiceBridge(SchemeObject scheme, String defaultRule, String otherRule) {
        try {
            JSONObject otherObject = new JSONObject(otherRule);
            JSONObject defaultObject = new JSONObject(defaultRule);

            // Each field is taken from otherRule when it has the key, else from defaultRule:
            // default {"t":1,"sri":"a"} with other {} gives t 1 and sri "a". If either string is
            // not valid JSON, neither value is set.
            int t = otherObject.has("t") ? otherObject.optInt("t", 0) : defaultObject.optInt("t", 0);

            scheme.setRequestService((t == 1));
            RequestData.sri = otherObject.optString("sri", "");
            RequestData.sri = otherObject.has("sri") ? otherObject.optString("sri", "") : defaultObject.optString("sri", "");
            com.baidu.tuan.core.util.Log.d(TAG, "=====t: [" + t + "], sir: [" + RequestData.sri + "]");
        } catch (Exception e) {
            com.baidu.tuan.core.util.Log.d(TAG, "【error】read service bridge flag in two rule error.", e);
        }
    }
}
