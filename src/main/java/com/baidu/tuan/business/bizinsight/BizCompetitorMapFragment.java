/*
 * Shows a full-screen map of competitor shops passed in through the hosting activity's intent.
 * createContentView reads the list and the selected merchant id. setupViews then adds a marker for
 * each valid shop, blue for the own shop and red for the others. It centers on one shop, binds
 * that shop to the info card and installs the marker and card click listeners. The close view and
 * any key leave with a slide-down animation, the location button recenters on the last marker, and
 * the map view follows the fragment's pause, resume and destroy.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.BizShopInfoItemView;
import com.baidu.tuan.business.view.NuomiMapView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class BizCompetitorMapFragment extends BUFragment implements View.OnClickListener {
	private View rootView;

	private List<ShopRankResult.ShopItem> bizList;
	NuomiMapView mapView;

	String selectedMerchantId;
	BizShopInfoItemView shopInfoView;

	private ImageView locationButton;
	private List<OverlayOptions> markers;

	private ShopRankResult.ShopItem selfShop;

	/**
	 * When the intent lacks INTENT_BIZ_LIST, bizList becomes null, and setupViews treats that the
	 * same as an empty list. Without an intent, the selected id defaults to "0".
	 */
	private void readIntentArgs() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			bizList = (List<ShopRankResult.ShopItem>) intent.getSerializableExtra("INTENT_BIZ_LIST");
			selectedMerchantId = intent.getStringExtra("INTENT_BIZ_SELECTED_MERCHANTID");
		} else {
			bizList = new ArrayList<>();
			selectedMerchantId = "0";
		}
	}

	private void setupViews() {
		// With no shops, the whole setup is skipped and mapView, shopInfoView and markers stay
		// null. That is why the lifecycle overrides and centerOnLastMarker check for null.
		if (bizList == null || bizList.size() == 0) {
			return;
		}
		View closeView = rootView.findViewById(R.id.close_view);
		closeView.setOnClickListener(this);

		locationButton = (ImageView) rootView.findViewById(R.id.back2_location);
		locationButton.setOnClickListener(this);
		mapView = (NuomiMapView) rootView.findViewById(R.id.competitor_map_view);
		mapView.setupMap(true);
		addMarkers();
		showShopInfo();
		mapView.setMarkerClickListener(new CompetitorMarkerClickListener(this));

		// Set padding
		int padding = shopInfoView.getHeight();
		// This runs inside createContentView, before the card has been laid out, so getHeight
		// returns 0. In that case 300 is used as the bottom map padding.
		if (padding <= 0) {
			padding = 300;
		}
		mapView.setMapPadding(0, 0, 0, padding);
	}

	private void addMarkers() {
		// The list is created on first use and only appended to, which keeps the markers in
		// bizList order.
		if (markers == null) {
			markers = new ArrayList<>();
		}
		for (ShopRankResult.ShopItem item : bizList) {
			// Null items and items with a poiId of 0 or less get no marker.
			if (item == null || item.poiId <= 0) {
				continue;
			}
			MarkerOptions options;
			if (item.isSelf) {
				options = NuomiMapView
						.createMarkerOptions(R.drawable.icon_map_blue_dot, MarkerOptions.MarkerAnimateType.grow,
								item.blatitude, item.blongitude);
				// If several items are flagged isSelf, selfShop ends up as the last of them.
				selfShop = item;
			} else {
				options = NuomiMapView
						.createMarkerOptions(R.drawable.icon_map_red_dot, MarkerOptions.MarkerAnimateType.grow,
								item.blatitude, item.blongitude);
			}

			Bundle bundle = new Bundle();
			// The shop item travels with its marker in the extra bundle under
			// BUNDLE_BIZ_SHOP_INFO.
			bundle.putSerializable("BUNDLE_BIZ_SHOP_INFO", item);
			options.extraInfo(bundle);
			markers.add(options);
		}
		mapView.addOverlays(markers);
	}



	private void showShopInfo() {
		shopInfoView = (BizShopInfoItemView) rootView.findViewById(R.id.shop_info_view);
		// An own shop with a valid poiId is shown first, at zoom 16. Otherwise bizList.get(0) is
		// used, and the card is hidden if that item is null or has no valid poiId.
		if (selfShop != null && selfShop.poiId > 0) {
			mapView.animateToLocation(selfShop.blatitude, selfShop.blongitude, 16);
			ImageView locationView = createLocationView();
			mapView.showInfoWindowAt(locationView, selfShop.blatitude, selfShop.blongitude);
			shopInfoView = (BizShopInfoItemView) rootView.findViewById(R.id.shop_info_view);
			shopInfoView.bindData(selfShop, -1, "0");
			shopInfoView.setTag(selfShop);
			shopInfoView.setVisibility(View.VISIBLE);
		} else {
			// bizList is known to be non-empty here, because setupViews returns early otherwise.
			ShopRankResult.ShopItem shopItem = bizList.get(0);
			if (shopItem != null && shopItem.poiId > 0) {
				mapView.animateToLocation(shopItem.blatitude, shopItem.blongitude, 16);
				ImageView locationView = createLocationView();
				mapView.showInfoWindowAt(locationView, shopItem.blatitude, shopItem.blongitude);
				shopInfoView.bindData(shopItem, -1, "0");
				shopInfoView.setTag(shopItem);
				shopInfoView.setVisibility(View.VISIBLE);
			} else {
				shopInfoView.setVisibility(View.GONE);
			}
		}
		// The card's click listener is attached even when the card is hidden.
		shopInfoView.setOnClickListener(new ShopInfoClickListener(this));
	}

	private void closeFragment() {
		closePage();
		// After closing, the exit uses the push-down animation and no enter animation.
		getActivity().overridePendingTransition(0, R.anim.push_down_out);
	}

	/**
	 * The last marker belongs to the last valid shop in bizList, so this centers on the own shop
	 * only when that item comes last.
	 */
	private void centerOnLastMarker() {
		if (markers == null || markers.isEmpty()) {
			return;
		}
		// The cast holds because addMarkers only ever adds MarkerOptions.
		MarkerOptions options = (MarkerOptions) markers.get(markers.size() - 1);
		if (options != null) {
			// Reuses the marker's own icon for the location layer, then pans to the marker and
			// shows a pin window there.
			mapView.setLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
					false, options.getIcon(), 0x85A1F7, 0xACBDF2));
			mapView.animateMapStatus(MapStatusUpdateFactory.newLatLng(options.getPosition()));
			ImageView locationView = createLocationView();
			mapView.showInfoWindow(locationView, options.getPosition());
		}
	}

	/**
	 * Builds a new pin image from the application context on each call, to serve as an info window
	 * view.
	 */
	final ImageView createLocationView() {
		ImageView locationView = new ImageView(getActivity().getApplicationContext());
		locationView.setImageDrawable(getSafeResources().getDrawable(R.drawable.icon_location));
		locationView.setBackgroundDrawable(null);
		return locationView;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.biz_competitor_map_fragment, container, false);
		readIntentArgs();
		setupViews();
		return rootView;
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Any key code closes the page, not only back, before the base class handles the event.
		closeFragment();
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	protected String getPageTag() {
		return "page_bizinsight_radar_map";
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_view:
			closeFragment();
			return;
		case R.id.back2_location:
			// The click is logged with value 1 before the map recenters.
			ActionLogManager.getInstance().logActionValue("page_bizinsight_radar_map/location_view_click", 1, 0.0);
			centerOnLastMarker();
			return;
		default:
			return;
		}
	}

	@Override
	public void onDestroy() {
		// Teardown disables the location layer, destroys the MapView and recycles markers, all
		// before super.onDestroy.
		if (mapView != null && mapView.getBaiduMap() != null) {
			mapView.getBaiduMap().setMyLocationEnabled(false);
		}
		if (mapView != null && mapView.getMapView() != null) {
			mapView.getMapView().onDestroy();
		}
		if (mapView != null) {
			mapView.recycleMarkers();
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Pause and resume are forwarded to the MapView before the base class runs.
		if (mapView != null && mapView.getMapView() != null) {
			mapView.getMapView().onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mapView != null && mapView.getMapView() != null) {
			mapView.getMapView().onResume();
		}
		super.onResume();
	}
}
