/*
 * Builds a row of top function entries and handles taps on them. `setTopItems` inflates one
 * equal-width entry per non-null item, with title, drawable or network icon, and a
 * `HomeTopFunctionClickListener` built from this view and the item. `handleFuncClick` logs the tap
 * and then routes it. The item with id "keyboardVerify" goes to the keyboard listener with
 * `false`. Items with `showWin` open through `FunctionWindowLauncher`. All others start an
 * ACTION_VIEW intent on the item's uri.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.newhome.animation.FunctionWindowLauncher;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.util.Collection;

public class HomeTopView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until `setKeyboardFuncClickListener` runs. `handleFuncClick` calls it without a check
     * for "keyboardVerify" items, so it must be set first.
     */
    private KeyboardClickListener keyboardClickListener;

    public interface KeyboardClickListener {
        void onKeyboardClick(boolean isUp);
    }

    public HomeTopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflater = LayoutInflater.from(context);
    }

    final void handleFuncClick(FunctionScrollView.FunctionItem item) {
        // Example: id "scan" and strategyRef "7" log the key "page_home_new/top_func/scan_7" with
        // count 1.
        ActionLogManager.getInstance().logActionValue("page_home_new/top_func/" + item.id + "_" + item.strategyRef, 1, 0.0);
        // `TextUtils.equals` accepts a null id, which simply does not match.
        if (TextUtils.equals(item.id, "keyboardVerify")) {
            keyboardClickListener.onKeyboardClick(false);
            return;
        }
        if (item.showWin) {
            FunctionWindowLauncher.showWindow(context, item);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, item.uri);
            // Any exception from `startActivity`, such as no activity matching the uri, is caught
            // and printed, so the tap then has no effect.
            if (context != null)
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public void setKeyboardFuncClickListener(KeyboardClickListener keyboardListener) {
        // After this call the listener is never null, because a null argument gets
        // `HomeTopViewStateCallback` instead.
        if (keyboardListener == null) {
            this.keyboardClickListener = new HomeTopViewStateCallback(this);
        } else {
            this.keyboardClickListener = keyboardListener;
        }
    }


    public void setTopItems(Collection<FunctionScrollView.FunctionItem> items) {
        // Null or empty input keeps the current entries, since the return comes before
        // `removeAllViews`.
        if (items == null || items.size() == 0) {
            return;
        }
        removeAllViews();
        for (FunctionScrollView.FunctionItem item : items) {
            if (item != null) {
                View itemView = inflater.inflate(R.layout.item_sub_top_function, null);
                itemView.findViewById(R.id.layout).setVisibility(VISIBLE);
                // The entry's background is made transparent so the row behind it shows through.
                itemView.findViewById(R.id.layout).setBackgroundColor(context.getResources().getColor(R.color.transparent));
                itemView.setTag(item);
                TextView titleView = (TextView) itemView.findViewById(R.id.txt);
                // The text colour is a selector resource, so it follows the entry's pressed or
                // enabled state.
                titleView.setTextColor(context.getResources().getColor(R.color.text_white_gray_selector));
                ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
                titleView.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
                if (item.drawable != null) {
                    iconView.setImageDrawable(item.drawable);
                }
                if (URLUtil.isNetworkUrl(item.icon)) {
                    ImageLoaderHelper.getInstance().display(item.icon, iconView);
                }
                itemView.setOnClickListener(new HomeTopFunctionClickListener(this, item));
                // Inflated with no parent, so the parameters are set here: zero width and weight 1
                // split the row evenly.
                itemView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                addView(itemView);
            }
        }
    }

}
