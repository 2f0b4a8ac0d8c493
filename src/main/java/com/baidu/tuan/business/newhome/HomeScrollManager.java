/*
 * Collapses and expands the home header as the user drags the scroll view, acting as one shared
 * instance that bind attaches to a HomeHeaderView and a NuomiScrollView. Touch events arrive
 * through dispatchTouchEvent. ACTION_DOWN records the start point. Each ACTION_MOVE past the touch
 * slop resizes the header at once between its collapsed height (original header height minus the
 * top function area's original height) and its full height. ACTION_UP or ACTION_CANCEL snaps it to
 * one end with a 100 ms animation. Events have no effect before bind or after unbind.
 * ScrollStateListener receives the header's keyboard clicks and reads headerView,
 * headerOriginHeight and keyboardHandler from this object.
 */
package com.baidu.tuan.business.newhome;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.newhome.animation.AnimationHelper;
import com.baidu.tuan.business.view.HomeHeaderView;
import com.baidu.tuan.business.view.HomeTopView;
import com.baidu.tuan.business.view.NuomiScrollView;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

/**
 * Home页滚动管理类，处理头部随滚动的收起与展开
 */
public class HomeScrollManager {

    private static final String TAG = HomeScrollManager.class.getSimpleName();

    private static HomeScrollManager instance;

    // 键盘状态消息Handler
    Handler keyboardHandler;

    private NuomiScrollView scrollView; // 滚动View
    HomeHeaderView headerView; // 头部View

    private boolean isPackedUp; // 头部是否已收起
    private boolean isUp; // 往上滑
    private float lastTouchY; // 上次触摸Y
    private float lastViewY = 0; // ViewY
    private float touchDistance; // 滑动距离
    private int touchSlop; // 判断为滑动的最低距离
    int headerOriginHeight; // header原始高度
    private int topFuncOriginHeight; // 功能区原始高度

    // 设定的滚动距离
    public final float distance1 = BUApplication.getInstance2().getResources()
            .getDimension(R.dimen.home_scroll_distance_d1);
    public final float distance2 = BUApplication.getInstance2().getResources()
            .getDimension(R.dimen.home_scroll_distance_d2);
    public final float distance3 = BUApplication.getInstance2().getResources()
            .getDimension(R.dimen.home_scroll_distance_d3);

    private HomeScrollManager() {
    }

    public static HomeScrollManager getInstance() {
        if (instance == null) {
            synchronized (HomeScrollManager.class) {
                if (instance == null) {
                    instance = new HomeScrollManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created once per manager and handed to each header passed to bind, so keyboard clicks reach
     * this instance's state.
     */
    private HomeTopView.KeyboardClickListener scrollListener = new ScrollStateListener(this);

    /**
     * 处理滚动事件
     */
    public void dispatchTouchEvent(MotionEvent event) {
        // Always true. It is passed to setExpanded on both collapse paths, while the expand paths
        // pass false.
        boolean commomCallBackFlag = true;
        // Without a bound header and scroll view, every event is ignored. The original heights are
        // re-read on each event, which also refreshes headerOriginHeight for ScrollStateListener.
        if (headerView != null && scrollView != null) {
            headerOriginHeight = headerView.getHeaderOriginHeight();
            topFuncOriginHeight = headerView.getTopFuncOriginHeight();
            // headHeight is sampled before this event changes anything, and the UP branch decides
            // from this value.
            float headHeight = headerView.getHeaderCurrentHeight();
            float viewHeight = headerView.getTopFuncCurrentHeight();
            LogUtil2.log(TAG, "HeaderView current height is " + headHeight);
            LogUtil2.log(TAG, "TopFuncView current height is " + viewHeight);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_DOWN");
                // getRawY is measured against the screen, so the resizing header does not shift
                // the measured finger position.
                lastTouchY = event.getRawY();
                lastViewY = 0;

                LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_DOWN ");

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE");

                float currentY = event.getRawY();
                // touchDistance is negative for an upward drag. Moves smaller than touchSlop
                // return without updating lastTouchY, so small steps add up until together they
                // cross the slop.
                touchDistance = currentY - lastTouchY;

                // 判断是否为滑动
                if (Math.abs(touchDistance) < touchSlop) {
                    LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE click");
                    return;
                }

                // The direction is kept in isUp and later also decides how ACTION_UP snaps the
                // header.
                isUp = lastTouchY >= currentY;
                // newViewY accumulates the drag since ACTION_DOWN and is floored at the collapsed
                // height; it is only stored in lastViewY.
                float newViewY = lastViewY + touchDistance;
                LogUtil2.log(TAG, "newViewY is " + newViewY);
                if (newViewY < headerOriginHeight - topFuncOriginHeight) {
                    newViewY = headerOriginHeight - topFuncOriginHeight;
                }
                float startHeight = headerView.getHeaderCurrentHeight();
                float headerEndHeight;

                if (isUp) {
                    LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE mIsUp " + isUp);
                    // 如果header已是收缩高度，则不处理
                    if (startHeight == headerOriginHeight - topFuncOriginHeight) {
                        // This early return also skips the lastTouchY update, so the next move is
                        // measured from the last applied point.
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE");
                        return;
                    }
                    // Example with an original header of 400 and a top function area of 200,
                    // giving a collapsed height of 200: from 400, a 50 px upward drag gives 350. A
                    // 250 px drag exceeds 200, so the step is capped at 200 and the height becomes
                    // 200. The result never goes below the collapsed height.
                    if (Math.abs(touchDistance) > topFuncOriginHeight) {
                        headerEndHeight = startHeight - topFuncOriginHeight;
                    } else {
                        headerEndHeight = startHeight - Math.abs(touchDistance);
                    }

                    if (headerEndHeight <= headerOriginHeight - topFuncOriginHeight) {
                        headerEndHeight = headerOriginHeight - topFuncOriginHeight;
                    }
                } else {
                    LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE mIsUp " + isUp);
                    // header已收缩且列表未滚到顶部时不处理
                    if (startHeight == headerOriginHeight - topFuncOriginHeight && !scrollView.isAtTop()) {
                        // While the header is collapsed, a downward drag is left to the list until
                        // the list reaches its top.
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE (startHeight == mHeaderOriginHeight - mTopFuncOriginHeight && !mScrollView.isScrolledTop())");
                        return;
                    }
                    // header已完全展开时不处理
                    if (startHeight == headerOriginHeight) {
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE startHeight == mHeaderOriginHeight");
                        return;
                    }
                    // gap太大时直接打开
                    if (Math.abs(touchDistance) > topFuncOriginHeight) {
                        // Mirrors the upward case with the same 400/200 sizes: from 200, a 50 px
                        // drag gives 250, and a drag over 200 px opens the header fully to 400.
                        // The result is capped at the original height.
                        headerEndHeight = headerOriginHeight;
                    } else {
                        headerEndHeight = startHeight + Math.abs(touchDistance);
                    }
                    if (headerEndHeight >= headerOriginHeight) {
                        headerEndHeight = headerOriginHeight;
                    }
                }
                // A duration of 0 applies the height at once, so the header follows the finger.
                // onScrollOffset then receives the raw signed distance and the direction.
                AnimationHelper.animateHeight(headerView, startHeight, headerEndHeight, 0L);

                // 动态更新显示
                headerView.onScrollOffset(touchDistance, isUp);
                LogUtil2.log(TAG, "mLastTouchY is " + lastTouchY);
                LogUtil2.log(TAG, "mLastViewY is " + lastViewY);
                LogUtil2.log(TAG, "touch distance is " + touchDistance);
                // The reference point moves only after a resize, so each later move is measured
                // from here.
                lastTouchY = event.getRawY();
                lastViewY = newViewY;

                LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_MOVE");
                return;

            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP | ACTION_CANCEL is " + event.getAction());
                // isUp still holds the direction of the last applied move, and the snap below
                // depends on it and on headHeight.
                touchDistance = 0;

                if (isUp) {
                    LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP mIsUp is " + isUp);
                    // 高度低于原始高度3/4时收起，否则展开
                    if (headHeight < headerOriginHeight - headerOriginHeight / 4
                            && headHeight >= headerOriginHeight - topFuncOriginHeight) {
                        // Upward finish with 400/200 sizes: the cut-off is 400 - 400/4 = 300
                        // (integer division). A header at 250 lies in [200, 300) and collapses to
                        // 200. A header at 320 lies in [300, 400] and expands to 400.
                        isPackedUp = true;
                        AnimationHelper.animateHeight(headerView, headHeight, headerOriginHeight - topFuncOriginHeight,
                                100L);
                        headerView.setExpanded(commomCallBackFlag);
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP auto pack up");
                        return;
                    } else if (headHeight >= headerOriginHeight - headerOriginHeight / 4
                            && headHeight <= headerOriginHeight) {
                        isPackedUp = false;
                        AnimationHelper.animateHeight(headerView, headHeight, headerOriginHeight, 100L);
                        headerView.setExpanded(false);
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP auto extend");
                        return;
                    }
                } else {
                    LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP mIsUp is " + isUp);
                    // 高度低于原始高度3/5时收起，否则展开
                    if (headHeight < headerOriginHeight - headerOriginHeight * 2 / 5
                            && headHeight > headerOriginHeight - topFuncOriginHeight) {
                        // Downward finish with 400/200 sizes: the cut-off is 400 - 400*2/5 = 240.
                        // A header at 220 lies strictly between 200 and 240 and collapses; one at
                        // 260 expands to 400.
                        isPackedUp = true;
                        AnimationHelper.animateHeight(headerView, headHeight, headerOriginHeight - topFuncOriginHeight,
                                100L);
                        headerView.setExpanded(commomCallBackFlag);
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP auto pack up");
                        return;
                    } else if (headHeight == headerOriginHeight - topFuncOriginHeight && scrollView.isAtTop()) {
                        // 回到整个区域的最高顶
                        AnimationHelper.animateHeight(headerView, headHeight, headerOriginHeight, 100L);
                        // A header exactly at the collapsed height expands fully only when the
                        // list is at its top; otherwise no branch applies.
                        headerView.setExpanded(false);
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP auto extend at mHeaderOriginHeight - mTopFuncOriginHeight");
                        return;
                    } else if (headHeight >= headerOriginHeight - headerOriginHeight * 2 / 5
                            && headHeight <= headerOriginHeight) {
                        isPackedUp = false;
                        AnimationHelper.animateHeight(headerView, headHeight, headerOriginHeight, 100L);
                        headerView.setExpanded(false);
                        LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent ACTION_UP auto extend");
                        return;
                    }
                }
            }

            LogUtil2.log(TAG, "HomeScrollManager dispatchTouchEvent end");
        }
    }

    // 绑定header和滚动列表
    public void bind(final HomeHeaderView headerView, NuomiScrollView scrollView) {
        // Both views are required; a null argument throws NullPointerException before any state
        // changes.
        if (null == headerView) {
            throw new NullPointerException("HeaderView is null");
        }
        if (null == scrollView) {
            throw new NullPointerException("NuomiScrollView is null");
        }

        this.headerView = headerView;
        this.headerView.setOnKeyboardClickListener(scrollListener);
        this.scrollView = scrollView;
        // The keyboard handler and touch slop come from this header, so a later bind replaces
        // both.
        this.keyboardHandler = headerView.getKeyboardHandler();
        touchSlop = ViewConfiguration.get(headerView.getContext()).getScaledTouchSlop();
    }

    // 解绑定
    public void unbind() {
        // Only the two views are cleared; keyboardHandler and touchSlop keep their last values.
        headerView = null;
        scrollView = null;
    }

    // 是否拦截触摸事件
    public boolean shouldIntercept(MotionEvent event) {

        return false;
    }

    public void resetHeader() {
        // Does nothing before bind or after unbind.
        if (headerView != null) {
            headerView.collapseHeader();
        }
    }

}
