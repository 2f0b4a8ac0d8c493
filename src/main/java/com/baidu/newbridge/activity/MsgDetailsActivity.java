/*
 * Shows one message picked from a list passed in by the previous screen, and lets the user pull
 * down or up to step to the previous or next message in that list. init reads the ItemList from
 * the "msglistitem" extra and selects the entry at the 1-based position. prepareContentView then
 * builds two adapters from that entry: the top list gets buildItems type 0 plus the voice data,
 * and the bottom list gets type 1. Each step changes position and plays a pop-out animation. After
 * 300 ms both adapters are reset with the new entry, and after 1000 ms the view scrolls to the top
 * with a pop-in animation. Both the back key and the title's left area leave through
 * finishWithResult.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.adapter.MsgContentAdapter;
import com.baidu.newbridge.adapter.MsgInfoAdapter;
import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.newbridge.client.data.MsgDataHelper;
import com.baidu.newbridge.listener.CenterClickListener;
import com.baidu.newbridge.listener.DeleteDialogHelper;
import com.baidu.newbridge.entity.ItemList;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.view.component.MsgDetailBottomView;
import com.baidu.newbridge.view.component.PullToRefreshScrollView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;
import com.baidu.newbridge.view.listviewanimations.BottomScrollListView;
import com.baidu.newbridge.view.listviewanimations.ScrollListView;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;

/**
 * 读取某一条消息的具体内容并显示
 * 
 */
public class MsgDetailsActivity extends VoiceBaseActivity {
	
	DeleteDialogHelper deleteDialog;
	TitleLayout titleLayout;
	/**
	 * Entry currently on screen; replaced on every successful step and exposed through
	 * getMsgListItem.
	 */
	MsgListItemEntity msgListItem;
	MsgDetailBottomView bottomView;
	ScrollListView topListView; // 上面的listview显示消息主体
	BottomScrollListView bottomListView;
	
	TextView timeView; // 消息时间 
	
	CenterClickListener centerClickListener = null;
	/**
	 * Read only by finishWithResult; when true the caller receives RESULT_OK.
	 */
	public boolean hasResult; // 设置是否有请求返回

	ScrollView scrollView;
	FrameLayout frameAll;
	LinearLayout linearAll;
	
	TextView bottomCenterText; // 底部居中文字
	ImageView bottomRightTag; // 底部居右按钮

	TextView loadingUpText;
	TextView loadingBottomText;
	
	ItemList itemList; //保存从上个页面传递过来的拥有完整数据的list，用于下拉上拉获取MsgListItemEntity
	/**
	 * showNextItem and showPrevItem clamp it back into 1..list size whenever a step would leave
	 * that range.
	 */
	int position; //当前消息在列表中的位置，从1开始
	int upOffset = 0;
	int bottomOffset = 0;
	private PullToRefreshScrollView refreshLayout;
	private static boolean isActive = true;
	/**
	 * Passed into the step methods to post the delayed scroll-back and pop-in animation.
	 */
	Handler handler = new Handler();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}
	
	@Override
	public int getLayoutId() {
		return AppResources.LayoutRes.msgdetails;
	}

	@Override
	protected void init() {
		// The extra must hold an ItemList; there is no null check, so a missing extra fails at the
		// next line.
		itemList = (ItemList) getIntent().getSerializableExtra("msglistitem");
		isActive = true;
		position = itemList.getPosition();
		// position is 1-based, so position 3 reads list index 2.
		msgListItem = (MsgListItemEntity) itemList.getList().get(position - 1);
		deleteDialog = new DeleteDialogHelper(context, NiftyDialogBuilder.DialogStyle.MSG_DETAIL_DELETED);
	}

	@Override
	protected void initevent() {
		// Needs titleLayout and bottomView, which are set by prepareHeaderView and
		// prepareFooterView.
		centerClickListener = new CenterClickListener(context,titleLayout);
		bottomView.addCenterClicklistener(centerClickListener);
	}

	

	@Override
	public void prepareContentView() {
		timeView = (TextView) findViewById(AppResources.IdRes.textView1);
		// Reads msgListItem, so this must run after init has set it.
		timeView.setText(msgListItem.getTimeSave());
		refreshLayout = (PullToRefreshScrollView) findViewById(AppResources.IdRes.pull_refresh_scrollview);
		refreshLayout.showPageTip();
		// BOTH allows pulling from either end; the listener below maps the start to the previous
		// message and the end to the next one.
		refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView = (ScrollView) findViewById(AppResources.IdRes.scroall);
		scrollView.smoothScrollTo(0, 0);
		loadingUpText = (TextView) findViewById(AppResources.IdRes.textjiazai_up);
		loadingBottomText = (TextView) findViewById(AppResources.IdRes.textjiazai_bottom);
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				PullToRefreshBase.Mode mode = refreshView.getCurrentMode();			
				// Any other mode leaves the refresh running.
				if(mode==PullToRefreshBase.Mode.PULL_FROM_START){
					//加载上一条
					showPrevItem(handler);
				}else if(mode==PullToRefreshBase.Mode.PULL_FROM_END){
					//加载下一条
					showNextItem(handler);
				}
			}
		});
		refreshLayout.getRefreshableView();
		topListView = (ScrollListView) findViewById(AppResources.IdRes.listView1);
		bottomListView = (BottomScrollListView) findViewById(AppResources.IdRes.listView2);
		setupAdapters(topListView, bottomListView);
		
	}



	/**
	 * 显示下一条数据
	 */
	private void showNextItem(final Handler handler) {
		// Increments first, then checks the bound. With 5 messages and position 5, it becomes 6,
		// which is greater than 5, so the toast shows and position is restored to 5.
		position++;
		if(position>itemList.getList().size()){
			Toast.makeText(context, "已经是最后一条", Toast.LENGTH_SHORT).show();
			position = itemList.getList().size();
			// Each branch ends the refresh so the pull indicator does not stay open.
			refreshLayout.onRefreshComplete();
		}else{
			refreshLayout.onRefreshComplete();
			Animation popOutAnim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.pop_top_out);
			refreshLayout.startAnimation(popOutAnim);
	
			// The content swap runs 300 ms after the pop-out animation starts, on a fresh Handler
			// rather than the one passed in.
			new Handler().postDelayed(new Runnable() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					MsgContentAdapter contentAdapter = (MsgContentAdapter) topListView.getAdapter();
					MsgInfoAdapter infoAdapter = (MsgInfoAdapter) bottomListView.getAdapter();
					// position is read when the runnable fires, not when it was posted, so a
					// second pull within 300 ms changes which message is shown.
					msgListItem = (MsgListItemEntity) itemList.getList().get(position - 1);// 通过传递过来的position获取item
					timeView.setText(msgListItem.getTimeSave());
					// The same type split as setupAdapters: type 0 with voice feeds the top list,
					// type 1 feeds the bottom list.
					contentAdapter.reset(MsgDataHelper.buildItems(0, msgListItem),msgListItem.voice);
					infoAdapter.reset(MsgDataHelper.buildItems(1, msgListItem));
					contentAdapter.notifyDataSetChanged();
					infoAdapter.notifyDataSetChanged();
					
					
				}
			}, 300);
			// At 1000 ms, after the content swap, it scrolls back to the top and attaches the
			// pop-in animation.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(refreshLayout!=null){
						refreshLayout.getRefreshableView().smoothScrollTo(0, 0);
						Animation popInAnim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.pop_top_in);
						refreshLayout.setAnimation(popInAnim);
					}
				}
			}, 1000);
		}
		
		
	}
	//加载上一条消息数据
	private void showPrevItem(final Handler handler) {
		// Mirror of showNextItem: from position 1 it becomes 0, which is <= 0, so the toast shows
		// and position is reset to 1.
		position--;
		if(position<=0){
			Toast.makeText(context, "已经是第一条了", Toast.LENGTH_SHORT).show();
			position = 1;
			refreshLayout.onRefreshComplete();
		}else{
			refreshLayout.onRefreshComplete();
			Animation popOutAnim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.pop_bottom_out);
			refreshLayout.startAnimation(popOutAnim);
			new Handler().postDelayed(new Runnable() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					MsgContentAdapter contentAdapter = (MsgContentAdapter) topListView.getAdapter();
					MsgInfoAdapter infoAdapter = (MsgInfoAdapter) bottomListView.getAdapter();
					msgListItem = (MsgListItemEntity) itemList.getList().get(position - 1);// 通过传递过来的position获取item
					timeView.setText(msgListItem.getTimeSave());
					contentAdapter.reset(MsgDataHelper.buildItems(0, msgListItem),msgListItem.voice);
					infoAdapter.reset(MsgDataHelper.buildItems(1, msgListItem));
					contentAdapter.notifyDataSetChanged();
					infoAdapter.notifyDataSetChanged();
					
					
				}
			}, 300);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(refreshLayout!=null){
						refreshLayout.getRefreshableView().smoothScrollTo(0, 0);
						Animation popInAnim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.pop_bottom_in);
						refreshLayout.setAnimation(popInAnim);
					}
				}
			}, 1000);
		}
		
		
	}

	/**
	 * 设置ListView的适配器
	 */
	final void setupAdapters(ListView listTop, ListView listBottom) {
		// The adapters are created only here. The step methods later cast getAdapter() back to
		// these two types and reset them in place, so the types must stay matched.
		MsgContentAdapter contentAdapter = new MsgContentAdapter(this, MsgDataHelper.buildItems(
				0, msgListItem),msgListItem.voice);
		MsgInfoAdapter infoAdapter = new MsgInfoAdapter(this, MsgDataHelper.buildItems(
				1, msgListItem));
		listTop.setAdapter(contentAdapter);
		listBottom.setAdapter(infoAdapter);
		setupLayouts();
	}
	

	private void setupLayouts() {
		// Used only to reach Resources for the display metrics.
		final TextView tempView = new TextView(context);
		frameAll = (FrameLayout) findViewById(AppResources.IdRes.fralll);
		linearAll = (LinearLayout) findViewById(AppResources.IdRes.linearall);
		// Heights are set 500 ms later from the screen height. For example, with heightPixels 1920
		// and topMargin 100 the frame becomes 1800; with inner margins of 10 and 10 the linear
		// layout becomes 1780.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// 根据屏幕高度调整内容区域的高度
				final FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) frameAll
						.getLayoutParams();
				frameParams.height = tempView.getResources().getDisplayMetrics().heightPixels
						- frameParams.topMargin - 20;
				frameAll.setLayoutParams(frameParams);
				final FrameLayout.LayoutParams layouParams = (FrameLayout.LayoutParams) linearAll
				.getLayoutParams();
				layouParams.height = frameParams.height - layouParams.bottomMargin
						- layouParams.topMargin;
				linearAll.setLayoutParams(layouParams);
				
			}
		}, 500);

		
	}

	/**
	 * Maps a contact status from 0 to 6 onto a text colour, label string and icon. Status 0 hides
	 * the icon.
	 */
	public void applyStatusStyle(TextView centerText, ImageView imageTag,
			int contactStatus) {

		int status;
		int contentColor = 0;
		int pictureResId = 0;
		int contentResId = 0;
		switch (contactStatus) {

		case 0:
			contentColor = ResourceUtil
					.getColorById(AppResources.Color.hand_msg);
			contentResId = AppResources.StringRes.hand_msg;
			status = View.GONE;
			break;
		case 1:
			contentColor = ResourceUtil.getColorById(AppResources.Color.handgreen);
			contentResId = AppResources.StringRes.have_contact;
			pictureResId = AppResources.DrawableRes.chuliyilianxi;
			status = View.VISIBLE;
			break;
		case 2:
			contentColor = ResourceUtil.getColorById(AppResources.Color.handred);
			contentResId = AppResources.StringRes.not_have_contact;
			pictureResId = AppResources.DrawableRes.chuliwufalianxi;
			status = View.VISIBLE;
			break;
		case 3:
			contentColor = ResourceUtil.getColorById(AppResources.Color.handgreen);
			contentResId = AppResources.StringRes.genjin;
			pictureResId = AppResources.DrawableRes.chuligenjinzhong;
			status = View.VISIBLE;
			break;

		case 4:
			contentColor = ResourceUtil.getColorById(AppResources.Color.handgreen);
			contentResId = AppResources.StringRes.have_solove;
			pictureResId = AppResources.DrawableRes.chuliyijiejue;
			status = View.VISIBLE;
			break;
		case 5:
			contentColor = ResourceUtil.getColorById(AppResources.Color.handred);
			contentResId = AppResources.StringRes.not_have_solove;
			pictureResId = AppResources.DrawableRes.chuliweijiejue;
			status = View.VISIBLE;
			break;

		case 6:
			contentColor = ResourceUtil.getColorById(AppResources.Color.handblue);
			contentResId = AppResources.StringRes.other;
			pictureResId = AppResources.DrawableRes.chuliqita;
			status = View.VISIBLE;
			break;

		// Any other status leaves the colour, icon id and string id at 0 and makes the icon
		// visible.
		default:
			status = View.VISIBLE;
		}
		imageTag.setVisibility(status);
		centerText.setTextColor(contentColor);
		imageTag.setImageResource(pictureResId);
		centerText.setText(ResourceUtil.getStringById(contentResId));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed (returns true) and routed through finishWithResult instead of
		// the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			finishWithResult();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void prepareHeaderView() {
		titleLayout = (TitleLayout) findViewById(AppResources.IdRes.msg_detail_title);
		titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
		titleLayout.addLeftTitle(ResourceUtil
				.getStringById(AppResources.StringRes.messagedetail));
		titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
		titleLayout.addLeftImageTag(AppResources.DrawableRes.back_icon);
		titleLayout.setLeftLayoutListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		// 设置删除按钮
		titleLayout.addRightImageTag(AppResources.DrawableRes.icon_delete_nor);
		// Clicks on the delete image go to deleteDialog directly; clicks on the surrounding layout
		// call it with a null view.
		titleLayout.setRightImgListener(deleteDialog);
		titleLayout.setRightLayoutListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteDialog.onClick(null);
			}
		});
	}

	/**
	 * 根据hasResult设置返回结果后关闭页面
	 */
	public final void finishWithResult() {
		// Without hasResult no result is set, so the caller gets the default result.
		if (hasResult) {
			setResult(RESULT_OK, new Intent());
		}
		finish();
	}

	@Override
	public Object getUiScreen() {
		return this;
	}

	

	/**
	 * 屏幕方向变化时重新显示正在显示的对话框
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only acts while the listener's dialog is showing. It dismisses the dialog and clears the
		// field before onClick(null), so the listener builds the dialog again for the new
		// orientation.
		if (centerClickListener != null && centerClickListener.dialog != null
				&& centerClickListener.dialog.isShowing()) {
			boolean landScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
			titleLayout.onScreenOrientationChanged(landScape);
			centerClickListener.dialog.dismiss();
			centerClickListener.dialog = null;
			centerClickListener.onClick(null);
		}
	}

	public MsgListItemEntity getMsgListItem() {
		return msgListItem;
	}

	public MsgDetailBottomView getBottomView() {
		return bottomView;
	}

	@Override
	public void prepareFooterView() {
		bottomView = (MsgDetailBottomView) findViewById(AppResources.IdRes.msg_detail_bottom);
		bottomCenterText = bottomView.getMsgDetailBottomCenterText();
		bottomRightTag = bottomView.getMsgDetailBottomRightTag();
		bottomView.init(MsgDetailBottomView.BottomStyle.CENTER);
		
		// After 10 ms it switches the bottom view to reply mode 0 and performs a click on its
		// centre text.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bottomView.smoothshowReplyMode(0);
				bottomView.centerText.performClick();
			}
		}, 10);
	}

	public ItemList getItemList() {
		return itemList;
	}

}
