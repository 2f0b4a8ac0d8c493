/*
 * LinearLayout that inflates view_special and fills its container with one item_special row per
 * given string. Repeated addItems calls keep appending, since no rows are removed here.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

public class SpecialView extends LinearLayout {

    private LayoutInflater inflater;
    private LinearLayout container;
    private Context context;

    public SpecialView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_special, this);
        container = (LinearLayout) view.findViewById(R.id.container);
    }

    /**
     * 添加item
     *
     * @param txt
     */
    public void addItems(String... txt) {
        // A null or empty argument list adds nothing.
        if (txt == null || txt.length <= 0) {
            return;
        }
        for (int i = 0; i < txt.length; i++) {
            // Entries rejected by CommonUtils.isEmpty are skipped, so fewer rows than arguments
            // can be added.
            if (CommonUtils.isEmpty(txt[i])) {
                continue;
            }
            // Each row is inflated without a parent and then appended, so the rows keep the order
            // of the arguments.
            View view = inflater.inflate(R.layout.item_special, null);
            ((TextView) view.findViewById(R.id.txt)).setText(txt[i]);
            container.addView(view);
        }
    }
}
