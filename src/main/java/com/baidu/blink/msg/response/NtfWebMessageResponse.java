/*
 * Extracts the text of a web message notification. webMsg starts as an empty string, so getWebMsg
 * returns "" when the body fails to parse. createProtolBody always returns "".
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.webmsg.Webmsg;

public class NtfWebMessageResponse extends BLinkBaseResponse {
    
    private static final String TAG = "WebMessageResponse";
    private String webMsg = "";

    @Override
    protected String createProtolBody() {
        return "";
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            Webmsg.MsgBody msgBody = Webmsg.MsgBody.parseFrom(body);
            webMsg = new String(msgBody.msg);
        } catch (Exception e){
            BlkLogUtil.e(TAG, e.toString());
        }
    }
    
    public String getWebMsg(){
        return webMsg;
    }

}
