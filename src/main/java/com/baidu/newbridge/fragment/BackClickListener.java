/*
 * Click handler that leaves the common-phrases screen by calling its owner's goBack, whatever view
 * was clicked.
 */
package com.baidu.newbridge.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CommLanguageFragment owner;

    BackClickListener(CommLanguageFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.goBack();
		
	}
}
