/*
 * Deletes a conversation from a swipe-menu click. The row's Conversation is removed through
 * ConversationLogic, then the list and unread UI are refreshed. baiduBridgeProgressBar is shown
 * when no rows remain and hidden otherwise.
 */
package com.baidu.newbridge.fragment;

import android.view.View;

import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final CommunFragment owner;

    MenuItemClickListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public boolean onMenuItemClick(int position, final SwipeMenu menu, final int clickPosition) {
		// Returns true only after a removal and redraw. With no adapter, a null item, or an
		// exception (which is logged), it returns false. The menu and clickPosition arguments are
		// not used.
		boolean result=false;
		try {
			if(owner.communMsgAdapter!=null){
				Conversation temp=(Conversation)owner.communMsgAdapter.getItem(position);
				if( temp!=null){
				    ConversationLogic.getInstance().removeConversation(temp);

					
						owner.communMsgAdapter.notifyDataSetChanged();
						result=true;
					
					owner.refreshUnReadUI();
					// The count is checked after notifyDataSetChanged, so it reflects the list
					// after the removal.
					if(owner.communMsgAdapter.getCount()==0){
						owner.baiduBridgeProgressBar.setVisibility(View.VISIBLE);
					}else{
						owner.baiduBridgeProgressBar.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
