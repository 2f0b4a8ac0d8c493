package com.baidu.merchant.sv.base;

import com.baidu.merchant.sv.data.RequestParams;
import com.baidu.tuan.business.app.BUApplication;

import java.util.Map;

public abstract class BaseRequest {
    /**
     * The login ticket, sent with every request, is read once, when the request object is created.
     */
    protected String ticket = BUApplication.getPreference().getLoginTicket();
    protected Map<String,String> params = new RequestParams().params;
}
