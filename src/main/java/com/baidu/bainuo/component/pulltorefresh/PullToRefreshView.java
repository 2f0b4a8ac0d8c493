/*
 * A vertical LinearLayout that places a pulldown header above a scrollable content view and turns
 * vertical drags into a four-state cycle: READY, PULL_DOWN, DOWN_RELEASE_REFRESH and REFRESHING.
 * The header is hidden by a negative top margin equal to its height. Dragging raises that margin,
 * and a Scroller animates it back frame by frame in computeScroll. onInterceptTouchEvent decides
 * whether to take a gesture from the child, onTouchEvent moves the header through pullRefreshView,
 * and on release fling either starts a refresh, settles the header with 56dp showing, or hides it.
 * Subclasses supply the content view, whether it is added, and an inspector that says when pulling
 * is allowed. Every state change goes through changeState, which notifies the registered state
 * listeners.
 */
package com.baidu.bainuo.component.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.baidu.bainuo.component.pulltorefresh.impl.DefaultPulldownViewProdiver;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.bainuo.component.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新的单位。刷新视图会在外部放置一个容器。如果处理异步的图片加载。应考虑添加OnPullStateListener，来获取当前刷新的状态
 *
 * <T> 实际在刷新容器内滚动的内容
 *
 */
public abstract class PullToRefreshView<T extends View> extends LinearLayout implements PullToRefresh<T> {

    /**
     * Created by the subclass in init. While it is null, as in edit mode, onInterceptTouchEvent
     * never takes events.
     */
    private PullToRefreshInspector mPullToRefreshInspector; //下拉检测器
    private OnRefreshListener mRefreshListener; //刷新监听器
    /**
     * 被刷新的视图实体
     */
    private T mRefreshableView;
    /**
     * 由此类管理的下拉刷新显示接口
     */
    private PulldownViewProvider mPulldownViewProdiver;
    /**
     * 滚动器
     */
    private Scroller mScroller;
    /**
     * 是否可刷新
     */
    private boolean mRefreshEnabled = true;
    /**
     * 状态监听器列表
     */
    private List<OnPullStateListener> mPullStateListeners;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * The header currently added as a child. addPulldownView uses it to find the slot where a
     * replacement header goes.
     */
    private View pulldownView;
    /**
     * Set to READY in init. After that it changes only through changeState, so listeners see every
     * transition.
     */
    private RefreshViewStatus state;
    /**
     * Raw screen coordinates of the last DOWN or MOVE. Both touch handlers overwrite them on every
     * move, so each delta is per event, not measured from the start of the gesture.
     */
    private int prevEventY = -1;
    private int prevEventX = -1;
    /**
     * One attach listener shared by every header. It is stored as Object and cast only inside the
     * API 12 version checks.
     */
    private Object onAttachStateChangeListener;

    public PullToRefreshView(Context context) {
        super(context);
        // Vertical orientation must be set before init, so the header stacks above the content
        // view.
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        init();
    }

    /**
     * 下拉操作
     */
    protected void onPullDown() {
        changeState(RefreshViewStatus.PULL_DOWN);
    }

    /**
     * 释放进入刷新状态。可设置辅助的刷新图标，让用户知晓当前下拉可刷新
     */
    protected void onReleaseRefresh() {
        changeState(RefreshViewStatus.DOWN_RELEASE_REFRESH);
    }

    /**
     * 进入刷新状态，并通知刷新监听器。
     */
    protected void onRefresh(RefreshType type) {
        // The state is switched before the listener runs, so isRefreshing is already true inside
        // the callback and a nested performRefresh is refused.
        changeState(RefreshViewStatus.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this, type);
        }
    }

    /**
     * 回到准备状态。
     */
    protected void onBackToReady() {
        changeState(RefreshViewStatus.READY);
    }

    /**
     * 将拖出的下拉刷新，滚回未刷新时的位置。在刷新完成后调用
     *
     * @param animator 是否通知下拉视图当前状态
     */
    protected void hideRefreshView(boolean animator) {
        // Scrolls the header's top margin from its current value to minus its height over 500 ms.
        // For a height of 100 and a margin of 40, this gives startScroll(0, 40, 0, -140, 500),
        // which ends at -100.
        View pulldownView = mPulldownViewProdiver.getPulldownView();
        int lengthToCut = mPulldownViewProdiver.getPulldownViewHeight();
        int startTopMargin = ((MarginLayoutParams) pulldownView.getLayoutParams()).topMargin;
        if (startTopMargin > -lengthToCut) {
            startScroll(0, startTopMargin, 0, -lengthToCut - startTopMargin, 500);
        }
        // The provider gets canRefresh true only for DOWN_RELEASE_REFRESH or REFRESHING, with
        // translateY -1. From stopRefresh the state is already READY, so it gets false.
        if (animator) {
            mPulldownViewProdiver.onPulldown(state == RefreshViewStatus.DOWN_RELEASE_REFRESH
                    || state == RefreshViewStatus.REFRESHING, -1);
        }
    }

    /**
     * 准备支持的下拉刷新组件
     *
     * @return 下拉刷新组件
     */
    protected PulldownViewProvider getPulldownViewProvider() {
        return mPulldownViewProdiver;
    }

    /**
     * 获取刷新的视图视图
     *
     * @return 刷新的操作视图
     */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public View getPulldownView() {
        // Returns null when no provider exists, as in edit mode, where init skips setup.
        return mPulldownViewProdiver == null ? null : mPulldownViewProdiver.getPulldownView();
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshViewStatus.REFRESHING;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    /**
     * 设置刷新监听器
     *
     * @param listener 整体被刷新时的回调
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Keeps a single listener and replaces any previous one.
        mRefreshListener = listener;
    }

    /**
     * 添加刷新监听器。
     *
     * @param listener 刷新监听器。
     */
    public void addOnPullStateListener(OnPullStateListener listener) {
        // The list is created on the first add. Duplicates are not filtered, so a listener added
        // twice is notified twice.
        if (mPullStateListeners == null) {
            mPullStateListeners = new ArrayList<OnPullStateListener>();
        }
        synchronized (mPullStateListeners) {
            mPullStateListeners.add(listener);
        }
    }

    /**
     * 设置状态监听器。
     *
     * @param listener 状态监听器
     */
    @Deprecated
    public void setOnPullStateListener(OnPullStateListener listener) {
        // Adds rather than replaces, so listeners registered earlier keep receiving changes.
        addOnPullStateListener(listener);
    }

    @Override
    public void stopRefresh() {
        mPulldownViewProdiver.setLastUpdateTime(System.currentTimeMillis());
        // The order matters: the timestamp is set first, then READY is entered (notifying
        // listeners), and only then is the header hidden, so the provider is told canRefresh
        // false.
        onBackToReady();
        hideRefreshView(true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void addPulldownView(View view) {
        // A null view is ignored and the old header stays in place.
        if (view != null) {
            int index = -1;
            if (this.pulldownView != null) {
                // Finds the old header's child index so the replacement takes the same position.
                // If there is no old header, index stays -1 and the new view is appended.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == this.pulldownView) {
                        index = i;
                        break;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    View.OnAttachStateChangeListener listener = (View.OnAttachStateChangeListener) onAttachStateChangeListener;
                    // The listener is detached before removeView, so removing the old header does
                    // not trigger its detach callback and an unwanted fling.
                    this.pulldownView.removeOnAttachStateChangeListener(listener);
                }
                // 移除老的下拉刷新组件
                removeView(this.pulldownView);
            }
            // 添加新的下拉刷新组件
            int pulldownViewHeight = mPulldownViewProdiver.getPulldownViewHeight();
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    pulldownViewHeight
            );
            // The header starts fully hidden above the content. For example, a height of 150 gives
            // a topMargin of -150.
            params.topMargin = -pulldownViewHeight;
            if (index != -1) {
                addView(view, index, params);
            } else {
                // During init this runs before initRefreshableView, so the header becomes the
                // first child.
                addView(view, params);
            }
            this.pulldownView = view;

            // 处理下拉刷新组件的移除。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                if (onAttachStateChangeListener == null) {
                    // Created once and reused for every header that is swapped in later.
                    onAttachStateChangeListener = new PullToRefreshAttachListener(this);
                }
                view.addOnAttachStateChangeListener((View.OnAttachStateChangeListener) onAttachStateChangeListener);
            }
        }
    }

    /**
     * 设置下拉刷新的显示内容。该内容为刷新类默认定义内容
     *
     * @param pulldownViewProdiver 刷新的相关显示内容
     */
    public void setPulldownViewProvider(PulldownViewProvider pulldownViewProdiver) {
        if (pulldownViewProdiver != null) {
            resetPulldownView(pulldownViewProdiver);
        } else {
            // Only init installs the default provider; callers must pass a non-null one.
            throw new IllegalArgumentException();
        }
    }

    private void init() {
        // In edit mode nothing is created, leaving the scroller, inspector and provider null.
        // computeScroll checks isInEditMode for the same reason.
        if (!isInEditMode()) {
            mScroller = new Scroller(mContext);
            state = RefreshViewStatus.READY;
            // These abstract hooks run from the constructor, before the subclass's own field
            // initializers have run, so implementations must not depend on subclass fields.
            mPullToRefreshInspector = createPullToRefreshInspector();
            resetPulldownView(null);
            initRefreshableView();
        }
    }

    private void initRefreshableView() {
        LinearLayout.LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRefreshableView = initRefreshableView(mContext);
        // Only the value 1 adds the content view here. Any other value leaves the created view
        // unattached to this container.
        if (needAddRefreshableView() == 1) {
            this.addView(mRefreshableView, lp);
        }
    }

    private void resetPulldownView(PulldownViewProvider newProvider) {
        if (newProvider == null) {
            // 如果没有，创建默认的视图
            mPulldownViewProdiver = new DefaultPulldownViewProdiver(mContext);
        } else {
            mPulldownViewProdiver = newProvider;
        }
        addPulldownView(mPulldownViewProdiver.getPulldownView());
    }

    /**
     * Called on UP or CANCEL and when the header is detached. A refresh the user released into
     * goes through performRefresh. If that is refused (refresh disabled or already refreshing),
     * the header falls back to READY and hides.
     */
    final void fling() {
        if (state == RefreshViewStatus.DOWN_RELEASE_REFRESH) {
            // do refresh
            if (!performRefresh(true, RefreshType.SERVER)) {
                onBackToReady();
                hideRefreshView(true);
            }
        } else if (state != RefreshViewStatus.REFRESHING) {
            onBackToReady();
            hideRefreshView(true);
        } else {
            // While refreshing, the header reopens if more than half of 56dp is visible (height
            // plus topMargin), and otherwise hides without notifying the provider, leaving the
            // state REFRESHING. With 56dp at 112px, a height of 200 and a margin of -150 show
            // 50px, which is under 56, so it hides.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPulldownViewProdiver.getPulldownView().getLayoutParams();
            int currentLengthToSurface = lp.topMargin;
            if (lp.height + currentLengthToSurface > ViewUtils.dpToPx(this.mContext, 56) / 2) {
                displayRefreshView();
            } else {
                hideRefreshView(false);
            }
        }
    }

    @Override
    public void displayRefreshView() {
        // The inspector can veto, in which case nothing happens, not even provider.onRefresh.
        if (!mPullToRefreshInspector.canDisplayPulldownView(this)) {
            return;
        }
        mPulldownViewProdiver.onRefresh();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPulldownViewProdiver.getPulldownView().getLayoutParams();
        // The target margin is 56dp minus the header height, so exactly 56dp of the header shows.
        // With a height of 200, 56dp at 112px and a current margin of -50, the target is -88 and
        // dy is -38.
        startScroll(0, lp.topMargin, 0, -lp.height + ViewUtils.dpToPx(mContext, 56) - lp.topMargin, 500);
    }

    /**
     * 是否需要将刷新视图添加到容器中
     *
     * @return 返回1时添加
     */
    protected abstract int needAddRefreshableView();

    /**
     * 创建下拉刷新的检测器
     *
     * @return 下拉刷新检测器
     */
    protected abstract PullToRefreshInspector createPullToRefreshInspector();

    protected abstract T initRefreshableView(Context context);

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's Y as the top margin, clamped so the header never goes
        // above minus its height. invalidate keeps frames coming until the scroll finishes.
        if (!isInEditMode() && mScroller.computeScrollOffset()) {
            int newTop = mScroller.getCurrY();
            View pulldownView = mPulldownViewProdiver.getPulldownView();
            int headViewLength = mPulldownViewProdiver.getPulldownViewHeight();
            MarginLayoutParams layoutParams = (MarginLayoutParams) pulldownView.getLayoutParams();
            layoutParams.topMargin = Math.max(newTop, -headViewLength);
            pulldownView.setLayoutParams(layoutParams);
            invalidate();
        }
    }

    /**
     * Despite their names, endX and endY are passed to Scroller.startScroll as distances, not end
     * positions.
     */
    public void startScroll(int startX, int startY, int endX, int endY, int duration) {
        mScroller.startScroll(startX, startY, endX, endY, duration);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any child's earlier request to disallow interception, so this container can still
        // intercept later moves in the gesture.
        requestDisallowInterceptTouchEvent(false); //当dispatchTouch事件后，允许事件拦截
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mPullToRefreshInspector == null) {
            return false;
        }
        if (!mRefreshEnabled) {
            return false;
        }
        boolean allowEvent = false;
        // Raw screen coordinates are used, so moving the header and content within this layout
        // does not distort the deltas.
        int eventY = (int) event.getRawY();
        int eventX = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevEventY = eventY;
                prevEventX = eventX;
                break;
            case MotionEvent.ACTION_MOVE:
                // delta and deltaX are both measured from the previous move.
                final int delta = eventY - prevEventY;
                final int deltaX = eventX - prevEventX;
                prevEventY = eventY;
                prevEventX = eventX;
                // When the inspector refuses, the event is not taken, but the coordinates above
                // have already been updated for the next move.
                if (!mPullToRefreshInspector.canPulldown(this)) {
                    break;
                }
                // Vertical moves under 5 px are never intercepted.
                if (Math.abs(delta) < 5) {
                    return false;
                }
                // Mostly horizontal moves are left to the child.
                if (Math.abs(deltaX) > Math.abs(delta)) {
                    return false;
                }
                // Downward moves are always intercepted. Upward moves are intercepted only while
                // part of the header is still visible; once it is fully hidden, subclasses are
                // told via noticeCanPullDown(false).
                if (delta > 0) {
                    allowEvent = true;
                } else {
                    View lp = getPulldownView();
                    int lenToCut = mPulldownViewProdiver.getPulldownViewHeight();
                    int startTopMargin = ((MarginLayoutParams) lp.getLayoutParams()).topMargin;
                    if (startTopMargin > -lenToCut) {
                        allowEvent = true;
                    } else {
                        noticeCanPullDown(false);
                    }
                }
            default:
                break;
        }
        return allowEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean allowEvent = false;
        int eventY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps the rest of the gesture coming here when no child consumed
                // it.
                allowEvent = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so an interrupted drag still settles the header.
                fling();
                break;
            case MotionEvent.ACTION_MOVE:
                final int delta = eventY - prevEventY;
                prevEventY = eventY;
                // The inspector can stop a move only from READY. A drag that has already left
                // READY keeps moving the header.
                if (!mPullToRefreshInspector.canPulldown(this) && state == RefreshViewStatus.READY) {
                    break;
                }
                if (delta > 0) {
                    allowEvent = true;
                    pullRefreshView(delta);
                } else {
                    View lp = getPulldownView();
                    int lenToCut = mPulldownViewProdiver.getPulldownViewHeight();
                    int startTopMargin = ((MarginLayoutParams) lp.getLayoutParams()).topMargin;
                    // Upward drags move the header only while it is not yet fully hidden.
                    if (startTopMargin > -lenToCut) {
                        allowEvent = true;
                        pullRefreshView(delta);
                    }
                }
                break;
        }
        return allowEvent;
    }

    protected void pullRefreshView(int delta) {
        View lp = getPulldownView();
        int lenToCut = mPulldownViewProdiver.getPulldownViewHeight();
        LayoutParams footerViewLayoutParams = (LayoutParams) lp.getLayoutParams();
        int startTopMargin = footerViewLayoutParams.topMargin;
        // The header follows 70% of the finger. A 10px delta moves it 7px, and the margin is never
        // pushed below minus the height.
        footerViewLayoutParams.topMargin = Math.max(startTopMargin + (int) (delta * 0.7), -lenToCut);
        lp.setLayoutParams(footerViewLayoutParams);
        // While refreshing, the header moves but the state and provider are left untouched.
        if (state == RefreshViewStatus.REFRESHING) {
            return;
        }
        // Release-to-refresh is armed once the visible part reaches 56dp plus 20px, which is 132px
        // when 56dp is 112px. Below that it is PULL_DOWN. Each branch fires only when the state
        // actually differs.
        if (footerViewLayoutParams.topMargin + footerViewLayoutParams.height >= ViewUtils.dpToPx(this.mContext, 56) + 20 && state != RefreshViewStatus.DOWN_RELEASE_REFRESH) {
            onReleaseRefresh();
        } else if (footerViewLayoutParams.topMargin + footerViewLayoutParams.height < ViewUtils.dpToPx(this.mContext, 56) + 20 && state != RefreshViewStatus.PULL_DOWN) {
            onPullDown();
        }
        // The provider receives the unscaled delta, not the 70% movement applied to the margin.
        mPulldownViewProdiver.onPulldown(state == RefreshViewStatus.DOWN_RELEASE_REFRESH, delta);
        invalidate();
    }

    @Override
    public boolean performRefresh(final boolean animator, RefreshType refreshType) {
        // Refused while already refreshing or when refreshing is disabled; the caller gets false.
        if (!isRefreshing() && mRefreshEnabled) {
            if (animator) {
                displayRefreshView();
            } else {
                // Without animation only the provider is told; the header position is unchanged.
                mPulldownViewProdiver.onRefresh();
            }
            onRefresh(refreshType);
            return true;
        }
        return false;
    }

    /**
     * Opens the header with its top 20px below this view's top and lets pullRefreshView(0)
     * recompute the state. For a height of 150, 170px are visible, which is at least 132, so the
     * state becomes DOWN_RELEASE_REFRESH. The refresh itself starts only on the following fling.
     */
    public void startRefresh() {
        onPullDown();
        View lp = getPulldownView();
        ViewGroup.MarginLayoutParams layoutParamsWrapper = (ViewGroup.MarginLayoutParams) lp.getLayoutParams();
        layoutParamsWrapper.topMargin = 20;
        lp.setLayoutParams(layoutParamsWrapper);
        PulldownViewProvider pulldownViewProvider = getPulldownViewProvider();
        if (pulldownViewProvider != null) {
            pullRefreshView(0);
        }
    }

    private void changeState(RefreshViewStatus targetState) {
        // Listeners get the new status first and the old status second. They run before the field
        // is assigned, so isRefreshing inside a callback still reports the old state. Nothing is
        // sent when the state is unchanged.
        if (mPullStateListeners != null && targetState != state) {
            synchronized (mPullStateListeners) {
                for (OnPullStateListener l : mPullStateListeners) {
                    l.onStateChanged(this, targetState, state);
                }
            }
        }
        state = targetState;
    }

    /**
     * 下拉刷新的状态
     */
    public static enum RefreshViewStatus implements NoProguard {

        READY(1), PULL_DOWN(2), DOWN_RELEASE_REFRESH(3), REFRESHING(4);

        final int id;

        RefreshViewStatus(int id) {
            this.id = id;
        }
    }

    /**
     * 刷新模式，
     */
    public static enum RefreshType implements NoProguard {

        /**
         * 还原刷新，当前刷新的结果可被接受时，还原当前列表期望状态
         */
        RESTORE(true),
        /**
         * 正常的服务器端刷新
         */
        SERVER(false);

        /**
         * True only for RESTORE.
         */
        private final boolean restore;

        RefreshType(boolean accept) {
            this.restore = accept;
        }

        public boolean isAcceptRestore() {
            return restore;
        }
    }

    /**
     * canPulldown is consulted on every move by both touch handlers. canDisplayPulldownView guards
     * displayRefreshView.
     */
    public interface PullToRefreshInspector extends NoProguard {

        /**
         * 判断当前刷新模型，是否可进行下拉刷新
         *
         * @param instance 当前刷新类实例
         */
        boolean canPulldown(PullToRefreshView<? extends View> instance);

        /**
         * 判断是否可显示下拉刷新视图
         */
        boolean canDisplayPulldownView(PullToRefreshView<? extends View> instance);
    }

    /**
     * 可滚动视图上拉，下拉刷新的监听器
     */
    public interface OnRefreshListener extends NoProguard {

        /**
         * on pull refresh
         *
         * @param refreshView 目标视图
         * @param type        刷新类型，接受类型为RESTORE和SERVER
         */
        void onRefresh(PullToRefresh<?> refreshView, RefreshType type);
    }

    /**
     * 下拉刷新中的不同状态。用于对不同状态的相关UI操作
     */
    public static interface OnPullStateListener extends NoProguard {

        /**
         * The new status comes first and the previous one second.
         */
        void onStateChanged(PullToRefreshView<? extends View> instance, RefreshViewStatus currentStatus, RefreshViewStatus oldStatus);

    }

    /**
     * Override this to be notified about whether it is allowed to pull down.
     *
     * @param canPullDown a boolean indicating if pull down is allowed
     */
    public void noticeCanPullDown(boolean canPullDown) {
    }
}
