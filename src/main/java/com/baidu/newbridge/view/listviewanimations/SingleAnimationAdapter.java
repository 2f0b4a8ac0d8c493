/*
 * Lets a subclass supply one animator per item view, and getAnimators wraps that single animator
 * in a one-element array for the AnimationAdapter base.
 */
package com.baidu.newbridge.view.listviewanimations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;

public abstract class SingleAnimationAdapter extends AnimationAdapter {

    protected SingleAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    protected abstract Animator getAnimator(ViewGroup parent, View view);

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[] { getAnimator(parent, view) };
    }

}
