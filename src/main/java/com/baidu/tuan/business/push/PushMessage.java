/*
 * Serializable model of a push payload, filled from JSON by parse. Its type field is compared with
 * the PUSH_TYPE constants to decide how a message is handled.
 */
package com.baidu.tuan.business.push;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.util.CommonUtils;

import java.io.Serializable;

public class PushMessage implements KeepAttr, Serializable {
	/**
	 * Both store card type strings lead to the same store card status check in
	 * PushMessageManager.handleMessage.
	 */
	public static final String PUSH_TYPE_STORE_CARD1 = "eCard";
	public static final String PUSH_TYPE_STORE_CARD2 = "storecard";
	public static final String PUSH_TYPE_COUPON = "coupon";
	public static final String PUSH_TYPE_FREE_PAY = "freepay";
	public static final String PUSH_TYPE_KTV_BOOK = "ktvBook";
	public static final String PUSH_TYPE_MEMBER_CARD = "membercard";
	public static final String PUSH_TYPE_ERROR = "error";
	public static final String PUSH_POI_CHECK_INFO = "poiNa";

	/**
	 * markAsRead sends this value as the nId request parameter.
	 */
	public long nId;
	/**
	 * markAsRead sends type, not busName, as the busName request parameter.
	 */
	public String type;
	public String busName;
	public String title;
	public String content;

	public String subTitle;
	public String subContent;
	public String externalLink;
	public int state;
	public long msgId;

	public String voice;
	public String phonetics;
	public String sound;
	public String uri;

	/**
	 * The message of a push payload (JSON); null when it does not parse.
	 */
	public static PushMessage parse(String json) {
		return CommonUtils.fromJson2(PushMessage.class, json);
	}

}
