/*
 * Lets SDK code close the host app and get an Activity for showing dialogs.
 */
package com.baidu.wolf.sdk.pubinter.appupdate;

import android.app.Activity;

public interface IAppController {
	void closeApp();
	Activity getDialogActivity();
}
