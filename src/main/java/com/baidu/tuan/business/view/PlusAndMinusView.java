/*
 * A stepper for a count between 1 and a capped maximum, with minus and plus buttons around an
 * editable number field. Both buttons stay disabled until setMaxCount clamps the maximum to 0..20,
 * resets the count and attaches the click listeners, the text watcher and the cursor listener,
 * each of which receives this view. increase, decrease and updateButtonStates are package-level so
 * those listeners can call them. getVerifyCount reads the field text rather than currentCount.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

public class PlusAndMinusView extends LinearLayout {
    EditText countInput;
    int maxCount = 0;//min(20, count)
    /**
     * Kept in step with the field by increase, decrease and setMaxCount.
     */
    int currentCount = 0;
    private ImageButton plusButton;
    private ImageButton minusButton;

    public PlusAndMinusView(Context context) {
        super(context);
        initViews();
    }

    public PlusAndMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.plus_and_minus_view, this);
        countInput = (EditText) findViewById(R.id.coupon_num);
        // Shows the default resource text until setMaxCount writes the real starting count.
        countInput.setText(R.string.coupon_default_num);
        // Long-click is off and the cursor is placed after the last character.
        countInput.setLongClickable(false);
        countInput.setSelection(countInput.getText().toString().length());

        plusButton = (ImageButton) findViewById(R.id.plusbtn);//增加
        plusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.plus_imgbtn_bg));
        plusButton.setEnabled(false);//默认不能对核销券数++
        minusButton = (ImageButton) findViewById(R.id.minusbtn);//减少
        minusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.minus_imgbtn_bg));
        minusButton.setEnabled(false);//默认不能对核销券数--

    }

    /**
     * With a maximum of 5: a count of 0 or 1 disables minus and enables plus; 3 enables both; 5
     * enables minus and disables plus. Any count above the maximum, such as 7, disables both.
     */
    final void updateButtonStates() {

        if (currentCount <= 1) { //当前核销数为1时，减号置灰
            minusButton.setEnabled(false);
            plusButton.setEnabled(true);
        } else if (currentCount > 1 && currentCount < maxCount){
            minusButton.setEnabled(true);
            plusButton.setEnabled(true);
        } else if (currentCount == maxCount){
            minusButton.setEnabled(true);
            plusButton.setEnabled(false);

        } else {
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
        }
    }

    /**
     * Accepts counts from 0 to max-1. With a maximum of 3 and a count of 3, nothing changes except
     * an out-of-range toast and a disabled plus button.
     */
    final void increase() {
        if (currentCount >= 0 && currentCount < maxCount) {
            plusButton.setEnabled(true);
            currentCount ++;
            countInput.setText(String.valueOf(currentCount));
        } else {
            ToastUtils.showCenterToastContextRes(getContext(), R.string.coupon_out_of_boundary);
            plusButton.setEnabled(false);
        }
    }

    /**
     * Never goes below 1. At a count of 1, minus is disabled and no toast is shown.
     */
    final void decrease() {
        if (currentCount > 1 && currentCount <= maxCount) {
            minusButton.setEnabled(true);
            currentCount --;
            countInput.setText(String.valueOf(currentCount));
        } else {
            minusButton.setEnabled(false);
        }
    }

    public void setMaxCount(int count) {
        // For example, 35 becomes 20 and -2 becomes 0.
        maxCount = Math.min(20, Math.max(0, count));//maxCount必须是在0-20之间

        if (maxCount > 1) {
            minusButton.setEnabled(false);
            plusButton.setEnabled(true);
            countInput.setEnabled(true);
            currentCount = 1;
        } else {
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
            countInput.setEnabled(false);
            currentCount = maxCount;
        }
        countInput.setText(String.valueOf(currentCount));
        countInput.setSelection(countInput.getText().toString().length());

        minusButton.setOnClickListener(new MinusClickListener(this));

        plusButton.setOnClickListener(new PlusClickListener(this));

        countInput.addTextChangedListener(textWatcher);
        countInput.setOnClickListener(new CursorShowClickListener(this));

    }

    /**
     * Field initializers run before the constructor body, so this watcher already exists when
     * setMaxCount attaches it.
     */
    private TextWatcher textWatcher = new QuantityTextWatcher(this);

    /**
     * Parses the field text, and an empty field gives 0.
     */
    public int getVerifyCount() {
        return !TextUtils.isEmpty(countInput.getText()) ? Integer.parseInt(countInput.getText().toString()) : 0;
    }
}
