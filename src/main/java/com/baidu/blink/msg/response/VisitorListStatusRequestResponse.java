/*
 * Decodes the contact-status reply into visitor and agent status lists. Parsing runs only for a
 * response already marked successful. A non-zero result in the ack fails the response with its
 * reason, error type 10 and the result as error code. On a zero result, each visitor node becomes
 * a BlkVisitorStatus and each agent node a BlkCsrStatus, both stored on the
 * BlkFriendStatusResponse created in the constructor, while the raw visitor nodes stay reachable
 * through getVsNodes.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: VisitorListStatusRequestResponse
 * @Description: 访客及客服状态列表返回
 * 
 */
public class VisitorListStatusRequestResponse extends BLinkBaseResponse {

	private final static String TAG = VisitorListStatusRequestResponse.class
			.getSimpleName();

	protected Login.agt_getcomstat_ack body;

	private List<Login.agt_getcomstat_ack.vst_node> vsNodes;
	private List<Login.agt_getcomstat_ack.csr_node> csrNodes;

	/**
	 * Created in the constructor and never reassigned, so getFriendStatResponse never returns
	 * null.
	 */
	private BlkFriendStatusResponse friendStatResponse;

	public VisitorListStatusRequestResponse() {
		setFilterAble(true);
		friendStatResponse = new BlkFriendStatusResponse();
	}

	@Override
	protected String createProtolBody() {
		return body != null ? body.toString() : "";
	}

	public BlkFriendStatusResponse getFriendStatResponse() {
		return friendStatResponse;
	}

	public List<Login.agt_getcomstat_ack.vst_node> getVsNodes() {
		return vsNodes;
	}

	@Override
	protected void parseData(byte[] body) {

		try {
			if (this.isSuccess()) {
				// The parameter has the same name as the field, so the decoded ack must be
				// assigned through this.body.
				this.body = Login.agt_getcomstat_ack.parseFrom(body);

				if (this.body.result != 0) {
					setSuccess(false);
					setErrorReason(new String(this.body.getReason()));
					setErrorType(10);
					setErrorCode(this.body.result);
				} else {

					// The visitor list is built and stored before the agent nodes are read. An
					// exception in the agent loop therefore leaves visitor statuses set but the
					// agent list unset.
					vsNodes = Arrays.asList(this.body.visitors);

					List<BlkVisitorStatus> vistorStatList = new ArrayList<BlkVisitorStatus>();

					if (vsNodes != null && vsNodes.size() > 0) {

						BlkLogUtil.i(TAG, "???????????????: " + vsNodes.size() + "?????");

						for (int i = 0; i < vsNodes.size(); i++) {

							Login.agt_getcomstat_ack.vst_node vst = vsNodes.get(i);

							BlkVisitorStatus visitorStat = new BlkVisitorStatus();

							BlkAccount account = new BlkAccount();
							account.setAuthType(vst.user.authtype);
							account.setUserName(new String(vst.user.id));

							visitorStat.setAccount(account);
							visitorStat.setDevice(vst.device);
							visitorStat.setStatus(vst.stat);

							visitorStat.setSessionId(new String(vst
									.getSessionid()));
							visitorStat.setInfo(new String(vst.getInfo()));
							visitorStat.setSiteId(vst.getSiteid());
							// Visitors take a single session id, a site id and their timestamp as
							// change time. Agents below take a list of session ids and no
							// timestamp.
							visitorStat.setChangeTime(vst.getTimestamp());

							vistorStatList.add(visitorStat);

						}
					}

					friendStatResponse.setVsStatList(vistorStatList);

					csrNodes = Arrays.asList(this.body.csrs);
					List<BlkCsrStatus> csrsStatList = new ArrayList<BlkCsrStatus>();

					if (csrNodes != null && csrNodes.size() > 0) {
						BlkLogUtil.i(TAG, "???????????????: " + csrNodes.size() + "????????");

						for (int i = 0; i < csrNodes.size(); i++) {

							Login.agt_getcomstat_ack.csr_node csr = csrNodes.get(i);

							BlkCsrStatus csrStat = new BlkCsrStatus();

							BlkAccount account = new BlkAccount();

							account.setAuthType(csr.user.authtype);
							account.setUserName(new String(csr.user.id));

							csrStat.setAccount(account);
							csrStat.setDevice(csr.device);
							csrStat.setStatus(csr.stat);

							List<String> sessionids = new ArrayList<String>();

							// An agent may hold several sessions, and each byte array becomes one
							// string. An absent or empty array yields an empty list, so
							// setSessioinIds never receives null.
							if (csr.sessionid != null && csr.sessionid.length > 0) {
								for (byte[] sessionid : csr.sessionid) {
									sessionids.add(new String(sessionid));
								}
							}

							csrStat.setSessioinIds(sessionids);

							csrsStatList.add(csrStat);
						}
					}

					// Set even when the list is empty, so a zero result always leaves both status
					// lists non-null.
					friendStatResponse.setCsrsStatList(csrsStatList);
				}
			}
		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());
		}

	}

}
