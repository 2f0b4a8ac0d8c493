/*
 * Keeps the process-wide list of tools for the home screen, merging tools sent by the server with
 * two built-in entries, finance and comment. The constructor creates the built-in items once and
 * keeps them in toolsById. updateTools replaces the server list, getTools combines the two
 * sources, and getToolUri looks up a server tool's uri. loadCachedTools builds a separate list
 * from CompManager2's cached top comps without touching stored state. getTools writes server
 * fields into the built-in items in place, so those items keep the last merged values until the
 * next merge.
 */
package com.baidu.tuan.business.newhome;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CompResponse;
import com.baidu.tuan.business.newhome.bridge.CompManager2;
import com.baidu.tuan.business.view.FunctionScrollView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具管理
 */
public class AllToolsManager {

    // 工具的ID枚举
    public enum ToolType {
        /**
         * The second argument is the default display order given to the built-in item; getTools
         * overwrites it with the server's order when the server sends the same id.
         */
        FINANCE("finance", 2), // 财务管理
        COMMENT("comment", 1), // 评价管理
        /**
         * BRIDGE gets no built-in item in initDefaultTools; its id matches the "bridge" check in
         * AllToolsItemClickListener.
         */
        BRIDGE("bridge", 3); // 自定义的bridge组件

        private int order;
        private String id;

        ToolType(String id, int order) {
            this.id = id;
            this.order = order;
        }

        public String getId() {
            return id;
        }

        public int getOrder() {
            return order;
        }
    }

    // 单例对象
    private static AllToolsManager instance;

    // 用于hack的Map对象
    private Map<ToolType, FunctionScrollView.FunctionItem> toolsById;

    // 从服务器获取的工具
    private List<FunctionScrollView.FunctionItem> tools;

    private AllToolsManager() {
        toolsById = new HashMap<ToolType, FunctionScrollView.FunctionItem>();
        tools = new ArrayList<FunctionScrollView.FunctionItem>();
        initDefaultTools();
    }

    /**
     * Creates the singleton on the first call. The second check inside the class lock keeps two
     * threads racing on that first call from each constructing an instance. Construction loads
     * drawables through BUApplication, so the application instance must already exist.
     */
    public static AllToolsManager getInstance() {
        if (instance == null) {
            synchronized (AllToolsManager.class) {
                if (instance == null) {
                    instance = new AllToolsManager();
                }
            }
        }
        return instance;
    }

    // hack的工具初始化
    private void initDefaultTools() {
        FunctionScrollView.FunctionItem financeItem = new FunctionScrollView.FunctionItem();
        financeItem.drawable= BUApplication.getInstance2().getResources().getDrawable(R.drawable.icon_finance);
        financeItem.title = "财务管理";
        // 默认的URI，会被服务器返回的覆盖
        financeItem.uri = Uri.parse("bnm://finance");
        // Only the finance item gets a preset newExpireTime; the comment item keeps the field's
        // default until a server merge overwrites it.
        financeItem.newExpireTime = 1444147200000L;
        financeItem.order = ToolType.FINANCE.getOrder();
        financeItem.type = ToolType.FINANCE;
        financeItem.id = "finance";
        this.toolsById.put(ToolType.FINANCE, financeItem);

        // 评价管理
        FunctionScrollView.FunctionItem commentItem = new FunctionScrollView.FunctionItem();
        commentItem.drawable = BUApplication.getInstance2().getResources().getDrawable(R.drawable.icon_comment);
        commentItem.title = "评价管理";
        commentItem.uri = Uri.parse("bnm://comment");
        commentItem.order = ToolType.COMMENT.getOrder();
        commentItem.type = ToolType.COMMENT;
        commentItem.id = "comment";
        this.toolsById.put(ToolType.COMMENT, commentItem);
    }

    /**
     * 根据ID获取跳转URL
     */
    public Uri getToolUri(ToolType type) {
        if (tools != null && type != null) {
            for (FunctionScrollView.FunctionItem item : tools) {
                if (item != null) {
                    if (TextUtils.equals(item.id, type.getId())) {
                        return item.uri;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 更新工具
     *
     * @param compItemList 从服务器获取的comp
     */
    public void updateTools(List<CompResponse.CompItem> compItemList) {
        // The list is cleared first, so a null compItemList leaves it empty rather than keeping
        // the previous tools.
        tools.clear();
        if (compItemList != null) {
            for (CompResponse.CompItem item : compItemList) {

                // Each comp becomes a fresh FunctionItem whose id comes from bizId; that id is
                // what getTools and getToolUri match on.
                FunctionScrollView.FunctionItem functionItem = new FunctionScrollView.FunctionItem();
                functionItem.newExpireTime = item.newExpireTime;
                functionItem.order = item.order;
                functionItem.hideBranch = false;
                functionItem.title = item.title;
                functionItem.redCount = 0;
                functionItem.id = item.bizId;
                functionItem.tinyIcons = item.compIcons;
                functionItem.strategyRef = item.strategyRef;

                // showWin is on only when the server's value is exactly 1.
                functionItem.showWin = item.showWin == 1;
                functionItem.winTexts = item.winTexts;

                // When parsing gives null, uri and winUrl keep the new item's default instead of
                // being set.
                Uri uri = CommonUtils.parseUri(item.uri);
                if (uri != null) {
                    functionItem.uri = uri;
                }

                // 小旗子加载内容
                uri = CommonUtils.parseUri(item.winUrl);
                if (uri != null) {
                    functionItem.winUrl = uri;
                }

                functionItem.icon = item.icon;

                // drawable is left null here; only the built-in items carry a local drawable.
                functionItem.drawable = null;
                tools.add(functionItem);
            }
        }
    }

    /**
     * 获取所有的工具，结合了服务器获取和hack的结果
     *
     * @return 全部工具列表
     */
    public Collection<FunctionScrollView.FunctionItem> getTools() {
        // 最终的结果列表（全部服务器返回加上hack没有的）
        List<FunctionScrollView.FunctionItem> resultList = new ArrayList<FunctionScrollView.FunctionItem>();

        // 与服务器数据合并后的列表
        List<FunctionScrollView.FunctionItem> functionItemList = new ArrayList<FunctionScrollView.FunctionItem>();

        // The merge runs only with at least two server tools. With zero or one, the built-in items
        // are returned as they are; for example, a server list holding just finance still shows
        // both built-in finance and comment.
        if (tools != null && tools.size() > 1 ) {
            // 和hack的工具进行求交，拿到hack的工具从服务器获取到的UI数据
            for (FunctionScrollView.FunctionItem item : toolsById.values()) {
                for (FunctionScrollView.FunctionItem item2 : tools) {
                    if (item != null && item2 != null && CommonUtils.equalsText(item.id, item2.id)) {
                        // 将从服务器获取到的数据放置到hack的工具上
                        // 这些字段由服务器决定
                        item.icon = item2.icon;
                        item.newExpireTime = item2.newExpireTime;
                        item.order = item2.order;
                        item.title = item2.title;
                        item.uri = item2.uri;
                        item.tinyIcons = item2.tinyIcons;
                        item.strategyRef = item2.strategyRef;

                        item.showWin = item2.showWin;
                        item.winUrl = item2.winUrl;
                        item.winTexts = item2.winTexts;
                        functionItemList.add(item);
                        // Stopping at the first match means that when ids are duplicated, the
                        // earlier server item wins.
                        break;
                    }
                }
            }

            //求交，只要服务器不下发这个组件，就不展示
            List<FunctionScrollView.FunctionItem> addItemList = new ArrayList<FunctionScrollView.FunctionItem>();
            // Server tools whose id was already merged are skipped; the rest are appended after
            // the merged built-ins. For example, if the server sends finance, bridge and coupon,
            // the result is the built-in finance carrying server fields, followed by bridge and
            // coupon. The built-ins come first in HashMap iteration order.
            for (FunctionScrollView.FunctionItem item : tools) {
                boolean isExist = false;
                for (FunctionScrollView.FunctionItem item2 : functionItemList) {
                    if (item2 != null && item != null && CommonUtils.equalsText(item2.id, item.id)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    addItemList.add(item);
                }
            }
            functionItemList.addAll(addItemList);
        } else {
            //服务器返回不足时展示hack的工具
            functionItemList.addAll(toolsById.values());
        }

        //处理结果
        for(FunctionScrollView.FunctionItem item : functionItemList) {
            // Null entries are filtered out. No sorting happens here, so order fields are returned
            // exactly as set.
            if ( item != null ) {
                resultList.add(item);
            }
        }

        return resultList;
    }

    // 从缓存中获取comp
    public Collection<FunctionScrollView.FunctionItem> loadCachedTools() {

        // 从缓存中获取组件
        List<CompResponse.CompItem> items = CompManager2.getInstance().getTopComps();

        // 最终的结果列表
        List<FunctionScrollView.FunctionItem> resultList = new ArrayList<FunctionScrollView.FunctionItem>();
        // Converts the cached top comps with the same field mapping as updateTools, but skips null
        // entries and neither stores nor merges the result, so built-in items are absent from it.
        // A null cache gives an empty list.
        if (items != null) {
            for (CompResponse.CompItem item : items) {
                if (item != null) {
                    FunctionScrollView.FunctionItem functionItem = new FunctionScrollView.FunctionItem();
                    functionItem.newExpireTime = item.newExpireTime;
                    functionItem.order = item.order;
                    functionItem.hideBranch = false;
                    functionItem.title = item.title;
                    functionItem.redCount = 0;
                    functionItem.id = item.bizId;
                    functionItem.tinyIcons = item.compIcons;
                    functionItem.strategyRef = item.strategyRef;

                    functionItem.showWin = item.showWin == 1;
                    functionItem.winTexts = item.winTexts;

                    Uri uri = CommonUtils.parseUri(item.uri);
                    if (uri != null) {
                        functionItem.uri = uri;
                    }

                    // 小旗子加载内容
                    uri = CommonUtils.parseUri(item.winUrl);
                    if (uri != null) {
                        functionItem.winUrl = uri;
                    }

                    functionItem.icon = item.icon;

                    functionItem.drawable = null;

                    resultList.add(functionItem);
                }
            }
        }

        return resultList;
    }

}
