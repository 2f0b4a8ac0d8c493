/*
 * A dialog that shows a single message in its progress layout. setMessage stores the text in a
 * DialogParams object and updates the view once the view exists. onCreate looks up the view and
 * applies any message that was set before showing. Null or empty text hides the message view, and
 * dismiss acts only while the dialog is showing.
 */
package com.baidu.merchant.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.merchant.widget.R;

public final class NuomiProgressDialogV extends NuomiBaseDialog {
    private TextView messageView;
    private DialogParams dialogState = new DialogParams();

    public NuomiProgressDialogV(Context context) {
        super(context);
    }

    private void updateMessage() {
        if (messageView != null) {
            if (!TextUtils.isEmpty(dialogState.message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(dialogState.message);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置message文本
     */
    @Override
    public final void setMessage(CharSequence message) {
        dialogState.message = message;
        updateMessage();
    }

    @Override
    public final void dismiss() {
        if (super.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuomi_dialog_progress_v);
        // Uses the platform text1 id, so the layout's message view must carry that id.
        messageView = (TextView) findViewById(android.R.id.text1);
        updateMessage();
    }

}
