/*
 * A top banner that starts invisible and posts DropTipHideRunnable once created. The clear button
 * and a 3700 ms DropTipCountDownTimer are both built with this view. animateOut cancels the timer,
 * then slides the banner up by its own height while fading it out, with DropTipAnimatorListener
 * attached to the animation.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

/**
 * 顶部横幅消息提示条
 */
public class DropTipView extends LinearLayout {

    private Context context;

    private TextView messageView;
    private ImageView clearButton;

    private CountDownTimer autoHideTimer;
    /**
     * Cleared by the first animateOut, so later calls only cancel the timer and do not start
     * another animation. Nothing shown here sets it back to true.
     */
    private boolean canDismiss = true;

    public DropTipView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DropTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * translationY(-getHeight()) uses the current height, so the banner moves fully above its top
     * edge only once it has been laid out.
     */
    final void animateOut(long duration) {
        autoHideTimer.cancel();

        if (canDismiss) {
            canDismiss = false;
            ViewPropertyAnimator
                    .animate(this)
                    .setDuration(duration)
                    .translationY(-getHeight())
                    .alpha(0f)
                    .setListener(new DropTipAnimatorListener(this));
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_drop_tip, this);
        messageView = (TextView) rootView.findViewById(R.id.txt_msg);

        clearButton = (ImageView) rootView.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new DropTipClickListener(this));

        // The total time and the tick interval are both 3700 ms.
        autoHideTimer = new DropTipCountDownTimer(this, 3700, 3700);
        canDismiss = true;

        // 初始隐藏在顶部之外
        setVisibility(View.INVISIBLE);
        // Posted to the UI message queue, so the runnable runs after construction completes.
        post(new DropTipHideRunnable(this));
    }

    /**
     * Starts the out animation with a duration of 700 ms.
     */
    public void hide() {
        animateOut(700);
    }
}
