/*
 * Builds a horizontal row of shortcut cells from the first ColumnGroup whose groupType is 1.
 * setTopItems inflates one cell per non-null item, sets its label and, for network URLs, its icon,
 * and attaches a MineColumnClickListener bound to that item. Cells share the width equally through
 * layout weights.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mine.model.ColumnResponse.ColumnGroup;
import com.baidu.tuan.business.mine.model.ColumnResponse.ColumnItem;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.util.List;

public class MineTopView extends LinearLayout {

    private LayoutInflater inflater;

    public MineTopView(Context context) {
        this(context, null);
    }

    public MineTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressWarnings("WrongConstant")
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflater = LayoutInflater.from(getContext());
    }

    public void setTopItems(List<ColumnGroup> list) {
        // The early returns here and below come before removeAllViews, so a null or empty list, a
        // list with no type-1 group, or a group with no items leaves the current cells in place.
        if (CommonUtils.isEmptyCollection(list)) return;
        ColumnItem[] items = null;
        for (ColumnGroup group : list) {
            if (group.groupType == 1) {
                // Only the first type-1 group is used; any later one is ignored.
                items = group.list;
                break;
            }
        }
        if (items == null || items.length == 0) return;

        removeAllViews();

        int length = items.length;
        for (int i = 0; i < length; i++) {
            ColumnItem item = items[i];
            if (item != null) {
                // Inflated without a parent, so the cell gets its layout params set explicitly
                // below.
                View view = inflater.inflate(R.layout.item_mine_top_function, null);

                TextView textView = (TextView) view.findViewById(R.id.txt);
                ImageView imageView = (ImageView) view.findViewById(R.id.icon);

                // A null or empty name shows as blank text.
                String text = TextUtils.isEmpty(item.columnName) ? "" : item.columnName;
                textView.setText(text);
                // Icons that are not network URLs are never loaded, so the image keeps its layout
                // default.
                if (URLUtil.isNetworkUrl(item.columnIcon)) {
                    ImageLoaderHelper.getInstance().display(item.columnIcon, imageView);
                }
                view.setOnClickListener(new MineColumnClickListener(this, item));

                //noinspection ResourceType
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                // Width 0 with weight 1 splits the row equally; for example 4 items each take a
                // quarter of the width.
                params.weight = 1;
                view.setLayoutParams(params);
                addView(view);
            }
        }
    }

}
