/*
 * Issues two independent API requests for the logged-in merchant through a shared MapiService: the
 * bank card list and the default account. Each kind keeps its pending request and its callback in
 * its own fields. Starting a new request first aborts the old one, and the callback clears the
 * pending field when a response arrives. The bank list callback hands its result to the fragment's
 * Handler rather than returning it to the caller.
 */
package com.baidu.tuan.business.finance;

import android.os.Handler;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.AccountTypeResponse;
import com.baidu.tuan.business.finance.model.BankCardResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

public class BankAccountLoader {
    private BaseResponseCallback<BankCardResponse> bankListCallback;
    BUFragment fragment;
    Handler handler;
    /**
     * Package-visible so BankListCallback can clear it when a response arrives; null means no list
     * request is tracked.
     */
    MapiRequest pendingBankList;
    MapiRequest pendingDefaultAccount;
    private BaseResponseCallback<AccountTypeResponse> defaultAccountCallback;
    private MapiService service;

    public BankAccountLoader(MapiService mapiservice, BUFragment bufragment, Handler handler1) {
        super();
        service = mapiservice;
        fragment = bufragment;
        handler = handler1;
    }

    /**
     * With nothing pending this only resets the field, so it can be called at any time.
     */
    public void cancelBankList() {
        if (pendingBankList != null && service != null) {
            service.abort(pendingBankList, bankListCallback, true);
        }
        pendingBankList = null;
    }

    public void cancelDefaultAccount() {
        if (pendingDefaultAccount != null && service != null) {
            service.abort(pendingDefaultAccount, defaultAccountCallback, true);
        }
        pendingDefaultAccount = null;
    }

    public void loadBankList() {
        if (fragment == null || service == null) {
            return;
        }
        // Aborting first keeps at most one list request tracked at once.
        cancelBankList();
        // Created once and reused, so abort is given the same callback instance that exec was
        // given.
        if (bankListCallback == null) {
            bankListCallback = new BankListCallback(this);
        }
        HashMap hashmap = new HashMap();
        // The login ticket is the only request parameter.
        hashmap.put("ticket", BUApplication.getPreference().getLoginTicket());
        pendingBankList = MapiRequestFactory.create((new StringBuilder()).append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/account/list").toString(), BankCardResponse.class, hashmap);
        service.exec(pendingBankList, bankListCallback);
    }

    public void loadDefaultAccount() {
        if (fragment == null || service == null) {
            return;
        }
        // Same pattern as loadBankList: abort any earlier default-account request before starting
        // a new one.
        cancelDefaultAccount();
        if (defaultAccountCallback == null) {
            defaultAccountCallback = new PendingBankCardCallback(this);
        }
        HashMap hashmap = new HashMap();
        hashmap.put("ticket", BUApplication.getPreference().getLoginTicket());
        pendingDefaultAccount = MapiRequestFactory.create((new StringBuilder()).append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/account/getAccountDefault").toString(), AccountTypeResponse.class, hashmap);
        service.exec(pendingDefaultAccount, defaultAccountCallback);
    }
}
