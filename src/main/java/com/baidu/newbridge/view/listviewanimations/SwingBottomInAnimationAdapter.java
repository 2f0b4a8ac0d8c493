/*
 * Slides each item view up into place by animating its translationY from half the parent's
 * measured height down to zero.
 */
package com.baidu.newbridge.view.listviewanimations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SwingBottomInAnimationAdapter extends SingleAnimationAdapter {

    private static final String TRANSLATION_Y = "translationY";

    public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    protected Animator getAnimator(ViewGroup parent, View view) {
        // The right shift halves the height, so a parent measured at 800 pixels starts the item
        // 400 pixels below its place before it settles at 0.
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y,
                parent.getMeasuredHeight() >> 1, 0);
    }

}
