/*
 * Item click handler for the map screen's place list: it marks the tapped row selected, clears all
 * map overlays, centres the map on the place and drops a single centred marker there.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.newbridge.R;

class MapPoiItemClickListener implements AdapterView.OnItemClickListener {
	final MapActivity mapActivity;
	MapPoiItemClickListener(MapActivity mapActivity){
		this.mapActivity = mapActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mapActivity.placeAdapter.setSelectedIndex(position);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.location_poi_icon);
		// Clearing before adding keeps only one marker on the map, however many places have been
		// tapped.
		mapActivity.baiduMap.clear();
		LatLng ll = ((PoiInfo) mapActivity.placeAdapter.getItem(position)).location;
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
		mapActivity.baiduMap.animateMapStatus(mapStatusUpdate);
		mapActivity.selectedLatLng = ll;
		MarkerOptions option = new MarkerOptions().position(ll).icon(bitmapDescriptor).anchor(0.5f, 0.5f);
		mapActivity.baiduMap.addOverlay(option);
		mapActivity.placeAdapter.notifyDataSetChanged();
		// The back icon marks that the map has left the GPS point; MapLocateClickListener sets the
		// blue icon again.
		mapActivity.backToGpsView.setImageResource(R.drawable.location_back_icon);
	}
}
