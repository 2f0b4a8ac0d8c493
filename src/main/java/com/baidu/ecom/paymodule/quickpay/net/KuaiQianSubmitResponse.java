package com.baidu.ecom.paymodule.quickpay.net;

/**
 * 快钱的提交支付的Response
 * 
 */
public class KuaiQianSubmitResponse extends KuaiQianBaseResponse {

}
