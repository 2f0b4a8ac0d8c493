/*
 * Server response whose res field holds an array of merchant records, reusing MerchantResponse's
 * nested type.
 */
package com.baidu.tuan.business.video.publish.model;

import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class MerchantListResponse extends BaseResponse2 implements Serializable{
    public MerchantResponse.MerchantInfo[] res;
}
