/*
 * Maps comparison error statuses to numeric codes, codes to Chinese messages, and builds the
 * result JSON with errCode and msg fields. codeOf, messageOf and buildResult are independent
 * lookups, so they can be chained to turn a status string into a result object.
 */
package cn.talreno.esign.tsignlivenesssdk.errors;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodes {

    /**
     * Filled once by the static block below and only read afterwards.
     */
    static Map<Integer, String> messages;

    static {
        messages = new HashMap<>();
        messages.put(0, "成功");
        messages.put(1, "用户取消操作");
        messages.put(2, "用户取消操作_活体检测");

        messages.put(10501, "获取接口地址列表失败");
        messages.put(10502, "上传文件到oss失败");
        messages.put(10503, "无法获取活体检测数据包");
        messages.put(10505, "身份信息比对失败");
        messages.put(10506, "公安库网纹照比对失败");
        messages.put(10507, "抓拍照比对失败");
        messages.put(10508, "比对异常");
        messages.put(10509, "未知异常");
        messages.put(10510, "OCR识别失败");
        messages.put(10511, "姓名和身份证不匹配");
        messages.put(10512, "身份信息在公安库中不存在");
        messages.put(10513, "上传到服务器失败");
    }

    /**
     * Unrecognised statuses fall back to 10509; a null status throws NullPointerException, as a
     * String switch calls hashCode.
     */
    public static int codeOf(String errorStatus) {
        int code;
        switch (errorStatus) {
            case "COMPARE_SWAT_IDCARD":
                code = 10506;
                break;
            case "COMPARE_CAPTURE_FACE":
                code = 10507;
                break;
            case "COMPARE_EXCEPTION":
                code = 10508;
                break;
            case "COMPARE_IDNO_NAME_NOTMATCH":
                code = 10511;
                break;
            case "COMPARE_IDNO_NOTEXIST":
                code = 10512;
                break;
            default:
                code = 10509;
                break;
        }
        return code;
    }

    public static String messageOf(int code) {
        // Codes without an entry, such as 10504, give an empty string, not null.
        return messages.containsKey(code) ? messages.get(code) : "";
    }

    public static JSONObject buildResult(int code, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errCode", code);
            jsonObject.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
