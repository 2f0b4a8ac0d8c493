package com.baidu.tuan.businesslib.loader.bean;

/**
 * The scheme mapping: the pages by host, and the activity that hosts fragment pages.
 */
public class MappingSpec {
	public Class<?> loader;
	public PageSpec[] pages;

	public MappingSpec(Class<?> loader, PageSpec[] pages) {
		this.loader = loader;
		this.pages = pages;
	}

	/**
	 * Hosts are compared ignoring case; null when none matches.
	 */
	public PageSpec getPage(String host) {
		if (host == null || pages == null) {
			return null;
		}
		for (PageSpec page : pages) {
			if (page != null && host.equalsIgnoreCase(page.host)) {
				return page;
			}
		}
		return null;
	}
}
