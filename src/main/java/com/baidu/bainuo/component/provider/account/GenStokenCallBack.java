/*
 * A contract that takes a tpFlag and a StokenCallBack and returns a String.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.utils.NoProguard;

public interface GenStokenCallBack extends NoProguard{
    public String callback(String tpFlag, StokenCallBack callBack);
}
