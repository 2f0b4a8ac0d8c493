/*
 * Base seven-column grid for calendar pages. Each subclass supplies a default CalendarAdapter, and
 * the grid accepts only CalendarAdapter instances. A cell tap looks up the day and passes it to a
 * weakly held DateMatcher, together with the adapter's month start and selected time.
 * setSelectedTime stores the new selection and asks the adapter to update the cells of both the
 * new and the previous day.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.nuomi.merchant.R;

import java.lang.ref.WeakReference;

public abstract class CalendarGridView extends GridView {
	/**
	 * Held weakly, so the grid never keeps the matcher alive; its owner must hold a strong
	 * reference.
	 */
	private WeakReference<DateMatcher> dayClickListener = new WeakReference<DateMatcher>(
			null);

	CalendarGridView(Context context) {
		super(context);
		initGrid();
		// getDefaultAdapter runs inside the base constructor, before the subclass's own
		// initialisation.
		this.setAdapter(getDefaultAdapter());
	}

	CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGrid();
		this.setAdapter(getDefaultAdapter());
	}

	CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGrid();
		this.setAdapter(getDefaultAdapter());
	}

	private void initGrid() {
		setNumColumns(7);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setSelector(R.drawable.bg_transparent);
		setOnItemClickListener(new CellClickListener());
	}

	private void notifySelectionRange(CalendarAdapter adapter, long selected,
			long day) {
		int index = adapter.indexOfDay(day);
		// An index equal to Integer.MAX_VALUE or Integer.MIN_VALUE is treated as no cell on this
		// grid, and nothing is updated.
		if (Integer.MAX_VALUE != index && Integer.MIN_VALUE != index) {
			getAdapter().updateCell(this, day, selected);
		}
	}

	abstract CalendarAdapter getDefaultAdapter();

	@Override
	public CalendarAdapter getAdapter() {
		return (CalendarAdapter) super.getAdapter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter, null included, is ignored and the current adapter stays.
		if (CalendarAdapter.class.isInstance(adapter)) {
			super.setAdapter(adapter);
		}
	}

	public void setOnDayClickListener(DateMatcher listener) {
		dayClickListener.clear();
		dayClickListener = new WeakReference<DateMatcher>(listener);
	}

	void setSelectedTime(long selectedTime) {
		CalendarAdapter adapter = getAdapter();
		long oldSelectedTime = adapter.getSelectedTime();
		adapter.setSelectedTime(selectedTime);
		// Updates the new day first, then the old day. When both are the same, the cell is updated
		// twice.
		notifySelectionRange(adapter, selectedTime, selectedTime);
		notifySelectionRange(adapter, selectedTime, oldSelectedTime);
	}

	private class CellClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The weak reference is read on every tap; once the matcher is collected, taps do
			// nothing.
			DateMatcher dateMatcher = dayClickListener.get();
			if (dateMatcher != null) {
				CalendarAdapter adapter = getAdapter();
				if (adapter != null) {
					long day = adapter.getDay(position).timeMillis;
					if (!dateMatcher.matches(adapter.monthStart,
							adapter.getSelectedTime(), day)) {
						// a rejected day is ignored
					}
				}
			}
		}
	}
}
