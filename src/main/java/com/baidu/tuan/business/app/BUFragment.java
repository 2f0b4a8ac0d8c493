/*
 * Provides the shared page scaffold for the app's fragments: a cached root layout with a title
 * bar, a tip area and a subclass-supplied content view, plus helpers for alert and loading
 * dialogs, keyboard hiding and guarded activity access. onCreateView builds the root once and
 * reuses it on later calls, then the lifecycle callbacks report page start and end to statistics
 * and action logging. The title bar is driven through the blur source and listener pair: the
 * fragment registers itself as its own listener, and onStart calls notifyListener, which renders
 * or hides the title bar from getSource. Dialogs are tracked in alertDialog and progressDialog so
 * each can be dismissed and cleared later.
 */
package com.baidu.tuan.business.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.LocationManager;
import com.baidu.tuan.business.common.util.MapiHttpsTester;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.BlurSource;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.TitleBarView;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.baidu.tuan.businesslib.app.BDFragment;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;
import com.nuomi.merchant.R;

import java.lang.ref.WeakReference;

public abstract class BUFragment extends BDFragment implements BlurSource, BlurSource.BlurListener {

    private TitleBarView titleBarController;
    private ViewGroup rootView;
    /**
     * Held weakly so that a registered listener can still be collected; notifyListener does
     * nothing once the reference is cleared or was never set.
     */
    protected WeakReference<BlurListener> listenerRef = null;
    private View contentView;
    private RelativeLayout tipLayout;

    public NuomiBaseDialog progressDialog;

    /**
     * The Alert dialog.
     */
    protected Dialog alertDialog;

    @Override
    public TitleBarModel getSource() {
        // Returning null makes onBlurChanged hide the title bar, so a page shows a title bar only
        // when a subclass overrides this with a model.
        return null;
    }

    public final NuomiAlertDialog createAlertDialog(String title, String msg) {
        NuomiAlertDialog alertDialog = DialogFactory.createAlertDialog(getActivity());

        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        // Stores the dialog so that a later dismissDialog can close it, even when the caller shows
        // it directly.
        this.alertDialog = alertDialog;

        return alertDialog;
    }

    public void showLoading(final DialogInterface.OnCancelListener cancelListener) {
        showCancelableLoading(true, cancelListener);
    }

    /**
     * 隐藏键盘
     */
    protected final void hideSoftInput(View t) {
        InputMethodManager inputManager = (InputMethodManager) BUApplication
                .getInstance2()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder;
        // With no view given, the fragment's own root view supplies the window token; before the
        // view exists there is nothing to hide.
        if (t == null) {
            View v = getView();
            if (v == null) {
                return;
            }
            binder = v.getWindowToken();
        } else {
            binder = t.getWindowToken();
        }
        // The token is null while the view is not attached to a window, and in that case the call
        // is skipped.
        if (binder != null) {
            inputManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onSelected(BlurSource.BlurListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onBlurChanged(BlurSource source) {
        if (source != null) {
            TitleBarModel src = source.getSource();
            if (src == null) {
                // The title bar is looked up in rootView, so this relies on onCreateView having
                // run; listenerRef is first set there, which keeps notifyListener from reaching
                // this earlier.
                rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                titleBarController.render(src);
            }
        }
    }

// region 对话框或者 Toast

    public void showLoadingMessage(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        Activity activity = getActivity();
        if (activity != null) {
            // A dialog that is already showing is reused: only its message and touch-outside
            // setting change, and the cancel listener passed now is ignored in favour of the one
            // attached when it was created.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setCanceledOnTouchOutside(cancelable);
                progressDialog.setMessage(message);
            } else {
                // A null activity skips all of this, so no dialog appears and progressDialog keeps
                // its previous value.
                progressDialog = ToastUtils.createDialog(activity);
                progressDialog.setCanceledOnTouchOutside(cancelable);
                if (cancelListener != null) {
                    progressDialog.setOnCancelListener(cancelListener);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        }
    }

    /**
     * 显示只有确定按钮的对话框
     */
    public final void showConfirmDialog(String title, String message, final DialogInterface.OnClickListener listener) {
        // Closes any tracked alert first, so alertDialog only ever refers to the most recent one.
        dismissDialog();

        NuomiAlertDialog alertDialog = createAlertDialog(title, message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
        this.alertDialog = alertDialog;
        alertDialog.show();
    }

    public final void showTwoButtonDialog(String title, String message, String positiveText,
                                          DialogInterface.OnClickListener positiveListener,
                                          String negativeText,
                                          DialogInterface.OnClickListener negativeListener
    ) {
        dismissDialog();

        NuomiAlertDialog alertDialog = createAlertDialog(title, message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        this.alertDialog = alertDialog;
        alertDialog.show();
    }

    public void showCancelableLoading(final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        showLoadingMessage(null, cancelable, cancelListener);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 显示 tipView 并隐藏内容；传入 null 时隐藏 tipView 并显示内容
     *
     * @param tipView
     */
    public void showTipView(View tipView) {
        if (tipView == null) {
            if (tipLayout != null) tipLayout.setVisibility(View.GONE);
            if (contentView != null) contentView.setVisibility(View.VISIBLE);
        } else {
            if (tipLayout != null) {
                tipLayout.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The -1 value is RelativeLayout.TRUE, which centres the tip view in the tip area.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                tipLayout.addView(tipView, params);
            }


            // Tip and content are shown as alternatives: showing one hides the other, matching the
            // visibility check at the end of onCreateView.
            if (tipLayout != null) tipLayout.setVisibility(View.VISIBLE);
            if (contentView != null) contentView.setVisibility(View.GONE);
        }
    }

    protected abstract String getPageName();

    protected abstract String getPageTag();

    public void closePage() {
        // The keyboard is hidden before finishing, while the view still has a window token to hide
        // it from.
        hideKeyboard();
        finishActivity();
    }

    //endregion

    protected View inflateAndBind(@LayoutRes int resource, LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View v = inflater.inflate(resource, container, attachToRoot);
        ButterKnife.bind(this, v);
        // Hands the base class a callback that unbinds this fragment's views later.
        setUnbinder(() -> ButterKnife.unbind(this));
        return v;
    }

    public final void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a stale reference is never reused.
        alertDialog = null;
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void notifyListener() {
        if (listenerRef != null) {
            BlurListener listener = listenerRef.get();
            if (listener != null) {
                listener.onBlurChanged(this);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Activity getSafeActivity() {
        Activity activity = getActivity();
        // Returns null when the fragment is detached or when ToastUtils reports that the activity
        // is no longer alive; callers must null-check the result.
        return ToastUtils.isActivityAlive(activity) ? activity : null;
    }

    public void finishActivity() {
        Activity activity = getSafeActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public final void hideKeyboard() {
        hideSoftInput(null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root layout is inflated once and kept across view recreation; on reuse it must first
        // be removed from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);
            titleBarController = new TitleBarView(rootView);

            // This check is always true because the class implements BlurSource, so the fragment
            // becomes its own title-bar listener.
            if (BlurSource.class.isInstance(this)) {
                onSelected(this);
            }

            tipLayout = (RelativeLayout) rootView.findViewById(R.id.tip_layout);
            // The tip area starts hidden, so new content is visible by default.
            tipLayout.setVisibility(View.GONE);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        if (contentView == null) {
            // If the subclass returns null, contentView stays null and the next call tries again;
            // that call returns null rather than the root.
            contentView = createContentView(inflater, container, savedInstanceState);
            if (contentView == null) {
                return null;
            }

            // The content reuses the tip area's layout params and is inserted at the tip area's
            // index, so it sits just before the tip area in the child order and the tip area draws
            // over it.
            ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
            int position = rootView.getChildCount();

            for (int i = 0; i < rootView.getChildCount(); i++) {
                if (tipLayout == rootView.getChildAt(i)) {
                    position = i;

                    break;
                }
            }

            rootView.addView(contentView, position, layoutParams);
        }

        // Restores content visibility after the view is recreated: if a tip was still showing, the
        // content stays hidden.
        if (tipLayout.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * 创建页面内容 View，会被加入根布局中 tipLayout 之前的位置
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) {
            // A null or empty page name falls back to the class's simple name, so pages that omit
            // a name are still reported.
            pageName = getClass().getSimpleName();
        }
        // Statistics failures are printed and swallowed so that they cannot break the pause
        // lifecycle.
        try {
            StatService.onPageEnd(getActivity(), pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) {
            pageName = getClass().getSimpleName();
        }
        try {
            StatService.onPageStart(getActivity(), pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppDebugFlags.isDebug()) {
            // In debug builds the stored preference decides whether debug config is enabled; in
            // release builds it is always enabled.
            DebugConfigHelper.getInstance().setEnabled(BUApplication.getPreference().isConfigEnabled());
        } else {
            DebugConfigHelper.getInstance().setEnabled(true);
        }
        // Location and the HTTPS check are triggered again on every resume.
        LocationManager.getInstance4().locate(null, false);
        MapiHttpsTester.getInstance().runHttpsTest();
    }

    @Override
    public void onStart() {
        // Renders the title bar from getSource before the fragment becomes visible.
        notifyListener();
        super.onStart();
        String tag = getPageTag();
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
        ActionLogManager.getInstance().startAction(getActivity(), tag);
    }

    @Override
    public void onStop() {
        super.onStop();
        String tag = getPageTag();
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
        // Uses the same tag fallback as onStart, so each action start has a matching end with the
        // same tag.
        ActionLogManager.getInstance().endAction(getActivity(), tag);
    }

    public Resources getSafeResources() {
        // When the fragment is not attached, the application's resources are returned instead of
        // calling the fragment's own getResources.
        if (isAdded()) {
            return getResources();
        } else {
            return BUApplication.getInstance2().getResources();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Launches are dropped silently while the fragment is detached, so callers get no error
        // and no result.
        if (isAdded()) {
            super.startActivity(intent);
        }
    }

}
