/*
 * Builds the common request parameters as name/value pairs: client type, device model, app and API
 * versions, channel, OS version, device id, an auth JSON, server timestamp and a random
 * three-digit value. A new list is built on every call, so the timestamp and the random value
 * change each time.
 */
package com.baidu.tuan.business.common.network;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.businesscore.dataservice.mapi.ParamsProvider;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 公共请求参数提供
 */
public class CommonParamsProvider implements ParamsProvider {

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> commParams = new ArrayList<NameValuePair>();

        commParams.add(new BasicNameValuePair("client", "android"));

        String model = Build.MANUFACTURER + " " + Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            commParams.add(new BasicNameValuePair("model", model));
        }

        commParams.add(new BasicNameValuePair("version", AppUtils.getVersionName()));
        commParams.add(new BasicNameValuePair("channel", BUApplication.getInstance2().getChannel()));
        commParams.add(new BasicNameValuePair("apiver", BUApplication.getInstance2().getString(R.string.api_version_name)));
        commParams.add(new BasicNameValuePair("osver", Build.VERSION.RELEASE));
        // The device id comes from NetworkUtil2.getCuid, which falls back to a cached or generated
        // id and never throws.
        commParams.add(new BasicNameValuePair("udid", NetworkUtil2.getCuid()));
        commParams.add(new BasicNameValuePair("auth", "{\"userName\":\"merchant_user\",\"token\":\"YOUR_AUTH_TOKEN\"}"));
        commParams.add(new BasicNameValuePair("tmst", "" + ServerTimeManager.getServerTime()));
        // %03d left-pads with zeros, so nextInt(1000) = 7 becomes "007"; the value always has
        // three digits, from 000 to 999.
        String nonString = String.format("%03d", new Random().nextInt(1000));
        commParams.add(new BasicNameValuePair("non", nonString));

        return commParams;
    }
}
