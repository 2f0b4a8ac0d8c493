/*
 * Models one website visitor as seen by a customer-service seat. It is built from a
 * BlkVisitorStatus push by transObject or transObjectStatus, turned back into a BlkVisitor by
 * transBlkVisitor, and rendered as an OnLineVisitorEnty row by getOnLineVisitorEnty. transObject
 * maps the status code, parses the JSON info into VisitorInfo, and decides whether the visitor is
 * blocked for the current user from UserSession. transObjectStatus runs transObject first, then
 * refines talking visitors and fills gaps from the visitor BrowseVisitorLogic holds. Identity for
 * equals is fromId, and compareTo sorts the newest visitTime first.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.utils.DateUtils;
import com.baidu.newbridge.utils.DensityUtil2;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Visitor implements Comparable<Visitor>{
	public static final int TYPE_TODAY = 0;//今天
	public static final int TYPE_YESTODAY = 1;//昨天
	public static final int TYPE_DAY_BEFORE_YESTODAY = 2;//前天
	public static final int TYPE_DAY_BEFORE_ONE_WEEK = 3;//上周
	public static final int TYPE_DAY_BEFORE_ONE_MONTH = 4;//上个月

	public static final int TYPE_DAY_BEFORE_ONE_YEAR = 5;//去年
	
	/**
	 * Holds a TYPE_ value only by convention: it is set only through setDisplayTimeType and
	 * readFrom, and time2String returns values from the same range.
	 */
	private int displayTimeType;
	
	
	public static DisplayImageOptions options = null;
	public static final int ALERTING = 0;
	public static final int STATUS_ALERTING = 3;//呼叫
	public static final int STATUS_ENTER = 5;//上线
	public static final int STATUS_TALKING = 4;//通话
	public static final int STATUS_LEAVE = 7;//下线
	public static final int STATUS_DELETE = 8;//删除
	public static final int STATUS_QUEUEING = 2;//排队
	public static final int STATUS_ROUTING = 1;//振铃
	public static final int STATUS_UNKOWN = 6;//未知状态
	public static final int	STATUS_TRANSFERING = 9;//转接中
	public static final int STATUS_TALKING_WITH_OTHER = 10;//访客与其他客服聊天中
	public static final int STATUS_REJECT = 11;//客服拒接
	
	private int eid;
	public long statusUpdateTime;
	
	private boolean isFirstVisit;//是否新访客
	private String fromAuthType="";
	private String  inviterefer;                  
	/**
	 * 来源地区<br/>
	 * **/
	private String region="";
	private String sessionId;
	/** 
	 *  设备类型，1为移动设备<br/>
	 */
	private int deviceType= -1;           
	/**     
	 * 总访问页面数<br/>
	 */
	public int  pages = 1;                   
	public long timeBeforeInviteAgain = 10;          
	/**     
	 * 访客姓名<br/>
	 */
	private String name="";                  
	/**
	 * Starts as 5, which equals STATUS_ENTER, so a visitor that never received a status counts as
	 * online and isBrowse returns true.
	 */
	private int status = 5;   
	/**     
	 * 关键字<br/>
	 */
	private String keyWords ="";
	private VisitorInfo.Peer[] peers = null;
	private long  cTime = 0;
	private long visitTime = 0;//访问时间
	private String visitTimeStr = "";
	/**     
	 * 通话时长<br/>
	 */
	public int chatTime = 0;
	/**    
	 * 来访url<br/>
	 */
	private String fromUrl;
	public String headUrl = "";
	/**
	 * These defaults match those in BasicInfo, so a visitor built without basic info still carries
	 * passportId "default" and buss "2".
	 */
	private String passportId = "default";
	private String buss    = "2";
	/**     
	 * 是否对当前坐席屏蔽<br/>
	 */
	private boolean isSubAccountVisitor;
	
	private String id;
	
	/**
	 * 访客ip
	 */
	private String ip;
	
	private VisitorInfo.FromNuoMiInfo fromNuoMiInfo;
	
	private long siteId;
	
	/**
	 * Serves as the visitor's identity: equals compares it, getConversationId returns it, and
	 * transBlkVisitor sends it as both the account user name and the bid.
	 */
	private String fromId = "";  
	public int getDisplayTimeType() {
		return displayTimeType;
	}
	public void setDisplayTimeType(int displayTimeType) {
		this.displayTimeType = displayTimeType;
	}
	@Override
	public int compareTo(Visitor another) {
		// Compares another against this rather than the reverse, so a sorted list runs newest
		// first; e.g. visit times 200 and 100 sort as 200, 100.
		return new Long(another.visitTime).compareTo(new Long(this.visitTime));
	}
	public boolean isFirstVisit() {
		return isFirstVisit;
	}
	public void setFirstVisit(boolean isFirstVisit) {
		this.isFirstVisit = isFirstVisit;
	}
	public int getEid() {
		return eid;
	}
	/**
	 * Parses the numeric auth type text and falls back to 4 when isNotEmpty rejects it or it is
	 * not a number; e.g. "2" gives 2, while "x" prints a stack trace and gives 4.
	 */
	public static int  getAuthType(String fromAuthType){
		int  authType = 4;
		try {
			if (JudgementUtil.isNotEmpty(fromAuthType)) {
				authType = Integer.parseInt(fromAuthType);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		};
		return authType;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public String getConversationId() {
		return fromId;
	}
	
	public String getFromAuthType() {
		return fromAuthType;
	}
	public void setFromAuthType(String fromAuthType) {
		this.fromAuthType = fromAuthType;
	}
	public long getSiteId() {
		return siteId;
	}
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public long getcTime() {
		return cTime;
	}
	public void setcTime(long cTime) {
		this.cTime = cTime;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getFromId() {
		return fromId;
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	
	public String getName() {
		// Returns "" in place of null, so callers such as the nickname step in transBlkVisitor
		// never get null from this getter.
		return name==null?"":name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getInviterefer() {
		return inviterefer;
	}
	public void setInviterefer(String inviterefer) {
		this.inviterefer = inviterefer;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	 
	@Override
	public String toString() {
		return "Visitor [id=" + id + ", fromId=" + fromId + ", fromAuthType="
				+ fromAuthType + ", siteId=" + siteId + ", region=" + region
				+ ", eid=" + eid + ", inviterefer=" + inviterefer + ", cTime="
				+ cTime + ", sessionId=" + sessionId + ", displayTimeType="
				+ displayTimeType + ",status="+status+" ,isSubAccountVisitor"+isSubAccountVisitor+", fromUrl"+fromUrl+", deviceType=" + deviceType + "]";
	}
	
	public String getKeyWords() {
		return keyWords;
	}
	public void setKeyWords(String keyWord) {
		this.keyWords = keyWord;
	}
	
	@Override
	public boolean equals(Object o){
		// Two visitors are equal when the other object is a Visitor with an equal fromId; the same
		// instance is equal without reading fromId.
		if(this != o){
			if(!(o instanceof Visitor)){
				return false;
			}
			Visitor item = (Visitor) o;
			if(!this.fromId.equals(item.fromId)){
				return false;
			}
		}
		return true;
	}
	public int getPages() {
		return pages;
	}
	
	public void setPages(int pages) {
		this.pages = pages;
	}
	 
	public VisitorInfo.Peer[] getPeers() {
		return peers;
	}
	public void setPeers(VisitorInfo.Peer[] peers) {
		this.peers = peers;
	}
	
	/**
	 * Buckets the age of a millisecond timestamp by whole 24-hour spans counted back from now, not
	 * by calendar days; e.g. a visit 36 hours ago gives 129600000 ms, which is at least 86400000
	 * and below 172800000, so the result is TYPE_YESTODAY.
	 */
	public static int time2String(long sbTime){
		int statusCode = TYPE_TODAY;
		long interval = System.currentTimeMillis() - sbTime;
		if(interval<86400000L){
			statusCode = TYPE_TODAY;
		}else if(interval<86400000L*2){
			statusCode = TYPE_YESTODAY;
		}else if(interval<86400000L*3){
			statusCode = TYPE_DAY_BEFORE_YESTODAY;
		}else if(interval<86400000L*7){
			statusCode = TYPE_DAY_BEFORE_ONE_WEEK;
		}else if(interval<86400000L*30){
			statusCode = TYPE_DAY_BEFORE_ONE_MONTH;
		}else if(interval<86400000L*365){
			statusCode = TYPE_DAY_BEFORE_ONE_YEAR;
		}
		return statusCode;
	}
	public long getVisitTime() {
		return visitTime;
	}
	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
		visitTimeStr = DateUtils.formatAmPmTime(visitTime);
	}
	public boolean isSubAccountBlocked(){
		return this.isSubAccountVisitor;
	}
	

	public void setSubAccountBlocked(boolean isSubAccount){
		this.isSubAccountVisitor = isSubAccount;
	}
	/**
	 * Returns true for every status except talking, talking with another seat, queueing,
	 * transferring and alerting, so enter, leave, routing and unknown all count as browsing.
	 */
	public boolean isBrowse(){
		return status != Visitor.STATUS_TALKING && status != STATUS_TALKING_WITH_OTHER 
				&& status != Visitor.STATUS_QUEUEING && status != Visitor.STATUS_TRANSFERING
				&& status != Visitor.STATUS_ALERTING ;
	}
	/**
	 * Builds a BlkVisitor with fromId as the account user name and the parsed auth type; the cast
	 * narrows siteId to int, so values beyond int range wrap. The info text carries bid, eid and
	 * siteId under the same keys that BasicInfo reads.
	 */
	public static BlkVisitor transBlkVisitor(Visitor visitor){
		BlkVisitor temp = new BlkVisitor();
		BlkAccount account = new BlkAccount();
		account.setUserName(visitor.fromId);
		account.setAuthType(Visitor.getAuthType(visitor.getFromAuthType()));
		temp.setAccount(account);
		temp.setEid(visitor.getEid());
		temp.setSiteId((int)visitor.getSiteId());
		temp.setDevice(visitor.getDeviceType());
		temp.setNickname(visitor.getName());
		temp.setInfo("{\"basicInfo\":{\"bid\":\"" + visitor.fromId+ "\",\"eid\":"+ visitor.getEid() + ",\"siteId\":"+visitor.getSiteId()+"}}");
		return temp;
	}
	
	public static Visitor transObject(BlkVisitorStatus blkVisitor){
		Visitor visitor = new Visitor();
		// The raw status is stored first, so a code the mapping below does not match, such as 7,
		// keeps its raw value.
		visitor.setStatus(blkVisitor.getStatus());
		visitor.setSessionId(blkVisitor.getSessionId());
		visitor.setFromAuthType(String.valueOf(blkVisitor.getAccount().getAuthType()));
		visitor.setFromId(blkVisitor.getAccount().getUserName());
		visitor.setSiteId(blkVisitor.getSiteId());
		visitor.setDeviceType(blkVisitor.getDevice());
		visitor.setcTime(blkVisitor.getChangeTime());
		
		// The change time is only the fallback visit time; a parseable visitTime in the info JSON
		// replaces it further down.
		visitor.setVisitTime(blkVisitor.getChangeTime());
		
		// 将底层状态码映射为本地状态
		if(blkVisitor.getStatus() == 0){
			visitor.setStatus(STATUS_ENTER);
		}else if(blkVisitor.getStatus() == 5){
			visitor.setStatus(STATUS_LEAVE);
		}else if(blkVisitor.getStatus() == 4){
			visitor.setStatus(STATUS_TALKING);
		}else if(blkVisitor.getStatus() == 3){
			visitor.setStatus(STATUS_ALERTING);
		}else if(blkVisitor.getStatus() == 2){
			visitor.setStatus(STATUS_QUEUEING);
		}else if(blkVisitor.getStatus() == 1){
			visitor.setStatus(STATUS_ROUTING);
		}else if(blkVisitor.getStatus() == 6){
			visitor.setStatus(STATUS_TRANSFERING);
		}
		String infoString = blkVisitor.getInfo();
		VisitorInfo visitorInfo = null;
		if (infoString != null) {
			Gson gson = new Gson();
			visitorInfo = gson.fromJson(infoString, VisitorInfo.class);
			if (visitorInfo != null) {
				VisitorInfo.BasicInfo basicInfo = visitorInfo.getBasicInfo();
				VisitorInfo.CurrentVisitInfo  currentVisitInfo = visitorInfo.getCurrentVisitInfo();
				VisitorInfo.CurrentClientInfo currentClientInfo = visitorInfo.getCurrentClientInfo();
				if (currentVisitInfo != null) {
					visitor.setFromNuoMiInfo(currentVisitInfo.getFromNuoMiInfo());
					visitor.setPages(currentVisitInfo.getVisitPages());
					visitor.setIp(currentVisitInfo.getIp());
					if (!TextUtils.isEmpty(currentVisitInfo.getVisitTime())) {
						// The text must match this pattern in the device's default time zone; on a
						// parse failure the stack trace is printed and the change time set earlier
						// stays.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						 try {
							long date = sdf.parse(currentVisitInfo.getVisitTime()).getTime();
							visitor.setVisitTime(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}  
					}  
				}
				if (basicInfo != null ) {
					visitor.setEid(basicInfo.getEid());
					visitor.setFromId(String.valueOf(basicInfo.getBid()));
					visitor.setFirstVisit(basicInfo.isFstVisit()); 
					visitor.setName(basicInfo.getName());
					visitor.setSiteId(DensityUtil2.parseLong(basicInfo.getSiteId()));
					if (currentVisitInfo != null) {
						visitor.setRegion(currentVisitInfo.getIpArea());
						visitor.setFromUrl(currentVisitInfo.getFromUrl());
						visitor.setKeyWords(currentVisitInfo.getKeyWord());
					}
					visitor.setHeadUrl(basicInfo.getHeadUrl());
					visitor.setPassportId(basicInfo.getPassportId());
					visitor.setBuss(basicInfo.getBuss());
				}
				if (currentClientInfo != null) {
					visitor.setDeviceType(currentClientInfo.getClientType());
				}
				// Lists the seat ids the visitor belongs to, which are checked against the current
				// user's uid below.
				List belongCsrs = BlkVisitorStatus.getBelongCsrId(blkVisitor);
				LogUtil.i(Visitor.class.getSimpleName(), "belongCsrs:" + belongCsrs);
				
				VisitorInfo.Peer peers[]  = visitorInfo.getPeers();
				visitor.setPeers(peers);
				// With no owning seats the visitor is blocked outright. Otherwise it is blocked
				// when the current user is not among the seats, and a talking visitor then shows
				// as talking with another seat. This method only ever sets the flag to true, so an
				// unmatched visitor keeps the default false.
				if (belongCsrs.size() > 0) {
					 User user = UserSession.getInstance().getCurrentUser();
					 LogUtil.i(Visitor.class.getSimpleName(), "user:"+user);
					//如果不是分配给该坐席，叉掉
					if(user != null && !belongCsrs.contains(user.getUid())) {
						 visitor.setSubAccountBlocked(true);
						 if (visitor.getStatus() == Visitor.STATUS_TALKING) {
							 visitor.setStatus(STATUS_TALKING_WITH_OTHER);
						 }
					}
					if (peers != null) {
						// For a peer whose id equals the current uid, right 1 blocks the visitor
						// and turns talking into talking-with-other, and stat 5 blocks it and
						// forces STATUS_TRANSFERING; when both hold, transferring wins because it
						// is set later.
						for (VisitorInfo.Peer peer : peers) {
							if (user.getUid().equals(peer.id) &&  peer.right == 1) {
								visitor.setSubAccountBlocked(true);
								if (visitor.getStatus() == STATUS_TALKING) {
		    						 visitor.setStatus(STATUS_TALKING_WITH_OTHER);
		    					}
							}
							if (user.getUid().equals(peer.id) &&  peer.stat == 5) {
								visitor.setSubAccountBlocked(true);
								visitor.setStatus(Visitor.STATUS_TRANSFERING);
								
							}
						}
					}
				}else{
					visitor.setSubAccountBlocked(true);
				}
			}
		}
		
		if(TextUtils.isEmpty(visitor.getFromUrl())){
			visitor.setFromUrl(visitor.getFromUrl());
		}
		if(TextUtils.isEmpty(visitor.getKeyWords())){
			visitor.setKeyWords(visitor.getKeyWords());
		}
		return visitor;
	}
	
	/**
	 * 转换Object
	 * @param blkVisitor
	 * @return Visitor
	 */
	public static Visitor transObjectStatus(BlkVisitorStatus blkVisitor) {
		// transObject has already parsed the info; it is parsed again here only for talking
		// visitors, to find which seat holds the conversation.
		Visitor visitor = Visitor.transObject(blkVisitor);
		if (visitor.getStatus() == STATUS_TALKING) {//关注聊天中的访客
			String infoString = blkVisitor.getInfo();
			VisitorInfo visitorInfo = null;
			if (infoString != null) {
				Gson gson = new Gson();
				visitorInfo = gson.fromJson(infoString, VisitorInfo.class);
				if (visitorInfo != null) {
					if (visitorInfo.getFrom() != null && visitorInfo.getTo() != null) {
						VisitorInfo.From from = visitorInfo.getFrom();
						VisitorInfo.To to = visitorInfo.getTo();
						String reason = visitorInfo.reason;
						String subCsrId = "";
						// Reason "26" picks from.id and "40" picks to.id; otherwise the id of
						// whichever of to or from has type 0 or 4 is used, checking to first. With
						// no match the id stays "", which unblocks the visitor below.
						if ("26".equals(reason)) {
							subCsrId = from.id;
						}else if ("40".equals(reason)) {
							subCsrId = to.id;
						}else if (to.type == 0 || to.type == 4) {
							subCsrId = to.id;
						}else if (from.type == 0 || from.type == 4) {
							subCsrId = from.id;
						}
						 
						User user = UserSession.getInstance().getCurrentUser();
						// Unlike transObject, this branch can clear the block flag: a talking
						// visitor becomes unblocked when no user is logged in, when no seat id was
						// found, or when the seat id equals the current uid.
						if (user != null && !subCsrId.equals("") && !subCsrId.equals(user.uid)) {
							visitor.setStatus(STATUS_TALKING_WITH_OTHER);
							visitor.setSubAccountBlocked(true);
						} else {
							visitor.setSubAccountBlocked(false);
						}
					}
				}
			}
		}
		// When the pushed data carried no region, the region, device type, key words and source
		// URL are all overwritten from the visitor BrowseVisitorLogic holds under the same fromId.
		Visitor offLineVisitor = BrowseVisitorLogic.getInstance().getVisitor(visitor.getFromId());
		if (TextUtils.isEmpty(visitor.getRegion()) && offLineVisitor != null) {
			visitor.setRegion(offLineVisitor.getRegion());
			visitor.setDeviceType(offLineVisitor.getDeviceType());
			visitor.setKeyWords(offLineVisitor.getKeyWords());
			visitor.setFromUrl(offLineVisitor.getFromUrl());
		}
		return visitor;
	}
	
	
	
	public String getFromUrl() {
		return fromUrl;
	}
	public void setFromUrl(String fromUrl) {
		this.fromUrl = fromUrl;
	}
	
	/**
	 * Copies identity, status, session and block fields from another visitor. This visitor's own
	 * fromUrl and key words are kept unless they are empty; visitTime, pages, peers, headUrl, ip,
	 * passportId and buss are not copied.
	 */
	public void readFrom(Visitor visitor){
		this.setcTime(visitor.getcTime());
		this.setDisplayTimeType(visitor.getDisplayTimeType());
		this.setEid(visitor.getEid());
		this.setFirstVisit(visitor.isFirstVisit());
		this.setFromAuthType(visitor.getFromAuthType());
		this.setFromId(visitor.getFromId());
		this.setId(visitor.getId());
		this.setInviterefer(visitor.getInviterefer());
		this.setName(visitor.getName());
		this.setRegion(visitor.getRegion());
		this.setSessionId(visitor.getSessionId());
		this.setSiteId(visitor.getSiteId());
		this.setDeviceType(visitor.getDeviceType());
		this.setStatus(visitor.getStatus());
		if(TextUtils.isEmpty(this.getFromUrl())){
			this.setFromUrl(visitor.getFromUrl());
		}
		if(TextUtils.isEmpty(this.getKeyWords())){
			this.setKeyWords(visitor.getKeyWords());
		}
		this.setSubAccountBlocked(visitor.isSubAccountVisitor);
	}
	public String getBuss() {
		return buss;
	}
	public void setBuss(String buss) {
		this.buss = buss;
	}
	public String getPassportId() {
		return passportId;
	}
	public void setPassportId(String passportId) {
		this.passportId = passportId;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	
	public VisitorInfo.FromNuoMiInfo getFromNuoMiInfo() {
		return fromNuoMiInfo;
	}
	public void setFromNuoMiInfo(VisitorInfo.FromNuoMiInfo fromNuoMiInfo) {
		this.fromNuoMiInfo = fromNuoMiInfo;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public OnLineVisitorEnty getOnLineVisitorEnty(){
		// A zero visitTime is replaced by the current time and stored back, so the first render
		// fixes the visit time of a visitor that had none.
		visitTime = visitTime==0?System.currentTimeMillis():visitTime;
		if(TextUtils.isEmpty(visitTimeStr)){
			visitTimeStr = DateUtils.formatAmPmTime(visitTime);
		}
		// Without a name, the title joins region and key words with a space; e.g. region "Beijing"
		// and key words "shoes" give "Beijing shoes". A page count of 0 is shown as 1.
		String title = TextUtils.isEmpty(name)?region+" "+keyWords:name;
		OnLineVisitorEnty visitorEntity = new OnLineVisitorEnty(title, visitTimeStr,"访问"+(pages==0?1:pages)+"页"); 
		visitorEntity.setIsStatus(status);
		// Only device type 1 counts as mobile; the default -1 and every other value show as
		// non-mobile.
		visitorEntity.setMobile(getDeviceType()==1?true:false);
		visitorEntity.head = headUrl;
		return visitorEntity;
	}
	
}
