/*
 * Chrome client for a HybridView that answers every JavaScript prompt itself.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.context.webcore.DefaultWebChromeClient;
import com.baidu.bainuo.component.context.webcore.IJsPromptResultProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.provider.NativeResponse;

class HybridViewWebChromeClient extends DefaultWebChromeClient {

    final HybridView hybridView;

    HybridViewWebChromeClient(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public boolean onJsPrompt(final IWebCoreProxy view, final String url, final String message,
                              final String defaultValue, final IJsPromptResultProxy result) {
        // The prompt is confirmed with the string form of NativeResponse.fail(), and returning
        // true marks the prompt as handled here.
        result.confirm(NativeResponse.fail().toString());
        return true;
    }

}
