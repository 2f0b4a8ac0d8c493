/*
 * Decodes the acknowledgement for a group message send into a GrpCmdAck. The command type comes
 * from the base response, the group id and reason from the parsed group body, and success from the
 * base flag. getGrpState sets the big message id each time it returns the ack.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.OuterClassGrp;

import java.util.ArrayList;

public class GrpSendMsgResponse extends BLinkBaseResponse {
	private static String TAG = GrpNotifyStateChangeResponse.class
			.getSimpleName();

	private BlkGrpStat.GrpCmdAck state = new BlkGrpStat.GrpCmdAck();
	private String gid = "";

	OuterClassGrp.GrpBody notifyGrpStat;

	@Override
	protected String createProtolBody() {
		return notifyGrpStat.toString();
	}

	public BlkGrpStat.GrpCmdAck getGrpState() {
		state.setMsgId(super.getBigmsgId());
		return state;
	}

	@Override
	protected void parseData(byte[] body) {
		OuterClassGrp.GrpBody m = new OuterClassGrp.GrpBody();
		try {
			m = OuterClassGrp.GrpBody.parseFrom(body);
			notifyGrpStat = m;
			state.setCmdType(super.getCmdType());
			state.setGid(new String(m.getGid()));
			gid = state.getGid();
			state.setReason(new String(m.getReason()));
			new ArrayList<>();
			// Success reflects the base response status, not any field of the body.
			state.setSussess(this.isSuccess());

		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
	}
}
