/*
 * Builds the summary section of a task: depending on the kind's type it adds validity dates, a QR
 * code, and progress and award figures, then appends summary, detail and rule rows for every type.
 * Type 1 falls through into type 2 and so gets the type 2 rows too, while read-only kinds drop the
 * QR code and the progress row. Type 2 also puts a completed view in the parent section's overlay.
 * Each row goes through addRow, which gives it the same view_margin_x top margin.
 */
package com.baidu.tuan.business.mission.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.QRCode.lib.encode.QRCodeEncoder;
import com.baidu.tuan.business.mission.model.MissionData.TaskDetail;
import com.nuomi.merchant.R;

public class SummaryEditorView extends LinearLayout implements KindEditor {

	private LayoutInflater inflater;

	public SummaryEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rows are inflated against this layout without being attached, so they carry the LinearLayout
	 * params that addRow casts and adjusts.
	 */
	private View inflate(int layout) {
		return inflater.inflate(layout, this, false);
	}

	/**
	 * Null or empty text is shown as two dashes.
	 */
	private String orDash(String text) {
		return TextUtils.isEmpty(text) ? "--" : text;
	}

	private void addRow(View view) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.topMargin = getResources().getDimensionPixelSize(
				R.dimen.view_margin_x);
		view.setLayoutParams(params);
		addView(view);
	}

	/**
	 * Colors the characters from start up to end, with end exclusive; callers color from a fixed
	 * offset to the end of the formatted text.
	 */
	private void setColoredText(TextView textView, String string, int start,
			int end, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		builder.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	private void addValidityRows(TaskDetail data) {

		TextView start = (TextView) inflate(R.layout.item_kind_textview);
		start.setText(getResources().getString(
				R.string.mission_detail_validity_start_time,
				orDash(data.startTime)));
		addRow(start);

		TextView end = (TextView) inflate(R.layout.item_kind_textview);
		end.setText(getResources().getString(
				R.string.mission_detail_validity_end_time,
				orDash(data.endTime)));
		addRow(end);
	}

	private void addProgressRows(TaskDetail data) {
		final int color = getResources().getColor(R.color.pink);

		View hxView = inflate(R.layout.item_kind_textview3);

		TextView jdView = (TextView) hxView.findViewById(R.id.text1);
		// A missing completion value is formatted as 0 and a missing award as 0.00.
		final String jdText = getResources().getString(
				R.string.mission_detail_progress,
				!TextUtils.isEmpty(data.complete) ? data.complete : "0");
		setColoredText(jdView, jdText, 4, jdText.length(), color);
		TextView jlView = (TextView) hxView.findViewById(R.id.text2);
		final String jlText = getResources().getString(
				R.string.mission_award_text,
				!TextUtils.isEmpty(data.award) ? data.award : "0.00");
		setColoredText(jlView, jlText, 2, jlText.length(), color);
		addRow(hxView);

	}

	@Override
	public void bindKind(KindItem kind, KindSectionView parent) {

		TaskDetail data = ((TaskDetail) kind.data.value);

		// Type 1 without readOnly yields the QR row, the start and end rows, the progress row,
		// then the three text rows; type 0 gets only the start and end rows before them; any other
		// type gets only the three text rows.
		switch (kind.type) {
		case 0:
			addValidityRows(data);
			break;
		case 1:
			if (!kind.readOnly) {
				// Qrcode
				View qrcode = inflate(R.layout.item_kind_qrcode);
				final ImageView image = (ImageView) qrcode
						.findViewById(R.id.qrcode_image);
				// The encoder gets the code info, or a placeholder text when that is empty, at 400
				// by 400 pixels.
				QRCodeEncoder qrCodeEncoder = new QRCodeEncoder();

				// 生成宽度400左右,高度400左右 的二维码
				Bitmap qrCodeBitmap = qrCodeEncoder.encode(
						!TextUtils.isEmpty(data.codeInfo) ? data.codeInfo
								: "Invalid data.", 400, 400);
				image.setImageBitmap(qrCodeBitmap);

				addRow(qrcode);
			}
			// 显示有效期 (fall through)
		case 2:
			addValidityRows(data);
			if (!kind.readOnly) {
				// 完成百分比，奖励
				addProgressRows(data);
			}
			// 如果是任务已完成的待查看状态
			if (kind.type == 2) {
				final View jcView = inflate(R.layout.item_kind_completed_view);
				parent.getOverlayContainer().addView(jcView);
			}
			break;
		default:
			break;
		}
		TextView zyView = (TextView) inflate(R.layout.item_kind_textview);
		zyView.setText(getResources().getString(
				R.string.mission_detail_summary,
				data.taskAbstract != null ? data.taskAbstract : ""));

		addRow(zyView);

		TextView xxView = (TextView) inflate(R.layout.item_kind_textview);
		xxView.setText(getResources().getString(R.string.mission_detail_detail,
				data.detail != null ? data.detail : ""));
		addRow(xxView);

		TextView fzView = (TextView) inflate(R.layout.item_kind_textview);
		fzView.setText(getResources().getString(R.string.mission_detail_rule,
				data.rule != null ? data.rule : ""));
		addRow(fzView);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

}
