package com.baidu.newbridge.view.pulltorefresh;

/**
 * Shows a fling that runs past the start or end of a refreshable view as a short pull, where the
 * view's mode allows pulling there.
 */
public final class OverscrollHelper {

    private static final float OVERSCROLL_SCALE = 1.0f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            int scrollRange, boolean isTouchEvent) {
        boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
        int delta = vertical ? deltaY : deltaX;
        int scroll = vertical ? scrollY : scrollX;
        if (isTouchEvent || view.isRefreshing()) {
            return;
        }
        int newScroll = scroll + delta;
        PullToRefreshBase.Mode mode = view.getMode();
        if (newScroll < 0 && mode.permitsPullFromStart()) {
            view.setHeaderScroll((int) (OVERSCROLL_SCALE * newScroll));
        } else if (newScroll > scrollRange && mode.permitsPullFromEnd()) {
            view.setHeaderScroll((int) (OVERSCROLL_SCALE * (newScroll - scrollRange)));
        } else if (Math.abs(newScroll) <= 1 || Math.abs(newScroll - scrollRange) <= 1) {
            view.setHeaderScroll(0);
        }
    }
}
