package com.baidu.ecom.paymodule.quickpay.net;

/**
 * 获取动态口令的Resposne
 * 
 */
public class KuaiQianGetDynNumResponse extends KuaiQianBaseResponse {
}
