/*
 * Base for request classes: keeps the SdkListener given at construction and a tag set to the
 * runtime subclass's simple name.
 */
package cn.talreno.esign.tsignlivenesssdk.apiinfo;

import cn.talreno.esign.tsignlivenesssdk.apiinfo.listener.SdkListener;

public class BaseRequest {

    protected SdkListener settings;
    protected final String tag = getClass().getSimpleName();

    public BaseRequest(SdkListener settings) {
        this.settings = settings;
    }

}
