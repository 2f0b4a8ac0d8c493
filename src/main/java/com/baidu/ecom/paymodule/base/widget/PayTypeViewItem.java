/*
 * A row widget for one payment method that inflates the pay_type_item layout into itself and keeps
 * references to its icon, title and description views. setType fills those views with a drawable
 * and strings picked by resource name for the given Type. Every constructor runs the same
 * initView, so the child references are ready before any setter is called.
 */
package com.baidu.ecom.paymodule.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.SystemUtil;

/**
 * @ClassName: PayTypeViewItem
 * @Description: 支付方式选中Item
 */
public class PayTypeViewItem extends LinearLayout {

    private ImageView typeImage;
    private ImageView newImage;
    private TextView title;
    private TextView detailProduce;

    private Type type;


    public enum Type {
        UNION, VOICE, QUICK, PROXY

    }

    public PayTypeViewItem(Context context) {
        super(context);
        initView(context);
    }

    public PayTypeViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The annotation marks this constructor as relying on the three-argument LinearLayout
     * constructor added in API level 11 (Honeycomb).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PayTypeViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's views as children, which lets the
     * findViewById calls below find them; the layout must define all four ids.
     */
    private void initView(Context context) {

        View.inflate(context, SystemUtil.getLayoutId(context, "pay_type_item"), this);
        typeImage = (ImageView) findViewById(SystemUtil.getId(context, "pay_type_image"));
        title = (TextView) findViewById(SystemUtil.getId(context, "pay_type_title"));
        detailProduce = (TextView) findViewById(SystemUtil.getId(context, "pay_type_detail_produce"));
        newImage = (ImageView) findViewById(SystemUtil.getId(context, "pay_type_new"));

    }

    /**
     * Only UNION and QUICK change the views; VOICE, PROXY and null are stored but leave the icon
     * and texts as they were. The int passed to setText is a string resource id.
     */
    public void setType(PayTypeViewItem.Type type) {
        this.type = type;
        if (type == Type.UNION) {
            typeImage.setImageResource(SystemUtil.getDrawableId(getContext(), "h_pay_icon_bank_union_pay"));
            title.setText(SystemUtil.getStringId(getContext(), "pay_fast"));
            detailProduce.setText(SystemUtil.getStringId(getContext(), "unionpay_fast_payment_produce"));
        } else if (type == Type.QUICK) {
            typeImage.setImageResource(SystemUtil.getDrawableId(getContext(), "h_pay_icon_fast_pay"));
            title.setText(SystemUtil.getStringId(getContext(), "pay_convient"));
            detailProduce.setText(SystemUtil.getStringId(getContext(), "unionpay_convient_payment_produce"));
        }
    }
}
