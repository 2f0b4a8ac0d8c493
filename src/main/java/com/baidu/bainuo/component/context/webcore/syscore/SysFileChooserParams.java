/*
 * Exposes the platform file-chooser parameters through the component's interface.
 * SysWebChromeClient wraps each request's parameters in this type before passing them to a proxy,
 * and every getter reads the wrapped object.
 */
package com.baidu.bainuo.component.context.webcore.syscore;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.baidu.bainuo.component.context.webcore.IFileChooserParams;

/**
 * Targeted at API 21 because WebChromeClient.FileChooserParams exists only from that level; the
 * getters dereference the wrapped params, so it must be non-null.
 */
@TargetApi(21)
public class SysFileChooserParams implements IFileChooserParams {
    private WebChromeClient.FileChooserParams fileChooserParams;

    public SysFileChooserParams(WebChromeClient.FileChooserParams params) {
        this.fileChooserParams = params;
    }

    @Override
    public Intent createIntent() {
        return fileChooserParams.createIntent();
    }

    @Override
    public String[] getAcceptTypes() {
        return fileChooserParams.getAcceptTypes();
    }

    @Override
    public String getFilenameHint() {
        return fileChooserParams.getFilenameHint();
    }

    @Override
    public int getMode() {
        return fileChooserParams.getMode();
    }

    @Override
    public CharSequence getTitle() {
        return fileChooserParams.getTitle();
    }

    @Override
    public boolean isCaptureEnabled() {
        return fileChooserParams.isCaptureEnabled();
    }

    @Override
    public Uri[] parseResult(int resultCode, Intent intent) {
        // parseResult is a static platform helper, so it ignores the wrapped parameters and turns
        // only the result code and intent into URIs.
        return WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
    }
}
