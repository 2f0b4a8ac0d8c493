/*
 * Builds requests that fetch the logged-in user's offline messages by sender and by session id.
 * The single-session constructors produce a CMD_PULL_MESSAGE request holding one session entry
 * with an optional time window. The list constructor produces a CMD_GET_OFFLINE_MSG_BY_SID request
 * from sender and session lists supplied by the caller. createCommandBody reads the current user
 * as receiver and turns each non-empty list into repeated protobuf entries; a null or empty list
 * leaves its repeated field unset. The message text is kept in pbLog when socket logging is on.
 */
package com.baidu.blink.msg.command;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.offline_protocol.Offline;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageSidCommand extends BaseCommand {

	private static final String TAG = OfflineMessageSidCommand.class.getSimpleName();

	private List<BlKOfflineCount> offlineCounts;
	private List<BlKOfflineSidCount> offlineSidCounts;

	private String pbLog;

	/**
	 * With no times given, start and end are both 0.
	 */
	public OfflineMessageSidCommand(String sessionId){
		this(sessionId, 0, 0);
	}
	
	public OfflineMessageSidCommand(String sessionId, long startTime){
		this(sessionId, startTime, 0);
	}
	
	public OfflineMessageSidCommand(String sessionId, long startTime, long endTime){
		cmdType = BLinkCmdType.CMD_PULL_MESSAGE;
		msgType = BLinkMsgType.MSG_REQUEST;
		
		// This path sends only session entries. The single entry's count is left at its default,
		// since only the id and times are set.
		offlineCounts = null;
		offlineSidCounts = new ArrayList<BlKOfflineSidCount>();
		BlKOfflineSidCount offlineSidCount = new BlKOfflineSidCount();
		offlineSidCount.setSessionId(sessionId);
		offlineSidCount.setStarttime(startTime);
		offlineSidCount.setEndtime(endTime);
		offlineSidCounts.add(offlineSidCount);
	}
	
	/**
	 * Either list may be null or empty, and that part is then left out of the body. The lists are
	 * held by reference, so any change made before serialization shows up in the request.
	 */
	public OfflineMessageSidCommand(List<BlKOfflineCount> counts, List<BlKOfflineSidCount> sidCounts){
		cmdType = BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID;
		msgType = BLinkMsgType.MSG_REQUEST;
		this.offlineCounts = counts;
		this.offlineSidCounts = sidCounts;
	}
	

	@Override
	public byte[] createCommandBody() {
		User me = AccountUtil.getInstance().getNowUser();

		Offline.get_offline_list_by_sid pbOffLineListBySid = new Offline.get_offline_list_by_sid();
		CgTypes.User cgUser = new CgTypes.User();
		cgUser.id = me.getUid().getBytes();
		cgUser.authtype = me.getAuthType();
		pbOffLineListBySid.receiver = cgUser;
		pbOffLineListBySid.eid = me.getEid();
		pbOffLineListBySid.role = 0;
		
		// Each offline-count entry becomes one sender element with its own identity, size, role,
		// time window and fetch type, kept in list order; two entries give a senders array of
		// length 2.
		if(offlineCounts != null && offlineCounts.size() > 0){
			List<Offline.get_offline_list_by_sid.sender> senders = new ArrayList<Offline.get_offline_list_by_sid.sender>();
			for (BlKOfflineCount offlineCount : offlineCounts) {
				Offline.get_offline_list_by_sid.sender pbSender = new Offline.get_offline_list_by_sid.sender();
				
				CgTypes.User sender = new CgTypes.User();
				sender.id = offlineCount.getAccount().getUserName().getBytes();
				sender.authtype = offlineCount.getAccount().getAuthType();
				pbSender.sender = sender;
				pbSender.size = offlineCount.getCount();
				pbSender.senderRole = offlineCount.getRole();
				pbSender.setStarttime(offlineCount.getStarttime());
				pbSender.setEndtime(offlineCount.getEndtime());
				pbSender.setType(offlineCount.getGetMsgType());
				senders.add(pbSender);
			}
			pbOffLineListBySid.senders = senders.toArray(new Offline.get_offline_list_by_sid.sender[senders.size()]);
		}
		
		// Each session entry becomes one sid element holding its count, session id bytes and time
		// window. A null session id throws at getBytes.
		if(offlineSidCounts != null && offlineSidCounts.size() > 0){
			List<Offline.get_offline_list_by_sid.sid> sids = new ArrayList<Offline.get_offline_list_by_sid.sid>();
			for (BlKOfflineSidCount offlineSidCount : offlineSidCounts) {
				Offline.get_offline_list_by_sid.sid pbSid = new Offline.get_offline_list_by_sid.sid();
				pbSid.size = offlineSidCount.getCount();
				pbSid.sid = offlineSidCount.getSessionId().getBytes();
				pbSid.setStarttime(offlineSidCount.getStarttime());
				pbSid.setEndtime(offlineSidCount.getEndtime());
				
				sids.add(pbSid);
			}
			pbOffLineListBySid.sids = sids.toArray(new Offline.get_offline_list_by_sid.sid[sids.size()]);
		}

		byte[] binarySource = MessageNano.toByteArray(pbOffLineListBySid);
		if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
			pbLog = pbOffLineListBySid.toString();
		}
		return binarySource;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
