/*
 * Lists the push messages collected on the lock-screen page, with a badge holding their count.
 * Messages come from the host activity's intents through showNotification. The activity also sends
 * a change broadcast to the receiver that is registered here while the fragment is started. Rows
 * are bound by the inner adapter, which gives each row a listener for its own message, and the
 * close button has its own listener.
 */
package com.baidu.tuan.business.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.push.PushMessage;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

public class LockScreenNotifyFragment extends BUFragment {

    private ListView listView;

    private View closeButton;

    private TabRedView countBadge;

    private View tipView;

    /**
     * Registered in onStart and unregistered in onStop, so it receives the change action only
     * while the fragment is started. The host activity's started flag relies on this window.
     */
    private BroadcastReceiver notifyReceiver = new NotifyReceiver(this);

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.lock_screen_fragment, container, false);

        countBadge = (TabRedView) view.findViewById(R.id.count);
        countBadge.setShowType(TabRedView.ShowType.BIG);

        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        listView = (ListView) view.findViewById(R.id.list_view);
        tipView = view.findViewById(R.id.tip);

        // The adapter and the badge must exist before showNotification runs, so the message from
        // the starting intent is added only after both are set.
        adapter = new NotifyAdapter(getActivity());
        listView.setAdapter(adapter);

        showNotification(getActivity().getIntent());
        return view;
    }

    @Override
    public TitleBarModel getSource() {
        return null;
    }

    private NotifyAdapter adapter;

    /**
     * Appends the intent's BUNDLE_NOTIFY message and sets the badge to the adapter's count, for
     * example 3 after the third message. A null intent, or an intent without that extra, changes
     * nothing. createContentView must have run first.
     */
    public void showNotification(Intent intent) {
        if (intent != null) {
            PushMessage notification =
                    (PushMessage) intent
                            .getSerializableExtra("BUNDLE_NOTIFY");
            if (notification != null) {
                adapter.add(notification);
                adapter.notifyDataSetChanged();
                countBadge.setMessageUnreadCount(adapter.getCount());
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.lock_screen_title);
    }

    @Override
    protected String getPageTag() {
        return "page_lock_screen";
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nuomi.merchant.action_lock_notification_changed");
        getActivity().registerReceiver(notifyReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(notifyReceiver);
    }

    private class ItemViewHolder {
        public TextView titleView;

        public TextView timeView;

        public TextView contentView;
    }

    class NotifyAdapter extends ListViewAdapter<PushMessage> {

        /**
         * Exposes the enclosing fragment to row listeners, which use it for strings, the activity
         * and closing the page.
         */
        final LockScreenNotifyFragment fragment = LockScreenNotifyFragment.this;

        public NotifyAdapter(Context context) {
            super(context);
        }

        @Override
        public android.view.View getItemView(int position, android.view.View convertView,
                android.view.ViewGroup parent,
                final PushMessage item) {
            // A row view is inflated only when no recycled view is offered, and its child views
            // are cached in the tag, so a reused convertView skips the lookups.
            ItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_lock_screen, null);
                viewHolder = new ItemViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            if (item != null) {
                viewHolder.titleView.setText(item.title);
                viewHolder.contentView.setText(item.content);
                viewHolder.timeView.setText(CommonUtils.formatDate(System.currentTimeMillis(),
                        "HH:mm"));

                // A new listener is attached on every bind, so a recycled view always opens the
                // item it currently shows.
                convertView.setOnClickListener(new ItemClickListener(this, item));

            }
            return convertView;
        }
    }

}
