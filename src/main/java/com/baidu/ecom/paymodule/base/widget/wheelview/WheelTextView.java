/*
 * A text view whose text size follows its selected state: every constructor applies the unselected
 * size, and setSelected switches between two dimension resources looked up by name through
 * SystemUtil.
 */
package com.baidu.ecom.paymodule.base.widget.wheelview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.SystemUtil;

public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
        init();
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WheelTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * getDimensionPixelSize already returns pixels, so the size is passed as COMPLEX_UNIT_PX to
     * avoid scaling it a second time.
     */
    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(SystemUtil.getDimenId(getContext(), "t3")));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected text uses dimension t2 and unselected text t3; super runs first so the view's
        // selected state is updated before the resize.
        if (selected) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(SystemUtil.getDimenId(getContext(), "t2")));
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(SystemUtil.getDimenId(getContext(), "t3")));
        }
    }
}
