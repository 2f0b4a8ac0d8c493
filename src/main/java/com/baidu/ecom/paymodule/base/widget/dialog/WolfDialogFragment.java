/*
 * A DialogFragment that shows a Dialog supplied through setDialog instead of building one, using
 * the no-frame style. setDialog must be called before the fragment asks for its dialog, because
 * onCreateDialog returns the stored instance as it is. On cancel it can finish the host activity,
 * then it passes the event to an optional listener.
 */
package com.baidu.ecom.paymodule.base.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class WolfDialogFragment extends DialogFragment {

    private Dialog mDialog;
    private boolean mFinishActivityOnCancel = false;
    DialogInterface.OnCancelListener mOnCancelListener;

    @Override
    public void onCancel(DialogInterface dialog) {
        // The activity is finished before the listener runs.
        if (mFinishActivityOnCancel) {
            getActivity().finish();
        }
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the STYLE_NO_FRAME style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mDialog;
    }

    public void setDialog(Dialog d) {
        mDialog = d;
    }

    public void setFinishActivityOnCancel(boolean f) {
        mFinishActivityOnCancel = f;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        mOnCancelListener = l;
    }

}
