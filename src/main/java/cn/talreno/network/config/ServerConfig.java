/*
 * Bundles the server endpoint URLs used by the network layer as public, mutable string fields.
 * Most are built when an instance is created, from one of two base addresses, urlHead and
 * urlHeadTech, or from a business admin base. A few are bare paths with no host, and a few are
 * fixed absolute addresses. The public constructor replaces urlHead with an http address built
 * from a host and a port, and an instance is handed to NetApplication through setConfig.
 */
package cn.talreno.network.config;

import java.io.Serializable;

/**
 * Implements Serializable and has only String fields, so an instance can be written and read as a
 * whole through Java serialization.
 */
public class ServerConfig implements Serializable {
        /**
         * Field initializers run in textual order, so every field below that concatenates urlHead
         * reads the value assigned here. Moving this line below them would make those fields start
         * with "null".
         */
        public String urlHead = "https://api3.example:8443";
        /**
         * Base for the openapi_tech endpoints further down; no constructor changes it.
         */
        public String urlHeadTech = "https://api2.example:443";

        /**
         * urlDownload, urlAgreement and addSeal all resolve to the same account info endpoint.
         */
        public String urlDownload = urlHead + "/app/rest/account!getAccountInfo";
        public String urlAgreement = urlHead + "/app/rest/account!getAccountInfo";
        public String urlLogin = "http://oauth.example/oauth2/authorize!login";// 登录地址
        public String urlLogout = "http://oauth.example/oauth2/access-token!deleteToken";// 登出地址
        /**
         * Host name and bucket for object storage. The bucket default matches the ossBucket
         * default in NetApplication.
         */
        public String mOssHost = "oss-cn-hangzhou.aliyuncs.com";
        public String mOssBucketName = "demo-oss-release";
        /**
         * Each derived URL is a fixed string once it is built. Reassigning urlHead on an existing
         * instance does not update it, so moving to a different base means reassigning every
         * dependent field.
         */
        public String urlSaveApp = urlHead + "/app/rest/appequip!saveAppequip";


        public String urlSendRegEmail = urlHead + "/openapi/rest/email/regist";

        public String urlGetEmailCheckStatus = urlHead + "/openapi/rest/email/status";

        public String urlCheckCode = urlHead + "/openapi/rest/email/validate";

        public String urlHelp = "http://help.example/cloud/web!help";

        public String urlUpdatePasswd = urlHead + "/openapi/rest/account/savepwd";//修改登录密码

        public String urlUpdateSignPwdUrl = urlHead + "/openapi/rest/account/savepwd/sign";//修改签署密码

        public String urlGetOssToken = urlHead + "/openapi/rest/oss/token";//获取token

        public String urlUpdateUserInfo = urlHead + "/openapi/rest/account/update";//update account

        public String urlSaveFile = urlHead + "/openapi/rest/doc/add";//save file path


        public String urlSaveFileByOss = urlHead + "/openapi/rest/doc/addByOss";//save file path


        public String urlGetSelfUserInfo = urlHead + "/openapi/rest/account/info";//get self account info

        public String urlGetTaUserInfo = urlHead + "/openapi/rest/account/otherinfo";//get ta account info


        public String urlSaveReceiverInfo = urlHead + "/openapi/rest/doc/addReceiver";//add ta account info


        /**
         * urlGetZipSealInfo and urlCompressSeal hold the same path.
         */
        public String urlGetZipSealInfo = urlHead + "/openapi/rest/seal/compressSeal";//get seal zip file path

        public String urlSaveAccountSeal = urlHead + "/openapi/rest/seal/addSeal";//save seal info

        public String urlSendCodeEmail = urlHead + "/openapi/rest/email/regist/code";

        public String urlGetPdfPage = urlHead + "/openapi/rest/doc/image";//get doc page info

        public String urlCheckSignPasswd = urlHead + "/openapi/rest/account/validatepwd";//check sign pwd

        public String urlSign = urlHead + "/openapi/rest/countersign/signPdf";


        public String urlSendEmail = urlHead + "/openapi/rest/doc/sendDocEmail";

        public String urlSendCodeMobile = urlHead + "/openapi/rest/mobile/random";//get mobile code

        public String urlGetUnReadDocs = urlHead + "/openapi/rest/doc/unreadcount";

        public String urlGetTypeDocList = urlHead + "/openapi/rest/doc/find";

        public String urlDeleteDoc = urlHead + "/openapi/rest/doc/deleteDoc";//delete doc

        public String urlUpdateDefaultSeal = urlHead + "/openapi/rest/seal/saveDefaultSeal";

        public String urlUpdateSignPwd = urlHead + "/openapi/rest/account/savepwd/entSign";//修改签署密码interface

        public String urlDeleteSeal = urlHead + "/openapi/rest/seal/deleteSeal";//删除印章

        public String urlUpdateDocInfo = urlHead + "/openapi/rest/doc/updateDoc";//更新pdf信息

        public String urlDeleteReceiverInfo = urlHead + "/openapi/rest/doc/deleteReceiver";//删除联系人信息

        public String urlAutoCreateTempSeal = urlHead + "/openapi/rest/seal/addTemplate";
        public String addSeal = urlHead + "/app/rest/account!getAccountInfo";

        public String urlCompressSeal = urlHead + "/openapi/rest/seal/compressSeal";//下载印章压缩文件


        /**
         * The document conversion, ID card, login, logout, help, validate-token and monitor
         * addresses are absolute and ignore both urlHead and the constructor.
         */
        public String urlConvertDoc = "http://api1.example/doc_conv_oss.php";
        public String urlConvertDocNoOss = "http://api1.example/doc_conv_file.php";


        public String urlGetSealList = urlHead + "/openapi/rest/seal/findByCert";


        public String urlSaveSignLog = urlHead + "/openapi/rest/countersign/save";

        public String urlCreateAccount = urlHead + "/openapi/rest/account/add";

        public String urlGetTemplateInfo = urlHead + "/openapi/rest/template/info";

        public String urlSaveTemplatePdf = urlHead + "/openapi/rest/template/savepdf";


        public String urlAddApplyAccredit = "http://monitor.example/monitor//project/accredit!addApplyAccredit";


        public String urlAccreditResult = "http://monitor.example/monitor/project/accredit!accreditResult";//查询审核结果


        public String urlAnalysisIDCard = "https://api1.example/idcard/upload_idcard.php";

        public String urlAddFeedback = urlHead + "/openapi/rest/feedback/add";

        public String urlSetAlert = urlHead + "/openapi/rest/alert/set";//setAlert

        public String urlValidateToken = "http://oauth.example/oauth2/access-token!validateToken";

        public String urlTrustSign = urlHead + "/openapi/rest/mobile/trustsign";


        public String urlAddOrders = urlHead + "/openapi/rest/orders/add";//下订单保存至云上

        public String urlLLAsynchNotify = urlHead + "/openapi/rest/payNotify/llAsynchNotify";//连连回调

        public String urlValidateQuestion = urlHead + "/openapi/rest/account/validateQuestion";

        public String urlCheckPrice = urlHead + "/openapi/rest/account/validateprice";

        public String urlDocDownLoad = urlHead + "/openapi/rest/doc/downurl";

        public String urlFileSave = urlHead + "/openapi/rest/file/save";

        public String urlFileGet = urlHead + "/openapi/rest/file/get";

        /**
         * From here on, the tech endpoints are built on urlHeadTech under the openapi_tech prefix.
         */
        public String urlTechAddAccount = urlHeadTech + "/openapi_tech/rest/account/add";

        public String urlTechAddTempSeal = urlHeadTech + "/openapi_tech/rest/seal/addTemplateSeal";

        public String urlTechAddFileSeal = urlHeadTech + "/openapi_tech/rest/seal/addFileSeal";

        public String urlTechSignHash = urlHeadTech + "/openapi_tech/rest/sign/signHash";

        public String urlTechSignPdf = urlHeadTech + "/openapi_tech/rest/sign/pdf";

        public String urlTechSaveSignlog = urlHeadTech + "/openapi_tech/rest/sign/saveSignLog";

        public String urlTechSaveSignedFile = urlHeadTech + "/openapi_tech/rest/doc/saveSignedFile";

        public String urlTechGetDoc = urlHeadTech + "/openapi_tech/rest/doc/downurl";

        public String techAddImgMergeSealUrl = urlHeadTech + "/openapi_tech/rest/seal/addImageMergeSeal";

        public String urlGetTemplatePage = urlHead + "/openapi/rest/template/page";

        public String urlGetOptlog = urlHead + "/openapi/rest/doc/optlog";

        public String urlGetFaceSolution = urlHead + "/openapi/rest/face/getSolution";

        public String urlLinkFaceCompare = urlHead + "/openapi/rest/linkFace/compare";

        public String urlLinkFaceWaterMarkVerfication = urlHead + "/openapi/rest/linkFace/watermarkVerification";

        public String urlLinkFaceSelfieIdNumberVerfication = urlHead + "/openapi/rest/linkFace/selfie_idnumber_verification";

        public String urlLinkFaceIdCard = urlHead + "/openapi/rest/linkFace/idcard";

        public String urlJunYuFaceOcr = urlHead + "/openapi/rest/face/junyu/ocr";

        public String urlJunYuFaceAllCompare = urlHead + "/openapi/rest/face/junyu/allCompare";

        public String urlJunYuFaceCompare = urlHead + "/openapi/rest/junyu/compare";

        /**
         * Base for the business admin URLs below. Like urlHead, it is read at initialization, so
         * changing it later leaves those URLs as they were built.
         */
        public String businessAdminServerUrl = "http://business.example/businessadmin";

        public String urlBusinessLogin = businessAdminServerUrl + "/service/ba/account/login";//eaccount login

        public String urlBusinessGetUserInfo = businessAdminServerUrl + "/service/ba/account/user";//get eaccount info

        public String urlGetEntList = businessAdminServerUrl + "/service/ba/enterprise";

        public String urlGetEntDocList = businessAdminServerUrl + "/service/ba/doc";

        /**
         * A bare path with no host. If it is passed to RequestTask as is, it gets prefixed with
         * NetApplication's host and port.
         */
        public String urlGetEntImagesByPdf = "/pdf-service/rest/service/toImage";

        public String urlEntSign = businessAdminServerUrl + "/service/ba/doc/sign";//eaccount sign

        public String urlBusinessDownPage = businessAdminServerUrl + "/service/index.jsp";

        public String urlBusinessSendVerifyCode = businessAdminServerUrl + "/service/ba/account/sendVerifyCode";

        public String urlBusinessSendLoginCode = businessAdminServerUrl + "/service/ba/account/sendLoginCode";

        public String urlBusinessAccountPosition = businessAdminServerUrl + "/service/ba/account/position";

        /**
         * The bill, payment notification and sign paths down to urlAliPaySign are also bare paths,
         * and they resolve the same way when used with RequestTask.
         */
        public String urlBillMenus = "/service/bs/menus";

        public String urlBillOrders = "/service/bs/accountmenus";

        public String urlAddMenuOrder = "/service/bs/accountmenus/subscribe";

        public String urlConsumeRecord = "/service/bs/consumeRecords";

        public String urlAliPayNotify = "/service/bs/pay/ali/notify";

        public String urlTenPayNotify = "/service/bs/pay/tenpay/notify";

        public String urlLlPayNotify = "/service/bs/pay/llpay/notify";

        public String urlAccountOrderInfo = "/service/bs/account/orderInfo";

        public String urlLlPaySign = "/service/bs/pay/llpay/getMysign";

        public String urlAliPaySign = "/service/bs/pay/ali/getMysign";

        /**
         * These two face paths also have no host, unlike the other face endpoints, which are built
         * on urlHead.
         */
        public String urlYituFaceOcr = "/openapi/rest/face/yt/ocr";

        public String urlYituFaceCompare = "/openapi/rest/face/yt/compare";

        /**
         * The v2 realname endpoints and the security token endpoint all sit on urlHeadTech, so the
         * constructor's host and port do not reach them.
         */
        public String urlOcr = urlHeadTech + "/openapi_tech/rest/v2/realname/reco/ocr";

        public String urlFaceCompare = urlHeadTech + "/openapi_tech/rest/v2/realname/reco/face";

        public String urlGetSecurityToken = urlHeadTech + "/openapi_tech/rest/v2/oss/securityToken";

        public String urlAddFileSealByEventCert = urlHeadTech + "/openapi_tech/rest/seal/addFileSealByEventCert";

        public String urlEswOcrDataStore = urlHeadTech + "/openapi_tech/rest/v2/realname/person/ocrNative";

        /**
         * Private, so code outside this class can only create an instance through the host and
         * port constructor.
         */
        private ServerConfig() {
        }

        public ServerConfig(String host, String port) {
            String url = "http://" + host + ":" + port;
            urlHead = url;
        }
    }
