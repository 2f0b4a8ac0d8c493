/*
 * Adapts the conversation list held by the ConversationLogic singleton to a pinned-header list
 * that groups rows by calendar day. getView builds or reuses a CommunMsgView for each row and
 * hides its divider just before a day change. configureHeader, configurePinnedHeader and
 * getPinnedHeaderState compare each conversation's updateTime with a neighbour's to decide whether
 * a day label shows and what it says. Every row lookup reads the singleton list directly, so a
 * position is only valid against that list's current size.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.utils.DateUtils;
import com.baidu.newbridge.utils.IntentUtils;
import com.baidu.newbridge.view.component.CommunMsgView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

public class ConversationAdapter extends BaseAdapter
		implements PinnedHeaderListView.PinnedHeaderAdapter {
	private Context context;

	public ConversationAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 未来时间及非法时间显示 => 具体日期 今天,昨天  => 今天/昨天 历史时间  => 具体日期
	 * @param updateTime
	 * @return
	 */
	private String formatDateLabel(long updateTime) {
		long diff = System.currentTimeMillis() - updateTime;
		// When updateTime equals the current millisecond, diff is 0 and neither branch runs, so
		// the method returns null.
		String headerTitle = null;
		if (diff < 0) {
			headerTitle = DateUtils.formatDay(updateTime);
		} else if (diff > 0) {
			if (DateUtils.isToday(updateTime)) {
				headerTitle = "今天";
			} else {
				if (DateUtils.isYesterday(updateTime)){
					headerTitle = "昨天";
				} else {
					headerTitle = DateUtils.formatDay(updateTime);
				}
			}
		}

		return headerTitle;
	}

	private void updateDivider(int position, Conversation conversation, 
			CommunMsgView commView) {
		// The last row always shows its divider. Any other row shows it only when the next
		// conversation falls on the same day, so the divider disappears just above a new day's
		// header.
		if (position < getCount() - 1) {
			Conversation nextConver = (Conversation) getItem(position + 1);
			boolean same = isSameDay(conversation, nextConver);
			commView.setDividerVisibility(same ? View.VISIBLE : View.GONE);
		} else {
			commView.setDividerVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null on either side counts as a different day. That is how the first row gets a header and
	 * the last row gets pinned state 2.
	 */
	protected boolean isSameDay(Conversation conver1, Conversation conver2) {
		if (conver1 == null || conver2 == null) {
			return false;
		}
		
		return DateUtils.isSameDay(conver1.updateTime, conver2.updateTime);
	}
	
	@Override
	public void configureHeader(View header, int position) {
		// At position 0 there is no previous row, so conver is null and the header always shows.
		Conversation conver = position > 0 ? (Conversation) getItem(position - 1)
				: null;
		Conversation curConver = (Conversation) getItem(position);
		if (!isSameDay(curConver, conver)) {
			header.setVisibility(View.VISIBLE);
			((TextView) header.findViewById(R.id.text))
					.setText(formatDateLabel(curConver.updateTime));
		} else {
			header.setVisibility(View.GONE);
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		Conversation conver = (Conversation) getItem(position);
		((TextView) header.findViewById(R.id.text))
				.setText(formatDateLabel(conver.updateTime));
	}

	@Override
	public int getCount() {
		// A null list in the singleton yields zero rows.
		return ConversationLogic.getInstance().conversations == null ? 0 
				: ConversationLogic.getInstance().conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return ConversationLogic.getInstance().conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0) {
			return 0;
		}

		// 最后一项没有下一项
		Conversation nextConver = position < getCount() - 1
				? (Conversation) getItem(position + 1) : null;
		try {
			// Returns state 1 when this row and the next share a day. Anything else returns 2,
			// including the last row (null next) and an exception from the lookup, which is
			// printed first.
			if (isSameDay((Conversation)getItem(position), nextConver)) {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		if (view == null) {
			view = new CommunMsgView(context);
		}
		CommunMsgView msgView = (CommunMsgView) view;
		Conversation conversation = (Conversation) getItem(position);
		msgView.update(conversation);
		updateDivider(position, conversation, msgView);
		// The minimum height is set on every bind, 50 in landscape and 64 otherwise, so a recycled
		// view picks up the current orientation.
		if (IntentUtils.isLandscape(context)) {
			msgView.setMinHeight(50);
		} else {
			msgView.setMinHeight(64);
		}
		return view;
	}
}
