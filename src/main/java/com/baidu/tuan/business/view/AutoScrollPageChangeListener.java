/*
 * Keeps a looping pager on its real pages: once a swipe settles on either wrap-around end page, it
 * jumps without animation to the matching real page.
 */
package com.baidu.tuan.business.view;

import android.support.v4.view.ViewPager;

class AutoScrollPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
  final AutoScrollViewPager pager;

  AutoScrollPageChangeListener(AutoScrollViewPager pager)
  {
    this.pager = pager;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
    // This is only checked once scrolling stops; with pageCount 3 and 5 adapter items, settling on
    // item 0 jumps to item 3 and settling on item 4 jumps to item 1.
    if (state == ViewPager.SCROLL_STATE_IDLE)
    {
      // jump from the wrap-around pages back to the real ones
      if (this.pager.getCurrentItem() == 0)
        this.pager.setCurrentItem(this.pager.pageCount, false);
      else if (this.pager.getCurrentItem() == -1 + this.pager.adapter.getCount())
        this.pager.setCurrentItem(1, false);
    }
  }
}
