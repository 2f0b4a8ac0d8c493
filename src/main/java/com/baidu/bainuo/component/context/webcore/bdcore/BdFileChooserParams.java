/*
 * Adapts the SDK's FileChooserParams to IFileChooserParams so that ValueCallbackHandler can read
 * accept types, the capture flag and the web view's own chooser intent. Every instance method
 * forwards to the wrapped object.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.context.webcore.IFileChooserParams;
import com.baidu.webkit.sdk.WebChromeClient;

public class BdFileChooserParams implements IFileChooserParams {
  private WebChromeClient.FileChooserParams fileChooserParams;

  public BdFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams) {
    this.fileChooserParams = fileChooserParams;
  }

  public Intent createIntent() {
    return this.fileChooserParams.createIntent();
  }

  public String[] getAcceptTypes() {
    return this.fileChooserParams.getAcceptTypes();
  }

  public String getFilenameHint() {
    return this.fileChooserParams.getFilenameHint();
  }

  public int getMode() {
    return this.fileChooserParams.getMode();
  }

  public CharSequence getTitle() {
    return this.fileChooserParams.getTitle();
  }

  public boolean isCaptureEnabled() {
    return this.fileChooserParams.isCaptureEnabled();
  }

  /**
   * Delegates to the SDK's static parser, so the wrapped params object is not used here.
   */
  public Uri[] parseResult(int resultCode, Intent data) {
    return WebChromeClient.FileChooserParams.parseResult(resultCode, data);
  }
}
