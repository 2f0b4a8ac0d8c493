package com.baidu.tuan.businesslib.widget.xrecyclerview.progressindicator.animation;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * setTarget must be called before the size and redraw methods, which use target without a null
 * check.
 */
public abstract class Indicator {

    public enum Action {
        START,
        END,
        CANCEL
    }
    
    /************** inner property *******************/
    private List<Animator> animators; // animates
    private View target; // bind view
    
    public void setTarget(View target) {
        this.target = target;
    }
    
    /************** abstract method *******************/
    abstract public List<Animator> createAnimators();
    
    abstract public void draw(Canvas canvas, Paint paint);
    
    /**
     * Applying action for each animator
     *
     * @param action avaiable values are {@link Action}
     */
    public void applyAction(Action action) {
        // Does nothing until initAnimators has run.
        if (animators != null) {
            int count = animators.size();
            for (int i = 0; i < count; i++) {
                Animator animator = animators.get(i);
                // START only starts stopped animators; END and CANCEL only touch running ones.
                boolean temp = animator.isRunning();
                switch (action) {
                    case START:
                        if (!temp) animator.start();
                        break;
                    case END:
                        if (temp) animator.end();
                        break;
                    case CANCEL:
                        if (temp) animator.cancel();
                        break;
                }
            }
        }
    }
    
    /************** accessible method *******************/
    
    /**
     * Returns the width of the {@link #target}
     *
     * @return width
     */
    public int getTargetWidth() {
        return target.getWidth();
    }
    
    /**
     * Returns the height of the {@link #target}
     *
     * @return height
     */
    public int getTargetHeight() {
        return target.getHeight();
    }
    
    /**
     * Request the {@link #target} to be redraw
     */
    public void invalidateIndicator() {
        // postInvalidate can be called off the UI thread, so animator callbacks may use it freely.
        target.postInvalidate();
    }
    
    /**
     * Init the {@link #animators}
     */
    public void initAnimators() {
        // Calling again replaces the list; the animators already created are not stopped here.
        animators = createAnimators();
    }
}
