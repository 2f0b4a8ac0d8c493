/*
 * On a click, logs an info-dialog event and shows a confirm dialog with an empty title and the
 * rank info text; that dialog's button closes it through RankInfoDialogClickListener.
 */
package com.baidu.tuan.business.bizinsight;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

class RankInfoClickListener implements View.OnClickListener {
   final BizIncreaseRankFragment fragment;

   RankInfoClickListener(BizIncreaseRankFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      ActionLogManager.getInstance().logActionValue("page_bizinsight_rank/info_dialog_click", 1, 0.0D);
      this.fragment.showConfirmDialog("", this.fragment.getString(R.string.biz_insight_rank_info), new RankInfoDialogClickListener(this));
   }
}
