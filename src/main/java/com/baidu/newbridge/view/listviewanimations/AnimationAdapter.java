package com.baidu.newbridge.view.listviewanimations;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Wraps an adapter so that each row fades in with the subclass's animators the first time it is
 * shown.
 */
public abstract class AnimationAdapter extends BaseAdapter {

    private static final long DURATION_MS = 300;

    protected final BaseAdapter decoratedBaseAdapter;

    private final SparseBooleanArray animated = new SparseBooleanArray();

    protected AnimationAdapter(BaseAdapter baseAdapter) {
        decoratedBaseAdapter = baseAdapter;
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public abstract Animator[] getAnimators(ViewGroup parent, View view);

    @Override
    public int getCount() {
        return decoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedBaseAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return decoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = decoratedBaseAdapter.getView(position, convertView, parent);
        if (!animated.get(position)) {
            animated.put(position, true);
            Animator[] animators = ViewUtils.concatAnimators(getAnimators(parent, view), new Animator[0],
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(DURATION_MS);
            set.start();
        }
        return view;
    }
}
