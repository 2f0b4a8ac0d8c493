/*
 * Passes the given listener to BaseRequest and adds no requests or state of its own.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo.legacy;

import cn.talreno.esign.tsignlivenesssdk.apiinfo.BaseRequest;
import cn.talreno.esign.tsignlivenesssdk.apiinfo.listener.SdkListener;

public class LegacyVerifyPresenter extends BaseRequest {


    public LegacyVerifyPresenter(SdkListener listener) {
        super(listener);
    }

}
