/*
 * Fills a linear editor with bill rows taken from the task detail held by a kind: for each usable
 * entry it adds a separator line, then a three-cell row showing the entry's three strings.
 * KindSectionView inflates this view before calling bindKind, so onFinishInflate has already set
 * the inflater that the rows use.
 */
package com.baidu.tuan.business.mission.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.mission.model.MissionData.TaskDetail;
import com.nuomi.merchant.R;

public class BillEditorView extends LinearLayout implements KindEditor {

	private LayoutInflater inflater;

	public BillEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindKind(KindItem kind, KindSectionView parent) {

		int pluginPadding = getResources().getDimensionPixelSize(
				R.dimen.view_margin_xx);

		TaskDetail data = ((TaskDetail) kind.data.value);

		if (data.taskBill != null) {
			for (int i = 0; i < data.taskBill.length; i++) {
				String[] taskBill = data.taskBill[i];
				// Entries that are null or hold other than exactly three strings are skipped
				// whole, so neither a separator nor a row is added for them.
				if (taskBill == null || taskBill.length != 3)
					continue;
				// add the split line
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.horizontal_line, this, false);
				// Inflating with this layout as parent but not attached gives the view
				// LinearLayout params, which this cast relies on; the separator and the row both
				// get the view_margin_xx top margin.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
						.getLayoutParams();

				params.topMargin = pluginPadding;
				view.setLayoutParams(params);
				this.addView(view);

				view = inflater.inflate(R.layout.item_kind_tableview, this,
						false);

				params = (LinearLayout.LayoutParams) view.getLayoutParams();

				params.topMargin = pluginPadding;
				view.setLayoutParams(params);

				TextView text1 = (TextView) view.findViewById(R.id.data1);
				TextView text2 = (TextView) view.findViewById(R.id.data2);
				TextView text3 = (TextView) view.findViewById(R.id.data3);

				text1.setText(taskBill[0]);
				text2.setText(taskBill[1]);
				text3.setText(taskBill[2]);

				this.addView(view);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
}
