/*
 * Explode callbacks for the drop cover. Both are empty, so an explode triggers nothing in the
 * owning fragment.
 */
package com.baidu.newbridge.fragment;

import com.baidu.newbridge.view.dropview.DropCover;

class DropExplodeListener implements DropCover.OnExplodeListener {
    final CommunFragment owner;

    DropExplodeListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onExplodeStart() {
	}

	@Override
	public void onExplodeEnd() {
	}



}
