/*
 * A bottom dialog body that shows a list of strings and reports the tapped one. The
 * single-argument constructor inflates the layout and finds the container and the list. setItems
 * then installs an adapter and an item click listener, and setOutSideOnClickListener wraps a
 * listener for taps on this view itself. Rows reuse recycled views through a small holder stored
 * in each row's tag.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.nuomi.merchant.R;

import java.util.List;

public class BottomDialogListView extends LinearLayout {

    @Bind(R.id.list_layout)
    LinearLayout mListLayout;
    @Bind(R.id.listview)
    ListView mListView;
    private Context context;

    /**
     * Only this constructor calls initView; the attribute-set constructors keep the context but do
     * not inflate the layout.
     */
    public BottomDialogListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BottomDialogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomDialogListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The -1, -1 below is MATCH_PARENT for width and height, and the height is then replaced by
     * WRAP_CONTENT. The container ends up full width, as tall as its content, and pushed down by
     * the bottom_dialog_margin_top dimension.
     */
    private void initView() {
        if (context != null) {
            inflate(context, R.layout.common_bottom_dialog_listview, this);
            mListLayout = (LinearLayout) this.findViewById(R.id.list_layout);
            mListView = (ListView) this.findViewById(R.id.listview);

            LayoutParams layoutParams = new LayoutParams(-1, -1);
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.bottom_dialog_margin_top), 0, 0);
            mListLayout.setLayoutParams(layoutParams);
            if (mListLayout.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {
                mListLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                mListLayout.invalidate();
            }
        }
    }

    /**
     * Does nothing unless there is at least one item, a listener and a context, so an empty or
     * null list keeps whatever adapter was set before; each valid call builds a new adapter.
     */
    public void setItems(List<String> items, final OnItemChooseListener onItemChooseListener) {
        if (items != null && items.size() != 0 && onItemChooseListener != null && this.context != null) {
            adapter = new ChoiceAdapter(context, R.layout.common_choose_item, items);
            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new ChoiceItemClickListener(this, onItemChooseListener));
        }
    }

    /**
     * Holds the adapter from the latest successful setItems call; null before one.
     */
    ChoiceAdapter adapter;

    class ChoiceAdapter extends ArrayAdapter<String> {
        public ChoiceAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view; otherwise the holder stored in
            // the tag saves the findViewById lookup. An empty title leaves the row's previous text
            // unchanged.
            View view = convertView;
            ItemViewHolder itemViewHolder = null;
            if (null == view) {
                view = LayoutInflater.from(BottomDialogListView.this.context).inflate(R.layout.common_choose_item, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.titleView = (TextView) view.findViewById(R.id.value);
                view.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) view.getTag();
            }
            String title = getItem(position);
            if (!TextUtils.isEmpty(title)) {
                itemViewHolder.titleView.setText(title);
            }
            return view;
        }
    }


    private class ItemViewHolder {
        TextView titleView;
    }

    /**
     * A null listener is ignored and any earlier one stays.
     */
    public void setOutSideOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.setOnClickListener(new OutsideClickListener(this, listener));
        }
    }

    public interface OnItemChooseListener {
        void onItemChoose(String itemStr);
    }
}
