/*
 * Serializable bundle of SMS login inputs: phone, code, SMS token, a function name and no-password
 * user entries.
 */
package com.baidu.tuan.business.login.model;

import java.io.Serializable;

public class SmsLoginParams implements Serializable {

    public String funcName;
    public String phone;
    public String sms;
    public String smsToken;
    public NoPwdLoginResponse.NoPwdUserInfo[] userInfo;
}
