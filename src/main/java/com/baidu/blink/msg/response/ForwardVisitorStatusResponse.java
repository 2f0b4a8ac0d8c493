/*
 * Decodes a visitor enter or leave notification into a BlkNtfVisitorStatus. The command type fixed
 * at construction chooses the status written during parseData: 0 for CMD_VST_ENTER, 5 for
 * CMD_VST_LEAVE, and no status for any other command. The visitor's id, auth type, device and site
 * id come from the parsed vst_pack.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.protol.login_protocol.Login;

/**
 * <pre>
 * <b>Description:</b><br>
 *  CMD_VST_ENTER	接待用户进入通知
 *  CMD_VST_LEAVE 	接待用户离开通知
 * </pre>
 */
public class ForwardVisitorStatusResponse extends BLinkBaseResponse {

    private static final String TAG = ForwardVisitorStatusResponse.class.getSimpleName();

    private Login.vst_pack vstPack;

    private BLinkCmdType cmdType;

    private BlkNtfVisitorStatus ntfVisitorState;

    public ForwardVisitorStatusResponse(BLinkCmdType cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    protected String createProtolBody() {
        return vstPack != null ? vstPack.toString() : "";
    }

    public BlkNtfVisitorStatus getNtfVisitorState() {
        return ntfVisitorState;
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            // Created before parsing, so a body that fails to parse still leaves a non-null,
            // unfilled status object for getNtfVisitorState.
            ntfVisitorState = new BlkNtfVisitorStatus();
            vstPack = Login.vst_pack.parseFrom(body);

            BlkAccount account = new BlkAccount();
            account.setAuthType(vstPack.user.authtype);
            account.setUserName(new String(vstPack.user.id));
            ntfVisitorState.setAccount(account);

            ntfVisitorState.setDevice(vstPack.device);
            if (cmdType == BLinkCmdType.CMD_VST_ENTER) {
                ntfVisitorState.setStatus(0);
            } else if (cmdType == BLinkCmdType.CMD_VST_LEAVE) {
                ntfVisitorState.setStatus(5);
            }
            ntfVisitorState.setSiteId(vstPack.siteid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
