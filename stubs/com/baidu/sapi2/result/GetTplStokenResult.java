// Stand-in for the passport (Baidu account) SDK: the stokens of product lines.
package com.baidu.sapi2.result;

import java.util.Map;

public class GetTplStokenResult extends SapiResult {
    public enum FailureType {
        NETWORK, BDUSS_EXPIRED, SERVER
    }

    public Map<String, String> tplStokenMap;
    public FailureType failureType;
}
