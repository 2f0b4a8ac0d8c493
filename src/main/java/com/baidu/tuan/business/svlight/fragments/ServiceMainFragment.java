/*
 * Lists free services and routes a tap on one to the right screen. A header above the
 * pull-to-refresh list shows the merchant's opened services as a paged grid, PAGE_SIZE per page
 * with a circle indicator, and the list below shows all industries. createContentView inflates the
 * header, binds views, wires the adapters to the shared goodsList and mineServices lists, then
 * starts ServiceListPresenter. onServiceClick loads the protocol for an opened light service,
 * opens the redirect Uri of an opened standard service, or starts OpenServiceFragment for an
 * unopened one. The fragment stays registered on EventBus from onCreate to onDestroy; a
 * ServiceOpenedEvent marks the matching industry opened and adds it to the header grid.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.merchant.sv.event.ServiceOpenedEvent;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.svlight.model.ServiceListModel;
import com.baidu.tuan.business.svlight.presenter.ServiceListPresenter;
import com.baidu.tuan.business.svlight.presenter.ServiceProtocolPresenter;
import com.baidu.tuan.business.view.CirclePageIndicator;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WrapContentViewPager;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费服务列表页
 *
 */
public class ServiceMainFragment extends BUFragment {

    private ServiceListPresenter.ServiceListCallback listCallback;
    private ServiceListPresenter.ServiceListErrorCallback listErrorCallback;
    private ServiceProtocolPresenter.ServiceProtocolCallback protocolCallback;
    ServiceListPresenter listPresenter;
    private ServiceProtocolPresenter protocolPresenter;
    // views
    PullToRefreshListView listView;
    /**
     * Rows are bound from the presenter's data; each row's click goes through onServiceClick.
     */
    GoodsAdapter goodsAdapter;
    /**
     * Inflated before bindViews, because bindViews adds it to the list as a header.
     */
    private View headerView;
    /**
     * Shown by onEvent once an opened service is added.
     */
    LinearLayout serviceContainer;
    WrapContentViewPager headerPager;
    ServicePagerAdapter pagerAdapter;
    CirclePageIndicator pageIndicator;
    // datas
    List<ServiceListModel.IndustryItem> goodsList;
    /**
     * The same list object is handed to ServicePagerAdapter, so changes made in onEvent are what
     * the pager reads.
     */
    List<ServiceListModel.MyServiceItem> mineServices;
    /**
     * Number of services per header page; getCount and instantiateItem both slice the list with
     * it.
     */
    static int PAGE_SIZE = 8;
    // temp values
    String pendingName;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the header must exist before bindViews adds it, setupLists needs both
        // listView and headerPager, and the presenters start last so results land in ready
        // adapters.
        View view = inflater.inflate(R.layout.service_main_fragment, container, false);
        createHeaderView();
        bindViews(view);
        setupLists();
        initPresenters();
        ActionLogManager.getInstance().logActionValue("page_sv_service_list", 1, 0.0);
        return view;
    }

    @Override
    protected String getPageTag() {
        return getPageName();
    }

    @Override
    protected String getPageName() {
        return "page_sv_service_list";
    }

    /**
     * Calls where isOpen matches neither constant, or where an opened item has an unknown access
     * type, do nothing. An opened light service stores its name in pendingName and asks for the
     * protocol by industryTbId; an opened standard service launches its Uri as ACTION_VIEW.
     */
    private void onServiceClick(int accessType, int isOpen, long industryId, long industryTbId, String industryName, String industryUri) {
        if (isOpen == ServiceListModel.IndustryItem.OPEN_TRUE) {
            if (accessType == ServiceListModel.IndustryItem.ACCESS_TYPE_LIGHT) {
                pendingName = industryName;
                protocolPresenter.loadProtocol(industryTbId);
            } else if (accessType == ServiceListModel.IndustryItem.ACCESS_TYPE_STANDARD) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(industryUri));
                    startActivity(intent);
                } catch (Exception e) {
                    // A null or unhandled Uri makes parse or startActivity throw; the error is
                    // printed and the tap is dropped.
                    e.printStackTrace();
                }
            }
        } else if (isOpen == ServiceListModel.IndustryItem.OPEN_FALSE) {
            // The access type is passed in the industryType slot of createIntent.
            startActivity(OpenServiceFragment.createIntent(industryId, industryTbId, accessType, industryUri, industryName));
        }
    }

    private void createHeaderView() {
        // Inflated without a parent, since the list attaches it as a header later.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.service_mine_header_view, null);
        serviceContainer = (LinearLayout)headerView.findViewById(R.id.service_mine_container);
        headerPager = (WrapContentViewPager) headerView.findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        pageIndicator.setFillColor(getResources().getColor(R.color.text_pink));
        pageIndicator.setPageColor(getResources().getColor(R.color.splash_indicator_bg));
    }

    private void setupLists() {
        // The lists are created only when null, so data held by this fragment instance survives a
        // rebuild of its view.
        if (mineServices == null) {
            mineServices = new ArrayList<ServiceListModel.MyServiceItem>();
        }
        if (goodsList == null) {
            goodsList = new ArrayList<ServiceListModel.IndustryItem>();
        }

        pagerAdapter = new ServicePagerAdapter(mineServices);
        headerPager.setAdapter(pagerAdapter);
        pageIndicator.setHideLRSide(true);
        pageIndicator.setSnap(true);
        // The indicator is tied to the pager after the adapter is set, so it sees the right page
        // count.
        pageIndicator.setViewPager(headerPager);

        goodsAdapter = new GoodsAdapter(getActivity());
        listView.setAdapter(goodsAdapter);
    }

    private void bindViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.service_good_listview);
        // Removes the default dividers between rows.
        listView.getRefreshableView().setDivider(null);
        listView.setEmptyView(new PopupEmptyView(getContext(), BUApplication.getInstance().getResources().getString(R.string.service_main_empty_default)));
        // The header is added before setupLists calls setAdapter, which older ListView versions
        // require.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * init runs before load on the list presenter; the protocol presenter is only used later from
     * onServiceClick.
     */
    private void initPresenters() {
        listCallback = new ServiceListCallbackImpl(this);
        listErrorCallback = new ServiceListErrorCallbackImpl(this);
        protocolCallback = new ServiceProtocolCallbackImpl(this);
        listPresenter = new ServiceListPresenter(this, getMapiService(), listCallback, listErrorCallback);
        listPresenter.init();
        listPresenter.load();
        protocolPresenter = new ServiceProtocolPresenter(this, protocolCallback);
    }

    @Override
    public TitleBarModel getSource() {
        View titleBarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titileView = (TextView) titleBarView.findViewById(R.id.title_name);
        titileView.setText(R.string.service_main_title);
        titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView leftTextView = (TextView) titleBarView.findViewById(R.id.left_button);
        leftTextView.setOnClickListener(new ServiceListBackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBarView);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so opened-service events are received even
        // while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handled on the posting thread, and it touches views, so the event has to be posted on the
     * main thread. If no industry in goodsList matches the id, nothing changes.
     */
    @Subscribe
    public void onEvent(ServiceOpenedEvent openedEvent) {
        long industryId = openedEvent.industryId;
        ServiceListModel.MyServiceItem myService = null;
        for (ServiceListModel.IndustryItem item : goodsList) {
            if (item.industryId == industryId) {
                myService = new ServiceListModel.MyServiceItem();
                myService.industryId = item.industryId;
                myService.industryTbId = item.industryTbId;
                myService.industryName = item.industryName;
                myService.accessType = item.accessType;
                myService.icon = item.icon;
                myService.redirectUri = item.redirectUri;
                // The list item itself is marked opened, so a later tap on it takes the opened
                // branch of onServiceClick.
                item.isOpen = ServiceListModel.IndustryItem.OPEN_TRUE;
                this.goodsAdapter.notifyDataSetChanged();
                break;
            }
        }
        if (myService != null) {
            boolean contain = false;
            // Keeps mineServices free of duplicate industry ids when the same event arrives twice.
            for (ServiceListModel.MyServiceItem item : mineServices) {
                if (item.industryId == myService.industryId) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                mineServices.add(myService);
                pagerAdapter.setItems(mineServices);
                serviceContainer.setVisibility(View.VISIBLE);
                // One page needs no indicator: 8 services make one page and hide it, while 9 make
                // two pages and show it.
                if (mineServices.size() <= PAGE_SIZE) {
                    pageIndicator.setVisibility(View.GONE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
                pageIndicator.requestLayout();
            }
        }
    }

    @Override
    public void onStop() {
        // Requests are cancelled but the presenters are kept and not rebuilt on a later start.
        super.onStop();
        if (listPresenter != null) {
            listPresenter.cancel();
        }
        if (protocolPresenter != null) {
            protocolPresenter.cancel();
        }
    }

    /**
     * Inner class, so it can inflate rows through the fragment's activity.
     */
    class GoodsAdapter extends ListViewAdapter<ServiceListModel.IndustryItem> {

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, final ServiceListModel.IndustryItem itemData) {
            GoodsViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_good_service, null);
                holder = new GoodsViewHolder();
                holder.container = (RelativeLayout)convertView.findViewById(R.id.service_good_item_container);
                holder.iconView = (ImageView) convertView.findViewById(R.id.service_good_icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.service_good_title);
                holder.descText = (TextView) convertView.findViewById(R.id.service_good_desc);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            // A null item leaves a recycled row showing whatever it showed before.
            if (null != itemData) {
                ImageLoaderHelper.getInstance().display(itemData.icon, holder.iconView);
                holder.titleText.setText(itemData.industryName);
                holder.descText.setText(itemData.desc);
                // A new listener is set on every bind, so a recycled row always routes to the item
                // it now shows.
                holder.container.setOnClickListener(new GoodsItemClickListener(itemData));
            }
            return convertView;
        }
    }

    private class GoodsItemClickListener implements View.OnClickListener {

        private ServiceListModel.IndustryItem itemData;

        public GoodsItemClickListener(ServiceListModel.IndustryItem itemData) {
            this.itemData = itemData;
        }

        @Override
        public void onClick(View v) {
            onServiceClick(itemData.accessType, itemData.isOpen, itemData.industryId, itemData.industryTbId, itemData.industryName, itemData.redirectUri);
        }
    }

    private class GoodsViewHolder {
        RelativeLayout container;
        ImageView iconView;
        TextView titleText;
        TextView descText;
    }

    /**
     * Backs one header page; it receives only that page's slice of mineServices.
     */
    class MyServiceGridAdapter extends ArrayAdapter<ServiceListModel.MyServiceItem> {
        public MyServiceGridAdapter(Context context, List<ServiceListModel.MyServiceItem> objects) {
            super(context, R.layout.item_my_service_grid, objects);
        }

        @Override
        public View getView(int position, View convertedView, ViewGroup parent) {
            if (convertedView == null) {
                convertedView = View.inflate(getContext(), R.layout.item_my_service_grid, null);
                GridViewHolder holder = new GridViewHolder();
                holder.container = (LinearLayout)convertedView.findViewById(R.id.service_grid_container);
                holder.iconView = (ImageView) convertedView.findViewById(R.id.service_grid_img);
                holder.textView = (TextView) convertedView.findViewById(R.id.service_grid_text);
                convertedView.setTag(holder);
            }
            // The holder is read back from the tag on both new and recycled views.
            GridViewHolder holder = (GridViewHolder) convertedView.getTag();
            ServiceListModel.MyServiceItem item = getItem(position);
            ImageLoaderHelper.getInstance().display(item.icon, holder.iconView);
            holder.textView.setText(item.industryName);
            holder.container.setOnClickListener(new GridItemClickListener(item));
            return convertedView;
        }
    }

    private class GridItemClickListener implements View.OnClickListener {
        private ServiceListModel.MyServiceItem myService;

        public GridItemClickListener(ServiceListModel.MyServiceItem myService) {
            this.myService = myService;
        }

        @Override
        public void onClick(View view) {
            // Header items are opened services by definition, so they are always routed as opened.
            onServiceClick(myService.accessType,
                    ServiceListModel.IndustryItem.OPEN_TRUE,
                    myService.industryId,
                    myService.industryTbId,
                    myService.industryName,
                    myService.redirectUri);
        }
    }

    private class GridViewHolder {
        LinearLayout container;
        ImageView iconView;
        TextView textView;
    }

    /**
     * Each page is a fresh grid built from a slice of items; pages are not cached.
     */
    class ServicePagerAdapter extends PagerAdapter {
        List<ServiceListModel.MyServiceItem> items;

        public ServicePagerAdapter(List<ServiceListModel.MyServiceItem> items) {
            this.items = items;
        }

        /**
         * onEvent passes the same list it just changed; notifyDataSetChanged together with
         * POSITION_NONE makes the pager rebuild its pages.
         */
        public void setItems(List<ServiceListModel.MyServiceItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (items == null || items.size() <= 0) {
                return 0;
            }
            // Ceiling division: 8 items give 1 page, 9 give 2, 16 give 2 and 17 give 3.
            return (items.size() - 1) / PAGE_SIZE + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the ViewPager destroy and rebuild all pages on
            // each data change, so new grid content shows.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.service_mine_gridview, null);
            GridView pagerGrid = (GridView) view.findViewById(R.id.my_service_grid);
            // Page 1 with 10 items: start 8, end 15, and the loop stops at index 9, so the grid
            // holds 2 items.
            int start = PAGE_SIZE * position;
            int end = (PAGE_SIZE - 1) + start;
            List<ServiceListModel.MyServiceItem> list = new ArrayList<ServiceListModel.MyServiceItem>();
            for (int i = start; i <= end && i < items.size(); i++) {
                list.add(items.get(i));
            }
            MyServiceGridAdapter adapter = new MyServiceGridAdapter(getContext(), list);
            pagerGrid.setAdapter(adapter);
            // The view is added to the container and returned as the page key that
            // isViewFromObject compares against; destroyItem removes it again.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
