/*
 * Applies a server configuration response to the SDK's shared settings. On success it reads host,
 * port and path keys from the JSON and builds two base URLs, techUrl and baseUrl. Most endpoint
 * URLs are that base plus a configured or fallback path; the rest are absolute values or are built
 * from other server roots. The results are written into the SdkConfig held by SdkHelper and its
 * ServerConfig, SdkHelper is marked ready, and the same JSON then goes to the wrapped callback. On
 * error, a response whose errCode is zero is forwarded as a success without this configuration
 * step.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo;

import android.util.Log;

import cn.talreno.esign.tsignlivenesssdk.SdkHelper;
import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.bean.SdkConfig;
import cn.talreno.network.NetApplication;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.config.ServerConfig;
import cn.talreno.network.util.common.JsonUtils;

import org.json.JSONObject;

/**
 * Wraps another ResponseCallback, so the wrapped callback hears the outcome only after the shared
 * SDK configuration has been rewritten.
 */
class ApiInfoCallback implements ResponseCallback {

    /**
     * Receives every outcome after this class has handled it; onSuccess and onError both end by
     * calling it.
     */
    final ResponseCallback delegate;

    ApiInfoCallback(ResponseCallback reallyCallback) {
        this.delegate = reallyCallback;
    }

    /**
     * The order of steps matters: techUrl and baseUrl must be built first because most later
     * assignments prefix them, and the ready flag and delegate call come last so they follow a
     * fully populated config.
     */
    @Override
    public void onSuccess(JSONObject result) {
        // This is the singleton's shared config object; every setter below mutates it before it is
        // handed back through setAppInfo.
        SdkConfig appInfo = SdkHelper.getInstance().getAppInfo();
        //设置科技云平台信息
        String techUrl;
        // The tech host is read with an empty fallback, so techUrl is still built when the key is
        // absent.
        appInfo.setIp(JsonUtils.getStringOrDefault(result, "host_tech", ""));
        if (result.has("tech_https_port")) {
            appInfo.setHttpPort(JsonUtils.getStringOrDefault(result, "tech_https_port", "443"));
            techUrl = "https://" + appInfo.getIp() + ":" + appInfo.getHttpPort();
        } else {
            appInfo.setHttpPort(JsonUtils.getStringOrDefault(result, "port_tech", "80"));
            techUrl = "http://" + appInfo.getIp() + ":" + appInfo.getHttpPort();
        }
        //设置ITSM平台信息
        String baseUrl;
        // Same pattern as the tech platform: presence of "https_port" chooses https with fallback
        // "8443", otherwise "port" with fallback "80" over http.
        appInfo.setHost(JsonUtils.getStringOrDefault(result, "host", "api3.example"));
        if (result.has("https_port")) {
            appInfo.setPort(JsonUtils.getStringOrDefault(result, "https_port", "8443"));
            baseUrl = "https://" + appInfo.getHost() + ":" + appInfo.getPort();
        } else {
            appInfo.setPort(JsonUtils.getStringOrDefault(result, "port", "80"));
            baseUrl = "http://" + appInfo.getHost() + ":" + appInfo.getPort();
        }
        // All endpoint assignments below write into this ServerConfig, which belongs to appInfo.
        ServerConfig networkConfig = appInfo.getNetworkConfig();

        // The "latest" value is stored as the app secret and "sessionId" as the app key, with the
        // fallbacks shown.
        appInfo.setAppSecret(JsonUtils.getStringOrDefault(result, "latest", "1"));
        appInfo.setAppKey(JsonUtils.getStringOrDefault(result, "sessionId", ""));

        // These five values are stored exactly as configured, with no base URL prefix, so the
        // server must supply complete URLs for them.
        networkConfig.urlDownload = JsonUtils.getStringOrDefault(result, "androidDownUrl", "");
        networkConfig.urlAgreement = JsonUtils.getStringOrDefault(result, "agreementURL", "");
        networkConfig.urlLogin = JsonUtils.getStringOrDefault(result, "loginUrl", "");
        networkConfig.urlLogout = JsonUtils.getStringOrDefault(result, "logoutUrl", "");
        networkConfig.urlHelp = JsonUtils.getStringOrDefault(result, "helpUrl", "");
        networkConfig.urlCheckCode = baseUrl + JsonUtils.getStringOrDefault(result, "checkCodeUrl", "/openapi/rest/email/validate");
        networkConfig.urlCompressSeal = baseUrl + JsonUtils.getStringOrDefault(result, "getZipSealInfoUrl", "/openapi/rest/seal/compressSeal");
        networkConfig.urlSaveApp = baseUrl + JsonUtils.getStringOrDefault(result, "saveAppUrl", "");
        networkConfig.urlSendRegEmail = baseUrl + JsonUtils.getStringOrDefault(result, "sendRegEmailUrl", "/openapi/rest/email/regist");
        networkConfig.urlGetEmailCheckStatus = baseUrl + JsonUtils.getStringOrDefault(result, "getEmailCheckStatusUrl", "/openapi/rest/email/status");
        networkConfig.urlUpdatePasswd = baseUrl + JsonUtils.getStringOrDefault(result, "updatePasswdUrl", "/openapi/rest/account/savepwd");
        // The replace runs on the whole concatenated string, removing any CRLF pair from the base
        // or the configured path.
        networkConfig.urlUpdateSignPwdUrl = baseUrl + JsonUtils.getStringOrDefault(result, "updateSignPwdUrl", "/openapi/rest/account/savepwd/entSign").replace("\r\n", "");
        networkConfig.urlGetOssToken = baseUrl + JsonUtils.getStringOrDefault(result, "getOssTokenUrl", "/openapi/rest/oss/token");
        networkConfig.urlUpdateUserInfo = baseUrl + JsonUtils.getStringOrDefault(result, "updateUserInfoUrl", "/openapi/rest/account/update");
        networkConfig.urlSaveFile = baseUrl + JsonUtils.getStringOrDefault(result, "saveFileUrl", "/openapi/rest/doc/add");
        networkConfig.urlSaveFileByOss = baseUrl + JsonUtils.getStringOrDefault(result, "", "/openapi/rest/doc/addByOss");
        networkConfig.urlGetSelfUserInfo = baseUrl + JsonUtils.getStringOrDefault(result, "getAccountInfoUrl", "/openapi/rest/account/info");
        networkConfig.urlGetTaUserInfo = baseUrl + JsonUtils.getStringOrDefault(result, "getTaUserInfoUrl", "/openapi/rest/account/otherinfo");
        networkConfig.urlSaveReceiverInfo = baseUrl + JsonUtils.getStringOrDefault(result, "saveReceiverInfoUrl", "/openapi/rest/doc/addReceiver");
        // Reads the same key and fallback as urlCompressSeal, so both fields end up holding the
        // same URL.
        networkConfig.urlGetZipSealInfo = baseUrl + JsonUtils.getStringOrDefault(result, "getZipSealInfoUrl", "/openapi/rest/seal/compressSeal");
        networkConfig.urlSaveAccountSeal = baseUrl + JsonUtils.getStringOrDefault(result, "saveAccountSealUrl", "/openapi/rest/seal/addSeal");
        networkConfig.urlSendCodeEmail = baseUrl + JsonUtils.getStringOrDefault(result, "sendCodeEmailUrl", "/openapi/rest/email/regist/code");
        networkConfig.urlGetPdfPage = baseUrl + JsonUtils.getStringOrDefault(result, "getPdfPageUrl", "/openapi/rest/doc/image");
        networkConfig.urlCheckSignPasswd = baseUrl + JsonUtils.getStringOrDefault(result, "checkSignPasswdUrl", "/openapi/rest/account/validatepwd");
        networkConfig.urlSign = baseUrl + JsonUtils.getStringOrDefault(result, "signUrl", "/openapi/rest/countersign/signPdf");
        networkConfig.urlSendEmail = baseUrl + JsonUtils.getStringOrDefault(result, "sendEmailUrl", "/openapi/rest/doc/sendDocEmail");
        networkConfig.urlSendCodeMobile = baseUrl + JsonUtils.getStringOrDefault(result, "sendCodeMobileUrl", "/openapi/rest/mobile/random");
        networkConfig.urlGetUnReadDocs = baseUrl + JsonUtils.getStringOrDefault(result, "getUnReadDocsUrl", "/openapi/rest/doc/unreadcount");
        networkConfig.urlGetTypeDocList = baseUrl + JsonUtils.getStringOrDefault(result, "getTypeDocListUrl", "/openapi/rest/doc/find");
        networkConfig.urlDeleteDoc = baseUrl + JsonUtils.getStringOrDefault(result, "deleteDocUrl", "/openapi/rest/doc/deleteDoc");
        networkConfig.urlUpdateDefaultSeal = baseUrl + JsonUtils.getStringOrDefault(result, "updateDefaultSealUrl", "/openapi/rest/seal/saveDefaultSeal");
        // Same key and fallback as urlUpdateSignPwdUrl, but without the CRLF removal, so the two
        // fields can differ if the configured value contains one.
        networkConfig.urlUpdateSignPwd = baseUrl + JsonUtils.getStringOrDefault(result, "updateSignPwdUrl", "/openapi/rest/account/savepwd/entSign");
        networkConfig.urlDeleteSeal = baseUrl + JsonUtils.getStringOrDefault(result, "deleteSealUrl", "/openapi/rest/seal/deleteSeal");
        networkConfig.urlUpdateDocInfo = baseUrl + JsonUtils.getStringOrDefault(result, "updateDocInfoUrl", "/openapi/rest/doc/updateDoc");
        networkConfig.urlDeleteReceiverInfo = baseUrl + JsonUtils.getStringOrDefault(result, "deleteReceiverInfoUrl", "/openapi/rest/doc/deleteReceiver");
        networkConfig.urlAutoCreateTempSeal = baseUrl + JsonUtils.getStringOrDefault(result, "autoCreateTempSealUrl", "/openapi/rest/seal/addTemplate");

        // The document conversion URLs are absolute, so they are not tied to either base URL.
        networkConfig.urlConvertDoc = JsonUtils.getStringOrDefault(result, "ConvertDocUrl", "http://api1.example/doc_conv_oss.php");
        networkConfig.urlConvertDocNoOss = JsonUtils.getStringOrDefault(result, "ConvertDocNoOssUrl", "http://api1.example/doc_conv_file.php");
        networkConfig.urlGetSealList = baseUrl + JsonUtils.getStringOrDefault(result, "getSealListUrl", "/openapi/rest/seal/findByCert");
        networkConfig.urlSaveSignLog = baseUrl + JsonUtils.getStringOrDefault(result, "saveSignLogUrl", "/openapi/rest/countersign/save");
        networkConfig.urlCreateAccount = baseUrl + JsonUtils.getStringOrDefault(result, "createAccountUrl", "/openapi/rest/account/add");
        networkConfig.urlGetTemplateInfo = baseUrl + JsonUtils.getStringOrDefault(result, "getTemplateInfo", "/openapi/rest/template/info");
        networkConfig.urlSaveTemplatePdf = baseUrl + JsonUtils.getStringOrDefault(result, "saveTemplatePdf", "/openapi/rest/template/savepdf");
        // The accredit and token-validation URLs are taken as complete values, with an empty
        // fallback for the accredit ones.
        networkConfig.urlAddApplyAccredit = JsonUtils.getStringOrDefault(result, "addApplyAccreditUrl", "");
        networkConfig.urlAccreditResult= JsonUtils.getStringOrDefault(result,"accreditResultUrl","");
        networkConfig.urlAnalysisIDCard= JsonUtils.getStringOrDefault(result,"analysisIDCardUrl", "https://api1.example/idcard/upload_idcard.php");
        // The feedback, alert, trust-sign, order and pay-notify paths go back to the baseUrl
        // prefix.
        networkConfig.urlAddFeedback= baseUrl+JsonUtils.getStringOrDefault(result,"addFeedback", "/openapi/rest/feedback/add");
        networkConfig.urlSetAlert= baseUrl+JsonUtils.getStringOrDefault(result,"setAlertUrl", "/openapi/rest/alert/set");
        networkConfig.urlValidateToken= JsonUtils.getStringOrDefault(result,"validateTokenUrl", "");
        networkConfig.urlTrustSign= baseUrl + JsonUtils.getStringOrDefault(result, "trustSignUrl", "/openapi/rest/mobile/trustsign");
        networkConfig.urlAddOrders= baseUrl+JsonUtils.getStringOrDefault(result,"addOrdersUrl","/openapi/rest/orders/add");
        networkConfig.urlLLAsynchNotify= baseUrl+JsonUtils.getStringOrDefault(result,"llAsynchNotifyUrl","/openapi/rest/payNotify/llAsynchNotify");
        networkConfig.urlValidateQuestion = baseUrl+JsonUtils.getStringOrDefault(result, "validateQuestionUrl","/openapi/rest/account/validateQuestion");
        networkConfig.urlCheckPrice = baseUrl+JsonUtils.getStringOrDefault(result, "checkPriceUrl","/openapi/rest/account/validateprice");
        networkConfig.urlDocDownLoad = baseUrl+ JsonUtils.getStringOrDefault(result,"downloadUrl","/openapi/rest/doc/downurl");
        networkConfig.urlFileSave = baseUrl+ JsonUtils.getStringOrDefault(result,"这个在ITSM上没配置,然而每次从都是使用本地的默认值","/openapi/rest/file/save");
        networkConfig.urlFileGet = baseUrl+JsonUtils.getStringOrDefault(result,"这个在ITSM上没配置,然而每次从都是使用本地的默认值","/openapi/rest/file/get");
        //科技云接口 相关
        networkConfig.urlTechAddAccount = techUrl + JsonUtils.getStringOrDefault(result, "techAddAccountUrl", "/openapi_tech/rest/account/add");
        // The tech cloud endpoints use techUrl, so they follow the host_tech and tech port choice
        // made at the top rather than the main platform's.
        networkConfig.urlTechAddTempSeal = techUrl + JsonUtils.getStringOrDefault(result, "techAddTempSealUrl", "/openapi_tech/rest/seal/addTemplateSeal");
        networkConfig.urlTechAddFileSeal = techUrl + JsonUtils.getStringOrDefault(result, "techAddFileSealUrl", "/openapi_tech/rest/seal/addFileSeal");
        networkConfig.urlTechSignHash = techUrl + JsonUtils.getStringOrDefault(result, "techSignHashUrl", "/openapi_tech/rest/entSign/signHash");
        networkConfig.urlTechSignPdf = techUrl + JsonUtils.getStringOrDefault(result, "techSignPdfUrl", "/openapi_tech/rest/entSign/pdf");
        networkConfig.urlTechSaveSignlog = techUrl + JsonUtils.getStringOrDefault(result, "techSaveSignlogUrl", "/openapi_tech/rest/entSign/saveSignLog");
        networkConfig.urlTechSaveSignedFile = techUrl + JsonUtils.getStringOrDefault(result, "techSaveSignedFile", "/openapi_tech/rest/doc/saveSignedFile");
        networkConfig.urlTechGetDoc = techUrl + JsonUtils.getStringOrDefault(result, "techGetDocUrlUrl", "/openapi_tech/rest/doc/downurl");
        // Also a techUrl endpoint; the field name lacks the url prefix used elsewhere, so look it
        // up by this exact name.
        networkConfig.techAddImgMergeSealUrl= techUrl+ JsonUtils.getStringOrDefault(result,"techAddImgMergeSealUrl", "/openapi_tech/rest/seal/addImageMergeSeal");

        // The template page, operation log and face endpoints below switch back to baseUrl.
        networkConfig.urlGetTemplatePage = baseUrl + JsonUtils.getStringOrDefault(result, "getTemplatePageUrl", "/openapi/rest/template/page");

        networkConfig.urlUpdateDocInfo = baseUrl + JsonUtils.getStringOrDefault(result, "updateDocInfoUrl", "/openapi/rest/doc/updateDoc");

        networkConfig.urlGetOptlog = baseUrl + JsonUtils.getStringOrDefault(result, "getOptlogUrl", "/openapi/rest/doc/optlog");
        networkConfig.urlGetFaceSolution = baseUrl + JsonUtils.getStringOrDefault(result, "getFaceSolutionUrl", "/openapi/rest/face/getSolution");
        // The fallback path itself keeps the space noted in the trailing comment; a configured
        // value replaces it.
        networkConfig.urlLinkFaceCompare = baseUrl + JsonUtils.getStringOrDefault(result, "linkFaceFaceCompareUrl", "/openapi/rest/ linkFace/compare");//注意: 默认路径中带有空格
        networkConfig.urlLinkFaceWaterMarkVerfication = baseUrl + JsonUtils.getStringOrDefault(result, "linkFaceWaterMarkCompareUrl", "/openapi/rest/linkFace/watermarkVerification");
        networkConfig.urlLinkFaceSelfieIdNumberVerfication = baseUrl + JsonUtils.getStringOrDefault(result, "linkFaceIDVerifyUrl", "/openapi/rest/linkFace/selfie_idnumber_verification");
        networkConfig.urlLinkFaceIdCard = baseUrl + JsonUtils.getStringOrDefault(result, "linkFaceIDCardVerifyUrl", "/openapi/rest/linkFace/idcard");

        networkConfig.urlJunYuFaceOcr = baseUrl + JsonUtils.getStringOrDefault(result, "", "/openapi/rest/face/junyu/ocr");
        // Face compare endpoints share baseUrl; only the path part is configurable.
        networkConfig.urlJunYuFaceAllCompare = baseUrl + JsonUtils.getStringOrDefault(result, "junyuFaceAllCompareUrl", "/openapi/rest/face/junyu/allCompare");
        networkConfig.urlJunYuFaceCompare = baseUrl + JsonUtils.getStringOrDefault(result, "junyuFaceCompareUrl", "/openapi/rest/junyu/compare");
        //businessadmin相关
        networkConfig.businessAdminServerUrl = JsonUtils.getStringOrDefault(result, "businessAdminServerUrl", "http://admin.example/businessadmin");
        networkConfig.urlBusinessLogin = networkConfig.businessAdminServerUrl + "/service/ba/account/projectLogin";
        networkConfig.urlBusinessGetUserInfo = networkConfig.businessAdminServerUrl + "/service/ba/account/user";
        networkConfig.urlGetEntList = networkConfig.businessAdminServerUrl + "/service/ba/enterprise";
        networkConfig.urlGetEntDocList = networkConfig.businessAdminServerUrl + "/service/ba/doc";
        // Unlike its neighbours this URL is read whole from its own key rather than built from the
        // business-admin root.
        networkConfig.urlGetEntImagesByPdf = JsonUtils.getStringOrDefault(result, "pdfToImageUrl", "");
        networkConfig.urlEntSign = networkConfig.businessAdminServerUrl + "/service/ba/doc/sign";
        networkConfig.urlBusinessDownPage = networkConfig.businessAdminServerUrl + "/index.jsp";
        networkConfig.urlBusinessSendVerifyCode = networkConfig.businessAdminServerUrl + "/service/ba/account/sendVerifyCode";
        networkConfig.urlBusinessSendLoginCode = networkConfig.businessAdminServerUrl + "/service/ba/account/sendLoginCode";
        networkConfig.urlBusinessAccountPosition = networkConfig.businessAdminServerUrl + "/service/ba/account/position";
        //billingsystem 相关
        String mUrlBillingSystem = JsonUtils.getStringOrDefault(result, "billingsystemServerUrl", "");
        // Every billing URL is the billingsystemServerUrl value plus a fixed suffix; with the
        // empty fallback they become bare paths such as "/service/bs/menus".
        networkConfig.urlBillMenus = mUrlBillingSystem + "/service/bs/menus";
        networkConfig.urlBillOrders = mUrlBillingSystem + "/service/bs/accountmenus";
        networkConfig.urlAddMenuOrder = mUrlBillingSystem + "/service/bs/accountmenus/subscribe";
        networkConfig.urlConsumeRecord = mUrlBillingSystem + "/service/bs/consumeRecords";
        networkConfig.urlAliPayNotify = mUrlBillingSystem + "/service/bs/pay/ali/notify";
        networkConfig.urlTenPayNotify = mUrlBillingSystem + "/service/bs/pay/tenpay/notify";
        networkConfig.urlLlPayNotify = mUrlBillingSystem + "/service/bs/pay/llpay/notify";
        networkConfig.urlAccountOrderInfo = mUrlBillingSystem + "/service/bs/account/orderInfo";
        networkConfig.urlLlPaySign = mUrlBillingSystem+ "/service/bs/pay/llpay/getMysign";
        networkConfig.urlAliPaySign = mUrlBillingSystem + "/service/bs/pay/ali/getMysign";

        //人脸识别,易图接口
        networkConfig.urlYituFaceOcr = baseUrl + JsonUtils.getStringOrDefault(result, "", "/openapi/rest/face/yt/ocr");
        // Face compare goes through the main platform's baseUrl with a configurable path.
        networkConfig.urlYituFaceCompare = baseUrl + JsonUtils.getStringOrDefault(result, "yituFaceCompareUrl", "/openapi/rest/face/yt/compare");

        //OCR 接口
        networkConfig.urlOcr = techUrl + JsonUtils.getStringOrDefault(result, "", "/openapi_tech/rest/v2/realname/person/ocr");


        //科技云实名认证及OSS相关接口
        networkConfig.urlFaceCompare = techUrl + JsonUtils.getStringOrDefault(result, "eswFaceCompare", "/openapi_tech/rest/v2/realname/person/facereco");
        // Realname and OSS token endpoints go through techUrl.
        networkConfig.urlGetSecurityToken = techUrl + JsonUtils.getStringOrDefault(result, "eswOssGetSecurityToken", "/openapi_tech/rest/v2/oss/securityToken");
        networkConfig.urlEswOcrDataStore = techUrl + JsonUtils.getStringOrDefault(result, "eswOcrDataStore", "/openapi_tech/rest/v2/realname/person/ocrNative");
        //如果请求的配置接口未发现最新oss的值,需要使用APK 内默认值
        networkConfig.mOssHost =  JsonUtils.getStringOrDefault(result,"", "oss-cn-hangzhou.aliyuncs.com");
        // The bucket name falls back to the built-in value when the key is not present in the
        // response.
        networkConfig.mOssBucketName = JsonUtils.getStringOrDefault(result, "OSS_BUCKET_NAME", "example-oss-release");
        // Passes the "data" value (fallback "0") together with the network layer's API key and
        // API-info URL to the config's own state update.
        appInfo.updateState(JsonUtils.getStringOrDefault(result, "data", "0"), NetApplication.getInstance().getApiKey(), NetApplication.getInstance().getApiInfoUrl());
        // Stores the mutated config back in the singleton so later readers get this populated
        // instance.
        SdkHelper.getInstance().setAppInfo(appInfo);
        // Re-reads the bucket key only to log it; nothing else is affected.
        Log.d("","GetAPIInfoModel  OSS_BUCKET_NAME= "+ JsonUtils.getStringOrDefault(result, "OSS_BUCKET_NAME", "example-oss-release"));
        // Set only after the config is stored, and before the delegate runs, so the delegate and
        // anything it triggers see a ready helper.
        SdkHelper.getInstance().ready = true;
        // The delegate receives the same raw JSON, not the derived configuration.
        delegate.onSuccess(result);
    }

    /**
     * Decides between error and success by the parsed errCode rather than by which callback the
     * network layer invoked.
     */
    @Override
    public void onError(JSONObject result) {
        ApiResult baseResult = new ApiResult(result);
        // A nonzero errCode is a real failure and goes to the delegate's onError unchanged.
        if(baseResult.errCode!=0){
            delegate.onError(result);
        }else {
            // With errCode zero the delegate gets onSuccess directly, so the configuration above
            // is not applied and ready is not set on this path.
            delegate.onSuccess(result);
        }

    }
}
