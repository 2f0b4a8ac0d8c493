/*
 * Resolves ${...} placeholders in an array of prehttp request descriptions, rewriting each JSON
 * object in place. The public parse seeds one shared symbol map with the launching Intent's query
 * pairs, its "_params" JSON extra and a preset timestamp, then walks each object with traverse,
 * which sends every string through the template parse. Each placeholder is looked up in that map
 * first; otherwise parseSymbol resolves it from another node of the same object, a preset getter,
 * a bnjsapi generator or a prefix-keyed generator, and generators write their results back into
 * the map so later lookups hit it. Any failure aborts the whole batch as a PreHttpParseException.
 */
package com.baidu.bainuo.component.provider.prehttp.parse;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.prehttp.symbol.AccountSymbolGenerator;
import com.baidu.bainuo.component.provider.prehttp.symbol.AnySyncAPISymbolGenerator;
import com.baidu.bainuo.component.provider.prehttp.symbol.ApiSymbolGenerator;
import com.baidu.bainuo.component.provider.prehttp.symbol.DeviceSymbolGenerator;
import com.baidu.bainuo.component.provider.prehttp.symbol.EnvSymbolGenerator;
import com.baidu.bainuo.component.provider.prehttp.symbol.LocationSymbolGenerator;
import com.baidu.bainuo.component.provider.prehttp.symbol.PresetSymbolGetter;
import com.baidu.bainuo.component.provider.prehttp.symbol.WifiSymbolGenerator;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreHttpParser implements NoProguard {
    private static final String TAG = "PreHttpParser";

    /**
     * Lazy group, so "${a}-${b}" yields the two symbols a and b rather than one match spanning
     * both; "${}" never matches because at least one character is required.
     */
    private static final Pattern PATTERN = Pattern.compile("\\$\\{(.+?)\\}");

    /**
     * Template parse can recurse through parseSymbol and traverse into another template parse, so
     * each nesting level takes its own builder from this list instead of sharing one.
     */
    private static final List<StringBuilder> BUILDER_POOL = new ArrayList<StringBuilder>(8);

    /**
     * Keyed by the text before a symbol's first dot and filled once in the static block; each
     * generator fills the shared symbol map with its own entries rather than returning a single
     * value.
     */
    private static final Map<String, ApiSymbolGenerator> sApiSymbolGenerators = new ArrayMap<String, ApiSymbolGenerator>();

    /**
     * One generator serves every "bnjsapi." symbol; it is given the service and action parsed out
     * of the symbol.
     */
    private static final AnySyncAPISymbolGenerator sAnySyncAPISymbolGenerators = new AnySyncAPISymbolGenerator();

    /**
     * First segment of every cache path built during traversal and of symbols that point into the
     * request object, so "${prehttp.url}" refers to the object's own url field.
     */
    private static final String PREHTTP_ROOT_NODE = "prehttp";

    static {
        sApiSymbolGenerators.put("location", new LocationSymbolGenerator());
        sApiSymbolGenerators.put("account", new AccountSymbolGenerator());
        sApiSymbolGenerators.put("env", new EnvSymbolGenerator());
        sApiSymbolGenerators.put("device", new DeviceSymbolGenerator());
        sApiSymbolGenerators.put("wifi", new WifiSymbolGenerator());
    }

    /**
     * Called after the page data is filled, so a page parameter named preset.timestamp is replaced
     * by the current time in milliseconds.
     */
    private static void fillWithCommonSymbols(
            final Map<String, Object> output) {
        final long currentTimeMillis = System.currentTimeMillis();
        output.put("preset.timestamp", currentTimeMillis);
    }

    /**
     * Page parameters go into the map under their bare names, query pairs first and then _params
     * keys, so a _params key replaces a query value with the same name.
     */
    private static void fillWithPageGetData(final Map<String, Object> output,
                                            final Intent intent) throws JSONException {
        if (null == output || null == intent) {
            return;
        }
        final Uri uri = intent.getData();
        if (null != uri) {
            final String query = uri.getQuery();
            if (null != query) {
                final String[] pairs = query.split("&");
                String[] dualKeyValues;
                for (final String pair : pairs) {
                    // Only pairs with exactly one "=" are kept: "a=1" gives a to 1, while "flag",
                    // "a=1=2" and "a=" (split drops the trailing empty part, leaving one element)
                    // are skipped.
                    dualKeyValues = pair.split("=");
                    if (dualKeyValues.length == 2) {
                        output.put(dualKeyValues[0], dualKeyValues[1]);
                    }
                }
            }
        }
        final String _params = intent.getStringExtra("_params");
        if (!TextUtils.isEmpty(_params)) {
            // A malformed _params string throws JSONException here, which the public parse wraps
            // into PreHttpParseException; values keep their JSON types through opt.
            final JSONObject jsonObject = new JSONObject(_params);
            final Iterator<String> keys = jsonObject.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                output.put(key, jsonObject.opt(key));
            }
        }
    }

    /**
     * By the time this runs, traverse has already replaced placeholders inside the mapping object,
     * so "key" holds the resolved value; e.g. key "2" with map {"1":"a","":"b"} has no "2" entry,
     * falls back to the "" entry and returns "b".
     */
    private static Object findMapping(final JSONObject mappingDesc, final String symbol)
            throws PreHttpParseException {
        final String key = mappingDesc.optString("key");
        if (null == key) {
            throw new PreHttpParseException("illegal mapping, key is required!");
        }

        final JSONObject maps = mappingDesc.optJSONObject("map");
        if (null == maps) {
            throw new PreHttpParseException("illegal mapping, map is required!");
        }

        Object mapped = maps.opt(key);
        if (null == mapped) {
            mapped = maps.opt("");
        }

        if (null == mapped) {
            throw new PreHttpParseException("can not find mapped value for " + key + " in " + symbol);
        }

        return mapped;
    }

    /**
     * find node by symbols
     */
    private static Object findNode(final JSONObject root, final String[] symbols) {
        // Walks root by symbols[1..], skipping the leading prehttp segment; e.g. [prehttp,
        // headers, ua] returns root.headers.ua. A missing key throws JSONException, which is
        // caught and printed, giving null like a too-short array does.
        if (null == root || null == symbols || symbols.length <= 1) {
            return null;
        }

        try {
            Object found = root;
            int checked = 1;
            while (checked < symbols.length) {
                found = ((JSONObject) found).get(symbols[checked]);
                // checked is compared before the increment, so the last segment returns whatever
                // type it holds, while every earlier one must be a JSONObject to continue.
                if (checked++ == symbols.length - 1) {
                    return found;
                }
                if (!(found instanceof JSONObject)) {
                    return null;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cleared before pooling so the next obtainStringBuilder starts empty; the caller must not use
     * the builder afterwards.
     */
    private static void freeStringBuilder(final StringBuilder builder) {
        if (null != builder) {
            builder.setLength(0);
            BUILDER_POOL.add(builder);
        }
    }

    /**
     * Takes the most recently freed builder, else allocates a new one with 1024 capacity.
     */
    private static StringBuilder obtainStringBuilder() {
        StringBuilder stringBuilder = null;
        if (!BUILDER_POOL.isEmpty()) {
            stringBuilder = BUILDER_POOL.remove(BUILDER_POOL.size() - 1);
        }
        if (null == stringBuilder) {
            stringBuilder = new StringBuilder(1024);
        }
        return stringBuilder;
    }

    /**
     * Substitutes every ${symbol} in jsonValue, returning the original string when none is
     * present. Example: "id=${x}&t=1" with x resolving to 7 returns "id=7&t=1", and that string is
     * also cached under the dotted path, e.g. "prehttp.body.q", so a later "${prehttp.body.q}"
     * hits the cache.
     */
    private static Object parse(final Component component, final CompPage intent,
                                final JSONObject jsObject, final String jsonValue, final List<String> symbols,
                                final Map<String, Object> parseResultMap) throws PreHttpParseException {
        Object parsedValue;

        String symbol = null;
        final Matcher matcher = PATTERN.matcher(jsonValue);
        final StringBuilder buffer = obtainStringBuilder();

        int groupCount = 0;
        int endIndex = 0;
        boolean contain = false;
        int firstStartIndex = 0;

        parsedValue = null;
        while (matcher.find()) {
            ++groupCount;
            symbol = matcher.group(1);
            parsedValue = parseSymbol(component, intent, jsObject, symbol, parseResultMap);
            // Literal text between the previous match's end and this match; for the first match,
            // its length tells whether the value starts with a placeholder.
            final String beforeMatched = jsonValue.substring(endIndex, matcher.start());
            if (1 == groupCount) {
                firstStartIndex = beforeMatched.length();
            }
            buffer.append(beforeMatched);
            if (null == parsedValue) {
                throw new PreHttpParseException("can NOT parse symbol " + symbol);
            }
            buffer.append(parsedValue);
            endIndex = matcher.end();
            contain = true;
        }

        // No placeholders: the input string is returned as is and nothing is cached.
        if (!contain) {
            freeStringBuilder(buffer);
            return jsonValue;
        }

        final String afterMatched = jsonValue.substring(endIndex, jsonValue.length());
        // Skipped only when exactly one placeholder spans the whole string, e.g.
        // "${preset.timestamp}"; that raw object is returned and not cached under the path.
        if (!(1 == groupCount && 0 == firstStartIndex && 0 == afterMatched.length())) {
            // a value made of a single symbol keeps the parsed value's own type
            buffer.append(jsonValue.substring(endIndex, jsonValue.length()));
            parsedValue = buffer.toString();

            if (null != symbols) {
                // The builder is reused to form the cache key once the result string has been
                // taken from it.
                buffer.setLength(0);
                final int paramDepth = symbols.size();
                for (int i = 0; i < paramDepth; ++i) {
                    buffer.append(symbols.get(i));
                    if (i < paramDepth - 1) {
                        buffer.append('.');
                    }
                }
                parseResultMap.put(buffer.toString(), parsedValue);
            }
            freeStringBuilder(buffer);
        }
        return parsedValue;
    }

    /**
     * Returns null when input is null or empty or when every element parses to null; otherwise the
     * list holds the same JSONObject instances as input, modified in place. One symbol map is
     * shared across all elements, so a value generated for one request is reused by the next.
     */
    public static List<JSONObject> parse(final Component component, final CompPage page, final JSONArray input, final Intent source)
            throws PreHttpParseException {

        List<JSONObject> result = null;
        if (null != input && input.length() >= 1) {
            final long startTimestamp = System.currentTimeMillis();
            try {
                final Map<String, Object> parseResultMap = new ArrayMap<String, Object>(32);
                // fill with page data
                fillWithPageGetData(parseResultMap, source);
                fillWithCommonSymbols(parseResultMap);

                JSONObject parsed;
                final int size = input.length();
                for (int i = 0; i < size; ++i) {
                    parsed = parse(component, page, input.getJSONObject(i), parseResultMap);
                    if (null != parsed) {
                        if (null == result) {
                            result = new ArrayList<JSONObject>(1);
                        }
                        result.add(parsed);
                    }
                }

                final long endTimestamp = System.currentTimeMillis();
                // Timing is logged only when that log level is enabled.
                if (Log.isLoggable(3)) {
                    Log.d(TAG, "parse prehttp cost " + (endTimestamp - startTimestamp) + "ms");
                }
            } catch (final Exception e) {
                // Other failures, such as an array element that is not an object or malformed
                // _params, are wrapped so callers only ever see PreHttpParseException.
                if (e instanceof PreHttpParseException) {
                    throw (PreHttpParseException) e;
                } else {
                    throw new PreHttpParseException(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for null arguments, which the caller skips; otherwise requires a non-empty
     * action and url (getString throws if either is missing) and returns origin itself after
     * in-place substitution.
     */
    private static JSONObject parse(final Component component, final CompPage page, final JSONObject origin,
                                    final Map<String, Object> parseResultMap) throws PreHttpParseException {

        if (null == component || null == page || null == origin) {
            return null;
        }

        try {
            final String action = origin.getString("action");
            final String url = origin.getString("url");
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(action)) {
                throw new PreHttpParseException("url & action should NOT be empty!");
            }

            // The path starts at prehttp so cache keys match the prehttp.* symbol syntax.
            final List<String> pathCache = new ArrayList<String>(6);
            pathCache.add(PREHTTP_ROOT_NODE);
            traverse(component, page, origin, origin, pathCache, parseResultMap);
            return origin;
        } catch (final Exception e) {
            if (e instanceof PreHttpParseException) {
                throw (PreHttpParseException) e;
            } else {
                throw new PreHttpParseException(e);
            }
        }
    }

    /**
     * Resolution order: an empty symbol or null map gives ""; then a cached value; then prehttp.*
     * node lookup, preset.*, bnjsapi.service.action.*, a registered prefix, and finally dotless
     * symbols give "". Page parameters and generated values share the map, so a page parameter
     * named like a symbol shadows its generator.
     */
    private static Object parseSymbol(final Component component, final CompPage page,
                                      final JSONObject jsObject, final String symbol, final Map<String, Object> parseResultMap)
            throws PreHttpParseException {
        Object parsedValue;

        if (TextUtils.isEmpty(symbol) || null == parseResultMap) {
            return "";
        }

        parsedValue = parseResultMap.get(symbol);
        if (null != parsedValue) {
            return parsedValue;
        }

        if (symbol.startsWith(PREHTTP_ROOT_NODE + ".")) {
            // The referenced node is found in the current request object and traversed with its
            // own path, so placeholders inside it are resolved before use, even in a field
            // traverse has not reached yet.
            final String[] splitSymbols = symbol.split("\\.");
            final Object node = findNode(jsObject, splitSymbols);
            if (null == node) {
                throw new PreHttpParseException("can NOT parse symbol " + symbol);
            } else {
                final List<String> paramPaths = new ArrayList<String>(splitSymbols.length);
                Collections.addAll(paramPaths, splitSymbols);
                parsedValue = traverse(component, page, jsObject, node, paramPaths, parseResultMap);
                if (null == parsedValue) {
                    throw new PreHttpParseException("can NOT parse symbol " + symbol);
                }
                // The sign node must be a JSONObject; its resolved source and customerId fields go
                // to SignTool.sign, and the returned signature replaces the object as the symbol's
                // value.
                if (symbol.equals("prehttp.prehttpSign")) {
                    final JSONObject signInfo = (JSONObject) parsedValue;
                    parsedValue = SignTool.sign(signInfo.optString("source"), signInfo.optInt("customerId"));
                } else if (symbol.startsWith("prehttp.prehttpMaps.")) {
                    parsedValue = findMapping((JSONObject) parsedValue, symbol);
                }
            }
        } else if (symbol.startsWith("preset.")) {
            parsedValue = PresetSymbolGetter.get(symbol, parseResultMap);
        } else {
            // The text before the first dot selects the resolution route.
            final int endingIndex = symbol.indexOf('.');
            if (-1 != endingIndex) {
                final String prefix = symbol.substring(0, endingIndex);
                if ("bnjsapi".equals(prefix)) {
                    String service = null;
                    String action = null;
                    final int length = symbol.length();
                    // For "bnjsapi.svc.act.field" the second and third segments give service "svc"
                    // and action "act"; "bnjsapi.svc.act" lacks a dot after the action, so action
                    // stays null and the symbol is rejected.
                    int anotherEndingIndex = symbol
                            .indexOf('.', Math.min(endingIndex + 1, length));
                    if (-1 != anotherEndingIndex) {
                        service = symbol.substring(endingIndex + 1, anotherEndingIndex);
                        anotherEndingIndex = symbol.indexOf('.',
                                Math.min(anotherEndingIndex + 1, length));
                        if (-1 != anotherEndingIndex) {
                            action = symbol.substring(endingIndex + 1 + service.length() + 1,
                                    anotherEndingIndex);
                        }
                    }
                    if (TextUtils.isEmpty(service) || TextUtils.isEmpty(action)) {
                        throw new PreHttpParseException(
                                "can NOT parse api symbol to service & action " + symbol);
                    }
                    // The generator writes its results into the map; a symbol it did not produce
                    // resolves to "" rather than failing.
                    sAnySyncAPISymbolGenerators.generate(component, page, service, action,
                            parseResultMap);
                    parsedValue = parseResultMap.get(symbol);
                    if (null == parsedValue) {
                        parsedValue = "";
                    }
                } else {
                    final ApiSymbolGenerator symbolGenerator = sApiSymbolGenerators
                            .get(prefix);
                    if (null != symbolGenerator) {
                        // Runs only on a cache miss, since cached symbols return earlier; a symbol
                        // the generator does not set becomes "".
                        symbolGenerator.generate(component, page, parseResultMap);
                        parsedValue = parseResultMap.get(symbol);
                        if (null == parsedValue) {
                            parsedValue = "";
                        }
                    } else {
                        // An unregistered prefix fails the whole parse, unlike dotless unknown
                        // symbols.
                        throw new PreHttpParseException("can NOT parse symbol " + symbol);
                    }
                }
            } else {
                // unknown symbols resolve to an empty string instead of failing
                if (Log.isLoggable(5)) {
                    Log.w(TAG, "symbol " + symbol + " is not found, return empty string instead");
                }
                parsedValue = "";
            }
        }

        return parsedValue;
    }

    /**
     * traverse json contents
     */
    private static Object traverse(final Component component, final CompPage intent, final JSONObject body,
                                   Object node, final List<String> paramPaths, final Map<String, Object> symbolParseResultCache)
            throws PreHttpParseException {

        // Returns the replacement for node: strings go through template parse, objects and arrays
        // are rewritten in place and returned as the same instance, and other values such as
        // numbers or booleans pass through unchanged. paramPaths holds the key path to node and is
        // restored after each child.
        if (null == body) {
            throw new PreHttpParseException("null root is NOT allowed!");
        }
        if (null == node) {
            return null;
        }
        try {
            if (node instanceof String) {
                node = parse(component, intent, body, (String) node, paramPaths,
                        symbolParseResultCache);
            } else if (node instanceof JSONObject) {
                final JSONObject jsonObject = (JSONObject) node;
                final Iterator<String> keys = jsonObject.keys();
                if (null != keys) {
                    String key;
                    Object childNodeValue;
                    Object traversedValue;
                    while (keys.hasNext()) {
                        key = keys.next();
                        // Pushed before the child is visited and popped after it, so the template
                        // parse sees the full path as its cache key.
                        paramPaths.add(key);
                        childNodeValue = jsonObject.get(key);
                        traversedValue = traverse(component, intent, body, childNodeValue,
                                paramPaths, symbolParseResultCache);
                        // Values are written back only when traversal produced a different object,
                        // leaving unchanged children untouched.
                        if (traversedValue != childNodeValue) {
                            jsonObject.put(key, traversedValue);
                        }
                        paramPaths.remove(paramPaths.size() - 1);
                    }
                }
                node = jsonObject;
            } else if (node instanceof JSONArray) {
                final JSONArray jsonArray = (JSONArray) node;
                // Array indices are not added to paramPaths, so each string element is cached
                // under its enclosing key's path, and later elements replace earlier ones there.
                for (int i = 0, size = jsonArray.length(); i < size; ++i) {
                    jsonArray.put(i, traverse(component, intent, body, jsonArray.get(i),
                            paramPaths, symbolParseResultCache));
                }
                node = jsonArray;
            }
        } catch (final Exception e) {
            if (e instanceof PreHttpParseException) {
                throw (PreHttpParseException) e;
            } else {
                throw new PreHttpParseException(e);
            }
        }
        return node;
    }
}
