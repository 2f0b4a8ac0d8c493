/*
 * Shows one kind as a titled section: setState picks the title, inflates the kind's editor layout,
 * lets the editor bind itself, and adds it to the editor container. Editors can put views over the
 * section through getOverlayContainer during bindKind, and the overlay is shown only when it ends
 * up with children.
 */
package com.baidu.tuan.business.mission.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nuomi.merchant.R;

/**
 * Kind显示的View.
 */
public class KindSectionView extends RelativeLayout {

	private TextView titleView;
	private ViewGroup editorContainer;
	private ViewGroup overlay;

	private LayoutInflater inflater;
	private KindItem kind;

	public KindSectionView(Context context, AttributeSet set) {
		super(context, set);
	}

	public ViewGroup getOverlayContainer() {
		return overlay;
	}

	public KindItem getKind() {
		return kind;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		overlay = (ViewGroup) findViewById(R.id.overlay);
		titleView = (TextView) findViewById(R.id.kind_title);
		editorContainer = (ViewGroup) findViewById(R.id.kind_editors);
	}

	public void setState(KindItem kind) {
		this.kind = kind;

		// A title resource of 0 or -1 counts as unset, so the literal title is used instead.
		String title = (kind.titleRes != -1 && kind.titleRes != 0) ? getResources()
				.getString(kind.titleRes) : kind.title;
		titleView.setText(title);
		// inflate the editor view of this kind
		View editor;
		try {
			// Any inflation failure is rethrown unchecked with the layout id and the title.
			editor = inflater.inflate(kind.layoutRes, editorContainer, false);
		} catch (Exception e) {
			throw new RuntimeException(
					"Cannot found editor layout resource ID " + kind.layoutRes
							+ " for " + kind.title + " with error "
							+ e.toString());
		}

		// Both containers are cleared before binding, so calling setState again leaves no old
		// views and the overlay holds only what this bind adds.
		editorContainer.removeAllViews();
		overlay.removeAllViews();
		if (editor instanceof KindEditor) {
			KindEditor kindEditor = (KindEditor) editor;
			kindEditor.bindKind(kind, this);
		}
		editorContainer.addView(editor);

		overlay.setVisibility(overlay.getChildCount() == 0 ? View.GONE
				: View.VISIBLE);
	}

	public void setTitleVisible(boolean visible) {
		titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
