package com.baidu.tuan.business.view.calendar;

/**
 * Tests whether a day matches, given the displayed period's start and the chosen day.
 */
public interface DateMatcher{

    /**
     * determine whether the specified day matches
     */
    boolean matches(final long monthStart, final long chosenDay, final long day);
}
