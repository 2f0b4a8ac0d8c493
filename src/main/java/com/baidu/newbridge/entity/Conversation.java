/*
 * Models one chat conversation for a list. It can be built from a Visitor, tracks the latest
 * message, unread count and history paging state, and converts back with toVisitor. Conversations
 * sort by most recent update first. The constructor copies the Visitor's raw status without
 * mapping it, and gets the serving agent's display name from parseSender.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;

public class Conversation implements Comparable<Conversation> {

	private long starttime;

	private long endtime;

	public long systime;

	public int status = 7; // 访客状态，默认离开

	public String region = ""; // 地域

	public String lastContent = ""; // 最新消息

	public long siteId = 0; // 网站ID

	public int unread = 0; // 未读消息数

	public String conversationId = ""; // 用户ID

	public String sessionId = ""; // 访客id

	public long updateTime = 0;// 最后一条发言时间

	public int lastContentType = 0; // 最后一条消息的type，

	public int deviceType = 0;

	public String authType = "";

	public String name = null; // 访客名称

	/**
	 * Grows only through addLoadCount; together with hasmore and fristLoadHistory it tracks how
	 * much history has been loaded.
	 */
	private int loadCount; // 已加载消息条数

	private boolean hasmore = true;

	private boolean fristLoadHistory = true;
	
	private boolean historyLoading = false;

	public String senderName = ""; // 接待客服名称

	public int fromType;

	public Conversation() {
	}

	public Conversation(Visitor v) {
		status = v.getStatus();
		region = v.getRegion();
		siteId = v.getSiteId();
		conversationId = v.getFromId();
		sessionId = v.getSessionId();
		// A zero creation time is replaced by the current time, which sorts this conversation to
		// the front.
		updateTime = v.getcTime() == 0 ? System.currentTimeMillis() : v.getcTime();
		deviceType = v.getDeviceType();
		authType = v.getFromAuthType();
		name = v.getName();
		// Conversations built from a Visitor are always marked fromType 1, while the no-argument
		// constructor leaves it at 0.
		fromType = 1;
		senderName = parseSender(v);
	}

	/**
	 * Returns an empty string when there are no peers or the first peer's sinfo is empty.
	 * Otherwise it parses sinfo as JSON into Sinfo and reads the nickname. If parsing throws, the
	 * error is logged and an empty nickname is still passed to getCsrName, so the final name
	 * depends on that lookup.
	 */
	public static String parseSender(Visitor v) {
		String sender = "";
		VisitorInfo.Peer peer = null;
		VisitorInfo.Peer[] peers = v.getPeers();
		if (peers != null && peers.length > 0) {
			peer = peers[0];
		}
		if (peer != null && peer.sinfo != null && !TextUtils.isEmpty(peer.sinfo)) {
			String csrNmae = "";
			try {
				Gson gson = new Gson();
				VisitorInfo.Peer.Sinfo sinfo = gson.fromJson(peer.sinfo, VisitorInfo.Peer.Sinfo.class);
				if (sinfo != null) {
					csrNmae = sinfo.nickname;
				}
			} catch (Exception e) {
				LogUtil.e("", e.toString());
			}
			sender = CustomerServiceLogic.getInstance().getCsrName(csrNmae);
		}
		return sender;
	}

	public void addLoadCount(int number) {
		loadCount += number;
	}

	@Override
	public int compareTo(Conversation o) {
		// Compares the other conversation's updateTime to this one's, giving descending order:
		// with updates at 300 and 500, the 500 conversation comes first.
		return new Long(o.updateTime).compareTo(new Long(updateTime));
	}

	public String getAuthType() {
		// An empty or null authType is replaced by "4" and stored, so later reads of the public
		// field also see "4".
		if (TextUtils.isEmpty(authType)) {
			authType = "4";
		}
		return authType;
	}

	public String getConversationId() {
		return conversationId;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public long getEndtime() {
		return endtime;
	}

	public int getFromType() {
		return fromType;
	}

	public String getLastContent() {
		return lastContent;
	}

	public int getLastContentType() {
		return lastContentType;
	}

	public int getLoadCount() {
		return loadCount;
	}

	public String getName() {
		return name;
	}

	public String getRegion() {
		return region;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public long getSiteId() {
		return siteId;
	}

	public long getStarttime() {
		return starttime;
	}

	public int getStatus() {
		return status;
	}

	public long getSystime() {
		return systime;
	}

	/**
	 * 获取未读信息数目
	 */
	public int getUnread() {
		return unread;
	}

	/**
	 * Returns updateTime, the same value that setcTime writes and compareTo sorts by.
	 */
	public long getcTime() {
		return updateTime;
	}

	public boolean isFristLoadHistory() {
		return fristLoadHistory;
	}

	public boolean isHasmore() {
		return hasmore;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public void setFristLoadHistory(boolean fristLoadHistory) {
		this.fristLoadHistory = fristLoadHistory;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public void setLastContentType(int lastContentType) {
		this.lastContentType = lastContentType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSystime(long systime) {
		this.systime = systime;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	/**
	 * Has the same effect as setUnread.
	 */
	public void setUnreadMsgCount(int unread) {
		this.unread = unread;
	}

	public void setcTime(long time) {
		this.updateTime = time;
	}

	/**
	 * Copies back identity, status, region, time, device, auth type and name. senderName, the
	 * unread count, the last message and the paging state are not carried over. authType is read
	 * from the field directly, so an empty value stays empty here.
	 */
	public Visitor toVisitor() {
		Visitor visitor = new Visitor();
		visitor.setStatus(status);
		visitor.setRegion(region);
		visitor.setSiteId(siteId);
		visitor.setFromId(conversationId);
		visitor.setSessionId(sessionId);
		visitor.setcTime(updateTime);
		visitor.setDeviceType(deviceType);
		visitor.setFromAuthType(authType);
		visitor.setName(name);
		return visitor;
	}

}
