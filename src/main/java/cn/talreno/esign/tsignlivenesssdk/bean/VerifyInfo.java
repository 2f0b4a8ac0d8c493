/*
 * Read-only record parsed from a JSON object. Each field takes an empty string when its key is
 * missing.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

import cn.talreno.network.util.common.JsonUtils;

import org.json.JSONObject;

public class VerifyInfo {
    String serviceId;
    String evidenceId;
    String name;
    String idNo;
    String filePath;
    String backIdCardPath;
    String validity;


    public VerifyInfo(JSONObject jsonObject) {
        serviceId = JsonUtils.getStringOrDefault(jsonObject, "serviceId", "");
        evidenceId = JsonUtils.getStringOrDefault(jsonObject, "evidenceId", "");
        name = JsonUtils.getStringOrDefault(jsonObject, "name", "");
        // The key is idNo with a capital N, while the verify callbacks read idno.
        idNo = JsonUtils.getStringOrDefault(jsonObject, "idNo", "");
        filePath = JsonUtils.getStringOrDefault(jsonObject, "filePath", "");
        backIdCardPath = JsonUtils.getStringOrDefault(jsonObject, "backIdCardPath", "");
        validity = JsonUtils.getStringOrDefault(jsonObject, "validity", "");
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getEvidenceId() {
        return evidenceId;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getFilePath() {
        return filePath;
    }

}
