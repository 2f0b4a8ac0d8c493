/*
 * Base for fragments that inflate a layout given by getLayoutId and, once the activity exists,
 * build header, content and footer views before subclass setup runs. Subclasses supply init and
 * initevent.
 */
package com.baidu.newbridge.fragment;

import com.baidu.blink.utils.DensityUtil;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.baidu.newbridge.adapter.AbstractListAdapter;
import com.baidu.newbridge.view.baseview.PrepareView;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

public abstract class BaseFragment extends Fragment implements PrepareView  {

	// 菜单
	public enum FragmentType {
		COMMUN_FRAGMENT, MSG_FRAGMENT, STATIS_FRAGMENT, SET_FRAGMENT,SET_SELECT_VOICE, BROWSE_VISITOR
	}
	
	// The main layout for fragment. Your fragment's layout must be specified
	// and set this view to it.
	View mLayoutMain;

	// <ListView>
	AbstractListAdapter mAdapter;
	PtrListView mPtrListView;
	SwipeMenuListView mListView;

	// <FragmentContainer>
	Activity context;

	public RelativeLayout relativeCheckNet;



	/**
	 * Width of each swipe menu item: 64 dp turned into pixels once, when the class loads.
	 */
	static final int SWIPE_MENU_ITEM_WIDTH = DensityUtil.dip2px(64);

	SwipeMenuListView.HeaderViewFactory mHeaderViewFactory = new CommumMsgHeaderFactory(this);


	Animation animationRotate;
	Animation animationRotateBack;


	/**
	 * Initializes fragment's variables and UI components.
	 */
	protected abstract void init();

	/**
	 * Fragment's event handler.
	 */
	protected abstract void initevent();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Passes false for attachToRoot because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity and root view are cached first so the prepare hooks, init and initevent can
		// use them. getView returns the view built in onCreateView.
		context = getActivity();
		mLayoutMain = getView();
		prepareHeaderView();
		prepareContentView();
		prepareFooterView();
		// init runs before initevent so that event handlers can attach to the components init sets
		// up.
		init();
		initevent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
