/*
 * Builds a CMD_GET_GRP_MSG request that asks for one group's messages within a start and end time
 * and up to a given size. createCommandBody copies the condition into a protobuf message,
 * serializes it, and keeps its text form in log so createProtolBody can return it afterwards.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.entity.BlkGetGrpMsgReqGid;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.grp.OuterClassGrp;

/**
 * 获得群id消息指令
 *
 */
public class GrpGetGidMsgComand extends BaseCommand {
	private static final String TAG = GrpGetGrpInfoCommand.class.getSimpleName();

	BlkGetGrpMsgReqGid.MsgCondition req;
	String log;

	public GrpGetGidMsgComand(BlkGetGrpMsgReqGid.MsgCondition req) {
		this.req = req;
		this.cmdType = BLinkCmdType.CMD_GET_GRP_MSG;
		this.msgType = BLinkMsgType.MSG_REQUEST;
	}

	/**
	 * 生成指令body数据
	 */
	@Override
	public byte[] createCommandBody() {
		OuterClassGrp.get_gid_msg req_body = new OuterClassGrp.get_gid_msg();
		
		OuterClassGrp.get_gid_msg.msg_condition item = new OuterClassGrp.get_gid_msg.msg_condition();
		item.grpId = req.getGrpId().getBytes(); // group id
		item.size = req.getSize();
		item.setStarttime(req.getStarttime());
		item.setEndtime(req.getEndtime());
		// Only one condition is sent, wrapped in a one-element array, so each command instance
		// queries exactly one group.
		req_body.gidMsgs = new OuterClassGrp.get_gid_msg.msg_condition[] { item };
		
		log = req_body.toString();
		return MessageNano.toByteArray(req_body);
	}

	@Override
	protected String createProtolBody() {
		// log is set only by createCommandBody, so before the body is built, or if its text is
		// empty, the base class text is returned instead.
		return !TextUtils.isEmpty(log) ? log : super.createProtolBody();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
