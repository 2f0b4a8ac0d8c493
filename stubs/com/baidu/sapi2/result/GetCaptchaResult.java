// Stand-in for the passport (Baidu account) SDK: a captcha image.
package com.baidu.sapi2.result;

public class GetCaptchaResult extends SapiResult {
    public byte[] captchaImage;
}
