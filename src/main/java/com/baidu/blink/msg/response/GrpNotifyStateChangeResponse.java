/*
 * Decodes a group state-change notification into a BlkGrpStat holding the action, group id,
 * reason, adata, sinfo and one change node per affected user. Each node carries the user's id and
 * eid, user type, previous and current rights, and change type. getGrpState stamps the big message
 * id on each call.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.grp.OuterClassGrp;

import java.util.ArrayList;
import java.util.List;

public class GrpNotifyStateChangeResponse extends BLinkBaseResponse {
	private static String TAG = GrpNotifyStateChangeResponse.class
			.getSimpleName();

	private BlkGrpStat state = new BlkGrpStat();

	private OuterClassGrp.notify_grp_stat notifyGrpStat;

	@Override
	protected String createProtolBody() {
		return notifyGrpStat.toString();
	}

	public BlkGrpStat getGrpState() {
		state.setMsgId(super.getBigmsgId());
		return state;
	}

	@Override
	protected void parseData(byte[] body) {
		OuterClassGrp.notify_grp_stat m = new OuterClassGrp.notify_grp_stat();
		try {
			m = OuterClassGrp.notify_grp_stat.parseFrom(body);
			notifyGrpStat = m;
			// The wire action is shifted up by one before it is stored, so a wire value of 0
			// becomes action 1.
			state.setAction(m.getAction() + 1);
			state.setAdata(new String(m.getAdata()));
			state.setGid(new String(m.gid));
			state.setReason(new String(m.getReason()));
			state.setSid(new String(m.getSinfo()));
			List<BlkGrpStat.BlkGrpChangeNode> changeList = new ArrayList<BlkGrpStat.BlkGrpChangeNode>();
			// Null usrs gives an empty change list rather than no list.
			if (m.usrs != null) {
				for (OuterClassGrp.GrpBody.ChangeGrpNode n : m.usrs) {
					BlkGrpStat.BlkGrpChangeNode node = new BlkGrpStat.BlkGrpChangeNode(
							new String(n.user.id), n.user.getEid(),
							n.usertype, n.getPreRight(), n.getCurRight(), n.type);
					changeList.add(node);
				}
			}
			state.setChangeNodeList(changeList);
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
	}
}
