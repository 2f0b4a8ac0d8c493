/*
 * Week-page grid that accepts only WeekAdapter instances. The base constructor installs a
 * WeekAdapter built on the current server time.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.baidu.tuan.business.common.util.ServerTimeManager;

public final class WeekView extends CalendarGridView {
  public WeekView(Context context) {
    super(context);
  }

  public WeekView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WeekView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  WeekAdapter getDefaultAdapter() {
    return new WeekAdapter(getContext(), ServerTimeManager.getServerTime());
  }

  @Override
  public final WeekAdapter getAdapter() {
    // setAdapter admits only WeekAdapter, so the stored adapter is always of this type.
    return (WeekAdapter) super.getAdapter();
  }

  @Override
  public final void setAdapter(ListAdapter adapter) {
    // Any other adapter type, null included, is ignored and the current adapter is kept.
    if (WeekAdapter.class.isInstance(adapter)) {
      super.setAdapter(adapter);
    }
  }


}
