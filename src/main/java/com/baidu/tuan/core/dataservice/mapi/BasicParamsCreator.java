package com.baidu.tuan.core.dataservice.mapi;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Supplies the parameters every request carries (device, app, account) and the name of the sign.
 */
public interface BasicParamsCreator {
    List<NameValuePair> create();

    List<NameValuePair> create(MApiRequest request);

    /**
     * Names that must not be sent.
     */
    List<String> excludeParams();

    String signParamKey(MApiRequest request);
}
