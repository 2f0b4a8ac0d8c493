/*
 * Converts a Visitor into the shape used for the browsing-visitor list, and back again. The
 * constructor copies the Visitor's fields, maps its status code through getStatus, and replaces a
 * zero creation time with the current time. getOnLineVisitorEnty turns the result into a display
 * entry, and toVisitor rebuilds a Visitor marked with raw status 4. Visitors are equal by bid and
 * sort newest entry first.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.DateUtils;

public class BrowseVisitor implements Comparable<BrowseVisitor> {
	// 状态（0：浏览；1：接待别人；2：我接待的访客；3：邀请；4：访客拒绝邀请；5：排队；6：会话转接；7：离开）
	public final static int STATUS_BROWSE = 0;
	public final static int STATUS_CHAT_WITH_OTHER = 1;
	public final static int STATUS_CHAT_WITH_ME = 2;
	public final static int STATUS_INVITED = 3;
	public final static int STATUS_REJECT = 4;
	public final static int STATUS_QUEUE = 5;
	public final static int STATUS_TRANSFER = 6;// 会话转接
	public final static int STATUS_LEAVE = 7;
	public String sessionId;// 网页的sessionid
	public String bid;
	public String siteId;
	public String address;
	public String inSiteUrl;
	public String fromWord;
	public long statusUpdateTime;// 更新时间
	public int status; // 访客状态
	public int eId;// 入口Id
	public boolean isMobile;
	public int viewPages;// 访问页数
	public int timeBeforeInviteAgain;// 再次邀请前的等待时间
	public long enterTime;// 进入网站的时间
	public String authtype;// 访客端类型
	public String ip = "";// 访客IP地址

	/**
	 * 数据转换
	 */
	public BrowseVisitor(Visitor v) {
		bid = v.getFromId();
		siteId = "" + v.getSiteId();
		address = v.getRegion();
		inSiteUrl = v.getFromUrl();
		fromWord = v.getKeyWords();
		enterTime = v.getcTime() == 0 ? System.currentTimeMillis() : v.getcTime();
		status = BrowseVisitor.getStatus(v);
		isMobile = (v.getDeviceType() == 1) ? true : false;
		viewPages = v.getPages();
		timeBeforeInviteAgain = 10;
		eId = v.getEid();
		authtype = v.getFromAuthType();
		sessionId = v.getSessionId();
		ip = v.getIp();
	}

	/**
	 * Maps the Visitor's raw status to a STATUS_ constant: 4 becomes STATUS_CHAT_WITH_ME, 10
	 * becomes STATUS_CHAT_WITH_OTHER, 2 becomes STATUS_QUEUE, 9 becomes STATUS_TRANSFER and 3
	 * becomes STATUS_INVITED. The codes 5 and 7, and any other code, fall back to STATUS_BROWSE,
	 * so a raw 9 yields 6 and a raw 8 yields 0.
	 */
	public static int getStatus(Visitor v) {
		int status = STATUS_BROWSE;
		if (v.getStatus() == 5) {
			status = STATUS_BROWSE;
		} else if (v.getStatus() == 4) {
			status = STATUS_CHAT_WITH_ME;
		} else if (v.getStatus() == 10) {
			status = STATUS_CHAT_WITH_OTHER;
		} else if (v.getStatus() == 2) {
			status = STATUS_QUEUE;
		} else if (v.getStatus() == 9) {
			status = STATUS_TRANSFER;
		} else if (v.getStatus() == 3) {
			status = STATUS_INVITED;
		} else if (v.getStatus() == 7) {
			status = STATUS_BROWSE;
		}
		return status;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof BrowseVisitor))
			return false;
		BrowseVisitor unit = (BrowseVisitor) o;
		// Equality rests on bid alone, so two entries for the same visitor still match when other
		// fields differ.
		return this.bid.equals(unit.bid);
	}

	@Override
	public int compareTo(BrowseVisitor o) {
		Long ohqt = new Long(o.enterTime);
		Long ht = new Long(enterTime);
		return ohqt.compareTo(ht);
	}

	public OnLineVisitorEnty getOnLineVisitorEnty() {
		OnLineVisitorEnty enty = new OnLineVisitorEnty(address + " " + fromWord, DateUtils.formatAmPmTime(enterTime),
				"访问" + viewPages + "页");
		// 客服状态（1：接待别人；2：我接待的访客）
		enty.setIsStatus(status);
		enty.setMobile(isMobile);
		return enty;
	}

	public Visitor toVisitor() {
		Visitor visitor = new Visitor();
		visitor.setFromId(bid);
		// The constructor builds siteId from a long, so parsing it back works; a siteId set to
		// non-numeric text makes parseLong throw NumberFormatException.
		visitor.setSiteId(Long.parseLong(siteId));
		// Raw status 4 is the code that getStatus maps to STATUS_CHAT_WITH_ME, and it is set
		// whatever this visitor's current status is.
		visitor.setStatus(4);
		visitor.setRegion(address);
		visitor.setFromUrl(inSiteUrl);
		visitor.setKeyWords(fromWord);
		visitor.setDeviceType(isMobile ? 1 : 0);
		visitor.setcTime(System.currentTimeMillis());
		visitor.setFromAuthType(authtype);
		visitor.setEid(eId);
		visitor.setSessionId(sessionId);
		visitor.setIp(ip);
		return visitor;
	}
}
