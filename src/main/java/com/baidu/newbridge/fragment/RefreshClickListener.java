/*
 * Refresh button for the phrase list. It needs the network and BridgeApplication.flagsNormal equal
 * to 0x20007. When both hold, it clears both node lists, shows loading and starts a new load;
 * otherwise it explains in a toast.
 */
package com.baidu.newbridge.fragment;

import com.baidu.newbridge.utils.NetworkUtil;
import android.view.View;
import android.widget.Toast;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.logic.CommLanguageLogic;

class RefreshClickListener implements View.OnClickListener {
    final CommLanguageFragment owner;

    RefreshClickListener(CommLanguageFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			if (NetworkUtil.isNetworkAvailable()) {
				// Any other flag value shows a "登录中，请稍后" (logging in, please wait) toast, and
				// nothing is cleared.
				if(BridgeApplication.flagsNormal == 0x20007) {
				    // Both lists are cleared first so that reloaded entries are not appended to
				    // the old ones.
				    owner.nodes.clear();
				    CommLanguageLogic.getInstance().commLanguageNodes.clear();
				    owner.showLoading();
					CommLanguageLogic.getInstance().loadCommLanguage(true);
				} else {
					Toast.makeText(owner.context, "登录中，请稍后",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(owner.context, "暂时无网络，请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// Any exception is only logged, so the click fails silently.
			e.printStackTrace();
		}
		
	}
}
