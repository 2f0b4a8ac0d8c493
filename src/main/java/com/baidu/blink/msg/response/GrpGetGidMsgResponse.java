/*
 * Decodes the reply to a request for a group's stored messages into a BlkGetGrpMsgReqGidAck. Only
 * the first gid_msg entry of the reply is read. Its more flag and group id are copied, each of its
 * group bodies becomes a BlkGrpMsg, and each content item becomes a message node. getMsgReqAck
 * stamps the big message id again on every call.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkBaseUser;
import com.baidu.blink.entity.BlkGetGrpMsgReqGid;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.OuterClassGrp;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GrpGetGidMsgResponse extends BLinkBaseResponse {
	private static String TAG = GrpGetGidMsgResponse.class.getSimpleName();

	private BlkGetGrpMsgReqGid.BlkGetGrpMsgReqGidAck info = new BlkGetGrpMsgReqGid.BlkGetGrpMsgReqGidAck();

	OuterClassGrp.get_gid_msg_ack gidMsgAck;

	@Override
	protected String createProtolBody() {
		return gidMsgAck.toString();
	}

	public BlkGetGrpMsgReqGid.BlkGetGrpMsgReqGidAck getMsgReqAck() {
		info.setMsgId(super.getBigmsgId());
		return info;
	}

	@Override
	protected void parseData(byte[] body) {
		OuterClassGrp.get_gid_msg_ack m = new OuterClassGrp.get_gid_msg_ack();
		try {
			m = OuterClassGrp.get_gid_msg_ack.parseFrom(body);
			info.setReason(new String(m.getReason()));
			// Success first comes from the body status, where 0 counts as success. It is
			// overwritten by the base success flag once parsing completes, so the body status
			// remains only if a later step throws.
			info.setSuccess((m.status == 0));
			List<OuterClassGrp.get_gid_msg_ack.gid_msg> list = Arrays.asList(m.gidMsgs);
			if (list != null && !list.isEmpty()) {
				// Entries after the first are not read.
				OuterClassGrp.get_gid_msg_ack.gid_msg bodylist = list.get(0);
				info.setMore(bodylist.more);
				info.setGrpId(new String(bodylist.grpId));

				List<OuterClassGrp.GrpBody> temp = Arrays.asList(bodylist.msgs);
				if (temp != null && !temp.isEmpty()) {
					for (OuterClassGrp.GrpBody s : temp) {
						BlkGrpMsg grpMsg = new BlkGrpMsg();
						grpMsg.setAdata(new String(s.getAdata()));
						grpMsg.setSid(new String(s.getSinfo()));
						grpMsg.setGid(new String(s.getGid()));
						grpMsg.setFrom(new BlkBaseUser(s.from));

						grpMsg.setRole(s.fromtype);
						grpMsg.setSystemTime(s.getSystime());
						List<BlkGrpMsg.BlkMsgNode> nodes = new ArrayList<BlkGrpMsg.BlkMsgNode>();
						// A null content array gives the message an empty node list instead of
						// skipping the message.
						if (s.content != null) {
							for (SessBody.MsgBody.Content n : s.content) {
								BlkGrpMsg.BlkMsgNode node = new BlkGrpMsg.BlkMsgNode(0, null);
								node.setMsg(new String(n.content));
								node.setmType(n.type);
								node.setTimestamp(n.getTimestamp());
								nodes.add(node);
							}
						}
						grpMsg.setMsgNodeList(nodes);
						info.addMsg(grpMsg);
					}
				}
			}

			// Assigned only after every message converts; if conversion throws, gidMsgAck stays
			// unset.
			gidMsgAck = m;
			info.setSuccess(this.isSuccess());
			info.setMsgId(super.getBigmsgId());
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
	}

}
