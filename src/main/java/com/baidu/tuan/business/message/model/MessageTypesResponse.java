/*
 * Data model for the paged message-type response that MessageListConverter reads. res inherits
 * paging fields, including the endTime the converter saves and the hasNextPage check.
 */
package com.baidu.tuan.business.message.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 消息类型列表接口返回结构
 * 
 */
public class MessageTypesResponse extends BaseResponse2
{

	/**
	 * 消息内容
	 */
	public MessageTypesResult res;

	public static class MessageTypesResult extends PagedResponse
	{
		/**
		 * The converter accepts a null array and skips null entries. unreadNum is set to 0 in
		 * memory by MessageReadCallback after a successful read call.
		 */
		public MessageType[] messages;
	}

	/**
	 * 消息类型
	 * 
	 */
	public static class MessageType implements KeepAttr, Serializable
	{

		/**
		 * 时间
		 */
		public long createTime;

		/**
		 * 未读消息数
		 */
		public int unreadNum;

		/**
		 * 图片地址
		 */
		public String photoUrl;

		/**
		 * 消息的人
		 */
		public String typeName;

		/**
		 * 消息的类型ID
		 */
		public long typeId;

		/**
		 * 最后一条消息
		 */
		public String lastMsg;

	}
}
