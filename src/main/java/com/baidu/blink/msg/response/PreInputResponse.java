/*
 * Parses a session message body into a PreInput model holding sender and receiver ids and types,
 * site id, eid and text content. parseData fills both fields, and getPreInput and createProtolBody
 * then read them.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.model.PreInput;
import com.baidu.protol.sess.SessBody;

public class PreInputResponse extends SessBodyResponse {
	private static final String TAG = PreInputResponse.class.getSimpleName();
	private SessBody.MsgBody msgBody;
	private PreInput preInput;

	@Override
	protected String createProtolBody() {
		return msgBody != null ? msgBody.toString() : "";
	}

	public PreInput getPreInput() {
		return preInput;
	}

	@Override
	protected void parseData(byte[] body) {
		try {
			msgBody = SessBody.MsgBody.parseFrom(body);

			// preInput is created only after parseFrom succeeds, so a parse failure leaves it
			// unset.
			preInput = new PreInput();
			String fromId = new String(msgBody.from.id);
			preInput.setFromId(fromId);
			int fromType = msgBody.fromtype;
			preInput.setFromType(fromType);

			String toId = new String(msgBody.to.id);
			preInput.setToId(toId);
			int toType = msgBody.getTotype();
			preInput.setToType(toType);

			// The numeric siteid and eid become decimal strings through string concatenation.
			String siteId = "" + msgBody.siteid;
			preInput.setSiteId(siteId);

			String eid = "" + msgBody.eid;
			preInput.setEid(eid);

			// Only the first content entry is read. An empty array throws here, and the catch
			// swallows it after the other fields are already set.
			SessBody.MsgBody.Content content = msgBody.content[0];
			preInput.setContent(new String(content.content));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
