/*
 * Runs the requests made right after login. start binds push, loads the user's merchant list and
 * uploads device info. loadPhone and loadSmallFlow run only when called. The results reach the app
 * through callbacks that read this manager's package-level fields: MerchantCallback posts messages
 * 10, 11, 12 or 13 to handler, and PhoneCallback posts 14 and reports to phoneListener. Each
 * callback is built lazily once and reused, and each load first aborts the previous request of its
 * kind. Every request carries the stored login ticket, so these calls only make sense once login
 * info has been saved.
 */
package com.baidu.tuan.business.login;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.PushBindManager;
import com.baidu.tuan.business.login.model.LoginInfoResponse;
import com.baidu.tuan.business.newhome.HomeCallbacks.BoolCallback;
import com.baidu.tuan.business.newhome.model.CardResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.tuan.businesscore.util.CryptoUtil;
import com.baidu.tuan.businesscore.util.LogUtil2;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 登录相关的请求管理
 */
public class LoginRequestManager {
    /**
     * 上下文
     */
    BUFragment fragment;
    /**
     * 数据业务
     */
    private MapiService requestManager;
    /**
     * handler,用于发送登陆成功之后需要的handler
     */
    Handler handler;
    
    /**
     * 拉取用户商户列表回调
     */
    private BaseResponseCallback<BranchResponse> merchantCallback;
    /**
     * 推送等设备信息回调
     */
    private BaseResponseCallback<BaseResponse2> deviceCallback;
    /**
     * 请求手机号码回调
     */
    private BaseResponseCallback<LoginInfoResponse> phoneCallback;
    /**
     * 小流量信息回调
     */
    private BaseResponseCallback<CardResponse> smallFlowCallback;
    
    /**
     * 请求商户请求
     */
    MapiRequest merchantRequest;
    /**
     * 推送等设备信息
     */
    private MapiRequest deviceRequest;
    /**
     * 手机号码请求
     */
    MapiRequest phoneRequest;

    /**
     * 手机号码请求结果监听
     */
    BoolCallback phoneListener;
    /**
     * 小流量信息请求
     */
    private MapiRequest smallFlowRequest;
    
    /**
     * 构造器
     */
    public LoginRequestManager(MapiService requestManager, Handler handler, BUFragment fragment) {
        this.fragment = fragment;
        this.requestManager = requestManager;
        this.handler = handler;
    }

    /**
     * 加载用户商户列表
     */
    private void loadUserMerchant() {
        // Does nothing when requestManager is null; no message is sent in that case.
        if (requestManager != null) {
            cancelMerchantRequest();
            if (merchantCallback == null) {
                merchantCallback = new MerchantCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(false);
            Map<String, Object> params = new HashMap<String, Object>();
            // User id and ticket come from the stored preferences, so they must be saved before
            // start runs.
            params.put("userId", BUApplication.getPreference().getLoginUserId());
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            merchantRequest = MapiRequestFactory.create(url + "/napi/tuan/merchant/getUserMerchant.action", BranchResponse.class, params);
            requestManager.exec(merchantRequest, merchantCallback);
        }
    }
    
    /**
     * 取消设备请求
     */
    private void cancelDeviceRequest() {
        // 取消设备请求
        if (requestManager != null && deviceRequest != null) {
            requestManager.abort(deviceRequest, deviceCallback, true);
        }
        // Unlike the other cancel methods, this one also clears the reference, so a second call
        // finds nothing to abort.
        deviceRequest = null;
    }

    /**
     * 取消获取商户列表请求
     */
    final void cancelMerchantRequest() {
        // 取消获取商户列表请求
        if (requestManager != null && merchantRequest != null) {
            // Package-visible so LoadingCancelListener can call it when the loading dialog is
            // dismissed by the user.
            requestManager.abort(merchantRequest, merchantCallback, true);
        }
    }
    
    /**
     * 绑定推送,拉取商户列表并上传设备信息
     */
    public void start() {

        // Push binding is requested first, then the two requests are sent one after another
        // without waiting on each other.
        PushBindManager.getInstance().bindPush();
        loadUserMerchant();
        loadDeviceInfo();
    }
    
    public void loadPhone(BoolCallback listener) {
        if (requestManager != null) {
            cancelPhoneRequest();
            // The listener is replaced on each call; PhoneCallback reports to whichever listener
            // was set last.
            this.phoneListener = listener;
            if (phoneCallback == null) {
                phoneCallback = new PhoneCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(false);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("appId", 1);
            phoneRequest = MapiRequestFactory.create(url + "/api/ext/user/getPhoneByUserId", LoginInfoResponse.class, params);
            requestManager.exec(phoneRequest, phoneCallback);
        }
    }
    
    public void loadDeviceInfo() {
        if (requestManager != null) {
            cancelDeviceRequest();
            if (deviceCallback == null) {
                deviceCallback = new DeviceInfoCallback(this);
            }
            // 上传设备信息和用户手机号
            boolean bIsSales = AppUtils.isPackageInstalled("com.baidu.nuomi.sale");
            String pnumber = AppUtils.getPhoneNumber();
            try {
                // A null or empty number becomes an empty pnumber, and the upload still goes out.
                if (!TextUtils.isEmpty(pnumber)) {
                    // 去掉号码开头的+号
                    String phoneNumber = pnumber.startsWith("+") ? pnumber.substring(pnumber
                            .indexOf("+") + 1) : pnumber;
                    // nextInt(90) gives 0 to 89, so adding 10 always yields a two-digit value from
                    // 10 to 99.
                    int iRandom = new Random().nextInt(90) + 10;
                    LogUtil2.log("SEND INFO RANDOM", "GENERATE RANDOM INT IS " + iRandom);
                    // 两位随机数拼在号码前再加密
                    pnumber = "" + iRandom;
                    // The two digits are put in front of the number before it is encrypted and
                    // Base64-encoded. For example, "+123456" with random value 42 becomes
                    // "42123456" before encryption.
                    pnumber = Base64Util.encode(CryptoUtil.encrypt((pnumber + phoneNumber).getBytes()));
                } else {
                    pnumber = "";
                }
            } catch (Exception e) {
                pnumber = "";
                e.printStackTrace();
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("appId", 1);
            params.put("isSales", bIsSales ? 1 : 0);
            params.put("pnumber", pnumber);
            // The endpoint path is sent both in the URL and as the uri parameter.
            params.put("uri", "/api/ext/user/device");
            deviceRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/api/ext/user/device", BaseResponse2.class, params);
            requestManager.exec(deviceRequest, deviceCallback);
        }
    }
    
    public void loadSmallFlow() {
        if (requestManager != null) {
            cancelSmallFlowRequest();
            if (smallFlowCallback == null) {
                smallFlowCallback = new SmallFlowCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(false);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            // The request asks only about the aiassistant bizId; SmallFlowCallback stores the hit
            // flag.
            params.put("bizId", "aiassistant");
            smallFlowRequest = MapiRequestFactory.create(url + "/bmapi/smallFlow/getInfo", CardResponse.class, params);
            requestManager.exec(smallFlowRequest, smallFlowCallback);
        }
    }
    
    /**
     * Cancels only the device and merchant requests; phone and small-flow requests need their own
     * cancel calls.
     */
    public void cancelRequests() {
        cancelDeviceRequest();
        cancelMerchantRequest();
    }
    
    /**
     * Keeps phoneRequest and phoneListener as they are; PhoneCallback clears phoneRequest when a
     * response arrives.
     */
    public void cancelPhoneRequest() {
        if (requestManager != null && phoneRequest != null) {
            requestManager.abort(phoneRequest, phoneCallback, true);
        }
    }
    
    public void cancelSmallFlowRequest() {
        if (requestManager != null && smallFlowRequest != null) {
            requestManager.abort(smallFlowRequest, smallFlowCallback, true);
        }
    }
}
