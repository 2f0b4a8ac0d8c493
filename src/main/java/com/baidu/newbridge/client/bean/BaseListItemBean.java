/*
 * Holds one list row's visitor address, saved-time text and content, and turns the saved time into
 * display strings through DateUtils. Both date methods parse timeSave with the pattern yyyy-MM-dd
 * HH:mm:ss, so it must be stored in that form, and the ParseException they declare reaches the
 * caller.
 */
package com.baidu.newbridge.client.bean;

import android.annotation.SuppressLint;

import com.baidu.newbridge.utils.DateUtils;

import java.io.Serializable;
import java.text.ParseException;

/**
 * <pre>
 * BaseListItemBean
 * </pre>
 */
@SuppressLint("SimpleDateFormat")
public class BaseListItemBean implements Serializable {

	private static final long serialVersionUID = 8570069597940677942L;
	public String visitorAddress;
	public String timeSave;
	public String content;

	public BaseListItemBean(String visitorAddress, String timeSave,
			String content) {
		this.visitorAddress = visitorAddress;
		this.timeSave = timeSave;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getDisplayDate() throws ParseException {
		return DateUtils.formatDateTime(DateUtils.parseDate(
				"yyyy-MM-dd HH:mm:ss", timeSave));
	}

	/**
	 * Picks a section label: 今天 when the time falls today, 昨天 when it falls yesterday, and
	 * otherwise DateUtils.formatDate of the parsed value. The same string is parsed again for each
	 * check, so a bad timeSave fails on the first parse.
	 */
	public String getHeaderDisplayDate() throws ParseException {

		if (DateUtils.isToday(DateUtils.parseDate("yyyy-MM-dd HH:mm:ss",
				timeSave).longValue())) {
			return "今天";
		}

		if (DateUtils.isYesterday(DateUtils.parseDate("yyyy-MM-dd HH:mm:ss",
				timeSave).longValue())) {
			return "昨天";
		}

		return DateUtils.formatDate(DateUtils.parseDate(
				"yyyy-MM-dd HH:mm:ss", timeSave).longValue());
	}

	public String getTimeSave() {
		return timeSave;
	}

	public String getVisitorAddress() {
		return visitorAddress;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTimeSave(String timeSave) {
		this.timeSave = timeSave;
	}

	public void setVisitorAddress(String visitorAddress) {
		this.visitorAddress = visitorAddress;
	}

}
