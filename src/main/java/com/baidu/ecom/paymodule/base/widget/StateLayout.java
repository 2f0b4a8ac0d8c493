/*
 * Shows one child at a time: show() makes the chosen direct child VISIBLE, sets every other direct
 * child to GONE, and remembers both the id and the view. A click on the layout itself is passed to
 * the state click listener along with the view currently shown. Each newly shown child is reported
 * to the visibility listener through onStateShow.
 */
package com.baidu.ecom.paymodule.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 状态Layout(Loading、Error)等，通过show方法切换：
 * <ul>
 * <li>设置一个子View显示id</li>
 * <li>其它子View隐藏</li>
 * </ul>
 */
public class StateLayout extends RelativeLayout {
	/**
	 * State layout状态改变监听器
	 */
	public interface OnStateVisibilityChangeListener {
		/** 某个View隐藏时回调 */
		void onStateHide(View view);

		/** 某个View显示时回调 */
		void onStateShow(View view);
	}

	/** 状态(페이지) 点击监听器 */
	public interface OnStateClickListener {
		/** 当前显示的View被点击时回调 */
		void onStateClick(View view);
	}

	OnStateClickListener mStateClickListener;
	private OnStateVisibilityChangeListener mVisibilityListener;
	/**
	 * Starts at 0, so a first call to show(0) returns without touching any child.
	 */
	private int mCurrentShowId;
	View mCurrentShowView;
	/** 当内部面板被点击时响应的方法 */
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCurrentShowView != null) {
				if (mStateClickListener != null) {
					mStateClickListener.onStateClick(mCurrentShowView);
				}
			}
		}
	};

	public StateLayout(Context context) {
		super(context);
		init();
	}

	public StateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnClickListener(mClickListener);
	}

	protected void onStateHide(View view) {
		if (mVisibilityListener != null) {
			mVisibilityListener.onStateHide(view);
		}
	}

	protected void onStateShow(View view) {
		if (mVisibilityListener != null) {
			mVisibilityListener.onStateShow(view);
		}
	}

	/** 设置状态监听器 */
	public void setOnStateClickListener(OnStateClickListener listener) {
		// Setting a listener also makes the layout clickable; passing null clears the listener but
		// leaves clickability as it was.
		if (mStateClickListener != listener) {
			mStateClickListener = listener;
			if (mStateClickListener != null) {
				setClickable(true);
			}
		}
	}

	/** 设置状态Layout可见性改变监听器 */
	public void setOnStateVisibilityChangeListener(OnStateVisibilityChangeListener listener) {
		if (mVisibilityListener != listener) {
			mVisibilityListener = listener;
		}
	}

	/**
	 * 设置显示项,把指定id的子View显示，其它子View的隐藏
	 * 
	 * @param id
	 *            需要显示的项的id
	 */
	public void show(int id) {
		// Repeating the current id returns at once. If no child carries the id, every child ends
		// GONE while mCurrentShowView keeps its previous value. If several children share the id,
		// all become visible and the last one is remembered.
		if (mCurrentShowId != id) {
			mCurrentShowId = id;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getId() != id) {
					child.setVisibility(View.GONE);
				} else {
					mCurrentShowView = child;
					child.setVisibility(View.VISIBLE);
					onStateShow(child);
				}
			}
		}
	}

	/**
	 * 设置显示项,把指定的子View显示，其它子View的隐藏
	 * 
	 * @param view
	 *            需要显示的子View
	 */
	public void show(View view) {
		// Compares by reference. If the view is not a direct child, every child is hidden and the
		// remembered id and view stay unchanged.
		if (mCurrentShowView != view) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child != view) {
					child.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					mCurrentShowId = child.getId();
					mCurrentShowView = view;
					onStateShow(view);
				}
			}
		}
	}
}
