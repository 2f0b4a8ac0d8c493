/*
 * Small header view showing a shop's round icon and its title, falling back to the stored branch
 * business name when no title is given.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

public class NuomiMapShopInfoView extends LinearLayout {
    private Context context;

    private TextView shopTitle;

    private ImageView shopIcon;

    public NuomiMapShopInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NuomiMapShopInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {

        inflate(context, R.layout.map_shop_info_view, this);

        shopIcon = (ImageView) findViewById(R.id.shop_icon);
        shopTitle = (TextView) findViewById(R.id.shop_title);

    }

    /**
     * An empty url skips loading, so the icon keeps whatever it showed before. An empty title
     * falls back to the branch business name from the application preferences.
     */
    public void setShopInfo(String url, String title) {
        if (!CommonUtils.isEmpty(url)) {
            ImageLoaderHelper.getInstance().display(url, shopIcon, ImageLoaderHelper.DisplayStyle.CIRCLE);
        }

        shopTitle.setText(CommonUtils.isEmpty(title) ? BUApplication.getPreference().getBranchBizName() : title);
    }
}
