/*
 * Handles a tap on one advice entry: it logs a click event keyed by the advice title, opens the
 * advice URL with a VIEW intent started from the fragment, and then closes the advice dialog.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.bizinsight.model.AdviceResult;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.BizInsightAdviceListView;

class AdviceItemClickListener implements BizInsightAdviceListView.OnAdviceClickListener {
   final BizIncreaseRankFragment fragment;

   AdviceItemClickListener(BizIncreaseRankFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAdviceClick(AdviceResult.Advice advice) {
      ActionLogManager logManager = ActionLogManager.getInstance();
      String title = advice.title;
      logManager.logActionValue("page_bizinsight_rank/advice/" + title + "_click", 1, 0.0D);

      // Parsing or launching can throw, for example when no activity handles the URI; the
      // exception is printed and the dialog still closes.
      try {
         Uri uri = CommonUtils.parseUri(advice.url);
         if(uri != null) {
            this.fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.fragment.adviceDialog.dismiss();
   }
}
