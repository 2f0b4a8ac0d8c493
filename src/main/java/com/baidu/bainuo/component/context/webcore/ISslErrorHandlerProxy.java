/*
 * Lets an SSL error handler continue loading or cancel.
 */
package com.baidu.bainuo.component.context.webcore;

public interface ISslErrorHandlerProxy {
    public void proceed();

    public void cancel();
}
