/*
 * List adapter that keeps items in one backing list and builds rows with a view holder pattern.
 * Subclasses supply the row layout id and a holder for each new row; getView inflates a row only
 * when no recycled view is given, stores the holder in the view's tag and calls bindView with the
 * position. Each mutator calls notifyDataSetChanged after it changes the list.
 */
package com.baidu.ecom.paymodule.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {
	protected Context context;
	private List<T> dataList;
	private LayoutInflater inflater;
	public BaseDataAdapter(Context context, List<T> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The given list is kept by reference and not copied, so changes made by the caller appear
		// here and the reverse; a null list starts an empty ArrayList.
		if (list == null)
			dataList = new ArrayList<T>();
		else
			dataList = list;
	}
	public void addData(T t) {
		if (t != null) {
			dataList.add(t);
			notifyDataSetChanged();
		}
	}
	public void addData(List<T> list) {
		if (list != null) {
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return dataList.size();
	}
	public List<T> getData() {
		return dataList;
	}
	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	protected abstract int getLayoutId();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutId(), null);
			vh = getViewHolder(convertView);
			convertView.setTag(vh);
		} else
			vh = (BaseViewHolder) convertView.getTag();
		vh.bindView(position);
		return convertView;
	}
	protected abstract BaseViewHolder getViewHolder(View convertView);
	public void removeData(int index) {
		// An out-of-range index is ignored without a notify; with Integer items, an int argument
		// selects this overload instead of removeData(T).
		if (index > -1 && index < dataList.size()) {
			dataList.remove(index);
			notifyDataSetChanged();
		}
	}
	public void removeData(T t) {
		if (dataList.remove(t))
			notifyDataSetChanged();
	}
	public void replaceData(T t, T n) {
		int index = dataList.indexOf(t);
		if (index >= 0) {
			dataList.set(index, n);
			notifyDataSetChanged();
		}
	}
	public void setData(List<T> list) {
		// A null list clears the current list in place, which may be a list the caller passed
		// earlier; any other list replaces the reference.
		if (list == null)
			dataList.clear();
		else
			dataList = list;
		notifyDataSetChanged();
	}
	protected abstract class BaseViewHolder {
		public abstract void bindView(int position);
	}
}
