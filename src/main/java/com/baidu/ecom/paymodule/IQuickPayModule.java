/*
 * Declares the quick-pay operations and three error numbers. Most operations take a source id and
 * report back through a NetCallBack, which receives either the parsed data or an int error number
 * and can claim the failure by returning true.
 */
package com.baidu.ecom.paymodule;

import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianIdentity;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitRequest;

/**
 * 快钱支付能力
 */
public interface IQuickPayModule {

    int ERROR_SUBMIT_DELAY = 92010109; // 请求过快，请等会儿再提交
    int ERROR_VALID_CODE = 92010117; // 验证码不匹配，及时返回错误信息
    int ERROR_SAME_BANKCARD = 92030001; // 同样的绑定卡已经存在

    /**
     * Unlike the other requests, this takes no callback, so its result cannot reach the caller
     * through this call.
     */
    public void getDynNum(long sourceId, float payAmount, String bindId, String cardNo,
        KuaiQianCard kqCard, KuaiQianIdentity kqIndentity);

    public void submitRequest(KuaiQianSubmitRequest kqSubmitRequest, NetCallBack callback);

    /** 查询用户支付渠道*/
    public void querySupportPay(long sourceId, NetCallBack callBack);

    /** 查询卡基本信息*/
    public void queryCard(long sourceId, String cardNo, NetCallBack callBack);

    /** 查询用户绑卡列表*/
    public void queryBindCard(long sourceId, NetCallBack callBack);

    /** 支付前申请*/
    public void prePay(long sourceId, float payAmount, String bindId,
        KuaiQianCard kqCard , KuaiQianIdentity kqIndentity, NetCallBack callback);

    public void unbindCard(long sourceId, String bindId, String mobile, NetCallBack callBack);

    /**
     * Keyed by a string and a list of types rather than by a source id like the other requests.
     */
    public void getKVData(String key, String[] types, NetCallBack callBack);

    /**
     * T is the type handed to onReceivedData; failures carry no data, only the int errno.
     */
    public static interface NetCallBack<T> {
        /**
         * 请求返回数据
         */
        public void onReceivedData(T data);

        /**
         * 请求失败返回
         *
         * @return false下面的流程继续执行,用来显示默认的异常流程，true拦截调用者处理
         */
        public boolean onReceivedDataFailed(int errno);
    }

}
