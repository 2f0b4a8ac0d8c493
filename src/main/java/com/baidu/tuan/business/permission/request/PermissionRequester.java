/*
 * Asks the server for the security rules and sends the login ticket and the md5 of the stored
 * rules with the call. request() passes this object as the call's own callback, so onSuccess or
 * onError runs when the call ends. Every answer with a body saves the log level and check mode to
 * the preferences. RuleDao and the stored md5 are touched only when the answer's md5 differs from
 * the stored one.
 */
package com.baidu.tuan.business.permission.request;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.permission.PermissionChecker;
import com.baidu.tuan.business.permission.rule.RuleConstants;
import com.baidu.tuan.business.permission.store.RuleDao;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the security rules with the md5 of the stored ones. The answer sets the log level and
 * the check mode; a new md5 with other rules replaces the stored rules.
 */
public class PermissionRequester extends BaseResponseCallback<RuleConstants> {

    /**
     * When null, request() sends nothing.
     */
    private final MapiService mapiService;

    public PermissionRequester(MapiService mapiService) {
        this.mapiService = mapiService;
    }

    public void request() {
        if (mapiService == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Sent so the server can compare versions; onSuccess checks the answer's md5 against this
        // same preference.
        params.put("md5", BUApplication.getPreference().getSchemeMd5());
        MapiRequest request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/bmapi/security/rules", RuleConstants.class, params);
        mapiService.exec(request, this);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, RuleConstants result) {
        // A body without res leaves the preferences and the stored rules unchanged.
        RuleConstants.RuleResponse res = result.res;
        if (res == null) {
            return;
        }
        BUApplication.getPreference().setSchemeLogLevel(res.logLevel);
        BUApplication.getPreference().setSchemeDowngrade(res.downgrade);
        // A null md5, or one equal to the stored md5, ends here; the log level and mode above were
        // still saved.
        if (res.md5 != null && !res.md5.equals(BUApplication.getPreference().getSchemeMd5())) {
            String newRules = new Gson().toJson(res.data);
            // The stored rows are compared with the new rules' JSON, and the table is rewritten
            // only when PermissionChecker.matchesRules reports a difference.
            if (!PermissionChecker.matchesRules(RuleDao.getInstance().loadRules(), newRules)) {
                RuleDao.getInstance().replaceRules(res.data);
            }
            // Saved even when the rows were not rewritten, so the next request sends the md5 the
            // server last gave.
            BUApplication.getPreference().setSchemeMd5(res.md5);
        }
    }

    /**
     * A failed request keeps the stored rules and settings.
     */
    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
    }
}
