// Stand-in for the passport (Baidu account) SDK: the account's profile.
package com.baidu.sapi2.result;

public class GetUserInfoResult extends SapiResult {
    public String secureMobile;
}
