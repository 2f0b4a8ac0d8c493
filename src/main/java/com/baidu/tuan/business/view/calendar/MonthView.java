/*
 * Month-page grid that accepts only MonthAdapter instances. The base constructor installs a
 * MonthAdapter built on the current server time, and the typed getAdapter returns it without a
 * cast by callers.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.baidu.tuan.business.common.util.ServerTimeManager;

public final class MonthView extends CalendarGridView {

    public MonthView(Context context) {
        super(context);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    MonthAdapter getDefaultAdapter() {
        // Runs from the base constructor, before this class's own initialisation.
        return new MonthAdapter(getContext(), ServerTimeManager.getServerTime());
    }

    @Override
    public final MonthAdapter getAdapter() {
        return (MonthAdapter) super.getAdapter();
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        // Any other adapter type, null included, is ignored and the current adapter is kept.
        if (MonthAdapter.class.isInstance(adapter)) {
            super.setAdapter(adapter);
        }
    }


}
