/*
 * Implements a FrameLayout-based hybrid container that forwards page requests to a
 * ContainerEventHandler, which one of the attach methods binds together with a weakly held
 * activity or fragment. Until attach runs, most forwarding calls are wrapped as Runnables in
 * tasksOnAttach and replayed in order when attach sets the attached flag; detach clears the flag,
 * so later calls queue again. getContentView, getTitleView and onHybridActionCall do not queue and
 * throw if no handler was ever set. It also shows a bottom input box limited to 200 characters,
 * removes it when a layout change of the activity content view signals the keyboard closing, and
 * toggles pull-to-refresh around it.
 */
package com.baidu.bainuo.component.context.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.context.RuntimeJournalRecorder;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.ui.ShowKeyboardAction;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.LifecycleChecker;
import com.baidu.bainuo.component.utils.NoProguard;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 混合方式容器的交互组件实现类
 *
 */
public abstract class HybridContainerView extends FrameLayout implements View.OnLayoutChangeListener, HybridContainer {

    /**
     * 和android platform类交互的依赖处理
     */
    public static interface ContainerEventHandler extends NoProguard {
        /**
         * 回退一级
         */
        boolean back(boolean callbackToJS, boolean delay);

        /**
         * 对内容view的访问
         */
        View getContentView();

        /**
         * Hybrid runtime控制界面中的journal。
         */
        RuntimeJournalRecorder getJournalRecorder();

        /**
         * 对标题栏view的访问
         */
        TitleViewInterface getTitleView();

        /**
         * 全屏播放器状态监听
         *
         * @param isFull
         *            是否全屏
         */
        void onFullscreenVideoChange(boolean isFull);

        /**
         * 异步调用动作
         */
        void onHybridActionAsyncCall(String action, JSONObject input, BaseAction.AsyncCallback callback);

        /**
         * JS通过hybrid接口调用的动作。
         *
         * @param action
         *            表达需要调用的动作
         * @param input
         *            调用当前动作需要的参数 可能为NULL
         * @return 调用动作的结果
         */
        NativeResponse onHybridActionCall(String action, JSONObject input);

        /**
         * 页面组件加载完毕后调用这个函数
         */
        void onLoadCompDone(Component comp, CompPage page);

        /**
         * 添加一个生命周期监听
         *
         * @param listener
         *            {@link com.baidu.bainuo.component.context.LifeCycleListener}
         */
        void registerLifeCycleListener(LifeCycleListener listener);

        /**
         * 删除一个生命周期监听
         *
         * @param listener
         *            {@link com.baidu.bainuo.component.context.LifeCycleListener}
         */
        void removeLifeCycleListener(LifeCycleListener listener);

        /**
         * 设置OnActivityResultListener，设置后，当前的会被替换
         */
        void setOnActivityResultListener(OnActivityResultListener onActivityResultListener);
    }

    /**
     * Guards attached and tasksOnAttach together, so a call cannot be queued after attach has
     * drained the queue under this lock.
     */
    private Object attatchLock = new Object();
    /**
     * True between attach and detach; the queueing methods read it without the lock as a fast
     * path, then check it again inside the lock before queueing.
     */
    private Boolean attached = false;

    /**
     * Held weakly, so the view does not keep the activity or fragment alive; the getters may
     * therefore return null after either is collected.
     */
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<Fragment> fragmentWeakReference;

    /**
     * Set by attach and never cleared, not even by detach.
     */
    private ContainerEventHandler mContainerEventHandler;

    /**
     * Hybrid runtime控制界面中的journal。
     */
    private RuntimeJournalRecorder mRuntimeJournalRecorder;

    /**
     * attach前缓存的调用，attach时依次执行
     */
    private Queue<Runnable> tasksOnAttach = new LinkedList<Runnable>();
    /**
     * Either a view supplied through customDialogView or one that getDialogView creates lazily.
     */
    private DialogView dialogView;
    /**
     * Remembers the page's own last pull-down request, so the container only toggles
     * pull-to-refresh when the page had turned it on.
     */
    private boolean pullToRefreshEnabled;
    /**
     * The inflated input box currently added to this layout, or null when none is shown.
     */
    private View inputBox;

    public HybridContainerView(Context context) {
        super(context);
    }

    public HybridContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridContainerView(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sends enablePullToRefresh through onHybridActionAsyncCall with __comp_input set, and that
     * method then leaves pullToRefreshEnabled unchanged. Example: the page enabled pull-down,
     * showInputBox of type 1 sends pullDown false, and the keyboard closing later sends pullDown
     * true, while the stored flag stays true throughout. Nothing is sent if the page never enabled
     * pull-down, and JSON errors are printed and swallowed.
     */
    private void enablePullToRefresh(boolean enable) {
        if (pullToRefreshEnabled) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pullDown", enable);
                jsonObject.put("__comp_input", true);

                onHybridActionAsyncCall("enablePullToRefresh", jsonObject, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定Activity和事件处理器，并执行attach前缓存的调用
     */
    public void attach(final Activity activity, final ContainerEventHandler containerEventHandler) {
        // Both arguments are required; null for either throws before any state changes.
        if (containerEventHandler == null || activity == null) {
            throw new IllegalArgumentException();
        }

        activityWeakReference = new WeakReference<Activity>(activity);

        mContainerEventHandler = containerEventHandler;
        Runnable task;

        // attached is set before draining, so each replayed call takes its attached branch and
        // reaches the handler instead of queueing itself again; the tasks run in queue order on
        // the caller's thread while the lock is held.
        synchronized (attatchLock) {
            attached = true;

            while ((task = tasksOnAttach.poll()) != null) {
                task.run();
            }
        }
    }

    /**
     * 绑定Fragment和事件处理器，并执行attach前缓存的调用
     */
    public void attach(final Fragment fragment, final ContainerEventHandler containerEventHandler) {
        if (containerEventHandler == null || fragment == null) {
            throw new IllegalArgumentException();
        }

        fragmentWeakReference = new WeakReference<Fragment>(fragment);
        // If the fragment has no activity yet, any activity reference from an earlier attach is
        // left in place, and getAttachActivity prefers it over the fragment's activity.
        FragmentActivity fragmentActivity = fragment.getActivity();

        if (fragmentActivity != null) {
            activityWeakReference = new WeakReference<Activity>(fragmentActivity);
        }

        mContainerEventHandler = containerEventHandler;
        Runnable task;

        synchronized (attatchLock) {
            attached = true;

            while ((task = tasksOnAttach.poll()) != null) {
                task.run();
            }
        }
    }

    @Override
    public void back(final boolean callbackToJS, final boolean delay) {
        // Same double check as in the other queueing methods: the unlocked read is the fast path,
        // and the locked read decides whether the call is stored as a task.
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {

                        @Override
                        public void run() {
                            back(callbackToJS, delay);
                        }
                    });
                }
            }
        } else {
            mContainerEventHandler.back(callbackToJS, delay);
        }
    }

    // 如果有context本身的生命周期的话，需要监听，否则无需处理
    @Override
    public boolean checkLifecycle() {
        // After attach, a live fragment takes precedence over the activity. Before attach, the
        // view's own Context is checked only if it is an Activity, and any other context counts as
        // alive.
        if (attached) {
            return getAttachFragment() != null ? LifecycleChecker.checkLifecycle(getAttachFragment())
                    : LifecycleChecker.checkLifecycle(getAttachActivity());
        } else {
            if (Activity.class.isInstance(getContext())) {
                return LifecycleChecker.checkLifecycle((Activity) getContext());
            } else {
                return true;
            }
        }
    }

    public void customDialogView(DialogView dialogView) {
        this.dialogView = dialogView;
    }

    /**
     * Only clears the flag. The handler and the references stay set, so non-queueing calls still
     * reach the handler, while queueing calls are stored until the next attach.
     */
    public void detach() {
        synchronized (attatchLock) {
            attached = false;
        }
    }

    @Override
    public Activity getActivityContext() {
        // Before attach this falls back to the view's Context if it is an Activity, otherwise
        // null; after attach it can also be null once the weak references are cleared.
        if (attached) {
            return getAttachActivity();
        } else {
            if (Activity.class.isInstance(getContext())) {
                return (Activity) getContext();
            } else {
                return null;
            }
        }
    }

    public Activity getAttachActivity() {
        Activity fragmentActivity = null;
        Fragment fragment = null;
        // The stored activity wins; the fragment's current activity is used only if that reference
        // is missing or collected.
        if ((activityWeakReference != null) && (fragmentActivity = activityWeakReference.get()) != null)
            return fragmentActivity;
        else if ((fragmentWeakReference != null) && (fragment = fragmentWeakReference.get()) != null) {
            return fragment.getActivity();
        }

        return null;
    }

    /**
     * Gives the same value as getAttachedFragment: null when no fragment was attached or it was
     * collected.
     */
    protected Fragment getAttachFragment() {
        Fragment fragment = null;
        if ((fragmentWeakReference != null) && (fragment = fragmentWeakReference.get()) != null)
            return fragment;
        else {
            return null;
        }
    }

    @Override
    public Fragment getAttachedFragment() {
        if (fragmentWeakReference != null) {
            return fragmentWeakReference.get();
        } else {
            return null;
        }
    }

    public ContainerEventHandler getContainerEventHandler() {
        return mContainerEventHandler;
    }

    @Override
    public View getContentView() {
        // Unlike the queueing methods, this needs a handler and throws IllegalStateException if
        // none was ever attached.
        if (null == mContainerEventHandler) {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
        return mContainerEventHandler.getContentView();
    }

    @Override
    public DialogView getDialogView() {
        // Returns null while the host is not alive. Otherwise a view set by customDialogView is
        // kept, and a new one is built from getActivityContext only when none exists.
        if (!checkLifecycle()) {
            return null;
        }

        if (dialogView == null) {
            dialogView = new DialogView(getActivityContext());
        }

        return dialogView;
    }

    @Override
    public RuntimeJournalRecorder getJournalRecorder() {
        // The handler's recorder is preferred, but the result is cached once it is non-null, so a
        // fallback recorder created before attach is kept even after a handler could supply one.
        if (mRuntimeJournalRecorder == null && mContainerEventHandler != null) {
            mRuntimeJournalRecorder = mContainerEventHandler.getJournalRecorder();
        }
        if (mRuntimeJournalRecorder == null) {
            mRuntimeJournalRecorder = new RuntimeJournalRecorder();
        }

        return mRuntimeJournalRecorder;
    }

    @Override
    public TitleViewInterface getTitleView() {
        if (null == mContainerEventHandler) {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
        return mContainerEventHandler.getTitleView();
    }

    /**
     * Reads the flag without taking the lock.
     */
    public boolean isAttachHyrbridViewContext() {
        return attached;
    }

    protected void onFullscreenVideoChange(final boolean isFull) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            onFullscreenVideoChange(isFull);
                        }
                    });
                }
            }
        } else {
            if (null != mContainerEventHandler) {
                mContainerEventHandler.onFullscreenVideoChange(isFull);
            }
        }
    }

    @Override
    public void onHybridActionAsyncCall(final String action,
                                        final JSONObject input,
                                        final BaseAction.AsyncCallback callback) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {

                        @Override
                        public void run() {
                            onHybridActionAsyncCall(action, input, callback);
                        }
                    });
                }
            }
        } else {
            // Only page-originated requests, those without __comp_input set to true, update
            // pullToRefreshEnabled. A null input leaves the flag unchanged, and a missing pullDown
            // reads as false; the call is forwarded in every case.
            if ("enablePullToRefresh".equals(action)) {
                if (null != input && !input.optBoolean("__comp_input", false)) {
                    pullToRefreshEnabled = input.optBoolean("pullDown");
                }
            }

            mContainerEventHandler.onHybridActionAsyncCall(action, input, callback);
        }
    }

    @Override
    public NativeResponse onHybridActionCall(String action, JSONObject input) {
        if (null == mContainerEventHandler) {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
        return mContainerEventHandler.onHybridActionCall(action, input);
    }

    @Override
    public void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {

        // Registered on the activity content view by showInputBox. A bottom edge that grows by at
        // least a fifth of the screen height is taken as the keyboard closing. Example: with a
        // 1920-pixel screen the threshold is 384, so a move from 1100 to 1800 removes the box,
        // while 1700 to 1800 does not. Zero bottoms, as on a first layout, are skipped.
        if (null != inputBox) {
            if (oldBottom != 0 && bottom != 0 && oldBottom < bottom && Math.abs(bottom - oldBottom) >= (DcpsEnv
                    .screenHeight()
                    / 5)) {
                removeView(inputBox);
                enablePullToRefresh(true);

                // Cleared so that later layout changes do nothing until another box is shown.
                inputBox = null;
            }
        }
    }

    protected void onLoadCompDone(final Component comp, final CompPage page) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            onLoadCompDone(comp, page);
                        }
                    });
                }
            }
        } else {
            if (null != mContainerEventHandler) {
                mContainerEventHandler.onLoadCompDone(comp, page);
            }
        }
    }

    @Override
    public void registerLifeCycleListener(final LifeCycleListener listener) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            registerLifeCycleListener(listener);
                        }
                    });
                }
            }
        } else {
            mContainerEventHandler.registerLifeCycleListener(listener);
        }
    }

    @Override
    public void removeLifeCycleListener(final LifeCycleListener listener) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            removeLifeCycleListener(listener);
                        }
                    });
                }
            }
        } else {
            mContainerEventHandler.removeLifeCycleListener(listener);
        }
    }

    @Override
    public void replaceOnActivityResultListener(final OnActivityResultListener onActivityResultListener) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {
                        @Override
                        public void run() {
                            replaceOnActivityResultListener(onActivityResultListener);
                        }
                    });
                }
            }
        } else {
            mContainerEventHandler.setOnActivityResultListener(onActivityResultListener);
        }
    }

    @Override
    public void showInputBox(final int type,
                             String placeholder,
                             String initialValue,
                             final ShowKeyboardAction.InputListener inputListener) {

        // May be null; in that case the box is still added, but no soft-input mode or layout
        // listener is set.
        final Activity activity = getActivityContext();

        // Only one box is shown at a time; an earlier one is removed first.
        if (null != inputBox) {
            removeView(inputBox);
        }

        int layoutId = DcpsEnv.getResource("component_input", "layout");

        // A layout id of zero or less is treated as absent, so nothing is inflated.
        if (layoutId > 0) {
            inputBox = LayoutInflater.from(getContext()).inflate(layoutId, null, false);

            if (null != inputBox) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;

                // Type 0 adds the box at index 0, beneath the other children; any other type adds
                // it on top.
                if (type == 0) {
                    addView(inputBox, 0, layoutParams);
                } else {
                    addView(inputBox, layoutParams);
                }

                if (null != activity) {
                    // add layout change listener
                    Window window = activity.getWindow();
                    View decoView = window.getDecorView();
                    View contentView = decoView.findViewById(android.R.id.content);

                    // Adjust-resize makes the window shrink for the keyboard and grow back when it
                    // hides, which moves the content view's bottom edge that onLayoutChange
                    // watches.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    if (null != contentView) {
                        contentView.addOnLayoutChangeListener(this);
                    }
                }
            }
        }

        if (null != inputBox) {
            // Without this edit text nothing below is set up, although the box stays added.
            final EditText editText = (EditText) inputBox.findViewById(DcpsEnv.getResource("comp_input", "id"));

            if (null != editText) {
                TextView sendView = (TextView) inputBox.findViewById(DcpsEnv.getResource("comp_send", "id"));
                final TextView remainView = (TextView) inputBox.findViewById(DcpsEnv.getResource("comp_remain", "id"));

                // The listeners and the delayed task below hold only weak references, so they do
                // not keep the activity or these views alive.
                final WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
                final WeakReference<EditText> editTextRef = new WeakReference<EditText>(editText);
                final WeakReference<TextView> sendViewRef = new WeakReference<TextView>(sendView);
                final WeakReference<TextView> remainViewRef = new WeakReference<TextView>(remainView);

                // Only type 1 disables pull-to-refresh and wires the send view to report the whole
                // text through onFinished.
                if (type == 1) {

                    enablePullToRefresh(false);

                    if (null != sendView) {
                        sendView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EditText editText = editTextRef.get();
                                if (null != editText) {
                                    if (null != inputListener) {
                                        inputListener.onFinished(editText.getText().toString());
                                    }
                                }
                            }
                        });
                    }
                }

                // Set before the watcher is added, so the initial value does not pass through it.
                editText.setText(initialValue);
                editText.setHint(placeholder);
                editText.requestFocus();

                editText.addTextChangedListener(new TextWatcher() {
                    private static final int MAX = 200;

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    // When the text exceeds MAX, the tail is cut and the method returns. The
                    // delete calls afterTextChanged again with exactly MAX characters, and that
                    // second call does the reporting. Example: 230 pasted characters become 200,
                    // the listener sees those 200, send stays enabled and the remaining count
                    // shows 0.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = editable.toString();
                        int length = text.length();

                        if (text.length() > MAX) {
                            length = MAX;
                            editable.delete(length, text.length());
                            return;
                        }

                        if (null != inputListener) {
                            inputListener.onTextChanged(text);
                        }

                        TextView sendView = sendViewRef.get();
                        if (null != sendView) {
                            // Send is enabled only for non-empty text.
                            sendView.setEnabled(length > 0);
                        }

                        TextView remainView = remainViewRef.get();
                        if (null != remainView) {
                            remainView.setText(String.valueOf(MAX - length));
                        }
                    }
                });

                // The Handler is bound to the calling thread's looper. After 300 ms it forces the
                // keyboard open, but only if the activity and the edit text still exist.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = activityWeakReference.get();
                        EditText editText = editTextRef.get();

                        if (null != activity && null != editText) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    public void startActivity(final Intent intent) {
        // Exceptions, including any thrown while starting the activity, are printed and swallowed.
        try {
            if (!attached) {
                synchronized (attatchLock) {
                    if (!attached) {
                        tasksOnAttach.offer(new Runnable() {

                            @Override
                            public void run() {
                                startActivity(intent);
                            }
                        });
                    }
                }
            } else {
                // A live fragment starts the activity itself; otherwise a live attached activity
                // does, and if neither passes the check the intent is dropped.
                Fragment attachFragment = getAttachFragment();
                if (LifecycleChecker.checkLifecycle(attachFragment)) {
                    attachFragment.startActivity(intent);
                } else {
                    Activity attachActivity = getAttachActivity();
                    if (LifecycleChecker.checkLifecycle(attachActivity)) {
                        attachActivity.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        if (!attached) {
            synchronized (attatchLock) {
                if (!attached) {
                    tasksOnAttach.offer(new Runnable() {

                        @Override
                        public void run() {
                            startActivityForResult(intent, requestCode);
                        }
                    });
                }
            }
        } else {
            // For a live fragment the request is sent through its activity, so the result arrives
            // in the activity's onActivityResult, not the fragment's. Exceptions are not caught
            // here. A link of the component scheme (albums, scanner) first goes to its mapped page,
            // as BaseFragment.startActivityForResult maps it.
            Intent mapped = ServiceManager.instance().schemeManager().parseIntent(getContext(), intent);
            // A null mapping drops the request without any callback.
            if (mapped == null) {
                return;
            }
            Fragment attachFragment = getAttachFragment();
            if (LifecycleChecker.checkLifecycle(attachFragment)) {
                attachFragment.getActivity().startActivityForResult(mapped, requestCode);
            } else {
                Activity activity = getAttachActivity();
                if (LifecycleChecker.checkLifecycle(activity)) {
                    activity.startActivityForResult(mapped, requestCode);
                }
            }
        }
    }
}
