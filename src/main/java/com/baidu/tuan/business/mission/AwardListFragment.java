/*
 * Lists award records in a pull-to-refresh list that can be narrowed by deal and by payment
 * status, each chosen from its own popup. createContentView first creates FilterState. Then
 * initViews binds the header and popups and resets the filter, initScheduleOptions fills the
 * status popup, and initListView builds the loader before the first request. The selection
 * listeners, the loader, the paginator and the adapter are all built with this fragment, and
 * filterState is the state they can share. Setters mark the filter dirty when a value changes, and
 * refreshIfChanged reloads only while it is dirty. AwardListAdapter renders each award with colors
 * that depend on its status.
 */
package com.baidu.tuan.business.mission;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mission.model.AwardListResult;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.ProjectPopupWindow;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动任务奖励列表页面
 * */
public class AwardListFragment extends BUFragment {
    /**
     * Inflated layout. initViews and initListView look their views up in it, so it must be set
     * before either runs.
     */
    private View rootView;
    
    private RelativeLayout dealTitleLayout;
    
    private RelativeLayout missionScheduleLayout;
    
    private CheckedTextView dealTitleView;
    
    /**
     * Package-private, unlike dealTitleView, so classes in this package can reach the status title
     * view.
     */
    CheckedTextView missionScheduleView;
    
    private ProjectPopupWindow dealTitlePopup;
    
    private NuomiPopupWindowCommonList schedulePopup;
    
    private ProjectPopupWindow.PopupListener dealTitleListener;
    
    private NuomiPopupWindowCommonList.OnSelectListener scheduleListener;
    
    private PullToRefreshListView listView;
    
    private ListViewAdapter<AwardListResult.Award> adapter;
    
    private PullToRefreshLoader<AwardListResult, AwardListResult.Award> listController;
    
    private ListDataSource<AwardListResult, AwardListResult.Award> requestListener;

    private PullToRefreshLoader.DataLoaderListener pageListener;
    
    /**
     * Package-private so the classes built with this fragment can read and change it. It is
     * created in createContentView before any of them exists.
     */
    FilterState filterState;
    
    private void initViews() {
        dealTitleLayout = (RelativeLayout)rootView.findViewById(R.id.deal_title_layout);
        missionScheduleLayout = (RelativeLayout)rootView.findViewById(R.id.mission_schedule_layout);
        dealTitleView = (CheckedTextView)rootView.findViewById(R.id.deal_title);
        missionScheduleView = (CheckedTextView)rootView.findViewById(R.id.mission_schedule);
        
        // Both labels start at their all strings. The filter starts at deal id 0, page 0 and
        // status All, whose id is -1.
        dealTitleView.setText(R.string.mission_all);
        missionScheduleView.setText(R.string.mission_schedule_all);

        // filterState is already dirty from its initializer, so these resets leave it dirty
        // whatever values they set.
        filterState.setDealId(0L);
        filterState.setPageIndex(0);
        filterState.setStatusId(StatusFilter.All.getId());
        
        // The cast requires the host activity to be a BDActivity.
        dealTitlePopup = new ProjectPopupWindow((BDActivity)getActivity());
        schedulePopup = new NuomiPopupWindowCommonList(getActivity());
        
        dealTitlePopup.setSelectedView(dealTitleView);
        schedulePopup.setTitleView(missionScheduleView);
        dealTitlePopup.setAnchorView(dealTitleLayout);
        schedulePopup.setAnchor(missionScheduleLayout);
        
        dealTitleListener = new AwardListDealSelectListener(this);
        dealTitlePopup.setListener(dealTitleListener);
        // refresh runs before initListView has built listController. refreshIfChanged checks for a
        // null controller, so a call that early does nothing.
        dealTitlePopup.refresh();

        scheduleListener = new AwardListStatusSelectListener(this);
        schedulePopup.setOnSelectListener(scheduleListener);
    }
    
    /**
     * Builds the three status items in a fixed order (All, UNPAID, PAID). It marks the item whose
     * id equals the filter's status as selected and copies that item's label into the status
     * title. Right after initViews the status is -1, so All is selected and the title shows its
     * name. It must run after initViews, because it uses filterState, missionScheduleView and
     * schedulePopup.
     */
    private void initScheduleOptions() {
        List<NuomiPopupWindowCommonList.CommonListItem> schedules = new ArrayList<NuomiPopupWindowCommonList.CommonListItem>();
        NuomiPopupWindowCommonList.CommonListItem all = new NuomiPopupWindowCommonList.CommonListItem();
        all.itemId = StatusFilter.All.getId();
        all.label = StatusFilter.All.getName();
        schedules.add(all);
        
        NuomiPopupWindowCommonList.CommonListItem ing = new NuomiPopupWindowCommonList.CommonListItem();
        ing.itemId = StatusFilter.UNPAID.getId();
        ing.label = StatusFilter.UNPAID.getName();
        schedules.add(ing);

        NuomiPopupWindowCommonList.CommonListItem end = new NuomiPopupWindowCommonList.CommonListItem();
        end.itemId = StatusFilter.PAID.getId();
        end.label = StatusFilter.PAID.getName();
        schedules.add(end);
        
        for (NuomiPopupWindowCommonList.CommonListItem msstatus : schedules) {
        	if (filterState.getStatusId() == msstatus.itemId) {
        		msstatus.selected = true;
        		missionScheduleView.setText(msstatus.label);
        	}
        	else {
        		msstatus.selected = false;
        	}
        }

        schedulePopup.setData(schedules);
    }
    
    /**
     * Removes the list dividers, then attaches the adapter, data loader and paginator. All of this
     * happens before createContentView calls requestData.
     */
    private void initListView() {
        listView = (PullToRefreshListView)rootView.findViewById(R.id.award_listview);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setDividerHeight(0);
        listController = new PullToRefreshLoader<AwardListResult, AwardListResult.Award>(getActivity(), listView, getMapiService());
        listController.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.mission_no_data_tip)));

        adapter = new AwardListAdapter(getContext());
        listController.setAdapter(adapter);
        
        requestListener = new AwardListDataLoader(this);
        listController.setLoadingListener(requestListener);

        pageListener = new AwardListPaginator(this);
        listController.setRequestFactory(pageListener);
    }
    
    /**
     * Reloads only when a filter value changed since the last clear. dirty is cleared before
     * requestData, so a setter called during the load marks it again and the change is not lost.
     * Example: the status changes from -1 to 4 and marks the filter dirty; the next call clears
     * the flag, shows the refresh indicator and reloads; a second call with no setter in between
     * does nothing. Before initListView runs, the null check makes this a no-op and dirty stays
     * set.
     */
    final void refreshIfChanged() {
        if (listController != null && filterState.isDirty()) {
        	filterState.clearDirty();
            listController.setRefreshing(true);
            listController.requestData();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mission_award_list_fragment, container, false);
        // Must come before initViews, which resets it, and before the listeners and loaders that
        // are built with this fragment.
        filterState = new FilterState();

        initViews();
        initScheduleOptions();
        
        initListView();
        // The first load is requested directly instead of through refreshIfChanged, so it does not
        // touch the dirty flag.
        listController.requestData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Shared title bar layout, inflated with no parent; both right-side controls are hidden,
        // so only the title and back button show.
        View titleView = this.getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.mission_title);
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        ((ImageView) titleView.findViewById(R.id.right_button_img)).setVisibility(View.GONE);
        ((TextView) titleView.findViewById(R.id.left_button)).setOnClickListener(new BackClickListener(this));
        TitleBarModel.Builder tb = new TitleBarModel.Builder();
        tb.setCustomView(titleView);
        return tb.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.mission_title);
    }

    @Override
    protected String getPageTag() {
        // Tag that identifies this page; it differs from the award detail page's tag.
        return "page_missioncenter_award";
    }
    
    /**
     * Renders each Award into the shared mission_list_item layout and hides the time and middle
     * views that award rows do not show.
     */
    class AwardListAdapter extends ListViewAdapter<AwardListResult.Award> {

        public AwardListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, final AwardListResult.Award item) {
            View view = convertView;
            AwardItemViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.mission_list_item, null);
                holder = new AwardItemViewHolder();
                // These are hidden once, when the row is inflated. Nothing below shows them again,
                // so recycled rows keep them hidden.
                view.findViewById(R.id.mission_time).setVisibility(View.GONE);
                view.findViewById(R.id.middle_view).setVisibility(View.GONE);
                holder.itemLayout = (LinearLayout)view.findViewById(R.id.mission_list_item_layout);
                holder.missionNumView = (TextView) view.findViewById(R.id.mission_num);
                holder.awardTimeView = (TextView) view.findViewById(R.id.award_time);
                holder.titleView = (TextView) view.findViewById(R.id.mission_title);
                holder.contentView = (TextView) view.findViewById(R.id.mission_content);
                holder.leftView = (TextView) view.findViewById(R.id.left_view);
                holder.rightView = (TextView) view.findViewById(R.id.right_view);
                // The right view's default colors, captured before any setTextColor call so PAID
                // rows can restore them on a view that a grey row recolored.
                holder.rightColors = holder.rightView.getTextColors();
                view.setTag(holder);
            }
            else {
                holder = (AwardItemViewHolder) view.getTag();
            }

            if (item != null) {
                // An empty award number or time leaves the text blank instead of formatting an
                // empty value. An empty awardInfo falls back to 0.00 further down.
                holder.missionNumView.setText(CommonUtils.isEmpty(item.awardNo) ? "" : getString(R.string.award_list_num, item.awardNo));
                holder.awardTimeView.setText(CommonUtils.isEmpty(item.awardTime) ? "" : getString(R.string.award_list_time, item.awardTime));
                holder.titleView.setText(item.taskTitle != null ? item.taskTitle : "");
                String account = getString(R.string.award_list_account, CommonUtils.isEmpty(item.awardAccount) ? "" : item.awardAccount);
                holder.contentView.setText(account);
                String rightContent = getString(R.string.mission_award_text, !TextUtils.isEmpty(item.awardInfo) ? item.awardInfo : "0.00");
                holder.rightView.setText(rightContent);
            	// awardStatus is a numeric string compared with PAID's id, 4. UNPAID (3) and any
            	// other number grey out both sides. A 4 turns the status green, restores the right
            	// text's default colors and greys its first two characters with a span. Both
            	// branches set every color, so a recycled row never keeps the previous row's look.
            	if (Integer.parseInt(item.awardStatus) != StatusFilter.PAID.getId()) {
            		holder.leftView.setTextColor(getResources().getColor(R.color.text_black_b2));
            		holder.rightView.setTextColor(getResources().getColor(R.color.text_black_b2));
            		
            		
            	} else {
            		holder.leftView.setTextColor(getResources().getColor(R.color.award_pay_green));
            		holder.rightView.setTextColor(holder.rightColors);
            		SpannableStringBuilder content = new SpannableStringBuilder(rightContent);
            		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_black_b2));
            		// The span covers characters 0 up to 2 (end exclusive), so the formatted text
            		// needs at least two characters.
            		content.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            		holder.rightView.setText(content);
            	}
                // fromId maps 3 or 4 to its own label and any other id to All, so an unknown
                // status shows the All label.
                holder.leftView.setText(StatusFilter.fromId(Integer.valueOf(item.awardStatus)).getName());
                holder.leftView.setOnClickListener(null);
                holder.rightView.setOnClickListener(null);
                // A new listener is made on each bind and carries this row's item, replacing the
                // listener left from the view's previous item.
                holder.itemLayout.setOnClickListener(new AwardItemClickListener(this, item));
            }
            return view;
        }
    }
    
    /**
     * Deal, status and page filter with a dirty flag. The flag starts true and each setter ORs in
     * whether its value changed, so only clearDirty can lower it. Example: with dirty false and
     * statusId 4, setStatusId(4) keeps it false and setStatusId(3) makes it true.
     */
    class FilterState {
		private long dealId;

		private int statusId;

		private int pageIndex;

		private boolean dirty = true;

		/**
		 * The constructor is private, but the enclosing fragment can still call it, as
		 * createContentView does.
		 */
		private FilterState() {
		}

		public int getPageIndex() {
			return this.pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.dirty = this.pageIndex != pageIndex || this.dirty ;
			this.pageIndex = pageIndex;
		}

		public void setDealId(long dealId) {
			this.dirty = this.dealId != dealId || this.dirty ;
			this.dealId = dealId;
		}

		public long getDealId() {
			return dealId;
		}

		public void setStatusId(int statusId) {
			this.dirty = this.statusId != statusId || this.dirty ;
			this.statusId = statusId;
		}

		public int getStatusId() {
			return this.statusId;
		}

		/**
		 * 清除脏数据标记.
		 */
		public void clearDirty() {
			this.dirty = false;
		}

		/**
		 * 检查值是否改变, 需要重新刷新.
		 */
		public boolean isDirty() {
			return this.dirty;
		}
	}
    
    /**
     * 筛选状态
     *
     */
    public enum StatusFilter {

        /** 所有状态 */
    	All(-1, "全部进度"),

        /** 待支付 */
        UNPAID(3, "待支付"),

        /** 支付完毕 */
        PAID(4, "已支付");

        /**
         * Status number compared with an award's awardStatus; All uses -1.
         */
        private int id;

        /**
         * Label shown in the status popup and on each row's left view.
         */
        private String name;

        private StatusFilter(int id, String name) {

            this.id = id;
            this.name = name;
        }

        /**
         * Linear search over values(). An id with no match returns All rather than null, so
         * callers need no null check.
         */
        public static StatusFilter fromId(int id) {

        	StatusFilter[] ss = StatusFilter.values();
            for (StatusFilter s : ss) {
                if (s.id == id) {
                    return s;
                }
            }

            return All;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
    
    /**
     * Cached views of one mission_list_item row, plus the right view's original colors.
     */
    private class AwardItemViewHolder {
    	LinearLayout itemLayout;
    	TextView missionNumView;
    	TextView awardTimeView;
    	TextView titleView;
    	TextView contentView;
    	TextView leftView;
    	TextView rightView;
    	ColorStateList rightColors;
    }
}
