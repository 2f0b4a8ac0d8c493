package com.baidu.bainuo.component.context.webcore;

/**
 * It is generic, so one type serves both the single Uri and the Uri[] file choosers.
 */
public interface IValueCallback<T> {

  /**
   * Invoked when the value is available.
   * @param value The value. Could be null when the calling API requires it.
   */
  void onReceiveValue(T value);
  
}
