/*
 * Shows a looping, auto-advancing pager of views supplied by a PageViewProvider. LoopPagerAdapter
 * reports two extra positions, so the last page also appears at position 0 and the first page
 * after the real ones, and setData starts at position 1. A handler holding the pager weakly
 * advances one page per message and reschedules itself every intervalMs; touches pause it and a
 * release restarts it. The constructor also swaps ViewPager's private mScroller by reflection for
 * FixedSpeedScroller, so default page scrolls take 500 ms.
 */
package com.baidu.tuan.business.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nuomi.merchant.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 自动滚动、可自由拖动的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {


    /**
     * Supplies the view for a real page index from 0 to pageCount − 1; the adapter adds the
     * returned view to the container itself.
     */
    public interface PageViewProvider {
        View getPageView(int position);
    }

    /**
     * 组件是否可用户自动滚动
     */
    private boolean autoScrollEnabled;

    /**
     * handler消息码
     */
    private final int scrollMessage = 10;

    /**
     * 滚动间隔时间
     */
    private long intervalMs;

    /**
     * 最小有效滑动范围
     */
    private int touchSlop;

    private Context context;
    /**
     * The handler holds the pager only weakly, so a queued message does not keep the pager alive.
     */
    private final AutoScrollHandler handler = new AutoScrollHandler(this);

    private static class AutoScrollHandler extends Handler {

        private WeakReference<AutoScrollViewPager> pagerRef;

        public AutoScrollHandler(AutoScrollViewPager viewPager) {
            pagerRef = new WeakReference<AutoScrollViewPager>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the pager has been collected, the message is dropped without rescheduling.
            if (pagerRef.get() != null) {
                AutoScrollViewPager autoScrollViewPager = pagerRef.get();
                if (msg.what == autoScrollViewPager.scrollMessage) {
                    // A finishing activity ends the loop by clearing pending scroll messages
                    // instead of advancing.
                    if (autoScrollViewPager.context instanceof Activity && ((Activity) autoScrollViewPager.context).isFinishing()) {
                        removeMessages(autoScrollViewPager.scrollMessage);
                        return;
                    }
                    // Advances one position; removing pending messages before sending again keeps
                    // a single scheduled tick.
                    autoScrollViewPager.setCurrentItem(autoScrollViewPager.getCurrentItem() + 1);
                    removeMessages(autoScrollViewPager.scrollMessage);
                    sendEmptyMessageDelayed(autoScrollViewPager.scrollMessage, autoScrollViewPager.intervalMs);
                }
            }
        }
    }

    /**
     * 页面的个数
     */
    int pageCount;

    /**
     * 加载页面适配器，对Position等进行二次分析处理
     */
    LoopPagerAdapter adapter;

    /**
     * 提供页面View的接口，由外界调用时处理
     */
    private PageViewProvider pageProvider;

    /**
     * 用于修改翻页滚动速度的Scroller
     */
    private FixedSpeedScroller scroller;

    /**
     * Holds the reflected ViewPager.mScroller field; if the lookup or assignment throws, the
     * exception is printed and FixedSpeedScroller is not installed.
     */
    private Field scrollerField;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置禁止Over Scroll
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.context = context;
        adapter = new LoopPagerAdapter();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        readAttributes(context, attrs);
        initScroller(context);
        addOnPageChangeListener(new AutoScrollPageChangeListener(AutoScrollViewPager.this));
        setAdapter(adapter);
    }

    private void initScroller(Context context) {
        try {
            Class mscroller = ViewPager.class;
            scrollerField = mscroller.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new FixedSpeedScroller(context);
            scroller.setDuration(500);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class FixedSpeedScroller extends Scroller {
        private int duration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Only a requested duration of exactly 200 ms is replaced by this.duration; other
            // explicit durations pass through, and the four-argument form always uses
            // this.duration.
            if (duration == 200) {
                super.startScroll(startX, startY, dx, dy, this.duration);
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewPager);
        try {
            // Styleable index 1 is the interval, defaulting to 3000 ms, and index 0 the enable
            // flag, defaulting to true; recycle runs in finally even if a read throws.
            intervalMs = attributeArray.getInteger(1, 3000);
            autoScrollEnabled = attributeArray.getBoolean(0, true);
        } finally {
            attributeArray.recycle();
        }
    }

    /**
     * 外部设置走马灯数据,每项提供一个View
     *
     * @param count
     * @param enabled
     * @param provider 走马灯提供View的方法
     */
    public void setData(int count, boolean enabled, PageViewProvider provider) {
        pageCount = count;
        autoScrollEnabled = enabled;
        pageProvider = provider;
        adapter.notifyDataSetChanged();
        // Keeps up to five pages on each side alive, or fewer when there are fewer pages.
        setOffscreenPageLimit(count >= 5 ? 5 : count);
        // Detaching and reattaching the adapter makes the pager rebuild its pages for the new
        // count; position 1 then shows real page 0 without animation.
        setAdapter(null);
        setAdapter(adapter);
        setCurrentItem(1, false);
        if (autoScrollEnabled) {
            scheduleNext();
        }
    }

    /**
     * Keeps the current auto-scroll setting while replacing the pages.
     */
    public void setPageProvider(int pageCount, PageViewProvider pageProvider) {
        setData(pageCount, autoScrollEnabled, pageProvider);
    }

    final class LoopPagerAdapter extends PagerAdapter {
        private LoopPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // With 0 or 1 page there is no wrap-around; otherwise a copy is added at each end,
            // e.g. 3 pages give 5 positions.
            return pageCount <= 1 ? pageCount : pageCount + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView;
            // With no pages or no provider, an empty View is returned and is not added to the
            // container.
            if (pageCount == 0 || pageProvider == null) {
                pageView = new View(context);
            } else {
                // Maps an adapter position to a real page: with 3 pages, positions 0, 1, 2, 3, 4
                // give 2, 0, 1, 2, 0.
                int pos = position % pageCount;
                if (pos == 0) {
                    pos = pageCount - 1;
                } else {
                    pos = pos - 1;
                }
                pageView = pageProvider.getPageView(pos);
                container.addView(pageView);
            }
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void scheduleNext() {
        if (handler != null && handler.hasMessages(scrollMessage)) {
            handler.removeMessages(scrollMessage);
        }
        // With one page or none nothing is scheduled, so the pager stays still.
        if (pageCount > 1) {
            handler.sendEmptyMessageDelayed(scrollMessage, intervalMs);
        }
    }

    /**
     * 停止ViewPager的自动滚动
     */
    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeMessages(scrollMessage);
        }
    }

    /**
     * 开始ViewPager的自动滚动
     */
    public void startAutoScroll() {
        // Queues one tick after intervalMs without clearing earlier ticks or checking pageCount;
        // the handler then reschedules itself.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(scrollMessage, intervalMs);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float startX = 0;
        float startY = 0;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                // Any press pauses auto-scrolling, and moving keeps it paused.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                float delta_x = motionEvent.getX() - startX;
                float delta_y = motionEvent.getY() - startY;
                // When the gesture shows horizontal movement with vertical movement inside the
                // touch slop, parents are asked not to intercept, so the drag stays with the
                // pager.
                if (Math.abs(delta_x) > 0 && Math.abs(delta_y) < touchSlop) {
                    //获取控制权
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Release or cancel resumes auto-scroll only when it is enabled and lets parents
            // intercept again; the event always goes on to ViewPager's own handling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoScrollEnabled) {
                    startAutoScroll();
                }
                //结束控制
                requestDisallowInterceptTouchEvent(false);
            default:
        }
        return super.onTouchEvent(motionEvent);
    }

}
