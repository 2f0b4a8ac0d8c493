/*
 * Front-end singleton through which the host app drives the chat SDK. Most operations check that a
 * user is logged in, check their arguments, then pass the work to a logic singleton (login,
 * friend, chat, message or group) or to NetManager. They return a long: -4 when no user is logged
 * in, -2 for bad input, otherwise 0 or the delegate's result. The accepted init config is held in
 * mInitInfo and persisted through PreferenceUtil. isInit can restore it lazily, and logout reads
 * its bye/logout flags.
 */
package com.baidu.blink;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.entity.BlkConstant;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.entity.BlkInitInfo;
import com.baidu.blink.entity.BlkIpAddr;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.logic.ChatLogic;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.logic.GrpLogic;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.logic.MessageLogic;
import com.baidu.blink.model.Message;
import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.command.GetQueueingVisitorsCommand;
import com.baidu.blink.msg.command.OfflineMessageSidCommand;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.net.CommandRetryPolicy;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.services.MessageReceiverService;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.services.RemoteSessionService;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.PreferenceUtil;

import java.util.List;

public class BlinkControler {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static BlinkControler instance=null;
	
	/**
	 * The config last accepted by init. Null means not initialized; isInit may then reload it from
	 * preferences.
	 */
	private BlkInitInfo mInitInfo = null;
	
	/**
	 * The null check and construction sit inside a lock on the class object, so concurrent first
	 * callers share a single instance.
	 */
	public static BlinkControler getInstance() {
		synchronized (BlinkControler.class) {
			if(instance==null) {
				instance=new BlinkControler();
			}
		}
		return instance;
	}
	
	/**
	 * The persisted config is cleared before the null test, so isInit cannot restore it even when
	 * this returns -3 (not initialized). Only an initialized controller also resets the network
	 * layer and stops the network service.
	 */
	public long unInit() {
		PreferenceUtil.setInitInfo(null);
		if (mInitInfo == null) {
			return -3L;
		} else {
			mInitInfo = null;
			NetManager.getInstance().reset();
			NetworkService.killItself();
		}
		return 0L;
	}
	
	public void setLogcatLevel(int level) {
		BlkLogUtil.setLogcatLevel(level);
	}
	
	public void enableLog() {
		BlkLogUtil.enableLog();
	}
	
	public void disableLog() {
		BlkLogUtil.disableLog();
	}
	
	public void setFileLogLevel(int level) {
		BlkLogUtil.setFileLogLevel(level);
	}

	
	public long login(String userName, String accountId,int loginStatus, int eId,int platForm, String session) {
		// Convenience overload that turns on remember-password.
		return login(userName, accountId,loginStatus, eId,platForm, true,session);
	}

	public long login(String userName, String accountId,int loginStatus, int eId,int platForm, 
			boolean isRememberPassword,String session) {
		// Status 3 and any negative status, eId or platform are rejected, as are an empty user
		// name or account id. Each of these reaches the -2 return.
		if (JudgementUtil.isEmpty(userName)
				|| JudgementUtil.isEmpty(accountId)
				|| loginStatus < 0 || eId < 0 || platForm < 0 || loginStatus == 3) {
			// invalid parameters, falls through to -2
		}else {
			// Records the connection name under this account before the user is built.
			PreferenceUtil.setConnNameByAccount(userName);
			User user = new User();
			user.isRememberPassword = isRememberPassword;
			user.account = userName;
			// The account id is stored in the password field, and the uid is the eId as text, e.g.
			// eId 42 gives uid "42".
			user.password = accountId;
			user.eid = eId;
			user.uid = String.valueOf(eId);
			user.setReserve(session);
			user.setUserStatus(loginStatus);
			user.setServeType(platForm);
			Server server=new Server();
			user.urlConfig = server;
			// Marks the user as logging in (2) before auto-login starts. getLoginStatus treats
			// only 1 as logged in.
			user.isLogin = 2;
			// The server address comes from ConnectConfig, which init fills from the first
			// BlkIpAddr, so init should run first.
			server.setServerIp(ConnectConfig.getInstance().getServerAddress());
			server.setPort(ConnectConfig.getInstance().getServerPort());
			// Clearing all users before saving leaves this user as the only cached account.
			AccountUtil.getInstance().clearAllUser();
			AccountUtil.getInstance().saveCachedUser(user);
			LoginLogic.getInstance().startAutoLogin(user);
			// Returns 0 once auto-login has been started. The result of the login itself arrives
			// later.
			return 0L;
		}
		return -2L;
	}

	public long logout() {
		// -4 covers both an already logged-out state and a missing current user.
		long ret = -4L;
		if (AccountUtil.getInstance().isNowUserLogout())
			return ret;
		User nowUser = AccountUtil.getInstance().getNowUser();
		if (nowUser == null)
			return ret;
		boolean bSendLogout = false;
		// Without init info, no bye goes out and the logout is not sent to the server (bSendLogout
		// stays false).
		if (mInitInfo != null) {
			if (mInitInfo.isByeBeforeLogout()) {
				sendBye();
			}
			bSendLogout = mInitInfo.isSendLogout();
		}		
		ret=LoginLogic.getInstance().logout(nowUser,bSendLogout);
		return ret;
	}
	
	/**
	 * Unlike logout, this always asks LoginLogic to send the logout and removes the stored
	 * connection name.
	 */
	public long quit() {
		long ret=-4L;
		if(AccountUtil.getInstance().isNowUserLogout())
			return ret;
		User nowUser=AccountUtil.getInstance().getNowUser();
		if(nowUser!=null) {
			ret= LoginLogic.getInstance().logout(nowUser,true);
			PreferenceUtil.removeConnNameByAccount(nowUser.getAccount());
		}
		// The network reset runs even when no current user was found. An early return for a
		// logged-out user skips it.
		NetManager.getInstance().reset();
		return ret;
	}

	
	/**
	 * Returns 1 when the named user is logged in (isLogin 1), the controller is initialized and a
	 * remote login is active. Returns 2 when remember-password is set and no remote login is
	 * active. Returns 3 otherwise. Calling isInit here may trigger a re-init from preferences.
	 */
	public int getLoginStatus(String userName) {
		User user=AccountUtil.getInstance().getNowUser();
		if(user!=null&&user.getAccount().equals(userName)&&user.isLogin==1){
			if(isInit()&&BlkClientBus.getInstance().isUserRemoteLogin())
				return 1;
			else if(user.isRememberPassword()&&!BlkClientBus.getInstance().isUserRemoteLogin()) {
				return 2;
			}
		}
		return 3;
	}
	
	public void initContext(Context context) {
		BlinkApplication.initialize(context);
	}

	
	/**
	 * Lazily restores a persisted config through init, which also persists it again. Returns false
	 * when nothing is stored or the stored config fails validation.
	 */
	public boolean isInit() {
		if(mInitInfo == null) {
			BlkInitInfo initInfo = PreferenceUtil.getInitInfo();
			if(initInfo != null && init(initInfo) == 0L) {
				BlkLogUtil.i("Blink", "set blink init in isInit method");
			}else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Uses the context stored by initContext, so initContext must have run before this.
	 */
	public void unBind() {
		BlkClientBus.getInstance().stopAllJob();
		BlkClientBus.getInstance().doUnbindService(BlinkApplication.context);
		MessageReceiverService.stopService(BlinkApplication.context);
		RemoteSessionService.stopService(BlinkApplication.context);
	}
	
	
	/**
	 * The fromType argument becomes the message's toAuthType, while its own fromType is fixed at
	 * 0. extra fills sessionId and timeStamp fills siteId. The message timestamp is the current
	 * time.
	 */
	public long sendMessage(String json, int msgType, String toUid,int fromType, int toType,String extra, long timeStamp,String srcId, String adata) {
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		if (TextUtils.isEmpty(json) || msgType < 0 || TextUtils.isEmpty(toUid)
				|| toType < 0 || TextUtils.isEmpty(toUid) || fromType < 0)
			return -2L;
		long ret;
		// 格式化成为Message 发送
		Message message = new Message();
		User nowUser = AccountUtil.getInstance().getNowUser();
		if (nowUser == null)
			return -4L;
		message.setFromId(nowUser.getUid());
		message.setFromType(0);
		message.setToAuthType(fromType);
		message.setToId(toUid);
		String.valueOf(1);
		message.setToType(toType);
		message.setSessionId(extra);
		message.setSiteId(timeStamp);
		message.setMessageType(msgType);
		message.setInOrOut(1);
		message.setEid(nowUser.getEid());
		message.setContent(json);
		// The message is outgoing (1), status 0 and unread (1). Its id is the value MessageLogic
		// returns.
		message.setTimestamp(System.currentTimeMillis());
		message.setStatus(0);
		message.setUnread(1);
		message.setAdata(adata);
		ret = MessageLogic.getInstance().sendMessage(message, srcId,adata);
		message.setMsgId(ret);
		return ret;
	}
	
	public long sendWebMessage(String json) {
		if(AccountUtil.getInstance().isNowUserLogout()) return -4L;
		// Only a null json is rejected here; emptiness is left to MessageLogic.
		if(JudgementUtil.isNull(json)) return -2L;
		long ret;
		ret=MessageLogic.getInstance().sendWebMessage(json);
		return ret;
	}
	
	public long sendUnknownMessage(BlkMessage message, String adata,String fromVia, String to){
		if (AccountUtil.getInstance().isNowUserLogout())return -4L;
		if(message==null)return -2L;
		long ret = -4L;
		// A missing current user is reported as -4, the same as being logged out.
		if(AccountUtil.getInstance().getNowUser()==null)return ret;
		ret=MessageLogic.getInstance().sendUnknownMessage(message,adata,fromVia,to);
		return ret;
	}
	/****
	 * 
	 * 通道相关的
	 */

	public long autoPickUpQueue(String cip, String browInfo) {
		// Sends the queue request straight through the remote tunnel; cip and browInfo are not
		// validated.
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		GetQueueingVisitorsCommand command = new GetQueueingVisitorsCommand(
				cip, browInfo);
		return NetManager.getInstance().doSendToRemoteTunnel(command);
	}

	/**
	 * 请求好友列表
	 */
	public long requestFriendList() {
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		// Despite the method name, FriendLogic is asked for the online visitor list.
		return FriendLogic.getInstance().requestOnLineVistorList();
	}
	
	/**
	 * Either list may be null; -2 is returned only when both are.
	 */
	public long requestFriendStatList(List<BlkVisitor> visitors, List<BlkCsr> csrs) {
		if (AccountUtil.getInstance().isNowUserLogout()) {
			return -4L;
		} else if (visitors == null && csrs == null) {
			return -2L;
		} else {
			return FriendLogic.getInstance().requestStatList(visitors, csrs);
		}
	}
	
	public long requestOffLineMessage(
			BlKOfflineCount blKOfflineCount) {
		if (AccountUtil.getInstance().isNowUserLogout()) {
			return -4L;
		} else if (blKOfflineCount == null) {
			return -2L;
		} else {
			return MessageLogic.getInstance().getOffLineMessage(blKOfflineCount);
		}
	}

	/**
	 * Kept for older callers; the overload below takes a to_auth_type.
	 */
	@Deprecated
	public long requestOffLineMessageCount() {
		if (AccountUtil.getInstance().isNowUserLogout()) {
			return -4L;
		} else {
			return MessageLogic.getInstance().getOffLineMessageCount();
		}
	}

	public long requestOffLineMessageCount(int to_auth_type) {
		if (AccountUtil.getInstance().isNowUserLogout()) {
			return -4L;
		} else {
			return MessageLogic.getInstance().getOffLineMessageCount(to_auth_type);
		}
	}

	public long changeStatus(int status) {
		if (AccountUtil.getInstance().isNowUserLogout()) {
			return -4L;
		} else {
			return LoginLogic.getInstance().changeStatus(status);
		}
	}

	/**
	 * The visitor is looked up before the logout check. Pickup needs a visitor in status 2 with a
	 * non-empty session id; anything else returns -2.
	 */
	public long pickUpQueuingVisitor(String id, String extra1, String extra2) {
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(id);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(visitor != null && visitor.getStatus() == 2 && !JudgementUtil.isEmpty(visitor.getSessionId())){
			ret = FriendLogic.getInstance().pickQueuingVisitor(visitor, extra1, extra2);
		}
		return ret;
	}

	
	/**
	 * Needs both records, a visitor in status 4 with a session, and ownership judged by the csr
	 * account's user name. A visitor not owned by that csr gives -2.
	 */
	public long takeOverTalk(String visitorId, String csrId, String extra1, String extra2) {
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(visitorId);
		BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(csrId);
			long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(csr != null && visitor != null && visitor.getStatus() == 4 && !JudgementUtil.isEmpty(visitor.getSessionId())){
			if(BlkVisitorStatus.isBelongToCurrentCsr(visitor, csr.getAccount().getUserName())) {
				ret = FriendLogic.getInstance().takeOverVisitor(visitor,csr,extra1,extra2);
			}
		}
		return ret;
	}
	
	/**
	 * Ownership here is checked against the current user's uid rather than the target csr.
	 */
	public long transferTalk(String visitorId, String csrId, String extra1, String extra2) {
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(visitorId);
		BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(csrId);
			long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(visitor != null && visitor.getStatus() == 4 && !JudgementUtil.isEmpty(visitor.getSessionId())){
			if(BlkVisitorStatus.isBelongToCurrentCsr(visitor, AccountUtil.getInstance().getNowUser().getUid())) {
				ret = FriendLogic.getInstance().transferVisitor(visitor,csr, extra1, extra2);
			}
		}
		return ret;
	}
	
	/**
	 * Checks the logged-out state first, then an unknown visitor id (-2); otherwise returns
	 * FriendLogic's result.
	 */
	public long sendInvite(String visitorId, String extra1, String extra2) {
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(visitorId);
		return AccountUtil.getInstance().isNowUserLogout() ? -4L : (visitor == null) ? -2L :
			FriendLogic.getInstance().inviteVisitor(visitor, extra1, extra2);
	}
	
	public long sendBye(String visitorId, String extra1, String extra2) {
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(visitorId);
		return AccountUtil.getInstance().isNowUserLogout() ? -4L : (visitor == null) ? -2L :
			FriendLogic.getInstance().sendBye(visitor, extra1, extra2);
	}
	
	/**
	 * Asks FriendLogic to send bye without arguments and returns 0 regardless of what that does.
	 * logout calls this when the init info asks for a bye before logout.
	 */
	public long sendBye() {
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		FriendLogic.getInstance().sendBye();
		return 0L;
	}
	
	/**
	 * Each id goes through the single-visitor sendBye, and their return codes are ignored. The
	 * method reports 0 even if some ids are unknown; a null or empty list gives -2.
	 */
	public long sendBye(List<String> visitorIds, String extra1, String extra2) {
		long ret;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		} else if (visitorIds != null && visitorIds.size() > 0) {
			for (String id : visitorIds) {
				sendBye(id, extra1, extra2);
			}
			ret = 0L;
		} else {
			ret = -2L;
		}
		return ret;
	}
	
	/**
	 * Passes straight through, with no logout or argument check.
	 */
	public void sendMessagesReadAck(Message message, String extra1, String extra2) {
		MessageLogic.getInstance().sendMessagesReadAck(message, extra1, extra2);
	}
	
	/**
	 * Needs both the csr and visitor records to exist; ChatLogic's result is returned directly.
	 */
	public long refuseTransferTalk(String csrId, String visitorId, String extra1, String extra2) {
		BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(csrId);
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(visitorId);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(csr != null && visitor != null){
			return ChatLogic.getInstance().sendRefuseTransferTalk(csr, visitor, extra1, extra2);
		}
		return ret;
	}
	
	/**
	 * Also needs the visitor to have a non-empty session id before ChatLogic sends the join with
	 * ext.
	 */
	public long consultTransferTalk(String csrId, String visitorId, int ext, String extra1, String extra2) {
		BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(csrId);
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(visitorId);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(csr != null && visitor != null && JudgementUtil.isNotEmpty(visitor.getSessionId())){
			return ChatLogic.getInstance().sendJoin(csr, ext, visitor,extra1, extra2);
		}
		return ret;
	}
	
	public long acceptTransferTalk(String csrId, String visitorId, String extra1, String extra2) {
		BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(csrId);
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(visitorId);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(csr != null && visitor != null ){
			return ChatLogic.getInstance().sendAgreeTransferTalk(csr, visitor, extra1, extra2);
		}
		return ret;
	}
	
	/**
	 * sId must be non-empty and equal the visitor's current session id, so a stale session gives
	 * -2.
	 */
	public long exitMultTalk(String cId, String sId, String extra1, String extra2) {
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(cId);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(visitor != null && JudgementUtil.isNotEmpty(visitor.getSessionId())
				&& JudgementUtil.isNotEmpty(sId) && sId.equals(visitor.getSessionId())){
			ret = ChatLogic.getInstance().sendUnjoin(visitor,sId, extra1, extra2);
		}
		return ret;
	}
	
	public long speakInMultTalk(String cId, String sId, String extra1,
			String extra2) {
		// Same session check as exitMultTalk, then ChatLogic changes the session right.
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(
				cId);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(visitor != null && JudgementUtil.isNotEmpty(visitor.getSessionId())
				&& JudgementUtil.isNotEmpty(sId) && sId.equals(visitor.getSessionId())){
			ret = ChatLogic.getInstance().sendChangeSessionRight(visitor, sId,
					extra1, extra2);
		}
		return ret;
	}
	
	public long monitorMultTalk(String cId, String sId, String extra1,
			String extra2) {
		// Same session check as exitMultTalk, then ChatLogic sends the monitor request.
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(
				cId);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(visitor != null && JudgementUtil.isNotEmpty(visitor.getSessionId())
				&& JudgementUtil.isNotEmpty(sId) && sId.equals(visitor.getSessionId())){
			ret = ChatLogic.getInstance().sendMonitor(visitor, sId,
					extra1, extra2);
		}
		return ret;
	}
	
	public long insertMultTalk(String cId, String sId, String extra1,
			String extra2) {
		// Same session check as exitMultTalk, then ChatLogic sends the insert request.
		BlkVisitorStatus visitor = FriendLogic.getInstance().getVisitorById(
				cId);
		long ret = -2L;
		if (AccountUtil.getInstance().isNowUserLogout()) {
			ret = -4L;
		}else if(visitor != null && JudgementUtil.isNotEmpty(visitor.getSessionId())
				&& JudgementUtil.isNotEmpty(sId) && sId.equals(visitor.getSessionId())){
			ret = ChatLogic.getInstance().sendInsert(visitor,sId,
					extra1, extra2);
		}
		return ret;
	}

	/****
	 * 发送群组状态变更
	 */
	public long grpChanegeStatCmd(int ext, String gid, String adata, List<BlkGrpStat.BlkGrpChangeNode> nodes) {
		long ret;
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		// Passes an empty string as the fourth argument of the state change.
		ret = GrpLogic.getInstance().grpSendStateChange(ext, gid, "", adata, nodes);
		return ret;
	} 
	
	public long getGrpMsgByGid(String gid, int lite_min, long topmid, long endmid) {
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		// The message range bounds and lite_min pass to GrpLogic without checks.
		return GrpLogic.getInstance().getGrpMsgByGid(gid, lite_min, topmid, endmid);
	}

	/***
	 * 发送群组消息
	 */
	public long grpSendMsg(BlkGrpMsg msg, String gid, String adata) {
		long ret;
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		// msg must not be null: adata and gid are written into it before it is sent.
		msg.setAdata(adata);
		msg.setGid(gid);
		ret = GrpLogic.getInstance().grpSendMsg(msg);
		return ret;
	}
	
	public long grpGetGrpInfo(String gid) {
		if (AccountUtil.getInstance().isNowUserLogout())
			return -4L;
		// Does not check gid; GrpLogic handles it.
		return GrpLogic.getInstance().getGrpInfo(gid);
	}
	
	public long requestOffLineMessageBySid(String sid) {
		// Default topmid and endmid are 0.
		return requestOffLineMessageBySid(sid, 0, 0);
	}
	
	public long requestOffLineMessageBySid(String sid, long topmid) {
		// Default endmid is 0.
		return requestOffLineMessageBySid(sid, topmid, 0);
	}

	public long requestOffLineMessageBySid(String sid, long topmid, long endmid) {
		if (AccountUtil.getInstance().isNowUserLogout()) {
			return -4L;
		} else if (TextUtils.isEmpty(sid)) {
			return -2L;
		} else {
			OfflineMessageSidCommand offlineMessageSidCommand = new OfflineMessageSidCommand(sid, topmid, endmid);
			NetManager.getInstance().sendMessage(offlineMessageSidCommand);
			// Returns the command's own message id once the command is handed to NetManager, so
			// the reply can be matched to it.
			return offlineMessageSidCommand.getMsgId();
		}
	}

	public long requestOffLineMessageBySid(List<BlKOfflineCount> offLineCount, List<BlKOfflineSidCount> offLineSidCount) {
		if (AccountUtil.getInstance().isNowUserLogout()) {
			return -4L;
		} else if (offLineCount == null && offLineSidCount == null) {
			return -2L;
		} else {
			return MessageLogic.getInstance().getOffLineMessage(offLineCount, offLineSidCount);
		}
	}

	public long init(BlkInitInfo blkInitInfo) {
		// Only the first address is used; it needs a non-empty ip and a positive port.
		if(blkInitInfo != null && blkInitInfo.getAddrSize() != 0){
			BlkIpAddr addr = blkInitInfo.getAddress(0);
			if(!TextUtils.isEmpty(addr.ip) && addr.port > 0){
				// The server address is written to ConnectConfig before the timeout check. A
				// config rejected below still leaves this address in place, but mInitInfo is not
				// changed.
				ConnectConfig.getInstance().setServerIp(addr.ip);
				ConnectConfig.getInstance().setServerPort(addr.port);
				if(BlkLogUtil.isMySocketLogSwitch()){
					Log.d("Mysocket", "IP::::{"+addr.ip+":"+addr.port);
				}
			}else {
				return -2L;
			}
		}else {
			return -2L;
		}
		// The timeout must be 2000 to 30000 inclusive, e.g. 1500 returns -2, and the retry count
		// must lie within the BlkConstant bounds.
		if (blkInitInfo.getReqTmo() <= 30000
				&& blkInitInfo.getReqTmo() >= 2000
				&& blkInitInfo.getReTryCount() >= BlkConstant.BLK_REQ_MIN_RETRY_COUNT
				&& blkInitInfo.getReTryCount() <= BlkConstant.BLK_REQ_MAX_RETRY_COUNT) {
			// These are static defaults, so the new values apply to every command retry policy
			// from now on.
			CommandRetryPolicy.DEFAULT_TIMEOUT_MS = blkInitInfo.getReqTmo();
			CommandRetryPolicy.DEFAULT_MAX_RETRIES = blkInitInfo.getReTryCount();
		}else {
			return -2L;
		}
		if(JudgementUtil.isNotEmpty(blkInitInfo.getLogFileName())) {
			BlkLogUtil.reInit(blkInitInfo.getLogFileName());
		}
		// Stored in memory and persisted, so isInit can restore it after the process restarts.
		mInitInfo = blkInitInfo;
		PreferenceUtil.setInitInfo(mInitInfo);
		return 0L;
	}
}
