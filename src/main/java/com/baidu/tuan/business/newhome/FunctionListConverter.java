/*
 * Converts component entries from a CompResponse into FunctionScrollView.FunctionItem objects for
 * the common-functions strip, through a lazily created shared instance. Each call builds and
 * returns a new list that copies order, title, id and icon data and resets badge and branch state.
 */
package com.baidu.tuan.business.newhome;

import android.net.Uri;
import android.webkit.URLUtil;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.newhome.model.CompResponse;
import com.baidu.tuan.business.view.FunctionScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用功能列表转换工具类
 */
public class FunctionListConverter {

    private static FunctionListConverter instance;

    private List<FunctionScrollView.FunctionItem> cachedItems = new ArrayList<FunctionScrollView.FunctionItem>();

    private FunctionListConverter() {

    }

    /**
     * Uses double-checked lazy creation; the check outside the lock skips synchronisation once the
     * instance exists.
     */
    public static FunctionListConverter getInstance() {
        if (instance == null) {
            synchronized (FunctionListConverter.class) {
                if (instance == null) {
                    instance = new FunctionListConverter();
                }
            }
        }
        return instance;
    }

    public List<FunctionScrollView.FunctionItem> toFunctionItems(List<CompResponse.CompItem> compItems) {
        List<FunctionScrollView.FunctionItem> items = new ArrayList<FunctionScrollView.FunctionItem>();

        // A null input yields an empty, mutable list rather than null, so callers can iterate
        // without checking.
        if (compItems == null) {
            return items;
        }

        for (CompResponse.CompItem compItem : compItems) {
            FunctionScrollView.FunctionItem item = new FunctionScrollView.FunctionItem();
            item.newExpireTime = compItem.newExpireTime;
            item.order = compItem.order;
            // Every item starts with hideBranch false, redCount 0 and a null drawable, regardless
            // of the source entry.
            item.hideBranch = false;
            item.title = compItem.title;
            item.redCount = 0L;
            item.id = compItem.bizId;
            item.tinyIcons = compItem.compIcons;
            item.strategyRef = compItem.strategyRef;
            // http and https addresses are passed through UrlHelper.buildComponentUrl before
            // parsing. Any other non-empty string is parsed as is. A null or empty uri leaves
            // item.uri unset.
            if (URLUtil.isNetworkUrl(compItem.uri)) {
                item.uri = Uri.parse(UrlHelper.buildComponentUrl(compItem.uri));
            } else if (!CommonUtils.isEmpty(compItem.uri)) {
                item.uri = Uri.parse(compItem.uri);
            }
            item.icon = compItem.icon;
            item.drawable = null;
            items.add(item);
        }
        return items;
    }

}
