/*
 * Reads the common result fields from a response, with defaults for absent keys: errShow true, msg
 * empty, errCode -1 and success false.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

import cn.talreno.network.util.common.JsonUtils;

import org.json.JSONObject;

public class ApiResult {

    public ApiResult(JSONObject jsonObject) {
        try {
            errShow = JsonUtils.getBooleanOrDefault(jsonObject, "errShow", true);
            msg = JsonUtils.getStringOrDefault(jsonObject, "msg", "");
            errCode = JsonUtils.getIntOrDefault(jsonObject, "errCode", -1);
            success = JsonUtils.getBooleanOrDefault(jsonObject, "success", false);

        } catch (Exception e) {
            // If a read throws, the fields not yet set keep Java defaults, 0 or null.
            e.printStackTrace();
        }
    }

    public int errCode;
    public String msg;
    public Boolean errShow;
    public Boolean success;


}
