/*
 * Looks up the ApiConfig for a request; DrApiModule skips a request when this returns null.
 */
package com.baidu.ecom.paymodule.net;

public interface IApiConfigProvider {

    public <T> ApiConfig getConfig(T request);
}
