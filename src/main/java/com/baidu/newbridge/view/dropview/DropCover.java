package com.baidu.newbridge.view.dropview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.util.List;

/**
 * Makes unread bubbles burst: they grow, fade and disappear together.
 */
public class DropCover {

    /** Hears the start and the end of a burst. */
    public interface OnExplodeListener {
        void onExplodeStart();

        void onExplodeEnd();
    }

    private static final long DURATION = 300;

    void explode(final List<WaterDrop> drops, final OnExplodeListener listener) {
        if (listener != null) {
            listener.onExplodeStart();
        }
        for (int i = 0; i < drops.size(); i++) {
            final WaterDrop drop = drops.get(i);
            final boolean last = i == drops.size() - 1;
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new ScaleAnimation(1f, 1.6f, 1f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f));
            set.addAnimation(new AlphaAnimation(1f, 0f));
            set.setDuration(DURATION);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    drop.setVisibility(View.GONE);
                    if (last && listener != null) {
                        listener.onExplodeEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            drop.startAnimation(set);
        }
    }
}
