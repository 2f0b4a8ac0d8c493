/*
 * Holds one downloadable component's manifest fields (id, package url, md5, optional 7z package,
 * version and update flags) and attaches its parsed CompConfig on demand, taken from raw config
 * JSON or from config.json under INTERNAL_INSTALL_DIR/id/version once initInstallPath has run.
 * Values such as pages, https, resources, tpl, domainList and extTpl are copied out of the config
 * by setConfig, so the getters read them without reparsing. It also rewrites download URLs through
 * DNSProxyManager or an httpdns resolver, decides webp and public-resource handling from the
 * config, and writes STOKEN cookies for the config's domains. The ext callbacks share one counter
 * so that the caller's callback runs once.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.provider.account.StokenCallBack;
import com.baidu.bainuo.component.service.resources.publics.PublicResourceRequest;
import com.baidu.bainuo.component.utils.JsonUtil;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.bdhttpdns.a_2;
import com.baidu.bdhttpdns.b_2;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component Object
 * 
 */
public class Component implements Parcelable {
    private static final String TAG = "comp_component";
    private String id;
    private String url;
    private String md5;
    private String cdn7zUrl;
    private String cdn7zMd5;
    private int down;
    private String version;
    private int isforce;
    private String depversion;
    private int packagetype;
    private CompConfig config;
    private int isCard;
    private int canPreload;

    /**
     * Config JSON text that the current config was parsed from, or null until it is read;
     * rawObjectJson keeps the manifest object as received, and stays null for the positional
     * constructors.
     */
    private String rawConfigJson;
    private String rawObjectJson;

    /**
     * Allowed values of down; the JsonObject constructor defaults to DOWN_ALWAYS, and the
     * JSONObject constructor gets 0 from optInt, which is the same value.
     */
    public final static int DOWN_ALWAYS = 0;
    public final static int DOWN_WIFI = 1;
    public final static int DOWN_3G = 2;
    public final static int DOWN_NONE = 3;
    
    
    private CompPage[] pages;
    private String[] https;
    private int useNopProxy;
    private String[] resources;
    private String tpl;
    

    private String stoken;
    private ArrayList<Pattern> whitePatternList;
    private ArrayList<Pattern> blackPatternList;
    
    /**
     * Set only through initInstallPath; while INTERNAL_INSTALL_DIR is empty, every install path
     * getter returns null and no config file can be read.
     */
    private static String EXTERNAL_INSTALL_DIR;
    private static String INTERNAL_INSTALL_DIR;

    
    public Component(String id, String url, String md5, int down,
            String version, String depversion, int packagetype, int isforce, int canPreload) {
        this(id, url, md5, down, version, depversion, packagetype, isforce, canPreload, 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later value. The derived arrays, tpl and extTpl are restored from the
     * nested config, so no config file is read after unparceling.
     */
    protected Component(Parcel in) {
        id = in.readString();
        url = in.readString();
        md5 = in.readString();
        down = in.readInt();
        version = in.readString();
        config = in.readParcelable(CompConfig.class.getClassLoader());
        depversion = in.readString();
        packagetype = in.readInt();
        isforce = in.readInt();
        isCard = in.readInt();
        canPreload = in.readInt();
        rawObjectJson = in.readString();
        rawConfigJson = in.readString();
        stoken = in.readString();
        if(config != null){
            pages = config.getPages();
            https = config.getHttps();
            useNopProxy = config.getUseNopProxy();
            resources = config.getResources();
            domainList = config.getDomainList();
            tpl = config.getTpl();
            extTpl = config.getExtTpl();
        }
    }

    /**
     * Base constructor that the others delegate to; it sets only the manifest fields and leaves
     * config null until installConfig or setConfig runs.
     */
    protected Component(String id, String url, String md5, int down,
            String version, String depversion, int packagetype, int isforce, int canPreload, int isCard) {
        this.id = id;
        this.url = url;
        this.md5 = md5;
        this.down = down;
        this.version = version;
        this.depversion = depversion;
        this.packagetype = packagetype;
        this.isforce = isforce;
        this.canPreload = canPreload;
        this.isCard = isCard;
    }

    /**
     * With a non-empty rawConfigJson the config is parsed at once; with an empty or null one it is
     * loaded later from config.json when first needed.
     */
    public Component(String id, String url, String md5, int down,
            String version, String depversion, int packagetype, int isforce, int canPreload, String rawConfigJson) {
        this(id, url, md5, down, version, depversion, packagetype, isforce,canPreload, 0);
        this.rawConfigJson = rawConfigJson;
        if (!TextUtils.isEmpty(rawConfigJson)){
            installConfig();
        }
    }

    /**
     * canPreload defaults to 1 when its key is absent, unlike the other int flags, which default
     * to 0; rawObjectJson keeps the whole input object so getRawObjectJson can return it
     * unchanged.
     */
    public Component(JsonObject comp, String rawConfigJson) throws JsonParseException {
        this.id = JsonUtil.getString(comp, "id");
        this.url = JsonUtil.getString(comp, "url");
        this.md5 = JsonUtil.optString(comp, "md5");
        this.cdn7zUrl = JsonUtil.optString(comp, "cdn_7z_url");
        this.cdn7zMd5 = JsonUtil.optString(comp, "md5_7z");
        this.down = JsonUtil.optInt(comp, "down", DOWN_ALWAYS);
        this.version = JsonUtil.optString(comp, "version");
        this.depversion = JsonUtil.optString(comp, "depversion");
        this.packagetype = JsonUtil.optInt(comp, "packagetype", 0);
        this.isforce = JsonUtil.optInt(comp, "isforce", 0);
        this.isCard = JsonUtil.optInt(comp, "isCard",0);

        this.rawObjectJson = comp.toString();
        this.rawConfigJson = rawConfigJson;
        this.canPreload = JsonUtil.optInt(comp, "canPreload", 1);
        if (!TextUtils.isEmpty(this.rawConfigJson)){
            installConfig();
        }
    }

    /**
     * Same mapping as the Gson constructor, done with org.json: getString throws JSONException
     * when id or url is missing, and optString yields an empty string for an absent md5, version
     * or 7z key.
     */
    public Component(JSONObject comp, String rawConfigJson)  throws JSONException {
        this.id = comp.getString("id");
        this.url = comp.getString("url");
        this.md5 = comp.optString("md5");
        this.cdn7zUrl = comp.optString("cdn_7z_url");
        this.cdn7zMd5 = comp.optString("md5_7z");
        this.down = comp.optInt("down");
        this.version = comp.optString("version");
        this.depversion = comp.optString("depversion");
        this.packagetype = comp.optInt("packagetype", 0);
        this.isforce = comp.optInt("isforce", 0);
        this.isCard = comp.optInt("isCard",0);
        this.rawObjectJson = comp.toString();
        this.rawConfigJson = rawConfigJson;
        this.canPreload = comp.optInt("canPreload", 1);
        if (!TextUtils.isEmpty(this.rawConfigJson)){
            installConfig();
        }
    }

    /**
     * Example: internal dir "/data/c", id "shop" and version "1.2" give
     * "/data/c/shop/1.2/config.json"; the result is null before initInstallPath has run.
     */
    private File getConfigFile() {
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }

        String configPath = getInstallDir();
        return new File(configPath, "config.json");
    }

    /**
     * Must be called before any config file lookup or install path query; the values are static,
     * so they apply to every Component instance.
     */
    public static void initInstallPath(String external, String internal){
        EXTERNAL_INSTALL_DIR = external;
        INTERNAL_INSTALL_DIR = internal;
    }
        

    /**
     * Returns true when a config was parsed and set; on empty input or bad JSON it logs and
     * returns false with the previous config left in place. installConfig and setConfig lock the
     * same instance, so two loads cannot interleave their field updates.
     */
    private synchronized boolean installConfig(){
        String config = readConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                setConfig(new CompConfig(new JSONObject(config), getInstallDir()));
                return true;
            } catch (JSONException e) {
                Log.w("comp", "fail to read conig from json " + rawConfigJson, e);
            }
        }
        return false;
    }
    
    /**
     * rawConfigJson wins over the file, so once it is set a refresh reparses the same string
     * instead of rereading config.json. When the text comes from the file, it is parsed and set
     * here and cached in rawConfigJson, and installConfig then parses it again; any read or parse
     * failure returns null.
     */
    private String readConfig() {
        if (!TextUtils.isEmpty(rawConfigJson)) {
            return rawConfigJson;
        }

        String ret = null;

        File configFile = getConfigFile();
        // File.length returns 0 for a missing file, so this one test skips both absent and empty
        // files.
        if (configFile != null && configFile.length() > 0) {

            FileInputStream is = null;

            try {
                is = new FileInputStream(configFile);
                ret = StreamUtils.copyStreamToString(is);
                if (DcpsEnv.isDebug()) {
                    Log.d("comp", "read (" + configFile + ") ");
                }
                setConfig(new CompConfig(new JSONObject(ret), getInstallDir()));
                // Cached only after the parse has succeeded, so file content that does not parse
                // is never kept as rawConfigJson.
                rawConfigJson = ret;
            } catch (Exception e) {
                Log.w("comp", "fail to read config from file " + configFile, e);
                ret = null;
            } finally {
                StreamUtils.closeQuietly(is);
            }

        }

        return ret;
    }
    
    /**
     * refresh forces installConfig even when a config is present; if that reload fails, the old
     * config is still returned.
     */
    public CompConfig getConfig(boolean refresh) {
        if (config == null || refresh) {
            installConfig();
        }

        return config;
    }

    public String getDepversion() {
        return depversion;
    }

    public String getID() {
        return id;
    }

    public int getDown() {
        return down;
    }

    public String getMD5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int isCard(){
        return isCard;
    }

    /**
     * Throws IllegalArgumentException when comp is null or has a different id. Equal versions
     * return false, an empty other version makes this one newer, and an empty own version makes it
     * older; the other version is checked first, so two empty versions give true.
     */
    public boolean isNewerThan(Component comp) {
        if (comp == null) {
            throw new IllegalArgumentException("component is null, why are you comparing..");
        }

        if (!id.equals(comp.getID())) {
            throw new IllegalArgumentException("component id not match, why are you comparing..");
        }

        if (TextUtils.isEmpty(comp.getVersion())) {
            // If version is null or empty, always consider current version is
            // newer.
            return true;
        }
        if (TextUtils.isEmpty(version)) {
            // If version is null or empty, always consider current version is
            // older.
            return false;
        }

        // Versions are compared part by part, as numbers where both parts are numbers, so "10"
        // counts as newer than "9" and "1.0.10" as newer than "1.0.9".
        String[] mine = version.split("\\.");
        String[] theirs = comp.getVersion().split("\\.");
        for (int i = 0; i < mine.length && i < theirs.length; i++) {
            // Only parts of 1 to 9 digits are parsed, which keeps both values below 10^9, so
            // neither parsing nor subtraction can overflow an int. A longer or non-numeric part
            // falls back to String.compareTo, which makes "1b" newer than "1a".
            int diff = mine[i].matches("\\d{1,9}") && theirs[i].matches("\\d{1,9}")
                    ? Integer.parseInt(mine[i]) - Integer.parseInt(theirs[i]) : mine[i].compareTo(theirs[i]);
            if (diff != 0) {
                return diff > 0;
            }
        }
        // When all shared parts match, more parts means newer: "2.1.0" is newer than "2.1", while
        // "2.1" against "2.1" is false.
        return mine.length > theirs.length;
    }

    public boolean isforce() {
        return isforce == 1;
    }

    /**
     * INTERNAL_INSTALL_DIR/id, the parent of every version directory of this component;
     * getInstallDir appends the version to it.
     */
    public String getInstallRootDir() {
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(INTERNAL_INSTALL_DIR).append(File.separator).append(id);
        return sb.toString();
    }

    public String getInstallDir() {
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(INTERNAL_INSTALL_DIR).append(File.separator).append(id).append(File.separator)
                .append(version);

        return sb.toString();
    }

    /**
     * @return whether this is a delta package
     */
    public boolean isDeltaUpdate() {
        // Only packagetype 1 counts as a delta package; any other value is treated as a full
        // package here.
        return packagetype == 1;
    }

    public int getPackagetype() {
        return packagetype;
    }

    /**
     * Loads the config on first use while pages is still null. Matching is exact and
     * case-sensitive, and the first page with that name is returned; the result is null for an
     * empty name or when no config can be loaded.
     */
    public CompPage getPage(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if ( pages == null){
            installConfig();
        }

        if (pages != null) {
            for (CompPage page : pages) {
                if (page.getName().equals(name)) {
                    return page;
                }
            }
        }

        return null;
    }

    public String[] getHttps() {
        return https;
    }

    /**
     * True for any nonzero useNopProxy, while useNopProxy() needs exactly 1, so a value of 2
     * passes this check but not that one.
     */
    public boolean isUseNopProxySet() {
        return useNopProxy != 0;
    }

    public String[] getResources() {
        return resources;
    }

    /**
     * Copies pages, canPreload, https, useNopProxy, resources, tpl, domainList and extTpl from
     * config into the fields read by the getters and by the stoken callbacks. Passing null clears
     * the arrays, tpl and extTpl and sets useNopProxy to 0.
     */
    public synchronized void setConfig(CompConfig config) {
        this.config = config;

        if (config != null) {
            pages = config.getPages();
            canPreload = config.getCanPreload();
            https = config.getHttps();
            useNopProxy = config.getUseNopProxy();
            resources = config.getResources();
            tpl = config.getTpl();
            domainList = config.getDomainList();
            extTpl = config.getExtTpl();
        } else {
            pages = null;
            https = null;
            useNopProxy = 0;
            resources = null;
            tpl = null;
            domainList = null;
            extTpl = null;
        }

    }
    
    /**
     * Built on getInstallDir and ends with a separator, e.g. "/data/c/shop/1.2/rn/android/".
     */
    public String getRNJSModulesDir(){
        if (TextUtils.isEmpty(INTERNAL_INSTALL_DIR)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(getInstallDir());
        sb.append(File.separator).append("rn").append(File.separator).append("android").append(File.separator);
        return sb.toString();
    }

    public boolean useNopProxy() {
        return useNopProxy == 1;
    }


    
    /**
     * Asks DNSProxyManager for an IP for the url's host and swaps it into the URL text;
     * String.replace changes every occurrence of the host text. A lookup failure, an empty result
     * or a bad URL falls back to url unchanged, and an empty url gives null.
     */
    public String getDNSProxyUrl() {
        String dnsUrl = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL u = new URL(url);
                String host = u.getHost();
                try {
                    dnsUrl = DNSProxyManager.getInstance().getIP(host);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage(), e);
                }
                if (TextUtils.isEmpty(dnsUrl)) {
                    dnsUrl = url;
                } else {
                    dnsUrl = u.toString().replace(host, dnsUrl);
                    Log.d(TAG, "dns proxy:" + dnsUrl);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                dnsUrl = url;
            }
        }
        return dnsUrl;
    }

    /**
     * Same rewrite and fallbacks as getDNSProxyUrl, applied to cdn7zUrl.
     */
    public String getDNS7zProxyUrl() {
        String dnsUrl = null;
        if (!TextUtils.isEmpty(cdn7zUrl)) {
            try {
                URL u = new URL(cdn7zUrl);
                String host = u.getHost();
                try {
                    dnsUrl = DNSProxyManager.getInstance().getIP(host);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage(), e);
                }
                if (TextUtils.isEmpty(dnsUrl)) {
                    dnsUrl = cdn7zUrl;
                } else {
                    dnsUrl = u.toString().replace(host, dnsUrl);
                    Log.d(TAG, "dns proxy:" + dnsUrl);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                dnsUrl = cdn7zUrl;
            }
        }
        return dnsUrl;
    }

    /**
     * A component offers a 7z package only when its manifest had a non-empty cdn_7z_url.
     */
    public boolean isSupport7z(){
        return !TextUtils.isEmpty(cdn7zUrl);
    }

    public String get7zUrl(){
        return this.cdn7zUrl;
    }

    public String getCdn7zMd5(){
        return this.cdn7zMd5;
    }

    /**
     * Triggers a read of config.json when no raw JSON is held yet; the result stays empty or null
     * if the file is absent or fails to parse.
     */
    public String getRawConfigJson() {
        if (TextUtils.isEmpty(rawConfigJson)) {
            readConfig();
        }
        return rawConfigJson;
    }


    public String getRawObjectJson() {
        return rawObjectJson;
    }

    /**
     * Hashes only id; components that are equal always share an id, so this stays consistent with
     * equals.
     */
    @Override
    public int hashCode(){
        return id.hashCode();
    }
    
    /**
     * Two components are equal when md5, version and id all match, so the same id with a new
     * version or package is a different component.
     */
    @Override
    public boolean equals(Object anObject) {
        if (anObject == null) {
            return false;
        }
        if (anObject == this) {
            return true;
        }
        if (anObject instanceof Component) {
            return this.md5.equals(((Component) anObject).md5) &&
                    this.version.equals(((Component) anObject).version) &&
                    this.id.equals(((Component) anObject).getID());
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor field for field; config is written as a nested
     * Parcelable, and the copied arrays are rebuilt from it on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(down);
        dest.writeString(version);
        dest.writeParcelable(config, flags);
        dest.writeString(depversion);
        dest.writeInt(packagetype);
        dest.writeInt(isforce);
        dest.writeInt(isCard);
        dest.writeInt(canPreload);
        dest.writeString(rawObjectJson);
        dest.writeString(rawConfigJson);
        dest.writeString(stoken);
    }

    public static final Parcelable.Creator<Component> CREATOR = new ComponentCreator();

    /**
     * Puts an address from httpDns in place of the url's host: the first entry of ipv6List wrapped
     * in square brackets, otherwise the first entry of ipList, otherwise url unchanged. A URL with
     * an empty host returns null, and a malformed url falls back to url.
     */
    public String getHttpDNSUrl(a_2 httpDns) {
        String dnsUrl = null;
        String originUrlStr = this.url;
        try {
            String host = new URL(originUrlStr).getHost();
            if (null == host || host.isEmpty()) {
                android.util.Log.v(TAG, "Err: get null host from originUrlStr " + originUrlStr);
                return dnsUrl;
            } else {
                b_2 httpsDnsResult = httpDns.a(host, true);
                android.util.Log.v(TAG, "HttpDns resolve type: " + httpsDnsResult.a());

                String selectedIp = null;
                ArrayList<String> ipv6List = httpsDnsResult.d();
                ArrayList<String> ipList = httpsDnsResult.c();
                if (ipv6List != null && !ipv6List.isEmpty()) {
                    selectedIp = "[" + ipv6List.get(0) + "]";
                } else if (ipList != null && !ipList.isEmpty()) {
                    selectedIp = ipList.get(0);
                } else {
                    android.util.Log.v(TAG, "Get empty iplist from httpdns, use origin url");
                }

                if (null != selectedIp) {
                    // Only the first match of the host text is replaced, so any later copy, for
                    // instance in the query, is left as is.
                    dnsUrl = originUrlStr.replaceFirst(host, selectedIp);
                    android.util.Log.v(TAG, "Use httpdns ip(" + selectedIp + ") for host(" + host + ") requestUrl " + dnsUrl);
                } else {
                    dnsUrl = this.url;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            dnsUrl = this.url;
        }

        return dnsUrl;
    }

    /**
     * Same address selection and fallbacks as getHttpDNSUrl, applied to cdn7zUrl instead of url.
     */
    public String getHttpDNS7zUrl(a_2 httpDns) {
        String dnsUrl = null;
        String originUrlStr = this.cdn7zUrl;
        try {
            String host = new URL(originUrlStr).getHost();
            if (null == host || host.isEmpty()) {
                android.util.Log.v(TAG, "Err: get null host from originUrlStr " + originUrlStr);
                return dnsUrl;
            } else {
                b_2 httpsDnsResult = httpDns.a(host, true);
                android.util.Log.v(TAG, "HttpDns resolve type: " + httpsDnsResult.a());

                String selectedIp = null;
                ArrayList<String> ipv6List = httpsDnsResult.d();
                ArrayList<String> ipList = httpsDnsResult.c();
                if (ipv6List != null && !ipv6List.isEmpty()) {
                    selectedIp = "[" + ipv6List.get(0) + "]";
                } else if (ipList != null && !ipList.isEmpty()) {
                    selectedIp = ipList.get(0);
                } else {
                    android.util.Log.v(TAG, "Get empty iplist from httpdns, use origin url");
                }

                if (null != selectedIp) {
                    dnsUrl = originUrlStr.replaceFirst(host, selectedIp);
                    android.util.Log.v(TAG, "Use httpdns ip(" + selectedIp + ") for host(" + host + ") requestUrl " + dnsUrl);
                } else {
                    dnsUrl = this.cdn7zUrl;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            dnsUrl = this.cdn7zUrl;
        }

        return dnsUrl;
    }

    /**
     * Returns 2 when a white-list pattern matches the whole url, and 0 when a black-list pattern
     * matches, the API level is below 17, the url is empty or DcpsEnv.isEnableWebpProxy() is
     * false; otherwise it returns 1. White patterns are tried before black ones, and a missing
     * config, a missing WebpProxy or disabled webp still gives 1.
     */
    public int enableWebp(String url){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !TextUtils.isEmpty(url)
                && DcpsEnv.isEnableWebpProxy()) {//cmp support webp when api version >= 17
            if (getConfig(false) != null) {
                WebpProxy webpProxy = getConfig(false).getWebpProxy();
                if (webpProxy != null && webpProxy.isEnableWebp()) {
                    //whiteUrlList first
                    ArrayList<Pattern> whiteList = webpProxy.getWhitePatternList();
                    if( whiteList != null ){
                        for (Pattern pattern : whiteList) {
                            // matches() needs the pattern to cover the entire url, not just part
                            // of it.
                            if (pattern.matcher(url).matches()) {
                                return 2;
                            }
                        }
                    }
                    ArrayList<Pattern> blackList = webpProxy.getBlackPatternList();
                    if( blackList != null ){
                        for (Pattern pattern : blackList) {
                            if (pattern.matcher(url).matches()) {
                                return 0;
                            }
                        }
                    }
                }
            }

            return 1;
        }
        return 0;
    }

    /**
     * Loads the config on first call if needed; the result is null when no config can be loaded or
     * the config has no webp section.
     */
    public WebpProxy getWebpProxy(){
        return getConfig(false) != null ? getConfig(false).getWebpProxy() : null;
    }


    @Override
    public String toString(){
        return "{id:" + id + ", url:" + url + ", md5:" + md5 + ", down:" + down
                       + ", version:" + version + ", config:" + config;
    }

    /**
     * Shared by all components and started on first use by syncPersistentStorage, so cookie syncs
     * queue on one background looper.
     */
    private static volatile HandlerThread handlerThread;

    /**
     * Runs the callback once, when received results plus empty entries reach the number of extTpl
     * entries. Example: with three entries, one of them without domains, maxSize is 3 and
     * emptySize is 1; after both requests report, callbackSize is 2, the sum reaches 3 and exec
     * runs, while execed stops any later call from repeating it.
     */
    void callbackInvokeCheck(CallBackNum cbnum, UpdateStokenCallback callback){
        if(cbnum.callbackSize + cbnum.emptySize == cbnum.maxSize){//exec only once
            if(callback != null && !cbnum.execed) {
                cbnum.execed = true;
                callback.exec();
            }
        }
    }

    public interface UpdateStokenCallback extends NoProguard {
        void exec();
    }

    /**
     * Package-private so that ComponentStokenCallback can write STOKEN cookies for these domains.
     */
    String[] domainList;

    public boolean isCanPreload(){
        return canPreload == 1;
    }

    /**
     * Same as the two-argument form, with no completion callback.
     */
    public void updateStoken2Cookie(boolean stoken) {
        updateStoken2Cookie(stoken, null);
    }

    /**
     * With stoken false, it clears the held stoken, writes an empty STOKEN cookie to every domain
     * and every extTpl domain, then runs the callback. With stoken true, it requests a stoken for
     * tpl through ComponentStokenCallback and one for each extTpl key through
     * ExtTplStokenCallback. An empty tpl only runs the callback.
     */
    public void updateStoken2Cookie(boolean stoken, UpdateStokenCallback callback) {
        if (TextUtils.isEmpty(tpl)) {
            if(callback != null){
                callback.exec();
            }
            return;
        }
        if (!stoken) {
            setStoken("");
            if (domainList != null && domainList.length > 0) {
                for (String domain : domainList) {
                    synCookies(domain, "STOKEN=" + ";path=/;HTTPOnly");
                }
                syncPersistentStorage();
            }

            if(extTpl != null){
                Map<String, List<String>> extTplMap = extTpl.getExtTpl();
                if( extTplMap != null && extTplMap.size() > 0){
                    for (Map.Entry<String, List<String>> entry: extTplMap.entrySet()) {
                        List<String> extDomainList = entry.getValue();
                        if(extDomainList == null || extDomainList.size() == 0){
                            continue;
                        }

                        for(String domain : extDomainList){
                            synCookies(domain, "STOKEN=" + ";path=/;HTTPOnly");
                        }
                    }

                    syncPersistentStorage();
                }
            }

            if(callback != null){
                callback.exec();
            }
            return;
        }
        // Without a registered stoken provider nothing can be fetched, so the callback runs at
        // once and no cookie changes.
        if (DcpsAPI.getStoken() == null) {
            if(callback != null) {
                callback.exec();
            }
            return;
        }

        // 1. 从默认的host获取stoken
        StokenCallBack stCallback = new ComponentStokenCallback(this, callback);
        Log.i("domain", "组件调用端上接口获得stoken");
        // The main callback completes the work itself only when extTpl has no entries; otherwise
        // completion is left to the ext callbacks' shared counter.
        DcpsAPI.getStoken().callback(tpl, stCallback);

        //2. 按外部配置的其余host获取stoken
        if(extTpl != null) {
            Map<String, List<String>> extTplMap = extTpl.getExtTpl();
            if( extTplMap != null && extTplMap.size() > 0){
                CallBackNum cbnum = new CallBackNum();
                // maxSize counts every entry, including those with no domains, which are tallied
                // in emptySize instead of being requested.
                cbnum.maxSize = extTplMap.size();

                for (Map.Entry<String, List<String>> entry: extTplMap.entrySet()) {
                    String tpl = entry.getKey();
                    List<String> extDomainList = entry.getValue();
                    if(extDomainList == null || extDomainList.size() == 0){
                        cbnum.emptySize++;
                        continue;
                    }
                    ++cbnum.callSize;
                    StokenCallBack extStCallback = new ExtTplStokenCallback(this, cbnum, extDomainList, callback);
                    DcpsAPI.getStoken().callback(tpl,extStCallback);
                }
                // Covers the case where every entry was empty, or where the provider answered
                // synchronously during the loop, so the callback is not left waiting.
                callbackInvokeCheck(cbnum,callback);
            }
        }

    }

    /**
     * Counter shared by all ExtTplStokenCallback instances of one updateStoken2Cookie call.
     */
    class CallBackNum{
        int callbackSize = 0;
        int callSize = 0;
        int maxSize = 0;
        int emptySize = 0;
        boolean execed = false;
    }

    ExtTpl extTpl;

    /**
     * The stoken argument is a full cookie string such as "STOKEN=value;path=/;HTTPOnly", not the
     * bare token; cookies are switched to accepted before the cookie is set.
     */
    void synCookies(String domain, String stoken) {
        BNCookieManager cookieManager = BNCookieManager.getInstance(DcpsAPI
                .getApplication());
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, stoken);
        Log.i("set-domain", "Set cookie for " + domain);
    }

    void setStoken(String stoken) {
        this.stoken = stoken;
    }

    /**
     * From Lollipop on, the sync is posted to handlerThread and runs off the caller's thread; on
     * older versions cookieManager.sync() runs on the caller's thread.
     */
    static void syncPersistentStorage() {
        final BNCookieManager cookieManager = BNCookieManager.getInstance(DcpsAPI
                .getApplication());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(handlerThread == null){
                handlerThread =  new HandlerThread("setCookieThread");
                handlerThread.start();
            }
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new CookieSyncRunnable(cookieManager));
        } else {
            cookieManager.sync();
        }
    }

    /**
     * No config gives false; a config without a public resource section allows every request;
     * otherwise that section decides.
     */
    public boolean enablePublicResource(PublicResourceRequest request){
        if(getConfig(false) != null){
            PublicResource resource = getConfig(false).getPublicResource();
            if(resource != null){
                return resource.enable(request);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads config directly without loading it, so the result is false until something has loaded
     * the config.
     */
    public boolean useDefaultUserAgent() {
        return config != null ? (config.getDefaultUserAgent() == 1) : false;
    }

    /**
     * Loads the config when needed and reports whether one is now present.
     */
    public boolean validate() {
        if (this.config == null) {
            this.installConfig();
            if (this.config == null) return false;
        }
        return true;
    }
}
