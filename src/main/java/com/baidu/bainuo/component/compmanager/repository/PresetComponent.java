/*
 * Component variant that also carries a comma-separated list of preset file names. The list comes
 * from the "files" key of either a Gson or an org.json object, or is passed in directly, and it is
 * written to a Parcel after the base fields.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.bainuo.component.utils.JsonUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预置组件实体
 */
public class PresetComponent extends Component {

    private String presetFiles;

    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in the
     * same order that writeToParcel wrote them.
     */
    public static final Parcelable.Creator<PresetComponent> CREATOR = new Parcelable.Creator<PresetComponent>() {
        @Override
        public PresetComponent createFromParcel(Parcel source) {
            return new PresetComponent(source);
        }

        @Override
        public PresetComponent[] newArray(int size) {
            return new PresetComponent[size];
        }
    };

    protected PresetComponent(Parcel in) {
        super(in);
        // Read after the base fields, matching writeToParcel, which writes super's fields first.
        presetFiles = in.readString();
    }

    public PresetComponent(String id, String name, String ver,
                           String downloaduriStr, String installPath) {
        super(id, name, ver, 0, downloaduriStr, null, 0, 0, 1);
        presetFiles = installPath;
    }

    public PresetComponent(JsonObject json, String baseDir)
            throws JsonParseException {
        super(json, baseDir);
        presetFiles = JsonUtil.getString(json, "files");
    }

    public PresetComponent(JSONObject json, String baseDir)
            throws JSONException {
        super(json, baseDir);
        presetFiles = json.getString("files");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 返回文件集合
     * @return
     *          返回预置文件列表
     */
    public String[] getPresetFiles() {
        // Splits on each comma: "a.js,b.css" gives [a.js, b.css]. String.split drops trailing
        // empty pieces, so "a.js," gives [a.js].
        return presetFiles.split(",");
    }

    public String getRawPresetFiles() {
        return presetFiles;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(presetFiles);
    }
}
