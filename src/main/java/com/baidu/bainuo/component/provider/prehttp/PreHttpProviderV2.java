/*
 * Registers the actions get, post, sign, getNA and postNA under their names, mapping each to the
 * class that handles it.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.http.SignAction;

public class PreHttpProviderV2 extends ActionProvider {

    public PreHttpProviderV2() {
        addAction("get", GetAction.class);
        addAction("post", PostAction.class);
        addAction("sign", SignAction.class);
        addAction("getNA", GetNAction.class);
        addAction("postNA", PostNAction.class);
    }

}
