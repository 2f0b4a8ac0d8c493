package com.baidu.merchant.sv.data.request;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

/**
 * 收货地址数据请求
 */
public class BaseRequest implements KeepAttr, Serializable {

}
