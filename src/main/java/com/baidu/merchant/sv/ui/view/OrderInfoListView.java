/*
 * Shows a title over a column of gray text rows, one per string. The layout is inflated before the
 * annotated fields are bound, and setInfo then rebuilds the rows.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nuomi.merchant.R;

import java.util.List;

public class OrderInfoListView extends LinearLayout {

    @Bind(R.id.order_detail_info_list_layout)
    LinearLayout mInfoView;

    @Bind(R.id.order_detail_info_title)
    TextView mTitleTxt;
    private LayoutInflater inflater;

    public OrderInfoListView(Context context) {
        super(context);
        this.initView();
        ButterKnife.bind(this);
    }

    public OrderInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
        ButterKnife.bind(this);
    }

    /**
     * Returns null for an empty string so that setInfo can skip it.
     */
    private View createInfoRow(String info) {
        View row = null;
        if (!TextUtils.isEmpty(info)) {
            row = LayoutInflater.from(this.getContext()).inflate(R.layout.common_h3_gray_textview, null);
            ((TextView) row.findViewById(R.id.info_view)).setText(info);
        }
        return row;
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.sv_order_info_list_view, this);
    }

    public void setInfo(String title, List<String> infos) {
        // Needs a non-empty title and list; otherwise the old title and rows stay. Empty strings
        // add no row, so ["a", "", "b"] gives two rows.
        if (infos != null && infos.size() != 0 && !TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);

            mInfoView.removeAllViews();
            for (String info : infos) {
                View row = createInfoRow(info);
                if (null != row) {
                    mInfoView.addView(row);
                }
            }
        }
    }
}
