/*
 * A vertical row showing a delivery contact. It inflates its own layout, caches the child views
 * once, and then switches between a prompt asking the user to pick an address and the filled-in
 * consignee, phone and address. The arrow image and the click handler are set separately by
 * setArrowAndClick.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nuomi.merchant.R;

public class AddressInfoView extends LinearLayout {

    private TextView consigneeView;
    private TextView phoneView;
    private TextView addressView;
    private ImageView nextImg;
    private ImageView symbolImg;

    public AddressInfoView(Context context) {
        super(context);
        initView();
    }

    public AddressInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so the child views exist before any show or set method runs;
     * the layout is inflated straight into this view.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View root = inflate(getContext(), R.layout.sv_order_address_info_item, this);
        consigneeView = (TextView) root.findViewById(R.id.order_consignee);
        phoneView = (TextView) root.findViewById(R.id.order_consignee_phone);
        addressView = (TextView) root.findViewById(R.id.order_address_info);
        nextImg = (ImageView) root.findViewById(R.id.order_address_next_img);
        symbolImg = (ImageView) root.findViewById(R.id.order_address_symbol);
    }

    /**
     * Reuses the consignee text view for the prompt, and hides the phone and address lines.
     */
    public void showSelectAddressHint() {
        consigneeView.setText(R.string.order_confirm_select_address);
        phoneView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        nextImg.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility is restored first because showSelectAddressHint may have hidden the phone and
     * address lines; the consignee name fills the single argument of a format string resource.
     */
    public void showAddressInfo(String consignee, String phone, String address) {
        phoneView.setVisibility(View.VISIBLE);
        addressView.setVisibility(View.VISIBLE);
        nextImg.setVisibility(View.VISIBLE);
        consigneeView.setText(getContext().getString(R.string.order_confirm_contact_name, consignee));
        phoneView.setText(phone);
        addressView.setText(address);
    }

    /**
     * A null listener leaves any earlier click listener in place.
     */
    public void setArrowAndClick(boolean nextImgVisible, View.OnClickListener listener) {
        nextImg.setVisibility(nextImgVisible ? View.VISIBLE : View.GONE);
        if (null != listener) {
            this.setOnClickListener(listener);
        }
    }
}
