package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompPage implements Parcelable {

    /**
     * Page type values; pages default to the hybrid type unless the manifest or WebPage sets
     * otherwise.
     */
    public static final int PAGE_TYPE_WEB = 0;
    public static final int PAGE_TYPE_WEB_HYBRID = 1;

    protected CompPage(Parcel in) {
        name = in.readString();
        file = in.readString();
        // Login is stored inverted: writeToParcel writes 0 for true, so 0 reads back as true.
        // Reads follow writeToParcel's order exactly.
        login = in.readInt() == 0;
        installCompPath = in.readString();
        preloads = readJsonArray(in);
        compiledPreloads = readJsonArray(in);
        installFileUrl = in.readString();
        installFilePath = in.readString();
        prehttp = readJsonArray(in);
        prehttpString = in.readString();
        pageType = in.readInt();
        title = in.readString();
        pageStyle = in.readInt();
    }

    /**
     * Reads one string and parses it; a null string or a parse failure both give null.
     */
    private static JSONArray readJsonArray(Parcel in) {
        JSONArray array = null;
        try {
            String temp = in.readString();
            if(null!=temp) {
                array = new JSONArray(temp);
            }
        }catch(JSONException e){
            // unparsable content is treated as absent
        }
        return array;
    }

    /**
     * Sets both its own name and the superclass name, so toString and writeToParcel see the name.
     * There is no CREATOR of its own, so a parceled WebPage comes back as a plain CompPage with
     * pageType PAGE_TYPE_WEB.
     */
    public static class WebPage extends CompPage {

        private String name;

        public WebPage(String name) {
            super();
            this.name = name;
            ((CompPage) this).name = name;
            ((CompPage) this).pageType = PAGE_TYPE_WEB;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getPageType() {
            return PAGE_TYPE_WEB;
        }
    }

    private String name;

    private String file;

    private boolean login;

    private String installCompPath;

    private JSONArray preloads;

    private JSONArray compiledPreloads;

    private String installFileUrl;

    private String installFilePath;

    private JSONArray prehttp;

    private String prehttpString;

    /**
     * Also the default for the private no-argument constructor that WebPage uses before overriding
     * it.
     */
    private int pageType = PAGE_TYPE_WEB_HYBRID;

    private String title;

    private int pageStyle;

    private CompPage() {

    }

    /**
     * Only name is required. fileAndroid wins over file when it is non-empty; for example,
     * {"name":"home","file":"/a.html"} gives file "/a.html".
     */
    public CompPage(JSONObject page, final String installCompPath) throws JSONException {
        this.name = page.getString("name");

        this.file = page.optString("fileAndroid");
        if (TextUtils.isEmpty(this.file)) {
            this.file = page.optString("file");
        }

        this.login = page.optBoolean("login");
        this.preloads = page.optJSONArray("preload");
        this.prehttp = page.optJSONArray("prehttp");
        this.pageType = page.optInt("pageType", PAGE_TYPE_WEB_HYBRID);
        this.pageStyle = page.optInt("pageStyle", 0);
        this.title =page.optString("title");
        // Keeps a text snapshot so getPreHttpSafeCopy can return a fresh array that later changes
        // to the prehttp array do not affect.
        if (null != this.prehttp) {
            this.prehttpString = this.prehttp.toString();
        }

        // Starts as the same array object as preloads until setCompiledPreloads replaces it.
        this.compiledPreloads = this.preloads;
        this.installCompPath = installCompPath;
    }


    public boolean debugValidate(String componentId) {
        boolean isExist = false;
        String path = DebugCompRepo.getDebugcompPath();
        if (!TextUtils.isEmpty(path)) {
            // For debug path "/sd/debug", ID "c1" and file "/index.html", this gives
            // "/sd/debug//c1/index.html".
            path = path + File.separator + File.separator+componentId+ this.file;
            File f = new File(path);
            if (f.exists() && f.isFile()) {
                isExist = true;
            }
        }
        return isExist;
    }

    public int describeContents() {
        return 0;
    }

    public JSONArray getCompiledPreloads() {
        return this.compiledPreloads;
    }

    /**
     * When a debug path is set, this overwrites the cached installFileUrl, so later
     * getInstaledlFileUrl calls return the debug URL too. Otherwise it returns whatever is already
     * cached, which may be null.
     */
    public String getDebugInstalledFileUrl(String componentID) {
        String path = DebugCompRepo.getDebugcompPath();
        if (!TextUtils.isEmpty(path) ) {
            this.installFileUrl = "file://" + path + File.separator +componentID + this.file;
        }
        return this.installFileUrl;
    }


    public String getInstaledlFileUrl() {
        if (TextUtils.isEmpty(this.installFileUrl)) {
            String path = this.installCompPath;
            if (null != path && !path.endsWith(File.separator) && file != null && !file.startsWith(File.separator)) {
                path += File.separator;
            }
            this.installFileUrl = "file://" + path + this.file;
        }
        return this.installFileUrl;
    }

    /**
     * Same joining rule as the URL, without the scheme; validate relies on this path.
     */
    public String getInstallFilePath() {
        if (TextUtils.isEmpty(this.installFilePath)) {
            String path = this.installCompPath;
            if (null != this.installCompPath && !this.installCompPath.endsWith(File.separator) && null != this.file && !this.file
                    .startsWith(File.separator)) {
                path += File.separator;
            }
            this.installFilePath = path + this.file;
        }
        return this.installFilePath;
    }

    public String getInstalledFileName() {
        return this.file;
    }

    public String getName() {
        return this.name;
    }

    public int getPageType() {
        return this.pageType;
    }

    public JSONArray getPreHttp() {
        return this.prehttp;
    }

    /**
     * Parses the saved text again on every call, so each caller gets its own array.
     */
    public JSONArray getPreHttpSafeCopy() {
        if (null != prehttpString) {
            try {
                return new JSONArray(this.prehttpString);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public JSONArray getPreloads() {
        return this.preloads;
    }

    public String getTitle() {
        return this.title;
    }

    public int getPageStyle() {
        return this.pageStyle;
    }
    public boolean needLogin() {
        return this.login;
    }

    public void setCompiledPreloads(JSONArray compiledPreloads) {
        this.compiledPreloads = compiledPreloads;
    }

    /**
     * Prints only name, file, pageType and login.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("name:")
                .append(this.name)
                .append(", file:")
                .append(this.file)
                .append(", pageType:")
                .append(pageType)
                .append(", login:")
                .append(this.login)
                .append("}");

        return sb.toString();
    }

    /**
     * True only when the path names an existing regular file, not a directory.
     */
    public boolean validate() {
        String path = getInstallFilePath();
        File f = new File(path);
        return f.exists() && f.isFile();
    }

    /**
     * Order must match the Parcel constructor. Login is written as 0 for true, and the cached path
     * and URL are written so the receiver skips recomputing them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(file);
        dest.writeInt(login ? 0 : 1);
        dest.writeString(installCompPath);
        dest.writeString(null==preloads?null:preloads.toString());
        dest.writeString(null==compiledPreloads?null:compiledPreloads.toString());
        dest.writeString(installFileUrl);
        dest.writeString(installFilePath);
        dest.writeString(null==prehttp?null:prehttp.toString());
        dest.writeString(prehttpString);
        dest.writeInt(pageType);
        dest.writeString(title);
        dest.writeInt(pageStyle);
    }

    /**
     * Also used by CompConfig's createTypedArray to rebuild its pages array.
     */
    public static final Creator<CompPage> CREATOR = new Creator<CompPage>() {
        @Override
        public CompPage createFromParcel(Parcel in) {
            return new CompPage(in);
        }

        @Override
        public CompPage[] newArray(int size) {
            return new CompPage[size];
        }
    };
}
