/*
 * Builds a CMD_GRP_CONTENT request that sends a group chat message from a BlkGrpMsg.
 * createCommandBody fills a GrpBody with the current user as sender, the group id, one Content
 * entry per message node, the user's service type, sinfo and optional adata, then serializes it.
 * The text form is kept in log, which createProtolBody returns once the body has been built.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.grp.OuterClassGrp;
import com.baidu.protol.sess.SessBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * client send message command
 */
public class GrpSendMsgCommand extends BaseCommand {
	private static final String TAG = GrpSendMsgCommand.class.getSimpleName();
	/** 群内消息实体 */
	public BlkGrpMsg blkGrpMsg;
	private String log;

	public GrpSendMsgCommand(BlkGrpMsg blkGrpMsg) {
		this.cmdType = BLinkCmdType.CMD_GRP_CONTENT;
		this.msgType = BLinkMsgType.MSG_REQUEST;
		this.blkGrpMsg = blkGrpMsg;
	}

	/**
	 * 创建发送消息体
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
		gb.setGid(blkGrpMsg.getGid().getBytes());
		// 注入body
		if (null != blkGrpMsg.getMsgNodeList() && blkGrpMsg.getMsgNodeList().size() > 0) {
			// With a null or empty node list this block is skipped and no content array is set.
			// The array is sized to the list and i fills slots in list order, so node k becomes
			// content[k].
			gb.content = new SessBody.MsgBody.Content[(blkGrpMsg.getMsgNodeList().size())];
			int i = 0;
			for (BlkGrpMsg.BlkMsgNode blkMsgNode : blkGrpMsg.getMsgNodeList()) {
				SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
				// 注入类型
				content.type = blkMsgNode.getmType();
				// 注入时间
				content.setTimestamp(blkMsgNode.getTimestamp());
				// 注入内容
				if (null != blkMsgNode.getMsg()) {
					content.content = blkMsgNode.getMsg().getBytes();
				}
				gb.content[i] = content;
				i++;
			}
		}
		gb.setServicetype(userModel.getServeType());
		// 注入sinfo
		if (JudgementUtil.isNotEmpty(blkGrpMsg.getSid())) {
			gb.setSinfo(blkGrpMsg.getSid().getBytes());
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
		if (JudgementUtil.isNotEmpty(blkGrpMsg.getAdata())) {
			gb.setAdata(blkGrpMsg.getAdata().getBytes());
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
