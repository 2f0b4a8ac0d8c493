/*
 * Shows a ranked list of deals for one period, each row giving a deal title with consume and sold
 * figures, paged through a pull-to-refresh loader. createContentView connects the list view, the
 * filter view and the loader with its request factory, loading listener and adapter. It then reads
 * a deal type and a time-range id from the intent's data URI into the shared query and starts a
 * load through the ConditionLoader. The filter listener, data source, request factory, load
 * callback and retry listener are each given this fragment, and they can read the package-private
 * query, dataLoader and filterView. onResume shows or hides the business filter according to the
 * logged-in account.
 */
package com.baidu.tuan.business.datacube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.datacube.model.DealRankResponse;
import com.baidu.tuan.business.datacube.model.DealRankResponse.DealRankItem;
import com.baidu.tuan.business.view.DataCubeFilterView;
import com.baidu.tuan.business.view.DataCubeFilterView.DateRange;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

public class DataDealRankFragment extends BUFragment {
	private PullToRefreshListView listView;
	DataCubeFilterView filterView;

	/**
	 * Package-private; its request factory, loading listener and adapter are all set in
	 * createContentView.
	 */
	PullToRefreshLoader<DealRankResponse, DealRankItem> dataLoader;
	private ListDataSource<DealRankResponse, DealRankItem> refreshCallback;
	/**
	 * Passed to setRequestFactory, not to setLoadingListener.
	 */
	private DataLoaderListener loadMoreCallback;
	private ListViewAdapter<DealRankItem> adapter;

	/**
	 * From BUNDLE_DEAL_TYPE; becomes -1 when parsing fails and stays 0 when no URI is present.
	 */
	int dealType;
	/**
	 * A DateRange id; the WEEK id is the fallback after a parse failure.
	 */
	long filterTimeId;

	/**
	 * createContentView fills only busType, startTime and endTime; the other fields keep 0 until
	 * the filter changes.
	 */
	DealRankQuery query = new DealRankQuery();

	// Request parameters of the rank list
	class DealRankQuery {
		/**
		 * Set from dealType, an int widened to long.
		 */
		long busType;
		long dealId;
		long cityId;
		long merchantId;
		long startTime;
		long endTime;

		/**
		 * Private, but the outer fragment can still create it through nested-class access.
		 */
		private DealRankQuery() {
		}
	}

	/**
	 * Does not load directly; queues a DealRankLoadCallback for this fragment on the shared
	 * ConditionLoader. Final, so subclasses keep this path.
	 */
	final void loadData() {
		ConditionLoader.getInstance().addListener(new DealRankLoadCallback(this));
	}

	/**
	 * Sets up the views and loader, fills query, then calls loadData; query must be ready before
	 * that call.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_deal_fragment, container, false);

		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider));
		// setDivider resets the height to the drawable's own height, so this call must come after
		// it.
		listView.getRefreshableView().setDividerHeight(1);

		filterView = (DataCubeFilterView) view.findViewById(R.id.filter_view);
		// The filter's visibility of the business option is not set here; onResume sets it.
		filterView.setFilterChangedListener(new DealRankFilterListener(this));

		dataLoader = new PullToRefreshLoader<DealRankResponse, DealRankItem>(getActivity(), listView, getMapiService());
		refreshCallback = new DealRankDataSource(this);
		loadMoreCallback = new DealRankRequestFactory(this);

		adapter = new DealRankAdapter(getActivity());

		// Request factory, loading listener and adapter are all in place before loadData below.
		dataLoader.setRequestFactory(loadMoreCallback);
		dataLoader.setLoadingListener(refreshCallback);
		dataLoader.setAdapter(adapter);

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				try {
					// Missing parameters reach parseInt or parseLong as null, which throws and
					// sends the code to the catch. Example: a valid type with a bad time id still
					// ends with dealType -1.
					dealType = Integer.parseInt(uri.getQueryParameter("BUNDLE_DEAL_TYPE"));
					filterTimeId = Long.parseLong(uri.getQueryParameter("BUNDLE_FILTER_TIME_ID"));
				} catch (Exception e) {
					// Both values are replaced together, so a partly parsed URI does not leave a
					// parsed type beside a fallback range.
					dealType = -1;
					filterTimeId = DateRange.WEEK.getId();
				}
			}
		}

		// cityId, merchantId and dealId are not set here.
		query.busType = dealType;
		// Begin and end come from the same DateRange resolved from filterTimeId.
		query.startTime = DateRange.fromId(filterTimeId).getStartTime();
		query.endTime = DateRange.fromId(filterTimeId).getEndTime();

		// Called last, after query holds the type and range.
		loadData();

		return view;
	}

	/**
	 * Needs a non-null activity; builds a fresh custom title bar view on each call.
	 */
	@Override
	public TitleBarModel getSource() {
		Activity activity = getActivity();
		LayoutInflater inflater = activity.getLayoutInflater();
		// A null root means the root's layout_* attributes are not applied.
		View titleBarView = inflater.inflate(R.layout.common_detail_titlebar, null);
		TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
		title.setText(R.string.data_deal_title);
		// Both right-side controls are hidden; only the title and the left button remain.
		titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
		((ImageView) titleBarView.findViewById(R.id.right_button_img)).setVisibility(View.GONE);

		TextView leftBtn = (TextView) titleBarView.findViewById(R.id.left_button);

		// The left button's click goes to DealRankRetryListener for this fragment.
		leftBtn.setOnClickListener(new DealRankRetryListener(this));

		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(titleBarView);

		return builder.build();
	}

	@Override
	protected String getPageName() {
		return getString(R.string.data_deal_title);
	}

	@Override
	protected String getPageTag() {
		// Fixed tag for this screen.
		return "page_data_deal";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume, so a changed account component takes effect when the screen
		// returns. The business filter shows only for a master account (getLoginIsMaster() == 1).
		// filterView must already be set by createContentView.
		filterView.setBizHidden(BUApplication.getPreference().getLoginIsMaster() != 1);
	}

	/**
	 * Holds a row's looked-up views in the row's tag for reuse.
	 */
	private class DealRankViewHolder {
		TextView indexText;
		ImageView indexImage;
		TextView titleText;
		TextView consumeMoneyText;
		TextView consumeCountText;
		TextView soldMoneyText;
		TextView soldCountText;
		View consumeLayout;
		View soldLayout;
	}

	private class DealRankAdapter extends ListViewAdapter<DealRankItem> {

		public DealRankAdapter(Context context) {
			super(context);
		}

		/**
		 * Rebinds every field of a new or recycled row, resetting visibility and colour each time.
		 */
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, DealRankItem item) {
			DealRankViewHolder holder;
			if (convertView == null) {
				holder = new DealRankViewHolder();
				// Uses the same row layout as the business rank screen; only the title source
				// differs.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_cube_biz, null);
				holder.indexText = (TextView) convertView.findViewById(R.id.index);
				holder.indexImage = (ImageView) convertView.findViewById(R.id.index_img);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.consumeMoneyText = (TextView) convertView.findViewById(R.id.consume_money);
				holder.consumeCountText = (TextView) convertView.findViewById(R.id.consume_count);
				holder.soldMoneyText = (TextView) convertView.findViewById(R.id.sold_money);
				holder.soldCountText = (TextView) convertView.findViewById(R.id.sold_count);
				holder.consumeLayout = convertView.findViewById(R.id.consume_layout);
				holder.soldLayout = convertView.findViewById(R.id.sold_layout);
				convertView.setTag(holder);
			}
			// A null item is swapped for a default DealRankItem, so the reads below do not throw.
			if (item == null) {
				item = new DealRankItem();
			}
			holder = (DealRankViewHolder) convertView.getTag();
			holder.titleText.setText(item.dealTitle);
			holder.consumeMoneyText.setText(getString(R.string.data_manage_item_consume_money, CommonUtils.formatTwoDecimals(item.consumeMoney)));
			holder.consumeCountText.setText(getString(R.string.data_manage_item_consume_count, item.consumeCount));
			holder.soldMoneyText.setText(getString(R.string.data_manage_item_sold_money, CommonUtils.formatTwoDecimals(item.soldMoney)));
			holder.soldCountText.setText(getString(R.string.data_manage_item_sold_count, item.soldCount));
			// Negative soldMoney hides the sold block; the else branch restores it on recycled
			// rows.
			if (item.soldMoney < 0) {
				holder.soldLayout.setVisibility(View.GONE);
			} else {
				holder.soldLayout.setVisibility(View.VISIBLE);
			}

			// The first three ranks show a gold_N drawable instead of the number
			int img = 0;
			// Positions 0 to 2 look up gold_1 to gold_3; a missing drawable gives 0 and the number
			// is shown.
			if (position < 3) {
				img = getSafeResources().getIdentifier("gold_" + (position + 1), "drawable", getActivity().getPackageName());
				// The top three use the main colour; the others get text_black_b1, which recycled
				// views need.
				holder.consumeMoneyText.setTextColor(getSafeResources().getColor(R.color.main));
			} else {
				holder.consumeMoneyText.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
			}
			// Example: at position 1 with gold_2 present, the image shows and the text hides; at
			// position 3, "4" shows.
			if (img == 0) {
				holder.indexText.setVisibility(View.VISIBLE);
				holder.indexImage.setVisibility(View.GONE);
				holder.indexText.setText(String.valueOf(position + 1));
			} else {
				holder.indexText.setVisibility(View.GONE);
				holder.indexImage.setVisibility(View.VISIBLE);
				holder.indexImage.setImageResource(img);
			}

			return convertView;
		}
	}

}
