/*
 * Holds one signed-in user's account, profile and session data, along with fixed client
 * identifiers, a per-user table of automatic reply texts and a nested server-address
 * configuration. Both constructors set imversion from the app version name. The configuration can
 * be serialized to JSON with Gson, and getConfig recreates it if it was cleared to null. A static
 * helper builds random file tokens, and getAge derives an age string from the birthday text.
 */
package com.baidu.newbridge.entity;

import com.baidu.blink.utils.Tools;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DensityUtil2;
import com.baidu.newbridge.utils.StringUtils;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 用户对象
 */
public class User {

	public static final int QUIT=0;
	public static final int LOGIN=1;
	public static final int LOGOUT=2;
	public static final int KICK_OUT=3;
	/**
	 * getAutoReplyWord returns this text for any id that has no stored entry.
	 */
	public static final String DEFAULT_AUTO_REPLY = "欢迎您来咨询";
	
	public String name;
	public String account="";
	public String password;
	public String uid;
	public int eid;
	public String sessionId="";
	public String fileToken;
	/**
	 * 优先级
	 */
	public final int priority = 20;
	/**
	 * 客户端类型
	 */
	public final int clientType = 4;
	/**
	 * 平台
	 */
	public final String platform = "android";
	/**
	 * 重定向次数
	 */
	public final String redirectTimes = "0";
	 

	/**
	 * Maps an id to its reply text and is filled by addAutoReply. It is created with the object
	 * and has no setter, so it starts empty.
	 */
	private HashMap<String,String> autoReplyMap=new HashMap<String,String>();
	public int userStatus=1;
	public boolean isRememberPassword;
	public boolean isHide;
	public String vCode;

	public String nickname;
	public String personalComment;
	public int sex;
	public String birthday;
	public String phone;
	public String email;
	public String head;
	public long lastLoginTime=0;

	/**
	 * This is only a starting value: both constructors overwrite it with the app version name.
	 */
	public String imversion="1,0,0,0";
	public int isLogin;
	public String token; 
	public int siteId=0;
	public String versionType="";
	public String siteids="";
	public String getPersonalComment() {
		return personalComment;
	}
	public void setPersonalComment(String personalComment) {
		this.personalComment = personalComment;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public long getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAccount() {
		return account;
	}
	/**
	 * Returns the nickname when it is not blank, otherwise the account. The account defaults to an
	 * empty string but is null if setAccount was given null.
	 */
	public String getDisplayName(){
		if (StringUtils.isNotBlank(nickname)){
			return nickname;
		}
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSessionId() {
		return sessionId;
	}
	/**
	 * Widens the int field to long. setEid takes an int, so the value always stays in int range.
	 */
	public long getEid() {
		return eid;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getPlatform() {
		return platform;
	}
	public String getRedirectTimes() {
		return redirectTimes;
	}
	public int getClientType() {
		return clientType;
	}
	public int getPriority() {
		return priority;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getToken() {
		return token;
	}
	public String getImversion() {
		return imversion;
	}
	public void setImversion(String imversion) {
		this.imversion = imversion;
	}
	public boolean isRememberPassword() {
		return isRememberPassword;
	}
	public void setRememberPassword(boolean isRememberPassword) {
		this.isRememberPassword = isRememberPassword;
	}    
	public boolean isHide() {
		return isHide;
	}
	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}
	public int getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}
	
	public UserExtra getUserExtra() {
		return userExtra;
	}
	public void setUserExtra(UserExtra userExtra) {
		this.userExtra = userExtra;
	}
	
	public UserExtra userExtra;
	
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	
	public void setSiteids(String siteids) {
		this.siteids = siteids;
	}
	public String getSiteids() {
		return siteids;
	}
	public String getVersionType() {
		return versionType;
	}
	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
	public User(){
		
		// Dots in the version name become commas, so a name like a.b.c is stored as a,b,c, the
		// same comma-separated form as the field's default.
		imversion=AppUtils.getVersionName().replace(".", ",");
	}
	public User(String account,String password) {
		this.account=account;
		this.password=password;
		imversion=AppUtils.getVersionName().replace(".", ",");
	}
	
	/**
	 * Created eagerly, but setConfig can set it to null. getConfig and getConfigString both handle
	 * that case.
	 */
	public UserWebConfig urlConfig=new UserWebConfig();
	
	/**
	 * Returns the Gson JSON of the config, or an empty string when the config is null.
	 */
	public String getConfigString(){
		return urlConfig!=null ? new Gson().toJson(urlConfig) : "";
	}
	/**
	 * Lazily replaces a null config with a fresh empty one, so callers of this getter never
	 * receive null.
	 */
	public UserWebConfig getConfig(){
		if (urlConfig==null) {
			urlConfig=new UserWebConfig();
		}
		return urlConfig;
	}
	public void setConfig(UserWebConfig user) {
		urlConfig = user;
	}
	@Override
	public String toString() {
		// Writes an empty value where the password would go. It calls urlConfig.toString()
		// directly, so urlConfig must be non-null when this runs.
		return "User [account + "+account +"e.uid ="+eid+" "+ "" +uid+", sessionid="+sessionId+
				", "+
				"priority="+priority+
				", client_type="+clientType+
				", platform="+platform+
				", redirectTimes="+redirectTimes+
				", account="+account+", password="+ "" + ", userStatus="+userStatus+
				", isRememberPassword="+isRememberPassword+", isHide="+isHide+", vCode="+vCode+", name="+name+
				", nickname="+nickname+", personalComment="+personalComment+", sex="
				+sex+", birthday="+birthday+", phone="
				+phone+", email="+email+", head="+head+", lastLoginTime+"
				+lastLoginTime+", isLogin ="+isLogin+
				"verstion_type="+versionType+", siteids="+siteids+
				",config="+urlConfig.toString()+
				" filetoken ="+fileToken
				+"]";
	}
	
	/**
	 * 设置客服自动回复配置
	 * 
	 * @param id
	 * @param words
	 */
	public void addAutoReply(final String id, final String words) {
		if (autoReplyMap == null) {
			return;
		}
		// Calls with a null id are ignored. A repeated id replaces the earlier text.
		if (id == null) {
			return;
		}
		// A null words value is stored as-is, and getAutoReplyWord then returns null for that id
		// instead of the default.
		autoReplyMap.put(id, words);
	}
	
	public String getAutoReplyWord(final String id) {
		// Uses containsKey, so an id stored with null text returns null, while an id that was
		// never added returns DEFAULT_AUTO_REPLY.
		if (autoReplyMap != null && autoReplyMap.containsKey(id)) {
			return autoReplyMap.get(id);
		}
		return DEFAULT_AUTO_REPLY;
	}
	
	/**
	 * Static, and does not set fileToken. It draws 32 characters from the 36-symbol alphabet with
	 * SecureRandom, prefixes the current time in milliseconds, and passes the result through
	 * Tools.getMD5.
	 */
	public static String getRandomFielToken() {
		StringBuffer sb = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer token = new StringBuffer();
		Random r = new SecureRandom();
		int range = sb.length();
		for (int i = 0; i < 32; i++) {
			token.append(sb.charAt(r.nextInt(range)));
		}
		String tokenOrigin = System.currentTimeMillis() + token.toString();
		return Tools.getMD5(tokenOrigin);
	}
	 /**
	  * Returns null when the birthday is null or blank. Otherwise it treats the text before the
	  * first '-' as the birth year.
	  */
	 public String getAge(){
		 String age = null;
		 if(birthday==null||birthday.trim().length()==0){
			 
		 }else{
		 // Date.getYear counts years from 1900, which is why 1900 is added below. For example, a
		 // getYear of 120 and a birth year of 1990 give 120 + 1900 - 1990 = "30".
		 int nowYear = (new Date()).getYear();
		 String[] birs = birthday.split("-");
		 if (birs.length!=0) {
			int year = 0;
			 // If the first part is not an integer, new Integer throws NumberFormatException. A
			 // parsed year of 0 leaves the result null.
			 year = new Integer(birs[0]);
			 if (year!=0) {
				 age = (nowYear + 1900 - year) + "";
			 }
		}
		 }
		 return age;
	 }
}
