/*
 * Replaces the title bar's content with a tap-only search bar whose tap answers the request's
 * callback with success. doAction checks the container and its lifecycle, then initSearchView
 * inflates the layout from getLayoutId, shows "text" when it isn't empty, and wires the click.
 * Nothing is set when the layout id is 0 or inflation returns null.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class AddSearchBarAction extends SearchBaseAction {

    @Override
    public int getLayoutId() {
        return DcpsEnv.getResource("component_actionbar_search", "layout");
    }

    @Override
    public View initSearchView(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback,
            Component component, String bridgeId) {
        View result = null;
        int layoutId = getLayoutId();
        // A layout id of 0 means the layout wasn't found, so null is returned and doAction leaves
        // the bar as it was.
        if (layoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(hybridContainer.getActivityContext());
            result = inflater.inflate(layoutId, null, false);
            if (result != null) {
                // Without the keyword view, the bar is still shown, but nothing answers a tap.
                TextView mTextView = (TextView) result.findViewById(DcpsEnv.getResource("component_keyword", "id"));

                if (mTextView != null) {
                    String text = param.optString("text");
                    if (!TextUtils.isEmpty(text)) {
                        mTextView.setText(text);
                    }

                    // Every tap sends a plain success with no text through the same callback.
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.callback(NativeResponse.success());
                        }

                    });
                }
            }
        }

        return result;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback,
            Component component, String bridgeId) {
        // The callback is not answered when the container is null or its lifecycle check fails.
        if (hybridContainer == null || !hybridContainer.checkLifecycle()) {
            return;
        }

        TitleViewInterface titleView = hybridContainer.getTitleView();
        if (titleView != null) {
            View searchView = initSearchView(hybridContainer, param, callback, component, bridgeId);
            if (searchView != null) {
                titleView.setContentView(searchView);
            }
        }

    }

}
