/*
 * Runs a phone-number dynamic-password login in steps. checkAccount asks the server about the
 * number, and onRequestFinish branches on the reply to report a conflict, ask for a password,
 * write the phone back first, or go straight to the SAPI dynamic login. The helper is the
 * MApiRequestHandler for all three of its requests and tells them apart by reference against the
 * stored request fields. Results go to the DynamicPwdHandler last passed to checkAccount or
 * writePass.
 */
package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;
import com.baidu.tuan.core.accountservice.AccountService;
import com.baidu.tuan.core.accountservice.DynamicPwdHandler;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SapiAccountHelper implements MApiRequestHandler {

    /**
     * Codes passed to DynamicPwdHandler.onFailed. The malformed-data variants are chosen when the
     * MApi message error number is -2; otherwise the network-failed variants are used.
     */
    public static final int ERRNO_CHECKACCOUNT_MALFORMED_DATA = -4;
    public static final int ERRNO_CHECKACCOUNT_NETWORK_FAILED = -5;
    public static final int ERRNO_CONFLICT = -2;
    public static final int ERRNO_NETWORK_FAILED = -1;
    public static final int ERRNO_WRITEBACK_MALFORMED_DATA = -7;
    public static final int ERRNO_WRITEBACK_NETWORK_FAILED = -6;
    public static final int ERRNO_WRITEPASS = -3;
    /**
     * Callbacks match a request to its step by identity against these fields, so each field must
     * hold the request that is in flight.
     */
    private MApiRequest checkAccountReq;
    final AccountService account;
    private final MApiService mapi;
    private final String domain;
    private String phoneNum;
    private String password;
    DynamicPwdHandler handler;
    private MApiRequest writeBackReq;
    private MApiRequest writePassReq;

    public SapiAccountHelper(AccountService account, MApiService mapi ,String domain,String phoneNum,String password) {
        this.account = account;
        this.mapi = mapi;
        this.domain = domain;
        this.phoneNum = phoneNum;
        this.password = password;
    }

    /**
     * Logs in with the constructor's phoneNum and password. On every outcome the handler is told
     * first and then the AccountService dispatches an account change. A network failure is
     * reported as -1, the value of ERRNO_NETWORK_FAILED.
     */
    private void dynamicPwdLogin() {
        SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(new SapiCallBack<SapiAccountResponse>() {
            @Override
            public void onSuccess(SapiAccountResponse accountResponse) {
                handler.onSuccess();
                account.dispatchAccountChanged();
            }

            public void onSystemError(int errorCode) {
                handler.onFailed(errorCode, null);
                account.dispatchAccountChanged();
            }

            public void onNetworkFailed() {
                handler.onFailed(-1L, null);
                account.dispatchAccountChanged();
            }
        }, phoneNum, password);
    }

    /**
     * Aborts only the check and write-back requests, leaving writePassReq untouched; the fields
     * keep their references.
     */
    public void cancelDynamicPwdLogin() {
        if (writeBackReq != null) mapi.abort(writeBackReq, this, true);
        if (checkAccountReq != null) mapi.abort(checkAccountReq, this, true);
    }

    public void cancelWritePass() {
        if (writePassReq != null) mapi.abort(writePassReq, this, true);
    }

    public void checkAccount(DynamicPwdHandler handler) {
        this.handler = handler;
        // Aborting the earlier check means its reply never arrives to be handled alongside the new
        // one.
        if (checkAccountReq != null) mapi.abort(checkAccountReq, this, true);
        checkAccountReq = BasicMApiRequest.mapiGet(domain + "/naserver/user/checkaccount?", CacheType.DISABLED, null, "from", "na", "username", phoneNum, "sms", "1", "logpage", "nopage");
        mapi.exec(checkAccountReq, this);
    }

    public DynamicPwdHandler getHandler() {
        return handler;
    }

    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        String msg = null;
        long code1 = 0;
        if (request == checkAccountReq) {
            int code = ERRNO_CHECKACCOUNT_NETWORK_FAILED;
            MApiMsg message = response.message();
            if (message != null) {
                code1 = message.getErrorNo();
                msg = message.getErrorMsg();
                // For example, a message with error number -2 and text "bad" gives onFailed(-4,
                // "-2(bad)"); with no message the call is onFailed(-5, "0(null)").
                if (message.getErrorNo() == -2)
                    code = ERRNO_CHECKACCOUNT_MALFORMED_DATA;
            }
            handler.onFailed(code, code1 + "(" + msg + ")");
        } else if (request == writeBackReq) {
            int code = ERRNO_WRITEBACK_NETWORK_FAILED;
            MApiMsg message = response.message();
            if (message != null) {
                code1 = message.getErrorNo();
                msg = message.getErrorMsg();
                if (message.getErrorNo() == -2)
                    code = ERRNO_WRITEBACK_MALFORMED_DATA;
            }
            handler.onFailed(code, code1 + "(" + msg + ")");
            // Clearing the field lets writeBack send again, since it only issues a request when
            // writeBackReq is null.
            writeBackReq = null;
        } else if (request == writePassReq) {
            // Passes the server's own error number and text through, with no mapping to the ERRNO
            // constants.
            handler.onFailed(response.message().getErrorNo(), response.message().getErrorMsg());
        }
    }

    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        JSONObject object;
        // A result that does not parse as a JSON object is caught and handled the same way as a
        // failed reply.
        String string = (String) response.result();

        try {
            object = new JSONObject(string);
        } catch (JSONException e) {
            object = null;
        }

        if (object == null) {
            // -1 remains the code for any other request, such as writePass.
            int code = -1;
            if (request == checkAccountReq) {
                code = ERRNO_CHECKACCOUNT_NETWORK_FAILED;
            } else if (request == writeBackReq) {
                code = ERRNO_WRITEBACK_NETWORK_FAILED;
            }
            handler.onFailed(code, null);
        } else if (request == checkAccountReq) {
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                // "no": 2 = conflict, 3 = phone must be written back, 4/5 = password must be set
                int no = data.optInt("no");
                String token = data.optString("token");
                // optInt gives 0 when "no" is absent, so a reply without it falls through to
                // dynamicPwdLogin. For example, no=4 gives onFailed(-3, data JSON), and no=3 sends
                // writeBack with the reply's token.
                if (no == 2) {
                    handler.onFailed(ERRNO_CONFLICT, data.toString());
                } else if (no != 3) {
                    if ((no == 4) || (no == 5))
                        handler.onFailed(ERRNO_WRITEPASS, data.toString());
                    else
                        dynamicPwdLogin();
                } else {
                    writeBack(token);
                }
            } else {
                // A reply that parses but has no "data" object counts as malformed.
                handler.onFailed(ERRNO_CHECKACCOUNT_MALFORMED_DATA, null);
            }
        } else if (request == writeBackReq) {
            // A successful write-back goes on to the dynamic login and frees the slot for another
            // write-back.
            dynamicPwdLogin();
            writeBackReq = null;
        } else if (request == writePassReq) {
            dynamicPwdLogin();
        }
    }

    public void onRequestProgress(MApiRequest request, int count, int total) {
    }

    public void onRequestStart(MApiRequest request) {
    }

    public void writeBack(String token) {
        // Ignores the call while a write-back is already pending, so repeated "no"=3 replies send
        // only one.
        if (writeBackReq == null) {
            writeBackReq = BasicMApiRequest.mapiGet(domain + "/naserver/user/writephoneback?", CacheType.DISABLED, null, "username", phoneNum, "password", password, "token", token, "logpage", "nopage");
            mapi.exec(writeBackReq, this);
        }
    }

    public void writePass(DynamicPwdHandler handler, String username) {
        this.handler = handler;
        if (writePassReq != null) mapi.abort(writePassReq, this, true);
        // Unlike the other requests, the username comes from the caller; the phone and password
        // still come from the constructor.
        writePassReq = BasicMApiRequest.mapiGet(domain + "/naserver/user/writepass?", CacheType.DISABLED, null, "username", username, "password", password, "phone", phoneNum, "logpage", "nopage");
        mapi.exec(writePassReq, this);
    }
}
