/*
 * Decodes an agent status notification into the public BlkCsrStatus field, copying the account,
 * device, eid, status and nickname.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.protol.login_protocol.Login;

public class NtfCsrStateResponse  extends BLinkBaseResponse{
	private static  final String  TAG = NtfCsrStateResponse.class.getSimpleName() ;
	
	private Login.notify_agt_stat csrStat;
	
	public BlkCsrStatus ntfCsrState;
	
	@Override
	protected String createProtolBody() {
		return csrStat == null ? "" : csrStat.toString();
	}
	
	public Login.notify_agt_stat getStatus(){
		return csrStat ;
	}
	
	@Override
	protected void parseData(byte[] body) {
		try {
			
			// Created before decoding, so a failed parse leaves an empty BlkCsrStatus rather than
			// null, and leaves csrStat unchanged.
			ntfCsrState = new BlkCsrStatus();
			csrStat = Login.notify_agt_stat.parseFrom(body);
			BlkAccount blkAccount = new BlkAccount();
			blkAccount.setAuthType(csrStat.user.authtype);
			// The user id and nickname bytes are decoded with the platform default charset.
			blkAccount.setUserName(new String(csrStat.user.id));
			ntfCsrState.setAccount(blkAccount);
			ntfCsrState.setDevice(csrStat.device);
			ntfCsrState.setEid(csrStat.eid);
			ntfCsrState.setStatus(csrStat.status);
			ntfCsrState.setNickname(new String(csrStat.nickname));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
