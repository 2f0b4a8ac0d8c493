/*
 * Lays out function items as a vertical stack of rows, four cells to a row. Row views are cached
 * in rowViews and reused across setItems calls. Each call detaches all rows, hides and clears
 * every cached cell, then fills cells in item order, inflating a new row only when the cache runs
 * short. Cells are found through the ids named home_func_item0 to home_func_item3, assigned when a
 * row is inflated. Clicks go to FunctionItemClickListener with this view and the item, and
 * onToolsItemClickListener is kept here for it.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CompResponse.IconInfo;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class AllToolsFunctionView extends LinearLayout {

	private LayoutInflater inflater;
	private List<View> rowViews;
	private Context context;

	public AllToolsFunctionView(Context context) {
		super(context);
		this.context = context;
		init();

	}

	public AllToolsFunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		rowViews = new ArrayList<View>();
	}

	public void setItems(List<FunctionScrollView.FunctionItem> items) {
		removeAllViews();
		// Clearing cached cells first makes a reused row with fewer items show hidden, untagged,
		// unclickable cells rather than stale ones.
		for (View v : rowViews) {

			for (int i = 0; i < 4; i++) {
				int res = context.getResources().getIdentifier("home_func_item" + i, "id", context.getPackageName());
				// getIdentifier returns 0 for an unknown name, so the reset is skipped when that
				// id does not exist.
				if (res > 0) {
					v.findViewById(res).findViewById(R.id.layout).setVisibility(View.INVISIBLE);
					v.findViewById(res).setTag(null);
					v.findViewById(res).setOnClickListener(null);
				}
			}
		}

		int rowIndex = 0;
		int colIndex = 0;
		for (FunctionScrollView.FunctionItem item : items) {
			if (item != null) {
				// Null items are skipped without advancing colIndex, so they leave no gap. For
				// example, six non-null items fill row 0 with colIndex 0 to 3, then cells 0 and 1
				// of row 1.
				rowIndex = colIndex / 4;
				View row;
				if (rowViews.size() > rowIndex) {
					row = rowViews.get(rowIndex);
				} else {
					// Inflated with no parent so the row can be attached by addView below.
					row = inflater.inflate(R.layout.all_tools_item_function, null);
					rowViews.add(row);
					LinearLayout rowLayout = (LinearLayout) row.findViewById(R.id.layout_parent);
					for (int i = 0; i < 4; i++) {
						// With rowLayout as root, inflate attaches the cell and returns rowLayout,
						// not the cell. findViewById(R.id.root) finds the newest cell only because
						// each earlier cell's root id has already been renamed.
						View view = inflater.inflate(R.layout.all_tools_item_sub_function, rowLayout);
						int res = context.getResources().getIdentifier("home_func_item" + i, "id", context.getPackageName());
						if (res > 0) {
							view.findViewById(R.id.root).setId(res);
						}
					}
				}

				// After removeAllViews a cached row has no parent, so it is re-added once, when
				// its first cell is filled.
				if (row.getParent() == null) {
					addView(row);
				}

				View v = row.findViewById(context.getResources().getIdentifier("home_func_item" + colIndex % 4, "id", context.getPackageName()));
				if (v != null) {
					v.findViewById(R.id.layout).setVisibility(View.VISIBLE);
					v.setTag(item);
					TextView title = (TextView) v.findViewById(R.id.txt);
					ImageView icon = (ImageView) v.findViewById(R.id.icon);
					ImageView iconImage = (ImageView) v.findViewById(R.id.icon_image);

					title.setText(TextUtils.isEmpty(item.title) ? "" : item.title);

					// The drawable is applied only when present, and a network URL then loads over
					// it. With neither, the icon keeps whatever the reused cell showed before.
					if (item.drawable != null) {
						icon.setImageDrawable(item.drawable);
					}

					if (URLUtil.isNetworkUrl(item.icon)) {

						ImageLoaderHelper.getInstance().display(item.icon, icon);
					}

					// Only tiny icons whose direction is RIGHT_TOP change the corner badge. When
					// several match, the last one decides, and when none matches the badge keeps
					// its earlier visibility.
					if (item.tinyIcons != null && item.tinyIcons.length > 0) {
						for (IconInfo iconInfo : item.tinyIcons) {
							if (iconInfo != null && iconInfo.direction == FunctionScrollView.Direction.RIGHT_TOP.getDirection()) {
								if (!CommonUtils.isEmpty(iconInfo.iconUrl)) {
									iconImage.setVisibility(View.VISIBLE);
									ImageLoaderHelper.getInstance().display(iconInfo.iconUrl, iconImage);
								} else {
									iconImage.setVisibility(View.GONE);
								}
							}
						}
					} else {
						iconImage.setVisibility(View.GONE);
					}
					v.setOnClickListener(new FunctionItemClickListener(this,
							item));
				}
				colIndex++;
			}
		}
	}

	OnToolsItemClickListener onToolsItemClickListener;

	public void setOnToolsItemClickListener(OnToolsItemClickListener onToolsItemClickListener) {
		this.onToolsItemClickListener = onToolsItemClickListener;
	}

	public interface OnToolsItemClickListener {
		void onItemClick(FunctionScrollView.FunctionItem item);
	}
}
