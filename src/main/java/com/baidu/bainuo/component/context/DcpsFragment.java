/*
 * Hosts a hybrid page runtime inside a support Fragment and handles navigation on its behalf. On
 * attach it builds a DcpsRuntimeContext, then asks RuntimeFactory for a BaseHybridRuntime built
 * from the activity intent and the fragment arguments. Every later lifecycle, menu and result
 * callback is forwarded to that runtime. Outgoing intents are rewritten by the scheme manager, may
 * trigger preloading, and are stamped with a start time. The runtime reaches back through the
 * inner context class to go back, query the view or activity, or swap in a fresh fragment.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.page.PageStackManager;
import com.baidu.bainuo.component.provider.prehttp.PreHttp;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.LifecycleChecker;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

public class DcpsFragment extends Fragment implements NoProguard {

    private static final String TAG = "comp_dcpsfragment";

    /**
     * Created in onAttach; every other lifecycle override dereferences it, so none of them may run
     * before attach.
     */
    private BaseHybridRuntime mHybridRuntime;

    private DcpsRuntimeContext mRuntimeContext;

    /**
     * Must be set before onAttach, because the default context copies it in its constructor;
     * reloadRuntime hands it to the replacement fragment this way.
     */
    private RuntimeJournalRecorder mJournalRecorder;

    public DcpsFragment() {
        Log.d(TAG, "init");
    }

    /**
     * Finishes the host activity. When the page was opened from wap or from a push and is the
     * whole task, it first opens the home page so that closing does not leave the user outside the
     * app.
     */
    private void finishAttachedActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Uri uri = getActivity().getIntent().getData();
        String from = null;
        if (null != uri) {
            from = uri.getQueryParameter("from");
        }
        boolean isFromWap = "wap".equals(from);
        boolean isFromPush = getActivity().getIntent().getBooleanExtra("_frompush", false);
        if ((isFromWap || isFromPush) && isTopActivity(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    ServiceManager.instance().configService().getLocalString("scheme")
                            + "://home"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs in every case where an activity exists, whether or not the home page was launched.
        activity.finish();
    }

    /**
     * Treats the activity as alone in the foreground task in two cases. Either the task holds one
     * activity that is both base and top, or it holds two and the base is outside the package
     * prefix these classes live under (for example, a browser that opened the page).
     */
    private boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one entry, so anything other than exactly one means
        // no foreground task info.
        if (am.getRunningTasks(1).size() == 1) {
            ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
            if (taskInfo.numActivities == 1
                    && taskInfo.baseActivity.getClassName().equals(taskInfo.topActivity.getClassName())) {
                return true;
            } else if (taskInfo.numActivities == 2
                    && !taskInfo.baseActivity.getClassName().startsWith("com.baidu.bainuo")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Hides the keyboard first, while the view still exists, and then finishes the activity.
     */
    protected void back() {
        hideSoftInput();
        finishAttachedActivity();
    }

    public RuntimeJournalRecorder getJournalRecorder() {
        return mJournalRecorder;
    }

    protected void hideSoftInput() {
        // Both the activity and the view are needed for the window token, so the call does nothing
        // before the view exists or after detach.
        if (getActivity() == null || getView() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Subclasses can override this to supply their own context. It is called only once per
     * instance, in onAttach, when no context exists yet.
     */
    protected DcpsRuntimeContext initRuntimeContext() {
        return new DefaultDcpsRuntimeContext(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        mHybridRuntime.onActivityCreated(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult");
        mHybridRuntime.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);

        // An existing context is kept across re-attaches, so it stays wrapped around the activity
        // from the first attach.
        if (mRuntimeContext == null) {
            mRuntimeContext = initRuntimeContext();
        }

        // A new runtime is built on every attach and replaces any earlier one.
        mHybridRuntime = RuntimeFactory.create(activity.getIntent(), getArguments(), mRuntimeContext);
        mHybridRuntime.onAttach(activity);
    }

    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");
        return mHybridRuntime.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Unlike most forwards, the runtime sees onCreate after super.
        mHybridRuntime.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu");
        mHybridRuntime.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        Log.d(TAG, "onCreateView");
        if (DcpsEnv.isDebug()) {
        }
        view = mHybridRuntime.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        mHybridRuntime.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        mHybridRuntime.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");
        // The superclass handles the item only when the runtime reports that it did not.
        return mHybridRuntime.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        mHybridRuntime.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        mHybridRuntime.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        mHybridRuntime.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        mHybridRuntime.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        mHybridRuntime.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    public void setJournalRecorder(RuntimeJournalRecorder journalRecorder) {
        mJournalRecorder = journalRecorder;
    }

    @Override
    public void startActivity(Intent intent) {
        Log.d(TAG, "startActivity");
        // From here on, the intent returned by the scheme manager is used, so the caller's
        // original may be replaced or become null.
        intent = ServiceManager.instance().schemeManager().parseIntent(getActivity(), intent);
        // Preloading is skipped when the configured scheme equals the literal compared here.
        if (!ServiceManager.instance().configService().getLocalString("scheme")
                .equals("bainuo")) {
            // 处理组件环境预加载
            PreHttp.checkAndRun(intent);
            DcpsAPI.preload(DcpsAPI.getApplication(), intent);
            DcpsAPI.preloadJSBEnv(intent);
        }
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Opening a URI whose host the component API does not know clears the page stack.
                if (!DcpsAPI.isHostExist(uri.getHost())) {
                    // host不存在时清空页面栈
                    PageStackManager.clear();
                }
            }

            // An existing start time is kept, so an intent forwarded through several pages keeps
            // its earliest timestamp.
            if (!intent.hasExtra("_startTime")) {
                intent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
        }

        // A null result from the scheme manager drops the launch silently.
        if (intent != null) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Log.d(TAG, "startActivityForResult");
        // Same steps as startActivity; only the final super call differs, passing the request
        // code.
        intent = ServiceManager.instance().schemeManager().parseIntent(getActivity(), intent);
        if (!ServiceManager.instance().configService().getLocalString("scheme")
                .equals("bainuo")) {
            // 处理组件环境预加载
            PreHttp.checkAndRun(intent);
            DcpsAPI.preload(DcpsAPI.getApplication(), intent);
            DcpsAPI.preloadJSBEnv(intent);
        }
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                if (!DcpsAPI.isHostExist(uri.getHost())) {
                    // host不存在时清空页面栈
                    PageStackManager.clear();
                }
            }
        }

        if (intent != null) {
            if (!intent.hasExtra("_startTime")) {
                intent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }

            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Context handed to the runtime; it forwards every request to the owning fragment.
     */
    public class DefaultDcpsRuntimeContext extends DcpsRuntimeContext {

        private DcpsFragment mDcpsFragment;

        public DefaultDcpsRuntimeContext(DcpsFragment dcpsFragment) {
            // Takes the fragment's activity and journal recorder at construction, so it must be
            // built after attach, as onAttach does.
            super(dcpsFragment.getActivity(), dcpsFragment.getJournalRecorder());
            mDcpsFragment = dcpsFragment;
        }

        @Override
        public void back() {
            mDcpsFragment.back();
        }

        @Override
        public boolean checkLifecycle() {
            return LifecycleChecker.checkLifecycle(mDcpsFragment);
        }

        @Override
        public FragmentActivity getActivity() {
            return mDcpsFragment.getActivity();
        }

        @Override
        public Fragment getFragment() {
            return mDcpsFragment;
        }

        @Override
        public View getView() {
            return mDcpsFragment.getView();
        }

        @Override
        public BaseHybridRuntime initWebHybridRuntime(Component component, CompPage compPage) {
            // Always builds a web runtime around this context; the component and page arguments
            // are not used here.
            return new WebHybridRuntime(this);
        }

        @Override
        public void reloadRuntime() {
            // Replaces this fragment in the same container with a new instance. The new instance's
            // onAttach builds a new context and runtime, while the journal recorder is carried
            // over.
            DcpsFragment dcpsFragment = new DcpsFragment();
            dcpsFragment.setJournalRecorder(getJournalRecorder());
            FragmentTransaction fragmentTransaction = DcpsFragment.this.getFragmentManager().beginTransaction();
            fragmentTransaction.replace(DcpsFragment.this.getId(), dcpsFragment);
            // Allowing state loss lets the swap run even after the activity has saved its state,
            // when a normal commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }
}
