/*
 * Shows the messages of a single type in a pull-to-refresh list. On creation it reads typeName and
 * typeId from the launching intent's URI. It then wires a PullToRefreshLoader to
 * MessageDetailAdapter, MessageDetailDataSource and MessageDetailLoaderCallback, and requests the
 * first page. Those helpers share its package-private fields: endTime is the paging cursor,
 * clickedPosition and request belong to the mark-as-read call, and responseCallback handles that
 * call's reply. onStop resets the loader and aborts any pending mark-as-read request.
 */
package com.baidu.tuan.business.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.message.model.MessageListResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.nuomi.merchant.R;

public class MyMessageDetailFragment extends BUFragment {

    private PullToRefreshListView listView;

    private PullToRefreshLoader<MessageListResponse, MessageListResponse.MessageItem> pullHelper;

    ListViewAdapter<MessageListResponse.MessageItem> adapter;

    private PullToRefreshLoader.DataLoaderListener dataSource;

    private ListDataSource<MessageListResponse, MessageListResponse.MessageItem> loaderCallback;

    /**
     * Zero until a page arrives, and reset to zero before every first-page request.
     */
    long endTime = 0; // 上次收包时返回的endTime

    public String typeName;
    /**
     * Stays 0 when the link has no typeId or its value does not parse as a long.
     */
    public long typeId;

    /**
     * Row of the last unread message tapped; the read reply marks that row.
     */
    int clickedPosition;

    MapiRequest request;
    /**
     * Created once with the fragment, so the abort in onStop passes the same callback object that
     * exec was given.
     */
    MapiCallback responseCallback = new MessageDetailResponseCallback(this);

    private void parseIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A missing parameter leaves the field at its previous value, so on a bare link
                // typeName stays null and typeId stays 0.
                if (uri.getQueryParameter("typeName") != null) {
                    typeName = uri.getQueryParameter("typeName");
                }
                if (uri.getQueryParameter("typeId") != null) {
                    // A non-numeric value such as typeId=abc throws here; the exception is only
                    // printed, and typeId is left unchanged.
                    try {
                        typeId = Long.parseLong(uri.getQueryParameter("typeId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.my_message_list);
        // Dividers use the full-line drawable at a fixed height of 1 pixel.
        listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
        listView.getRefreshableView().setDividerHeight(1);

        pullHelper = new PullToRefreshLoader<MessageListResponse, MessageListResponse.MessageItem>(getActivity(), listView, getMapiService());
        pullHelper.setEmptyView(new PopupEmptyView(getContext(), getString(R.string.more_no_msg)));

        adapter = new MessageDetailAdapter(this, getActivity());
        pullHelper.setAdapter(adapter);

        dataSource = new MessageDetailDataSource(this);
        pullHelper.setRequestFactory(dataSource);

        loaderCallback = new MessageDetailLoaderCallback(this);
        pullHelper.setLoadingListener(loaderCallback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_msg_fragment, container,
                false);

        // Must run before initViews and requestData, because the first request built by
        // MessageDetailDataSource reads typeId.
        parseIntent();

        initViews(rootView);
        pullHelper.requestData();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titletv = (TextView) view.findViewById(R.id.title_name);
        // Uses typeName from the launching link as the page title.
        titletv.setText(typeName);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        leftBtn.setOnClickListener(new MessageDetailTitleClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.message_name);
    }

    @Override
    protected String getPageTag() {
        return "page_message";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pullHelper != null) {
            pullHelper.reset();
        }
        if (request != null) {
            // Cancels the pending mark-as-read call, using the same request and callback pair that
            // exec received.
            getMapiService().abort(request, responseCallback, true);
        }
    }
}
