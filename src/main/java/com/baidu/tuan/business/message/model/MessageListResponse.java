/*
 * Data model for a paged message-list response. res holds the inherited paging fields and an array
 * of MessageItem records. Each record has a title, tag, body, read flag, message type, creation
 * time, id, external link and a busName.
 */
package com.baidu.tuan.business.message.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class MessageListResponse extends BaseResponse2
{
	public MessageListData res;

	/**
	 * 消息列表
	 */
	public static class MessageListData extends PagedResponse
	{
		public MessageItem[] data;
	}

	/**
	 * hasRead is compared against HASREAD_FALSE (0) and HASREAD_TRUE (1). The two TYPE_UPDATE
	 * constants are defined next to them. Serializable lets an item be put into an Intent or
	 * Bundle as an extra.
	 */
	public static class MessageItem implements KeepAttr, Serializable
	{

		/**
		 * hasRead
		 */
		public int hasRead;
		/**
		 * 未查看
		 */
		public static final int HASREAD_FALSE = 0;
		/**
		 * 已查看
		 */
		public static final int HASREAD_TRUE = 1;

		/**
		 * 更新所有消息
		 */
		public static final int TYPE_UPDATE_ALL = 2;

		/**
		 * 更新单条信息
		 */
		public static final int TYPE_UPDATE_BYMSGID = 1;

		public String msgTitle;

		public String msgTag;

		public String msgBody;

		/**
		 * createTime
		 */
		public long createTime;

		/**
		 * msgType
		 */
		public int msgType;

		public String externalLink;

		/**
		 * msgId
		 */
		public long msgId;

		public String busName;
	}

}
