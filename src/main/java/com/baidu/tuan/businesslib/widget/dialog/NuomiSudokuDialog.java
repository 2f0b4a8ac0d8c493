/*
 * A dialog with a title, a description, one positive button and a dismiss icon, whose chained
 * setters write straight into views found in onCreate. It keeps no state holder, so the setters
 * need onCreate to have run first, for example through show() or create(). Each setter returns the
 * dialog for chaining.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nuomi.merchant.R;

public class NuomiSudokuDialog extends NuomiBaseDialog {

    private TextView titleView;
    private TextView descView;
    private Button positiveButton;
    private ImageView dismissButton;

    public NuomiSudokuDialog(Context context) {
        this(context, R.style.NuomiAlertDialog);
    }

    public NuomiSudokuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuomi_dialog_sudoku);

        titleView = (TextView) findViewById(android.support.v4.R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        dismissButton = (ImageView)findViewById(R.id.btn_dismiss);
    }

    /**
     * Ignores a null listener, and does nothing when called before onCreate because the button is
     * still null.
     */
    public NuomiSudokuDialog setPositiveListener(View.OnClickListener listener) {
        if(listener != null && positiveButton != null) {
            positiveButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Requires onCreate to have run, since titleView is null before that; the same holds for
     * setDescText and setPositiveText.
     */
    public NuomiSudokuDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public NuomiSudokuDialog setDismissListener(View.OnClickListener listener) {
        if(listener != null && dismissButton != null) {
            dismissButton.setOnClickListener(listener);
        }
        return this;
    }

    public NuomiSudokuDialog setDescText(String text) {
        descView.setText(text);
        return this;
    }

    public NuomiSudokuDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    /**
     * Calls through only while the dialog is showing, so extra dismiss calls do nothing.
     */
    @Override
    public void dismiss() {
        if (super.isShowing()) {
            super.dismiss();
        }
    }
}
