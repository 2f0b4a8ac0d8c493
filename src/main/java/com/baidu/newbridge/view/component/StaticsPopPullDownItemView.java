/*
 * Shows one site entry in a pull-down list. The inherited updateUI does nothing, so callers bind
 * data through updateUISiteEntity instead.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.entity.SiteEntity;

public class StaticsPopPullDownItemView extends BaseMsgDetailListView {

    public StaticsPopPullDownItemView(Context context) {
        super(context);
        baseView = (TextView) findViewById(AppResources.IdRes.textView1);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.staticspopitem;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean data) {

    }

    /**
     * Sets the site url as the text and shows the imagesite view only while the entity is chosen.
     * Both branches set the visibility explicitly, so a reused row does not keep the previous
     * state.
     */
    public void updateUISiteEntity(SiteEntity entity) {
        baseView.setText(entity.url);
        if (entity.isChoose) {
            findViewById(AppResources.IdRes.imagesite).setVisibility(View.VISIBLE);
        } else {
            findViewById(AppResources.IdRes.imagesite).setVisibility(View.GONE);
        }
    }
}
