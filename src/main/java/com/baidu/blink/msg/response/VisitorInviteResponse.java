/*
 * Turns an incoming invite from a visitor or an agent into a status object. parseData fails the
 * response on a null body. Otherwise it decodes the session body and records its reason, and when
 * the response is successful it branches on fromtype to build either a visitor status or an agent
 * status. getState returns the result typed as Object.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VisitorInviteResponse
 * @Description: 收到访客或客服邀请响应
 * 
 */
public class VisitorInviteResponse extends BLinkBaseResponse {
	private static final String TAG = VisitorInviteResponse.class
			.getSimpleName();

	private SessBody.MsgBody msgBody;
	
	/**
	 * Holds a BlkNtfVisitorStatus for fromtype 1 and a BlkCsrStatus for fromtype 0. It stays null
	 * for any other type, a failed response or a parse error, so callers must check the runtime
	 * type.
	 */
	private Object state;
	

	@Override
	protected String createProtolBody() {
		return msgBody != null ? msgBody.toString() : "";
	}

	public Object getState() {
		return state;
	}

	@Override
	protected void parseData(byte[] body) {
		try {
			if (body == null) {
				setSuccess(false);
				setErrorReason("???????????body????");
				setErrorType(10);
			} else {
				msgBody = SessBody.MsgBody.parseFrom(body);
				setErrorReason(new String(msgBody.getReason()));
				// The reason is recorded before this check, so even an unsuccessful response
				// exposes it while state is left null.
				if (this.isSuccess()) {
					int formType = msgBody.fromtype;
					if (formType == 1) { // 访客
						BlkNtfVisitorStatus visitorStatus = new BlkNtfVisitorStatus();
						BlkAccount vistorAccount = new BlkAccount();

						vistorAccount
								.setUserName(new String(msgBody.from.id));
						vistorAccount.setAuthType(msgBody.from.authtype);

						visitorStatus.setAccount(vistorAccount);

						visitorStatus.setEid(msgBody.eid);
						visitorStatus.setReason(new String(msgBody.getReason()));

						visitorStatus.setSessionId(new String(msgBody
								.getSessionid()));
						visitorStatus.setAdata(new String(msgBody.getAdata()));
						visitorStatus.setSinfo(new String(msgBody.getSinfo()));

						this.state = visitorStatus;
					} else if (formType == 0) { // csr
						BlkCsrStatus csrStatus = new BlkCsrStatus();
						BlkAccount csrAccount = new BlkAccount();
						List<String> sessionIds = new ArrayList<String>();

						csrAccount.setUserName(new String(msgBody.from.id));
						csrAccount.setAuthType(msgBody.from.authtype);

						csrStatus.setAccount(csrAccount);

						csrStatus.setEid(msgBody.eid);

						// The single session id is wrapped in a one-element list because the agent
						// status setter takes a list.
						sessionIds.add(new String(msgBody.getSessionid()));
						csrStatus.setSessioinIds(sessionIds);
						csrStatus.setAdata(new String(msgBody.getAdata()));
						csrStatus.setSinfo(new String(msgBody.getSinfo()));
						
						this.state = csrStatus;
					}
				}
			}
		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());

		}
	}



}
