/*
 * Holds notification preferences: sound and vibration for new messages and for new visitors, and
 * whether push messages arrive while offline. All five flags are plain booleans that start false.
 */
package com.baidu.newbridge.entity;

public class Settings {
	
	private static final String TAG = "Settings";
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	
	public static final String URI_SOUND_NEW_MSG = "key_sound_new_msg";
	public static final String URI_SOUND_NEW_VISITOR = "key_sound_new_visitor";
	public static final int SETTING_SOUND = 0;
	public static final int SETTING_SHOCK = 1;
	
	/**
	 * true 铃声提示, false 静音
	 */
	public boolean newMsgSound;
	/**
	 * true 震动提示，false 静音
	 */
	public boolean newMsgShock;
	/**
	 * true 离线接收push消息，false 不接收
	 */
	public boolean push;
	/**
	 * true 铃声提示, false 静音
	 */
	public boolean newVisitorSound;
	/**
	 * true 震动提示，false 静音
	 */
	public boolean newVisitorShock;
	
	/**
	 * Labels the new-message flags as sound and shock and gives the visitor flags a visitor_
	 * prefix.
	 */
	@Override
	public String toString() {
		return "Settings [sound=" + newMsgSound + ", shock=" + newMsgShock + ", push="
				+ push + " ,visitor_sound=" + newVisitorSound + " ,visitor_shock=" + newVisitorShock + "]";
	}

}
