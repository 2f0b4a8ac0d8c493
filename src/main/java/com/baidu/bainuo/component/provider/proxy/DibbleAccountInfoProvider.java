/*
 * Keeps the configuration service's local "account" value in step with the provider's account
 * actions. On construction, and whenever getAccount or watchAccount is set, it reads the account
 * or subscribes to changes and stores the converted DcpsAccount. Synchronous getAccount results
 * update the stored account only when login state, bduss or uid differ. watchAccount callbacks
 * from a component wait until the component's stoken cookie is updated.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * account information
 */
public class DibbleAccountInfoProvider extends ActionProviderProxy {

    private static final String ACTION_NAME_WATCHACCOUNT = "watchAccount";
    private static final String ACTION_NAME_GETACCOUNT = "getAccount";

    public DibbleAccountInfoProvider(ActionProvider provider) {
        super(provider);

        // Seeds the stored account right away when the wrapped provider already has a getAccount
        // action; the stored value may be null if conversion fails.
        if (getAction(ACTION_NAME_GETACCOUNT) != null) {
            DcpsAccount account = getAccount();
            ServiceManager.instance().configService().setLocal("account", account);
        }
        if (getAction(ACTION_NAME_WATCHACCOUNT) != null) {
            // Goes through this class's exec with a null component, so the callback is not wrapped
            // for the cookie update.
            exec(null, ACTION_NAME_WATCHACCOUNT, null, null, null, new BaseAction.AsyncCallback() {
                @Override
                public void callback(NativeResponse response) {
                    DcpsAccount account = convert(response);
                    ServiceManager.instance().configService().setLocal("account", account);
                }
            });
        }
    }

    /**
     * Takes the data as is when it is already a DcpsAccount; otherwise reads "data" from the
     * response JSON as an object or as a JSON string. Missing or unparsable data raises
     * JSONException, which is printed and yields null.
     */
    final DcpsAccount convert(NativeResponse response) {
        DcpsAccount account = null;
        try {
            if (DcpsAccount.class.isInstance(response.getData())) {
                account = (DcpsAccount) response.getData();
            } else {
                JSONObject object = response.toJson();
                JSONObject acctObj = object.optJSONObject("data");
                if (acctObj == null) {
                    acctObj = new JSONObject(object.optString("data"));
                }
                account = new DcpsAccount(acctObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * A null account never triggers a sync. A null bduss or uid on the new account counts as
     * empty, so a new null against a stored "" matches, but a new "" against a stored null differs
     * and triggers one.
     */
    private boolean isNeedSyncAccount(DcpsAccount account) {
        boolean result = false;
        if (account == null) {
            result = false;
        } else {
            DcpsAccount localAccount = ServiceManager.instance().configService().account();
            if (account.isLogin != localAccount.isLogin) {
                result = true;
            } else {
                String accountBdus = account.bduss == null ? "" : account.bduss;
                if (!accountBdus.equals(localAccount.bduss)) {
                    result = true;
                } else {
                    String accountUid = account.uid == null ? "" : account.uid;
                    if (!accountUid.equals(localAccount.uid)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void exec(HybridContainer container, String actionName, JSONObject params, final Component component, final String pageName, BaseAction.AsyncCallback callback) {

        //从webview执行过来的callback，需要放到同步一次cookie的回调里
        if (ACTION_NAME_WATCHACCOUNT.equals(actionName) && component != null && callback != null) {
            // Only watchAccount calls that come with a component and a callback are wrapped; the
            // response is held back until the component's stoken cookie reflects the current login
            // state.
            final BaseAction.AsyncCallback wrapped = callback;
            callback = new BaseAction.AsyncCallback() {
                @Override
                public void callback(final NativeResponse response) {
                    // Each getAccount call here runs a fresh synchronous getAccount on the wrapped
                    // provider.
                    boolean islogin = (getAccount() != null && getAccount().isLogin);
                    component.updateStoken2Cookie(islogin, new Component.UpdateStokenCallback() {
                        @Override
                        public void exec() {
                            wrapped.callback(response);
                        }
                    });
                }
            };
        }
        super.exec(container, actionName, params, component, pageName, callback);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String actionName, JSONObject params, Component component, String pageName) {
        NativeResponse response = super.execSync(container, actionName, params, component, pageName);
        // Only successful getAccount results are considered, and the stored account changes only
        // if it differs.
        if (ACTION_NAME_GETACCOUNT.equals(actionName) && response.getErrno() == 0) {
            DcpsAccount account = convert(response);
            if (isNeedSyncAccount(account)) {
                ServiceManager.instance().configService().setLocal("account", account);
            }
        }
        return response;
    }

    public DcpsAccount getAccount() {
        // Calls provider.execSync directly, bypassing this proxy's execSync and its sync check.
        NativeResponse response = provider.execSync(null, ACTION_NAME_GETACCOUNT, null, null, null);
        return convert(response);
    }

    @Override
    public void setAction(String actionName, BaseAction action) {
        super.setAction(actionName, action);

        // Actions set after construction get the same treatment as in the constructor:
        // watchAccount subscribes, and getAccount refreshes the stored account.
        if (ACTION_NAME_WATCHACCOUNT.equals(actionName)) {
            exec(null, ACTION_NAME_WATCHACCOUNT, null, null, null, new BaseAction.AsyncCallback() {
                @Override
                public void callback(NativeResponse response) {
                    DcpsAccount account = convert(response);
                    ServiceManager.instance().configService().setLocal("account", account);
                }
            });
        } else if (ACTION_NAME_GETACCOUNT.equals(actionName)) {
            DcpsAccount account = getAccount();
            ServiceManager.instance().configService().setLocal("account", account);
        }
    }
}
