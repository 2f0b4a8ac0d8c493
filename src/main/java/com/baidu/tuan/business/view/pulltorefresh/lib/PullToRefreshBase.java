/*
 * Wraps one scrollable view, created by the subclass, between a header and a footer LoadingLayout
 * that both start at zero height, and turns a vertical drag at either edge into a refresh.
 * onInterceptTouchEvent treats a move past the touch slop as a pull when the mode allows that side
 * and the subclass's isReadyForPullStart or isReadyForPullEnd check agrees. onTouchEvent then
 * feeds pullEvent, which sizes the header or footer and sets the state. A release in
 * RELEASE_TO_REFRESH calls startRefresh, which pins the layout open and calls the listener. The
 * refreshing state blocks new pulls until onRefreshComplete.
 */
package com.baidu.tuan.business.view.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nuomi.merchant.R;

/**
 * A vertical container that wraps one scrollable view and refreshes it when the user pulls past its
 * start (or end). The pull shows a header (or footer) whose height follows the finger; releasing
 * beyond the threshold notifies the listener, and onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED and MANUAL_REFRESH_ONLY both block drags, so under either of them only
     * setRefreshing starts a refresh. BOTH allows pulls at the start and at the end.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;

    /**
     * mode is what the caller configured. currentMode is the side of the current or last pull,
     * which is only ever PULL_FROM_START or PULL_FROM_END, and it picks header or footer.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean showIndicator;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The header and footer start at zero height, and the wrapper takes the remaining space
        // with weight 1. super.addView is needed because this class's addView sends children into
        // the refreshable view.
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Children declared inside this view in a layout go into the refreshable view when it is a
     * ViewGroup, as the wrapped scroll view's content.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    /**
     * Setting either listener clears the other, so at most one is ever called.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Starts a refresh from code: the header shows the spinner and the listener is called as after
     * a pull, with the state MANUAL_REFRESHING so listeners can tell the two apart.
     */
    public final void setRefreshing() {
        if (isRefreshing()) {
            return;
        }
        // A manual refresh uses the footer only when mode is exactly PULL_FROM_END. BOTH and every
        // other mode use the header.
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        startRefresh(State.MANUAL_REFRESHING);
    }

    /**
     * Ends a refresh started by a pull: the header and footer are hidden again.
     */
    public final void onRefreshComplete() {
        // Also runs after a drag released short of the threshold, where it only collapses the
        // layouts. No listener is notified here.
        state = State.RESET;
        headerLayout.setHeight(0);
        footerLayout.setHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is intercepted while refreshing, so a second pull cannot start until
        // onRefreshComplete resets the state.
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point, not from the previous move. With a slop of
                // 16 pixels, a finger 20 pixels below its down point starts a start-side pull if
                // the content is at its top.
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    beingDragged = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    beingDragged = true;
                }
                lastY = event.getY();
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            // Without an active drag, only an ACTION_DOWN is claimed, and only when the mode
            // allows pulling. Every other event is declined.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN
                    && mode != Mode.DISABLED && mode != Mode.MANUAL_REFRESH_ONLY;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                pullEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // A release past the threshold starts the refresh. A release short of it collapses
                // the layout back to zero and resets the state.
                if (state == State.RELEASE_TO_REFRESH) {
                    setRefreshingInternal();
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void pullEvent() {
        // delta is the travel toward the active side from the down point, and negative travel is
        // clamped to zero. For example, 150 pixels of drag gives a height of 75. With a 60dp
        // content height at density 2 (120 pixels), the state stays PULL_TO_REFRESH until the drag
        // reaches about 240 pixels.
        float delta = currentMode == Mode.PULL_FROM_END ? initialY - lastY : lastY - initialY;
        int distance = Math.round(Math.max(0f, delta) / FRICTION);
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.setHeight(distance);
        state = distance >= layout.getContentHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        layout.setState(state);
    }

    private void setRefreshingInternal() {
        startRefresh(State.REFRESHING);
    }

    private void startRefresh(State newState) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        // Holds the active layout at its full content height so the spinner and label stay visible
        // for the whole refresh.
        layout.setHeight(layout.getContentHeight());
        layout.setState(state);
        // OnRefreshListener gets one callback for either side. OnRefreshListener2 is told which
        // side was pulled through currentMode.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * The header (or footer) shown while pulling: a spinner and a hint text.
     */
    static class LoadingLayout extends LinearLayout {
        /**
         * Chooses the idle hint: a header shows the pull-down label and a footer shows the
         * pull-from-bottom label.
         */
        private final boolean header;
        private final ProgressBar progressBar;
        private final TextView textView;
        private final int contentHeight;

        LoadingLayout(Context context, boolean header) {
            super(context);
            this.header = header;
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            // 24dp converted to pixels by display density. At density 3 this gives 72 pixels, and
            // the label is padded by half of that on its left.
            int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
            addView(progressBar, new LayoutParams(size, size));
            textView = new TextView(context);
            textView.setPadding(size / 2, 0, 0, 0);
            addView(textView);
            // 60dp in pixels. This is both the pull threshold in pullEvent and the height held
            // while refreshing.
            contentHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);
            setState(State.RESET);
        }

        int getContentHeight() {
            return contentHeight;
        }

        void setHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }

        void setState(State state) {
            // The spinner shows only in the two refreshing states. The text has three cases:
            // refreshing, release, and otherwise the pull hint.
            boolean refreshing = state == State.REFRESHING || state == State.MANUAL_REFRESHING;
            progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
            if (refreshing) {
                textView.setText(R.string.pull_to_refresh_refreshing_label);
            } else if (state == State.RELEASE_TO_REFRESH) {
                textView.setText(R.string.pull_to_refresh_release_label);
            } else {
                textView.setText(header ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label);
            }
        }
    }
}
