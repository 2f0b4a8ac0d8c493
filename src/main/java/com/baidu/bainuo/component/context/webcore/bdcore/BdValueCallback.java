/*
 * Adapts the SDK's ValueCallback to IValueCallback. A null wrapped callback turns onReceiveValue
 * into a no-op.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import com.baidu.bainuo.component.context.webcore.IValueCallback;
import com.baidu.webkit.sdk.ValueCallback;

public class BdValueCallback<T> implements IValueCallback<T> {
  private ValueCallback<T> callback;

  public BdValueCallback(ValueCallback<T> callback) {
    this.callback = callback;
  }

  public void onReceiveValue(T value) {
    if (this.callback != null) {
      this.callback.onReceiveValue(value);
    }

  }
}
