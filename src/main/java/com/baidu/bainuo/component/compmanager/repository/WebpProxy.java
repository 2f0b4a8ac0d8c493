/*
 * Holds the WebP switch and its include and exclude regex lists read from JSON. The lists are read
 * only when "enable" is true. The getters compile them into Pattern lists once, on first request,
 * under the object's lock. toString() writes the fields back in the same JSON shape.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理webp的配置信息
 * 
 */
public class WebpProxy {
	private boolean enableWebp;
	private String[] whiteList;
	private String[] blackList;
	private ArrayList<Pattern> blackPatternList;
	private ArrayList<Pattern> whitePatternList;
	
	public WebpProxy(String jsonData) throws JSONException {
		this(new JSONObject(jsonData));
	}
	
	public WebpProxy(JSONObject jo) throws JSONException {
		this.enableWebp = jo.optBoolean("enable", false);
		if (this.enableWebp) {
			// getJSONArray throws JSONException when a key is missing, so an enabled config must
			// carry both "include" and "exclude".
			this.whiteList = parseList(jo.getJSONArray("include")); 
			this.blackList = parseList(jo.getJSONArray("exclude"));
		}
	}
	
	/**
	 * Drops empty strings and returns null rather than an empty array when nothing is left, so
	 * later checks only need the null and length tests.
	 */
	private String[] parseList(JSONArray ja) throws JSONException {
		String[] ret = null;
		
		if (null != ja) {
			final int len = ja.length(); 
			if (len > 0) {
				String item;
				final ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < len; ++i) {
					item = ja.getString(i);
					if (!TextUtils.isEmpty(item)) {
						list.add(item);
					}
				}
				if (list.size() > 0) {
					ret = list.toArray(new String[0]);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns null when there is no exclude list; otherwise the same list object on each call.
	 */
	public synchronized ArrayList<Pattern> getBlackPatternList() {
		if (null != this.blackList && this.blackList.length > 0 && null == this.blackPatternList) {
			this.blackPatternList = new ArrayList<Pattern>();
			for (String black : this.blackList) {
				this.blackPatternList.add(Pattern.compile(black));
			}
		}
		return this.blackPatternList;
	}
	
	public synchronized ArrayList<Pattern> getWhitePatternList() {
		if (null != this.whiteList && this.whiteList.length > 0 && null == this.whitePatternList) {
			this.whitePatternList = new ArrayList<Pattern>();
			for (String white : this.whiteList) {
				this.whitePatternList.add(Pattern.compile(white));
			}
		}
		return this.whitePatternList;
	}
	
	public boolean isEnableWebp() {
		return this.enableWebp;
	}
	
	@Override
	public String toString() {
		String ret;
		try {
			JSONObject jo = new JSONObject();
			jo.put("enable", this.enableWebp);
			if (null != this.whiteList && this.whiteList.length > 0) {
				JSONArray ja = new JSONArray();
				for (String white : this.whiteList) {
					ja.put(white);
				}
				jo.put("include", ja);
			}
			if (null != this.blackList && this.blackList.length > 0) {
				JSONArray ja = new JSONArray();
				for (String black : this.blackList) {
					ja.put(black);
				}
				jo.put("exclude", ja);
			}
			ret = jo.toString();
		} catch (Exception e) {
			// Falls back to the default Object representation if serialization throws.
			ret = super.toString();
			e.printStackTrace();
		}
		
		return ret;
	}
}
