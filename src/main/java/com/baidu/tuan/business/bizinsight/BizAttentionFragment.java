/*
 * Shows a pull-to-refresh list of shop rank items for the current branch. createContentView
 * inflates the layout, creates a RedDotManager and resolves bizId from preferences. It then wires
 * a PullToRefreshLoader with an empty view, a ShopInfoAdapter, a request factory and a data
 * converter before asking for the first page. setBizId and refresh reuse the same loader to
 * reload. onStop resets the loader and cancels the tracker's request.
 */
package com.baidu.tuan.business.bizinsight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.nuomi.merchant.R;

public class BizAttentionFragment extends BUFragment {
	private static final String TAG = BizAttentionFragment.class.getSimpleName();

	private View rootView;
	private PullToRefreshListView listView;

	private PullToRefreshLoader<ShopRankResult, ShopRankResult.ShopItem> listController;
	private ShopInfoAdapter adapter;

	long bizId;

	RedDotManager tracker;


    PullToRefreshLoader.DataLoaderListener listener;

	private ListDataSource<ShopRankResult, ShopRankResult.ShopItem> refreshListener;

	/**
	 * The stored branch biz id wins. When it is zero or negative, the first branch info id is used
	 * instead.
	 */
	private void loadBizId() {
		bizId = BUApplication.getPreference().getBranchBizId();
		if (bizId <= 0) {
			bizId = BUApplication.getPreference().getFirstBranchInfoId();
		}
	}

	private void initList() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.biz_info_listview);
		listView.getRefreshableView().setDivider(
				getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
		listView.getRefreshableView().setDividerHeight(1);
		listController = new PullToRefreshLoader<>(getActivity(), listView,
				getMapiService());

		LoadStateView emptyView = (LoadStateView) new PopupEmptyView(getActivity(),
				getString(R.string.biz_insight_attention_no_data), R.drawable.biz_attention_empty_view);

		listController.setEmptyView(emptyView);

		// The adapter gets the same bizId, so setBizId can keep the two in step later.
		adapter = new ShopInfoAdapter(getActivity(), 3, bizId);
		listController.setAdapter(adapter);

		listener = new BizAttentionRequestFactory(this);
		listController.setRequestFactory(listener);

		refreshListener = new BizAttentionDataConverter(this);
		listController.setLoadingListener(refreshListener);
		// This call triggers the first load, so the request factory and the loading listener must
		// already be set.
		listController.requestData();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.biz_info_list_fragment, container, false);

		tracker = new RedDotManager(getMapiService());

		loadBizId();
		initList();
		return rootView;
	}

	/**
	 * This must run after createContentView, because adapter and listController are only created
	 * there.
	 */
	public void setBizId(long bizId) {
		// Passing the current id does nothing. For example, changing from 10 to 12 updates the
		// adapter's source, shows the refresh indicator and requests again.
		if (this.bizId != bizId) {
			this.bizId = bizId;
			adapter.setSourceId(bizId);
			listController.setRefreshing(true);
			listController.requestData();
		}
	}



	/**
	 * Has the same precondition as setBizId: the loader must already exist.
	 */
	public void refresh() {
		listController.setRefreshing(true);
		listController.requestData();
	}

	@Override
	protected String getPageTag() {
		return "page_bizinsight_attention";
	}

	@Override
	public void onStop() {
		super.onStop();
		// On stop the loader is reset and any pending red-dot request is cancelled.
		listController.reset();
		tracker.cancelRequest();
	}

	@Override
	protected String getPageName() {
		return null;
	}
}
