/*
 * Reads the acknowledgement for an agent status change and exposes the status the server returned.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

/**
 * 业务层发起转移坐席状态
 */
public class ChangeStatusResponse extends BLinkBaseResponse {

    public int status;

    private Login.agt_changestat_ack msgBody;

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            // The body is parsed only when the base response already reports success. A nonzero
            // result then sets error type 10, stores the result as the error code, and clears
            // success.
            if (isSuccess()) {
                msgBody = Login.agt_changestat_ack.parseFrom(body);
                status = msgBody.status;
                if (msgBody.result != 0) {
                    setErrorType(10);
                    setErrorCode(msgBody.result);
                    setSuccess(false);
                }
            }
        } catch (Exception e) {
            BlkLogUtil.e("", e.toString());
        }
    }
}
