/*
 * Click handler for a code detail row that opens the related business page, built from the row's
 * relationBizList and the fragment's titleText. When the list is null, the tap does nothing.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse.ConsumeOrderDetail;

class CodeDetailRelatedBizListener implements View.OnClickListener{

	final FinanceCodeDetailFragment.DetailAdapter holder;
	final ConsumeOrderDetail item; 
	
	CodeDetailRelatedBizListener(FinanceCodeDetailFragment.DetailAdapter holder,ConsumeOrderDetail item){
		this.holder = holder;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		if (item.relationBizList != null) {
            Intent intent = FinanceCodeRelatedBizFragment.createIntent(item.relationBizList, holder.fragment.titleText);
            holder.fragment.startActivity(intent);
        }
	}

}
