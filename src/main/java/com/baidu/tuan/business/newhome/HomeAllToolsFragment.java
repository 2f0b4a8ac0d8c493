package com.baidu.tuan.business.newhome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ServerConfig;
import com.baidu.tuan.business.common.util.TextUtil;
import com.baidu.tuan.business.common.util.ToolsJumpHelper;
import com.baidu.tuan.business.newhome.controller.HomeToolsController;
import com.baidu.tuan.business.newhome.model.AllToolsBean;
import com.baidu.tuan.business.view.AllToolsFunctionView;
import com.baidu.tuan.business.view.EmptyViewHelper;
import com.baidu.tuan.business.view.TitleBarConfig;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.handler.RequestHandler;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAllToolsFragment extends BUFragment {
    ToolsAdapter adapter;
    MapiRequest request;
    HomeToolsController toolsController;
    private View rootView;
    private ListView listView;
    private RequestHandler<AllToolsBean> requestHandler;
    private AllToolsFunctionView.OnToolsItemClickListener toolsItemClickListener;

    /**
     * 初始化View
     */
    private void initViews() {
        this.toolsItemClickListener = new AllToolsFunctionView.OnToolsItemClickListener() {
            @Override
            public void onToolsItemClick(AllToolsBean.ToolItem homeToolsItem) {
                ToolsJumpHelper.open(HomeAllToolsFragment.this.getActivity(), homeToolsItem);
            }
        };
        this.listView = (ListView) this.rootView.findViewById(R.id.all_tools_listview);
        // The empty view is added to the list's parent as a full-size sibling. setEmptyView only
        // toggles visibility, so the view has to be in the hierarchy already.
        View view = EmptyViewHelper.createEmptyView(getActivity(), getAppResources().getDrawable(R.drawable.finance_withdraw_done_failed),
                getString(R.string.common_no_data), null, null);
        ((ViewGroup) listView.getParent()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(view);
        // The adapter must exist before loadTools runs, because the request callbacks write into
        // it.
        this.adapter = new ToolsAdapter(getContext());
        this.listView.setAdapter(adapter);
    }

    /**
     * 向dataService发消息
     */
    final void loadTools() {
        // Any pending request is aborted first, so only one tools request is in flight at a time.
        cancelRequest();
        // The handler is created once and reused, so the abort in cancelRequest is given the same
        // handler that exec received.
        if (this.requestHandler == null) {
            this.requestHandler = new RequestHandler<AllToolsBean>() {
                @Override
                public void onMApiSuccess(MapiRequest req, AllToolsBean data) {
                    // Results can arrive after the fragment is detached. In that case the list and
                    // toast are skipped.
                    if (HomeAllToolsFragment.this.isAdded()) {
                        if (data != null) {
                            HomeAllToolsFragment.this.adapter.setData((List) data.cardList);
                        } else {
                            // A null payload empties the list, which lets the empty view show.
                            HomeAllToolsFragment.this.adapter.clear();
                        }
                        HomeAllToolsFragment.this.adapter.notifyDataSetChanged();
                        // Clearing the field marks that nothing is in flight, so a later
                        // cancelRequest does not abort a finished request.
                        request = null;
                    }
                }

                @Override
                public void onMApiFailed(MapiRequest req, MapiResponse resp) {
                    if (HomeAllToolsFragment.this.isAdded()) {
                        Toast.makeText(HomeAllToolsFragment.this.getActivity(), R.string.berlin_common_error_tip, Toast.LENGTH_SHORT).show();
                        request = null;
                    }

                }
            };
        }
        Map map = new HashMap();
        // The request carries the current session ticket from the application.
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        // The getTools endpoint is built on the base URL from ServerConfig, fetching false.
        this.request = MapiRequestFactory.create(ServerConfig.getInstance().getBaseUrl(false) + "/bmapi/biz/getTools", MapiRequestType.NORMAL, AllToolsBean.class, map);
        getMapiService().exec(request, requestHandler);
    }

    private void cancelRequest() {
        if (request != null) {
            getMapiService().abort(request, requestHandler, true);
        }
        request = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_all_tools_fragment, container, false);
        toolsController = new HomeToolsController(getActivity(), getMapiService());
        // Views are set up before loading, since the callbacks touch the adapter and list.
        initViews();
        loadTools();
        return rootView;
    }
    @Override
    public TitleBarConfig createTitleBarConfig() {
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.all_tools_title);
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView backBtn = (TextView) titleView.findViewById(R.id.left_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        TitleBarConfig.Builder builder = new TitleBarConfig.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }
    @Override
    protected String getPageTitle() {
        return getString(R.string.all_tools_title);
    }

    @Override
    protected String getPageName() {
        return "page_all_tools";
    }

    @Override
    public void onStop() {
        super.onStop();
        // The pending request is aborted and the controller released whenever the fragment stops.
        cancelRequest();
        if (toolsController != null) {
            toolsController.release();
        }

    }

    class ToolsAdapter extends ListViewAdapter<AllToolsBean.ToolGroup> {


        public ToolsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, AllToolsBean.ToolGroup item) {
            ViewHolder holder;

            // The holder is kept in the view tag so that recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_all_tools_card_base_view, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.title = (TextView) convertView.findViewById(R.id.tools_card_title);
                holder.functionView = (AllToolsFunctionView) convertView.findViewById(R.id.tools_card_content);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item != null && !TextUtil.isEmpty(item.toolName)) {
                holder.title.setText(item.toolName);
                if (item.toolInfo != null) {
                    // The toolInfo array is wrapped as a list and converted before it is handed to
                    // the function view.
                    holder.functionView.setItems(HomeToolsConverter.getInstance().convert(Arrays.asList(item.toolInfo)));
                }
                holder.functionView.setOnToolsItemClickListener(toolsItemClickListener);
            }

            return convertView;
        }
    }

    private class ViewHolder {
        TextView title;
        AllToolsFunctionView functionView;
    }
}
