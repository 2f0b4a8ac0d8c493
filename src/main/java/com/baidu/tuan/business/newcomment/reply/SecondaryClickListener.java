/*
 * Forwards a click to the holder's addClickListener, read at click time so it can be assigned
 * later; nothing happens while it is null.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
	final CommonReplyPopup.PopupContentView holder;

	SecondaryClickListener(CommonReplyPopup.PopupContentView owner) {
		this.holder = owner;
	}

	@Override
	public void onClick(View view) {
		if (holder.addClickListener != null) {
			holder.addClickListener.onClick(view);
		}
	}
}
