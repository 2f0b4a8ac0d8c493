/*
 * Forwards a log event from a hybrid page to the app's "statistics" service, tagged with the
 * calling component's id, version and page plus any extra fields from "note".
 */
package com.baidu.bainuo.component.provider.statistic;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支持nalog数据统计。
 */
public class AddLogAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject args, Component component, String from) {
        // actionID is the only required argument; a missing or empty one fails with code 8001
        // before anything is logged.
        String actionID = args.optString("actionID");
        if (TextUtils.isEmpty(actionID)) {
            return NativeResponse.fail(8001L, "actionID is null");
        }
        String actionExt = args.optString("actionExt");
        String category = args.optString("category");
        JSONObject note = args.optJSONObject("note");
        // A non-empty category is appended with a hyphen, so actionExt "tap" and category "shop"
        // give "tap-shop", and an empty actionExt gives "-shop". The category is also passed on by
        // itself.
        String actionExtWithCategory = actionExt;
        if (!TextUtils.isEmpty(category)) {
            actionExtWithCategory = actionExt + "-" + category;
        }
        Map<String, Object> outerMap = new ArrayMap<>();
        outerMap.put("compid", component == null ? "" : component.getID());
        outerMap.put("comppage", from);
        outerMap.put("compv", component == null ? "" : component.getVersion());
        // Note keys are copied after the three component fields, so a note key such as "compid"
        // replaces the value set above.
        if (note != null) {
            Iterator<String> it = note.keys();
            String key;
            while (it.hasNext()) {
                key = it.next();
                outerMap.put(key, note.opt(key));
            }
        }

        ServiceManager instance = ServiceManager.instance();
        StatisticsService statistic = (StatisticsService) instance.getService("statistics");
        statistic.onEventNALog(actionID, actionExtWithCategory, category, outerMap);

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
