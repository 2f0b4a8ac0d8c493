/*
 * Forwards a click to the holder's editClickListener, read at click time so it can be assigned
 * after this listener is attached; nothing happens while it is null.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
	final CommonReplyPopup.PopupContentView holder;

	PrimaryClickListener(CommonReplyPopup.PopupContentView owner) {
		this.holder = owner;
	}

	@Override
	public void onClick(View view) {
		if (holder.editClickListener != null) {
			holder.editClickListener.onClick(view);
		}
	}
}
