/*
 * The builder-style setters return the subclass type T, so chained calls keep it. onCreate runs
 * once and takes the content from onCreatePopupView. Each onStart then calls setUiBeforShow,
 * places the window at the anchor and starts the show animation. dimEnabled is read only in
 * onCreate, while the anchor, offset and gravity are read again at every start.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * A popup shown next to an anchor view, built from the view that the subclass creates.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends Dialog {

    protected Context mContext;
    private View createView;
    private View anchorView;
    private float xOffsetDp;
    private float yOffsetDp;
    private int gravity = Gravity.BOTTOM;
    private boolean dimEnabled = true;
    private Animation showAnimation;
    private Animation dismissAnimation;

    public BasePopup(Context context) {
        super(context);
        this.mContext = context;
    }

    /** The content of the popup. */
    public abstract View onCreatePopupView();

    /** Binds the content before each show. */
    public abstract void setUiBeforShow();

    public View getCreateView() {
        return createView;
    }

    /**
     * The unchecked cast holds only when a subclass passes itself as T, as in class MenuPopup
     * extends BasePopup<MenuPopup>.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T showAnim(Animation animation) {
        this.showAnimation = animation;
        return self();
    }

    public T dismissAnim(Animation animation) {
        this.dismissAnimation = animation;
        return self();
    }

    public T anchorView(View anchor) {
        this.anchorView = anchor;
        return self();
    }

    /** Offset from the anchor, in dp. */
    public T offset(float x, float y) {
        this.xOffsetDp = x;
        this.yOffsetDp = y;
        return self();
    }

    public T dimEnabled(boolean enabled) {
        this.dimEnabled = enabled;
        return self();
    }

    /** Side of the anchor the popup opens on: Gravity.BOTTOM or Gravity.TOP. */
    public T gravity(int gravity) {
        this.gravity = gravity;
        return self();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        createView = onCreatePopupView();
        setContentView(createView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background, so only the content view's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!dimEnabled) {
                // Dimming is turned off only if dimEnabled(false) was called before the first
                // show, since onCreate runs once.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        // Runs on every show, so the anchor's current screen position is used each time.
        placeAtAnchor();
        if (showAnimation != null) {
            createView.startAnimation(showAnimation);
        }
    }

    private void placeAtAnchor() {
        Window window = getWindow();
        // Without an anchor, the window keeps its default placement.
        if (window == null || anchorView == null) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        WindowManager.LayoutParams params = window.getAttributes();
        // TOP|LEFT makes x and y absolute offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = location[0] + (int) (xOffsetDp * density);
        // Example: an anchor at y 300 with height 80 and gravity BOTTOM puts the popup's top at
        // 380, or at 400 with a 10 dp y offset at density 2. With TOP, the popup's top lines up
        // with the anchor's top.
        int y = gravity == Gravity.TOP ? location[1] : location[1] + anchorView.getHeight();
        params.y = y + (int) (yOffsetDp * density);
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // createView is null if the dialog was never created; the animation is started and the
        // dialog is dismissed right after.
        if (dismissAnimation != null && createView != null) {
            createView.startAnimation(dismissAnimation);
        }
        super.dismiss();
    }
}
