/*
 * Builds radio buttons and a horizontal radio group in code. Each button shows centered 13dp text,
 * has no radio indicator and measures 70 by 30 dp. Its text colors come from a selector resource
 * that is found by name.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.bainuo.component.common.DcpsEnv;

public class RadioButtonHelper {
    public static final RadioButton createRadioButton(Context context, String text, int backgroundRes, boolean checked) {
        RadioButton button = new RadioButton(context);
        // Gravity 17 is CENTER, combining horizontal and vertical centering.
        button.setGravity(17);
        button.setText(text);
        button.setChecked(checked);
        // A StateListDrawable with no states draws nothing, which hides the default radio circle.
        button.setButtonDrawable(new StateListDrawable());
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Unit 1 is dip, so the text scales with screen density.
        button.setTextSize(1, 13.0F);
        button.setBackgroundResource(backgroundRes);
        // The color state list is found by name through DcpsEnv.getResource, so the
        // "component_radiobutton_text_selector" color resource must exist.
        button.setTextColor(context.getResources().getColorStateList(DcpsEnv.getResource("component_radiobutton_text_selector", "color")));
        button.setLayoutParams(new RadioGroup.LayoutParams(dip2px(context, 70.0F), dip2px(context, 30.0F)));
        return button;
    }

    public static final RadioGroup createRadioGroup(Context context) {
        RadioGroup group = new RadioGroup(context);
        // Both dimensions are wrap content (-2), and orientation 0 is horizontal.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-2, -2);
        group.setOrientation(0);
        group.setLayoutParams(params);
        return group;
    }

    /**
     * Rounds dp to the nearest pixel. Example: at density 1.5, 30dp gives 45.0+0.5, truncated to
     * 45; at density 2.0, 70dp gives 140.
     */
    public static final int dip2px(Context context, float dip) {
        return (int)(context.getResources().getDisplayMetrics().density * dip + 0.5F);
    }
}
