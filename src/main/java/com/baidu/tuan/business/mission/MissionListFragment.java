/*
 * Shows the merchant's tasks in three status lists, new, ongoing and finished, each a
 * pull-to-refresh list with its own loader, stacked in one container with only the selected list
 * visible. createContentView builds the status tabs and the three lists, each of which asks for
 * its first page at once, then selects NEW without a second load. selectStatus marks the matching
 * tab, switches which list is visible, refreshes it on request and logs a page action. Each loader
 * builds its requests through requestTaskList with its status type; responses go through
 * buildPageResult into TaskListAdapter, which binds rows one way in single-tab mode and another
 * way otherwise. Results of request codes 11 and 12 that ActivityResultHandler does not handle
 * move the view to ONGOING and reload the other two lists.
 */
package com.baidu.tuan.business.mission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.mission.model.TaskListResult;
import com.baidu.tuan.business.mission.model.TaskListResult.TaskItem;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.VipIndicatorView;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动中心页，包括：新活动、进行中、已结束
 * 
 */
public class MissionListFragment extends BUFragment {

    /**
     * name is the tab title and type is the taskType sent to the server. NONE has no tab and no
     * list; it is only the starting value of currentStatus, so the first selectStatus call is
     * never skipped. COUNT limits addStatusTabs to the first three constants, which leaves out
     * NONE only because NONE is declared last.
     */
    enum MissionStatus {

        NEW("新活动", 0), ONGOING("进行中", 1), COMPLETED("已结束", 2), NONE("", -1);
        public static final int COUNT = 3;
        private String name;
        private int type;

        MissionStatus(String name, int type) {
            this.name = name;
            this.type = type;
        }

    }

    /**
     * Holds one VipIndicatorView per status, each tagged with its MissionStatus.
     */
    private LinearLayout tabLayout;
    /**
     * Frame that holds all three list views on top of each other; showStatusView decides which one
     * is visible.
     */
    private FrameLayout listContainer;
    private View selectedTabView;
    // 当前选中
    private MissionStatus currentStatus = MissionStatus.NONE;
    // 三个列表：新活动、进行中和已结束
    private View newListView;
    private View ongoingListView;
    private View completedListView;
    /**
     * Filled by createListView with one loader per list; NONE never gets an entry, so lookups for
     * it return null.
     */
    private HashMap<MissionStatus, PullToRefreshLoader> controllers;
    /**
     * Built in createContentView with the page's data service and cancelled in onStop.
     */
    ActivityResultHandler resultHandler;

    /**
     * Request factory bound to one status type; each loader gets its own instance, so its pages
     * always come from its own status.
     */
    class PullRefreshLoader extends PullToRefreshLoader.DataLoaderListener {
        private int type;

        public PullRefreshLoader(int type) {
            this.type = type;
        }

        /**
         * The request always uses the type this loader was built with.
         */
        @Override
        public MapiRequest createRequest(int cur, int count) {
            // cur and count are passed on unchanged as the curPage and pageSize request
            // parameters.
            return requestTaskList(this.type, cur, count);
        }

    }

    /**
     * Load-state and error callbacks do nothing here; every page, whatever its index, is converted
     * the same way by buildPageResult.
     */
    class PullRefreshListener implements ListDataSource<TaskListResult, TaskListResult.TaskItem> {

        @Override
        public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
        }

        @Override
        public void showError(String error) {
        }

        @Override
        public PageResult<TaskListResult.TaskItem> loadData(TaskListResult result, int pageIndex) {
            return buildPageResult(result);
        }

    }

    private class TaskListAdapter extends ListViewAdapter<TaskItem> {

        public TaskListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, TaskItem item) {
            TaskItemHolder holder;
            // Only newly inflated rows get a holder; a recycled row keeps the holder set on it
            // when it was first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.mission_list_item,
                        null);
                holder = new TaskItemHolder(convertView);
                convertView.setTag(holder);
            }
            // A null item leaves the row showing whatever it was last bound to.
            if (item != null) {
                holder = (TaskItemHolder) convertView.getTag();
                // Single-tab mode uses the protocol-button layout; otherwise rows show progress
                // and awards.
                if (ServerConfig.isSingleTabMode()) {
                    bindNewTask(holder, item);
                } else {
                    bindTaskItem(holder, item);
                }
            }
            return convertView;
        }

    }

    /**
     * Caches one row's views; the mission number, award time and middle views are hidden once,
     * when the row is inflated.
     */
    private static final class TaskItemHolder {

        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView leftView;
        TextView rightView;
        LinearLayout itemLayout;

        public TaskItemHolder(View parent) {
            parent.findViewById(R.id.mission_num).setVisibility(View.GONE);
            parent.findViewById(R.id.award_time).setVisibility(View.GONE);
            parent.findViewById(R.id.middle_view).setVisibility(View.GONE);
            itemLayout = (LinearLayout) parent.findViewById(R.id.mission_list_item_layout);
            titleView = (TextView) parent.findViewById(R.id.mission_title);
            contentView = (TextView) parent.findViewById(R.id.mission_content);
            timeView = (TextView) parent.findViewById(R.id.mission_time);
            leftView = (TextView) parent.findViewById(R.id.left_view);
            rightView = (TextView) parent.findViewById(R.id.right_view);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mission_list_fragment, container, false);
        tabLayout = (LinearLayout) view.findViewById(R.id.tab_layout);
        listContainer = (FrameLayout) view.findViewById(R.id.list_container);
        resultHandler = new ActivityResultHandler(this.getMapiService(), this);
        controllers = new HashMap<MissionStatus, PullToRefreshLoader>();

        // Order matters: listContainer and controllers must be set before createListView, which
        // adds each list to the container and registers its loader.
        addStatusTabs(tabLayout);
        newListView = createListView(MissionStatus.NEW);
        ongoingListView = createListView(MissionStatus.ONGOING);
        completedListView = createListView(MissionStatus.COMPLETED);
        // refresh is false because each createListView call has already started a load;
        // currentStatus is still NONE, so this call is not skipped.
        selectStatus(MissionStatus.NEW, false);

        return view;
    }

    private void addStatusTabs(LinearLayout layout) {
        MissionStatus[] statuses = MissionStatus.values();
        // Only the first COUNT constants get a tab, so NONE never appears in the bar.
        for (int i = 0; i < MissionStatus.COUNT; i++) {
            VipIndicatorView tabView = new VipIndicatorView(getActivity());
            // The tag is how selectStatus finds the tab for a status.
            tabView.setTag(statuses[i]);
            tabView.setTitle(statuses[i].name);
            tabView.setOnClickListener(new StatusTabClickListener(this));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            layout.addView(tabView, lp);
        }
    }

    /**
     * Variant used for user selection: it also reloads the newly shown list.
     */
    public void selectStatus(MissionStatus status) {
        selectStatus(status, true);
    }

    public void selectStatus(MissionStatus status, boolean refresh) {
       // Choosing the current status again does nothing: no refresh and no action log.
       if (status == currentStatus) {
           return;
       }
       currentStatus = status;
       if (selectedTabView != null) {
           selectedTabView.setSelected(false);
       }
       
       // The previous tab was already deselected; the first tab whose tag equals status becomes
       // the selected one. For NONE no tab matches and none stays selected.
       int count = tabLayout.getChildCount();
       for (int i = 0; i < count; ++i) {
           View v = tabLayout.getChildAt(i);
           if (v instanceof VipIndicatorView) {
               if ((MissionStatus) v.getTag() == status) {
                   selectedTabView = v;
                   selectedTabView.setSelected(true);
                   break;
               }
           }
       }
       // For NONE the visibility of the lists is left as it was.
       showStatusView(status);
       if (refresh) {
           refreshList(status);
       }
       
       // One page action is logged per switch, with a separate key for each of the three statuses.
       if (status == MissionStatus.NEW) {
           ActionLogManager.getInstance()
           .logActionValue("page_missioncenter_main/newtask", 1, 0.0);
       } else if (status == MissionStatus.ONGOING) {
           ActionLogManager.getInstance()
           .logActionValue("page_missioncenter_main/undertask", 1, 0.0);
       } else if (status == MissionStatus.COMPLETED) {
           ActionLogManager.getInstance()
           .logActionValue("page_missioncenter_main/taskfinished", 1, 0.0);
       }
    }

    /**
     * Shows exactly one of the three lists for a real status and leaves all three unchanged for
     * NONE.
     */
    private void showStatusView(MissionStatus status) {
        if (status == MissionStatus.NEW) {
            newListView.setVisibility(View.VISIBLE);
            ongoingListView.setVisibility(View.GONE);
            completedListView.setVisibility(View.GONE);
        } else if (status == MissionStatus.ONGOING) {
            newListView.setVisibility(View.GONE);
            ongoingListView.setVisibility(View.VISIBLE);
            completedListView.setVisibility(View.GONE);
        } else if (status == MissionStatus.COMPLETED) {
            newListView.setVisibility(View.GONE);
            ongoingListView.setVisibility(View.GONE);
            completedListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one status list: dividers removed, a loader with an empty-state view, a row adapter,
     * a request factory carrying the status type, and a data source. requestData starts the first
     * load right away, before the view is added to the container and before the loader is stored
     * in controllers.
     */
    private View createListView(MissionStatus status) {
        FragmentActivity context = getActivity();
        PullToRefreshListView pullToRefreshListView = new PullToRefreshListView(context);
        pullToRefreshListView.getRefreshableView().setDivider(null);
        pullToRefreshListView.getRefreshableView().setDividerHeight(0);
        final PullToRefreshLoader controller = new PullToRefreshLoader(context,
                pullToRefreshListView, getMapiService());
        controller.setEmptyView(new PopupEmptyView(context,
                getString(R.string.mission_no_data_tip)));
        controller.setAdapter(new TaskListAdapter(context));
        controller.setRequestFactory(new PullRefreshLoader(status.type));
        controller.setLoadingListener(new PullRefreshListener());
        controller.requestData();

        listContainer.addView(pullToRefreshListView);
        controllers.put(status, controller);

        return pullToRefreshListView;
    }

    /**
     * setRefreshing(true) comes before requestData. A status without a controller, such as NONE,
     * is ignored.
     */
    private void refreshList(MissionStatus status) {
        PullToRefreshLoader controller = controllers.get(status);
        if (controller != null) {
            controller.setRefreshing(true);
            controller.requestData();
        }
    }

    /**
     * Builds a task-list request to the configured base URL plus the task list path, with the
     * logged-in account, user id, merchant id and ticket from preferences plus the type, page and
     * page size; the response is parsed as TaskListResult.
     */
    private com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest requestTaskList(
            int taskType, int curPage, int pageSize) {
        String url = ServerConfig.getBaseUrl()+"/tkcenter/task/list";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", BUApplication.getPreference().getLoginUsername());
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("merchantId", BUApplication.getPreference().getBranchBizId());
        params.put("taskType", taskType);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
       
        return MapiRequestFactory.create(url, TaskListResult.class, params);
    }

    /**
     * Formats the award into the string resource, using "0.00" when the award is null or empty.
     * The first two characters get the black_g1 color and the rest pink: a 10-character text is
     * colored 0 to 2 and 2 to 10. The text must be at least two characters long for the first
     * span.
     */
    private SpannableStringBuilder buildAwardText(String award) {

        String prefix = getResources().getString(R.string.mission_award_text,
                TextUtils.isEmpty(award) ? "0.00" : award);
        SpannableStringBuilder awards = new SpannableStringBuilder(prefix);
        awards.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.black_g1)), 0,
                2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awards.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.pink)),
                2, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return awards;
    }
    
    /**
     * Starts with an empty item list, so a failed response (code not 0 or no res) yields an empty
     * page with hasMore left at its default. Null entries are dropped: data [a, null, b] gives
     * items [a, b].
     */
    private PageResult<TaskListResult.TaskItem> buildPageResult(TaskListResult res) {
        PageResult<TaskListResult.TaskItem> result = new PageResult<TaskListResult.TaskItem>();

        result.items = new ArrayList<TaskListResult.TaskItem>();
        if (res.code == 0 && res.res != null) {
            result.hasMore = res.res.hasNextPage();
            if (res.res.data != null) {
                for (TaskListResult.TaskItem item : res.res.data) {
                    if (item != null) {
                        result.items.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Single-tab row binding: the abstract is shown as content and, for types 0, 1 and 2, the left
     * view is hidden and the right button gets a per-type label. The button and the row get their
     * click listeners for every type.
     */
    private void bindNewTask(TaskItemHolder holder, TaskItem item) {
        final int type = item.taskType;
        final long id = item.taskId;
        final int source = item.taskSource;
       
        holder.titleView.setText(item.title);
        holder.contentView.setText(item.taskAbstract);
        // A null end time is formatted as an empty string rather than passed to getString.
        holder.timeView
                .setText(getString(R.string.mission_end_time, item.endTime != null ? item.endTime
                        : ""));
        // 根据用户状态设置按钮文本，并注册响应事件，1进行中 2已结束
        if (type == 0) {
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setText(getText(R.string.mission_regist));
        } else if (type == 1) {
            // 进行中
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setText(getString(R.string.mission_manage_regist));
        } else if (type == 2) {
            // 已结束
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setText(getString(R.string.mission_view_regist));
        }
        // The listener carries the type as well as id and source, so one listener class serves all
        // three button labels.
        holder.rightView.setOnClickListener(new ViewProtocolClickListener(this, type,id, source));

        holder.itemLayout.setOnClickListener(new DetailClickListener(this, id, source));

    }

    /**
     * Two-tab row binding: type 0 shows a registration button, while types 1 and 2 show progress
     * on the left (if any) and the award text on the right with no button action. The row itself
     * always opens award detail.
     */
    private void bindTaskItem(TaskItemHolder holder, TaskItem item) {
        final int type = item.taskType;
        final long id = item.taskId;
        final int source = item.taskSource;

        holder.titleView.setText(item.title);
        holder.contentView.setText(item.desc);
        holder.timeView
                .setText(getString(R.string.mission_end_time, item.endTime != null ? item.endTime
                        : ""));

        if (type == 0) {
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setText(getText(R.string.mission_regist));
            holder.rightView.setOnClickListener(new ViewProtocolClickListener(this, type, id, source));
        } else if (type == 1) {
            // 进行中
            holder.leftView.setTextColor(getResources().getColor(
                    R.color.mission_list_completed_textcolor));
            // Rows are recycled, so click listeners from an earlier binding are cleared here and
            // at the right view below.
            holder.leftView.setOnClickListener(null);
            // Progress is shown only when complete is non-empty; otherwise the left view is hidden
            // so a recycled row shows no stale value.
            if (!TextUtils.isEmpty(item.complete)) {
                holder.leftView.setVisibility(View.VISIBLE);
                holder.leftView.setText(getString(R.string.mission_list_progress, item.complete));
            } else {
                holder.leftView.setVisibility(View.GONE);
            }

            // 设置奖励信息
            holder.rightView.setText(buildAwardText(item.award));
            holder.rightView.setOnClickListener(null);
        } else if (type == 2) {
            // 已结束
            holder.leftView.setTextColor(getResources().getColor(
                    R.color.mission_list_completed_textcolor));
            holder.leftView.setOnClickListener(null);
            
            if (!TextUtils.isEmpty(item.complete)) {
                holder.leftView.setVisibility(View.VISIBLE);
                holder.leftView.setText(getString(R.string.mission_list_progress, item.complete));
            } else {
                holder.leftView.setVisibility(View.GONE);
            }

            holder.rightView.setText(buildAwardText(item.award));
            holder.rightView.setOnClickListener(null);
        }

        holder.itemLayout.setOnClickListener(new AwardDetailClickListener(this, id, source));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, and ActivityResultHandler gets the first chance at
        // them.
        if (resultCode == Activity.RESULT_OK) {
            boolean handled = resultHandler.handleActivityResult(requestCode, resultCode, data);
            if (!handled) {
                // For codes 11 and 12 the view moves to ONGOING, which reloads that list unless
                // ONGOING was already current, and the other two lists are reloaded directly.
                if (requestCode == 11 ||
                        requestCode == 12) {
                    selectStatus(MissionStatus.ONGOING);
                    refreshList(MissionStatus.NEW);
                    refreshList(MissionStatus.COMPLETED);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.mission_title);
    }

    @Override
    protected String getPageTag() {
        return "page_missioncenter_main";
    }

    /**
     * The protocol button appears on the right only in single-tab mode; the right image is always
     * hidden and the left button always gets the back listener.
     */
    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleBar = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        title.setText(R.string.mission_title);
        TextView rightButton = (TextView) titleBar.findViewById(R.id.right_button);
        if (ServerConfig.isSingleTabMode()) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.mission_viewproto_text);
            rightButton.setOnClickListener(new ProtoClickListener(MissionListFragment.this));
        } else {
            rightButton.setVisibility(View.GONE);
        }
        View rightButtonImg = titleBar.findViewById(R.id.right_button_img);
        rightButtonImg.setVisibility(View.GONE);
        TextView leftButton = (TextView) titleBar.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new BackClickListener(this));
        
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBar);
        return builder.build();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any pending work of the result handler when the page leaves the screen.
        resultHandler.cancel();
    }

}
