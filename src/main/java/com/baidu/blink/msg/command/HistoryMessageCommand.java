/*
 * Builds a CMD_GET_OFFLINE_MSG request for offline messages from one sender. The constructor takes
 * the sender and count from a BlKOfflineCount and stores the time window; createCommandBody adds
 * the current user as receiver with its eid, serializes the protobuf, and keeps its text in pbLog
 * only when debug or socket logging is on.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.offline_protocol.Offline;

/**
 * HistoryMessageCommand
 */
public class HistoryMessageCommand extends BaseCommand {
	private static final String TAG = "HistoryMessageCommand";
	private int role;
	private CgTypes.User sender;
	private int size;
	private long starttime;
	private long endtime;
	private String pbLog;

	public HistoryMessageCommand(BlKOfflineCount offlineCount) {
		// Constructors that omit times pass 0 for them, and the value is sent as given.
		this(offlineCount, 0, 0);
	}

	public HistoryMessageCommand(BlKOfflineCount offlineCount, long starttime) {
		this(offlineCount, starttime, 0);
	}

	public HistoryMessageCommand(BlKOfflineCount offlineCount, long starttime,
			long endtime) {
		this.cmdType = BLinkCmdType.CMD_GET_OFFLINE_MSG;
		this.msgType = BLinkMsgType.MSG_REQUEST;

		// create sender
		CgTypes.User sender = new CgTypes.User();
		sender.authtype = offlineCount.getAccount().getAuthType();
		// The sender id is the account's user name, with its auth type, taken once at
		// construction.
		sender.id = offlineCount.getAccount().getUserName().getBytes();
		// create body info
		this.role = offlineCount.getRole();
		this.sender = sender;
		// Requests one more message than the counted offline ones, e.g. a count of 5 gives size 6.
		this.size = offlineCount.getCount() + 1;
		this.starttime = starttime;
		this.endtime = endtime;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] result = null;
		// 1 create account information
		User user = AccountUtil.getInstance().getNowUser();
		// 2 create body
		Offline.get_offline_list offlineList = new Offline.get_offline_list();
		offlineList.eid = user.getEid();
		offlineList.role = 0;

		// create receiver
		CgTypes.User receiver = new CgTypes.User();
		receiver.id = user.getUid().getBytes();
		receiver.authtype = user.getAuthType();

		offlineList.receiver = receiver;
		offlineList.sender = this.sender;
		offlineList.size = this.size;
		offlineList.setStarttime(this.starttime);
		offlineList.setEndtime(this.endtime);
		result = MessageNano.toByteArray(offlineList);

		// When both switches are off pbLog stays null, so createProtolBody falls back to the base
		// class text.
		if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
			pbLog = offlineList.toString();
		}
		return result;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
