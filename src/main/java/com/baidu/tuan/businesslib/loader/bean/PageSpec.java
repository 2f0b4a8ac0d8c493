/*
 * Holds one page route: host key, fragment and activity classes, login flag, and a version that
 * decides which spec wins when merged entries share a host.
 */
package com.baidu.tuan.businesslib.loader.bean;

public class PageSpec {
	public String host;
	public boolean login;
	public Class<?> activity;
	public Class<?> fragment;
	public int version;
	
	/**
	 * Uses version 1.
	 */
	public PageSpec(String host, Class<?> fragment, Class<?> activity, boolean needLogin) {
		this(host, fragment, activity, needLogin, 1);
	}
	
	public PageSpec(String host, Class<?> fragment, Class<?> activity, boolean needLogin, int version) {
		this.host = host;
		this.fragment = fragment;
		this.activity = activity;
		this.login = needLogin;
		this.version = version;
	}
}
