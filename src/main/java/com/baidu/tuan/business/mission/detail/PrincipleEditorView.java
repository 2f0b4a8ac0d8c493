/*
 * Lists the extension entries of the task detail held by a kind, each as a title and description
 * row with the view_margin_x top margin. KindSectionView inflates this view first, so
 * onFinishInflate sets the inflater before bindKind runs.
 */
package com.baidu.tuan.business.mission.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.mission.model.MissionData.TaskDetail;
import com.baidu.tuan.business.mission.model.MissionData.TaskExtension;
import com.nuomi.merchant.R;

public class PrincipleEditorView extends LinearLayout implements KindEditor {

	private LayoutInflater inflater;

	public PrincipleEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindKind(KindItem kind, KindSectionView parent) {
		int pluginPadding = getResources().getDimensionPixelSize(
				R.dimen.view_margin_x);

		TaskDetail data = ((TaskDetail) kind.data.value);

		// A null extension array adds no rows; otherwise the entries add rows in array order.
		if (data.taskExtension != null) {
			for (int i = 0; i < data.taskExtension.length; i++) {
				TaskExtension taskExtension = data.taskExtension[i];
				View view = inflater.inflate(R.layout.item_kind_textview2,
						this, false);
				// The cast holds because the row is inflated with this LinearLayout as its parent.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
						.getLayoutParams();

				params.topMargin = pluginPadding;
				view.setLayoutParams(params);

				TextView title = (TextView) view.findViewById(R.id.title);
				TextView desc = (TextView) view.findViewById(R.id.desc);

				// A null title or content is shown as an empty string rather than left unset.
				title.setText(taskExtension.title != null ? taskExtension.title
						: "");

				desc.setText(taskExtension.content != null ? taskExtension.content
						: "");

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
