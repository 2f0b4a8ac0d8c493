package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.view.component.DownloadedFileView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.List;

/**
 * Lists downloaded file messages. It takes part in the pinned-header list, but both configure
 * methods are empty and the header state is always 0.
 */
public class DownloadedFileAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter{
	
	private static final String TAG = DownloadedFileAdapter.class.getSimpleName();
	
	private Context context;
	
	private List<Message> messages = null;
	
	public DownloadedFileAdapter(Context context, List<Message> messages) {
		this.context = context;
		this.messages = messages;
	}
	
	/**
	 * Every row shows its divider, whatever its position.
	 */
	private void updateView(int position, Message msg, 
			DownloadedFileView fileView) {	
		
		fileView.setDividerVisibility(View.VISIBLE);
	}

	@Override
	public void configureHeader(View header, int position) {

	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return 0;
	}

	
	private boolean showArea = false;
	
	public void setShowArea(boolean showArea) {
		this.showArea = showArea;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		if (view == null) {
			view = new DownloadedFileView(context);
		}
		DownloadedFileView comFileView = (DownloadedFileView) view;
		// The flag is pushed to each row on every bind, so recycled views pick it up. setShowArea
		// does not notify, so rows change only on their next bind.
		comFileView.setShowArea(showArea);
		Message msg = (Message) getItem(position);
		comFileView.update(msg);
		updateView(position, msg, comFileView);
		return view;
	}

}
