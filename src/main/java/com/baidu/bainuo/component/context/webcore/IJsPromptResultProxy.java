/*
 * Lets a JavaScript prompt handler return its answer text.
 */
package com.baidu.bainuo.component.context.webcore;

public interface IJsPromptResultProxy {
  
  public void confirm(String result);
}
