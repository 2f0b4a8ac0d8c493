// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo:pickerview, not served on Maven Central): the
// address editor picks province, city and district with it. Three linked NumberPickers in a bottom dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, which lays its wheels over the activity's own view with confirm and
 * cancel buttons, this stub opens them in a plain Dialog with only a confirm button.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final TextView titleView;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        titleView = new TextView(context);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            }
        });
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fill(1, 0));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fill(2, 0));
        root.addView(row);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Sets the three levels; with linkage each level lists the children of the one chosen above it. */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
            ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        // The linkage argument is ignored, so the three levels are always linked here.
        fill(0, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Shows at level the items under the current choices above it, selects index, and refills the levels below. */
    private void fill(int level, int index) {
        List<T> items = itemsAt(level);
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = text(items.get(i));
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(index, names.length - 1));
        if (level < wheels.length - 1) {
            fill(level + 1, 0);
        }
    }

    private List<T> itemsAt(int level) {
        List<T> items = null;
        if (level == 0) {
            items = options1;
        } else if (level == 1 && options2 != null && wheels[0].getValue() < options2.size()) {
            items = options2.get(wheels[0].getValue());
        } else if (level == 2 && options3 != null && wheels[0].getValue() < options3.size()) {
            ArrayList<ArrayList<T>> group = options3.get(wheels[0].getValue());
            if (group != null && wheels[1].getValue() < group.size()) {
                items = group.get(wheels[1].getValue());
            }
        }
        return items != null ? items : new ArrayList<T>();
    }

    /** An item's text: its getPickerViewText() when it has one, else toString(). */
    private static String text(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }
}
