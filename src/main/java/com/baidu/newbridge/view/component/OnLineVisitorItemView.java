/*
 * Binds one online visitor list row from an OnLineVisitorEnty. initUI looks up the avatar, status,
 * location, time, content and mobile-hint views, and fills the location, time and content fields
 * that the class does not declare itself. updateUI casts its argument and hands it to
 * initDateToUI, which shows the mobile hint, loads the head image, fills the text fields and maps
 * the numeric status to a label and a color. initUI must have run before updateUI, or the view
 * fields are still null.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.entity.OnLineVisitorEnty;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.view.imageloader.ImageLoader;

public class OnLineVisitorItemView extends BaseListItemView {
    private ImageView clientType;
    private TextView status;
    private View mobile;

    public OnLineVisitorItemView(Context context) {
        super(context);
    }

    private void initDateToUI(OnLineVisitorEnty enty) {
        if (enty.isMobile()) {
            mobile.setVisibility(View.VISIBLE);
        } else {
            mobile.setVisibility(View.GONE);
        }
        // The default drawable is set first, so a reused row never keeps the previous visitor's
        // picture while the new image loads or when there is no head url.
        clientType.setImageResource(AppResources.DrawableRes.nuomi_rigel_commu_head_icon);
        if (!TextUtils.isEmpty(enty.head)) {
            ImageLoader.getInstance().displayImage(enty.head, clientType, Visitor.options);
        }
        tvLocale.setText(enty.getVisitorAddress());
        tvContent.setText(enty.getContent());
        try {
            tvTime.setText(enty.getTimeSave());
        } catch (Exception e) {
            tvTime.setText(enty.getTimeSave());
            e.printStackTrace();
        }
        String str = "";
        int resColor = AppResources.Color.black;
        // Each known code picks a label and a color resource: 2 queued, 3 invited, 4
        // communicating, 10 received by another and 11 refused. Code 5 keeps an empty label but
        // sets its own color. Any other code falls through with an empty label in black.
        switch (enty.getIsStatus()) {
        case 2:
            str = "排队中";
            resColor = AppResources.Color.queue;
            break;
        case 3:
            str = "已邀请";
            resColor = AppResources.Color.hasinvited;
            break;
        case 4:
            str = "沟通中";
            resColor = AppResources.Color.communicationing;
            break;
        case 5:
            str = "";
            resColor = AppResources.Color.inline;
            break;
        case 10:
            str = "他人接待";
            resColor = AppResources.Color.otherreception;
            break;
        case 11:
            str = "已拒绝";
            resColor = AppResources.Color.hasrefused;
            break;
        default:
            break;
        }
        status.setTextColor(ResourceUtil.getColorById(resColor));
        status.setText(str + "");
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.onlinevisitoritemview;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void initUI() {
        clientType = (ImageView) findViewById(AppResources.IdRes.visitortype);
        status = (TextView) findViewById(AppResources.IdRes.visitrostatus);
        tvLocale = (TextView) findViewById(AppResources.IdRes.visitoraddress);
        tvTime = (TextView) findViewById(AppResources.IdRes.visitortime);
        tvContent = (TextView) findViewById(AppResources.IdRes.visitorpage);
        mobile = findViewById(AppResources.IdRes.iv_mobile_hint);
    }

    @Override
    public void updateUI(BaseListItemBean data) {
        // A bean that is not an OnLineVisitorEnty throws ClassCastException here.
        initDateToUI((OnLineVisitorEnty) data);
    }
}
