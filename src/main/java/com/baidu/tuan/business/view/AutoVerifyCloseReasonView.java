/*
 * Builds a white vertical list with one tappable row per CloseReason, in enum order, each row
 * showing the reason text and tagged with its enum value. Each row's click listener receives this
 * view and the reason's index. selectedBean starts as an empty OptionBean and is returned by
 * getSelectedBean, and the listener passed to setSelectedListener is stored alongside it.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.KeepAttr;
import com.nuomi.merchant.R;

import java.io.Serializable;

public class AutoVerifyCloseReasonView extends LinearLayout {

    OptionBean selectedBean;
    OnSelectedListener selectedListener;
    View placeholderView;

    public AutoVerifyCloseReasonView(Context context) {
        super(context);
        initViews();
    }

    public AutoVerifyCloseReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflated without a parent, so the row's root layout parameters from XML are not applied and
     * addView uses LinearLayout defaults.
     */
    private View createItemView(CloseReason reason) {

        if (reason == null) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.auto_verify_close_reason_item, null);
        TextView option = (TextView) view.findViewById(R.id.option);
        view.setTag(reason);
        option.setText(reason.getReason());
        return view;
    }

    private void initViews() {
        selectedBean = new OptionBean();
        placeholderView = new View(getContext());

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        for (int i = 0; i < CloseReason.values().length; i++) {
            CloseReason reason = CloseReason.values()[i];
            if (reason == null) {
                continue;
            }
            View view = createItemView(reason);
            if (view == null) {
                continue;
            }
            // The index i matches the reason's position in CloseReason.values().
            view.setOnClickListener(new AutoVerifyReasonClickListener(this, i));
            addView(view);
        }
    }

    public OptionBean getSelectedBean() {
        return selectedBean;
    }

    public void setSelectedListener(OnSelectedListener listener) {
        // A null listener is ignored, leaving any earlier listener in place.
        if (listener != null) {
            selectedListener = listener;
        }
    }

    public interface OnSelectedListener {
        public void onSelectedChanged(boolean isSelected);
    }

    /**
     * Serializable holder for a chosen option's id and name; its fields stay 0 and null until they
     * are set elsewhere.
     */
    public static class OptionBean implements KeepAttr, Serializable {
        public int optionId;
        public String optionName;
    }

    /**
     * Ids run from 1 to 4 in declaration order, one more than each value's index.
     */
    public static enum CloseReason {
        FUNCTION_NOT_EASY(1,""),
        FEW_PEOPLE(2, "店里人少，无需使用该功能"),
        NOT_USE(3, "不会使用该功能"),
        OTHER(4,"");

        CloseReason(int id, String reason) {
            this.id = id;
            this.reason = reason;
        }

        private int id;
        private String reason;

        public int getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

    }

}
