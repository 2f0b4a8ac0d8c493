/*
 * Base activity that keeps every created activity in one static stack, runs subclass setup in a
 * fixed order and records how long the screen stays in each orientation. onCreate pushes the
 * activity and onDestroy removes it, so the static helpers can return the top activity, find one
 * by simple class name or finish all of them. startTime marks the start of the current interval,
 * set in onResume and at each orientation change. The length of each interval is sent to
 * StatHelper under the orientation it was spent in.
 */
package com.baidu.newbridge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.utils.StatHelper;
import com.baidu.newbridge.view.baseview.PrepareView;

import java.util.Stack;

@SuppressLint("NewApi")
public abstract class BaseFragActivity extends FragmentActivity implements
		PrepareView {


    /**
	 * Activity管理堆栈(全局静态变量)
	 */
	private static Stack<Activity> activities = new Stack<Activity>();

	public static void addActivity(Activity activity) {
		activities.push(activity);
		activity.getWindow().getDecorView() // 获取这个view
		;
	}

	/**
	 * 结束所有Activity
	 */
	public static void closeApplication() {
		if (!activities.empty()) {
			for (Activity activity : activities) {
				activity.finish();
			}
			// Because the stack is cleared here, the removeActivity calls made later from each
			// activity's onDestroy find nothing to remove.
			activities.clear();
		}
	}

	/**
	 * 通过ClassName, 获取Activity实例.
	 */
	public static Activity getActivityByClassName(String className) {
		if (activities == null || activities.empty()) {
			return null;
		}
		// Scans from the top down, so when several instances share a simple name the most recently
		// added one is returned; classes in different packages with the same simple name also
		// match.
		for (int index = activities.size() - 1; index >= 0; index--) {
			if (activities.get(index).getClass().getSimpleName()
					.equals(className)) {
				return activities.get(index);
			}
		}
		return null;
	}

	public static Stack<Activity> getActivityStack(){
		// Returns the live stack itself, so changes made by the caller alter the shared registry.
		return activities;
	}
	/**
	 * 获得当前处于栈顶的Activity
	 */
	public static Activity getTopActivity() {
		if (activities == null || activities.empty()) {
			return null;
		}
		return activities.peek();
	}
	
	
	public static void removeActivity(Activity activity){
		if(activities.contains(activity))
		  activities.remove(activity);
	}

	Context context;
    private long startTime;
    
    public Dialog mKickOutDialog;
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The interval that just ended was spent in the old orientation, so turning to landscape
		// records it as portrait time; for example, 30 s in portrait followed by a rotation sends
		// 30000 ms under PORTRAIT_DURATION.
		long sub = System.currentTimeMillis() - startTime;
		startTime = System.currentTimeMillis();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			StatHelper.onEventDuration("PORTRAIT_DURATION", "pass", sub);
		} else {
			// 横屏
			StatHelper.onEventDuration("LANDSCAPE_DURATION", "pass", sub);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The IM client receives the application context once, before any subclass setup that may
		// use it.
		if(!BridgeIMClient.getInstance().isInit()){
			BridgeIMClient.getInstance().initContext(getApplicationContext());
		}
		addActivity(this);
		// A layout id of 0 skips setContentView, leaving the subclass to set its own content.
		int layoutId = getLayoutId();
		
		BridgeApplication.getInstance().initStyleAttrs(this);
		if (layoutId != 0) {
            setContentView(layoutId);
        }
        // context is assigned before the hooks so subclasses can use it there; the hooks run in
        // the order init, header, content, footer, events, after the layout is set so findViewById
        // works.
        context = this;
        init();
        prepareHeaderView();
        prepareContentView();
        prepareFooterView();
        initevent();
	}
	
	protected abstract void init();
	protected abstract void initevent();

	@Override
	protected void onDestroy() {
        // Dismissed here so the dialog is not left attached to a destroyed window.
        if (mKickOutDialog != null) {
            mKickOutDialog.dismiss();
        }
        removeActivity(this);
		if (Build.VERSION.SDK_INT >= 23) {
			Runtime.getRuntime().gc();
		}else{
		    System.gc();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
		// Closes the interval begun in onResume or at the last orientation change and records it
		// under the current orientation; the next onResume starts a new interval.
		long sub = System.currentTimeMillis() - startTime;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			StatHelper.onEventDuration("LANDSCAPE_DURATION", "pass", sub);
		} else {
			StatHelper.onEventDuration("PORTRAIT_DURATION", "pass", sub);
		}
	}

	@Override
	protected void onResume() {
        StatService.onResume(this);
		super.onResume();
		startTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
