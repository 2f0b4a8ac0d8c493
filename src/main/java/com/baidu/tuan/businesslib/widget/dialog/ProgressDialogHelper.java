/*
 * Builds a vertical progress dialog through DialogFactory, which leaves it cancelable with the
 * back key. The cancelable argument here only controls cancelling by touching outside the dialog.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogHelper {
	
	public static NuomiProgressDialogV createProgressDialog(Context context, 
			CharSequence message, boolean cancelable, 
			DialogInterface.OnCancelListener cancelListener) {
		
		NuomiProgressDialogV dialog = DialogFactory.createProgressDialogV(context);
		dialog.setCanceledOnTouchOutside(cancelable);
		
		if (null != cancelListener) {
			dialog.setOnCancelListener(cancelListener);
		}
		dialog.setMessage(message);
		return dialog;
	}
}
