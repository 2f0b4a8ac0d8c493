/*
 * A quantity picker made of minus and plus buttons around a number field, plus optional text views
 * that show the count times a unit price. setLimits must run before use: it clamps the range, sets
 * the starting count, picks the hint messages and attaches the click and text listeners. increase
 * and decrease move the count by one inside the range, write it to the field, and call
 * refreshControlTexts, which rewrites every bound text view from the current count.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nuomi.merchant.R;

import java.util.List;

public class CounterView extends LinearLayout {
    EditText countEdit;                                 //文本框
    public ImageButton plusButton;                               //加按钮
    private ImageButton minusButton;                             //减按钮
    int maxCount = 0;                                   //最大数量
    private int minCount = 0;                                     //最小数量
    int count = 0;                                  //显示数量
    String outOfMaxMessage;
    private String outOfMinMessage;
    private Context context;
    private List<CounterTextBinding> controls;

    public CounterView(Context context) {
        super(context);
        this.initView(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Both buttons start disabled and nothing has listeners yet; they only become usable once
     * setLimits runs.
     */
    private void initView(Context context) {
        this.context = context;
        View root = inflate(getContext(), R.layout.plus_and_minus_view, this);
        countEdit = (EditText) root.findViewById(R.id.coupon_num);
        countEdit.setText(R.string.plus_minus_default_num);
        countEdit.setLongClickable(false);
        countEdit.setSelection(countEdit.getText().toString().length());

        plusButton = (ImageButton) root.findViewById(R.id.plusbtn);
        plusButton.setBackgroundResource(R.drawable.plus_imgbtn_bg);
        plusButton.setEnabled(false);

        minusButton = (ImageButton) root.findViewById(R.id.minusbtn);
        minusButton.setBackgroundResource(R.drawable.minus_imgbtn_bg);
        minusButton.setEnabled(false);
    }

    /**
     * Example with min 1 and max 5: count 1 enables only plus, count 3 enables both, count 5
     * enables only minus, and a count above 5 disables both.
     */
    final void updateButtonStates() {
        if (count <= minCount) {
            minusButton.setEnabled(false);
            plusButton.setEnabled(true);
        } else if (count > minCount && count < maxCount) {
            minusButton.setEnabled(true);
            plusButton.setEnabled(true);
        } else if (count == maxCount) {
            minusButton.setEnabled(true);
            plusButton.setEnabled(false);
        } else {
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
        }
    }

    /**
     * Only plus is touched here. At count 4 of max 5, one call gives 5 with plus still enabled,
     * and the next call shows the max message and disables plus.
     */
    public void increase() {
        countEdit.setCursorVisible(false);
        if (count < maxCount) {
            plusButton.setEnabled(true);
            count++;
            countEdit.setText(String.valueOf(count));
            refreshControlTexts();
        } else {
            Toast.makeText(getContext(), outOfMaxMessage, Toast.LENGTH_LONG).show();
            plusButton.setEnabled(false);
        }
    }

    /**
     * 设置最大数量 最小数量开关
     *
     * @param max     最大数量
     * @param min     最小数量
     * @param maxHint 超过最大数量弹出提示信息
     * @param minHint 超过最小数量弹出提示信息
     */
    public void setLimits(int max, int min, String maxHint, String minHint) {
        // max is clamped to 0..9999 and min to at least 1, so max 20000 and min 0 become 9999 and
        // 1.
        maxCount = Math.min(9999,Math.max(0, max));
        minCount = Math.max(1,Math.max(0, min));
        // Only an empty string selects the default message; a null hint is stored as null.
        if (TextUtils.equals("", maxHint)) {
            outOfMaxMessage = context.getString(R.string.plus_minus_out_of_max);
        } else {
            outOfMaxMessage = maxHint;
        }
        if (TextUtils.equals("", minHint)) {
            outOfMinMessage = context.getString(R.string.plus_minus_out_of_min);
        } else {
            outOfMinMessage = minHint;
        }
        // When max is not above min, for example max 1 with min 1, or max 0, the count is fixed at
        // max and both buttons and the field are disabled. Otherwise the count starts at min.
        if (maxCount > minCount) {
            minusButton.setEnabled(false);
            plusButton.setEnabled(true);
            countEdit.setEnabled(true);
            count = minCount;
        } else {
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
            countEdit.setEnabled(false);
            count = maxCount;
        }
        countEdit.setText(String.valueOf(count));
        countEdit.setSelection(countEdit.getText().toString().length());
        // The text watcher is added after the new count is written, so that write does not reach a
        // watcher added by this call.
        minusButton.setOnClickListener(new MinusClickListener(this));
        plusButton.setOnClickListener(new PlusClickListener(this));
        countEdit.addTextChangedListener(countWatcher);
        countEdit.setOnClickListener(new CountEditClickListener(this));
        refreshControlTexts();
    }

    /**
     * Mirror of increase: at min, the min message is shown and minus is disabled, while plus is
     * left as it was.
     */
    public void decrease() {
        countEdit.setCursorVisible(false);
        if (count > minCount) {
            minusButton.setEnabled(true);
            count -= 1;
            countEdit.setText(String.valueOf(count));
            refreshControlTexts();
        } else {
            Toast.makeText(getContext(), outOfMinMessage, Toast.LENGTH_LONG).show();
            minusButton.setEnabled(false);
        }
    }


    //监听输入
    private TextWatcher countWatcher = new CountTextWatcher(this);

    /**
     * For each binding, "INT" truncates the unit price before multiplying and "DOUBLE" keeps it,
     * so count 3 with price 2.5 gives 6 and 7.5. With resId above 0, the product fills a format
     * string resource, whose specifier must match an integer or a floating value. Other type
     * strings are skipped, and a null type throws NullPointerException in the switch.
     */
    public void refreshControlTexts() {
        if (controls != null) {
            for (CounterTextBinding binding : controls) {
                switch (binding.type) {
                    case "INT":
                        if (binding.resId > 0) {
                            String formatter = context.getResources().getString(binding.resId);
                            binding.textView.setText(String.format(formatter, count * (int) binding.unitPrice));
                        } else {
                            binding.textView.setText(String.valueOf(count * (int) binding.unitPrice));
                        }
                        break;
                    case "DOUBLE":
                        if (binding.resId > 0) {
                            String formatter = context.getResources().getString(binding.resId);
                            binding.textView.setText(String.format(formatter, count * binding.unitPrice));
                        } else {
                            binding.textView.setText(String.valueOf(count * binding.unitPrice));
                        }
                        break;
                }
            }
        }
    }

    /**
     * 获取输入框中正确的数量
     */
    public int getVerifyCount() {
        // Parses the field as it stands, without clamping to the limits; empty or unparseable text
        // such as "12a" gives 0.
        int countNumber = 0;
        if (!TextUtils.isEmpty(countEdit.getText())) {
            try {
                countNumber = Integer.parseInt(countEdit.getText().toString());
            } catch (Exception e) {
            }
        }
        return countNumber;
    }

    /**
     * Links one text view to the counter: the unit price, an optional format string resource id,
     * and "INT" or "DOUBLE" to choose how the product is shown.
     */
    public static class CounterTextBinding {
        private TextView textView;
        private String type;
        private double unitPrice;
        private int resId;

        public CounterTextBinding(TextView textView, int resId, double unitPrice, String type) {
            this.textView = textView;
            this.resId = resId;
            this.unitPrice = unitPrice;
            this.type = type;
        }
    }

    /**
     * Stores the list as given without refreshing; the views update on the next
     * refreshControlTexts, increase, decrease or setLimits.
     */
    public void setControlTextViews(List<CounterTextBinding> controls) {
        this.controls = controls;
    }
}
