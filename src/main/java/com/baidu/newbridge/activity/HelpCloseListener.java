/*
 * Click handler that closes the help screen by finishing its activity on every click.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	final HelpActivity helpActivity;

	HelpCloseListener(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	@Override
	public void onClick(View v) {
		helpActivity.finish();
	}
}
