/*
 * A plain holder that Gson fills from a visitor's info JSON in Visitor.transObject and
 * transObjectStatus. No naming annotations are used, so the field names act as the JSON keys, and
 * renaming a field drops that key without any error. The nested classes mirror the nested JSON
 * objects: basic identity, the current visit, the client, the from and to parties, and the peers
 * list.
 */
package com.baidu.newbridge.entity;

public class VisitorInfo {
	private BasicInfo basicInfo;
	private CurrentVisitInfo currentVisitInfo;
	private CurrentClientInfo currentClientInfo;
	private From from;
	private Peer[] peers;
	private To to;
	/**
	 * Defaults to "" when the JSON has no reason key; transObjectStatus compares it with "26" and
	 * "40" to choose between the from and to ids.
	 */
	public String reason = "";

	public BasicInfo getBasicInfo() {
		return basicInfo;
	}

	public CurrentClientInfo getCurrentClientInfo() {
		return currentClientInfo;
	}

	public CurrentVisitInfo getCurrentVisitInfo() {
		return currentVisitInfo;
	}
	
	public From getFrom() {
		return from;
	}
	
	public Peer[] getPeers() {
		return peers;
	}
	
	public To getTo() {
		return to;
	}

	public void setBasicInfo(BasicInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public void setCurrentClientInfo(CurrentClientInfo currentClientInfo) {
		this.currentClientInfo = currentClientInfo;
	}

	public void setCurrentVisitInfo(CurrentVisitInfo currentVisitInfo) {
		this.currentVisitInfo = currentVisitInfo;
	}

	public void setFrom(From from) {
		this.from = from;
	}
	
	public void setPeers(Peer[] peers) {
		this.peers = peers;
	}
	
	public void setTo(To to) {
		this.to = to;
	}
	
	/**
	 * Copied unchanged into Visitor by transObject and not read there otherwise.
	 */
	public static class FromNuoMiInfo{
		public String poiId;
		public String poiUrl;
		public String poiName;
	}

	/**
	 * 当前客户端信息
	 * 
	 */
	public static class CurrentClientInfo {
		/**
		 * Copied into Visitor.deviceType, where only the value 1 is shown as mobile.
		 */
		private int clientType;

		public int getClientType() {
			return clientType;
		}

		public void setClientType(int clientType) {
			this.clientType = clientType;
		}

	}

	/**
	 * transObjectStatus reads id and type from this and from To, taking the id of whichever has
	 * type 0 or 4 when the reason matches neither "26" nor "40".
	 */
	public static class From {
		public String id;
		public int type;
		public int authType;

	}

	/**
	 * One entry of the peers array; transObject compares its id with the current user's uid and
	 * then reads right and stat.
	 */
	public static class Peer {
		public String id;
		public int type;
		public int authType;
		public String sinfo;
		/**
		 * A value of 5 on the current user's peer makes transObject mark the visitor as
		 * transferring and blocked.
		 */
		public int stat;
		/**
		 * A value of 1 on the current user's peer blocks the visitor and turns a talking status
		 * into talking with another seat.
		 */
		public int right;
		public String uid;

		public static class Sinfo {
			public String nickname;
			public String reason;
		}
	}

	public static class To {
		public String id;
		public int type;
		public int authType;

	}

	/** 基本信息 */
	public static class BasicInfo {
		/**
		 * Becomes Visitor.fromId, the identity used by equals; transBlkVisitor writes it back
		 * under the same bid key.
		 */
		private String bid;
		private int eid;
		private long id;
		private String vid;
		private int type;
		private boolean fstVisit;
		/**
		 * Kept as text here; transObject turns it into a long with DensityUtil2.parseLong.
		 */
		private String siteId;
		private int num;
		private String name;
		private String headUrl;
		private String passportId = "default";
		private String buss = "2";
		
		public String getBid() {
			return bid;
		}

		public String getBuss() {
			return buss;
		}

		public int getEid() {
			return eid;
		}
		
		public String getHeadUrl() {
			return headUrl;
		}

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getNum() {
			return num;
		}

		public String getPassportId() {
			return passportId;
		}

		public String getSiteId() {
			return siteId;
		}

		public int getType() {
			return type;
		}

		
		public String getVid() {
			return vid;
		}

		public boolean isFstVisit() {
			return fstVisit;
		}

		public void setBid(String bid) {
			this.bid = bid;
		}

		public void setBuss(String buss) {
			this.buss = buss;
		}

		public void setEid(int eid) {
			this.eid = eid;
		}

		public void setFstVisit(boolean fstVisit) {
			this.fstVisit = fstVisit;
		}

		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}
		
		public void setId(long id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNum(int num) {
			this.num = num;
		}
		
		public void setPassportId(String passportId) {
			this.passportId = passportId;
		}
		
		public void setSiteId(String siteId) {
			this.siteId = siteId;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}
	}

	/** 当前访问信息 */
	public static class CurrentVisitInfo {
		/** IP地址 */
		private String ip;
		/** IP归属地 */
		private String ipArea;
		/** 访问时间 */
		private String visitTime;
		/** 访问来源入口 */
		private String fromUrl;
		/** 搜索引擎 */
		private String fromEngine;
		/** 关键字 */
		private String keyWord = "";
		/** 访问页面数 */
		private int visitPages;
		private String queryWord;
		private int visitPrice;
		private FromNuoMiInfo fromNuoMiInfo;
		/**
		 * These are separate from the top-level from and to, which are the only ones
		 * transObjectStatus reads.
		 */
		private From from;
		private To to; 
		
		public From getFrom() {
			return from;
		}
		
		public String getFromEngine() {
			return fromEngine;
		}
		
		public FromNuoMiInfo getFromNuoMiInfo() {
			return fromNuoMiInfo;
		}
		
		public String getFromUrl() {
			return fromUrl;
		}

		public String getIp() {
			return ip;
		}

		public String getIpArea() {
			return ipArea;
		}

		/**
		 * Defaults to "", so a missing key leaves Visitor's key words empty rather than null.
		 */
		public String getKeyWord() {
			return keyWord;
		}

		public String getQueryWord() {
			return queryWord;
		}

		public To getTo() {
			return to;
		}
		
		/**
		 * Copied into Visitor.pages; a value of 0 is shown as one page in the visitor row.
		 */
		public int getVisitPages() {
			return visitPages;
		}

		public int getVisitPrice() {
			return visitPrice;
		}

		/**
		 * Expected in the form yyyy-MM-dd HH:mm:ss; transObject keeps the change time when this is
		 * empty or fails to parse.
		 */
		public String getVisitTime() {
			return visitTime;
		}

		public void setFrom(From from) {
			this.from = from;
		}

		public void setFromEngine(String fromEngine) {
			this.fromEngine = fromEngine;
		}
		public void setFromNuoMiInfo(FromNuoMiInfo fromNuoMiInfo) {
			this.fromNuoMiInfo = fromNuoMiInfo;
		}
		
		public void setFromUrl(String fromUrl) {
			this.fromUrl = fromUrl;
		}
		public void setIp(String ip) {
			this.ip = ip;
		}
		public void setIpArea(String ipArea) {
			this.ipArea = ipArea;
		}
		public void setKeyWord(String keyWord) {
			this.keyWord = keyWord;
		}
		public void setQueryWord(String queryWord) {
			this.queryWord = queryWord;
		}
		public void setTo(To to) {
			this.to = to;
		}
		public void setVisitPages(int visitPages) {
			this.visitPages = visitPages;
		}
		public void setVisitPrice(int visitPrice) {
			this.visitPrice = visitPrice;
		}
		public void setVisitTime(String visitTime) {
			this.visitTime = visitTime;
		}
	}

}
