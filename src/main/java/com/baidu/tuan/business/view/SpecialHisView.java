/*
 * Inflates the view_special_his layout into this LinearLayout and switches its item container
 * between a collapsed and an expanded position relative to the title text. The show button starts
 * invisible, and its clicks go to a SpecialHisViewClickListener holding this view. updateLayout
 * reads expandInfo.expanded to set the container's RelativeLayout rule and the button's selected
 * state.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.history.model.PrivilegeOrderResponse;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠记录View
 *
 */
public class SpecialHisView extends LinearLayout {

    private LayoutInflater inflater;
    private LinearLayout container;
    private List<View> itemViews;
    private Context context;
    /**
     * Supplies the expanded flag for updateLayout, which does nothing while this is null.
     */
    PrivilegeOrderResponse.PrivilegeOrder expandInfo;
    private ImageView showButton;
    private TextView titleText;

    public SpecialHisView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SpecialHisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_special_his, this);
        container = (LinearLayout) view.findViewById(R.id.container);

        itemViews = new ArrayList<View>();

        titleText = (TextView) view.findViewById(R.id.txt);
        showButton = (ImageView) view.findViewById(R.id.show);
        showButton.setVisibility(View.INVISIBLE);
        showButton.setOnClickListener(new SpecialHisViewClickListener(this));
    }

    final void updateLayout() {
        // The cast requires the container's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (params != null && expandInfo != null) {
            if (expandInfo.expanded) {
                // removeRule exists from API 17; on older versions, adding the rule with anchor 0
                // clears it. Without ALIGN_BOTTOM, the container is no longer tied to the title's
                // bottom edge.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM);
                } else {
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                }
                showButton.setSelected(true);
            } else {
                // Collapsed state: the container's bottom is aligned with the title's bottom, and
                // the button's selected state mirrors the expanded flag.
                params.addRule(RelativeLayout.ALIGN_BOTTOM, titleText.getId());
                showButton.setSelected(false);
            }
            // Setting the params again makes the changed rules take effect in the next layout
            // pass.
            container.setLayoutParams(params);
        }
    }
}
