/*
 * Shows the user's common reply phrases (titled 常用语) as a collapsible tree; tapping an entry that
 * has content puts that text into the chat input and leaves the screen. Entries come either from
 * JSON cached in prefs under the current account plus "commword", or from a CommLanguageLogic load
 * whose result arrives as a CommListEvent on the main thread. Both paths append to the shared
 * nodes list, and buildTree turns it into a TreeListAdapter. buildTree uses listView, which
 * prepareHeaderView sets, so that method must run before a load reaches buildTree. The EventBus
 * registration made in prepareHeaderView is undone in onDestroy.
 */
package com.baidu.newbridge.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.adapter.TreeListAdapter;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.CommLanguageDataEnty;
import com.baidu.newbridge.entity.CommLanguageEntity;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.fragment.callback.FragmentManagerCallBack;
import com.baidu.newbridge.logic.CommLanguageLogic;
import com.baidu.newbridge.requests.GetCommLanguageRequest;
import com.baidu.newbridge.utils.KeyboardUtils;
import com.baidu.newbridge.utils.PrefsUtils;
import com.baidu.newbridge.view.component.TitleLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommLanguageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, CommLanguageEvent.CommLanguageEventEngine {

	private TitleLayout titleLayout;
	private ListView listView;
	private View.OnClickListener leftClickListener;
	private LinearLayout emptyLayout;
	private LinearLayout loadingLayout;
	/**
	 * Flat working list. buildTree removes top-level and second-level entries from it as it
	 * attaches them. RefreshClickListener clears it before a reload, and successful events append
	 * to it.
	 */
	List<CommLanguageNodeEnty> nodes = new ArrayList<CommLanguageNodeEnty>();

	@Override
	public int getLayoutId() {
		return R.layout.main;
	}

	@Override
	public Object getUiScreen() {
		return this;
	}

	public void hideKeyboard() {
		// peekDecorView returns null while the window has no decor yet, and in that case the
		// keyboard is left alone.
		View view = context.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Three outcomes. If cached data exists, it is parsed and shown now. With no cache and reload
	 * true, the network hint and the empty view are shown. With no cache on the first call, a
	 * fetch is started. A failed event calls this with reload true, so a failure never starts
	 * another fetch.
	 */
	private void loadCommLanguage(boolean reload) {
		CommLanguageLogic commWordLogic = CommLanguageLogic.getInstance();
		if (commWordLogic.hasCommLanguageData()) {
			// The cached JSON is parsed as a GetCommLangListResponse and only its data field is
			// kept. The cache key is the current account name followed by "commword".
			CommLanguageDataEnty commLangEnty = new Gson()
					.fromJson(
							PrefsUtils.getString2(
									UserSession.getInstance().getCurrentUser().getAccount()+"commword",
									commWordLogic.defaultCommVersion),
					GetCommLanguageRequest.GetCommLangListResponse.class)
					.data;
			// Each raw entry is wrapped in a node that uses the selection background and is
			// appended to nodes.
			for (int i = 0; i < commLangEnty.dataList.length; i++) {
				CommLanguageNodeEnty t = new CommLanguageNodeEnty(
						commLangEnty.dataList[i]);
				t.setRes(R.drawable.xuanzhongcommlanguage_background_selector);
				nodes.add(t);
			}
			buildTree();
			hideLoading();
		} else if (reload){
			relativeCheckNet.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			try {
				commWordLogic.loadCommLanguage(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Removes from the last index to the first, so each removal does not shift the positions still
	 * waiting. Indexes must be ascending. intValue() selects remove(int) rather than
	 * remove(Object).
	 */
	private void removeNodesAt(ArrayList<Integer> rmindexs)
	{
	       for(int i = rmindexs.size()-1; i >=0; i--){
			nodes.remove(rmindexs.get(i).intValue());
			}
	}

	// 按 parentId 把平铺的节点组装成三层树，并交给列表适配器
	private void buildTree() {
		// Empty placeholder parent. It becomes the adapter's first flat row and is dropped at the
		// end.
		CommLanguageNodeEnty rootNode = new CommLanguageNodeEnty();
		ArrayList<CommLanguageNodeEnty> fnodes = new ArrayList<CommLanguageNodeEnty>();

		ArrayList<Integer> rmindexs = new ArrayList<Integer>();
		for (int i = 0; i < nodes.size(); i++) {
			CommLanguageEntity t = nodes.get(i).getCommLanguageEntity();
			// Top-level entries have parentId "0". They are copied into new nodes and their
			// indexes are queued for removal from nodes.
			if (t.getParentId().equals("0")) {
				CommLanguageNodeEnty subNode = new CommLanguageNodeEnty(
						new CommLanguageEntity(t.getId(), t.getUserId(), t
								.getSubUserId(), t.getType(), t.getTitle(), t
								.getApped(), t.getSortNumber(), t.getParentId(),
								t.getPoorContent()));
				rmindexs.add(i);
				subNode.setParent(rootNode);
				fnodes.add(subNode);
				rootNode.add(subNode);
				// Groups flagged as first start expanded. The first entry qualifies if its type is
				// "2". A later entry qualifies if the previous flat entry has type "1" and this
				// one has type "2". Example: types [1, 2] give the second entry true.
				if (i == 0)
					subNode.setIsfirst(subNode.getCommLanguageEntity()
							.getType().equals("2"));
				else
					subNode.setIsfirst(nodes.get(i - 1).getCommLanguageEntity()
							.getType().equals("1") && t.getParentId().equals("0") && subNode.getCommLanguageEntity()
							.getType().equals("2"));
			}
		}
		// Indexes from the top-level pass were collected in ascending order, so they can be
		// removed as they are.
		removeNodesAt(rmindexs);
		rmindexs.clear();
		ArrayList<CommLanguageNodeEnty> subfnodes = new ArrayList<>();
		// Second pass: entries whose parentId equals a top-level id are attached under it. Indexes
		// are gathered parent by parent, so they are not ascending overall, hence the sort before
		// removal.
		for (int j = 0; j < fnodes.size(); j++) {
			for (int i = 0; i < nodes.size(); i++) {
				CommLanguageNodeEnty t = nodes.get(i);
				CommLanguageNodeEnty p = fnodes.get(j);
				if (t.getCommLanguageEntity().getParentId()
						.equals(p.getCommLanguageEntity().getId())) {
					t.setParent(p);
					p.add(t);
					rmindexs.add(i);
					subfnodes.add(t);
				}
			}
		}
		Collections.sort(rmindexs);
		removeNodesAt(rmindexs);
		// Third pass attaches the remaining entries under second-level nodes. Entries on a deeper
		// or unmatched parent are never attached.
		for (int j = 0; j < subfnodes.size(); j++) {
			for (int i = 0; i < nodes.size(); i++) {
				CommLanguageNodeEnty t = nodes.get(i);
				CommLanguageNodeEnty p = subfnodes.get(j);
				if (t.getCommLanguageEntity().getParentId()
						.equals(p.getCommLanguageEntity().getId())) {
					t.setParent(p);
					p.add(t);
				}
			}
		}
		TreeListAdapter treeListAdapter = new TreeListAdapter(context, rootNode);
		treeListAdapter.setExpandIcons(R.drawable.commtodown,
				R.drawable.commtoright);
		treeListAdapter.collapseToLevel(1);
		listView.setAdapter(treeListAdapter);
		// Walks the groups from last to first, so expanding one, which inserts rows below it, does
		// not move the groups still to visit. i + 1 skips the root row at position 0.
		for (int i = rootNode.getChildren().size() - 1; i >= 0; i--) {
			if (rootNode.getChildren().get(i).isIsfirst())
				treeListAdapter.toggleExpand(i + 1);
		}
		// Drops the placeholder root from both row lists so the list starts at the first group.
		// These lists are edited directly, so the adapter must be notified afterwards.
		treeListAdapter.flatNodes.remove(0);
		treeListAdapter.visibleNodes.remove(0);
		treeListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void init() {
		hideKeyboard();
	}

	@Override
	protected void initevent() {
		leftClickListener = new BackClickListener(this);
		titleLayout.setLeftLayoutListener(leftClickListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		TreeListAdapter adapter = (TreeListAdapter) parent.getAdapter();
		// Toggling a row does not change that row's own position, so getItem(position) still
		// returns the tapped node.
		adapter.toggleExpand(position);
		CommLanguageNodeEnty t = (CommLanguageNodeEnty) adapter.getItem(position);
		// Only entries with content are phrases. Tapping a group only expands or collapses it. The
		// host activity must be a ChatActivity, or the cast throws.
		if (!TextUtils.isEmpty(t.getCommLanguageEntity().getPoorContent())) {
			ChatActivity chatActivity = ((ChatActivity) getActivity());
			String content = t.getCommLanguageEntity().getPoorContent();
			chatActivity.getInputView().getmChatInputET().setText(content);
			goBack();
			KeyboardUtils.hideKeyboard(getActivity());

		}

	}

	@Override
	public void prepareContentView() {
		// The hint, loading and empty views are looked up before loading, because loadCommLanguage
		// and the event handler change their visibility.
		relativeCheckNet = (RelativeLayout) mLayoutMain
				.findViewById(R.id.layout_subtitle_hint);
		loadingLayout = (LinearLayout) mLayoutMain
				.findViewById(R.id.baidu_progressbar_comlanguage);
		emptyLayout = (LinearLayout) mLayoutMain
				.findViewById(R.id.baidu_progressbar_commlanguage);
		loadCommLanguage(false);
	}

	@Override
	public void prepareFooterView() {

	}

	/**
	 * The host context must implement FragmentManagerCallBack.
	 */
	final void goBack() {
		((FragmentManagerCallBack) context).fragmentManagerCallBack(titleLayout);
	}

	@Override
	public void prepareHeaderView() {
		// Registers with EventBus so that CommListEvent results reach onEventMainThread. The
		// matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		listView = (ListView) mLayoutMain.findViewById(R.id.code_list);
		listView.setOnItemClickListener(this);
		// 头部
		titleLayout = (TitleLayout) mLayoutMain
				.findViewById(R.id.comm_langauge_title);
		titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
		titleLayout.addLeftTitle("常用语");
		titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
		titleLayout.addLeftImageTag(R.drawable.back_icon);
		titleLayout.addRightImageTag(R.drawable.commwordreflash);
		// The right-hand icon starts a refresh through RefreshClickListener.
		titleLayout.setRightLayoutListener(new RefreshClickListener(this));

	}

	private void hideLoading() {
		// Only switches VISIBLE to GONE, and showLoading only switches GONE to VISIBLE. An
		// INVISIBLE view is left unchanged by both.
		if (loadingLayout != null
				&& loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);

		}
	}
	final void showLoading() {
		if (loadingLayout != null
				&& loadingLayout.getVisibility() == View.GONE) {
			loadingLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommLanguageEvent.CommListEvent event) {
		// A null or unsuccessful event falls back to the cache without fetching again. The empty
		// view and hint appear when no cache exists.
		if(event==null||!event.isSuccess()){
			loadCommLanguage(true);
			return;
		}
		hideLoading();
		// Status 0 with items appends them and builds the tree, or shows the empty view if nodes
		// is still empty. A null item list or a nonzero status shows the empty view and any status
		// text as a toast.
		if (event.getStatus() == 0) {
			if(event.getItems()!=null){
				for(CommLanguageNodeEnty item:event.getItems()){
					nodes.add(item);
				}
				if (nodes.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					buildTree();
				}
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(event.getStatusInfo())) {
					Toast.makeText(context, event.getStatusInfo(),
							Toast.LENGTH_SHORT).show();
				}
			}
			
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(event.getStatusInfo())) {
				Toast.makeText(context, event.getStatusInfo(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
