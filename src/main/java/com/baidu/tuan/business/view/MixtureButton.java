/*
 * A Button configured from a snapshot of a ButtonModel. setModel copies the model, hides the
 * button when there is no click listener or when it has neither text nor an empty-state
 * background, and otherwise shows it either as centered text styled with the main color or as a
 * background-only button. Minimum sizes from dimension resources are applied last.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.nuomi.merchant.R;

public class MixtureButton extends Button {

    private ButtonModel config;

    public MixtureButton(Context context) {
        super(context);
    }

    public MixtureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setModel(ButtonModel model) {
        // A null model clears the stored config and hides the button.
        if (model == null) {
            config = null;
            this.setVisibility(View.GONE);
        } else {
            // A shallow clone, so later changes to the caller's model do not alter the stored
            // config, while the listener object itself is shared; the fields read from model below
            // hold the same values at this point.
            config = model.copy();

            if (config.clickListener == null) {
                this.setVisibility(View.GONE);
                return;
            }

            // For example, text "" with emptyBackgroundRes 0 hides the button; either non-empty
            // text or a non-zero empty background keeps it.
            if (TextUtils.isEmpty(config.text) && config.emptyBackgroundRes == 0) {
                this.setVisibility(View.GONE);
                return;
            }

            this.setVisibility(View.VISIBLE);
            this.setOnClickListener(config.clickListener);
            this.setClickable(model.clickable);
            if (!TextUtils.isEmpty(config.text)) {
                this.setText(model.text);
                // A backgroundRes of 0 means use the default white/gray selector.
                if (config.backgroundRes == 0) {
                    setBackgroundResource(R.drawable.bkg_white_gray_selector);
                } else {
                    setBackgroundResource(config.backgroundRes);
                }
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.title_bar_normal_btn_textsize));
                this.setTextColor(getContext().getResources().getColor(R.color.main));
                this.setGravity(Gravity.CENTER);
            } else if (model.emptyBackgroundRes != 0) {
                // With empty text the button shows a single space over the empty-state background.
                this.setText(" ");
                setBackgroundResource(config.emptyBackgroundRes);
            } else {
                this.setText(R.string.default_text);
                this.setBackgroundResource(R.drawable.bg_transparent);
            }

            if (model.minSizeRes != 0) {
                // Width and minimum width come from the same dimension, so the button is laid out
                // at exactly that width; height works the same way below.
                this.setMinWidth((int) getContext().getResources().getDimension(model.minSizeRes));
                this.setWidth((int) getContext().getResources().getDimension(model.minSizeRes));
            }

            if (model.minHeightRes != 0) {
                this.setMinHeight((int) getContext().getResources().getDimension(model.minHeightRes));
                this.setHeight((int) getContext().getResources().getDimension(model.minHeightRes));
            }
        }
    }

    /**
     * A mutable description of the button; fields left at their defaults mean no text, no custom
     * backgrounds, no size constraints and clickable.
     */
    public static final class ButtonModel implements Cloneable {

        public String text = null;
        public int emptyBackgroundRes = 0;
        public View.OnClickListener clickListener = null;
        public int backgroundRes = 0;
        public int minSizeRes = 0;
        public int minHeightRes = 0;
        public int gravity = Gravity.CENTER;
        public boolean clickable = true;

        public ButtonModel copy() {
            try {
                // Object.clone copies the fields shallowly; because the class implements Cloneable
                // the exception cannot occur here, so it is turned into an Error.
                return (ButtonModel) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new Error("Clone failed: " + ButtonModel.class, e);
            }
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Delegates to copy, so both methods return the same shallow copy.
            return copy();
        }
    }
}
