/*
 * Pairs a site id and URL with a flag for whether the current user serves that site.
 */
package com.baidu.newbridge.entity;

public class SiteEntity {
	
	// 当前用户是否为该站点服务
	public boolean isChoose;
	
	public String url;
	
	public long siteId;
	
}
