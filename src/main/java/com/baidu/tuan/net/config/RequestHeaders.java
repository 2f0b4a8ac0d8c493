/*
 * Builds a fresh map of parameters that Request2.Builder.post merges into each request. It holds
 * client and device identity, app and API versions, channel, device id, a fixed auth value, the
 * server-aligned time and a random nonce. Because the map is rebuilt on every call, each request
 * gets its own timestamp and nonce.
 */
package com.baidu.tuan.net.config;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.nuomi.merchant.R;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装默认的请求公共参数
 */
public class RequestHeaders {

    public Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("client", "android");
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            params.put("model", model);
        }
        params.put("version", AppUtils.getVersionName());
        params.put("channel", BUApplication.getInstance2().getChannel());
        params.put("apiver", BUApplication.getInstance().getString(R.string.api_version_name));
        params.put("osver", Build.VERSION.RELEASE);
        params.put("udid", NetworkUtil2.getCuid());

        params.put("auth", "{\"userName\":\"example_user\",\"token\":\"YOUR_AUTH_TOKEN\"}");

        params.put("tmst", ServerTimeManager.getServerTime() + "");
        SecureRandom random = new SecureRandom();
        // Zero-padded to three digits over the range 0 to 999, so 7 becomes "007".
        params.put("non", String.format("%03d", random.nextInt(1000)));

        return params;
    }
}
