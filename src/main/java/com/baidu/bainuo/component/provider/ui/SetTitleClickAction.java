/*
 * Handles the setTitleForClick bridge call. It inflates one of two title layouts, puts the "title"
 * argument into the layout's text view and adds the view to the container's title view. A success
 * response is then sent to the callback each time that view is tapped. doAction checks the title
 * view and the lifecycle, then picks the layout from "type"; both private helpers pass only a
 * layout name to setTitleView, which does the real work.
 */
package com.baidu.bainuo.component.provider.ui;

import android.view.View;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * method: setTitleForClick
 */
public class SetTitleClickAction extends UIBaseAction {

    /**
     * Value of "type" that selects the centred default layout; also used when "type" is missing
     * from the args.
     */
    private static final int DEFAULT_TYPE = 1;
    private static final int ARROW_TYPE = 2;

    @Override
    public void doAction(final HybridContainer container, JSONObject args, final AsyncCallback callback, Component comp, String actualType) {
        // Stops before anything is inflated, because setTitleView adds the new view to this title
        // view; the callback is not answered on this path.
        if (container.getTitleView() == null) {
            Log.e(TAG, "hybridContainer is null!!");
            return;
        }
        // A failed lifecycle check also returns without answering the callback.
        if (!container.checkLifecycle()) {
            return;
        }
        // Any value other than 1 or 2, for example 5, takes the default branch, so only 2 selects
        // the arrow layout.
        int type = args.optInt("type", DEFAULT_TYPE);
        switch (type) {
            case DEFAULT_TYPE:
                defaultTypeSetTitleForClick(container,args,callback);
                break;
            case ARROW_TYPE:
                arrowTypeTitleForClick(container,args,callback);
                break;
            default:
                defaultTypeSetTitleForClick(container,args,callback);
                break;
        }

    }

    private void defaultTypeSetTitleForClick(final HybridContainer container, JSONObject args, final AsyncCallback callback) {
        String titleViewName = "comp_web_custom_title_center";
        setTitleView(titleViewName,container,args,callback);
    }

    private void arrowTypeTitleForClick(final HybridContainer container, JSONObject args, final AsyncCallback callback) {
        String titleViewName = "component_ttitle_arrowtype";
        setTitleView(titleViewName,container,args,callback);
    }

    private void setTitleView(String layoutType, final HybridContainer container, JSONObject args, final AsyncCallback callback) {
        // The layout name is resolved to a resource id through DcpsEnv each time, so both layouts
        // must exist under these exact names.
        int resId = DcpsEnv.getResource(layoutType, "layout");
        View titleView = View.inflate(container.getActivityContext(), resId, null);
        if (titleView != null) {
            String tTitle = args.optString("title", "");
            // The inflated layout must hold a view with id "title"; a missing "title" argument
            // sets empty text.
            TextView tvTitle = (TextView) titleView.findViewById(DcpsEnv.getResource("title", "id"));
            tvTitle.setText(tTitle);
            container.getTitleView().addTagList(titleView);
            // The listener keeps the callback and sends a success response on every click, so one
            // bridge call can produce many responses.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callback(NativeResponse.success());
                }
            });
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
