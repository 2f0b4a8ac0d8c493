/*
 * Decodes the contact-list reply into visitor and agent models. After a successful response,
 * parseData reads the ack. A non-zero result fails the response and records its reason and code,
 * while a zero result maps each visitor node to a BlkVisitor and each agent node to a BlkCsr. The
 * raw node lists stay available through getVsNodes and getCsrNodes, and the converted lists go to
 * the BlkFriendResponse built in the constructor.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: VisitorListRequestResponse
 * @Description: 访客及客服列表返回
 * 
 */
public class VisitorListRequestResponse extends BLinkBaseResponse {

	private static final String TAG = "VisitorListRequestResponse";

	/**
	 * Stays null when the response was already unsuccessful, since parsing is then skipped.
	 */
	protected Login.agt_getcomlist_ack msgBody;

	private List<Login.agt_getcomlist_ack.csr_node> csrNodes;

	private List<Login.agt_getcomlist_ack.vst_node> vsNodes;

	/**
	 * Created in the constructor and never reassigned, so getBlkFriendResponse never returns null.
	 * Its lists are set only on a zero result.
	 */
	private BlkFriendResponse blkFriendResponse; // 设置回调数据

	public VisitorListRequestResponse() {
		// Sets the inherited filterAble flag directly; the status-list reply sets the same flag
		// through setFilterAble.
		filterAble = true;
		blkFriendResponse = new BlkFriendResponse();
	}

	@Override
	protected String createProtolBody() {
		return msgBody != null ? msgBody.toString() : "";
	}

	public BlkFriendResponse getBlkFriendResponse() {
		return blkFriendResponse;
	}

	public List<Login.agt_getcomlist_ack.csr_node> getCsrNodes() {
		return csrNodes;
	}

	public List<Login.agt_getcomlist_ack.vst_node> getVsNodes() {
		return vsNodes;
	}

	@Override
	protected void parseData(byte[] body) {

		try {
			if (this.isSuccess()) {

				msgBody = Login.agt_getcomlist_ack.parseFrom(body);

				// For example, result 3 sets success false, error type 10 and error code 3, and
				// leaves both node lists and the callback lists unset.
				if (msgBody.result != 0) {
					setSuccess(false);
					setErrorReason(new String(msgBody.getReason()));
					setErrorType(10);
					setErrorCode(msgBody.result);
					setSuccess(false);
				} else {
					// Arrays.asList wraps the decoded arrays without copying, so the node lists
					// are fixed-size views backed by the ack's arrays.
					vsNodes = Arrays.asList(msgBody.visitors);

					csrNodes = Arrays.asList(msgBody.csrs);

					List<BlkVisitor> visitors = new ArrayList<BlkVisitor>();
					List<BlkCsr> csrs = new ArrayList<BlkCsr>();

					// Each visitor node maps one-to-one onto a BlkVisitor, with ids, nicknames and
					// info decoded using the default charset.
					if ((vsNodes != null) && (vsNodes.size() > 0)) {
						for (Login.agt_getcomlist_ack.vst_node vst_node : vsNodes) {

							BlkVisitor visitor = new BlkVisitor();
							BlkAccount account = new BlkAccount();

							account.setAuthType(vst_node.user.authtype);
							account.setUserName(new String(vst_node.user.id));

							visitor.setAccount(account);
							visitor.setNickname(new String(vst_node.nickname));

							visitor.setEid(vst_node.eid);
							visitor.setDevice(vst_node.device);
							// Only visitors get a site id here; the agent mapping below has none.
							visitor.setSiteId(vst_node.getSiteid());
							visitor.setInfo(new String(vst_node.getInfo()));

							visitors.add(visitor);
						}
					}

					if ((csrNodes != null) && (csrNodes.size() > 0)) {
						for (Login.agt_getcomlist_ack.csr_node csr_node : csrNodes) {

							BlkCsr csr = new BlkCsr();
							BlkAccount account = new BlkAccount();

							account.setUserName(new String(csr_node.user.id));
							account.setAuthType(csr_node.user.authtype);

							csr.setAccount(account);
							csr.setNickname(new String(csr_node.nickname));
							csr.setEid(csr_node.eid);
							csr.setDevice(csr_node.device);
							csr.setInfo(new String(csr_node.getInfo()));

							csrs.add(csr);
						}
					}

					// Both lists are set even when empty, so a zero result always leaves non-null
					// lists on the callback object.
					blkFriendResponse.setCsrs(csrs); // 设置回调数据
					blkFriendResponse.setVisitors(visitors); // 设置回调数据
				}
			}
		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());
		}

	}

}
