/*
 * Holds a component's configuration, built from the component's JSON manifest, from explicit
 * values, or from a Parcel. The JSON constructor requires id, version and pages and treats every
 * other key as optional, leaving absent arrays and objects null. writeToParcel and the Parcel
 * constructor must handle fields in the same order. String arrays travel as a length followed by
 * the array, where a length of zero stands for null. The nested webp proxy, ext tpl and public
 * resource objects travel as their toString text, which the reader hands to their String
 * constructors.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompConfig implements Parcelable{

    /**
     * Manifest key for compileVersion; toString also uses it as the label for that value.
     */
    private static final String KEY_COMPILE_VERSION = "apiVersion";

    private String id;
    private String version;
    private CompPage[] pages;
    private String compileVersion;
    private int canPreload;

    private String[] https;
    private WebpProxy webpProxy;
    private int useNopProxy;
    private String[] resources;
    private String[] domainList;

    private String tpl;
    private ExtTpl extTpl;
    private PublicResource publicResource;
    private int defaultUserAgent;

    /**
     * Reads values in exactly the order writeToParcel writes them; if one side changes without the
     * other, every later field reads the wrong slot.
     */
    protected CompConfig(Parcel in) {
        id = in.readString();
        version = in.readString();
        pages = in.createTypedArray(CompPage.CREATOR);
        compileVersion = in.readString();
        canPreload = in.readInt();

        // Zero means the array was null or empty when written, and it is restored as null, so an
        // empty https array comes back as null. For example, a written 2 gives a new String[2]
        // that readStringArray then fills.
        int len = in.readInt();
        if (len <= 0) {
            https = null;
        } else {
            https = new String[len];
            in.readStringArray(https);
        }

        useNopProxy = in.readInt();
        // A null or empty string means no proxy. A failure in the String constructor is logged and
        // also leaves the field null, so it never aborts unparceling.
        try {
            String temp = in.readString();
            if (!TextUtils.isEmpty(temp)) {
                webpProxy = new WebpProxy(temp);
            } else {
                webpProxy = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            webpProxy = null;
        }

        // Same length-then-array rule as https.
        len = in.readInt();
        if (len <= 0) {
            resources = null;
        } else {
            resources = new String[len];
            in.readStringArray(resources);
        }

        // Same length-then-array rule as https.
        len = in.readInt();
        if (len <= 0) {
            domainList = null;
        } else {
            domainList = new String[len];
            in.readStringArray(domainList);
        }

        tpl = in.readString();
        // Same empty-or-failure-means-null rule as webpProxy.
        try {
            String temp = in.readString();
            if (!TextUtils.isEmpty(temp)) {
                extTpl = new ExtTpl(temp);
            } else {
                extTpl = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            extTpl = null;
        }
        // Same empty-or-failure-means-null rule as webpProxy.
        try {
            String temp = in.readString();
            if (!TextUtils.isEmpty(temp)) {
                publicResource = new PublicResource(temp);
            } else {
                publicResource = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            publicResource = null;
        }
        // Last value in the parcel, matching the final write in writeToParcel.
        defaultUserAgent = in.readInt();
    }

    /**
     * Takes no canPreload argument, so that field stays 0 here instead of the manifest default of
     * 1.
     */
    public CompConfig(String id, String version, String compileVersion, CompPage[] pages, String[] https, WebpProxy webpProxy, int useNopProxy, String[] resources, String[] domainList, String tpl, ExtTpl extTpl, PublicResource publicResource, int defaultUserAgent) {
        this.id = id;
        this.version = version;
        this.compileVersion = compileVersion;
        this.pages = pages;
        this.https = https;
        this.webpProxy = webpProxy;
        this.useNopProxy = useNopProxy;
        this.resources = resources;
        this.domainList = domainList;
        this.tpl = tpl;
        this.extTpl = extTpl;
        this.publicResource = publicResource;
        this.defaultUserAgent = defaultUserAgent;
    }

    /**
     * Throws JSONException when id, version or pages is missing, or when any page fails to parse.
     * Every page receives installCompPath so it can build its file path and URL under that
     * directory.
     */
    public CompConfig(JSONObject obj, final String installCompPath) throws JSONException {
        // component id;
        this.id = obj.getString("id");
        // component version
        this.version = obj.getString("version");
        // Null, not an empty string, when the key is absent.
        this.compileVersion = obj.optString(KEY_COMPILE_VERSION, null);
        // check if component can be preloaded, defaults to 1
        this.canPreload = obj.optInt("canPreload", 1);
        // Pages are required: getJSONArray throws if the key is absent.
        JSONArray pagesArray = obj.getJSONArray("pages");
        List<CompPage> tempList = new ArrayList<CompPage>();
        for (int i = 0; i < pagesArray.length(); i++) {
            JSONObject pageObj = pagesArray.getJSONObject(i);
            tempList.add(new CompPage(pageObj, installCompPath));
        }
        // Keeps the pages in manifest order.
        this.pages = tempList.toArray(new CompPage[0]);
        // An absent key leaves https null, while an empty JSON array gives a zero-length array.
        JSONArray httpsArray = obj.optJSONArray("https");
        if (null != httpsArray) {
            this.https = new String[httpsArray.length()];
            for (int i = 0; i < httpsArray.length(); i++) {
                this.https[i] = httpsArray.getString(i);
            }
        }
        JSONObject webpProxyObject = obj.optJSONObject("webp_proxy");
        if(null!=webpProxyObject){
            this.webpProxy = new WebpProxy(webpProxyObject);
        }
        // Defaults to 0 when the manifest omits it.
        this.useNopProxy = obj.optInt("useNopProxy", 0);
        JSONArray resourcesArray = obj.optJSONArray("resources");
        if(null != resourcesArray) {
            this.resources = new String[resourcesArray.length()];
            for (int i=0;i<resourcesArray.length();i++) {
                this.resources[i] = resourcesArray.getString(i);
            }
        }

        JSONArray domainListArray = obj.optJSONArray("domainlist");
        if(null!=domainListArray){
            this.domainList = new String[domainListArray.length()];
            for (int i = 0; i < domainListArray.length(); i++) {
                this.domainList[i] = domainListArray.getString(i);
            }
        }
        // optString yields an empty string when the key is absent, so tpl is empty rather than
        // null after JSON parsing.
        this.tpl = obj.optString("tpl");
        JSONArray extTplArray = obj.optJSONArray("ext_tpl");
        if(null!=extTplArray){
            this.extTpl = new ExtTpl(extTplArray);
        }
        JSONObject publicResourceObject = obj.optJSONObject("public_resource");
        if(null!=publicResourceObject){
            this.publicResource = new PublicResource(publicResourceObject);
        }
        // Read from the key default_ua, 0 when absent.
        this.defaultUserAgent=obj.optInt("default_ua",0);
    }

    public int getCanPreload() {
        return canPreload;
    }

    public String getCompileVersion() {
        return compileVersion;
    }


    public int getDefaultUserAgent() {
        return defaultUserAgent;
    }

    public String[] getDomainList() {
        return domainList;
    }

    public ExtTpl getExtTpl() {
        return extTpl;
    }

    public String[] getHttps() {
        return https;
    }

    public String getID() {
        return this.id;
    }

    public CompPage[] getPages() {
        return this.pages;
    }


    public PublicResource getPublicResource() {
        return publicResource;
    }

    public String[] getResources() {
        return resources;
    }

    public String getTpl() {
        return tpl;
    }

    public int getUseNopProxy() {
        return useNopProxy;
    }

    public String getVersion() {
        return this.version;
    }

    public WebpProxy getWebpProxy() {
        return webpProxy;
    }

    /**
     * Includes only id, version, canPreload, compileVersion and the pages. Each page is followed
     * by ", ", so two pages print as "page:[{...}, {...}, ]}".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{id:").append(id)
                .append(", version:").append(version)
                .append(", canPreload:").append(canPreload)
                .append(", ").append(KEY_COMPILE_VERSION).append(":").append(compileVersion)
                .append(", page:[");
        if (pages != null) {
            for (CompPage page : pages) {
                sb.append(page).append(", ");
            }
        }

        return sb.append("]}").toString();
    }

    @Override
    public int describeContents() {
        // 0 because nothing written needs special handling such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(version);
        // Each page is written through CompPage.writeToParcel and is read back with
        // CompPage.CREATOR.
        dest.writeTypedArray(pages, flags);
        dest.writeString(compileVersion);
        dest.writeInt(canPreload);

        // Null and empty both write 0 so the reader restores null; otherwise the count comes
        // before the array.
        if (null == https || https.length <= 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(https.length);
            dest.writeStringArray(https);
        }
        dest.writeInt(useNopProxy);
        // Written as toString text; a null string tells the reader there is no proxy.
        if(null!=webpProxy){
            dest.writeString(webpProxy.toString());
        }else{
            dest.writeString(null);
        }
        if (null == resources || resources.length <= 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(resources.length);
            dest.writeStringArray(resources);
        }
        if(null==domainList || domainList.length<=0){
            dest.writeInt(0);
        }else{
            dest.writeInt(domainList.length);
            dest.writeStringArray(domainList);
        }
        dest.writeString(tpl);
        // An empty toString result is written as null, which the reader treats as no ext tpl.
        if(null!=extTpl) {
            String temp = extTpl.toString();
            if(TextUtils.isEmpty(temp)){
                dest.writeString(null);
            }else{
                dest.writeString(temp);
            }
        }else{
            dest.writeString(null);
        }
        if(null!=publicResource){
            dest.writeString(publicResource.toString());
        }else{
            dest.writeString(null);
        }
        dest.writeInt(defaultUserAgent);
    }

    /**
     * Used by Parcel to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<CompConfig> CREATOR = new Creator<CompConfig>() {
        @Override
        public CompConfig createFromParcel(Parcel in) {
            return new CompConfig(in);
        }

        @Override
        public CompConfig[] newArray(int size) {
            return new CompConfig[size];
        }
    };
}
