package com.baidu.bainuo.component.provider.prehttp.match;

import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONObject;

/**
 * PreHttpBaseAction passes the registered pre-request args first and the incoming request second.
 */
public interface RequestMatcher extends NoProguard {

    /**
     * 校验两个RequestArgs是否相同
     * @param JSONRequest1 RequestArgs
     * @param JSONRequest2 RequestArgs
     * @return 是否相同
     */
    boolean match(JSONObject JSONRequest1, JSONObject JSONRequest2);

}
