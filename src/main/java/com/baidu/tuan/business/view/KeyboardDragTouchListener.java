/*
 * Lets the user pull the keyboard view down and decides on release whether to snap it back or hide
 * it. A down event or the first move starts a drag. Each later move shifts the view by the
 * finger's delta and samples downward speed. On release the view either returns to
 * showTranslationY or hides, with a shorter hide for a faster fling.
 */
package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nineoldandroids.view.ViewPropertyAnimator;

class KeyboardDragTouchListener implements View.OnTouchListener {
    final NuomiKeyboard keyboard;
    /**
     * Ring of the last three downward speeds in px/s, written at index velocityCount % 3.
     */
    private float[] velocities;
    private float startTranslationY;
    private boolean dragging;
    /**
     * Raw Y of the previous event, not of the first touch, since each move resets it along with
     * startTranslationY.
     */
    private float touchStartY;
    private int velocityCount;
    private long lastMoveTime;

    KeyboardDragTouchListener(NuomiKeyboard nuomiKeyboard) {
        this.keyboard = nuomiKeyboard;
        this.velocities = new float[3];
    }

    public boolean onTouch(View v, MotionEvent event) {
        try {
            if(event.getAction() == 0) {
                if(!this.dragging) {
                    this.touchStartY = event.getRawY();
                    this.startTranslationY = this.keyboard.showTranslationY;
                    this.velocityCount = 0;
                    this.lastMoveTime = event.getEventTime();
                    this.dragging = true;
                    return true;
                }
            } else if(event.getAction() == 2) {
                if(!this.dragging) {
                    this.touchStartY = event.getRawY();
                    this.startTranslationY = this.keyboard.showTranslationY;
                    this.velocityCount = 0;
                    this.lastMoveTime = event.getEventTime();
                    this.dragging = true;
                    return true;
                }

                long elapsed = event.getEventTime() - this.lastMoveTime;
                this.lastMoveTime = event.getEventTime();
                // Speed is the distance since the previous event over the time since it, scaled to
                // per second. For example, 30 px in 15 ms gives 2000 px/s, and equal event times
                // give 0.
                float yVelocity = elapsed > 0L ? (event.getRawY() - this.touchStartY) * 1000.0F / (float)elapsed : 0.0F;
                // 只记录向下的速度，保留最近 3 次用于松手时求平均
                if(yVelocity > 1.0E-5D) {
                    this.velocities[this.velocityCount % 3] = yVelocity;
                    ++this.velocityCount;
                }

                float rawY = event.getRawY();
                float newY = this.startTranslationY + (rawY - this.touchStartY);
                // Translation is clamped at 0, so dragging above the shown position has no effect.
                newY = newY < 0.0F?0.0F:newY;
                ViewPropertyAnimator.animate(v).setDuration(0L).translationY(newY);
                LogUtil2.log("v", newY - this.startTranslationY + "");
                LogUtil2.log("newTouchY", rawY + "");
                this.touchStartY = rawY;
                this.startTranslationY = newY;
                return true;
            } else if(event.getAction() == 1) {
                // A release with no downward samples, such as a tap or an upward drag, snaps back
                // to showTranslationY and does not consume the event.
                if(!this.dragging || this.velocityCount == 0) {
                    ViewPropertyAnimator.animate(v).setDuration(200L).translationY(this.keyboard.showTranslationY);
                    this.dragging = false;
                    return false;
                }

                float averageVelocity = 0.0F;

                for(int i = 0; i < this.velocityCount && i < 3; ++i) {
                    averageVelocity += this.velocities[i];
                }

                // After more than three samples only the ring's three are summed, so the count is
                // capped to 3 before dividing.
                if(this.velocityCount > 3) {
                    this.velocityCount = 3;
                }

                averageVelocity /= (float)this.velocityCount;
                if(averageVelocity < 2000.0F) {
                    // For a slow release the last position decides: above half of hideTranslationY
                    // it snaps back, otherwise it hides in 200 ms.
                    if(this.startTranslationY < this.keyboard.hideTranslationY / 2.0F) {
                        ViewPropertyAnimator.animate(v).setDuration(200L).translationY(this.keyboard.showTranslationY);
                    } else {
                        this.keyboard.hide(200);
                    }
                } else {
                    // 甩动越快，收起动画越短，最短 100ms
                    float reduction;
                    if(averageVelocity > 5000.0F) {
                        reduction = 100.0F;
                    } else {
                        reduction = (averageVelocity - 2000.0F) / 3000.0F;
                        reduction *= 100.0F;
                    }

                    // For example, 3500 px/s gives a reduction of 50 and a 150 ms hide, and 5000
                    // px/s or more gives 100 ms.
                    int duration = 200 - (int)reduction;
                    if(duration < 100) {
                        duration = 100;
                    }

                    this.keyboard.hide(duration);
                }

                this.dragging = false;
                return true;
            }
        } catch (Exception e) {
            LogUtil2.log("exception", "ex");
            e.printStackTrace();
        }

        // Cancel, a second down during a drag, or a caught exception all end the drag without
        // consuming the event.
        this.dragging = false;
        return false;
    }
}
