/*
 * Lists place search results as rows of name and address and marks the selected row with an icon.
 * selectedIndex starts at 0 and changes only through setSelectedIndex. The two selection getters
 * read the entry at that index and return an empty string when the list is null or the index is
 * past its end.
 */
package com.baidu.newbridge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.newbridge.R;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {

	List<PoiInfo> places;
	LayoutInflater inflater;

	/**
	 * Only an upper bound is checked before this is used, so callers must keep it non-negative.
	 */
	int selectedIndex;

	private class ViewHolder {
		TextView nameView;
		TextView addressView;
		ImageView selectIcon;
	}

	public PlaceAdapter(LayoutInflater inflater, List<PoiInfo> places) {

		this.places = places;
		this.inflater = inflater;
		this.selectedIndex = 0;
	}

	public String getSelectedName() {
		// For a list of 2 places and selectedIndex 2 this returns ""; a place named "[位置]" yields
		// its address instead of its name.
		if(places!=null&&selectedIndex<places.size()){
			if(!places.get(selectedIndex).name.equals("[位置]"))
				return places.get(selectedIndex).name;
			else
				return places.get(selectedIndex).address;
		}
		return "";
	}

	/**
	 * Does not refresh the list; callers must call notifyDataSetChanged to move the icon.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public String getSelectedAddress() {
		if(places!=null&&selectedIndex<places.size()){
			return places.get(selectedIndex).address;
		}
		return "";
	}

	@Override
	public int getCount() {
		// Unlike the selection getters, this requires places to be non-null.
		return places.size();
	}

	@Override
	public Object getItem(int pos) {
		return places.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_place, parent, false);
			// 布局查找
			holder = new ViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.place_name);
			holder.addressView = (TextView) view.findViewById(R.id.place_adress);
			holder.selectIcon = (ImageView)view.findViewById(R.id.place_select);
			holder.nameView.setText(places.get(pos).name);
			holder.addressView.setText(places.get(pos).address);
			holder.selectIcon.setVisibility(View.INVISIBLE);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}

		holder.nameView.setText(places.get(pos).name);
		holder.addressView.setText(places.get(pos).address);
		// Visibility is set on every call because a recycled row keeps the icon state of the
		// position it showed before.
		if(selectedIndex==pos) {
			holder.selectIcon.setVisibility(View.VISIBLE);
		} else{
			holder.selectIcon.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
