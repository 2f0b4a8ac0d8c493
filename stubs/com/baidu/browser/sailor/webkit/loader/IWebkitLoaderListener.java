// Stand-in for the browser kernel SDK (com.baidu.browser.sailor): the system web view does the work.
package com.baidu.browser.sailor.webkit.loader;

public interface IWebkitLoaderListener {
    void onLoadZeusSDKSuccess();

    void onLoadZeusSDKFailed();

    void onLoadSysSDKSuccess();

    void onLoadSysSDKFailed();

    void onInstallZeusSDKSuccess(byte type);

    void onInstallZeusSDKFailed(byte type, String reason);
}
