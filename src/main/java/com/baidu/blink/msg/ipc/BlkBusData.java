/*
 * Holds the integer codes passed as Message.what and arg values between the app process and
 * NetworkService, in four groups: bus codes, tunnel states, app states and event codes. Each
 * nested class also has a getName lookup that turns a code back into its constant name for
 * logging. BlkClientBus tests the bus codes first: NET_DATA messages carry a parcelled packet,
 * APP_STATUS messages update the stored app state, and any message other than NET_DATA is then
 * passed to the registered handlers. Each group sits in its own numeric range, so no code from one
 * group equals a code from another.
 */
package com.baidu.blink.msg.ipc;

/**
 * 定义各种事件消息编码
 *
 *
 */
public class BlkBusData {

	/**
	 * Blink的状态参数值
	 */
	public static final int BUS_CODE_UI_EVENT = 196609;
	/**
	 * Message.what for app-state changes; BlkClientBus.dispatchMessage copies the arg1 of such a
	 * message into BlinkApplication.appStatus before it reaches any registered handler.
	 */
	public final static int BLK_BUS_CODE_APP_STATUS    = 196608;
	/**
	 * Message.what for server business data; DispatchHandler reads a BLinkPacket from the bundle
	 * key "data", passes it to dispatchPackMessage and returns, so these messages never reach the
	 * registered handlers.
	 */
	public final static int BLK_BUS_CODE_NET_DATA      = 196611;
	/**
	 * dispatchMessage leaves tunnel-state messages out of the event-name log but otherwise
	 * forwards them to the handlers unchanged.
	 */
	public final static int BLK_BUS_CODE_TUNNEL_STATUS = 196610;

	
	/**
	 * Tunnel state codes, eight consecutive values from 65536 to 65543, each of which has a
	 * matching case in getName.
	 */
	public static class BlkTunnelStatus
	{
		public final static int TUNNEL_CREATE  = 65536;
		public final static int TUNNEL_OPEN            = 65537;
		public final static int TUNNEL_CLOSE           = 65538;
		public final static int TUNNEL_RECEIVE         = 65539;
		public final static int TUNNEL_EXCEPTION       = 65540;
		public final static int TUNNEL_IDLE            = 65541;
		public final static int TUNNEL_HAND_SHAKE_OK    = 65542;
		public final static int TUNNEL_HAND_SHAKE_FAILED = 65543;
		
		/**
		 * Returned by getName for any value that has no case.
		 */
		private final static String UN_KNOWN = "UN_KNOWN";
		
		/**
		 * Maps a tunnel code to its constant name through a switch. For example, 65539 gives
		 * "TUNNEL_RECEIVE", and 70000 matches no case and keeps the "UN_KNOWN" default, so the
		 * result is never null.
		 */
		public static String getName(int eventCode) {
			String tmp = UN_KNOWN;
			switch(eventCode) {
			case TUNNEL_CREATE: {
				tmp = "TUNNEL_CREATE";
			} break;
			case TUNNEL_OPEN: {
				tmp = "TUNNEL_OPEN";
			} break;
			case TUNNEL_CLOSE: {
				tmp = "TUNNEL_CLOSE";
			} break;
			case TUNNEL_RECEIVE: {
				tmp = "TUNNEL_RECEIVE";
			} break;
			case TUNNEL_EXCEPTION: {
				tmp = "TUNNEL_EXCEPTION";
			} break;
			case TUNNEL_IDLE: {
				tmp = "TUNNEL_IDLE";
			} break;
			case TUNNEL_HAND_SHAKE_OK: {
				tmp = "TUNNEL_HAND_SHAKE_OK";
			} break;
			case TUNNEL_HAND_SHAKE_FAILED: {
				tmp = "TUNNEL_HAND_SHAKE_FAILED";
			} break;
			}
			
			
			return tmp;
		}
	}
	
	/**
	 * App connection and login states from 131072 to 131083, together with a small holder for one
	 * such value.
	 */
	public static class BlkAppStatus
	{
		public final static int NO_NETWORK       = 131072;
		public final static int CONNECTING       = 131073;
		public final static int RETRY 			 = 131074;
		public final static int NOT_CONNECTION   = 131075;
		public final static int HANDSHACK        = 131076;
		public final static int CONNECTION_OK    = 131077;
		public final static int LOGINFAILD       = 131078;
		public final static int LOGIN_READLY     = 131079;
		public final static int OFFLINE          = 131080;
		public final static int KICK_OUT         = 131081;
		public static final int NTF_TUNEL_DISCONNECTED = 131082;
		public static final int NTF_SERVICE_DISCONNECTED = 131083;

		private final static String UN_KNOWN = "UN_KNOWN";

		/**
		 * Stored exactly as passed to the constructor; nothing checks it against the constants
		 * above.
		 */
		int value;
		
		public BlkAppStatus(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		/**
		 * Only the nine states from NO_NETWORK to OFFLINE have a case. KICK_OUT,
		 * NTF_TUNEL_DISCONNECTED and NTF_SERVICE_DISCONNECTED, like any other value, yield
		 * "UN_KNOWN". For example, 131077 gives "CONNECTION_OK" and 131081 gives "UN_KNOWN".
		 */
		public static String getName(int appStatus) {
			String tmp = UN_KNOWN;
			switch(appStatus) {
				case NO_NETWORK: {
					tmp = "NO_NETWORK";
				} break;
			
				case CONNECTING: {
					tmp = "CONNECTING";
				} break;

				case RETRY: {
					tmp = "RETRY";
				} break;
				
				case NOT_CONNECTION: {
					tmp = "NOT_CONNECTION";
				} break;
				
				case HANDSHACK: {
					tmp = "HANDSHACK";
				} break;

				case CONNECTION_OK: {
					tmp = "CONNECTION_OK";
				} break;
				
				case LOGINFAILD: {
					tmp = "LOGINFAILD";
				} break;
				case LOGIN_READLY: {
					tmp = "LOGIN_READLY";
				} break;
	   			case OFFLINE: {
					tmp = "OFFLINE";
				} break;
			} 
			return tmp;
		}		
	}
	
	/**
	 * Blink事件编码定义
	 */
	public static class BlkEventCode 
	{
		
		/**
		 * 操作成功
		 */
		public static final int SEND_MESSAGE_SUCCESS        = 20737;
		
		/**
		 * 操作失败
		 */
		public static final int SEND_MESSAGE_FAIL           = 20738;
		
		/**
		 * 收到新消息
		 */
		public static final int RECIVE_NEW_MESSAGE          = 20481;
		
		/**
		 * The event codes form separate bands: small values from 32 to 71, 1309 to 1312, 16388 to
		 * 16391, 20481 to 20748, 21760 to 21829, 24576 to 24584, 36885 to 36889, 348992, and a
		 * negative group near -16777215. None of them equals a bus code. This matters because
		 * dispatchMessage compares msg.what with the bus codes before treating it as an event
		 * code.
		 */
		public static final int SEND_WELCOME_MESSAGE        = 20741;		
		public static final int CHANGE_STATUS_SUCCESS       = 20742;
		public static final int CHANGE_STATUS_FAIL          = 20743;
		public static final int GET_FRIEND_LIST_SUCCESS     = 20747;
		public static final int GET_FRIEND_LIST_FAIL        = 20748;
		public static final int NTF_SESS_STATE_CHANGE       = 20746;
		
		/**
		 * 好友状态统计数据获取
		 */
		public static final int GET_FRIEND_STAT_LIST_SUCCESS = 1309;
        public static final int GET_FRIEND_STAT_LIST_FAIL = 1310;
		
		/**
		 * CSR状态变更
		 */
		public static final int CSR_STATUS_CHANGE           = 16391;
		
		/**
		 * 访客状态变更
		 */
		public static final int VISITOR_STATUS_CHANGE       = 16388;	

		/**
		 * 所有访客离开
		 */
		public static final int VISITOR_STATUS_ALL_LEAVE    = 16389;
		
        //用户信息修改成功
        public static final int PERSONAL_UPDATE_SUCCESS = 32;
        
        //用户信息修改失败
        public static final int PERSONAL_UPDATE_FAIL = 33;	
        
        //好友信息更新成功
        public static final int FRIEND_UPDATE_SUCCESS = 34;
        
        //好友信息更新失败
        public static final int FRIEND_UPDATE_FAIL = 35;
        
        //设置好友状态成功
        public static final int SET_FRIEND_SUCCESS = 36;
        
        //访客信息更新
        public static final int VISITOR_UPDATE = 71;
        
		/**
		 * These login and network codes are listed out of numeric order, running with gaps from
		 * -16777215 for LOGIN_SUCCESS to -16777199 for LOGOUT_SUCCESS. A new code has to be
		 * checked against all of them to stay distinct.
		 */
		public static final int LOGIN_SUCCESS = -16777215;
		public static final int LOGIN_FAIL = -16777214;
		public static final int LOGIN_SHOW_VERIFY = -16777213;
		public static final int LOGIN_CONNECTTING = -16777201;
		public static final int LOGIN_CLEAR_USER = -16777211;
		public static final int LOGIN_KICKOUT = -16777208;
		public static final int LOGIN_AGAIN = -16777207;
		public static final int LOGIN_USERNAME_INUSE = -16777206;		
		public static final int LOGOUT_SUCCESS = -16777199;
		public static final int NETWORK_AVAILABLE = -16777200;
		public static final int NETWORK_EXCEPTION = -16777205;
		public static final int IMAGE_DOWNLOADED = -16777204;
		
		/**
		 * 根据网络状况，登录重试的次数超过限制
		 */
		public static final int RETRY_TIME_OVER = -16777203;
		
		/**
		 * 根据网络状况，开始尝试登录重试
		 */
		public static final int BEGIN_RETRY = -16777202;
		
		/**
		 * 用户掉线
		 */
		public final static int OFF_LINE=36887;
		
		/**
		 * 用户资料更新
		 */
		public final static int UPDATE_USER_INFO=36885;
		
		/**
		 * 退出系统
		 */
		public static final int USER_LOGOUT = 36889;
		
		/**
		 * The join, multi-talk, takeover, invite and offline-message codes from 21760 to 21829 are
		 * also declared out of order. Among them only HEART_TIME_OUT and BLINK_OFFLINE have a case
		 * in getName.
		 */
		public static final int FRW_JOIN = 21813;
		
		public static final int SEND_JOIN_SUCCESS = 21811;
		
		public static final int FRW_JOIN_REPLY = 21814;
		
		public static final int SEND_REPLY_JOIN_SUCCESS = 21812;		
		
		public static final int FRW_REPLY_JOIN = 21800;
		
		public static final int SEND_REPLY_JOIN_FAIL = 21799;	
		
		public static final int SEND_JOIN_FAIL = 21798;		
		
		public static final int SPEAK_MULTI_TALK_FAIL = 21797;
		
		public static final int SPEAK_MULTI_TALK_SUCCESS = 348992;
		
		public static final int EXIT_MULTI_TALK_FAIL = 21795;
		
		public static final int MONTIOR_MULTITALK_FAIL = 21794;
		
		public static final int CHANGE_SESS_RIGHT_FAIL = 21796;
		
		
		public static final int LOGIN_TO_SERVER_SUCCESS = 21793;
		
		public static final int BLINK_OFFLINE = 21792;
		
		public static final int HEART_TIME_OUT = 21785;
			
		public static final int SEND_TAKEOVER_SUCCESS = 21781;
		
		public static final int SEND_TAKEOVER_FAIL = 21782;
		
		public static final int SEND_PICK_SUCCESS = 21779;
		
		public static final int SEND_PICK_FAIL = 21780;
		
		public static final int SEND_BYE_SUCCESS = 21769;
		
		public static final int SEND_BYE_FAIL = 21776;
		
		public static final int SEND_INVITE_SUCESS = 21765;
		
		public static final int SEND_INVITE_FAIL = 21766;
		
		public static final int SEND_WEBMSG_SUCCESS = 21767;
		
		public static final int SEND_WEBMSG_FAIL = 21768;
		
		public static final int REQEUSET_TIMEOUT = 21760;
		
		public static final int GET_OFFLINE_MSG_CNT_SUCESS = 21761;
		
		public static final int GET_OFFLINE_MSG_CNT_FAIL = 21762;
		
		public static final int GET_OFFLINE_MSG_SUCESS = 21763;
		
		public static final int GET_OFFLINE_MSG_FAIL = 21764;
		
		public static final int NTF_VISITOR_INVITE = 21801;
		
		public static final int SEND_TRANSFER_SUCCESS = 21783;
		
		public static final int SEND_TRANSFER_FAIL = 21784;

		/*联系人*/
		public static final int NTF_CSR_INVITE = 21808;
		
		public static final int GET_OFFLINE_MSG_BY_SID_SUCESS = 21809;
		
		public static final int GET_OFFLINE_MSG_BY_SID_FAIL = 21810;

        public static final int NTF_WEBMESSAGE = 1312;
		
		public static final int MONTIOR_MULTI_TALK_SUCCESS = 21815;
		
		public static final int CHANGE_SESS_RIGHT_SUCCESS = 21817;
		
		public static final int FRW_MONTIOR_MULTI_TALK = 21825;
		
		public static final int FRW_CHANGE_SESS_RIGHT = 21827;
		
		public static final int FRW_EXIT_MULTI_TALK = 21826;
		
		public static final int FRW_SPEAK_MULTI_TALK = 21828;
		
		public static final int FRW_VISITOR_STATUS_CHANGE = 21829;		
		
		public static final int EXIT_MULTI_TALK_SUCCESS = 21816;
		
		//IM消息已发送到接收者客户端
		public static final int SEND_MESSAGE_READ_SUCCESS  = 24576;
		
		//IM消息未发送到接收者客户端
		public static final int SEND_MESSAGE_READ_FAIL = 24577;
		
		//IM消息已发送到接收者客户端,多点同步
		public static final int SEND_MESSAGE_READ_SYNC = 24578;

        //新收到成员消息内容
        public static final int GRP_NTFPROTO_GRPMSG_NOTIFY = 24579;

        //新收到群组状态通知
        public static final int GRP_NTFPROTO_GSTAT_NOTIFY = 24580;

        //收到获得群组信息回调
        public static final int GRP_GET_GRPINFO_CALLBACK = 24581;

        //收到命令请求回调
        public static final int GRP_CMD_CALLBACK = 24582;

        //收到群内发消息通知
        public static final int GRP_SENDMSG_CALLBACK = 24583;

        //根据消息id获得历史记录回调
        public static final int GRP_GET_MSG_BY_GID_CALLBACK = 24584;

		/**
		 * Returned by getName for codes without a case; this text differs from the "UN_KNOWN" used
		 * by the other two nested classes.
		 */
		private final static String UN_KNOWN = "[Others]";
		
		/**
		 * Only some codes have a case: part of the login group, the network-exception, image,
		 * retry, personal and friend update, visitor update, offline, user-info, logout, heartbeat
		 * and BLINK_OFFLINE codes. Every other value, such as SEND_MESSAGE_SUCCESS (20737),
		 * returns "[Others]". dispatchMessage uses the result only to log messages whose what is
		 * not a bus code.
		 */
		public static String getName(int eventCode) {
			String tmp = UN_KNOWN;
			switch(eventCode) {
				// The first three cases are written as the literal values of LOGIN_SUCCESS,
				// LOGIN_FAIL and LOGIN_SHOW_VERIFY rather than as the constants. Changing one of
				// those constants would leave its case matching the old number.
				case -16777215: {
					tmp = "LOGIN_SUCCESS";
				} break;

				case -16777214: {
					tmp = "LOGIN_FAIL";
				} break;
				
				case -16777213: {
					tmp = "LOGIN_SHOW_VERIFY";
				} break;

				case LOGIN_CLEAR_USER: {
					tmp = "LOGIN_CLEAR_USER";
				} break;				
				
				case LOGIN_KICKOUT: {
					tmp = "LOGIN_KICKOUT";
				} break;
				case LOGIN_AGAIN: {
					tmp = "LOGIN_AGAIN";
				} break;
				case LOGIN_USERNAME_INUSE: {
					tmp = "LOGIN_USERNAME_INUSE";
				} break;
				case NETWORK_EXCEPTION: {
					tmp = "NETWORK_EXCEPTION";
				} break;
				case IMAGE_DOWNLOADED: {
					tmp = "IMAGE_DOWNLOADED";
				} break;
				case RETRY_TIME_OVER: {
					tmp = "RETRY_TIME_OVER";
				} break;
				case BEGIN_RETRY: {
					tmp = "BEGIN_RETRY";
				} break;
				case PERSONAL_UPDATE_SUCCESS: {
					tmp = "PERSONAL_UPDATE_SUCCESS";
				} break;
				case PERSONAL_UPDATE_FAIL: {
					tmp = "PERSONAL_UPDATE_FAIL";
				} break;
				case FRIEND_UPDATE_SUCCESS: {
					tmp = "FRIEND_UPDATE_SUCCESS";
				} break;
				case FRIEND_UPDATE_FAIL: {
					tmp = "FRIEND_UPDATE_FAIL";
				} break;
				case SET_FRIEND_SUCCESS: {
					tmp = "SET_FRIEND_SUCCESS";					
				} break;
				case VISITOR_UPDATE: {
					tmp = "VISITOR_UPDATE";					
				} break;
				case OFF_LINE:{
					tmp="OFF_LINE";
				}break;
				case UPDATE_USER_INFO:{
					tmp="UPDATE_USER_INFO";
				}break;
				case USER_LOGOUT:{
					tmp="USER_LOGOUT";
				}break;
				case HEART_TIME_OUT:{
					tmp="HEART_TIME_OUT";
				}break;
				case BLINK_OFFLINE:{
					tmp="BLINK_OFFLINE";
				}break;
			} 
			return tmp;
		}
	}

	
}
