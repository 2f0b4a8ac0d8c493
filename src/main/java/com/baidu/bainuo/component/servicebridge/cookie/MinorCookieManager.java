/*
 * Stands in for the cookie manager in processes other than the main one. Each BNCookieManager
 * method becomes an action code plus its arguments, sent through the nested BasicActionService to
 * the main process, where MajorCookieManager carries it out. Query methods use callRemoteW and
 * convert the decoded result. Command methods use callRemote and drop any reply.
 */
package com.baidu.bainuo.component.servicebridge.cookie;

import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_ACCEPT_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_GET_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_HAS_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_REMOVE_ALL_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_REMOVE_EXPIRED_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_REMOVE_SESSION_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_SET_ACCEPT_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_SET_COOKIE;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_START_SYNC;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_STOP_SYNC;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.ACTION_CODE_SYNC;
import static com.baidu.bainuo.component.servicebridge.cookie.Constants.SERVICE_NAME;

import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.Log;

public class MinorCookieManager extends BNCookieManager {

    public static final String TAG = "MinorCookieManager";

    /**
     * Acts only as a sender and does not accept incoming actions: its token entry point throws
     * IllegalAccessError if a call is routed to it.
     */
    public BasicActionService actionService = new BasicActionService(this, SERVICE_NAME) {

        /**
         * {@inheritDoc}
         */
        @Override
        public byte[] callWithToken(String token, int action, byte[] param) {
            throw new IllegalAccessError("Cannot invoke MinorCookieManager callWithToken!");
        }
    };

    @Override
    public boolean acceptCookie() {
        // A null reply, whatever its cause, is reported as false, so callers cannot tell a refusal
        // from a call that returned nothing.
        Object ret = actionService.callRemoteW(ACTION_CODE_ACCEPT_COOKIE);
        return ret == null ? false : (Boolean) ret;
    }

    /**
     * @return the actionService
     */
    public ActionService getActionService() {
        return actionService;
    }

    @Override
    public String getCookie(String url) {
        // The url goes across as a single String, which matches the type check in
        // MajorCookieManager. A null reply is returned as a null cookie.
        Object ret = actionService.callRemoteW(ACTION_CODE_GET_COOKIE, url);
        Log.d(TAG, "getCookie " + url + " -> " + ret);
        return (String) ret;
    }

    @Override
    public boolean hasCookies() {
        // As with acceptCookie, a null reply is reported as having no cookies.
        Object ret = actionService.callRemoteW(ACTION_CODE_HAS_COOKIE);
        return ret == null ? false : (Boolean) ret;
    }

    @Override
    public void removeAllCookie() {
        // Any reply from callRemote is dropped.
        actionService.callRemote(ACTION_CODE_REMOVE_ALL_COOKIE);
    }

    @Override
    public void removeExpiredCookie() {
        actionService.callRemote(ACTION_CODE_REMOVE_EXPIRED_COOKIE);
    }

    @Override
    public void removeSessionCookie() {
        actionService.callRemote(ACTION_CODE_REMOVE_SESSION_COOKIE);

    }

    @Override
    public void setAcceptCookie(boolean accept) {
        // The reply is ignored, so nothing here shows whether the setting was applied.
        actionService.callRemoteW(ACTION_CODE_SET_ACCEPT_COOKIE, accept);
    }

    @Override
    public void setCookie(String url, String value) {
        // Both arguments are sent together. MajorCookieManager applies them only when it receives
        // exactly two values.
        actionService.callRemoteW(ACTION_CODE_SET_COOKIE, url, value);
    }

    @Override
    public void startSync() {
        actionService.callRemote(ACTION_CODE_START_SYNC);
    }

    @Override
    public void stopSync() {
        actionService.callRemote(ACTION_CODE_STOP_SYNC);
    }

    @Override
    public void sync() {
        actionService.callRemote(ACTION_CODE_SYNC);
    }

}
