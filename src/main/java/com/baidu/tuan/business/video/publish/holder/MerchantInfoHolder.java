/*
 * Wraps one merchant record so it can be handed around as a single object; the getter returns the
 * stored reference.
 */
package com.baidu.tuan.business.video.publish.holder;

import com.baidu.tuan.business.video.publish.model.MerchantResponse;

public class MerchantInfoHolder {
    private MerchantResponse.MerchantInfo merchantInfo;

    public MerchantInfoHolder(MerchantResponse.MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public MerchantResponse.MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }
}
