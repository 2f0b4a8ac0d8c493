/*
 * Fragment showing every available tool as a list of titled cards. Creating the content view
 * inflates the layout, builds a NewHomeBridgeController, sets up the list and its ToolsAdapter,
 * and then starts the getTools request. The request carries the login ticket, its response type is
 * ToolResponse, and it is handed to AllToolsRequestCallback, which is given this fragment. At most
 * one request is held in the request field. Starting a new load or stopping the fragment aborts
 * it. Each row turns one ToolItem into a title plus an AllToolsFunctionView of converted
 * functions.
 */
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
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.bridge.NewHomeBridgeController;
import com.baidu.tuan.business.newhome.model.ToolResponse;
import com.baidu.tuan.business.view.AllToolsFunctionView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAllToolsFragment extends BUFragment {
    /**
     * These three fields are package-private, so classes in the same package can reach them.
     */
    ToolsAdapter adapter;
    MapiRequest request;
    NewHomeBridgeController presenter;
    private View rootView;
    private ListView listView;
    private AllToolsRequestCallback requestCallback;
    private AllToolsFunctionView.OnToolsItemClickListener toolsItemClickListener;

    /**
     * 初始化View
     */
    private void initViews() {
        // One listener, built with this fragment, is shared by every card the adapter binds.
        this.toolsItemClickListener = new AllToolsItemClickListener(this);
        this.listView = (ListView) this.rootView.findViewById(R.id.all_tools_listview);
        this.adapter = new ToolsAdapter(getContext());
        this.listView.setAdapter(adapter);
    }

    /**
     * 向dataService发消息
     */
    final void loadTools() {
        // Aborting first keeps a single request in flight when loadTools runs again.
        cancelRequest();
        // The callback is created once and reused, so the abort in cancelRequest is given the same
        // callback that exec received.
        if (this.requestCallback == null) {
            this.requestCallback = new AllToolsRequestCallback(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        // The full URL is the base from getApiUrl(false) followed by the getTools path.
        this.request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bmapi/biz/getTools", ToolResponse.class, map);
        getMapiService().exec(request, requestCallback);
    }

    /**
     * null hides the tip and shows the list.
     */
    final void setTipView(View tipView) {
        showTipView(tipView);
    }

    private void cancelRequest() {
        if (request != null) {
            // The abort names the same request and callback that were passed to exec.
            getMapiService().abort(request, requestCallback, true);
        }
        // Clearing the field means a later stop or reload skips the abort.
        request = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, and the returned view goes back to the
        // base fragment.
        rootView = inflater.inflate(R.layout.home_all_tools_fragment, container, false);
        // The presenter is built before the first load.
        presenter = new NewHomeBridgeController(getActivity(), getMapiService());
        initViews();
        loadTools();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // The title bar is inflated without a parent and passed to the builder as a custom view.
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.all_tools_title);
        // Both right-side controls are hidden, which leaves only the title and the back button.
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
        return new TitleBarModel.Builder().setCustomView(titleView).build();
    }

    @Override
    protected String getPageTag() {
        return "page_all_tools";
    }

    @Override
    protected String getPageName() {
        return "page_all_tools";
    }

    @Override
    public void onStop() {
        super.onStop();
        // The pending request is aborted whenever the fragment stops.
        cancelRequest();

    }

    class ToolsAdapter extends ListViewAdapter<ToolResponse.ToolItem> {


        public ToolsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, ToolResponse.ToolItem item) {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view; otherwise its ViewHolder
            // is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_all_tools_card_base_view, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.title = (TextView) convertView.findViewById(R.id.tools_card_title);
                holder.functionView = (AllToolsFunctionView) convertView.findViewById(R.id.tools_card_content);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null item, or one with an empty toolName, returns the row without setting its
            // title, items or listener.
            if (item != null && !CommonUtils.isEmpty(item.toolName)) {
                holder.title.setText(item.toolName);
                if (item.toolInfo != null) {
                    // toolInfo is an array, so it is wrapped as a list before
                    // FunctionListConverter maps it to function items.
                    holder.functionView.setItems(FunctionListConverter.getInstance().toFunctionItems(Arrays.asList(item.toolInfo)));
                }
                holder.functionView.setOnToolsItemClickListener(toolsItemClickListener);
            }

            return convertView;
        }
    }

    /**
     * Holds the two child views looked up once per inflated row.
     */
    private class ViewHolder {
        TextView title;
        AllToolsFunctionView functionView;
    }
}
