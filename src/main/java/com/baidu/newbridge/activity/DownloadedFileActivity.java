/*
 * Shows, in a swipe list with a delete menu, the messages addressed to the current user whose file
 * download finished and whose file still exists on disk. The base onCreate calls prepareHeaderView
 * and then prepareContentView, which builds the title bar, creates the adapter over the files list
 * and runs loadDownloadedFiles. Records whose file is gone are passed by message id to a
 * background task. A handler is registered with MessageSender for the life of the activity. On
 * rotation the title bar is told the new orientation, and the main layout switches between 350 dp
 * wide and full width.
 */
package com.baidu.newbridge.activity;

import com.baidu.blink.utils.DensityUtil;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.DownloadedFileAdapter;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.FileUtil2;
import com.baidu.newbridge.utils.TaskExecutor;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadedFileActivity extends BaseFragActivity implements
		View.OnClickListener {
	private static final String TAG = DownloadedFileActivity.class
			.getSimpleName();
	/**
	 * Computed once, when the class is loaded.
	 */
	final static int thumbSize = DensityUtil.dip2px(64);

	private TitleLayout titleLayout;
	private ImageView noFileTip; // 没记录时的提示

	private PtrListView listView;
	private SwipeMenuListView swipeListView;
	private SwipeMenuListView.SwipeMenuCreator menuCreator;
	private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener;
	DownloadedFileAdapter adapter;
	List<Message> files = new ArrayList<Message>();
	/**
	 * Last orientation received in onConfigurationChanged; -1 until the first change.
	 */
	private int orientation = -1;

	/**
	 * Registered with MessageSender in onCreate and unregistered in onDestroy.
	 */
	private Handler handler = new DownloadMessageHandler(this);

	/**
	 * Replaces the title with the label followed by the count in parentheses; for example, 3 files
	 * gives the downloaded_file text plus "(3)".
	 */
	final void updateTitleCount(int value) {
		titleLayout.addMiddleTitle(getString(R.string.downloaded_file).concat(
				"(").concat(String.valueOf(value)).concat(")"));
	}

	/**
	 * Needs titleLayout, adapter and noFileTip to exist, so it can only run after
	 * prepareHeaderView and after the adapter is created in prepareContentView. Example: if the
	 * query returns 5 records and 2 of their paths no longer exist, files holds 3, the title shows
	 * (3) and the 2 message ids go to FileDeleteTask.
	 */
	final void loadDownloadedFiles() {
		String coreId = UserSession.getInstance().getCurrentUser().getUid();
		List<Message> all = MessageDBUtil.getInstance()
				.listByToIdAndFileStatus(coreId,
						Message.FileStatus.STATUS_DOWNLOAD_FINISHED);
		List<Long> unusable = new ArrayList<Long>();
		// files is refilled in place rather than replaced, because it is the list that was passed
		// to the adapter's constructor.
		files.clear();
		for (Message myFileMessage : all) {
			if (FileUtil2.isFileExists(myFileMessage.getFilePath())) {
				files.add(myFileMessage);
			} else {
				unusable.add(myFileMessage.getMsgId());
			}
		}
		// The task is queued only when at least one record points to a missing file.
		if (unusable.size() > 0) {
			TaskExecutor.getInstance().execute(
					new FileDeleteTask(this, unusable));
		}
		updateTitleCount(files.size());
		// Sorting happens before notifyDataSetChanged so the list redraws once, in its final
		// order.
		Collections.sort(files, new FileUpdateTimeComparator(this));
		adapter.notifyDataSetChanged();

		if (files.size() == 0) {
			noFileTip.setVisibility(View.VISIBLE);
		} else {
			noFileTip.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.title_bar);
		titleLayout.init(TitleLayout.HeaderStyle.CHAT);
		titleLayout.addLeftImageTag(R.drawable.btn_title_back);
		titleLayout.setLeftLayoutListener(new BackClickListener(this));
		titleLayout.addMiddleTitle(getString(R.string.downloaded_file));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, and the base onCreate calls
		// setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, by which time the list has already been loaded.
		MessageSender.getInstance().registerHandler(getApplicationContext(),
				handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered so MessageSender no longer holds this activity's handler once it is
		// destroyed.
		MessageSender.getInstance().unregisterHandler(handler);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		TitleLayout title = (TitleLayout) findViewById(R.id.title_bar);
		title.onScreenOrientationChanged(
				newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

		// The search starts from the decor view so main_layout is found wherever it sits in the
		// hierarchy.
		View content = getWindow().getDecorView();
		adjustLayoutWidth((ViewGroup) content, isLandscape);

		orientation = newConfig.orientation;
	}

	/**
	 * Walks the view tree depth first; a matching main_layout is resized and its children are not
	 * visited, while any other ViewGroup is searched. The layout params of main_layout must be
	 * LinearLayout.LayoutParams, or the cast fails.
	 */
	void adjustLayoutWidth(ViewGroup vg, boolean isLandscape) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);

			if (v.getId() == R.id.main_layout && v instanceof LinearLayout) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
				// In landscape the main layout is fixed at 350 dp wide; in portrait it fills its
				// parent.
				if (isLandscape) {
					// 横屏时调整主布局宽度
					lp.width = DensityUtil.dip2px(this, 350);
				} else {
					lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				}
				v.setLayoutParams(lp);
				v.invalidate();
			} else if (v instanceof ViewGroup) {
				adjustLayoutWidth((ViewGroup) v, isLandscape);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void initevent() {

	}

	@Override
	protected void init() {
		
	}

	@Override
	public void prepareHeaderView() {
		initTitleBar();

	}

	@Override
	public void prepareContentView() {
		noFileTip = (ImageView) findViewById(R.id.iv_no_file_tip);
		listView = (PtrListView) findViewById(R.id.ptrListView);
		// Pull to refresh is turned off, so the list is filled by loadDownloadedFiles.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		swipeListView = (SwipeMenuListView) listView.getRefreshableView();
		swipeListView.setDividerHeight(0);
		adapter = new DownloadedFileAdapter(context, files);
		adapter.setShowArea(true);
		swipeListView.setAdapter(adapter);
		// Set from the adapter before any loading; loadDownloadedFiles sets it again from the
		// loaded count.
		if (adapter.getCount() == 0) {
			noFileTip.setVisibility(View.VISIBLE);
		} else {
			noFileTip.setVisibility(View.GONE);
		}
		menuCreator = new DeleteMenuCreator(this);
		menuItemClickListener = new DeleteMenuItemClickListener(this);
		loadDownloadedFiles();
		swipeListView.setMenuCreator(menuCreator);
		swipeListView.setOnMenuItemClickListener(menuItemClickListener);
		swipeListView.setOnItemClickListener(new FileItemClickListener(this));
	}

	@Override
	public void prepareFooterView() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_downloaded_file;
	}

	@Override
	public Object getUiScreen() {
		return null;
	}

}
