/*
 * Carries one feedback message with the sender's user name and device type.
 */
package com.baidu.newbridge.entity;

public class FeedBackEntity {

	public String userName;

	public String deviceType;

	public String content;

}
