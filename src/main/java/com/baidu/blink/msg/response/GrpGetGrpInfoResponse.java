/*
 * Decodes a group information reply, copying the group id and member count into a BlkGrpInfo along
 * with the base success flag and big message id. getGrpInfo refreshes the message id on each call,
 * so that value is set even when parsing failed.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkGrpInfo;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.OuterClassGrp;

public class GrpGetGrpInfoResponse extends BLinkBaseResponse {
	private static String TAG = GrpGetGrpInfoResponse.class.getSimpleName();

	private BlkGrpInfo info = new BlkGrpInfo();

	OuterClassGrp.GetGrpInfoAck grpInfoAck;

	@Override
	protected String createProtolBody() {
		return grpInfoAck.toString();
	}

	public BlkGrpInfo getGrpInfo() {
		info.setMsgId(super.getBigmsgId());
		return info;
	}

	@Override
	protected void parseData(byte[] body) {
		OuterClassGrp.GetGrpInfoAck m = new OuterClassGrp.GetGrpInfoAck();
		try {
			m = OuterClassGrp.GetGrpInfoAck.parseFrom(body);
			grpInfoAck = m;
			info.setGid(new String(m.gid));
			info.setMemberCount(m.getCount());
			info.setSuccess(this.isSuccess());
			info.setMsgId(super.getBigmsgId());
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
	}

}
