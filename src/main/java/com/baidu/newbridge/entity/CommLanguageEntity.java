/*
 * Holds one record as nine public string fields, all set at once by the constructor in the order
 * id, userId, subUserId, type, title, apped, sortNumber, parentId, poorContent. Because the fields
 * are public, the getters and setters are not the only way to read or change them.
 */
package com.baidu.newbridge.entity;

public class CommLanguageEntity {

	public String id;
	public String userId;
	public String subUserId;
	public String type;
	public String title;
	public String apped;
	/**
	 * Kept as text, so comparing two sort numbers as strings orders "10" before "9".
	 */
	public String sortNumber;
	public String parentId;
	public String poorContent;

	/**
	 * Every argument is stored as given, with no checks, so nulls pass straight through and later
	 * come back as null from the getters.
	 */
	public CommLanguageEntity(String id, String userId, String subUserId, String type, String title, String apped,
			String sortNumber, String parentId, String poorContent) {
		this.id = id;
		this.userId = userId;
		this.subUserId = subUserId;
		this.type = type;
		this.title = title;
		this.apped = apped;
		this.sortNumber = sortNumber;
		this.parentId = parentId;
		this.poorContent = poorContent;
	}

	public String getApped() {
		return apped;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getPoorContent() {
		return poorContent;
	}

	public String getSortNumber() {
		return sortNumber;
	}

	public String getSubUserId() {
		return subUserId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setApped(String apped) {
		this.apped = apped;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPoorContent(String poorContent) {
		this.poorContent = poorContent;
	}

	public void setSortNumber(String sortNumber) {
		this.sortNumber = sortNumber;
	}

	public void setSubUserId(String subUserId) {
		this.subUserId = subUserId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
