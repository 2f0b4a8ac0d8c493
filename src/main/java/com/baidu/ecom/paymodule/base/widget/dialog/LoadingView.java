/*
 * A RelativeLayout that shows a looping loading image. It inflates a layout, then finds its
 * ImageView and three drawable ids by name through SystemUtil. It starts a rotationY animation on
 * the image from the constructor. Each animation repeat steps the image to the next drawable, and
 * window attach and detach restart and cancel the animator.
 */
package com.baidu.ecom.paymodule.base.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.ecom.paymodule.base.SystemUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class LoadingView extends RelativeLayout {

    ImageView loadingView;
    /**
     * Drawable ids cycled on each repeat; index points at the one last set and starts at 0.
     */
    int drawables[] = new int[3];
    int index = 0;
    private ObjectAnimator animator;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, SystemUtil.getLayoutId(context, "h_loading_view"), this);
        loadingView = (ImageView) findViewById(SystemUtil.getId(context, "loading_img"));
        drawables[0] = SystemUtil.getDrawableId(context, "h_loading_1");
        drawables[1] = SystemUtil.getDrawableId(context, "h_loading_2");
        drawables[2] = SystemUtil.getDrawableId(context, "h_loading_3");

        applyRotation(loadingView);
    }

    private void applyRotation(View v) {
        // Turns the image from facing the viewer to edge-on at 90 degrees, then jumps back to 0 at
        // each repeat.
        animator = ObjectAnimator.ofFloat(v, "rotationY", 0f, 90f);
        // -1 repeats without end. It is cancelled on detach and restarted on attach.
        animator.setRepeatCount(-1); // Infinite loop
        animator.setDuration(400); // 毫秒
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Wraps around the three ids: 0 to 1 to 2 and back to 0, one step every 400 ms.
                index = (index + 1) % drawables.length;
                loadingView.setImageResource(drawables[index]);
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is already running after construction, so the isStarted check only restarts
        // it after a detach has cancelled it.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel before super so the endless animator stops updating a view that is leaving the
        // window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
