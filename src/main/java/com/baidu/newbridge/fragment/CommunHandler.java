/*
 * Handler that turns message codes into updates on the owning CommunFragment: refreshing the last
 * message, marking all as read, reception status changes, plugin view refresh, and showing or
 * hiding the network-unavailable subtitle. The type of msg.obj depends on the code, and codes not
 * listed are ignored.
 */
package com.baidu.newbridge.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.newbridge.utils.PrefsUtils;

class CommunHandler extends Handler {

    final CommunFragment owner;

    CommunHandler(CommunFragment owner) {
    	this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20486:
			// For this code, obj must be a com.baidu.newbridge.entity.Message.
			com.baidu.newbridge.entity.Message retMsg = (com.baidu.newbridge.entity.Message) msg.obj;
			owner.updateLastMessage(retMsg);
			break;
		case 16390:
			owner.setAllRead();
			break;
		case 20745:
			// obj must be a non-null Boolean, or unboxing throws. The status is saved to prefs
			// before the hint is refreshed and a "设置成功" (set successfully) toast is shown.
			Boolean isOpen=(Boolean) msg.obj;
			PrefsUtils.putBoolean("com.baidu.newbrige.reception_status", isOpen.booleanValue());
			owner.refreshReceptionStatusChangeHint(isOpen);
			Toast.makeText(owner.getActivity(), "设置成功", Toast.LENGTH_LONG).show();
			break;
		case 20752:
				Toast.makeText(owner.getActivity(), "设置失败", Toast.LENGTH_LONG).show();
			break;
		case 20753:
			// The plugin view is rebuilt before the conversation list is redrawn.
			owner.handlePluginView();
			owner.communMsgAdapter.notifyDataSetChanged();
			break;
		case 20754:
			Boolean isActiveReception=(Boolean) msg.obj;
			owner.refreshReceptionStatusChangeHint(isActiveReception);
			break;
		case 20743:
			owner.refreshTheStatusChangeHint();
			break;
		// Shows the subtitle bar with a "network unavailable, check your settings" message. The
		// next code hides it again.
		case -16777205:
				owner.subTitleLayout.setVisibility(View.VISIBLE);
				owner.mSubTitleHint.setText("当前网络不可用，请检查您的网络设置");
			break;
		case -16777200:
			owner.subTitleLayout.setVisibility(View.GONE);
			break;
		}
	}

}
