/*
 * Wraps the SDK's JsPromptResult so a proxy can confirm a JavaScript prompt with a value.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import com.baidu.bainuo.component.context.webcore.IJsPromptResultProxy;
import com.baidu.webkit.sdk.JsPromptResult;

public class BdJsPromptResult implements IJsPromptResultProxy {
  private JsPromptResult result;

  public BdJsPromptResult(JsPromptResult result) {
    this.result = result;
  }

  public void confirm(String value) {
    this.result.confirm(value);
  }
}
