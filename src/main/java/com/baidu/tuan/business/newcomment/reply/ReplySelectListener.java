/*
 * Handles a tap on a common reply in the popup's list. The owner's selectListener gets the edit
 * mode and the reply, the toggle view shows the reply text, and in edit mode 0 the popup closes.
 * Plain clicks and long clicks are ignored.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newcomment.model.CommonReplyListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;

class ReplySelectListener implements ItemClickListener<CommonReplyListResponse.CommonReply> {
	final CommonReplyPopup owner;

	ReplySelectListener(CommonReplyPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position) {
		//ignore
	}

	@Override
	public void onItemClickWithData(AdapterView<?> adapterView, View view, int position, CommonReplyListResponse.CommonReply selectedItem) {
		if (selectedItem != null) {
			if(selectedItem != null){
				if(owner.selectListener !=null){
					owner.selectListener.onReplySelected(owner.editMode, selectedItem);
				}
				if(owner.toggleView != null){
					owner.toggleView.setText(selectedItem.replyContent);
				}
			}
			// Any other edit mode keeps the popup open after a pick.
			if(owner.editMode == 0){
				owner.dismiss();
			}
		}
	}

	@Override
	public void onItemLongClick(AdapterView<?> adapterView, View view, int i) {
		//ignore
	}
}
