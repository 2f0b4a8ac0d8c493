/*
 * Receives a uid, openId, access token and an integer exptime in a single getStokenResult call.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.utils.NoProguard;

public interface StokenCallBack extends NoProguard {

    public void getStokenResult(String uid, String openId, String accessToken, int exptime);
}
