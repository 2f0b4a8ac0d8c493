/*
 * Static entry points for the network layer. Each request method builds one task object from its
 * arguments and the caller's ResponseCallback and keeps no reference to it, so results reach the
 * caller only through that callback. getCommonParams is the one synchronous call: it returns the
 * JSONObject produced by SecurityTokenFetcher directly.
 */
package cn.talreno.network;

import cn.talreno.network.task.device.DeviceInfoTask;
import cn.talreno.network.task.device.ProjectInfoTask;
import cn.talreno.network.task.verify.FaceCompareTask;
import cn.talreno.network.task.verify.OcrDataStoreTask;
import cn.talreno.network.task.verify.OcrTask;
import cn.talreno.network.task.verify.SecurityTokenFetcher;

import org.json.JSONObject;

/**
 * 正式的接口定义
 */
public class NetApi {

    public static JSONObject getCommonParams() {
        return SecurityTokenFetcher.fetchSecurityToken();
    }

    /**
     * 获取接口的版本号
     *
     * @param callback
     */
    public static void requestVersion(ResponseCallback callback) {
        new ProjectInfoTask(callback);
    }

    /**
     * 获取模板信息
     *
     */
    public static void requestTemplate(String templateCode, ResponseCallback callback) {
        new OcrTask(templateCode, callback);
    }

    /**
     * 上传印章文件
     */
    public static void requestSealUpload(String projectId, String mobile, String sealPwd
            , int position, String sealType, String fileType, ResponseCallback callback) {
        new DeviceInfoTask(mobile, sealPwd, position, sealType, fileType, callback);
    }


    public static void requestAccountInfo(String projectId, String templateCode, String sessionId, String extra
            , String appKey, String appSecret, String name, String identityNumber, int verifyType
            , ResponseCallback callback) {
        // The arguments are handed to FaceCompareTask in the order they arrive, and verifyType is
        // passed through unchanged.
        new FaceCompareTask(projectId, templateCode, sessionId, extra, appKey, appSecret, name, identityNumber, verifyType, callback);
    }



    public static void requestDocSign(String projectId, String templateCode, String sessionId, String extra
            , String appKey, String appSecret, String downloadUrl, String docId, ResponseCallback callback) {
        // Takes the same six leading arguments as requestAccountInfo, followed by downloadUrl and
        // docId, and hands them in that order to OcrDataStoreTask.
        new OcrDataStoreTask(projectId, templateCode, sessionId, extra, appKey, appSecret, downloadUrl, docId, callback);
    }
}
