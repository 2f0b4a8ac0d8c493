/*
 * Shows one mission's detail page: the task id and source come from the launching intent, then the
 * task is loaded, directly in master mode or after a check request otherwise. renderKinds stacks
 * one KindSectionView per loaded kind and then sets the action button from the kinds' action
 * state. onStop cancels the pending load, the result callbacks and any queued refresh and marks
 * the page stopped, and onStart reloads when the page returns with empty content. refresh clears
 * the content and queues refreshRunnable on the handler.
 */
package com.baidu.tuan.business.mission.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.mission.ServerConfig;
import com.baidu.tuan.business.mission.ActivityResultHandler;
import com.baidu.tuan.business.mission.BackClickListener;
import com.baidu.tuan.business.mission.detail.MissionLoader.KindList;
import com.baidu.tuan.business.mission.model.CheckResult;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MissionDetailFragment extends BUFragment {

    // data states
    KindList kinds;
    /**
     * One instance lives as long as the fragment, so refresh and onStop can remove exactly this
     * runnable from the handler's queue.
     */
    Runnable refreshRunnable = new RefreshRunnable(this);

    // framework controlls
    private LinearLayout contentLayout;
    private Button actionButton;
    private MissionLoader loader;

    // handler to post delayed task
    Handler handler;

    /**
     * Both stay 0 when the intent has no data URI, and become -1 when the bnm scheme is used
     * without the matching extras.
     */
    long taskId;
    int taskSource;

    // activity result holder
    ActivityResultHandler resultHandler;

    private boolean masterMode;

    // set in onStop, so onStart knows the page is returning
    private boolean stopped;

    // create the view
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mission_detail_fragment, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        actionButton = (Button) rootView.findViewById(R.id.action_btn);

        handler = new Handler();
        masterMode = ServerConfig.isMasterMode();
        resultHandler = new ActivityResultHandler(getMapiService(), this);

        // The loader, handler and resultHandler must exist before the load below and before
        // onStop, which uses all three.
        loader = new MissionLoader(getContext(), getMapiService());

        // The ids must be parsed before the load starts, since loadTask passes them to the loader.
        parseIntent();

        // show padding for statusbar
        setStatusBarOffset(ResourceUtil.getStatusBarHeight());

        // load mission
        if (ServerConfig.isMasterMode())
            loadTask();
        else
            requestCheck();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {

        // The title bar is a custom view with both right buttons hidden and the left button
        // handled by BackClickListener.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(getString(R.string.mission_detail_title));
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) titleView.findViewById(R.id.left_button)).setOnClickListener(new BackClickListener(this));
        return new TitleBarModel.Builder().setCustomView(titleView).build();

    }

    /**
     * 更新操作按钮.
     */
    private void updateActionButton(int state) {
        // In master mode the button is always shown with a listener for the state, and a state
        // other than 0, 1 or 2 keeps whatever text the button had; in the other mode only state 0
        // shows it and every other state hides it.
        if (masterMode) {
            if (state == 0) {
                actionButton.setText(getResources().getText(R.string.mission_regist));

            } else if (state == 1) {
                actionButton.setText(getResources().getText(R.string.mission_manage_regist));

            } else if (state == 2) {

                actionButton.setText(getResources().getText(R.string.mission_view_regist));
            }
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new ActionClickListener(this, state));

        } else {
            if (state == 0) {
                actionButton.setText(getResources().getText(R.string.mission_regist));
                // 报名
                actionButton.setOnClickListener(new ActionClickListener(this, state));
                actionButton.setVisibility(View.VISIBLE);

            } else {
                actionButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The result handler gets the first chance at every OK result; only a result it does
            // not take, with request code 11, marks the activity OK and reloads the page.
            if (!resultHandler.handleActivityResult(requestCode, resultCode, data) && requestCode == 11) {
                getActivity().setResult(Activity.RESULT_OK);

                this.refresh();
            }
        }
    }

    /**
     * 从URI中解析taskId和taskSource
     * 
     */
    private void parseIntent() {
        Uri uri = getActivity().getIntent().getData();
        String uriString = uri == null ? null : uri.toString();
        if (uriString != null) {

            // parse uri
            if (uriString.startsWith("bnm://")) {
                taskId = getActivity().getIntent().getLongExtra("task_id", -1);
                taskSource = getActivity().getIntent().getIntExtra("task_source", -1);

            } else if (uriString.startsWith("BaiduNuomiMerchant://")) {
                String taskIdEx = extractParam(uriString, "taskId");
                String taskSourceEx = extractParam(uriString, "taskSource");

                // Both parses share one try, so if the id fails (for example digits beyond the
                // long range) the source is not parsed either and both keep their current values;
                // a failing source after a good id keeps the id.
                try {
                    if (taskIdEx != null) {
                        taskId = Long.parseLong(taskIdEx);
                    }
                    if (taskSourceEx != null) {
                        taskSource = Integer.parseInt(taskSourceEx);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // An unknown scheme leaves the ids unchanged, and they are still logged below.
                LogUtil2.error("mission", "Invalid uri: + " + uriString);
            }
            LogUtil2.log("mission", "parse uri, taskId=" + taskId + ", taskSource=" + taskSource);
        }
    }

    /**
     * uri中提取参数
     * 
     */
    private String extractParam(String uri, String key) {

        String value = null;

        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(key)) {
            // 参数示例： BaiduNuomiMerchant://?taskId=12345&taskSource=2

            Pattern pattern = Pattern.compile(key + "=\\d+");
            Matcher matcher = pattern.matcher(uri);

            // The first match of the key followed by digits anywhere in the URI wins: key taskId
            // on the sample URI matches taskId=12345 and yields 12345; a value with no digit right
            // after '=' gives null.
            if (matcher.find()) {
                String group = matcher.group();
                int position = group.indexOf('=');

                value = group.substring(position + 1);
            }
        }
        return value;
    }

    /**
     * 渲染Kind页面.
     */
	final void renderKinds() {

		// 动态添加Kind内容
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The index counts sections so that every section except the first gets the view_margin_xm
		// top gap.
		int index = 0;
		// kinds must be set before this call, and sections are appended to whatever contentLayout
		// already holds.
		for (KindItem kind : kinds) {
			KindSectionView section = (KindSectionView) inflater.inflate(
					R.layout.item_kind_section, contentLayout, false);
			section.setState(kind);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (index++ != 0) {
				params.topMargin = getResources().getDimensionPixelSize(
						R.dimen.view_margin_xm);

			}
			section.setLayoutParams(params);
			contentLayout.addView(section);
		}
		updateActionButton(kinds.getActionState());
	}

    /**
     * 请求检测商户ID和Ticket.
     * 
     */
    final void requestCheck() {
        // The check sends the branch business id as merchantId plus the login ticket, and
        // CheckCallback receives the parsed CheckResult.
        final String requestUrl = ServerConfig.getBaseUrl() + "/tkcenter/task/poiacc/check";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("merchantId", String.valueOf(BUApplication.getPreference().getBranchBizId()));
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        final MapiRequest request = MapiRequestFactory.create(requestUrl, CheckResult.class, params);
        getMapiService().exec(request, new CheckCallback(MissionDetailFragment.this));
    }

    /**
     * 加载任务详情.
     * 
     */
    final void loadTask() {
        loader.setCallback(new LoadCallback(MissionDetailFragment.this));
        loader.load(taskId, taskSource);
    }

    @Override
    protected String getPageName() {
        // The reported page name depends on masterMode, which is read once in createContentView.
        if (masterMode) {
            return "page_missioncenter_mission_master_detail";
        } else {
            return "page_missioncenter_mission_branch_detail";
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // cancel current load
        loader.cancel();

        // release result callbacks
        resultHandler.cancel();

        // remove delayed runnable
        handler.removeCallbacks(refreshRunnable);

        stopped = true;
    }

    /**
     * Loads the task again on return when the page has no content yet.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (stopped) {
            stopped = false;
            // Content that was already rendered is kept as it is; content cleared by refresh, or a
            // load cancelled by onStop before it rendered, is loaded again by the same path
            // createContentView uses.
            if (contentLayout.getChildCount() == 0) {
                if (masterMode)
                    loadTask();
                else
                    requestCheck();
            }
        }
    }

    @Override
    protected String getPageTag() {
        // No tag of its own: the action log uses the class name.
        return null;
    }

    /**
     * Reloads the task once the page runs again; the sections are built anew from that load.
     */
    final void refresh() {
        contentLayout.removeAllViews();
        // Removing before posting keeps at most one refreshRunnable queued however often refresh
        // is called; onStop also removes it, and onStart then finds the content empty and reloads.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    /**
     * Moves the content below the status bar when the window draws under it.
     */
    private void setStatusBarOffset(int offset) {
        if ((getActivity().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            // Only the top padding changes; the other three sides keep their current values.
            contentLayout.setPadding(contentLayout.getPaddingLeft(), offset,
                    contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        }
    }
}
