/*
 * Shows one deal's comments in three tabs (all, negative, unread), each with its own
 * pull-to-refresh loader, plus an average-score header and an inline reply box. createContentView
 * builds the tabs and the three loader stacks, then requests the score and the deal info. Counts
 * arrive through updateCounts, which labels the tabs and, on its first non-null call after
 * binding, picks the opening tab and starts that tab's first request. buildCommentListRequest
 * builds each page request and resets that tab's endTime cursor on its start page. The unread
 * count is written into resultIntent and set as the activity result, and onStop resets the loaders
 * and cancels the score and deal-info requests.
 */
package com.baidu.tuan.business.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.RatingItemView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示评论列表
 */
public class CommentDetailFragment extends BUFragment {

	/**
	 * 全部评论、差评和未读评论列表
	 */
	TabHost tabHost;

	/**
	 * 全部评论选项页面
	 */
	private TabHost.TabSpec allTab;

	/**
	 * 全部评论选项标签
	 */
	TextView allTabIndicator;

	/**
	 * 全部评论列表控件
	 */
	private PullToRefreshListView allListView;

	/**
	 * 全部评论列表分页
	 */
	private PullToRefreshLoader.DataLoaderListener allRefreshListener;

	/**
	 * 全部评论列表适配器
	 */
	ListViewAdapter<CommentPage.Comment> allAdapter;

	/**
	 * 全部评论列表加载器
	 */
	private ListDataSource<CommentPage, CommentPage.Comment> allListener;

	/**
	 * 全部评论列表控制器
	 */
	PullToRefreshLoader<CommentPage, CommentPage.Comment> allController;

	/**
	 * 差评选项页面
	 */
	private TabHost.TabSpec badTab;

	/**
	 * 差评选项标签
	 */
	TextView badTabIndicator;

	/**
	 * 差评列表控件
	 */
	private PullToRefreshListView badListView;

	/**
	 * 差评列表分页
	 */
	private PullToRefreshLoader.DataLoaderListener badRefreshListener;

	/**
	 * 差评列表适配器
	 */
	ListViewAdapter<CommentPage.Comment> badAdapter;

	/**
	 * 差评列表加载器
	 */
	private ListDataSource<CommentPage, CommentPage.Comment> badListener;

	/**
	 * 差评列表控制器
	 */
	PullToRefreshLoader<CommentPage, CommentPage.Comment> badController;

	/**
	 * 未读评论选项页面
	 */
	private TabHost.TabSpec unreadTab;

	/**
	 * 未读评论选项标签
	 */
	TextView unreadTabIndicator;

	/**
	 * 未读评论列表控件
	 */
	private PullToRefreshListView unreadListView;

	/**
	 * 未读评论列表分页
	 */
	private PullToRefreshLoader.DataLoaderListener unreadRefreshListener;

	/**
	 * 未读评论列表适配器
	 */
	ListViewAdapter<CommentPage.Comment> unreadAdapter;

	/**
	 * 未读评论列表加载器
	 */
	private ListDataSource<CommentPage, CommentPage.Comment> unreadListener;

	/**
	 * 未读评论列表控制器
	 */
	PullToRefreshLoader<CommentPage, CommentPage.Comment> unreadController;

	/**
	 * 回复布局
	 */
	View replyLayout;

	/**
	 * 回复容器
	 */
	private View replyContainer;

	/**
	 * 回复输入框
	 */
	EditText replyEditText;

	/**
	 * 回复发送按钮
	 */
	TextView replySendButton;

	/**
	 * 评分均值
	 */
	TextView averageScoreView;

	/**
	 * 评分星级均值
	 */
	RatingBar averageStarView;

	/**
	 * 5星评论数
	 */
	RatingItemView fiveStarView;

	/**
	 * 4星评论数
	 */
	RatingItemView fourStarView;

	/**
	 * 3星评论数
	 */
	RatingItemView threeStarView;

	/**
	 * 2星评论数
	 */
	RatingItemView twoStarView;

	/**
	 * 1星评论数
	 */
	RatingItemView oneStarView;

	/**
	 * 团购id
	 */
	long dealId;

	/**
	 * 团购名称
	 */
	private String dealTitle;

	/**
	 * Created in onCreate; it supplies the login user id and ticket sent with every comment list
	 * and score request.
	 */
	BUPreference preference;

	/**
	 * Created in createContentView, loaded with dealId there, and cancelled in onStop.
	 */
	DealInfoLoader dealInfoLoader;

	/**
	 * 正在回复的评论
	 */
	CommentPage.Comment selectedComment;

	/**
	 * 提交回复请求
	 */
	MapiRequest pendingRequest;

	/**
	 * 评论分数请求
	 */
	private MapiRequest scoreRequest;

	/**
	 * Created once by loadCommentScore and then reused; the same instance must be passed to abort
	 * for scoreRequest to be cancelled.
	 */
	private BaseResponseCallback<CommentScoreResponse> scoreListener;

	/**
	 * Counts from the previous non-null updateCounts call, null until the first one; it decides
	 * whether setResult is called and whether a change in unread count marks the unread tab for
	 * reload.
	 */
	private CommentStats.Counts lastCounts;

	/**
	 * 所有评论最晚时间
	 */
	long allEndTime = -1;

	/**
	 * 差评评论最晚时间
	 */
	long badEndTime = -1;

	/**
	 * 未读评论最晚时间
	 */
	long unreadEndTime = -1;

	/**
	 * 第一次加载数据
	 */
	private boolean firstLoad = true;

	/**
	 * 全部评论是否需要重新加载
	 */
	boolean allLoaded = true;

	/**
	 * 差评是否需要重新加载
	 */
	boolean badLoaded = true;

	/**
	 * 未读评论是否需要重新加载
	 */
	boolean unreadLoaded = true;

	/**
	 * 是否响应Tab切换事件
	 */
	boolean switchingTab = true;

	/**
	 * 是否把未读评论标为已读
	 */
	boolean markRead = false;

	/**
	 * One Intent for the whole fragment: setResult receives it on the first counts update, and
	 * later updates only change its "unreadCount" extra.
	 */
	private Intent resultIntent = new Intent();

	Handler handler = new CommentDetailHandler(this);

	/**
	 * Also passed to abort in handleKeyDown, so it must be the same listener the reply request was
	 * started with.
	 */
	BaseResponseCallback<BaseResponse2> pendingListener = new PendingListener(this);

	/**
	 * 生成评论列表请求
	 *
	 * @param type     0全部评论；1差评；2未读评论
	 * @param curPage  当前页
	 * @param pageSize 页大小
	 */
	MapiRequest buildCommentListRequest(int type, int curPage, int pageSize) {
		// Type selects the list: 0 all, 1 negative, 2 unread; any other type is sent without an
		// endTime. The pager fields read below are set in bindViews, so this must not run before
		// the view is bound.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", preference.getLoginUserId());
		params.put("ticket", preference.getLoginTicket());
		params.put("dealId", String.valueOf(dealId));
		params.put("type", type + "");
		params.put("curPage", String.valueOf(curPage));
		params.put("pageSize", String.valueOf(pageSize));
		// On the start page the tab's cursor is reset to 0; later pages send whatever the field
		// holds at that moment. Example: if the negative pager starts at page 1, requesting page 1
		// sends endTime=0, while requesting page 2 sends the current badEndTime.
		if (type == 1) {
			if (curPage == badRefreshListener.getStartPage()) {
				badEndTime = 0;
			}
			params.put("endTime", String.valueOf(badEndTime));
		} else if (type == 0) {
			if (curPage == allRefreshListener.getStartPage()) {
				allEndTime = 0;
			}
			params.put("endTime", String.valueOf(allEndTime));
		} else if (type == 2) {
			if (curPage == unreadRefreshListener.getStartPage()) {
				unreadEndTime = 0;
			}
			params.put("endTime", String.valueOf(unreadEndTime));
		}
		return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
				+ "/napi/tuan/comment/dealCommentList.action", CommentPage.class, params);
	}

	/**
	 * 格式化评论或回复时间
	 *
	 * @param timestamp 时间的long值
	 */
	String formatTime(long timestamp) {
		// A zero timestamp means "no time" and gives an empty string; any formatting exception
		// also yields an empty string instead of failing the row.
		String time = "";
		try {
			time = (timestamp == 0) ? "" : CommonUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {// ignore;
		}
		return time;
	}

	/**
	 * Returns the reply box to idle: clears the text and selectedComment, then hides the keyboard
	 * and the layout. handleKeyDown checks this layout's visibility, so once it is GONE the next
	 * key press goes to the superclass.
	 */
	final void resetReply() {
		dismissLoading();
		replyEditText.setText(null);
		selectedComment = null;
		hideSoftInput(replyEditText);
		replyLayout.setVisibility(View.GONE);
	}

	/**
	 * Any score request still running is aborted before a new one starts, so only the latest
	 * response reaches scoreListener.
	 */
	private void loadCommentScore() {
		if (scoreRequest != null && scoreListener != null) {
			getMapiService().abort(scoreRequest, scoreListener, true);
		}
		if (scoreListener == null) {
			scoreListener = new ScoreListener(this);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", preference.getLoginUserId());
		params.put("ticket", preference.getLoginTicket());
		params.put("dealId", String.valueOf(dealId));
		scoreRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
				+ "/napi/tuan/comment/dealCommentsScore.action", CommentScoreResponse.class, params);
		getMapiService().exec(scoreRequest, scoreListener);
	}

	/**
	 * Does nothing for a null view. firstLoad is reset to true so the next updateCounts chooses
	 * the opening tab again.
	 */
	private void bindViews(View view) {
		if (view != null) {
			firstLoad = true;
			averageScoreView = (TextView) view.findViewById(R.id.average_score);
			averageStarView = (RatingBar) view.findViewById(R.id.average_star);
			fiveStarView = (RatingItemView) view.findViewById(R.id.five_star);
			fourStarView = (RatingItemView) view.findViewById(R.id.four_star);
			threeStarView = (RatingItemView) view.findViewById(R.id.three_star);
			twoStarView = (RatingItemView) view.findViewById(R.id.two_star);
			oneStarView = (RatingItemView) view.findViewById(R.id.one_star);
			// The three tab labels share one style and differ only in text and background (left,
			// middle, right pieces of one tab bar).
			allTabIndicator = new TextView(getActivity());
			allTabIndicator.setGravity(Gravity.CENTER);
			allTabIndicator.setSingleLine(true);
			allTabIndicator.setEllipsize(TextUtils.TruncateAt.END);
			allTabIndicator.setText(R.string.comment_detail_all_comment);
			allTabIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.text_size_xx));
			allTabIndicator.setBackgroundResource(R.drawable.custom_tabbar_left_bg);
			allTabIndicator.setTextColor(getResources().getColorStateList(R.color.custom_tabbar_text_color));
			badTabIndicator = new TextView(getActivity());
			badTabIndicator.setGravity(Gravity.CENTER);
			badTabIndicator.setSingleLine(true);
			badTabIndicator.setEllipsize(TextUtils.TruncateAt.END);
			badTabIndicator.setText(R.string.comment_detail_bad_comment);
			badTabIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.text_size_xx));
			badTabIndicator.setBackgroundResource(R.drawable.custom_tabbar_middle_bg);
			badTabIndicator.setTextColor(getResources().getColorStateList(R.color.custom_tabbar_text_color));
			unreadTabIndicator = new TextView(getActivity());
			unreadTabIndicator.setGravity(Gravity.CENTER);
			unreadTabIndicator.setSingleLine(true);
			unreadTabIndicator.setEllipsize(TextUtils.TruncateAt.END);
			unreadTabIndicator.setText(R.string.comment_detail_unread_comment);
			unreadTabIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.text_size_xx));
			unreadTabIndicator.setBackgroundResource(R.drawable.custom_tabbar_right_bg);
			unreadTabIndicator.setTextColor(getResources().getColorStateList(R.color.custom_tabbar_text_color));
			tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
			// setup() is required before adding tabs because this TabHost is found by id rather
			// than hosted by a TabActivity.
			tabHost.setup();
			// Tabs are added in the order all, negative, unread, giving indices 0, 1 and 2;
			// updateCounts switches tabs by these indices.
			allTab = tabHost.newTabSpec("all_comment");
			allTab.setContent(R.id.listview_all_comment);
			allTab.setIndicator(allTabIndicator);
			tabHost.addTab(allTab);
			badTab = tabHost.newTabSpec("bad_comment");
			badTab.setContent(R.id.listview_bad_comment);
			badTab.setIndicator(badTabIndicator);
			tabHost.addTab(badTab);
			unreadTab = tabHost.newTabSpec("unread_comment");
			unreadTab.setContent(R.id.listview_unread_comment);
			unreadTab.setIndicator(unreadTabIndicator);
			tabHost.addTab(unreadTab);
			// Registered after all tabs are added, so adding the tabs does not go through this
			// listener.
			tabHost.setOnTabChangedListener(new TabChangedListener(this));
			allListView = (PullToRefreshListView) view.findViewById(R.id.listview_all_comment);
			allListView.getRefreshableView().setDivider(getResources().getDrawable(
					R.drawable.listview_divider_full_line));
			allListView.getRefreshableView().setDividerHeight(1);
			// Each tab gets its own loader stack: list view, loader, request factory, loading
			// listener, empty view and adapter; the stacks for the other two tabs below follow the
			// same pattern.
			allController = new PullToRefreshLoader<CommentPage, CommentPage.Comment>(getActivity(), allListView,
					getMapiService());
			allRefreshListener = new AllRefreshListener(this);
			allController.setRequestFactory(allRefreshListener);
			allListener = new AllDataLoader(this);
			allController.setLoadingListener(allListener);
			allController.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_comment)));
			allAdapter = new CommentAdapter(getActivity());
			allController.setAdapter(allAdapter);
			badListView = (PullToRefreshListView) view.findViewById(R.id.listview_bad_comment);
			badListView.getRefreshableView().setDivider(getResources().getDrawable(
					R.drawable.listview_divider_full_line));
			badListView.getRefreshableView().setDividerHeight(1);
			badController = new PullToRefreshLoader<CommentPage, CommentPage.Comment>(getActivity(), badListView,
					getMapiService());
			badRefreshListener = new BadRefreshListener(this);
			badController.setRequestFactory(badRefreshListener);
			badListener = new BadDataLoader(this);
			badController.setLoadingListener(badListener);
			badController.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_bad_comment)));
			badAdapter = new CommentAdapter(getActivity());
			badController.setAdapter(badAdapter);
			unreadListView = (PullToRefreshListView) view.findViewById(R.id.listview_unread_comment);
			unreadListView.getRefreshableView().setDivider(getResources().getDrawable(
					R.drawable.listview_divider_full_line));
			unreadListView.getRefreshableView().setDividerHeight(1);
			unreadController = new PullToRefreshLoader<CommentPage, CommentPage.Comment>(getActivity(), unreadListView,
					getMapiService());
			// For the unread list the request factory is UnreadPager and the loading listener is
			// UnreadRefreshListener.
			unreadRefreshListener = new UnreadPager(this);
			unreadController.setRequestFactory(unreadRefreshListener);
			unreadListener = new UnreadRefreshListener(this);
			unreadController.setLoadingListener(unreadListener);
			unreadController.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_unread_comment)));
			unreadAdapter = new CommentAdapter(getActivity());
			unreadController.setAdapter(unreadAdapter);
			// The reply box starts hidden; it stays hidden until a comment's reply action shows
			// it, and resetReply hides it again.
			replyLayout = view.findViewById(R.id.reply_layout);
			replyLayout.setVisibility(View.GONE);
			replyLayout.setOnTouchListener(new ReplyLayoutTouchListener(this));
			replyContainer = view.findViewById(R.id.reply_container);
			replyContainer.setOnTouchListener(new ReplyContainerTouchListener(this));
			replyEditText = (EditText) view.findViewById(R.id.reply_content);
			replySendButton = (TextView) view.findViewById(R.id.reply_send);
			replySendButton.setOnClickListener(new ReplySendClickListener(this));
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are bound before the score and deal-info requests start, so the tab and list
		// fields exist by the time those requests are issued.
		View view = inflater.inflate(R.layout.comment_detail_fragment, null);
		bindViews(view);
		loadCommentScore();
		dealInfoLoader = new DealInfoLoader(getMapiService(), this);
		dealInfoLoader.load(dealId);
		return view;
	}

	@Override
	public TitleBarModel getSource() {
		View customTitleLayout = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
		TextView titleName = (TextView) customTitleLayout.findViewById(R.id.title_name);
		// Falls back to the generic title when the intent carried no deal title.
		titleName.setText(CommonUtils.isEmpty(this.dealTitle) ? getString(R.string.comment_detail_title_name) : this.dealTitle);
		customTitleLayout.findViewById(R.id.right_button).setVisibility(View.GONE);
		customTitleLayout.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		TextView leftButton = (TextView) customTitleLayout.findViewById(R.id.left_button);
		leftButton.setOnClickListener(new DetailBackClickListener(this));
		return new TitleBarModel.Builder().setCustomView(customTitleLayout).build();
	}

	/**
	 * Null counts only open the all-comments tab, and only if no tab has been chosen yet. When
	 * markRead is set, the unread count is zeroed on the passed object itself, so lastCounts and
	 * the result extra both see 0.
	 */
	public void updateCounts(CommentStats.Counts counts) {
		if (counts == null) {
			showAllTab();
		} else {
			if (markRead) {
				counts.unReadCounts = 0;
			}
			// Each label shows its name with the count in parentheses, e.g. total 12 gives the all
			// tab's name followed by "(12)".
			allTabIndicator.setText(getString(R.string.comment_detail_all_comment) + "(" + counts.totalCounts + ")");
			badTabIndicator.setText(getString(R.string.comment_detail_bad_comment) + "(" + counts.negativeCounts + ")");
			unreadTabIndicator.setText(getString(R.string.comment_detail_unread_comment) + "(" + counts.unReadCounts + ")");
			// Only the first update chooses the tab, by priority unread, then negative, then all.
			// Example: total 12, negative 3, unread 0 opens tab 1 and requests the negative list.
			// switchingTab is false during the switch so the tab-change listener can tell this
			// programmatic change apart.
			if (firstLoad) {
				switchingTab = false;
				if (counts.unReadCounts > 0) {
					tabHost.setCurrentTab(2);// 显示未读评论
					unreadController.requestData();
					unreadLoaded = false;
				} else if (counts.negativeCounts > 0) {
					tabHost.setCurrentTab(1);// 显示差评
					badController.requestData();
					badLoaded = false;
				} else {
					tabHost.setCurrentTab(0);// 其他情况显示全部评论
					allController.requestData();
					allLoaded = false;
				}
				switchingTab = true;
				firstLoad = false;
			} else if ((lastCounts == null || lastCounts.unReadCounts != counts.unReadCounts)&& tabHost.getCurrentTab() != 2) {
				unreadLoaded = true;
			}
			// setResult is called only on the first non-null counts; after that only the extra on
			// the same Intent is updated.
			if (lastCounts == null) {
				Activity activity = getActivity();
				if (activity != null) {
					resultIntent.putExtra("unreadCount", counts.unReadCounts);
					activity.setResult(Activity.RESULT_OK, resultIntent);
				}
			} else {
				resultIntent.putExtra("unreadCount", counts.unReadCounts);
			}
			lastCounts = counts;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (replyLayout.getVisibility() == View.VISIBLE) {
			resetReply();
			if (pendingRequest != null) {
				getMapiService().abort(pendingRequest, pendingListener, true);
				pendingRequest = null;
			}
			return true;
		}
		return super.handleKeyDown(keyCode, event);
	}

	/**
	 * Only acts before the opening tab has been chosen, so it cannot override a tab the user
	 * already opened.
	 */
	public void showAllTab() {
		if (firstLoad) {
			tabHost.setCurrentTab(0);// 显示全部评论
			allController.requestData();
			allLoaded = false;
			firstLoad = false;
		}
	}

	/**
	 * Stored as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	private class CommentViewHolder {
		// 用户名
		private TextView userNameView;
		// 评论内容
		private TextView contentView;
		// 门店名称
		private TextView shopView;
		// 评论评分
		private RatingBar ratingView;
		// 评论日期
		private TextView dateView;
		// 回复按钮
		private TextView replyView;
		// 回复容器
		private View replyContainer;
		// 回复日期
		private TextView replyDateView;
		// 回复内容
		private TextView replyContentView;
		// 回复修改按钮
		private TextView replyModifyView;
		// 回复状态
		private TextView replyStateView;
	}

	class CommentAdapter extends ListViewAdapter<CommentPage.Comment> {

		/**
		 * Gives the row click listeners, which receive the adapter, a way back to the fragment.
		 */
		final CommentDetailFragment fragment = CommentDetailFragment.this;

		public CommentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(int position, View view, ViewGroup parent, CommentPage.Comment comment) {
			// Click listeners are attached once when a row is inflated; on every bind the current
			// comment is stored as the tag of the reply and modify buttons, so a recycled row's
			// listeners act on the comment now shown.
			CommentViewHolder viewHolder;
			if (view == null) {
				viewHolder = new CommentViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_listview_item, null);
				view.setTag(viewHolder);
				viewHolder.userNameView = (TextView) view.findViewById(R.id.comment_user_name);
				viewHolder.ratingView = (RatingBar) view.findViewById(R.id.comment_rating);
				viewHolder.contentView = (TextView) view.findViewById(R.id.comment_content);
				viewHolder.shopView = (TextView) view.findViewById(R.id.comment_shop);
				viewHolder.dateView = (TextView) view.findViewById(R.id.comment_date);
				viewHolder.replyView = (TextView) view.findViewById(R.id.comment_reply);
				viewHolder.replyContainer = view.findViewById(R.id.reply_container);
				viewHolder.replyDateView = (TextView) view.findViewById(R.id.reply_date);
				viewHolder.replyContentView = (TextView) view.findViewById(R.id.reply_content);
				viewHolder.replyModifyView = (TextView) view.findViewById(R.id.reply_modify);
				viewHolder.replyStateView = (TextView) view.findViewById(R.id.reply_state);
				viewHolder.replyView.setOnClickListener(new ReplyClickListener(this));
				viewHolder.replyModifyView.setOnClickListener(new ModifyClickListener(this));
			}
			// A null item is replaced by an empty Comment, so the row shows default values
			// (replyId 0, hence the reply button) instead of failing.
			if (comment == null) {
				comment = new CommentPage.Comment();
			}
			viewHolder = (CommentViewHolder) view.getTag();
			viewHolder.userNameView.setText(comment.userName);
			viewHolder.ratingView.setRating(comment.score);
			viewHolder.contentView.setText(comment.content);
			viewHolder.shopView.setText(comment.branchName);
			viewHolder.dateView.setText(formatTime(comment.updateTime));
			// Visibility is set in both branches because a recycled row may carry the previous
			// comment's state.
			if (TextUtils.isEmpty(comment.branchName)) {
				viewHolder.shopView.setVisibility(View.GONE);
			} else {
				viewHolder.shopView.setVisibility(View.VISIBLE);
			}
			// A replyId of zero or less means no reply yet: the reply button is shown instead of
			// the reply block.
			if (comment.replyId <= 0) {
				viewHolder.replyContainer.setVisibility(View.GONE);
				viewHolder.replyView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.replyView.setVisibility(View.GONE);
				viewHolder.replyContainer.setVisibility(View.VISIBLE);
				viewHolder.replyDateView.setText(formatTime(comment.replyTime));
				// The reply content is run through Html.fromHtml and shown as plain text, with a
				// null reply treated as empty.
				viewHolder.replyContentView.setText(Html.fromHtml(comment.replyContent == null ? "" : comment.replyContent).toString());
				// Any replyPassed value other than 1 shows the not-passed state; the text is
				// cleared otherwise so recycled rows don't keep it.
				if (comment.replyPassed != 1) {
					viewHolder.replyStateView.setText(getString(R.string.comment_reply_state_not_passed));
				} else {
					viewHolder.replyStateView.setText(null);
				}
			}
			viewHolder.replyView.setTag(comment);
			viewHolder.replyModifyView.setTag(comment);
			return view;
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.comment_detail_title_name);
	}

	@Override
	protected String getPageTag() {
		return "page_comment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dealId defaults to 0 when the intent has no "dealId" extra, and dealTitle may be null,
		// which getSource handles.
		this.dealId = getActivity().getIntent().getLongExtra("dealId", 0);
		this.dealTitle = getActivity().getIntent().getStringExtra("dealMinTitle");
		this.preference = new BUPreference(getActivity());
		// Resize mode shrinks the window when the keyboard opens, keeping the reply box above it.
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each field is null-checked because onStop can run before bindViews or createContentView
		// created them.
		if (allController != null) {
			allController.reset();
		}
		if (badController != null) {
			badController.reset();
		}
		if (unreadController != null) {
			unreadController.reset();
		}
		if (dealInfoLoader != null) {
			dealInfoLoader.cancel();
		}
		if (scoreRequest != null && scoreListener != null) {
			getMapiService().abort(scoreRequest, scoreListener, true);
		}
		// Cleared so the next loadCommentScore does not try to abort a request that has already
		// been cancelled.
		scoreRequest = null;
	}
}
