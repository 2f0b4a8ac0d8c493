/*
 * Request for the cards a user has bound to quick pay: PATH names the server endpoint and uid
 * names the user, 0 until set.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;

/**
 * 快钱查询用户绑定的银行卡的Request
 */
public class KuaiQianQueryBindCardRequest implements IDrRequest {

    // 路径
    public final static String PATH = "json/finance/v1/QuickPaySerivice/queryBindCard";
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
