/*
 * Lets a JavaScript dialog handler accept or dismiss it.
 */
package com.baidu.bainuo.component.context.webcore;

public interface IJsResultProxy {

    public void confirm();

    public void cancel();
}
