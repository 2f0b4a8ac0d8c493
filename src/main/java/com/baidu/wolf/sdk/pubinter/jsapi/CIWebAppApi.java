/*
 * Loads a web app page, passing the JS model and the callback its script uses.
 */
package com.baidu.wolf.sdk.pubinter.jsapi;

public interface CIWebAppApi {

	void loadPage(IWebApp webApp, JSModel jsModel, IWebAppJSCallback jsCallback);
}
