/*
 * Shows a daily trend list with a header view, where each row gives a date with consume and sale
 * figures and customer counts, or a no-data tip. createContentView connects the filter, the header
 * and the loader with its request factory, loading listener and adapter, reads a deal type from
 * the intent URI into the shared query, starts a load through the ConditionLoader and registers a
 * broadcast receiver. That receiver listens for the login and data-change actions and is
 * unregistered in onDestroyView, so each register in createContentView is paired with that
 * unregister. getSource returns null, and onResume shows the business filter only for a master
 * account.
 */
package com.baidu.tuan.business.datacube;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.datacube.model.TrendResponse;
import com.baidu.tuan.business.datacube.model.TrendResponse.DailyTrendItem;
import com.baidu.tuan.business.view.DataCubeFilterView;
import com.baidu.tuan.business.view.DataCubeManageHeadView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

public class DataManageFragment extends BUFragment {
	private PullToRefreshListView listView;
	/**
	 * Package-private and set in createContentView; it is not updated anywhere in this class.
	 */
	TextView dateText;
	DataCubeFilterView filterView;

	PullToRefreshLoader<TrendResponse, DailyTrendItem> dataLoader;
	private ListDataSource<TrendResponse, DailyTrendItem> refreshCallback;
	/**
	 * Package-private and passed to setRequestFactory.
	 */
	DataLoaderListener loadMoreCallback;
	private ListViewAdapter<DailyTrendItem> adapter;

	/**
	 * Header view placed above the trend rows through the loader.
	 */
	DataCubeManageHeadView headView;

	/**
	 * From BUNDLE_DEAL_TYPE; 0 both on a parse failure and when no URI is present.
	 */
	int dealType;
	/**
	 * Only busType is set in createContentView; the time bounds and ids keep their defaults there.
	 */
	ManageQuery query = new ManageQuery();

	// Request parameters of the trend list
	class ManageQuery {
		long busType;
		long dealId;
		long cityId;
		long merchantId;
		long startTime;
		long endTime;

		/**
		 * Private, but the enclosing fragment can still call it.
		 */
		private ManageQuery() {
		}
	}

	/**
	 * Registers with the activity, not the fragment; onDestroyView must unregister the same
	 * receiver object.
	 */
	private void registerDataReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nuomi.merchant.action_login");
		filter.addAction("com.nuomi.merchant.action_data_cube_manage_change");
		getActivity().registerReceiver(dataChangeReceiver, filter);
	}

	/**
	 * Created with the fragment itself, so it already exists when registerDataReceiver runs from
	 * createContentView.
	 */
	private BroadcastReceiver dataChangeReceiver = new ManageBroadcastReceiver(this);

	/**
	 * Queues a ManageLoadCallback for this fragment on the shared ConditionLoader; it does not
	 * call dataLoader directly.
	 */
	final void loadData() {
		ConditionLoader.getInstance().addListener(new ManageLoadCallback(this));
	}

	/**
	 * Order: views, loader and header, then query from the intent, then loadData, then the
	 * receiver registration.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_manage_fragment, container, false);

		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		dateText = (TextView) view.findViewById(R.id.date);

		filterView = (DataCubeFilterView) view.findViewById(R.id.filter_view);
		filterView.setFilterChangedListener(new ManageFilterListener(this));

		// The divider height is set after setDivider, which would otherwise reset it to the
		// drawable's own height.
		listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider));
		listView.getRefreshableView().setDividerHeight(1);

		dataLoader = new PullToRefreshLoader<TrendResponse, DailyTrendItem>(getActivity(), listView, getMapiService());
		refreshCallback = new ManageDataSource(this);
		loadMoreCallback = new ManageRequestFactory(this);

		headView = new DataCubeManageHeadView(getActivity());
		// The header is told which list it sits in, and its touches go to ManageHeadListener.
		headView.setParentView(listView);
		headView.setOnTouchListener(new ManageHeadListener(this));

		adapter = new ManageAdapter(getActivity());

		// The header is added before the request factory, listener and adapter are set.
		dataLoader.addHeaderView(headView);
		dataLoader.setRequestFactory(loadMoreCallback);
		dataLoader.setLoadingListener(refreshCallback);
		dataLoader.setAdapter(adapter);

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				try {
					// A missing parameter makes parseInt throw, and dealType becomes 0, the same
					// value used when no URI is present.
					dealType = Integer.parseInt(uri.getQueryParameter("BUNDLE_DEAL_TYPE"));
				} catch (Exception e) {
					dealType = 0;
				}
			}
		}

		// Only the business type comes from the intent here; no time range is read.
		query.busType = dealType;

		loadData();

		// Registered on each call; onDestroyView unregisters it.
		registerDataReceiver();

		return view;
	}

	@Override
	public TitleBarModel getSource() {
		// Supplies no title bar model.
		return null;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.data_manage_title);
	}

	@Override
	protected String getPageTag() {
		return "page_data_manage";
	}

	/**
	 * Unregisters the receiver; getSafeActivity may give null, in which case nothing is
	 * unregistered.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Activity act = getSafeActivity();
		if (act != null) {
			act.unregisterReceiver(dataChangeReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The business filter shows only for a master account (getLoginIsMaster() == 1). It is
		// rechecked on every resume.
		filterView.setBizHidden(BUApplication.getPreference().getLoginIsMaster() != 1);
	}

	/**
	 * Caches a trend row's views in its tag.
	 */
	private class ManageViewHolder {
		TextView dateText;
		TextView noDataTipText;
		TextView consumeMoneyText;
		TextView consumeCountText;
		TextView soldMoneyText;
		TextView soldCountText;
		View consumeLayout;
		View soldLayout;
		TextView returnCustomerText;
		TextView newCustomerText;
	}

	private class ManageAdapter extends ListViewAdapter<DailyTrendItem> {

		public ManageAdapter(Context context) {
			super(context);
		}

		/**
		 * Rebinds a new or recycled row, resetting each visibility so nothing stays from the
		 * previous item.
		 */
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, DailyTrendItem item) {
			ManageViewHolder holder;
			if (convertView == null) {
				holder = new ManageViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_cube_manage, null);
				holder.dateText = (TextView) convertView.findViewById(R.id.date);
				holder.noDataTipText = (TextView) convertView.findViewById(R.id.no_data_tip);
				holder.consumeMoneyText = (TextView) convertView.findViewById(R.id.consume_money);
				holder.consumeCountText = (TextView) convertView.findViewById(R.id.consume_count);
				holder.soldMoneyText = (TextView) convertView.findViewById(R.id.sold_money);
				holder.soldCountText = (TextView) convertView.findViewById(R.id.sold_count);
				holder.consumeLayout = convertView.findViewById(R.id.consume_layout);
				holder.soldLayout = convertView.findViewById(R.id.sold_layout);
				holder.returnCustomerText = (TextView) convertView.findViewById(R.id.return_customer);
				holder.newCustomerText = (TextView) convertView.findViewById(R.id.new_customer);
				convertView.setTag(holder);
			}
			// A null item becomes a default DailyTrendItem, so the field reads below do not throw.
			if (item == null) {
				item = new DailyTrendItem();
			}
			holder = (ManageViewHolder) convertView.getTag();
			// A date that CommonUtils.isEmpty rejects is shown as blank text.
			holder.dateText.setText(CommonUtils.isEmpty(item.date) ? "" : item.date);
			// Negative sale and consume flows mean there is no data for the day
			if (item.saleFlow < 0 && item.consumeFlow < 0) {
				// data_layout is looked up on each bind, not cached in the holder.
				convertView.findViewById(R.id.data_layout).setVisibility(View.GONE);
				holder.noDataTipText.setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
				holder.noDataTipText.setVisibility(View.GONE);
				holder.consumeMoneyText.setText(CommonUtils.formatTwoDecimals(item.consumeFlow));
				holder.consumeCountText.setText(String.valueOf(item.consumeVolume));
				holder.soldMoneyText.setText(CommonUtils.formatTwoDecimals(item.saleFlow));
				holder.soldCountText.setText(String.valueOf(item.saleVolume));
				// A negative customer count shows the data_no_data_tip string instead of a number.
				if (item.repeatCustomerNums < 0) {
					holder.returnCustomerText.setText(R.string.data_no_data_tip);
				} else {
					holder.returnCustomerText.setText(String.valueOf(item.repeatCustomerNums));
				}
				if (item.newCustomerNums < 0) {
					holder.newCustomerText.setText(R.string.data_no_data_tip);
				} else {
					holder.newCustomerText.setText(String.valueOf(item.newCustomerNums));
				}
				// Example: saleFlow 12.5 with consumeFlow -1 shows the data layout with the sold
				// block visible and the consume block hidden.
				if (item.saleFlow < 0) {
					holder.soldLayout.setVisibility(View.GONE);
				} else {
					holder.soldLayout.setVisibility(View.VISIBLE);
				}
				if (item.consumeFlow < 0) {
					holder.consumeLayout.setVisibility(View.GONE);
				} else {
					holder.consumeLayout.setVisibility(View.VISIBLE);
				}
			}

			// Returns the rebound view; its holder stays attached as the tag.
			return convertView;
		}
	}
}
