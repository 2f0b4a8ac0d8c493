/*
 * Tracks which conversations have become multi-agent chats and who their members are, driven by
 * session-status notifications. conversationSessions maps a session id to a peer id and must be
 * filled by bindConversation first, because onSessionStatus, addMember and removeMember look the
 * peer up there and do nothing for unbound sessions. multiChats is keyed by peer id; membership
 * changes write a timestamped system message through MessageLogic2.saveAndNotify, and end, block
 * and leave events drop the entry.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.MultiChatEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiChatLogic {
	/**
	 * Keyed by peer id; type 1 counts as a multi-chat and type 0 as a plain chat, and absent peers
	 * are neither.
	 */
	private Map<String,MultiChatEntity> multiChats = new HashMap<String, MultiChatEntity>();
	/**
	 * Session id to peer id; written only by bindConversation and emptied only by clearAll.
	 */
	private Map<String, String> conversationSessions = new HashMap<String, String>();
	private static MultiChatLogic instance;
	/**
	 * Double-checked lazy creation, locking on LoginManager.class.
	 */
	public static MultiChatLogic getInstance(){
		 if(instance == null){
             synchronized (LoginManager . class){
                 if(instance == null){
                	 instance = new MultiChatLogic();
                 }
             }
         }
		 return instance;
	}
	public static void clearInstance(){
		if(instance != null){
			instance.clearAll();
		}
	}
	
	private MultiChatLogic(){
	}
	
	private String getDisplayName(String user){
		return CustomerServiceLogic.getInstance().getDisplayName(user);
	}
	
	/**
	 * Prefixes "HH:MM " to the display name and a joined or left phrase, adding a chat-type phrase
	 * when changeType is true; e.g. 9:05 gives "09:05 ".
	 */
	public Message createSessionMessage(String peerId, String userName, boolean add, boolean changeType){
		String content = getDisplayName(userName) + (add? "加入" : "退出");
		if(changeType){
			content+="，该对话" + (add? "升级为对话-多客服" : "变为普通会话");
		}
				
		Date date = new Date(System.currentTimeMillis());
		String time = ((date.getHours() > 9? "": "0") + date.getHours())+ ":" + ((date.getMinutes() > 9? "": "0")+ date.getMinutes()) + " ";
		return MessageLogic2.createMessage(time+content, userName, peerId);
	}
	
	/**
	 * Any friend response wipes all multi-chat state.
	 */
	public void onFriendResponse(BlkFriendResponse response){
		getInstance().clearAll();
	}
	
	/**
	 * Session status 4 with an account: a known agent either triggers the blocked message and
	 * marks the visitor left (reason "blocked" and the agent is the current user) or ends the
	 * session manually; any other account counts as the visitor leaving if a conversation exists
	 * for it. Other statuses with an account walk the change nodes.
	 */
	public void onSessionStatus(BlkNtfSessionStatus status) {
		LogUtil.i("MultiChatLogic", "session state change:" + status);
		
		String sessionId = status.getSessionId();
		String peerId = getSessionId(sessionId);
		
		if(peerId != null){
			
			if(status.getAccount() != null && peerId != null && status.getSessStatus() == 4){
				String userName = status.getAccount().getUserName();
				if (CustomerServiceLogic.getInstance().containsCsr(userName)){
					User currentUser = UserSession.getInstance().getCurrentUser();
					if("blocked".equals(status.getReason())){
						if (status.getAccount().getUserName()!= null && status.getAccount().getUserName().equals(currentUser.getUid())){
							MessageLogic2.getInstance().saveAndNotify(MessageLogic2.createMessage("访客被屏蔽，会话结束", currentUser.getUid(), peerId), false, true);
							ConversationLogic.getInstance().markVisitorLeft(peerId);
						}
					}else{
						endSessionManually(userName, peerId);
					}
				}else{
					// visitor leave
					if(ConversationLogic.getInstance().findConversationById(userName) != null){
						notifyVisitorLeft(userName, peerId);
					}
					
				}
			}else if(status.getAccount() != null){
				if(status.getChangeNodes() != null){
					for (BlkChangeSessionNode node: status.getChangeNodes()){
						int curRight = node.getCurRight();
						int preRight = node.getPreRight();
						
						int curStat = node.getCurStat();
						int preStat = node.getPreStat();
						
						// Node transitions from state 5 to 3 or to 0 are skipped.
						if(curStat == 3 && preStat == 5){
							continue;
						}
						
						if(curStat == 0 && preStat == 5){
							continue;
						}
						
						int type = node.getChangeSessionType();
						
						
						String userName = node.getBlkAccount().getUserName();
						User currentUser = UserSession.getInstance().getCurrentUser();
						
						
					
						// Type 2: curRight 0 adds the member and preRight 0 removes it, marking
						// the conversation left when the removed member is the current user.
						if(type == 2){
							if(curRight == 0){
								addMember(userName, sessionId);
							}
							if(preRight == 0){
								removeMember(userName, sessionId);
							
								if (currentUser!= null && userName.equals(currentUser.uid)){
									ConversationLogic.getInstance().markVisitorLeft(peerId);
								}
							}
						}
						// Type 1: a "blocked" reason writes the blocked message, drops the session
						// and stops the node loop; otherwise preRight 0 removes as above.
						if(type == 1){
							if("blocked".equals(status.getReason())){
								MessageLogic2.getInstance().saveAndNotify(MessageLogic2.createMessage("访客被屏蔽，会话结束", userName, peerId), false, true);
								removeSession(peerId);
								break;
							}else if(preRight == 0){
								removeMember(userName, sessionId);
							
								if (currentUser!= null && userName.equals(currentUser.uid)){
									ConversationLogic.getInstance().markVisitorLeft(peerId);
								}
							}
						}
					}
				}
			}
		}
		
	}
	/**
	 * Registers under the conversation id only when the visitor has more than one peer and the
	 * built entity does not have exactly one member.
	 */
	public void createMultiChat(Visitor visitor){
		if(visitor.getPeers() != null && visitor.getPeers().length > 1 ){
			MultiChatEntity multi = new MultiChatEntity(visitor);
			if(multi.memberList.size() != 1){
				multiChats.put(visitor.getConversationId(), multi);
			}
		}
	}
	/**
	 * Returns early when csr is already a member or the session is unbound. The first member
	 * creates the entry and sets changeType so the message mentions the upgrade; an agent unknown
	 * to CustomerServiceLogic gets a new CsrEntity with its display name.
	 */
	public void addMember(String csr, String sessionId){
		if (getMultiChat(getSessionId(sessionId)) != null && getMultiChat(getSessionId(sessionId)).memberList.containsKey(csr)) {
			return;
		}
		String peerId = conversationSessions.get(sessionId);
		if(peerId == null){
			return;
		}
		boolean changeType = false;
		if(multiChats.containsKey(sessionId) && multiChats.get(csr).memberList.containsKey(csr)){
			return;
		}
		if(getMultiChat(peerId) == null){
			multiChats.put(peerId, new MultiChatEntity(csr, sessionId));
			changeType = true;
		}
		CsrEntity csrEntity = CustomerServiceLogic.getInstance().getCsr(csr);
		if(csrEntity == null){
			csrEntity = new CsrEntity(csr, getDisplayName(csr));
		}
		getMultiChat(peerId).memberList.put(csr, csrEntity);
		MessageLogic2.getInstance().saveAndNotify(createSessionMessage(peerId, csr, true, changeType), true, true);
	}
	public boolean isPlainChat(String peerId){
		if(multiChats.containsKey(peerId)){
			return multiChats.get(peerId).type == 0;
		}else{
			return false;
		}
	}
	/**
	 * Binds first, then drops any multi-chat entry for that conversation.
	 */
	public void bindConversation(Visitor visitor){
		bindConversation(visitor.getSessionId(), visitor.getConversationId());
		removeMultiChat(visitor.getConversationId());
	}
	/**
	 * Returns early unless the bound multi-chat holds csr. When one member remains the entry is
	 * dropped and the message says the chat became plain, e.g. two members minus one.
	 */
	public void removeMember(String csr, String sessionId){
		if (getMultiChat(getSessionId(sessionId)) == null || !getMultiChat(getSessionId(sessionId)).memberList.containsKey(csr)) {
			return;
		}
		String peerId = conversationSessions.get(sessionId);
		if(peerId == null){
			return;
		}
		MultiChatEntity multiChatEntity = getMultiChat(peerId);
		if(multiChatEntity.memberList.containsKey(csr)){
			multiChatEntity.memberList.remove(csr);
		}
		boolean changeType = false;
		if(multiChatEntity.memberList.size() == 1){
			removeMultiChat(peerId);
			changeType = true;
		}
		MessageLogic2.getInstance().saveAndNotify(createSessionMessage(peerId, csr, false, changeType), true, true);
		
	}
	public boolean isMultiChat(String peerId){
		if(multiChats.containsKey(peerId)){
			return multiChats.get(peerId).type == 1;
		}else{
			return false;
		}
	}
	public MultiChatEntity getMultiChat(String peerId){
		return multiChats.get(peerId);
	}
	
	public void clearAll(){
		multiChats.clear();
		conversationSessions.clear();
	}
	
	/**
	 * Empty ids are ignored; rebinding a session overwrites its peer.
	 */
	public void bindConversation(String sessionId, String peerId){
		if(TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(peerId)){
			return;
		}
		conversationSessions.put(sessionId, peerId);		
	}
	
	/**
	 * Precondition: a multi-chat must exist for peerId.
	 */
	public List<CsrEntity> getMembers(String peerId){
		List<CsrEntity> list = new ArrayList<CsrEntity>();
		for(Map.Entry<String, CsrEntity> each : multiChats.get(peerId).memberList.entrySet()){
			list.add(each.getValue());
		}
		return list;
	}
	
	public void exitMultiChat(String sessionId, String peerId){
		BlinkControler.getInstance().exitMultTalk(sessionId, peerId, "", "");
	}

	/**
	 * Returns the peer id bound to this session, or null.
	 */
	public String getSessionId(String sessionId){
		return conversationSessions.get(sessionId);
	}
	
	public void endSessionManually(String userName, String peerId){
		String content = "，本次会话已被" + getDisplayName(userName) + "手动结束";
		Date date = new Date(System.currentTimeMillis());
		// Same zero padding as createSessionMessage but with no trailing space.
		String time = ((date.getHours() > 9? "": "0") + date.getHours())+ ":" + ((date.getMinutes() > 9? "": "0")+ date.getMinutes());
		MessageLogic2.getInstance().saveAndNotify(MessageLogic2.createMessage(time+content, userName, peerId), false, true);
		// remove session
		removeSession(peerId);
	}
	
	public void removeMultiChat(String peerId){
		multiChats.remove(peerId);
	}
	
	/**
	 * Saves the visitor-left string resource as a message, then drops the multi-chat entry.
	 */
	public void notifyVisitorLeft(String visitorName, String peerId){
		String content = BridgeApplication.context.getString(R.string.visitor_leave);
		MessageLogic2.getInstance().saveAndNotify(MessageLogic2.createMessage(content, visitorName, peerId), false, false);
		// remove session
		removeSession(peerId);
	}
	
	/**
	 * Same effect as removeMultiChat; the session binding stays.
	 */
	public void removeSession(String peerId){
		multiChats.remove(peerId);
	}
}
