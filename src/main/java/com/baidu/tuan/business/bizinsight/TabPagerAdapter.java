/*
 * Serves the activity's tab pages from its fragments list. The list is read on every call, so the
 * pager reflects it as it is at that moment.
 */
package com.baidu.tuan.business.bizinsight;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class TabPagerAdapter extends FragmentStatePagerAdapter {
   final BizInsightTabActivity activity;

   TabPagerAdapter(BizInsightTabActivity activity, FragmentManager fragmentManager) {
      super(fragmentManager);
      this.activity = activity;
   }

   @Override
   public int getCount() {
      int count;
      // A null list counts as zero pages.
      if(this.activity.fragments != null) {
         count = this.activity.fragments.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public Fragment getItem(int position) {
      Object fragment;
      // A position past the end of the list throws, as List.get does; a null list returns null.
      if(this.activity.fragments != null) {
         fragment = this.activity.fragments.get(position);
      } else {
         fragment = null;
      }

      return (Fragment)fragment;
   }
}
