/*
 * Wraps a ListView used as a choice list. init inflates the shared list layout, gives the list
 * container a top margin from a dimension resource and makes it wrap its content.
 * setAdapterWithFooter then wires the adapter, an optional clickable footer and the item listener.
 * setOutSideOnClickListener hooks a click handler onto the root view.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

public class FinanceChooseListView extends LinearLayout {
    private Context context;
    private ListView listView;
    private FrameLayout listLayout;
    private View rootView;

    public FinanceChooseListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FinanceChooseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * With a null context nothing is inflated and every view field stays null.
     * setAdapterWithFooter checks the same context and returns early.
     */
    private void init() {
        if (context == null) {
            return;
        }

        rootView = inflate(context, R.layout.finance_common_listview, this);

        // The MATCH_PARENT height set here is overridden just below, so only the full width and
        // the top margin last.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.setMargins(0,
                getResources().getDimensionPixelOffset(R.dimen.withdraw_bottom_dialog_margin_top),
                0,
                0);
        listLayout = (FrameLayout) rootView.findViewById(R.id.list_layout);
        listLayout.setLayoutParams(params);

        listView = (ListView) rootView.findViewById(R.id.listview);
        // The params assigned above always have height MATCH_PARENT, so this branch always runs
        // and leaves the container wrapping its content.
        if(listLayout.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT){
            listLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listLayout.invalidate();
        }
    }

    /**
     * The call does nothing when the adapter, the item listener or the context is null. A footer
     * is added only when needFooter is true and a click listener is given. It is added before
     * setAdapter, which older ListView versions require. Each such call adds one more footer.
     */
    public void setAdapterWithFooter(ListViewAdapter adapter, AdapterView.OnItemClickListener onItemClickListener, boolean needFooter, OnClickListener clickListener) {
        if (adapter == null || onItemClickListener == null || context == null) {
            return;
        }

        if (needFooter && clickListener != null) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.finance_bank_list_footer_view, null);
            footerView.setOnClickListener(clickListener);
            listView.addFooterView(footerView);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A null listener is ignored. The root click is routed through a FinanceChooseClickListener
     * built with this view and the given listener.
     */
    public void setOutSideOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            rootView.setOnClickListener(new FinanceChooseClickListener(this, onClickListener));
        }
    }
}
