// Stand-in for the passport (Baidu account) SDK: third-party sign-in kinds.
package com.baidu.sapi2.utils.enums;

public enum FastLoginFeature {
    SINA_WEIBO_SSO, TX_WEIXIN_SSO, TX_QQ_SSO
}
