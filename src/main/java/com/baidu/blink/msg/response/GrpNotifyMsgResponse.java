/*
 * Decodes a pushed group message into a BlkGrpMsg. Sender, role, group id, adata and sinfo come
 * from the group body, and each content item becomes a message node with its text, type and
 * timestamp. getMsg sets the big message id on each call and returns the same instance every time.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkBaseUser;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.OuterClassGrp;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class GrpNotifyMsgResponse extends BLinkBaseResponse {
	private static String TAG = GrpNotifyMsgResponse.class.getSimpleName();

	private BlkGrpMsg msg = BlkGrpMsg.create();

	OuterClassGrp.GrpBody grpBody;

	@Override
	protected String createProtolBody() {
		return grpBody.toString();
	}

	public BlkGrpMsg getMsg() {
		msg.setMsgId(super.getBigmsgId());
		return msg;
	}

	@Override
	protected void parseData(byte[] body) {
		OuterClassGrp.GrpBody m = new OuterClassGrp.GrpBody();
		try {
			m = OuterClassGrp.GrpBody.parseFrom(body);
			grpBody = m;
			msg.setAdata(new String(m.getAdata()));
			msg.setSid(new String(m.getSinfo()));
			msg.setGid(new String(m.getGid()));
			msg.setFrom(new BlkBaseUser(m.from));
			msg.setRole(m.fromtype);

			List<BlkGrpMsg.BlkMsgNode> msgList = new ArrayList<BlkGrpMsg.BlkMsgNode>();
			// A null content array yields an empty list, so a successful parse always sets a
			// non-null node list.
			if (m.content != null) {
				for (SessBody.MsgBody.Content c : m.content) {
					BlkGrpMsg.BlkMsgNode node = new BlkGrpMsg.BlkMsgNode(0, null);
					node.setMsg(new String(c.content));
					node.setmType(c.type);
					node.setTimestamp(c.getTimestamp());
					msgList.add(node);
				}
			}
			msg.setMsgNodeList(msgList);

		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
	}

}
