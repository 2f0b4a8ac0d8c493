/*
 * Builds a group state change request from a BlkGrpStat, where the action value chosen in the
 * constructor picks the command type. createCommandBody fills a GrpBody with the current user as
 * sender, the group id, one ChangeGrpNode per change node, the service type, sinfo and optional
 * adata, and serializes it. Its text form is kept in log for createProtolBody.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.grp.OuterClassGrp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * client send state change command
 */
public class GrpSendStateChangeCommand extends BaseCommand {
	private static final String TAG = GrpSendMsgCommand.class.getSimpleName();
	/** 群状态变更实体 */
	public BlkGrpStat blkGrpStat;
	private String log;

	public GrpSendStateChangeCommand(BlkGrpStat blkGrpStat) {
		// 根据动作类型选择指令
		switch (blkGrpStat.getAction()) {
		case 0:
			this.cmdType = BLinkCmdType.CMD_GRP_CREATE;
			break;
		case 1:
			this.cmdType = BLinkCmdType.CMD_GRP_MONITOR;
			break;
		case 2:
			this.cmdType = BLinkCmdType.CMD_GRP_INSERT;
			break;
		case 3:
			this.cmdType = BLinkCmdType.CMD_GRP_UNJOIN;
			break;
		case 4:
			this.cmdType = BLinkCmdType.CMD_GRP_CHANGE_RIGHT;
			break;
		case 5:
			this.cmdType = BLinkCmdType.CMD_GRP_BYE;
			break;
		default:
			this.cmdType = BLinkCmdType.CMD_GRP_CHANGE_RIGHT;
			break;
		}
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.blkGrpStat = blkGrpStat;
	}

	/**
	 * 创建发送状态变更体
	 */
	@Override
	public byte[] createCommandBody() {
		OuterClassGrp.GrpBody gb = new OuterClassGrp.GrpBody();
		// 注入发送者
		CgTypes.User user = new CgTypes.User();
		User userModel = AccountUtil.getInstance().getNowUser();
		user.id = userModel.uid.getBytes();
		user.authtype = userModel.getAuthType();
		user.setEid(userModel.eid);
		gb.from = user;
		// 注入发送类型
		gb.fromtype = 0;
		// 注入群id
		gb.setGid(blkGrpStat.getGid().getBytes());
		// 注入body
		if (null != blkGrpStat.getChangeNodeList() && blkGrpStat.getChangeNodeList().size() > 0) {
			// Skipped for a null or empty change list, leaving changeNode unset. Slots are filled
			// in list order by i.
			gb.changeNode = new OuterClassGrp.GrpBody.ChangeGrpNode[(blkGrpStat.getChangeNodeList().size())];
			int i = 0;
			for (BlkGrpStat.BlkGrpChangeNode blkMsgNode : blkGrpStat.getChangeNodeList()) {
				OuterClassGrp.GrpBody.ChangeGrpNode changeNode = new OuterClassGrp.GrpBody.ChangeGrpNode();
				// 注入当前权限
				changeNode.setCurRight(blkMsgNode.getCurRight());
				// 注入之前权限
				changeNode.setPreRight(blkMsgNode.getPreRight());
				// 注入类型
				changeNode.type = blkMsgNode.getType();
				// 注入人员
				changeNode.user = blkMsgNode.getUser().changeToPb();
				changeNode.usertype = 0;
				gb.changeNode[i] = changeNode;
				i++;
			}
		}
		gb.setServicetype(userModel.getServeType());
		// 注入sinfo
		if (JudgementUtil.isNotEmpty(blkGrpStat.getSid())) {
			gb.setSinfo(blkGrpStat.getSid().getBytes());
		} else {
			JSONObject tmpObj = new JSONObject();
			try {
				tmpObj.put("nickname", userModel.getNickname());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			gb.setSinfo(tmpObj.toString().getBytes());
		}
		// 注入adata
		if (JudgementUtil.isNotEmpty(blkGrpStat.getAdata())) {
			gb.setAdata(blkGrpStat.getAdata().getBytes());
		}
		log = gb.toString();
		return MessageNano.toByteArray(gb);
	}

	@Override
	protected String createProtolBody() {
		return !TextUtils.isEmpty(log) ? log : super.createProtolBody();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
