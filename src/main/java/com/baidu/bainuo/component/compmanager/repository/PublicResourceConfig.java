/*
 * Holds one switch rule for public resource files, read from JSON, and decides whether a request
 * may use the resource. enable() checks the request path against the rule path and the flag. It
 * then matches the web URL against the URL patterns, or the component ID against the component set
 * when no web URL is given. toJSON() writes the fields back, leaving out empty lists.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.text.TextUtils;

import com.baidu.bainuo.component.service.resources.publics.PublicResourceRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共文件的开关配置
 *
 */
public class PublicResourceConfig {
	/**
	 * 对应配置中的字段(path)
	 */
	private String path;
	
	/**
	 * 对应配置中的字段(enable)
	 */
	private boolean enable;
	
	/**
	 * 对应配置中的字段(enable_urls), 用于匹配请求的weburl
	 */
	private ArrayList<String> urls;
	/**
	 * Compiled from urls on the first enable() call that needs it, then reused.
	 */
	private ArrayList<Pattern> enablePatternList;
	
	/**
	 * 对应配置中的字段(enable_comps), 用于匹配请求的compID
	 */
	private HashSet<String> comps;

	public PublicResourceConfig(JSONObject jo) throws JSONException {
		// optString gives "" when the key is absent, and every path starts with "", so the rule
		// then covers all requests.
		this.path = jo.optString("path");
		this.enable = jo.optBoolean("enable", true);
		
		// Empty entries are skipped; comps stays null if none remain, which enable() treats as no
		// restriction.
		final JSONArray jaComps = jo.optJSONArray("enable_comps");
		if (null != jaComps) {
			final int len = jaComps.length();
			if (len > 0) {
				String item;
				for (int i = 0; i < len; ++i) {
					item = jaComps.optString(i);
					if (!TextUtils.isEmpty(item)) {
						if (null == this.comps) {
							this.comps = new HashSet<String>();
						}
						this.comps.add(item);
					}
				}
			}
		}
		
		final JSONArray jaUrls = jo.optJSONArray("enable_urls");
		if (null != jaUrls) {
			final int len = jaUrls.length();
			if (len > 0) {
				String item;
				for (int i = 0; i < len; ++i) {
					item = jaUrls.optString(i);
					if (!TextUtils.isEmpty(item)) {
						if (null == this.urls) {
							this.urls = new ArrayList<String>();
						}
						this.urls.add(item);
					}
				}
			}
		}
	}
	
	public boolean enable(PublicResourceRequest req) {
        boolean rc = true;
        
        do {
        	if (null == req) { // 无效的请求, 默认生效
        		break;
        	}
        	
        	if (!req.getPath().startsWith(this.path)) {
        		// req的path不以item.path开头, 跳过
        		break;
        	}
        	
        	if (!this.enable) { // 对应的文件在配置中关闭了
        		rc = false;
        		break;
        	}
        	
        	final String weburl = req.getWebUrl();
        	if (!TextUtils.isEmpty(weburl)) {
        		final ArrayList<String> urls = this.urls;
        		if (null == urls || urls.size() <= 0) {
        			// 如果第一级目录就开启了, 就不需要考虑url了
        			break;
        		}
        		
        		if (null == this.enablePatternList) {
        			this.enablePatternList = new ArrayList<Pattern>();
        			for (String url : urls) {
        				this.enablePatternList.add(Pattern.compile(url));
        			}
        		}
        		
        		// rc keeps the last match result, so it is true on the first match and false when
        		// none match.
        		for (Pattern pattern : this.enablePatternList) {
        			if (rc = pattern.matcher(weburl).matches()) {
        				break;
        			}
        		}
        	} else {
        		final HashSet<String> comps = this.comps;
        		if (null == comps || comps.size() <= 0) {
        			// 如果第一级目录就开启了, 就不需要考虑comps了
        			break;
        		}
        		rc = comps.contains(req.getCompid());
        	}
        } while (false);
        
		return rc;
	}
	
	/**
	 * Returns null if building the object throws.
	 */
	public JSONObject toJSON() {
		JSONObject jo = null;
		
		try {
			jo = new JSONObject();
			jo.put("enable", this.enable);
			jo.put("path", this.path);
			if (null != this.comps && this.comps.size() > 0) {
				final JSONArray jaComps = new JSONArray();
				for (String comp : this.comps) {
					jaComps.put(comp);
				}
				jo.put("enable_comps", jaComps);
			}
			if (null != this.urls && this.urls.size() > 0) {
				final JSONArray jaUrls= new JSONArray();
				for (String url : this.urls) {
					jaUrls.put(url);
				}
				jo.put("enable_urls", jaUrls);
			}
		} catch (Exception e) {
			jo = null;
			e.printStackTrace();
		}
		
		return jo;
	}
}
