/*
 * Logs every activity lifecycle callback under the application's tag with the activity's local
 * class name. On resume it also records the activity in the shared CurrentActivity holder.
 */
package com.baidu.tuan.business.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.tuan.business.common.util.CurrentActivity;
import com.baidu.tuan.businesscore.util.LogUtil2;

class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
	final BUApplication application;

	ActivityLifecycleLogger(BUApplication application) {
		this.application = application;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// The other callbacks only log. Only onActivityResumed changes shared state.
		LogUtil2.log(BUApplication.TAG,
				"acActivityLifecycleCallbacks onActivityCreated name is " + activity.getLocalClassName());
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		LogUtil2.log(BUApplication.TAG,
				"ActivityLifecycleCallbacks onActivityDestroyed name is " + activity.getLocalClassName());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		LogUtil2.log(BUApplication.TAG, "ActivityLifecycleCallbacks onActivityPaused name is " + activity.getLocalClassName());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		LogUtil2.log(BUApplication.TAG,
				"ActivityLifecycleCallbacks onActivityResumed name is " + activity.getLocalClassName());
		// Nothing here clears the holder on pause, stop or destroy. It keeps pointing at the most
		// recently resumed activity until another one resumes.
		CurrentActivity.getInstance().setActivity(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		LogUtil2.log(BUApplication.TAG,
				"ActivityLifecycleCallbacks onActivitySaveInstanceState name is " + activity.getLocalClassName());
	}

	@Override
	public void onActivityStarted(Activity activity) {
		LogUtil2.log(BUApplication.TAG,
				"ActivityLifecycleCallbacks onActivityStarted name is " + activity.getLocalClassName());
	}

	@Override
	public void onActivityStopped(Activity activity) {
		LogUtil2.log(BUApplication.TAG,
				"ActivityLifecycleCallbacks onActivityStopped name is " + activity.getLocalClassName());
	}
}
