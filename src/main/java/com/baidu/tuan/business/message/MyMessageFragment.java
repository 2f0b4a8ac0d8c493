/*
 * Lists message categories with their unread counts in a pull-to-refresh list, wiring a
 * PullToRefreshLoader to MessageTypeAdapter, MessageTypesRequest and MessageListConverter. It
 * registers on EventBus in onCreate and unregisters in onDestroy, so it receives the TimedResult
 * that the detail page posts after loading messages. If the category tapped last still shows
 * unread messages, it then calls the server's callbackAll endpoint. It shows a tip linking to
 * notification settings when notifications are off, and posts UpTipAction(1) each time its content
 * view is created.
 */
package com.baidu.tuan.business.message;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.merchant.sv.result.TimedResult;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.NotificationUtils;
import com.baidu.tuan.business.message.model.MessageTypesResponse;
import com.baidu.tuan.business.newhome.event.UpTipAction;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息类型的列表<br/>
 */
public class MyMessageFragment extends BUFragment {

    private PullToRefreshListView listView;

    private PullToRefreshLoader<MessageTypesResponse, MessageTypesResponse.MessageType> pullHelper;

    ListViewAdapter<MessageTypesResponse.MessageType> adapter;

    private PullToRefreshLoader.DataLoaderListener dataSource;

    private ListDataSource<MessageTypesResponse, MessageTypesResponse.MessageType> loaderCallback;

    private LinearLayout tipLayout;
    private RelativeLayout settingLayout;

    long endTime = 0;
    /**
     * Set by MessageTypeClickListener to the tapped row; onEvent reads it to find the category the
     * detail page refers to.
     */
    int clickedPosition;

    private View rootView;

    /**
     * Only one mark-all-read request is kept at a time; loadMessages cancels the previous one
     * before storing a new one.
     */
    private MapiRequest request;
    private BaseResponseCallback<BaseResponse2> responseCallback;

    /**
     * Per-row view cache, stored as the row's tag by MessageTypeAdapter so that recycled rows skip
     * findViewById.
     */
    class MessageTypeHolder {
        TabRedView unreadCount;
        ImageView thumb;
        ImageView arrowRight;
        TextView titleView;
        TextView timeView;
        TextView contentView;
        View itemView;
    }

    private void loadMessages(long typeId) {
        // Cancels any earlier call before sending a new one. The callback is created on first use
        // and then reused, so cancelRequest aborts with the same object exec received.
        cancelRequest();
        if (responseCallback == null) {
            responseCallback = new MessageReadCallback(this);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // The id is sent as a Long in the type parameter, unlike the string values the detail page
        // sends.
        params.put("type", typeId);
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/message/napi/common/callbackAll";
        request = MapiRequestFactory.create(url, BaseResponse2.class, params);
        getMapiService().exec(request, responseCallback);
    }

    private void initViews(View rootView) {
        tipLayout = (LinearLayout) rootView.findViewById(R.id.layout_tip);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.setting);
        // The settings row opens the system page where notifications for this app can be turned
        // on.
        settingLayout.setOnClickListener(new SettingsClickListener(this));

        listView = (PullToRefreshListView) rootView.findViewById(R.id.my_message_list);
        // A null divider removes the lines between category rows.
        listView.getRefreshableView().setDivider(null);

        pullHelper = new PullToRefreshLoader<MessageTypesResponse, MessageTypesResponse.MessageType>(getActivity(), listView, getMapiService());
        pullHelper.setEmptyView(new PopupEmptyView(getContext(), getString(R.string.more_no_msg)));

        adapter = new MessageTypeAdapter(this, getActivity());
        pullHelper.setAdapter(adapter);

        dataSource = new MessageTypesRequest(this);
        pullHelper.setRequestFactory(dataSource);

        loaderCallback = new MessageListConverter(this);
        pullHelper.setLoadingListener(loaderCallback);
    }

    private void cancelRequest() {
        if (request != null) {
            getMapiService().abort(request, responseCallback, true);
        }
        // Cleared even when there was no request, so the field never points at an aborted call.
        request = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_msg_fragment, container,
                false);
        initViews(rootView);

        // The first page is requested as soon as the views are wired; then UpTipAction(1) is
        // posted on EventBus for its subscribers.
        pullHelper.requestData();

        postHomeRefresh();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titletv = (TextView) view.findViewById(R.id.title_name);
        titletv.setText(R.string.message_title);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        leftBtn.setOnClickListener(new MessageTitleClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    public void postHomeRefresh() {
        EventBus.getDefault().post(new UpTipAction(1));
    }

    @Override
    protected String getPageName() {
        return getString(R.string.message_title);
    }

    @Override
    protected String getPageTag() {
        return "page_message_type";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TimedResult result) {
        MessageTypesResponse.MessageType item = adapter.getItem(clickedPosition);
        synchronized (item) {
            if (item != null && item.unreadNum > 0) {
                loadMessages(result.getTimestamp());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip's visibility is updated only on API 19 and above; on older versions it keeps the
        // layout's setting.
        if (Build.VERSION.SDK_INT >= 19) {
            // Checked on every resume, so returning from the settings page hides the tip once
            // notifications are on.
            if (NotificationUtils.isNotificationEnabled(getActivity())) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pullHelper != null) {
            pullHelper.reset();
        }
    }

}
