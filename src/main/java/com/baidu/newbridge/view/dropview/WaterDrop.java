package com.baidu.newbridge.view.dropview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The unread-count bubble of a conversation row; when dragging is on, dragging it away clears it.
 */
public class WaterDrop extends TextView {

    /** Hears that the bubble was dragged away. */
    public interface OnDragCompeteListener {
        void onDragComplete();
    }

    private static final float DRAG_DISTANCE_DP = 60;

    private boolean drag = true;
    private OnDragCompeteListener dragCompeteListener;
    private float downX;
    private float downY;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public void setOnDragCompeteListener(OnDragCompeteListener listener) {
        this.dragCompeteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drag) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float distance = (float) Math.hypot(getTranslationX(), getTranslationY());
                setTranslationX(0);
                setTranslationY(0);
                if (distance > DRAG_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    setVisibility(GONE);
                    if (dragCompeteListener != null) {
                        dragCompeteListener.onDragComplete();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
