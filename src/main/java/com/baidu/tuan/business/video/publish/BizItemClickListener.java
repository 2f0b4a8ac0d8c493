/*
 * Handles a tap on one merchant row. If the row is not the adapter's current selection, it posts
 * the merchant on the default EventBus, records its id in the adapter and redraws the list. It
 * then calls the adapter's selection listener whether or not the selection changed.
 */
package com.baidu.tuan.business.video.publish;

import android.view.View;

import com.baidu.tuan.business.video.publish.holder.MerchantInfoHolder;
import com.baidu.tuan.business.video.publish.model.MerchantResponse;

import org.greenrobot.eventbus.EventBus;

class BizItemClickListener implements View.OnClickListener{
    final RelatedBizAdapter adapter;
    final MerchantResponse.MerchantInfo biz;

    BizItemClickListener(RelatedBizAdapter adapter,
            MerchantResponse.MerchantInfo biz){
        this.adapter = adapter;
        this.biz = biz;
    }

    @Override
    public void onClick(View view) {
        // Matching by id means tapping the row that is already selected posts no event and skips
        // the redraw.
        if(adapter.selectedMerchantId != biz.merchantId){
			EventBus.getDefault()
                    .post(new MerchantInfoHolder(biz));
			adapter.selectedMerchantId = biz.merchantId;
            adapter.notifyDataSetChanged();
        }
		if (adapter.selectionListener != null) {
			adapter.selectionListener.onBizSelected();
        }
    }
}
