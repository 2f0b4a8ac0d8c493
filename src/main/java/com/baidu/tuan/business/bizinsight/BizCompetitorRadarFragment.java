/*
 * Shows competitor shops around the current branch as a list, with a non-interactive map in the
 * list header. createContentView resolves bizId, builds the list with its header and empty view,
 * and sends a radar request whose callback is built with this fragment. renderMap and
 * buildShopList both read the response field and need it to be set first. requestRadar always
 * aborts the previous request, so at most one stays registered with the service. onStop aborts a
 * pending request and remembers that it did, so onStart can send it again.
 */
package com.baidu.tuan.business.bizinsight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.NuomiMapShopInfoView;
import com.baidu.tuan.business.view.NuomiMapView;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizCompetitorRadarFragment extends BUFragment {
	private View rootView;
	private NuomiMapView mapView;

	private ListView listView;
	private View headerView;
	private TextView headerLabel;
	private ShopInfoAdapter adapter;

	long bizId;

	ShopRankResult.ShopListResult response;
	List<ShopRankResult.ShopItem> shopList;

	MapiRequest request;
	private BaseResponseCallback<ShopRankResult> callback;
	private boolean requestStopped;

	private void loadBizId() {
		bizId = BUApplication.getPreference().getBranchBizId();
		// A positive stored branch biz id is kept. Zero or negative falls back to the first branch
		// info id.
		if (bizId > 0) {
			// Skip
		} else {
			bizId = BUApplication.getPreference().getFirstBranchInfoId();
		}
	}

	private void setupList() {
		listView = (ListView) rootView.findViewById(R.id.shop_listview);

		// The header is inflated with listView as its parent for layout params but is not
		// attached, then added as a list header.
		headerView = LayoutInflater.from(getActivity()).
				inflate(R.layout.biz_radar_header_view, listView, false);
		mapView = (NuomiMapView) headerView.findViewById(R.id.radar_map);
		headerLabel = (TextView) headerView.findViewById(R.id.header_view);

		mapView.setMapClickListener(new CompetitorMapClickListener(this));

		listView.addHeaderView(headerView);

		// The empty view is added to the list's parent so it is in the view hierarchy and the
		// ListView can switch to it when the adapter has no rows.
		View emptyView = PageTipViews.createErrorView(getActivity(),
				R.drawable.biz_radar_empty_view,
				R.string.biz_insight_radar_no_data, null, listView);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);

		adapter = new ShopInfoAdapter(getActivity(), 1, bizId);
		listView.setAdapter(adapter);
	}

	/**
	 * Copies response.data and appends an own-shop item built from selfInfo with isSelf set and an
	 * empty distance. Both data and selfInfo must be non-null. For example, 5 competitors give 6
	 * items with the own shop at index 5.
	 */
	final void buildShopList() {
		shopList = new ArrayList<>();
		shopList.addAll(response.data);

		ShopRankResult.ShopItem self = new ShopRankResult.ShopItem();
		self.poiId = response.selfInfo.poiId;
		self.poiName = response.selfInfo.poiName;
		self.monthSaleCount = response.selfInfo.monthSaleCount;
		self.distance = "";
		self.blongitude = response.selfInfo.blongitude;
		self.blatitude = response.selfInfo.blatitude;
		self.labels = response.selfInfo.labels;
		self.imageUrl = response.selfInfo.imageUrl;
		self.isSelf = true;
		self.cityId = response.selfInfo.cityId;

		shopList.add(self);
	}

	final void renderMap() {
		// The map is reset before each render: gestures are off, and old markers are recycled and
		// cleared, so re-rendering after a bizId change does not stack markers.
		mapView.setupMap(false);
		mapView.setGesturesEnabled(false);

		mapView.recycleMarkers();
		mapView.clearMap();

		List<OverlayOptions> markers = new ArrayList<>();
		ShopRankResult.ShopItem shopItem;
		String sLatitude = "", sLongitude = "";
		for (int i = 0; i < response.data.size(); i++) {
			shopItem = response.data.get(i);
			if (shopItem != null) {
				MarkerOptions options = NuomiMapView
						.createMarkerOptions(R.drawable.icon_map_red_dot, MarkerOptions.MarkerAnimateType.grow,
								shopItem.blatitude, shopItem.blongitude);
				markers.add(options);
				// The fallback center is taken only from index 0. If that item is null, sLatitude
				// and sLongitude stay empty.
				if (i == 0) {
					sLatitude = shopItem.blatitude;
					sLongitude = shopItem.blongitude;
				}
			}
		}
		// The center is chosen in this order: the own shop when both its coordinates are present,
		// else the first competitor, else no move. For example, with selfInfo null and data[0] at
		// (a, b), the map animates to (a, b) at zoom 16.
		if (response.selfInfo != null && !CommonUtils.isEmpty(response.selfInfo.blatitude) &&
				!CommonUtils.isEmpty(response.selfInfo.blongitude)) {
			MarkerOptions options = NuomiMapView
					.createMarkerOptions(R.drawable.icon_map_blue_dot, MarkerOptions.MarkerAnimateType.grow,
							response.selfInfo.blatitude, response.selfInfo.blongitude);
			markers.add(options);

            NuomiMapShopInfoView infoView = new NuomiMapShopInfoView(getContext());
            infoView.setShopInfo(response.selfInfo.imageUrl, response.selfInfo.poiName);
            mapView.showInfoWindowAt(infoView, response.selfInfo.blatitude, response.selfInfo.blongitude);

			if (!CommonUtils.isEmpty(response.selfInfo.blatitude) && !CommonUtils.isEmpty(response.selfInfo.blongitude)) {
				mapView.animateToLocation(response.selfInfo.blatitude, response.selfInfo.blongitude, 16);
			} else {
				mapView.animateToLocation(sLatitude, sLongitude, 16);
			}
		} else if (!CommonUtils.isEmpty(sLatitude) && !CommonUtils.isEmpty(sLongitude)) {
			mapView.animateToLocation(sLatitude, sLongitude, 16);
		}
		mapView.addOverlays(markers);

		// The count in the header is response.data.size(), which counts competitors only. The own
		// shop is not included.
		headerLabel.setText(getString(R.string.biz_radar_header_label, response.data.size()));

		// The adapter likewise gets only the competitors, not the own shop.
		adapter.clear();
		adapter.addAll(response.data);
		adapter.notifyDataSetChanged();
	}

	final void requestRadar() {
		// Aborting first keeps only the latest request registered with the service.
		cancelRequest();
		if (callback == null) {
			// One callback instance is created and reused, and cancelRequest passes that same
			// instance to abort.
			callback = new CompetitorRadarCallback(this);
		}
		Map<String, Object> params = new HashMap<>();
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		// For example, bizId 0 sends the stored branch biz id. Any other value, including a
		// negative one, is sent as it is.
		params.put("poiId", bizId == 0 ? BUApplication.getPreference().getBranchBizId() : bizId);
		request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
				+ "/businessData/competingRadar/getPois", ShopRankResult.class, params);
		getMapiService().exec(request, callback);
	}

	private void cancelRequest() {
		if (request != null) {
			getMapiService().abort(request, callback, true);
		}
		// request is cleared even when nothing was pending, so a later cancelRequest is a no-op.
		request = null;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.biz_competitor_radar_fragment, container, false);
		// A bizId already set through setBizId is kept. Preferences are read only when it is still
		// 0.
		if (bizId == 0) {
			loadBizId();
		}
		setupList();
		requestRadar();
		return rootView;
	}

	/**
	 * 切换商户时，刷新地图
	 */
	public void setBizId(long bizId) {
		// Passing the current id does nothing. A new id updates the adapter when it exists and
		// always sends a new request.
		if (this.bizId != bizId) {
			this.bizId = bizId;
			if (adapter != null) {
				adapter.setSourceId(bizId);
			}
			requestRadar();
		}
	}

	@Override
	protected String getPageTag() {
		return "page_bizinsight_radar";
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	public void onDestroy() {
		// mapView is used here without a null check, which relies on createContentView having run.
		if (mapView.getBaiduMap() != null) {
			mapView.getBaiduMap().setMyLocationEnabled(false);
		}
		if (mapView.getMapView() != null) {
			mapView.getMapView().onDestroy();
		}
		mapView.recycleMarkers();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (mapView.getMapView() != null) {
			mapView.getMapView().onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mapView.getMapView() != null) {
			mapView.getMapView().onResume();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before resending, so one restart sends exactly one request.
		if (requestStopped) {
			requestStopped = false;
			requestRadar();
		}
	}

	/**
	 * Stopping aborts the pending radar request. onStart sends it again on restart.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// For example, stopping while a request is non-null sets the flag to true. Stopping with
		// no request sets it to false, and onStart then sends nothing.
		requestStopped = request != null;
		cancelRequest();
	}
}
