// Stand-in for the passport (Baidu account) SDK: the account a shell sign-in returns.
package com.baidu.sapi2.shell.response;

public class SapiAccountResponse {
    public String uid;
    public String bduss;
    public String username;
    public String displayname;
}
