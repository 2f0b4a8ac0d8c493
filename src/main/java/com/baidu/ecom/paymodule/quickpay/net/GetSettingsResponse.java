/*
 * Response bean for the settings request, holding a numeric code, a detail text and the settings
 * as a map of maps from string keys to string values. code is a boxed Integer, so an unset value
 * reads as null, not 0.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.BaseDrResponse;

import java.util.Map;

public class GetSettingsResponse extends BaseDrResponse {

    private Integer code;
    private String codeDetail;
    private Map<String, Map<String, String>> settings;

    public Integer getCode() {
        return code;
    }

    public String getCodeDetail() {
        return codeDetail;
    }

    public Map<String, Map<String, String>> getSettings() {
        return settings;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCodeDetail(String codeDetail) {
        this.codeDetail = codeDetail;
    }

    public void setSettings(Map<String, Map<String, String>> settings) {
        this.settings = settings;
    }
}
