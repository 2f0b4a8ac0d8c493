/*
 * Holds four extra identifiers for a user. Each getter turns a null field into an empty string.
 * isEmpty looks only at poiId and nuomiId, so a record with only pushId or channleId set still
 * counts as empty.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

/**
 * 用户附加信息包括业务id
 */
public class UserExtra {
	private String poiId = "";
	private String nuomiId = "";
	private String pushId = "";
	private String channleId = "";
	public String getPoiId() {
		return poiId == null ? "" : poiId;
	}
	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}
	public String getNuomiId() {
		return nuomiId == null ? "" : nuomiId;
	}
	public void setNuomiId(String nuomiId) {
		this.nuomiId = nuomiId;
	}
	public String getPushId() {
		return pushId == null ? "" : pushId;
	}
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
	/**
	 * 是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(poiId) && TextUtils.isEmpty(nuomiId);
	}
	
	public String getChannleId() {
		return channleId == null ? "" : channleId;
	}
	public void setChannleId(String channleId) {
		this.channleId = channleId;
	}
	@Override
	public String toString() {
		// Appends the raw fields, so a value set to null through a setter prints as null, unlike
		// what the getters return.
		final StringBuilder sb = new StringBuilder("UserExtra{");
		sb.append("poiId='").append(poiId).append('\'');
		sb.append(", nuomiId='").append(nuomiId).append('\'');
		sb.append(", pushId='").append(pushId).append('\'');
		sb.append(", channleId='").append(channleId).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
