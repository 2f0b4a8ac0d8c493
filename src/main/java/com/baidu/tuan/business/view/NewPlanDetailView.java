/*
 * Fills a vertical list with one key/value row per confirmation item, using the row builder of
 * PlanDetailView, and replaces any rows shown before.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.tuan.business.deal.model.DealPlanResponse;

/**
 * Shows a deal plan's confirmation items, one row each: its label and its value.
 */
public class NewPlanDetailView extends LinearLayout {

    public NewPlanDetailView(Context context) {
        this(context, null);
    }

    public NewPlanDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(DealPlanResponse.ConfirmData[] items) {
        // Old rows are cleared first, so a null array leaves the view empty instead of showing
        // stale items.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (DealPlanResponse.ConfirmData item : items) {
            // Null entries are skipped, and duplicate items each get their own row.
            if (item != null) {
                addView(PlanDetailView.row(getContext(), item.key, item.value));
            }
        }
    }
}
