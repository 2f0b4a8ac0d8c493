/*
 * Holds lists of server, web, portal and TCP addresses, plus an access timestamp, for one user's
 * connection setup. sortIp strips blank entries from each list in place, and isExpired measures
 * the config's age against accessTime. write copies the host and port from the first server and
 * web entries into a DebugSetConfig.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.DensityUtil2;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UserWebConfig {

	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	public static final long MAX_EXPIRE_TIME = 60 * 60 * 1000;
	public String[] serverip;
	public String[] webip;
	public String[] portalip;
	public String[] webUrl;
	/** tcp 服务端列表 **/
	public String[] tcpServerip;
	public long headerUid;
	public int eid;
	/**
	 * A millisecond time that isExpired compares with the current clock. If left at 0, the config
	 * always counts as expired.
	 */
	public long accessTime;

	/* 判断数组是否为空（仅判断null与长度） */
	private boolean isIpEmpty(String[] ips) {
		// The result is true only for a null or zero-length array. The loop below never changes
		// it, so an array holding only blank strings counts as non-empty.
		boolean empty = false;
		if (ips != null && ips.length != 0) {
			for (int i = 0; i < ips.length && TextUtils.isEmpty(ips[i]); i++) {
			}
		} else {
			empty = true;
		}
		return empty;
	}

	/* 判断配置是否有效 */
	@Deprecated
	public boolean isConfigValid() {
		return !isIpEmpty(serverip);
	}

	/* 判断tcp服务端配置是否有效 */
	public boolean isTcpServerConfigValid() {
		return !isIpEmpty(tcpServerip);
	}
	/**
	 * Keeps the original entry order and removes null or empty entries from each of the five
	 * arrays. Arrays that are null or zero-length are left untouched, and an array holding only
	 * blanks ends up with length 0.
	 */
	public void sortIp() {
		ArrayList<String> list = new ArrayList<String>();
		if (!isIpEmpty(serverip)) {
			for (int i = 0; i < serverip.length; i++) {
				if (!TextUtils.isEmpty(serverip[i]))
					list.add(serverip[i]);
			}
			serverip = new String[list.size()];
			list.toArray(serverip);
		}
		// A fresh list for each array keeps entries from one array out of the next.
		list = new ArrayList<String>();
		if (!isIpEmpty(webip)) {
			for (int i = 0; i < webip.length; i++) {
				if (!TextUtils.isEmpty(webip[i]))
					list.add(webip[i]);
			}
			webip = new String[list.size()];
			list.toArray(webip);
		}
		list=new ArrayList<String>();
		if (!isIpEmpty(portalip)) {
			for (int i = 0; i < portalip.length; i++) {
				if (!TextUtils.isEmpty(portalip[i]))
					list.add(portalip[i]);
			}
			portalip = new String[list.size()];
			list.toArray(portalip);
		}
		list = new ArrayList<String>();
		if (!isIpEmpty(tcpServerip)) {
			for (int i = 0; i < tcpServerip.length; i++) {
				if (!TextUtils.isEmpty(tcpServerip[i])) {
					list.add(tcpServerip[i]);
				}
			}
			tcpServerip = new String[list.size()];
			list.toArray(tcpServerip);
		}
		list = new ArrayList<String>();
		if (!isIpEmpty(webUrl)) {
			for (int i = 0; i < webUrl.length; i++) {
				if (!TextUtils.isEmpty(webUrl[i])) {
					list.add(webUrl[i]);
				}
			}
			webUrl = new String[list.size()];
			list.toArray(webUrl);
		}
	}

	public boolean isExpired() {
		return System.currentTimeMillis() - accessTime > MAX_EXPIRE_TIME;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * Acts only when both first entries split on commas into exactly three parts. Parts 0 and 1
	 * are used as host and port and the third is ignored; for example, "h,8080,x" sets host h and
	 * port 8080. In every other case set is left unchanged.
	 */
	public void write(DebugSetConfig set) {
		if (serverip != null && serverip.length > 0 && webip != null
				&& webip.length > 0) {
			String[] ser = serverip[0].split(",");
			String[] web = webip[0].split(",");
			if (ser != null && ser.length == 3 && web != null
					&& web.length == 3) {
				String serip = ser[0];
				String serport = ser[1];
				String wenip = web[0];
				String wenport = web[1];
				set.setServerIp(serip);
				set.setServerPort(DensityUtil2.parseInt(serport));
				set.setWebIp(wenip);
				set.setWebPort(DensityUtil2.parseInt(wenport));
			}
		}

	}
}
