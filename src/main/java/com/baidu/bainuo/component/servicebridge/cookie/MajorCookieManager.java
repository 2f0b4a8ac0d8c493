/*
 * Runs cookie operations in the main process on behalf of other processes. Incoming actions reach
 * the nested BasicActionService, whose callWithToken hands them to doCall. doCall decodes the
 * parameter bytes with ObjectParser, applies the matching operation inherited from
 * DefaultCookieManagerProxy, and encodes any result back into bytes. The action codes come from
 * Constants and match the calls MinorCookieManager makes.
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

import android.content.Context;

import com.baidu.bainuo.component.context.webcore.DefaultCookieManagerProxy;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;

class MajorCookieManager extends DefaultCookieManagerProxy {

    private static final String TAG = "MajorCookieManager";

    /**
     * Registered under SERVICE_NAME. Only the token-carrying entry point is overridden here, and
     * doCall receives the token without using it.
     */
    public BasicActionService actionService = new BasicActionService(this, SERVICE_NAME) {

        /**
         * {@inheritDoc}
         */
        @Override
        public byte[] callWithToken(String token, int action, byte[] param) {
            return doCall(token, action, param);
        }
    };

    MajorCookieManager(Context context) {
        super(context);
    }

    /**
     * Returns encoded bytes only for the three query actions: accept, get and has cookie. Every
     * command action, a getCookie argument that is not a String, and any unknown code return null.
     * For example, action 7 with a param that decodes to a String returns the encoded getCookie
     * result for it, while action 7 with an array param returns null.
     */
    @SuppressWarnings("incomplete-switch")
    final byte[] doCall(String token, int action, byte[] param) {
        switch (action) {
        case ACTION_CODE_SYNC:
            sync();
            break;
        case ACTION_CODE_START_SYNC:
            startSync();
            break;
        case ACTION_CODE_STOP_SYNC:
            stopSync();
            break;
        case ACTION_CODE_SET_ACCEPT_COOKIE:
            Object obj = ObjectParser.readValue(param);
            // A null decoded value turns cookie acceptance off rather than leaving the setting as
            // it was.
            setAcceptCookie(obj == null ? false : (boolean) (Boolean) obj);
            break;
        case ACTION_CODE_ACCEPT_COOKIE:
            boolean accept = acceptCookie();
            return ObjectParser.writeValue(accept);
        case ACTION_CODE_SET_COOKIE:
            obj = ObjectParser.readValue(param);
            // Expects exactly two elements, url then value. Any other shape is skipped without
            // error, and the call returns null.
            if (obj != null && Object[].class.isInstance(obj)) {
                Object[] obs = (Object[]) obj;
                if (obs.length == 2) {
                    setCookie((String) obs[0], (String) obs[1]);
                }
            }
            break;
        case ACTION_CODE_GET_COOKIE:
            obj = ObjectParser.readValue(param);
            // Any input that is not a String falls through to the break and returns null.
            if (obj != null && String.class.isInstance(obj)) {
                String cookie = getCookie((String) obj);
                return ObjectParser.writeValue(cookie);
            }
            break;
        case ACTION_CODE_REMOVE_SESSION_COOKIE:
            removeSessionCookie();
            break;
        case ACTION_CODE_REMOVE_ALL_COOKIE:
            removeAllCookie();
            break;
        case ACTION_CODE_HAS_COOKIE:
            return ObjectParser.writeValue(hasCookies());
        case ACTION_CODE_REMOVE_EXPIRED_COOKIE:
            removeExpiredCookie();
            break;
        }
        return null;
    }

    /**
     * @return the actionService
     */
    public ActionService getActionService() {
        return actionService;
    }

}
