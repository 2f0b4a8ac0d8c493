/*
 * Models one chat visitor as seen by a customer-service agent: identity, session, source and
 * target ids, the visitor's status in the reception group, last message and unread count. Status
 * codes are plain ints with a name lookup for logging, and a parallel protocol enum, pbStatus, is
 * stored without any conversion between the two. time2String sorts an elapsed time into one of the
 * TYPE_ display buckets, which callers keep in displayTimeType. readFrom merges another Visitor
 * into this one, overwriting most fields but keeping an existing source url and keywords.
 */
package com.baidu.blink.model;

import android.text.TextUtils;

import com.baidu.protol.cg.CgTypes;

public class Visitor {

	/**
	 * Codes for the visitor's state in the reception group; no constant uses 7, and getStatusName
	 * reports it as STATUS_UNKOWN.
	 */
	public static final int STATUS_ENTER = 0;
	public static final int STATUS_ROUTING = 1;
	public static final int STATUS_QUEUEING = 2;
	public static final int STATUS_ALERTING = 3;
	public static final int STATUS_TALKING = 4;
	public static final int STATUS_LEAVE = 5;
	public static final int STATUS_UNKOWN = 6;
	public static final int STATUS_DELETE = 8;//删除

	/**
	 * Maps a status code to its constant name; 6, 7 and any value outside the listed codes all
	 * fall to the default and return "STATUS_UNKOWN".
	 */
	public static String getStatusName(int msgType) {
		switch (msgType) {
		case STATUS_ENTER:
			return "STATUS_ENTER";
		case STATUS_LEAVE:
			return "STATUS_LEAVE";
		case STATUS_QUEUEING:
			return "STATUS_QUEUEING";
		case STATUS_TALKING:
			return "STATUS_TALKING";
		case STATUS_ALERTING:
			return "STATUS_ALERTING";
		case STATUS_ROUTING:
			return "STATUS_ROUTING";
		case STATUS_DELETE:
			return "STATUS_DELETE";
		default:
			return "STATUS_UNKOWN";
		}
	}

	// 需要显示的时间类型
	public static final int TYPE_TODAY = 0;
	/**
	 * Bucket codes returned by time2String; the names reflect elapsed windows (1, 2, 3, 7, 30, 365
	 * days), not calendar boundaries.
	 */
	public static final int TYPE_YESTODAY = 1;
	public static final int TYPE_DAY_BEFORE_YESTODAY = 2;
	public static final int TYPE_DAY_BEFORE_ONE_WEEK = 3;
	public static final int TYPE_DAY_BEFORE_ONE_MONTH = 4;
	public static final int TYPE_DAY_BEFORE_ONE_YEAR = 5;

	// 本地逻辑参数， 接口里面不需要获取这些参数
	private int displayTimeType;
	
	//是否是子帐号黑名单访客
	private boolean isSubAccountVisitor;

	/**
	 * Measures the time elapsed since timeStamp in milliseconds and returns the first window it
	 * falls under. For example, a timestamp 36 hours old gives 129,600,000, which is not under
	 * 86,400,000 but is under 172,800,000, so TYPE_YESTODAY is returned.
	 */
	public static int time2String(long timeStamp) {
		long tmp = System.currentTimeMillis() - timeStamp;
		if (tmp < 24 * 3600 * 1000) {
			return TYPE_TODAY;
		} else if (tmp < 2 * 24 * 3600 * 1000) {
			return TYPE_YESTODAY;
		} else if (tmp < 3 * 24 * 3600 * 1000) {
			return TYPE_DAY_BEFORE_YESTODAY;
		} else if (tmp < 7 * 24 * 3600 * 1000) {
			return TYPE_DAY_BEFORE_ONE_WEEK;
		} else if (tmp < 30L * 24 * 3600 * 1000) {
			return TYPE_DAY_BEFORE_ONE_MONTH;
		} else if (tmp < 365L * 24 * 3600 * 1000) {
			return TYPE_DAY_BEFORE_ONE_YEAR;
		}
		// Reached both for gaps of a year or more and for timestamps in the future, whose negative
		// difference fails every check above, so both show as TYPE_TODAY.
		return TYPE_TODAY;
	}

	public int getDisplayTimeType() {
		return displayTimeType;
	}

	public void setDisplayTimeType(int displayTimeType) {
		this.displayTimeType = displayTimeType;
	}

	// 參數的定義
	/** 客户的ID */
	private String id;
	/** 客户的名字 */
	private String name;
	/** 客户的会话id */
	private String sessionId;
	/** 系统标志 */
	private int device;
	/**
	 * 客户最后一次访问的时间
	 */
	private long lastVisitorTime;
	/** 该访客在接待组内状态 */
	private int status;
	/** 服务的企业ID，用于租户的区分 */
	private int eid;
	/** 站点用户Sesion ID */
	private long siteId;
	/** 邀请此店铺客服人员ID */
	private String inviterefer;
	/** 搜索关键词 */
	private String keyWords;
	
	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}
	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/** 该客户未读消息数量 */
	private int unreadMsgCount;
	/**
	 * 最后一条消息内容
	 */
	private String lastContent;
	/**
	 * 最后一条消息类型
	 */
	private int lastContentType;
	/**
	 * 客户的第一次访问时间
	 */
	private long cTime;
	/**
	 * 客户的访问url
	 */
	private String fromUrl;

	private String fromId = "";// 来源身份 ID
	/**
	 * 来源身份类型
	 */
	private int fromAuthType = 4;
	/**
	 * 来源身份名称
	 */
	private String fromType = "";
	private String toId = "";// 受访客服 ID
	
	/**
	 * Protocol-level status kept alongside the int status field; setters change either one alone,
	 * so code that updates one must update the other itself.
	 */
	private CgTypes.Visitor.Status pbStatus;

	/**
	 * 受访客服身份类型
	 */
	private int toAuthType = 4;

	/** 受访客服身份名称 */
	private String toType = "";
	
	/** 标记是否是首次访问 */
	private boolean isFirstVisit;
	private String region = "";

	/**
	 * 扩展信息
	 */
	private String info; 
	
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Copies every field except device, toType and info from the given visitor, so those three
	 * keep their current values. A null argument throws NullPointerException on the first getter
	 * call.
	 */
	public void readFrom(Visitor visitor){
		setcTime(visitor.getcTime());
		setDisplayTimeType(visitor.getDisplayTimeType());
		setEid(visitor.getEid());
		setFirstVisit(visitor.isFirstVisit());
		setFromAuthType(visitor.getFromAuthType());
		setFromId(visitor.getFromId());
		setFromType(visitor.getFromType());
		setId(visitor.getId());
		setInviterefer(visitor.getInviterefer());
		setLastContent(visitor.getLastContent());
		setLastContentType(visitor.getLastContentType());
		setLastVisitorTime(visitor.getLastVisitorTime());
		setName(visitor.getName());
		setPbStatus(visitor.getPbStatus());
		setRegion(visitor.getRegion());
		setSessionId(visitor.getSessionId());
		setSiteId(visitor.getSiteId());
		setStatus(visitor.getStatus());
		setToAuthType(visitor.getToAuthType());
		setToId(visitor.getToId());
		setUnreadMsgCount(visitor.getUnreadMsgCount());
		// Source url and keywords are taken from the other visitor only while this one's are null
		// or empty, so a value already set here is kept even if the other visitor has a different
		// one.
		if(TextUtils.isEmpty(getFromUrl())){
			setFromUrl(visitor.getFromUrl());
		}
		if(TextUtils.isEmpty(getKeyWords())){
			setKeyWords(visitor.getKeyWords());
		}
		// Reads the other visitor's private field directly; the getter isSubAccountBlocked returns
		// the same value.
		setSubAccountBlocked(visitor.isSubAccountVisitor);
	}

	public CgTypes.Visitor.Status getPbStatus() {
		return pbStatus;
	}

	public void setPbStatus(CgTypes.Visitor.Status pbStatus) {
		this.pbStatus = pbStatus;
	}

	public String getRegion() {
		return region;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isFirstVisit() {
		return isFirstVisit;
	}

    public void setFirstVisit(boolean isFirstVisit) {
        this.isFirstVisit = isFirstVisit;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /** 来源身份类型 */
    public int getFromAuthType() {
        return fromAuthType;
    }

    public void setFromAuthType(int fromAuthType) {
        this.fromAuthType = fromAuthType;
    }

    public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    /** 受访客服身份类型 */
    public int getToAuthType() {
        return toAuthType;
    }
    
    public void setToAuthType(int toAuthType) {
        this.toAuthType = toAuthType;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

	/**
	 * 获取该访客的ID
	 * 
	 * @return 访客的ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置该访客的ID
	 * 
	 * @param id
	 *            访客的ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取该访客的昵称
	 * 
	 * @return 访客的昵称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置该访客的昵称
	 * 
	 * @param name
	 *            访客的昵称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取该客户的会话id
	 * 
	 * @return session的ID
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 设置该客户的会话id
	 * 
	 * @param sessionId
	 *            session的ID
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 获取使用系统的设备
	 * 
	 * @return 设备的类型
	 */
	public int getDevice() {
		return device;
	}

	/**
	 * 设置使用系统的设备
	 * 
	 * @param device
	 *            设备的类型
	 */
	public void setDevice(int device) {
		this.device = device;
	}

	/**
	 * 获取客户最后一次访问的时间
	 * 
	 * @return 客户最后一次访问的时间
	 */
	public long getLastVisitorTime() {
		return lastVisitorTime;
	}

	/**
	 * 设置客户最后一次访问的时间
	 * 
	 * @param lastVisitorTime
	 *            客户最后一次访问的时间
	 */
	public void setLastVisitorTime(long lastVisitorTime) {
		this.lastVisitorTime = lastVisitorTime;
	}

	/**
	 * 获取该访客在接待组内状态
	 * 
	 * @return 该访客在接待组内状态
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 设置该访客在接待组内状态
	 * 
	 * @param status
	 *            该访客在接待组内状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 获取服务的企业ID，用于租户的区分
	 * 
	 * @return 服务的企业ID
	 */
	public int getEid() {
		return eid;
	}

	/**
	 * 设置服务的企业ID，用于租户的区分
	 * 
	 * @param eid
	 *            服务的企业ID
	 */
	public void setEid(int eid) {
		this.eid = eid;
	}

	/**
	 * 获取站点用户Sesion ID
	 * 
	 * @return 站点用户Sesion ID
	 */
	public long getSiteId() {
		return siteId;
	}

	/**
	 * 设置站点用户Sesion ID
	 * 
	 * @param siteId
	 *            站点用户Sesion ID
	 */
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public String getInviterefer() {
		return inviterefer;
	}

	public void setInviterefer(String inviterefer) {
		this.inviterefer = inviterefer;
	}
	
	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public int getLastContentType() {
		return lastContentType;
	}

	public void setLastContentType(int lastContentType) {
		this.lastContentType = lastContentType;
	}

	public long getcTime() {
		return cTime;
	}

	public void setcTime(long cTime) {
		this.cTime = cTime;
	}

	public String getFromUrl() {
		return fromUrl;
	}

	public void setFromUrl(String fromUrl) {
		this.fromUrl = fromUrl;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	/**
	 * Accessor names say blocked, but they read and write isSubAccountVisitor, the single flag for
	 * a sub-account blacklisted visitor.
	 */
	public boolean isSubAccountBlocked() {
		return isSubAccountVisitor;
	}

	public void setSubAccountBlocked(boolean isSubAccountBlocked) {
		this.isSubAccountVisitor = isSubAccountBlocked;
	}


}
