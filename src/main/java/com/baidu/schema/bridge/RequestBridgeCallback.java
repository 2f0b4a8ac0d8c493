/*
 * Callback contract for a bridged request: success receives the response string, failed takes no
 * argument.
 */
package com.baidu.schema.bridge;

import com.baidu.bainuo.component.utils.NoProguard;

public interface RequestBridgeCallback extends NoProguard{

    void success(String response);
    void failed();

}
