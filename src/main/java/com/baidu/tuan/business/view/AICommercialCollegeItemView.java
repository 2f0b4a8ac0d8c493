/*
 * Inflates a fixed item layout into this LinearLayout and binds one CommercialItem to it. The
 * binding sets the title and description text, loads a center-cropped image with Glide, and
 * attaches a click listener built from the item's parsed URL. setData can be called again to
 * rebind.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse.CommercialItem;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

public class AICommercialCollegeItemView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    public AICommercialCollegeItemView(Context context) {
        this(context, null);
    }

    public AICommercialCollegeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // With this view as root, inflate attaches the layout's views as its children, so the
        // lookups below search them.
        final View view = inflate(getContext(), R.layout.ai_assistant_commercial_college_item_view_layout, this);

        titleView = (TextView) view.findViewById(R.id.content_title);
        descView = (TextView) view.findViewById(R.id.content_desc);
        iconView = (ImageView) view.findViewById(R.id.content_icon);
    }

    public void setData(CommercialItem commercialItem){
        // A null item leaves the earlier text, image and click listener in place.
        if (commercialItem != null){
            titleView.setText(commercialItem.title);
            descView.setText(commercialItem.desc);
            // Glide.with(getContext()) binds the image request to that context's lifecycle.
            Glide.with(getContext()).load(commercialItem.image).centerCrop().into(iconView);
            Uri uri = CommonUtils.parseUri(commercialItem.url);
            setOnClickListener(new ArticleLinkClickListener(this, uri));
        }
    }
}
