/*
 * Translucent dialog for entering an average price before publishing. The confirm button starts
 * disabled with a gray background. A touch listener and a text watcher on the price field receive
 * this dialog, and the fields are package-private so they can reach the button, hint and input.
 * Callers attach the confirm action with setConfirmListener and read the value with getPrice.
 */
package com.baidu.tuan.business.video.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;
import com.nuomi.merchant.R;

public class VideoPublishBizAvgPriceDialog extends NuomiBaseDialog {

    TextView confirmButton;

    TextView priceHint;

    EditText priceInput;

    public VideoPublishBizAvgPriceDialog(Context context) {
        // Default theme: translucent with no title bar.
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public VideoPublishBizAvgPriceDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        // Inflated without a parent because setContentView attaches it below; context comes from
        // the base dialog.
        View rootView = LayoutInflater.from(context).inflate(R.layout.video_publish_biz_average_price_dialog, null);
        View closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new AvgPriceDismissListener(this));

        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm_publish);
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.round_corner_gray_bg_p);

        priceHint = (TextView) rootView.findViewById(R.id.tv_price_hint);
        priceInput = (EditText) rootView.findViewById(R.id.et_price);

        priceInput.setOnTouchListener(new AvgPriceTouchListener(this));
        priceInput.addTextChangedListener(new AvgPriceTextWatcher(this));

        // Dims the content behind to half, resizes for the keyboard, and keeps the keyboard hidden
        // when the dialog opens.
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.NuomiMenuAnim);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        setContentView(rootView);
    }

    private void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(priceInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Input that is empty, not numeric or outside int range falls back to 1: "" gives 1, "abc"
     * gives 1, "88" gives 88.
     */
    public int getPrice() {
        int price;
        try {
            price = Integer.parseInt(priceInput.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            price = 1;
        }
        return price;
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        if (listener != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    /**
     * Puts the cursor at the end of the new text; price must not be null, because its length is
     * read.
     */
    public void setPrice(String price) {
        priceInput.setText(price);
        priceInput.setSelection(price.length());
    }


    @Override
    public void dismiss() {
        // Hides the keyboard first, while the input still has a window token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (priceInput != null) {
            // The cursor starts hidden each time the dialog is shown.
            priceInput.setCursorVisible(false);
        }
    }
}
