/*
 * Bottom list of AdviceResult.Advice items built on BaseBottomListView: getAdapter supplies an
 * AdviceAdapter that fills recycled rows through a ViewHolder. Callers can add a header with a
 * close button and set an item click listener. Each row shows a title, an optional subtitle,
 * optional extra text and an action label that is enabled only when isAble equals 1.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.bizinsight.model.AdviceResult;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.util.List;

public class BizInsightAdviceListView extends BaseBottomListView<AdviceResult.Advice> {

    public BizInsightAdviceListView(Context context) {
        this(context, null);
    }

    public BizInsightAdviceListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCloseHeader(final View.OnClickListener onClickListener) {
        View header = LayoutInflater.from(context).inflate(R.layout.biz_rank_advice_header_view, null);
        // The listener goes on the close image only; null is passed to addHeader, so no listener
        // is set on the header as a whole.
        if (onClickListener != null) {
            header.findViewById(R.id.close_img).setOnClickListener(onClickListener);
        }
        addHeader(header, null);
    }

    @Override
    public boolean setData(List<AdviceResult.Advice> list) {
        return super.setData(list);
    }

    @Override
    public ListViewAdapter<AdviceResult.Advice> getAdapter() {
        // Each call creates a new adapter; bindAdapter keeps the one it receives.
        return new AdviceAdapter(context);
    }

    public void setOnItemClickListener(final OnAdviceClickListener onAdviceClickListener) {
        // The caller's listener is wrapped together with this view; positions reported by ListView
        // count any header rows.
        listView.setOnItemClickListener(new AdviceItemClickListener(this, onAdviceClickListener));
    }

    private class AdviceAdapter extends ListViewAdapter<AdviceResult.Advice> {

        public AdviceAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, AdviceResult.Advice advice) {
            ViewHolder holder = null;
            // A new row caches its four text views in a ViewHolder stored as its tag, and recycled
            // rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(BizInsightAdviceListView.this.context).inflate(R.layout.biz_rank_advice_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.titleView = (TextView) convertView.findViewById(R.id.advice_title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.advice_subtitle);
                holder.extView = (TextView) convertView.findViewById(R.id.advice_ext);
                holder.openView = (TextView) convertView.findViewById(R.id.advice_open);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null advice leaves a recycled row showing its previous item's content.
            if (advice != null) {
                holder.titleView.setText(advice.title);
                if (CommonUtils.isEmpty(advice.content)) {
                    // Both visibility branches are needed because a recycled row may still be GONE
                    // or VISIBLE from its previous item.
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setText(advice.content);
                }
                if (CommonUtils.isEmpty(advice.unableText)) {
                    holder.extView.setVisibility(View.GONE);
                } else {
                    holder.extView.setVisibility(View.VISIBLE);
                    holder.extView.setText(advice.unableText);
                }
                holder.openView.setText(advice.butText);

                // Any isAble value other than 1 disables the action label.
                if (advice.isAble == 1) {
                    holder.openView.setEnabled(true);
                } else {
                    holder.openView.setEnabled(false);
                }
            }
            return convertView;
        }
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView extView;
        private TextView openView;
    }

    public interface OnAdviceClickListener {
        void onAdviceClick(AdviceResult.Advice advice);
    }

}
