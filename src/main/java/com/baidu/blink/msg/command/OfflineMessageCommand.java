/*
 * Builds the CMD_GET_OFFLINE_MSG request that pulls one sender's offline messages for the
 * logged-in user. The constructor copies the sender identity, count, role, time window and fetch
 * type out of an offline-count entry, so later changes to that entry do not reach the request.
 * createCommandBody adds the current user as receiver when the body is built. The message text is
 * kept in pbLog when socket logging is on.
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

public class OfflineMessageCommand extends BaseCommand {

	private static final String TAG = "OfflineMessageCommand";
	
	private CgTypes.User sender;
	private int size;
	private int role;
	private long starttime;
	private long endtime;
	private int getMsgType;
	
	private String pbLog;
	
	public OfflineMessageCommand(BlKOfflineCount offlineCount){
		cmdType = BLinkCmdType.CMD_GET_OFFLINE_MSG;
		msgType = BLinkMsgType.MSG_REQUEST;
		
		// The sender is converted to its wire form once, from the account's user name and auth
		// type.
		CgTypes.User sender = new CgTypes.User();
		sender.authtype = offlineCount.getAccount().getAuthType();
		sender.id = offlineCount.getAccount().getUserName().getBytes();
		
		role = offlineCount.getRole();
		this.sender = sender;
		size = offlineCount.getCount();
		starttime = offlineCount.getStarttime();
		endtime = offlineCount.getEndtime();
		getMsgType = offlineCount.getGetMsgType();
	}
	
	@Override
	public byte[] createCommandBody() {
		// A logged-in user is required here; with none, the eid lookup throws.
		User me = AccountUtil.getInstance().getNowUser();

		Offline.get_offline_list pbOfflinelist = new Offline.get_offline_list();
		pbOfflinelist.eid = me.getEid();
		pbOfflinelist.role = 0;
		
		CgTypes.User user = new CgTypes.User();
		user.id = me.getUid().getBytes();
		user.authtype = me.getAuthType();
		pbOfflinelist.receiver = user;
		
		pbOfflinelist.sender = sender;
		// The count from the offline-count entry becomes the requested size.
		pbOfflinelist.size = size;
		pbOfflinelist.setStarttime(starttime);
		pbOfflinelist.setEndtime(endtime);
		pbOfflinelist.setType(getMsgType);

		byte[] binarySource = MessageNano.toByteArray(pbOfflinelist);
		if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
			pbLog = pbOfflinelist.toString();
		}
		return binarySource;
	}
	
	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
