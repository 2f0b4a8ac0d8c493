/*
 * Keeps an in-memory, sorted list of chat conversations in step with the conversation table and
 * with visitor, multi-chat and customer-service state. Incoming, history and new messages, visitor
 * status changes and session-status notifications either go through addOrUpdateConversation or
 * update an existing entry in place, and many of them then post a ConversationUpdateEvent on
 * EventBus for the UI. When a conversation's visitor details are unknown, queueWebMessage records
 * a lookup; flushWebMessages sends the queued lookups as one batch, and onReceiveWebMessage
 * applies the reply and empties the queue. removedConversationIds holds conversations the user
 * deleted, and senderBySession takes an entry from pendingSenderBySession once a transfer
 * completes.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.utils.DateUtils;
import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.newbridge.application.ClientCallbackService;
import com.baidu.newbridge.application.MessageNotifier;
import com.baidu.newbridge.database.ConversationDao;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.entity.VisitorInfo;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.requests.GetReceptionStatusRequest;
import com.baidu.newbridge.requests.SetReceptionRequest;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.HtmlUtils;
import com.baidu.newbridge.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话逻辑
 */
public class ConversationLogic {
	/**
	 * Visitor loading failures are only printed, so creating the singleton still succeeds.
	 */
	private ConversationLogic() {
		// 加载标记
		try {
			VisitorLogic.getInstance().loadVisitors();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ConversationLogic conversationLogic;

	/**
	 * 单例工厂方法
	 */
	public static ConversationLogic getInstance() {
		// The second null check inside the lock stops two threads that both saw null from each
		// building an instance.
		if (conversationLogic == null) {
			synchronized (ConversationLogic.class) {
				if (conversationLogic == null) {
					conversationLogic = new ConversationLogic();
				}
			}
		}
		return conversationLogic;
	}

	// 会话列表
	public List<Conversation> conversations = Collections
			.synchronizedList(new ArrayList<Conversation>());

	// 已经移除的会话id
	public Set<String> removedConversationIds = new HashSet<String>();

	// 会话id和主动接入的sender绑定
	public HashMap<String, String> senderBySession = new HashMap<String, String>();

	// 还未转接的的会话和sender绑定，在转接成功后存入senderBySession
	public HashMap<String, String> pendingSenderBySession = new HashMap<String, String>();

	// 待发送的访客信息请求
	private List<String> pendingWebMessages = new ArrayList<String>();

	// 更新UI事件
	public class ConversationUpdateEvent {
		/**
		 * postUpdateEvent copies its argument here; handleHistoryMessage always passes true, and
		 * handleNewMessage passes its needNotify flag.
		 */
		public boolean refresh = false;

		public ConversationUpdateEvent() {
		}

	}

	/**
	 * 通知视图更新
	 */
	public void postUpdateEvent(boolean refresh) {
		// A new event object is posted on the default bus for every call, so subscribers receive
		// one event per update.
		ConversationUpdateEvent event = new ConversationUpdateEvent();
		event.refresh = refresh;
		EventBus.getDefault().post(event);
		LogUtil.i("ConversationLogic", "ConversationLogic update ui");
	}

	/**
	 * 根据站点id获取自动回复语
	 */
	private String getAutoReplyWord(long siteId) {
		User currentUser = UserSession.getInstance().getCurrentUser();
		// Uses the fixed welcome text when nobody is logged in or the site id is -1; otherwise the
		// user is asked by the site id as a string, so 42 becomes "42".
		if (currentUser == null || siteId == -1) {
			return "欢迎您来咨询";
		}
		return currentUser.getAutoReplyWord(siteId + "");
	}

	/**
	 * 当收到主动接入的客户时
	 * 
	 * @param message
	 * @return 如果是主动接入的消息，返回true
	 */
	public boolean handleIncomingMessage(Message message) {
		// Returns false for a null message, a multi-chat conversation, or a missing sender or
		// session id, and true otherwise. An empty session id passes this check but skips session
		// binding below.
		if (message == null) {
			return false;
		}
		if (MultiChatLogic.getInstance().isMultiChat(
				message.getConversationId())) {
			return false;
		}
		if (message.getFromId() == null) {
			return false;
		}
		if (message.getSessionId() == null) {
			return false;
		}

		String id = message.getConversationId();
		Conversation convert = findConversationById(id);
		// A conversation already in memory only gets its status and session changed in place; it
		// is not saved and no update event is posted.
		if (convert != null) {
			convert.setStatus(4);
			if (!TextUtils.isEmpty(message.getSessionId())) {
				convert.setSessionId(message.getSessionId());
				MultiChatLogic.getInstance().bindConversation(
						convert.sessionId, id);
			}
			return true;
		}
		// 从数据库恢复一条创建
		convert = ConversationDao.getInstance().findConversation(id);
		// A conversation restored from the database goes through addOrUpdateConversation, which
		// lists it, notifies listeners and posts an update.
		if (convert != null) {
			if (!TextUtils.isEmpty(message.getSessionId())) {
				convert.setSessionId(message.getSessionId());
				MultiChatLogic.getInstance().bindConversation(
						convert.sessionId, id);
			}
			convert.setStatus(4);
			addOrUpdateConversation(convert);
			return true;
		}

		// Neither memory nor the database has the conversation, so a new one is built; this may
		// queue a visitor-info lookup.
		convert = createConversation(message, id);
		if (!TextUtils.isEmpty(message.getSessionId())) {
			convert.setSessionId(message.getSessionId());
			MultiChatLogic.getInstance().bindConversation(convert.sessionId, id);
		}
		convert.setStatus(4);
		addOrUpdateConversation(convert);
		return true;
	}

	/**
	 * Starts with zero unread. fromType and authType come from whichever side has type 1, checking
	 * the sender first: for fromType 0 and toType 1 the conversation takes toType and toAuthType.
	 * When neither side has type 1 and there is no session id, a message sent by the current user
	 * takes the receiver's values.
	 */
	private Conversation createConversation(Message message, String conId) {
		Conversation convert = new Conversation();
		convert.setLastContent(message.getContent());
		convert.setUnreadMsgCount(0);
		convert.setConversationId(conId);
		convert.setcTime(message.getTimestamp());
		convert.setSystime(message.getSystime());
		convert.setLastContentType(message.getMessageType());
		convert.setSiteId(message.getSiteId());
		if (1 == message.getFromType()) {
			convert.setFromType(message.getFromType());
			convert.setAuthType(String.valueOf(message.getFromAuthType()));
		} else if (1 == message.getToType()) {
			convert.setFromType(message.getToType());
			convert.setAuthType(String.valueOf(message.getToAuthType()));
		} else {
			if (TextUtils.isEmpty(message.getSessionId())) {
				// Requires a logged-in user, because its uid decides which side of the message is
				// the other party.
				String uid = UserSession.getInstance().getCurrentUser().uid;
				if (message.getFromId().equals(uid)) {
					convert.setFromType(message.getToType());
					convert.setAuthType(String.valueOf(message.getToAuthType()));
				} else {
					convert.setFromType(message.getFromType());
					convert.setAuthType(String.valueOf(message
							.getFromAuthType()));
				}
			} else {
				convert.setFromType(message.getFromType());
				convert.setAuthType(String.valueOf(message.getFromAuthType()));
			}
		}
		// Region and device come from the browsing visitor, or else from the customer-service
		// record, which also forces fromType 0. If neither exists, a lookup is queued to fetch the
		// details later.
		Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(conId);
		if (visitor != null) {
			convert.setRegion(visitor.getRegion());
			convert.setDeviceType(visitor.getDeviceType());
		} else {
			if (CustomerServiceLogic.getInstance().containsCsr(conId)) {
				String csrArea = CustomerServiceLogic.getInstance().getCsr(conId).name;
				int csrDevice = CustomerServiceLogic.getInstance().getCsr(conId).device;
				convert.setRegion(csrArea);
				convert.setDeviceType(csrDevice);
				convert.setFromType(0);
			} else {
				queueWebMessage(conId, message.getSiteId());
			}
		}
		return convert;
	}

	/**
	 * Adds a {"bid","sid"} JSON string to the queue. Duplicates are kept here and are only removed
	 * when flushWebMessages runs.
	 */
	public void queueWebMessage(String friendId, long siteId) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("bid", friendId);
			jo.put("sid", siteId);
			pendingWebMessages.add(jo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deduplicates through a HashSet of the JSON strings, so two queued entries for the same bid
	 * and sid become one element of "content"; queue order is lost. The queue is not cleared here,
	 * only by onReceiveWebMessage when the type 1, tag 13 reply arrives. Any failure, such as
	 * having no current user, is printed and nothing is sent.
	 */
	public void flushWebMessages() {
		try {
			if (pendingWebMessages != null && pendingWebMessages.size() > 0) {
				// remove duplicates
				List<String> tmp = new ArrayList<String>(new HashSet<String>(
						pendingWebMessages));
				JSONObject jso = new JSONObject();
				JSONArray content = new JSONArray();
				for (String str : tmp) {
					JSONObject obj = new JSONObject(str);
					content.put(obj);
				}
				jso.put("content", content);
				jso.put("sendTime", DateUtils.getCurrentTime());
				jso.put("tag", 1);
				jso.put("type", 3);
				jso.put("uid", UserSession.getInstance().getCurrentUser().uid);
				BlinkControler.getInstance().sendWebMessage(jso.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加或更新一条会话
	 */
	private void addOrUpdateConversation(Conversation conversation) {
		// 从已经移除的中去掉该会话
		if (removedConversationIds.contains(conversation.conversationId)) {
			// A previously removed conversation comes back with the browsing visitor's status, or
			// 7 when there is no such visitor, replacing whatever status the caller set.
			removedConversationIds.remove(conversation.conversationId);
			Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(
					conversation.conversationId);
			conversation
					.setStatus(visitor == null ? 7
							: visitor.getStatus());
		}
		// 通过在csr表中是否存在csr，来区分是否是客服
		if (CustomerServiceLogic.getInstance().containsCsr(
				conversation.conversationId)) {
			// A customer-service conversation has its record registered again under a fixed name
			// and is forced to fromType 0; any other conversation has its visitor refreshed.
			CustomerServiceLogic.getInstance().addCsr(
					conversation.conversationId, "客服");
			conversation.setFromType(0);
		} else {
			VisitorLogic.getInstance()
					.refreshVisitor(conversation.conversationId);
		}
		// A new conversation is appended, the list is re-sorted and the row is saved.
		// saveConversation then changes the same object that is already in the list. An existing
		// entry takes only status, session, auth type, region, device and site, so its content,
		// unread count and times stay as they were.
		Conversation inner = findConversationById(conversation.conversationId);
		if (inner == null) {
			conversations.add(conversation);
			Collections.sort(conversations);
			inner = conversation;

			saveConversation(inner);
		} else {
			inner.status = conversation.getStatus();
			inner.sessionId = conversation.getSessionId();
			inner.authType = conversation.getAuthType();
			inner.region = conversation.getRegion();
			inner.deviceType = conversation.deviceType;
			inner.siteId = conversation.siteId;
		}
		// Both branches send message 16385 with a visitor snapshot before the UI event.
		MessageSender.getInstance().sendWithObject(
				16385, inner.toVisitor());
		postUpdateEvent(false);
	}

	public static void resetConversations() {
		// Does nothing if the singleton was never created.
		if (conversationLogic != null) {
			conversationLogic.clearAll();
		}
	}

	/**
	 * 保存一条会话
	 */
	private Conversation saveConversation(Conversation conversation) {
		// When a row exists, the stored unread count, last content and content type win. A zero
		// cTime takes the row's updateTime, and the row's region fills an empty one. A new row
		// with empty content gets the plain-text auto-reply, zero unread and the current time
		// before it is inserted.
		if (conversation == null)
			return null;
		Conversation conver = ConversationDao.getInstance().findConversation(
				conversation.getConversationId());
		conversation.setStatus(conversation.getStatus());
		if (conver != null) {
			if (conversation.getcTime() == 0) {
				conversation.setcTime(conver.updateTime);
			}
			conversation.setUnreadMsgCount(conver.getUnread());
			conversation.setLastContent(conver.getLastContent());
			conversation.setLastContentType(conver.getLastContentType());
			if (!TextUtils.isEmpty(conver.getRegion())
					&& TextUtils.isEmpty(conversation.getRegion())) {
				conversation.setRegion(conver.getRegion());
			}
			LogUtil.d("ConversationLogic",
					"[update]:" + conversation.toString());
			ConversationDao.getInstance().update(conversation, conversation.conversationId);
		} else {
			if (TextUtils.isEmpty(conversation.getLastContent())) {
				String autoReplyWord = getAutoReplyWord(conversation.siteId);
				String content = new HtmlUtils().toPlainText(autoReplyWord);
				conversation.setLastContent(content);
				conversation.setUnreadMsgCount(0);
				conversation.setcTime(System.currentTimeMillis());
			}
			LogUtil.d("ConversationLogic",
					"[update]:" + conversation.toString());

			ConversationDao.getInstance().insert(conversation);
		}
		return conversation;
	}

	/**
	 * 会话状态变化时，处理会话转接
	 */
	public void onSessionStatusChanged(BlkNtfSessionStatus status) {
		// Handles only notifications that have no account, have a session id and have change
		// nodes. Nothing happens if no browsing visitor has that session.
		if (status.getAccount() == null
				&& StringUtils.hasContent(status.getSessionId())
				&& status.getChangeNodes() != null) {
			Visitor visitor = BrowseVisitorLogic.getInstance()
					.getVisitorBySessionId(status.getSessionId());
			if (visitor != null) {
				User currentUser = UserSession.getInstance().getCurrentUser();
				// Each node either belongs to the current user, where the uid matches the node's
				// user name, or to another account. Every current-user branch ends in continue, so
				// those nodes never reach the other-account check.
				for (BlkChangeSessionNode node : status.getChangeNodes()) {
					// 当前账号的节点
					if (node.getBlkAccount().getUserName() != null
							&& node.getBlkAccount().getUserName()
									.equals(currentUser.getUid())) {
						// Right 0 with state 3 for the current user: the pending sender is
						// promoted into senderBySession before talking starts without an
						// auto-reply, and then TransferLogic is told the session was transferred.
						if (node.getCurRight() == 0 && node.getCurStat() == 3) {
							visitor.setStatus(4);
							if (ClientCallbackService.alertDialog != null
									&& ClientCallbackService.alertDialog.isShowing()) {
								ClientCallbackService.alertDialog.dismiss();
							}
							if (pendingSenderBySession.containsKey(status.getSessionId())) {
								senderBySession.put(status.getSessionId(),
										pendingSenderBySession.get(status.getSessionId()));
								pendingSenderBySession.remove(status.getSessionId());
							}
							startVisitorTalking(visitor, false);
							LogUtil.i("ConversationLogic",
									" 访客转移: sessionid:" + status.getSessionId());
							TransferLogic.getInstance().onSessionTransferred(
									status.getSessionId());
							continue;
						}
						// Right 0 with any other state removes the visitor from VisitorLogic and
						// opens the conversation.
						if (node.getCurRight() == 0) {
							VisitorLogic.getInstance().removeVisitor(visitor.getFromId());
							startVisitorTalking(visitor, false);
							continue;
						}
						// Previous state 5 only closes an open dialog.
						if (node.getPreStat() == 5) {
							if (ClientCallbackService.alertDialog != null
									&& ClientCallbackService.alertDialog.isShowing()) {
								ClientCallbackService.alertDialog.dismiss();
							}
							continue;
						}
						// Right going from 0 to 1 sets the browsing visitor to status 10 and
						// refreshes that list.
						if (node.getCurRight() == 1 && node.getPreRight() == 0) {
							BrowseVisitorLogic.getInstance().setVisitorStatus(visitor.getFromId(), 10);
							BrowseVisitorLogic.getInstance().notifyVisitorsChanged();
						}
						continue;
					}
					// 其他账号的节点
					if (node.getBlkAccount().getUserName() != null
							&& node.getCurRight() == 0 && node.getCurStat() == 3) {
						// Another account took the session with right 0 and state 3, so the local
						// conversation is marked as left and the browsing visitor is set to status
						// 10.
						visitor.setStatus(4);
						markVisitorLeft(visitor.getFromId());
						BrowseVisitorLogic.getInstance().setVisitorStatus(visitor.getFromId(), 10);
						BrowseVisitorLogic.getInstance().notifyVisitorsChanged();
						LogUtil.i("ConversationLogic",
								" 访客转移: sessionid:" + status.getSessionId());
					}
				}
			}
		}
	}

	/**
	 * 从会话列表删除会话
	 */
	public void removeConversation(Conversation conversation) {
		// 从数据库删除一条会话
		try {
			if (conversation == null)
				return;
			// The database is updated before the list is searched. If the conversation is not in
			// the list, the row is still changed and its messages deleted, but the id is not added
			// to removedConversationIds. Exceptions are only logged.
			ConversationDao.getInstance().updateStatus(conversation, 0,
					8);
			MessageDBUtil.getInstance().deleteConversation(
					conversation.getConversationId());

			for (int i = 0; i < conversations.size(); i++) {
				if (conversations.get(i).conversationId.equals(conversation
						.getConversationId())) {
					conversations.remove(i);
					removedConversationIds
							.add(conversation.getConversationId());
					senderBySession.remove(conversation.getSessionId());
					break;
				}
			}
		} catch (Exception e) {
			LogUtil.e("ConversationLogic", e.toString());
		}

	}

	/**
	 * 清空所有会话
	 */
	public void clearAll() {
		// pendingWebMessages is not cleared here.
		conversations.clear();
		removedConversationIds.clear();
		senderBySession.clear();
		pendingSenderBySession.clear();
	}

	/**
	 * 恢复正在对话的访客会话
	 */
	public void addTalkingVisitor(Visitor visitor) {
		// 已移除或被子账号屏蔽的不恢复
		if (visitor != null
				&& !((visitor.getFromId() != null && removedConversationIds
						.contains(visitor.getFromId())))
				&& visitor.isSubAccountBlocked() == false
				&& visitor.getStatus() == 4) {
			// Restores only visitors with status 4 that are not removed and not blocked by a
			// sub-account. A null fromId passes the removed check.
			Conversation con = new Conversation(visitor);
			con.setStatus(4);
			addOrUpdateConversation(con);
			// The sender is mapped to the session only when one can be parsed from the visitor.
			String sender = Conversation.parseSender(visitor);
			if (!TextUtils.isEmpty(sender)) {
				senderBySession.put(visitor.getSessionId(), sender);
			}
		}

	}

	/**
	 * 根据会话id查找会话实体
	 */
	public Conversation findConversationById(String conversationId) {
		// Linear search comparing ids with equals; returns null when nothing matches, including
		// for a null argument.
		for (Conversation conversation : conversations) {
			if (conversation.conversationId.equals(conversationId)) {
				return conversation;
			}
		}
		return null;
	}
	public Conversation findConversationBySessionId(String sessionId) {
		for (Conversation conversation : conversations) {
			// Conversations with an empty session id are skipped, so an empty id never matches.
			if (!TextUtils.isEmpty(conversation.sessionId) && conversation.sessionId.equals(sessionId)) {
				return conversation;
			}
		}
		return null;
	}

	/**
	 * 从数据库加载会话，未删除的标记为离开
	 */
	public void loadConversations() {
		// Only the list is cleared. Rows with status 8, the status removeConversation writes, go
		// to removedConversationIds; every other row is listed with status 7. The list is then
		// sorted.
		conversations.clear();
		List<Conversation> cons = ConversationDao.getInstance()
				.listConversations();

		List<Conversation> leaveVisitors = new ArrayList<Conversation>();
		if (cons != null) {
			for (int i = 0; i < cons.size(); i++) {
				Conversation conversation = cons.get(i);
				// 离开的访客
				if (conversation.getStatus() != 8) {
					conversation.setStatus(7);
					leaveVisitors.add(conversation);
					conversations.add(conversation);
				} else {
					removedConversationIds.add(conversation
							.getConversationId());
				}
			}
		}
		Collections.sort(conversations);
	}

	/**
	 * 计算总的未读消息数量
	 */
	public int getTotalUnread() {
		// Sums the in-memory unread counts only.
		int total = 0;
		for (Conversation conversation : conversations) {
			total += conversation.unread;
		}
		return total;
	}

	/**
	 * 自动回复会话
	 */
	public void startTalkingWithAutoReply(Visitor visitor) {
		startVisitorTalking(visitor, true);
	}

	/**
	 * 访客状态变化时
	 */
	public void onVisitorStatusChanged(Visitor visitor) {
		// Status 4 always starts talking with an auto-reply. A lookup is also queued when no
		// conversation exists yet and the region is empty.
		if (visitor.getStatus() == 4) {
			LogUtil.i("ConversationLogic",
					" receiveFriendStatusChange STATUS_TALKING");
			if (findConversationById(visitor.getFromId()) == null
					&& TextUtils.isEmpty(visitor.getRegion())) {
				startTalkingWithAutoReply(visitor);
				queueWebMessage(visitor.getFromId(), visitor.getSiteId());
			} else {
				startTalkingWithAutoReply(visitor);
			}
		}
		// Status 7 or 5 affects only a conversation that is currently at status 4; the update
		// event below is posted in every case.
		if (visitor.getStatus() == 7
				|| visitor.getStatus() == 5) {
			Conversation conversation = findConversationById(visitor
					.getFromId());
			if (conversation != null
					&& conversation.status == 4) {
				conversation.sessionId = "";
				markVisitorLeft(conversation.conversationId);
			}
		}
		postUpdateEvent(false);
	}

	/**
	 * 访客离开
	 */
	public void markVisitorLeft(String visitorId) {
		// Acts on the first match only, setting status 7, clearing the session, leaving multi-chat
		// and sending message 16388. An unknown id changes nothing and posts nothing.
		for (Conversation con : conversations) {
			if (con.conversationId.equals(visitorId)) {
				con.status = 7;
				con.sessionId = "";
				LogUtil.d("ConversationLogic", "visitor leave  VISITOR_STATUS_CHANGE");
				MultiChatLogic.getInstance().removeMultiChat(con.conversationId);
				postUpdateEvent(false);
				MessageSender.getInstance().sendWithObject(
						16388, con.toVisitor());
				break;
			}
		}

	}

	/**
	 * 收到新消息时更新会话
	 */
	public void handleNewMessage(Message message, boolean needNotify) {
		// Messages for conversations not in memory are ignored. Unread grows by one only when
		// needNotify is set and the sender is not the current user. The list is re-sorted because
		// updateTime changes.
		Conversation convert = findConversationById(message.getConversationId());
		if (convert != null) {
			updateConversationFromMessage(message, convert);
			String uid = UserSession.getInstance().getCurrentUser().uid;
			if (needNotify && !message.getFromId().equals(uid)) {
				convert.unread += 1;
			}
			Collections.sort(conversations);
			ConversationDao.getInstance().updateLastMessage(convert);
			LogUtil.i("ConversationLogic",
					"update conversation by new Message->" + convert);
			postUpdateEvent(needNotify);
		}

	}

	/**
	 * Content is replaced only when the message's systime is newer, but the unread adjustment
	 * applies in every case: unread 3 with an adjustment of 2 becomes 5. An unknown conversation
	 * is created, added and bound to whatever session id it carries.
	 */
	public void handleHistoryMessage(Message message, int unReadAdjust) {
		if (message == null)
			return;
		String conId = message.getConversationId();
		Conversation convert = findConversationById(conId);
		if (convert != null) {
			if (convert.getSystime() < message.getSystime()) {
				updateConversationFromMessage(message, convert);
				Collections.sort(conversations);
			}
			convert.setUnread(convert.unread + unReadAdjust);
			ConversationDao.getInstance().updateLastMessage(convert);
			LogUtil.i("ConversationLogic",
					"update conversation by history message->" + convert);
		} else {
			convert = createConversation(message, conId);
			convert.setUnread(convert.unread + unReadAdjust);
			addOrUpdateConversation(convert);
			MultiChatLogic.getInstance()
					.bindConversation(convert.sessionId, conId);

			LogUtil.i("ConversationLogic",
					"add conversation by history message->" + convert);
		}

		postUpdateEvent(true);
	}

	private void updateConversationFromMessage(Message message,
			Conversation convert) {
		// Types 13, 4, 2 and 7 become placeholder text and type 6 becomes red HTML; any other type
		// keeps its raw content.
		int type = message.getMessageType();
		String content = message.getContent();
		long time = message.getTimestamp();
		if (type == 13) {
			content = "[团单信息]";
		} else if (type == 4) {
			content = "[文件]";
		} else if (type == 2) {
			content = "[图片]";
		} else if (type == 7) {
			content = "[语音]";
		} else if (type == 6) {
			content = "<p><font color=\"#ff0000\">" + "[语音]" + "</p>";
		}
		convert.lastContent = content;
		convert.lastContentType = type;
		// A zero timestamp falls back to the current time, so the conversation still gets a real
		// value to sort by.
		convert.updateTime = time == 0 ? System.currentTimeMillis() : time;
		convert.setSystime(message.getSystime());
	}

	/**
	 * 设置会话的未读消息数量
	 */
	public void setUnreadByConversation(String conversationId, int unread) {
		// Memory and the database change only if the conversation is found; the event is posted in
		// either case.
		Conversation convert = findConversationById(conversationId);
		if (convert != null) {
			convert.unread = unread;
			ConversationDao.getInstance().updateUnreadCount(conversationId,
					unread);
		}
		postUpdateEvent(false);
	}

	public void updateUnreadByIndex(int index, int unread) {
		// The index refers to the current list order, which changes with every sort; an index
		// outside the list throws.
		conversations.get(index).unread = unread;
		ConversationDao.getInstance().updateUnreadCount(
				conversations.get(index).conversationId,
				conversations.get(index).unread);
		postUpdateEvent(false);
	}

	/**
	 * 当访客转接时
	 */
	public void startVisitorTalking(Visitor visitor, boolean autoReply) {
		LogUtil.i("ConversationLogic", "onVisitorStartTalking:" + visitor);
		// The call is logged before the null check, so a null visitor is logged and then ignored.
		if (visitor == null) {
			return;
		}
		MultiChatLogic.getInstance().removeMultiChat(visitor.getFromId());
		// The current time lets the new entry sort to the top.
		visitor.setcTime(System.currentTimeMillis()); // 跳转到会话时候，设置时间戳，这样会话顶部（当然，如果有新消息，聊天记录的时间戳应该在新消息那里）
		Conversation conversation = new Conversation(visitor);
		conversation.setStatus(4);
		addOrUpdateConversation(conversation);
		// 客服会话不自动回复
		if (CustomerServiceLogic.getInstance().containsCsr(visitor.getFromId())) {
			return;
		}
		// The auto-reply needs both the autoReply flag and enabled notifications. Its HTML and
		// plain-text forms are sent, then the new-visitor notice and the sound are triggered.
		if (autoReply && LoginManager.getInstance().isNotifyEnabled()) {
			String autoReplyWord = getAutoReplyWord(visitor.getSiteId());
			LogUtil.i("ConversationLogic", "sendAutoReply " + autoReplyWord);
			HtmlUtils htmlUtils = new HtmlUtils();
			String content = htmlUtils.toPlainText(autoReplyWord);
			MessageLogic2.getInstance().sendToVisitor(autoReplyWord, content,
					visitor);
			MessageNotifier.getInstance().notifyNewVisitor(visitor);
			SoundManager.getInstance().onMessageSound(visitor.getFromId());
		}
		Collections.sort(conversations);
		postUpdateEvent(false);
	}

	/**
	 * 设置会话状态
	 */
	public void setVisitorStatus(String conversationId, int status) {
		// Goes through onVisitorStatusChanged, so setting status 4 restarts talking and sends an
		// auto-reply.
		Conversation conversation = findConversationById(conversationId);
		if (conversation != null) {
			Visitor visitor = conversation.toVisitor();
			visitor.setStatus(status);
			onVisitorStatusChanged(visitor);
		}
	}

	public void setConversationDeviceType(String conversationId, int deviceType) {
		Conversation converst = findConversationById(conversationId);
		if (converst != null) {
			// The device type is changed in memory only and is not saved.
			converst.deviceType = deviceType;
		}
		postUpdateEvent(false);
	}

	public void loadIfEmpty() {
		if (conversations.isEmpty()) {
			loadConversations();
			postUpdateEvent(false);
		}
	}

	/**
	 * Only replies with type 1 and tag 13 are handled, and any other message is ignored silently.
	 * A content array that fails to parse is logged, but the queue is still cleared and the update
	 * still posted.
	 */
	public void onReceiveWebMessage(String msg) {
		try {
			JSONObject jso = new JSONObject(msg);
			String content = jso.optString("content");
			int tag = jso.optInt("tag");
			JSONArray visitors = null;
			int type = jso.optInt("type");
			if (type == 1 && tag == 13) {
				LogUtil.e("ConversationLogic", "onReceiveWebMessage:" + msg);
				if (content != null) {
					try {
						visitors = new JSONArray(content);
						for (int i = 0; i < visitors.length(); i++) {
							JSONObject tmp = visitors.getJSONObject(i);
							handleWebVisitorInfo(tmp);
						}
					} catch (JSONException e) {
						LogUtil.e("ConversationLogic",
								"trans to json object fail:" + content);
					}
				}
				pendingWebMessages.clear();
				getInstance().postUpdateEvent(false);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationLogic", "trans to json object fail:" + msg);
		}
	}

	/**
	 * 处理批量获取到的访客信息
	 */
	private void handleWebVisitorInfo(JSONObject json) {
		// A visitor is built only when basicInfo is present. An eid or siteId that is not a
		// number, such as "", becomes 0, and buss defaults to "2". clientType from
		// currentClientInfo overrides the one from currentVisitInfo. The visitor is saved through
		// saveConversation's merge, added to VisitorLogic, and its region is copied into any
		// listed conversation.
		Visitor visitor = null;
		JSONObject basicInfo = json.optJSONObject("basicInfo");
		LogUtil.i("ConversationLogic", "WebMessageResponse basicInfo "
				+ basicInfo);
		if (basicInfo != null) {
			visitor = new Visitor();
			String eid = basicInfo.optString("eid");
			try {
				visitor.setEid(Integer.parseInt(eid));
			} catch (Exception e) {
				visitor.setEid(0);
			}
			visitor.setFromId(basicInfo.optString("bid"));
			visitor.setFirstVisit(basicInfo.optBoolean("fstVisit"));
			String siteId = basicInfo.optString("siteId");
			try {
				visitor.setSiteId(Long.parseLong(siteId));
			} catch (Exception e) {
				visitor.setSiteId(0);
			}
			visitor.setName(basicInfo.optString("name"));
			visitor.setHeadUrl(basicInfo.optString("headUrl"));
			try {
				visitor.setBuss(basicInfo.optString("buss", "2"));
			} catch (Exception e) {
				visitor.setBuss("2");
			}
			try {
				visitor.setPassportId(basicInfo.optString("passportId"));
			} catch (Exception e) {
				visitor.setPassportId("default");
			}
		}
		JSONObject visitorInfo = json.optJSONObject("currentVisitInfo");
		if (visitorInfo != null && visitor != null) {
			visitor.setRegion(visitorInfo.optString("ipArea"));
			visitor.setFromUrl(visitorInfo.optString("fromUrl"));
			visitor.setKeyWords(visitorInfo.optString("queryWord"));
			visitor.setDeviceType(visitorInfo.optInt("clientType"));
			visitor.setIp(visitorInfo.optString("ip"));
			try {
				// If fromNuoMiInfo cannot be parsed, the error is printed and that info is left
				// unset.
				String ninfo = visitorInfo.optString("fromNuoMiInfo");
				visitor.setFromNuoMiInfo(new Gson().fromJson(ninfo,
						VisitorInfo.FromNuoMiInfo.class));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		JSONObject clientInfo = json.optJSONObject("currentClientInfo");
		if (clientInfo != null && visitor != null) {
			visitor.setDeviceType(clientInfo.optInt("clientType"));
		}
		if (visitor != null) {
			Conversation conver = new Conversation(visitor);
			saveConversation(conver);
			VisitorLogic.getInstance().addVisitor(visitor);
			Conversation con = findConversationById(visitor.getFromId());
			if (con != null) {
				con.setRegion(visitor.getRegion());
			}
			postUpdateEvent(false);
		}

	}

	public void fetchReceptionStatus() {
		// Asynchronous; the listener keeps a reference to this instance.
		new GetReceptionStatusRequest()
				.startRequest(new ReceptionStatusListener(this));
	}

	public void setReception(boolean enabled) {
		// The listener is given the requested value so it can report that value back.
		new SetReceptionRequest(enabled)
				.startRequest(new SetReceptionListener(this, enabled));
	}
}
