/*
 * Date picker showing a one-week strip that can expand into a month grid, both as ViewPagers with
 * a huge page count that start on their middle page. A vertical fling calls showMonth or showWeek,
 * which move the month layout with a 300 ms translate, with viewStatus at ANIMATION in between.
 * Day taps on every page go through DefaultDayClickDelegate to the caller's DateMatcher. An
 * accepted day becomes selectedTime, and handler message 1 later rebuilds the week pager around it
 * and updates the live month pages. One shared GregorianCalendar does all page-to-time conversion.
 */
package com.baidu.tuan.business.view.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.nuomi.merchant.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

public class DayChooser extends LinearLayout {
    View background;
    View monthLayout;
    ViewPager monthPager;
    View weekLayout;
    ViewPager weekPager;
    private final DayChooserHandler handler;
    private final SimpleDateFormat monthFormat;
    private final GregorianCalendar calendar;
    private GestureDetector gestureDetector;
    private TextView monthText;
    private View monthDrawer;
    private View monthOutside;
    private View weekDrawer;
    /**
     * The caller's matcher, held weakly; DefaultDayClickDelegate reads it on each day tap.
     */
    private WeakReference<DateMatcher> dayClickListener;
    /**
     * Height of one day row in pixels; the expand and collapse animations move five of these.
     */
    final int cellHeight;
    /**
     * Server time at construction. It anchors the month pager's middle page and the first week
     * pager, and is final.
     */
    private final long startTime;
    /**
     * The selected day. It starts at server time and is replaced by each accepted day tap.
     */
    long selectedTime;
    /**
     * WEEK or MONTH when settled, ANIMATION while the month layout moves.
     */
    private ViewStatus viewStatus;
    WeakReference<CalendarEventListener> calendarEventListener;
    /**
     * The only strong reference to the delegate handed to every page, since the pages hold it
     * weakly.
     */
    private DateMatcher dayListener;

    public DayChooser(Context context) {
        super(context);
        this.monthFormat = new SimpleDateFormat("yyyy-MM");
        this.cellHeight = this.getContext().getResources().getDimensionPixelOffset(R.dimen.calendar_day_cell_height);
        this.calendar = new GregorianCalendar();
        this.dayClickListener = new WeakReference<DateMatcher>(null);
        this.calendarEventListener = new WeakReference<CalendarEventListener>(null);
        this.dayListener = new DefaultDayClickDelegate();
        this.viewStatus = ViewStatus.WEEK;
        this.handler = new DayChooserHandler(this);
        this.selectedTime = ServerTimeManager.getServerTime();
        this.startTime = ServerTimeManager.getServerTime();
        // Must come after the fields above, because initViews reads selectedTime and startTime.
        initViews(context);
    }

    public DayChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.monthFormat = new SimpleDateFormat("yyyy-MM");
        this.cellHeight = this.getContext().getResources().getDimensionPixelOffset(R.dimen.calendar_day_cell_height);
        this.calendar = new GregorianCalendar();
        this.dayClickListener = new WeakReference<DateMatcher>(null);
        this.calendarEventListener = new WeakReference<CalendarEventListener>(null);
        this.dayListener = new DefaultDayClickDelegate();
        this.viewStatus = ViewStatus.WEEK;
        this.handler = new DayChooserHandler(this);
        this.selectedTime = ServerTimeManager.getServerTime();
        this.startTime = ServerTimeManager.getServerTime();
        initViews(context);
    }

    @TargetApi(value = 11)
    @SuppressLint(value = "NewApi")
    public DayChooser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.monthFormat = new SimpleDateFormat("yyyy-MM");
        this.cellHeight = this.getContext().getResources().getDimensionPixelOffset(R.dimen.calendar_day_cell_height);
        this.calendar = new GregorianCalendar();
        this.dayClickListener = new WeakReference<DateMatcher>(null);
        this.calendarEventListener = new WeakReference<CalendarEventListener>(null);
        this.dayListener = new DefaultDayClickDelegate();
        this.viewStatus = ViewStatus.WEEK;
        this.handler = new DayChooserHandler(this);
        this.selectedTime = ServerTimeManager.getServerTime();
        this.startTime = ServerTimeManager.getServerTime();
        initViews(context);
    }

    /**
     * Installs a new week adapter anchored at selectedTime and shows its middle page, so the
     * selected week is on screen. It then pushes the selection into the live month pages and
     * collapses an open month view with cause SELECT_DAY.
     */
    private void refreshPagers() {
        weekPager.setAdapter(new WeekPagerAdapter(selectedTime));
        weekPager.setCurrentItem(weekPager.getAdapter().getCount() / 2);
        ((MonthPagerAdapter) monthPager.getAdapter()).applySelectedTime(selectedTime);
        if (ViewStatus.MONTH == viewStatus) {
            showWeek(SelectCause.SELECT_DAY);
        }
    }

    void setMonthTopMargin(int topMargin) {
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) monthLayout.getLayoutParams();
        // Gravity 0 drops any gravity so the margin counts from the top; the cast requires
        // monthLayout's parent to be a FrameLayout.
        layout.gravity = 0;
        layout.topMargin = topMargin;
        monthLayout.setLayoutParams(layout);
    }

    private void animateMonthLayout(int toY, Animation.AnimationListener listener) {
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, toY);
        anim.setDuration(300L);
        // fillAfter keeps the layout at its moved position after the run, until the animation is
        // cleared.
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        monthLayout.startAnimation(anim);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.calendar_view, null);
        // Removes any existing children so the inflated root is the only child.
        this.removeAllViews();
        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.background = this.findViewById(R.id.calendar_view_bg);
        // The background starts hidden.
        this.background.setVisibility(View.GONE);
        monthText = (TextView) root.findViewById(R.id.calendar_showing_month);
        setMonthText(selectedTime);
        weekLayout = root.findViewById(R.id.calendar_week_layout);
        weekPager = (ViewPager) root.findViewById(R.id.calendar_week_pager);
        // The first week adapter is anchored at startTime; refreshPagers later swaps in one
        // anchored at selectedTime.
        weekPager.setAdapter(new WeekPagerAdapter(startTime));
        weekPager.setCurrentItem(weekPager.getAdapter().getCount() / 2);
        weekPager.setOnPageChangeListener(new DayChooserPageListener(this));
        weekDrawer = this.findViewById(R.id.calendar_week_drawer);
        weekDrawer.setOnClickListener(new DrawerOpenListener(this));
        monthLayout = root.findViewById(R.id.calendar_month_layout);
        // The month layout starts hidden, matching the initial viewStatus WEEK.
        monthLayout.setVisibility(View.GONE);
        monthPager = (ViewPager) root.findViewById(R.id.calendar_month_pager);
        monthPager.setAdapter(new MonthPagerAdapter());
        // The middle month page maps to startTime's month in timeForPosition.
        monthPager.setCurrentItem(monthPager.getAdapter().getCount() / 2);
        monthPager.setOnPageChangeListener(new MonthPageListener(this));
        monthDrawer = this.findViewById(R.id.calendar_month_drawer);
        monthDrawer.setOnClickListener(new DrawerCloseListener(this));
        monthOutside = this.findViewById(R.id.calendar_month_outside);
        monthOutside.setOnClickListener(new OutsideTouchListener(this));
        // Created last; dispatchTouchEvent passes every event to it.
        gestureDetector = new GestureDetector(this.getContext(), new DayGestureListener());
    }

    /**
     * Static hook through which other classes in the package set the month layout's top margin.
     */
    static void updateMonthTopMargin(DayChooser chooser, int topMargin) {
        chooser.setMonthTopMargin(topMargin);
    }

    /**
     * Pushes selectedTime into the live week pages, then moves to the page holding it, skipping
     * setCurrentItem when that page is already shown.
     */
    private void syncWeekPager() {
        WeekPagerAdapter adapter = (WeekPagerAdapter) weekPager.getAdapter();
        adapter.applySelectedTime(selectedTime);
        int position = adapter.positionForTime(selectedTime);
        if (weekPager.getCurrentItem() != position) {
            weekPager.setCurrentItem(position);
        }
    }

    final void setMonthText(long time) {
        monthText.setText(monthFormat.format(new Date(time)));
    }

    /**
     * Acts only from WEEK; during MONTH or ANIMATION the call does nothing. A null cause is
     * reported as OTHER, and the listener hears onDrawerExpanded before anything moves.
     */
    public void showMonth(SelectCause cause) {
        if (ViewStatus.WEEK == viewStatus) {
            if (cause == null) {
                cause = SelectCause.OTHER;
            }
            CalendarEventListener listener = calendarEventListener.get();
            if (listener != null) {
                listener.onDrawerExpanded(cause);
            }
            // Set before the animation starts, so further switch calls and flings are ignored
            // until an animation listener changes it.
            viewStatus = ViewStatus.ANIMATION;
            weekLayout.setVisibility(View.GONE);
            monthLayout.setVisibility(View.VISIBLE);
            // With cellHeight 100 px, the month layout slides 500 px down over 300 ms.
            animateMonthLayout(5 * cellHeight, new ShowAnimationListener(this, ViewStatus.MONTH));
        }
    }

    /**
     * Acts only from MONTH. It reports onDrawerCollapsed, with OTHER for a null cause, then slides
     * the month layout up five rows.
     */
    public void showWeek(SelectCause cause) {
        if (ViewStatus.MONTH == viewStatus) {
            if (cause == null) {
                cause = SelectCause.OTHER;
            }
            CalendarEventListener listener = calendarEventListener.get();
            if (listener != null) {
                listener.onDrawerCollapsed(cause);
            }
            viewStatus = ViewStatus.ANIMATION;
            animateMonthLayout(5 * -cellHeight, new HideAnimationListener(this, ViewStatus.WEEK));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A recognised fling consumes the event, so child views do not receive it; otherwise
        // dispatch is normal.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Sum of three dimension resources: the month title height, the weekday-name row and one
     * day-cell row.
     */
    public int getLayoutHeight() {
        Resources res = this.getContext().getResources();
        int headerHeight = res.getDimensionPixelOffset(R.dimen.calendar_current_month_height);
        headerHeight += res.getDimensionPixelOffset(R.dimen.calendar_week_name_height);
        headerHeight += res.getDimensionPixelOffset(R.dimen.calendar_day_cell_height);
        return headerHeight;
    }

    public ViewStatus getViewStatus() {
        return viewStatus;
    }

    /**
     * Held weakly; callers must keep their own reference, or expand and collapse events stop.
     */
    public void setCalendarEventListener(CalendarEventListener listener) {
        calendarEventListener.clear();
        calendarEventListener = new WeakReference<CalendarEventListener>(listener);
    }

    /**
     * With null, or once the matcher is collected, the delegate rejects every day tap.
     */
    public void setOnDayClickListener(DateMatcher listener) {
        dayClickListener.clear();
        dayClickListener = new WeakReference<DateMatcher>(listener);
    }

    /**
     * Reason passed to onDrawerExpanded and onDrawerCollapsed.
     */
    public static enum SelectCause {
        FLING,
        CLICK_DRAWER,
        SELECT_DAY,
        TOUCH_OUTSIDE,
        OTHER;
    }

    public static interface CalendarEventListener {
        boolean isMonthVisible();

        void onDrawerCollapsed(SelectCause cause);

        void onDrawerExpanded(SelectCause cause);
    }

    private class DayGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            boolean result = false;
            if (ViewStatus.ANIMATION == viewStatus) {
                result = false;
            } else if (Math.abs(endEvent.getY() - startEvent.getY()) < 100.0f || Math.abs(velocityY) < 180f) {
                result = false;
            } else if (endEvent.getY() > startEvent.getY() && View.GONE == monthLayout.getVisibility()) {
                showMonth(SelectCause.FLING);
                result = true;
            } else if (endEvent.getY() < startEvent.getY() && monthLayout.getVisibility() == View.VISIBLE) {
                showWeek(SelectCause.FLING);
                result = true;
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    /**
     * Handler that holds its DayChooser weakly. Message 1 rebuilds the pagers and message 2
     * resyncs the week pager. Once the owner is gone, every message is dropped.
     */
    private static class DayChooserHandler extends WeakOwnerHandler<DayChooser> {

        protected DayChooserHandler(DayChooser owner) {
            super(owner);
        }

        @Override
        public void dispatchMessage(Message msg) {
            DayChooser owner = this.getOwner();
            if (owner != null) {
                switch (msg.what) {
                    case 1:
                        owner.refreshPagers();
                        break;
                    case 2:
                        owner.syncWeekPager();
                        break;
                    default:
                        break;
                }
                // Base handling runs after the switch, and only while the owner is alive.
                super.dispatchMessage(msg);
            }
        }
    }

    /**
     * Sits between the page grids and the caller's matcher. An accepted day is stored and message
     * 1 is sent, so the pager rebuild runs after the current tap returns rather than inside the
     * grid's callback.
     */
    private class DefaultDayClickDelegate implements DateMatcher {
        @Override
        public boolean matches(long minTime, long maxTime, long targetTime) {
            boolean result = false;

            // With no caller matcher, every day tap returns false.
            DateMatcher enabledStrike = dayClickListener.get();
            if (enabledStrike != null) {
                result = enabledStrike.matches(minTime, maxTime, targetTime);
                if (result) {
                    selectedTime = targetTime;
                    handler.sendEmptyMessage(1);
                }
            }

            return result;
        }
    }

    /**
     * Shared pager base. It tracks the pages it has created so selection updates reach every live
     * page, and reports Integer.MAX_VALUE pages, so the middle page, 1073741823, can be paged far
     * in either direction.
     */
    private abstract class CalendarPagerAdapter extends PagerAdapter {
        HashSet<CalendarGridView> pages = new HashSet<CalendarGridView>();

        abstract CalendarGridView createPage(int position);

        public final CalendarGridView addPage(ViewGroup parent, int position) {
            CalendarGridView page = createPage(position);
            // Each page gets the delegate when created and loses it in destroyItem.
            page.setOnDayClickListener(dayListener);
            parent.addView(page);
            pages.add(page);
            return page;
        }

        void applySelectedTime(long time) {
            for (CalendarGridView page : pages) {
                page.setSelectedTime(time);
            }
        }

        @Override
        public int getCount() {
            return 2147483647;
        }

        @Override
        public final int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        abstract int positionForTime(long time);

        abstract long timeForPosition(int position);

        @Override
        public final void destroyItem(ViewGroup parent, int position, Object object) {
            CalendarGridView page = (CalendarGridView) object;
            page.setOnDayClickListener(null);
            parent.removeView(page);
            // Dropped from pages, so later selection updates skip grids that were destroyed.
            pages.remove(object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return addPage(container, position);
        }
    }

    class MonthPagerAdapter extends CalendarPagerAdapter {
        private MonthPagerAdapter() {
            super();
        }

        @Override
        CalendarGridView createPage(int position) {
            return createMonthView(position);
        }

        @Override
        int positionForTime(long time) {
            // Counts months as year * 12 + month. A time two months after startTime's month gives
            // center + 2; December just before a January startTime gives center - 1.
            int center = getCount() / 2;
            calendar.setTimeInMillis(time);
            int monthIndex = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
            // The shared calendar is overwritten on every conversion.
            calendar.setTimeInMillis(startTime);
            return center + (monthIndex - (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)));
        }

        @Override
        long timeForPosition(int position) {
            int offset = position - getCount() / 2;
            calendar.setTimeInMillis(startTime);
            // Calendar.add keeps startTime's day of month, clamped to the target month's length,
            // e.g. the 31st becomes the 30th in a 30-day month.
            calendar.add(Calendar.MONTH, offset);
            return calendar.getTimeInMillis();
        }

        MonthView createMonthView(int position) {
            MonthView page = new MonthView(getContext());
            // Each month page gets startTime, its own month time and the current selectedTime.
            page.setAdapter(new MonthAdapter(getContext(), startTime,timeForPosition(position), selectedTime));
            return page;
        }
    }

    class WeekPagerAdapter extends CalendarPagerAdapter {
        /**
         * This adapter's anchor, shadowing DayChooser.startTime: startTime for the first adapter,
         * selectedTime after refreshPagers.
         */
        final long startTime;

        WeekPagerAdapter(long time) {
            super();
            startTime = time;
        }

        @Override
        CalendarGridView createPage(int position) {
            return createWeekView(position);
        }

        @Override
        int positionForTime(long time) {
            // Both times are moved to start of day, and the target is shifted to the anchor's
            // weekday within its own Sunday-first week. With an anchor on a Wednesday and a target
            // on the following Friday, the target becomes that next Wednesday, seven days on,
            // giving center + 1.
            long start = startTime;
            calendar.setTimeInMillis(start);
            CommonUtils.toStartOfDay(calendar);
            long startMillis = calendar.getTimeInMillis();

            int startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            calendar.setTimeInMillis(time);
            CommonUtils.toStartOfDay(calendar);

            int targetDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            calendar.add(Calendar.DAY_OF_WEEK, startDayOfWeek - targetDayOfWeek);

            long targetMillis = calendar.getTimeInMillis();

            int center = this.getCount() / 2;


            long offset = targetMillis - startMillis;
            // Integer division of the millisecond gap by the length of a week.
            long weekOffset = offset / 1000 / 60 / 60 / 24 / 7;

            return (int) (center + weekOffset);
        }

        @Override
        long timeForPosition(int position) {
            int offset = position - getCount() / 2;
            calendar.setTimeInMillis(startTime);
            // Adds whole weeks to the anchor, keeping its weekday and time of day.
            calendar.add(Calendar.WEEK_OF_YEAR, offset);
            return calendar.getTimeInMillis();
        }

        WeekView createWeekView(int position) {
            WeekView page = new WeekView(getContext());
            // The first adapter argument is DayChooser.startTime, not this adapter's anchor,
            // followed by this page's week time and selectedTime.
            page.setAdapter(new WeekAdapter(getContext(), DayChooser.this.startTime, timeForPosition(position), selectedTime));
            return page;
        }
    }

    /**
     * While ANIMATION is set, showMonth, showWeek and fling handling do nothing.
     */
    public enum ViewStatus {
        WEEK,
        MONTH,
        ANIMATION;
    }

    /**
     * Stores the final status only when the animation ends, which lets the next switch or fling
     * through.
     */
    class StatusAnimationListener implements Animation.AnimationListener {
        final ViewStatus status;

        StatusAnimationListener(ViewStatus status) {
            this.status = status;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removes the fillAfter transform before the status changes.
            monthLayout.clearAnimation();
            DayChooser.this.viewStatus = status;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
