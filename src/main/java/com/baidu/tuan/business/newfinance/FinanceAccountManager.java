/*
 * Runs the bank account requests for a finance fragment: loading the bound card list, setting a
 * default account and deleting a card. Each operation has its own request field and callback.
 * Starting an operation first aborts any running request of the same kind, then builds a MAPI
 * request with the login ticket and executes it. The callbacks report to the shared handler and
 * fragment, and the cancel methods let loading dialogs abort the work.
 */
package com.baidu.tuan.business.newfinance;

import android.os.Handler;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**帐号管理**/
public class FinanceAccountManager {

	/**
	 * Receives result messages from the callbacks, for example what 7 for the card list and what 5
	 * after a default account is set.
	 */
	Handler handler;
	BUFragment fragment;
	private MapiService dataService;
	
	/**
	 * Each of these is non-null only while its request runs; the callbacks and the cancel methods
	 * reset it to null.
	 */
	MapiRequest accountListRequest;
	MapiRequest setDefaultRequest;
	MapiRequest deleteRequest;
	
	/**
	 * Created on first use and reused by later requests of the same kind.
	 */
	private BaseResponseCallback<BankCardListResponse> accountListCallback;
	private BaseResponseCallback<BaseResponse2> setDefaultCallback;
	private BaseResponseCallback<BaseResponse2> deleteCallback;
	
	public FinanceAccountManager(MapiService dataService ,BUFragment fragment ,Handler handler ){
		this.dataService = dataService;
		this.fragment = fragment;
		this.handler = handler;
	}
	/**
     * 向服务器请求已绑定的账户信息
     */
    public void loadAccountList() {
        if (fragment == null || dataService == null) {
            return;
        }
        // Aborting first means at most one card list request runs at a time, and a repeat call
        // replaces the earlier one.
        cancelAccountList();

        if (accountListCallback == null) {
            accountListCallback = new AccountListCallback(this);
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("ticket", BUApplication.getPreference().getLoginTicket());

        accountListRequest = MapiRequestFactory.create(
                ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/accountList",
                BankCardListResponse.class, param);

        dataService.exec(accountListRequest, accountListCallback);
    }
    
    public void setDefaultAccount(long accountId ,String smsToken , String funcName ,String appId){
    	 if (fragment == null || dataService == null) {
             return;
         }
         // A pending default-account request is aborted so that only the latest one runs.
         cancelSetDefault();

         if (setDefaultCallback == null) {
        	 setDefaultCallback = new SetDefaultAccountCallback(this,accountId);
         }
         Map<String, Object> param = new HashMap<String, Object>();
         param.put("ticket", BUApplication.getPreference().getLoginTicket());
         param.put("accountId", accountId);
         param.put("funcName", funcName);
         param.put("appId", appId);
         param.put("smsToken", smsToken);

         setDefaultRequest = MapiRequestFactory.create(
                 ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/extractMoney/setAccountDefaultForVerifySms",
                 BaseResponse2.class, param);

         dataService.exec(setDefaultRequest, setDefaultCallback);
    }
    
    public void cancelAccountList(){
    	if (accountListRequest != null && dataService != null) {
            dataService.abort(accountListRequest, accountListCallback, true);
        }
    	// Reset even when nothing was aborted, so the field never points at an abandoned request.
    	accountListRequest= null;
    }
    
    /**
     * 删除当前银行卡
     *
     * @param accountId 账户ID
     * @param smsToken  短信验证码校验字符串
     */
    public void deleteAccount(long accountId, String smsToken, String appId, String funcName) {

        if (fragment == null || dataService == null) {
            return;
        }

        // As in loadAccountList, a pending delete is aborted before the new one starts.
        cancelDelete();

        if (deleteCallback == null) {
            deleteCallback = new DeleteBankCardCallback(this,accountId);
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        param.put("accountId", accountId);
        param.put("funcName", funcName);
        param.put("appId", appId);
        param.put("smsToken", smsToken);

        deleteRequest = MapiRequestFactory.create(
                ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/deleteAccountSafe",
                BaseResponse2.class, param);
        dataService.exec(deleteRequest, deleteCallback);
    }
    
    public void cancelSetDefault(){
    	if (setDefaultRequest != null && dataService != null) {
            dataService.abort(setDefaultRequest, setDefaultCallback, true);
        }
    	setDefaultRequest= null;
    }
    
    public void cancelDelete(){
    	if (deleteRequest != null && dataService != null) {
            dataService.abort(deleteRequest, deleteCallback, true);
        }
    	deleteRequest= null;
    }
	
}
