/*
 * Lays out function icons side by side at a fixed width. `setFuncItemData` rebuilds the children
 * from a collection of items. Each child gets its icon from the item's drawable, a network URL, or
 * both. Every icon shares one click listener that is built from this view. A keyboard listener can
 * also be stored through `setOnKeyboardClickListener`.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.util.Collection;

public class HomeTitleView extends LinearLayout {
    Context context;

    public HomeTitleView(Context context) {
        // Delegates so that `initView` runs exactly once, whichever constructor is used.
        this(context, null);
    }

    public HomeTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private View createItemView(FunctionScrollView.FunctionItem item) {
        View itemView = null;
        if (item != null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.home_title_item_view, null);
            ImageView titleFuncIcon = (ImageView) itemView.findViewById(R.id.title_item);
            // The click listener is built from this view alone, not the item, so the item travels
            // with the icon as its tag.
            titleFuncIcon.setTag(item);
            // A local drawable is set first; then, when `icon` is an http or https URL, the image
            // loader also displays into the same view.
            if (item.drawable != null) {
                titleFuncIcon.setImageDrawable(item.drawable);
            }
            if (URLUtil.isNetworkUrl(item.icon)) {
                ImageLoaderHelper.getInstance().display(item.icon, titleFuncIcon);
            }
            titleFuncIcon.setOnClickListener(new TitleFunctionClickListener(this));
            // Zero width with weight 1 gives every item an equal share of the bar's width.
            itemView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return itemView;
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // The width comes from a dimension resource in pixels, and the height fills the parent.
        int width = getResources().getDimensionPixelOffset(R.dimen.home_title_width);
        setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setFuncItemData(Collection<FunctionScrollView.FunctionItem> items) {
        // A null collection leaves the current icons untouched, while an empty one removes them
        // all.
        if (items != null) {
            removeAllViews();
            for (FunctionScrollView.FunctionItem item : items) {
                View view = createItemView(item);
                // `createItemView` returns null for a null item, so such entries add nothing.
                if (view != null) {
                    addView(view);
                }
            }
        }
    }

    HomeTopView.KeyboardClickListener keyboardClickListener;

    public void setOnKeyboardClickListener(HomeTopView.KeyboardClickListener listener) {
        this.keyboardClickListener = listener;
    }
}
