package com.baidu.bainuo.component.context.webcore;

/**
 * This is passed to onShowCustomView; call it once the custom view is gone.
 */
public interface ICustomViewCallback {
  /**
   * Invoked when the custom view has been dismissed.
   */
  public abstract void onCustomViewHidden();
}
