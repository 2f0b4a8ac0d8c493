/*
 * Turns each liveness SDK outcome for IdCardOcrAction into one NativeResponse on the stored hybrid
 * callback. On success it maps the SDK's verify info to JSON with an encoded image. Fail and error
 * run the same code: they copy "errCode" and "msg" into the action's fields, then send a failure
 * carrying those values and the raw SDK JSON.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import cn.talreno.esign.tsignlivenesssdk.bean.VerifyInfo;
import cn.talreno.esign.tsignlivenesssdk.callback.LivenessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class IdCardOcrCallback implements LivenessCallback {

    /**
     * The action is kept for its encodeImageFile helper and for its errCode and errMsg fields.
     */
    final IdCardOcrAction action;
    final BaseAction.AsyncCallback callback;

    IdCardOcrCallback(IdCardOcrAction action, BaseAction.AsyncCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        VerifyInfo verifyInfo = new VerifyInfo(jsonObject);
        String idNo = verifyInfo.getIdNo();
        String name = verifyInfo.getName();
        String serviceId = verifyInfo.getServiceId();
        String evidenceId = verifyInfo.getEvidenceId();
        String filePath = verifyInfo.getFilePath();
        // The image is encoded on the thread that delivers onSuccess, before the response is sent.
        String ocrImage = action.encodeImageFile(filePath);
        JSONObject returnbackInfo = new JSONObject();
        try {
            // The output keys do not all match the getters; for example, idNo is sent as "idno".
            // In org.json, putting a null value removes the key, so a null field such as an
            // unreadable image is left out of the result.
            returnbackInfo.put("idno", idNo);
            returnbackInfo.put("name", name);
            returnbackInfo.put("serviceId", serviceId);
            returnbackInfo.put("evidenceId", evidenceId);
            returnbackInfo.put("ocrImage", ocrImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeResponse response = NativeResponse.success(returnbackInfo.toString());
        callback.callback(response);
    }

    @Override
    public void onFail(JSONObject jsonObject) {
        try {
            // getInt and getString throw when a key is missing or of the wrong type. In that case
            // the fields keep their earlier values: 0 and null on a fresh action, otherwise the
            // last failure. If "errCode" parses but "msg" does not, neither field is updated,
            // because both are assigned only after both reads succeed.
            int errCode = jsonObject.getInt("errCode");
            String msg = jsonObject.getString("msg");
            action.errCode = errCode;
            action.errMsg = msg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeResponse response = NativeResponse.fail(action.errCode, action.errMsg, jsonObject.toString());
        callback.callback(response);
    }

    @Override
    public void onError(JSONObject jsonObject) {
        try {
            // Handled exactly like onFail, so the page cannot tell an SDK error from an SDK
            // failure except through the attached raw JSON.
            int errCode = jsonObject.getInt("errCode");
            String msg = jsonObject.getString("msg");
            action.errCode = errCode;
            action.errMsg = msg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NativeResponse response = NativeResponse.fail(action.errCode, action.errMsg, jsonObject.toString());
        callback.callback(response);
    }
}
