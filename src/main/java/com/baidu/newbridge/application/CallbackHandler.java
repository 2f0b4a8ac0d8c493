/*
 * Receives the events registered with BlkUIEvent by ClientCallbackService and switches on
 * msg.what. Each branch casts msg.obj to that event's payload and hands it to one or more logic
 * singletons, and login and connection events are also rebroadcast through MessageSender under the
 * same id. It writes shared state in ClientCallbackService (loginState, pendingSessions) and
 * BridgeApplication.flagsNormal. Each exception thrown inside the switch, including a
 * ClassCastException from an unexpected payload, is caught and logged, so only that one message is
 * dropped.
 */
package com.baidu.newbridge.application;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.blink.entity.BlkLoginResult;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.entity.BlkOfflineCountResponse;
import com.baidu.blink.entity.BlkOfflineSidResponse;
import com.baidu.blink.msg.response.MessageRequestResponse;
import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.blink.utils.Utils;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.AuthFailInfo;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.HistoryMessageLogic;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.logic.MessageLogic2;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.DownloadManager;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StringUtils;
import com.baidu.newbridge.utils.BackgroundThreadUtils;
import com.baidu.newbridge.utils.UploadManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Dispatches the events delivered by the Blink IPC layer, keyed by message id.
 */
class CallbackHandler extends Handler {
	
	final ClientCallbackService service;

	CallbackHandler(ClientCallbackService service) {
		this.service = service;
	}
	
    @Override  
    public void handleMessage(Message msg) {
         super.handleMessage(msg);

         try {
        	 switch (msg.what)
        	 {
			// Login success resets loginState before the result goes to LoginManager and
			// BrowseVisitorLogic. The rebroadcast runs even when the payload is not a
			// BlkLoginResult.
			case -16777215:
				ClientCallbackService.loginState = 0;
				if((msg.obj instanceof BlkLoginResult) && (msg.obj != null))
				{
					LoginManager.getInstance().onLoginSuccess((BlkLoginResult) msg.obj);
					BrowseVisitorLogic.getInstance().onLoginResult((BlkLoginResult) msg.obj);
				}
				MessageSender.getInstance().sendWithObject(-16777215, msg.obj);
				break;
			case -16777214:
				
				// Login failure first changes flagsNormal. A missing or non-error payload stops
				// here without any broadcast.
				BridgeApplication.flagsNormal = 131078;
				
				if(msg.obj == null || !((msg.obj) instanceof BlkErrorResponse ))
					break;

				BlkErrorResponse error = (BlkErrorResponse) msg.obj;
				
				AuthFailInfo authInfo = null;
				
				try{
					// The description may carry JSON. When it parses, the AuthFailInfo fields
					// replace the description, code and type; malformed JSON is logged and the raw
					// description is kept.
					if (StringUtils.hasContent(error.getErrorDesc())) {
						authInfo = new Gson().fromJson(error.getErrorDesc(), AuthFailInfo.class);
						error.setErrorDesc(authInfo.getErrorMsg());
						error.setErrorCode(authInfo.getErrorCode());
						error.setErrorType(authInfo.getErrorType());
					}
				} catch(JsonSyntaxException e) {
					LogUtil.i("ClientCallbackService", " parser login error desc error");
				}
				
				// Guarantees listeners a non-empty text by using the default "登录失败" message.
				if(TextUtils.isEmpty(error.getErrorDesc()))
					error.setErrorDesc("登录失败");
				
				LoginManager.getInstance().onDisconnect();
				LoginManager.getInstance().reportLoginErrorTime(error);
				LogUtil.e("ClientCallbackService", " login error:" + error.toString());
				// When the auth info carries errorExt, only id -16777212 with the AuthFailInfo is
				// sent, and the plain -16777214 error broadcast is skipped.
				if (authInfo != null && authInfo.errorExt != null) {
					MessageSender.getInstance().sendWithObject(-16777212, authInfo);
					break;
				}
				MessageSender.getInstance().sendWithObject(-16777214, error);
				break;
			case -16777208:
				// Logs out and cancels every download and upload before telling listeners.
				LoginManager.getInstance().logout();
				DownloadManager.cancelAll();
				UploadManager.cancelAll();
				MessageSender.getInstance().sendWhat(-16777208);
				break;
			case -16777205:
				MessageSender.getInstance().sendWhat(-16777205);
				break;
			case -16777203:
				MessageSender.getInstance().sendWhat(-16777203);
				break;
			case -16777201:
				// LoginManager learns of the lost connection before the rebroadcast reaches
				// listeners.
				LoginManager.getInstance().notifyConnectionLost();
				MessageSender.getInstance().sendWhat(-16777201);
				break;
			case -16777200:
				MessageSender.getInstance().sendWhat(-16777200);
				break;
			case 1309:
				// Both visitor and customer-service lists receive the same friend-status response.
				if(msg.obj != null && (msg.obj instanceof BlkFriendStatusResponse)) {
					BlkFriendStatusResponse response = (BlkFriendStatusResponse)msg.obj;
					VisitorLogic.getInstance().handleFriendStatusResponse(response);
					CustomerServiceLogic.getInstance().handleFriendStatusResponse(response);
				}
				break;
			case 1312:
				// The raw string goes first to the browse-visitor logic, then to the conversation
				// logic.
				if(msg.obj != null && (msg.obj instanceof String)) {
					String content = (String) msg.obj;
					BrowseVisitorLogic.getInstance().handleWebMessage(content);
					ConversationLogic.getInstance().onReceiveWebMessage(content);
				}
				break;
			case 16388:
				if(msg.obj instanceof BlkNtfVisitorStatus)
				{
					BlkNtfVisitorStatus status = (BlkNtfVisitorStatus) msg.obj;
					VisitorLogic.getInstance().handleVisitorStatusChange(status);

				}
				break;
			case 16391:
				if(msg.obj instanceof BlkCsrStatus)
				{
					BlkCsrStatus status = (BlkCsrStatus) msg.obj;
					CustomerServiceLogic.getInstance().updateStatus(status);

					User user = UserSession.getInstance().getCurrentUser();
					// Only a status for the logged-in account changes the local login status.
					if(status.getAccount().getUserName().equals(user.uid)){
						LoginManager.getInstance().setLoginStatus(status.getStatus());
					}
				}
				break;
			case 20481: {
				// Unchecked cast; a different payload type throws and lands in the catch below.
				BlkNtfMessage message = (BlkNtfMessage) msg.obj;
				MessageLogic2.getInstance().onNotifyMessage(message);
				break;
			}
			case 20737: {
				MessageRequestResponse msgResp = (MessageRequestResponse) msg.obj;
				Long serverMsgId = msgResp.getMsgId();
				MessageLogic2.getInstance().onSendResponse(msgResp);
				break;
			}
			case 20738: {
				BlkErrorResponse resp = (BlkErrorResponse) msg.obj;
				MessageLogic2.getInstance().onSendError(resp);
				break;
			}
			case 20742: {
				Long msgId = (Long) msg.obj;
				// The new status comes from arg1, not from the payload.
				LoginManager.getInstance().setLoginStatus(msg.arg1);
				break;
			}
			case 20743:
				LoginManager.getInstance().onMessageAckFailed();
				break;
			case 20746:
			case 21815:
			case 21816:
			case 21817:
			case 21825:
			case 21826:
			case 21827:
			case 21828:
			case 348992:
				// Every id in this group is handled the same way when the payload is a session
				// status. Other payload types are ignored.
				if(msg.obj instanceof BlkNtfSessionStatus) {
					BlkNtfSessionStatus sessionStatus = (BlkNtfSessionStatus)msg.obj;
					BrowseVisitorLogic.getInstance().onSessionStatus(sessionStatus);
					ConversationLogic.getInstance().onSessionStatusChanged(sessionStatus);
					MultiChatLogic.getInstance().onSessionStatus(sessionStatus);
				}
				break;
			case 20747:
				if(msg.obj != null && (msg.obj instanceof BlkFriendResponse)) {
					// The same friend response reaches the visitor, multi-chat and
					// customer-service logic in that order.
					BlkFriendResponse response = (BlkFriendResponse)msg.obj;
					VisitorLogic.getInstance().handleFriendResponse(response);
					MultiChatLogic.getInstance().onFriendResponse(response);
					CustomerServiceLogic.getInstance().handleFriendResponse(response);
				}
				break;
			case 21761: {
				BlkOfflineCountResponse offlineCountResponse = (BlkOfflineCountResponse) msg.obj;
				HistoryMessageLogic.getInstance().handleOfflineCountResponse(offlineCountResponse);
				break;
			}
			case 21763: {
				OfflineMessageResponse oFResponse = (OfflineMessageResponse) msg.obj;
				// Offline messages are processed off this handler's thread through BackgroundThreadUtils.
				BackgroundThreadUtils.execute(new OfflineMessageTask(this, oFResponse));
				break;
			}
			case 21765: {
				Long visitorId = (Long) msg.obj;
				BrowseVisitorLogic.getInstance().onVisitorInvited(visitorId);
				break;
			}
			case 21766: {
				BlkErrorResponse errorResponse = (BlkErrorResponse) msg.obj;
				BrowseVisitorLogic.getInstance().onInviteFailed(errorResponse);
				break;
			}
			case 21767: {
				Long visitorId = (Long) msg.obj;
				break;
			}
			case 21769: {
				Long visitorId = (Long) msg.obj;
				break;
			}
			case 21792:
				LoginManager.getInstance().onOnline();
				break;
			case 21793:
				LoginManager.getInstance().onReceiveConnecting();
				break;
			case 21798:
				LogUtil.i("ClientCallbackService", "SEND_JOIN_FAIL");
				break;
			case 21801:
				if(msg.obj instanceof BlkNtfVisitorStatus)
				{
					BlkNtfVisitorStatus status = (BlkNtfVisitorStatus) msg.obj;
				}
				break;
			case 21809: {
				BlkOfflineSidResponse offlineSidResponse = (BlkOfflineSidResponse) msg.obj;
				HistoryMessageLogic.getInstance().handleOfflineSidResponse(offlineSidResponse);
				break;
			}
			case 21811:
				LogUtil.i("ClientCallbackService", "发起咨询转移成功");
				break;
			case 21812:
				LogUtil.i("ClientCallbackService", "SEND_JOIN_FAIL");
				break;
			case 21813: {
				LogUtil.i("ClientCallbackService", "FRW_JOIN");
				BlkNtfSessionStatus sessionStatus0 = (BlkNtfSessionStatus)msg.obj;
				LogUtil.i("ClientCallbackService", "sessionstatus:" + sessionStatus0);
	
				 // Acts only while the app is in the background. The session is queued in
				 // pendingSessions, where removePendingSession later drops it.
				 if (Utils.isApplicationBroughtToBackground(BlinkApplication.context)) {
					 	ClientCallbackService.pendingSessions.add(sessionStatus0);
					 
					 	Visitor v = BrowseVisitorLogic.getInstance().getVisitorBySessionId(sessionStatus0.getSessionId());
					 	CsrEntity csr = CustomerServiceLogic.getInstance().getCsr(sessionStatus0.getAccount().getUserName());
	
					 	String remoteUser = "";
					 	if (csr != null) {
					 		remoteUser = csr.getName();
					 	}
					 	// Builds "请求将访客 <region> 转移给您", leaving out the region when the visitor is
					 	// unknown; the sender name stays "" when the CSR is unknown.
					 	String text = "请求将访客";
					 	if (v != null) {
					 		text += (" " + v.getRegion() + " ");
					 	}
					 	
					 	text += "转移给您";
					 	// The notification and sound are both skipped when LoginManager has
					 	// notifications disabled.
					 	if (LoginManager.getInstance().isNotifyEnabled()) {
					 		MessageNotifier.getInstance().notifyCustom(text, remoteUser);
					 		SoundManager.getInstance().onMessageSound(remoteUser);
					 	}
				 }
				 
				break;
			}
			case 21829:
				if(msg.obj instanceof BlkNtfVisitorStatus)
				{
					BlkNtfVisitorStatus status = (BlkNtfVisitorStatus) msg.obj;
					LogUtil.i("ClientCallbackService", "forward visitor state change");
					// Forwarded visitor status changes reuse the same VisitorLogic handler as
					// direct ones.
					VisitorLogic.getInstance().handleVisitorStatusChange(status);
				}
				break;
			case 24576:
			case 24578: {
				// Both ids are handled as a successful read acknowledgement.
				BlkNtfMessage ackmessage = (BlkNtfMessage) msg.obj;
				MessageLogic2.getInstance().onReadAckSuccess(ackmessage);
				break;
			}
			default:
				break;
		}

    } catch (Exception e) {
    	LogUtil.e("ClientCallbackService", " parser blink response error", e);
    }
         
    }   
    
}
