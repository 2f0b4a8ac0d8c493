/*
 * Adapter for the merchant column of the branch picker. It renders each name as HTML so that
 * occurrences of the current filter keyword appear in the main color. The checked branch gets the
 * main text color and a visible check view.
 */
package com.baidu.tuan.business.branch;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二级适配器
 */
public class MerchantAdapter extends BaseAdapter {
    private List<BranchItem> merchants = new ArrayList<BranchItem>();
    private Context context;
    /**
     * Null or empty turns highlighting off; set by the filter watcher.
     */
    private String keyword;

    public MerchantAdapter(List<BranchItem> merchants, Context context) {
        this.merchants = merchants;
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMerchants(List<BranchItem> merchants) {
        // Replaces the reference without notifying; callers call notifyDataSetChanged.
        this.merchants = merchants;
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Object getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return merchants.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.choose_branch_biz_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.txt);
        View checked = convertView.findViewById(R.id.check);
        BranchItem merchant = merchants.get(position);

        // Rows without a merchant or a name are returned without binding any text.
        if (merchant == null || TextUtils.isEmpty(merchant.name)) {
            return convertView;
        }
        String html = merchant.name;
        if (!TextUtils.isEmpty(keyword)) {
            int color = context.getResources().getColor(R.color.main);
            // Wraps every literal occurrence in a font element whose color is the int from
            // getColor written in decimal; for example, in ABC with keyword B only the B is
            // colored. Names matched only through pinyin contain no literal keyword, so they get
            // no highlight.
            html = html.replace(keyword, "<font color=" + color + ">" + keyword + "</font>");
        }
        textView.setText(Html.fromHtml(html));
        // Both branches set color and visibility, so a recycled row does not keep a previous
        // item's check mark.
        if (merchant.checked) {
            textView.setTextColor(context.getResources().getColor(R.color.main));
            checked.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_black_b1));
            checked.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
