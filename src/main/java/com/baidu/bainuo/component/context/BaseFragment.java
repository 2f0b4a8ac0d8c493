package com.baidu.bainuo.component.context;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.view.DefaultFadeTitleView;
import com.baidu.bainuo.component.context.view.DefaultTitleView;
import com.baidu.bainuo.component.provider.page.PageStackManager;
import com.baidu.bainuo.component.provider.prehttp.PreHttp;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.IntentUtil;
import com.baidu.bainuo.component.utils.ViewUtils;

/**
 * Base page fragment. It reads title bar options and the content layout from the activity intent,
 * wraps the subclass rootView in a container view, and sends every launch through the scheme
 * manager.
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    protected ViewGroup rootView;
    private FrameLayout containerView;
    protected String title;
    protected boolean actionBarFade;
    protected boolean isHideTitleBar = false;

    private int contentId;

    protected DefaultTitleView titleDefaultTitleView;
    protected DefaultFadeTitleView defaultFadeTitleView;

    protected abstract void createRootView(
            Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void hideSoftInput() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    protected void back() {
        hideSoftInput();
        finishAttachedActivity();
    }

    private void finishAttachedActivity() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        // 如果是从wap或推送进入且当前为栈顶，先回到首页再结束
        Uri uri = getActivity().getIntent().getData();
        // Only a data URI with query parameter from=wap counts; no URI or any other value gives
        // false.
        boolean isFromWap = (uri != null) && "wap".equals(uri.getQueryParameter("from"));

        boolean fromPush = getActivity().getIntent().getBooleanExtra("_frompush", false);

        // A home intent is started only for pages opened from wap or push that are top of their
        // task; in every case the activity then finishes.
        if ((isFromWap || fromPush) && isTopActivity(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://home"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        activity.finish();
    }

    private boolean isTopActivity(Activity cxt) {
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);

        // Top means the task holds only this activity, or exactly two activities whose base class
        // name does not start with com.baidu.bainuo.
        if (activityManager.getRunningTasks(1).size() == 1) {
            final ActivityManager.RunningTaskInfo runInfo = activityManager.getRunningTasks(1).get(0);
            if (runInfo.numActivities == 1
                    && runInfo.baseActivity.getClassName().equals(runInfo.topActivity.getClassName())) {
                return true;
            }
            if (runInfo.numActivities == 2
                    && !runInfo.baseActivity.getClassName().startsWith("com.baidu.bainuo")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps at most one title view in containerView: the fade view when actionBarFade is set, the
     * default one otherwise, and switching removes the other. Does nothing until onCreateView has
     * set containerView and rootView. An existing view of the right kind is left as is.
     */
    protected void resetTitleBar() {
        if (containerView == null) {
            return;
        }

        if (rootView == null) {
            return;
        }

        if (actionBarFade) {
            if (titleDefaultTitleView != null) {
                containerView.removeView(titleDefaultTitleView);
                titleDefaultTitleView = null;
            }

            if (defaultFadeTitleView == null) {
                defaultFadeTitleView = new DefaultFadeTitleView(getActivity() != null ? getActivity()
                        : DcpsEnv.getContext());
                containerView.addView(defaultFadeTitleView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (defaultFadeTitleView != null && !isHideTitleBar) {
                    defaultFadeTitleView.initActionBar(
                            DcpsEnv.getResource("component_actionbar_for_fade", "layout"), title,
                            actionBarFade);
                    defaultFadeTitleView.setVisibility(View.VISIBLE);
                }
                // The fade title overlays the content, so rootView gets no top padding, even when
                // the title bar is hidden.
                rootView.setPadding(0, 0, 0, 0);
            }
        } else {
            if (defaultFadeTitleView != null) {
                containerView.removeView(defaultFadeTitleView);
                defaultFadeTitleView = null;
            }

            if (titleDefaultTitleView == null) {
                titleDefaultTitleView = new DefaultTitleView(getActivity() != null ? getActivity() : DcpsEnv
                        .getContext());
                containerView.addView(titleDefaultTitleView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (titleDefaultTitleView != null && !isHideTitleBar) {

                    // The default title sits above the content, so rootView is pushed down by the
                    // action bar height; this happens only when the bar is not hidden.
                    rootView.setPadding(0, ViewUtils.getDefaultActionBarHeight(), 0, 0);

                    titleDefaultTitleView.initActionBar(DcpsEnv.getResource("component_actionbar", "layout"),
                            title);
                    titleDefaultTitleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * getActivity() must be non-null here; it is called from onCreate. A null or empty title
     * becomes "". Without an intent or a "content" extra, contentId falls back to the
     * component_content layout.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void parseIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            isHideTitleBar = IntentUtil.parseHideTitle(intent);
            title = IntentUtil.parseTitleName(intent);
            actionBarFade = IntentUtil.parsePageStyle(intent);

            //自定义类型
            contentId = intent.getIntExtra("content", DcpsEnv.getResource("component_content", "layout"));

            if (TextUtils.isEmpty(title)) {
                title = "";
            }
        } else {
            contentId = DcpsEnv.getResource("component_content", "layout");
        }
    }

    /**
     * Besides hiding the current views, the flag makes a later resetTitleBar skip initActionBar
     * and padding for newly created default views.
     */
    public final void hideCustomActionBar() {
        isHideTitleBar = true;
        if (containerView != null) {
            if (titleDefaultTitleView != null) {
                titleDefaultTitleView.setVisibility(View.GONE);
            }
        }
        if (containerView != null) {
            if (defaultFadeTitleView != null) {
                defaultFadeTitleView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
            Bundle savedInstanceState) {

        // createRootView must set rootView, and the contentId layout must contain a FrameLayout
        // with id comp_content; rootView is added to it after both steps.
        View contentView = inflater.inflate(contentId, container, false);
        createRootView(getActivity(), inflater, container, savedInstanceState);
        containerView = (FrameLayout) contentView.findViewById(DcpsEnv.getResource("comp_content",
                "id"));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.addView(rootView, params);
        return contentView;
    }

    /**
     * @return true 表示返回已在页内处理
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 检查Activity是否仍处于可用状态
     */
    public static boolean checkLifecycle(Activity activity) {
        // isDestroyed exists only from API 17, so older devices check finishing and restricted
        // state only.
        return !(activity == null || activity.isFinishing() || activity.isRestricted())
                && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    public static boolean checkLifecycle(Fragment fragment) {
        return !(fragment == null || fragment.getActivity() == null
                || fragment.getActivity().isFinishing() || fragment.getActivity().isRestricted())
                && !(Build.VERSION.SDK_INT >= 17 && fragment.getActivity().isDestroyed());
    }

    @Override
    public void startActivity(Intent intent) {
        // The scheme manager may rewrite the intent; when the result is null, nothing is started.
        intent = ServiceManager.instance().schemeManager().parseIntent(getActivity(), intent);

        DcpsAPI.preloadJSBEnv(intent);

        // 非bainuo协议走标准流程
        if (!ServiceManager.instance().configService().getLocalString("scheme").equals("bainuo")) {
            PreHttp.checkAndRun(intent);
            DcpsAPI.preload(DcpsAPI.getApplication(), intent);
        }

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                boolean isExist = DcpsAPI.isHostExist(uri.getHost());

                // A host unknown to DcpsAPI clears the page stack before the launch.
                if (!isExist) {
                    PageStackManager.clear();
                }
            }

            // Set only when absent, so a start time from the caller is kept;
            // BaseHybridRuntime.onAttach reads it as the end-to-end start.
            if (!intent.hasExtra("_startTime")) {
                intent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
        }

        if (intent != null) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same steps as startActivity, with the request code passed on.
        intent = ServiceManager.instance().schemeManager().parseIntent(getActivity(), intent);

        CompWebFragment.preloadJSBEnv(intent);

        // 非bainuo协议走标准流程
        if (!ServiceManager.instance().configService().getLocalString("scheme").equals("bainuo")) {
            PreHttp.checkAndRun(intent);
            DcpsAPI.preload(DcpsAPI.getApplication(), intent);
        }

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                boolean isExist = DcpsAPI.isHostExist(uri.getHost());

                if (!isExist) {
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
}
