/*
 * Builds the serialized CMD_AGT_LOGIN request for a user. The constructor stores the user and
 * copies its eid into the inherited userId. createCommandBody then fills a protobuf nano login
 * message from the user's fields, the device MAC address and any push registration found in the
 * reserve JSON, and returns the encoded bytes. When socket logging is on, the message text is kept
 * in pbLog so createProtolBody can report it in place of the base description.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.login_protocol.Login;

import org.json.JSONObject;

public class LoginCommand extends BaseCommand{

	private String pbLog;
	private User user;
	
	public LoginCommand(User user) {
		cmdType = BLinkCmdType.CMD_AGT_LOGIN;
		msgType = BLinkMsgType.MSG_REQUEST;
		this.user = user;
		userId = user.getEid();
	}

	@Override
	public byte[] createCommandBody() {
		// The uid is the preferred wire identity; when it is empty, the numeric eid is sent as
		// text instead, so eid 1024 with no uid gives id bytes "1024".
		int eid = user.getEid();
		String userID = user.getUid();
	
		if(JudgementUtil.isEmpty(userID))
			userID = String.valueOf(eid);

		Login.login pblogin = new Login.login();

		User us = user;
		// This local shadows the user field from here on, which is why the field is read through
		// us.
		CgTypes.User user = new CgTypes.User();
		user.id = userID.getBytes();
		user.authtype = us.getAuthType();
		pblogin.user = user;
		pblogin.eid = eid;
		pblogin.device = 1;
		pblogin.role = 0;
		pblogin.setStatus(us.getUserStatus());
		
		String account = us.getAccount();
		if(account != null)
			pblogin.setUsername(account.getBytes());
		String passwd = us.getPassword();
		if(passwd != null)
			pblogin.setPasswd(passwd.getBytes());
		pblogin.setCheckinfo("".getBytes());
		pblogin.setServicetype(us.getServeType());
		
		String macAddress = NetworkUtil.getLocalMacAddress(BlinkApplication.context);
		NetworkUtil.getLocalIpAddress();
		
		// A missing MAC is sent as an empty entry, so the mac array always holds exactly one
		// element.
		macAddress = JudgementUtil.isEmpty(macAddress) ? "" : macAddress;
		pblogin.mac = new byte[][]{macAddress.getBytes()};
		pblogin.ip = new byte[][]{"127.0.0.1".getBytes()};
		pblogin.setVcode("".getBytes());
		pblogin.setStatus(us.getUserStatus());
		pblogin.setIndustry("".getBytes());
		pblogin.setRetry(0);
		pblogin.setVersion("001".getBytes());
		pblogin.setReserved(us.getReserve().getBytes());
		pblogin.setPublicip("".getBytes());
		
		try {
			// Push info is attached only when the reserve JSON has both pushId and channelId.
			// Malformed JSON is caught and logged, and the login is still sent without push info.
			JSONObject reserve = new JSONObject(us.getReserve());
			String userId = reserve.optString("pushId");
			String channelId = reserve.optString("channelId");
			
			if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(channelId)) {
				Login.push_info push = new Login.push_info();
				push.type = 3;
				push.setUserId(userId.getBytes());
				push.setChannelId(channelId.getBytes());
				pblogin.pushinfo = push;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		byte[] binarySource = MessageNano.toByteArray(pblogin);

		// pbLog is filled only after serialization and only while logging is enabled, so
		// createProtolBody sees it only after createCommandBody has run.
		if (BlkLogUtil.DEBUG || BlkLogUtil.isMySocketLogSwitch()) {
			// 组装PB请求日志
			pbLog = pblogin.toString();
		}

		return binarySource;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}
}
