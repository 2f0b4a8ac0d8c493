/*
 * Holds the signed-in account for the Android client: login credentials, profile fields, session
 * and token values, the server address config and a per-service table of auto-reply words. Both
 * constructors derive imversion from the installed app's version name. The server config is read
 * either as an object through getConfig, which recreates it when it is null, or as JSON through
 * getConfigString. Auto-reply words are written by addAutoReply and read by getAutoReplyWord,
 * which falls back to DEFAULT_AUTO_REPLY. The static getRandomFielToken builds a one-off hashed
 * token and stores nothing on any instance.
 */
package com.baidu.blink.model;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.MobileUtil;
import com.baidu.blink.utils.Tools;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class User {
	public static final String DEFAULT_AUTO_REPLY = "欢迎您来咨询";
	public static final int QUIT = 0;//用户退出
	public static final int LOGIN = 1;//用户已登录
	public static final int LOGOUT = 2;//用户注销
	public static final int KICK_OUT = 3;//用户被踢
	/**
	 * Both constructors overwrite this default with the app version name, dots turned into commas,
	 * so it stays in effect only if the field is reassigned later.
	 */
	public String imversion ="1,0,0,0";   
	public final int priority = 20;
	public final int clientType = 4;
	public final String platform = "android";
	public final String redirectTimes = "0";
	public String account = "";
	public String password;
	/**
	 * Meant to hold one of QUIT, LOGIN, LOGOUT or KICK_OUT, starting at LOGIN; it is separate from
	 * the int isLogin field, which has no constants of its own.
	 */
	public int userStatus = LOGIN; //默认初始值
	public boolean isRememberPassword;
	public boolean isHide;
	public String vCode;
	public int eid;
	public String uid;
	public String name;
	public String nickname;
	public String personalComment;
	public int sex;
	public String birthday;
	public String phone;
	public String reserve;
	public String email;
	public String head;
	public long lastLoginTime = 0;
	public int isLogin;
	public String sessionId = "";
	public int siteId = 0;
	public String versionType = "";
	public String siteids = "";
	/**
	 * setConfig can replace this with null, which is why getConfig and getConfigString each check
	 * it before use.
	 */
	public Server urlConfig = new Server();
	public String token;
	private int authType = 4;
	private int serveType = 3;
	/**自动回复词*/
	private HashMap<String, String> autoReplyMap = new HashMap<String, String>();
	public String pushId ;//百度推送携带
	public String pushChannelId;//百度推送携带
	public String fileToken;
	
	
	/**
	 * Reads BlinkApplication.context at construction time, then turns a version name such as
	 * "2.3.1" into "2,3,1".
	 */
	public User(){
		imversion = MobileUtil.getVersionName(BlinkApplication.context).replace(".", ",");
	}
	
	public User(String account, String password){
		this.account = account;
		this.password = password;
		imversion = MobileUtil.getVersionName(BlinkApplication.context).replace(".", ",");
	}
	
	public String getToken() {
		return token;
	}

	public int getClientType() {
		return clientType;
	}

	public String getPlatform() {
		return platform;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public boolean isRememberPassword() {
		return isRememberPassword;
	}

	public boolean isHide() {
		return isHide;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPersonalComment() {
		return personalComment;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPhone() {
		return phone;
	}

	public String getReserve() {
		return reserve;
	}

	public String getEmail() {
		return email;
	}

	public String getHead() {
		return head;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public int getEid() {
		return eid;
	}

	public int getSiteId() {
		return siteId;
	}

	public String getVersionType() {
		return versionType;
	}

	public String getSiteids() {
		return siteids;
	}

	/**
	 * Draws 32 characters from the 36-symbol alphabet with SecureRandom, prefixes the current time
	 * in milliseconds and returns Tools.getMD5 of that string; the result is not stored in
	 * fileToken, so callers must assign it themselves.
	 */
	public static String getRandomFielToken(){
		StringBuffer randomString = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer parcel = new StringBuffer();
		Random random = new SecureRandom();
		int range = randomString.length();
		for(int i=0;i<32;i++){
			parcel.append(randomString.charAt(random.nextInt(range)));
		}
		String md5Token = Tools.getMD5(System.currentTimeMillis()+ parcel.toString());
		return md5Token;
	}
	
	public String getSessionId(){
		return sessionId;
	}

	/**
	 * Lazily puts a fresh Server in place when the field is null, so this never returns null and
	 * has the side effect of filling the field.
	 */
	public Server getConfig() {
		if(urlConfig == null){
			urlConfig = new Server();
		}
		return urlConfig;
	}

	public int getPriority() {
		return priority;
	}

	public String getRedirectTimes() {
		return redirectTimes;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRememberPassword(boolean isRememberPassword) {
		this.isRememberPassword = isRememberPassword;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPersonalComment(String personalComment) {
		this.personalComment = personalComment;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	
	public void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public void setSiteids(String siteids) {
		this.siteids = siteids;
	}

	public void setConfig(Server config) {
		urlConfig = config;
	}

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Serializes the current config with a new Gson instance, or returns an empty string when
	 * setConfig left it null; unlike getConfig, it does not create a config.
	 */
	public String getConfigString() {
		if(urlConfig != null){
			return new Gson().toJson(urlConfig);
		}
		return "";
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	/**
	 * Uses only the first dash-separated part of birthday as the year, so month and day are
	 * ignored: a first part of 1990 gives the current year minus 1990 as a string. It returns null
	 * for a null or blank birthday.
	 */
	public String getAge() {
		if (birthday == null || birthday.trim().length() == 0) return null;
		int currentYear = new Date().getYear();
		String birthArray[] = birthday.split("-");
		// split drops trailing empty strings, so a birthday made only of dashes, such as "-",
		// gives an empty array and returns null here.
		if(birthArray.length == 0){
			return null;
		}
		// A first part that is not an integer, such as "abc-01", throws NumberFormatException
		// instead of returning null.
		int year = new Integer(birthArray[0]);
		if(year == 0){
			return null;
		}
		// Date.getYear counts years from 1900, so 1900 is added before subtracting the birth year.
		currentYear = currentYear + 1900;
		String result = (currentYear - year) + "";
		return result;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	
	public int getServeType() {
		return serveType;
	}

	public void setServeType(int serveType) {
		this.serveType = serveType;
	}

	/**
	 * A null serviceId is silently ignored, but a null word is stored as is.
	 */
	public void addAutoReply(String serviceId, String autoReplyWord){
		if(autoReplyMap != null){
			if(serviceId != null){
				autoReplyMap.put(serviceId, autoReplyWord);
			}
		}
	}
	
	/**
	 * An id that was never added, including null, yields DEFAULT_AUTO_REPLY, but an id that was
	 * added with a null word returns null, because containsKey is true for it.
	 */
	public String getAutoReplyWord(String serviceId){
		if(autoReplyMap != null && autoReplyMap.containsKey(serviceId)){
			return autoReplyMap.get(serviceId);
		}
		return DEFAULT_AUTO_REPLY;
	}
	
	public String getImversion() {
		return imversion;
	}

	public void setImversion(String imversion) {
		this.imversion = imversion;
	}
	
	/**
	 * Falls back to account, which starts as an empty string rather than null, whenever
	 * JudgementUtil.isNotNull rejects nickname.
	 */
	public String getDisplayName(){
		if(JudgementUtil.isNotNull(nickname)){
			return nickname;
		}
		return account;
	}
	
	/**
	 * password, sessionId and token print as asterisks; every other field, including fileToken,
	 * phone and email, appears in plain text.
	 */
	@Override
	public String toString() {
		return "User [imversion=" + imversion + ", priority=" + priority
				+ ", clientType=" + clientType + ", platform=" + platform
				+ ", redirectTimes=" + redirectTimes + ", account=" + account
				+ ", password=***" + ", userStatus=" + userStatus
				+ ", isRememberPassword=" + isRememberPassword + ", isHide="
				+ isHide + ", vCode=" + vCode + ", eid=" + eid + ", uid=" + uid
				+ ", name=" + name + ", nickname=" + nickname
				+ ", personalComment=" + personalComment + ", sex=" + sex
				+ ", birthday=" + birthday + ", phone=" + phone + ", reserve="
				+ reserve + ", email=" + email + ", head=" + head
				+ ", lastLoginTime=" + lastLoginTime + ", isLogin=" + isLogin
				+ ", sessionId=***" + ", siteId=" + siteId
				+ ", versionType=" + versionType + ", siteids=" + siteids
				+ ", urlConfig=" + urlConfig + ", token=***"
				+ ", authType=" + authType + ", serveType=" + serveType
				+ ", autoReplyMap=" + autoReplyMap + ", fileToken="+fileToken+"]";
	}
	
	
}
