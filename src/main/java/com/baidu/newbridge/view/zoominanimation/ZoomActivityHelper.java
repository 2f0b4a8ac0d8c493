package com.baidu.newbridge.view.zoominanimation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.baidu.newbridge.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Zoom animation helper.
 * Waits for the first global layout of the target view, then zooms the target view in from the bitmap
 * position, and zooms it back out to that position when the activity is finished.
 */
@SuppressLint("NewApi")
public class ZoomActivityHelper implements ViewTreeObserver.OnGlobalLayoutListener{
    public static final int SCALE_DIRECT = 1;

    /**
     * The image view.
     */
    final ImageView mImageView;

    /**
     * The target view.
     */
    final View mTargetView;

    /**
     * The storage
     */
    final BitmapStorageInterface mStorage;

    /**
     * The animation callback.
     */
    AnimationCallback mAnimationCallback;

    /**
     * The start position and the size of the bitmap.
     */
    int mStartX;
    int mStartY;
    private int mStartWidth;
    private int mStartHeight;

    private int mTargetStartX;
    private int mTargetStartY;
    float mTargetStartScaleX;
    float mTargetStartScaleY;

    private final int mAnimationDirection;

    /**
     * The activity
     */
    private final Activity mActivity;

    /**
     * The current animation, if any
     */
    AnimatorSet mCurrentAnimation;

    /**
     * The decelerate interpolator to be used by animations.
     */
    private final Interpolator mDecelerateQuadInterpolator;

    /**
     * The scale factors applied to the bitmap in the close animation.
     */
    private float mAnimationHeightScaleFactor = 1.0f;
    private float mAnimationWidthScaleFactor = 1.0f;

    /**
     * Bound to the looper of the constructing thread, which is where animateOpen is posted.
     */
    private final Handler mHandler = new Handler();

    private static int sAnimationTime = -1;
    private static int sCloseAnimationTime = -1;
    private static int sShortAnimationTime = -1;

    boolean mAnimatedIn;
    private boolean hasActionBar;
    private boolean mOpened;
    private boolean mFinished;
    private boolean mFinishing;

    /**
     * Reads the start position and animation state from the extras, shows the image view, hides the target view
     * and waits for the target view's layout before opening.
     */
    public ZoomActivityHelper(Bundle extras, ImageView imageView, View targetView, Activity activity, final BitmapStorageInterface storage) {
        this.mStorage = storage;
        this.mStartX = extras.getInt("startX");
        this.mStartY = extras.getInt("startY");

        // The stored bitmap's pixel size, or 0 when it has been freed, is the start size used by
        // every later bounds calculation.
        final Bitmap bitmap = this.mStorage.getBitmap();
        this.mStartWidth = (bitmap != null) ? bitmap.getWidth() : 0;
        this.mStartHeight = (bitmap != null) ? bitmap.getHeight() : 0;
        // The default of 1 equals SCALE_DIRECT, so without this extra the SCALE_DIRECT pivots are
        // used.
        this.mAnimationDirection = extras.getInt("animDirection", 1);
        this.mAnimatedIn = extras.getBoolean("animationRunYet", false);
        this.hasActionBar = extras.getBoolean("hasActionBar", false);

        this.mImageView = imageView;
        this.mImageView.setVisibility(View.VISIBLE);

        this.mTargetView = targetView;
        this.mTargetView.setVisibility(View.INVISIBLE);
        //Watch the layout change of the target view.
        this.mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        this.mActivity = activity;
        //Init the animation interpolator
        this.mDecelerateQuadInterpolator = new DecelerateInterpolator();
        //Get the animation duration time.
        if (-1 == sAnimationTime) {
            sAnimationTime = this.mActivity.getResources().getInteger(R.integer.activity_custom_animation_duration);
            sCloseAnimationTime = this.mActivity.getResources().getInteger(R.integer.activity_custom_animation_close_duration);
            sShortAnimationTime = this.mActivity.getResources().getInteger(R.integer.activity_custom_animation_duration_short);
        }
    }

    /**
     * End the activity with reverse animation.
     */
    private void animateClose() {
        //If there is a animation cancel it.
        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
        }

        //Create target close animation.
        AnimatorSet targetViewAnimatorSet = getTargetCloseAnimations();
        //Create image close animation
        AnimatorSet imageAnimatorSet = getBitmapCloseAnimations();
        mCurrentAnimation = new AnimatorSet();
        //Play the target and image animation together.
        mCurrentAnimation.playTogether(targetViewAnimatorSet, imageAnimatorSet);

        mCurrentAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                //When the animation start ,show the image view firstly.
                mImageView.setVisibility(View.VISIBLE);
                //Use the scaled bitmap in the image view at the beginning.The scaled Bitmap is in the storage.
                mImageView.setImageBitmap(mStorage.getBitmap());

                // The image is drawn from a hardware layer while it moves and scales; the target
                // view is drawn in software meanwhile.
                if (Build.VERSION.SDK_INT >= 11) {
                    //Set the image view to the hardware layer type.
                    mImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    //Set the target view to the software layer type.
                    mTargetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }

            /*
            Tasks after the animation end.
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator calls onAnimationEnd after a cancel as well, so a cancelled close
                // animation still hides both views and finishes the activity.
                mCurrentAnimation = null;
                mAnimatedIn = false;
                //Set all of them gone.
                mImageView.setVisibility(View.GONE);
                mImageView.setImageBitmap(null);
                mTargetView.setVisibility(View.GONE);

                //Finish the activity.
                reallyFinish();
            }
        });

        mCurrentAnimation.setInterpolator(mDecelerateQuadInterpolator);
        // Set before start so that any later finish() call is ignored while the close animation
        // runs.
        mFinishing = true;
        //Play the animation
        mCurrentAnimation.start();
    }

    /**
     * Get the close animations for the bitmap
     */
    private AnimatorSet getBitmapCloseAnimations() {
        float imageEndScaleX;
        float imageEndScaleY;
        //Get the screen bounds.
        Rect bitmapEndBounds = getEndingBounds();

        //The end position defaults to the start position.
        int bitmapEndX = mStartX;
        int bitmapEndY = mStartY;

        //When both mStartX and mStartY is -1,set the position to the screen center.
        if (mStartX == -1 && mStartY == -1) {
            bitmapEndX = bitmapEndBounds.centerX();
            bitmapEndY = bitmapEndBounds.centerY();
            imageEndScaleX = 0f;
            imageEndScaleY = 0f;
        } else {
            imageEndScaleX = 1f;
            imageEndScaleY = 1f;
        }

        //Create the animator of image view moving from the screen bounds lef(top) to the start coordinate.
        Animator bitmap_imageViewXAnim = ObjectAnimator.ofFloat(mImageView, "x", bitmapEndBounds.left, bitmapEndX);
        Animator bitmap_imageViewYAnim = ObjectAnimator.ofFloat(mImageView, "y", bitmapEndBounds.top, bitmapEndY);
        //Create the image view animator scaling from getBitmapScaleFactorX() to original size.
        Animator bitmap_imageViewScaleXAnim = ObjectAnimator.ofFloat(mImageView, "scaleX", getBitmapScaleFactorX(), imageEndScaleX);
        Animator bitmap_imageViewScaleYAnim = ObjectAnimator.ofFloat(mImageView, "scaleY", getBitmapScaleFactorY(), imageEndScaleY);

        //Create the image view animator alpha changing.
        Animator bitamp_imageViewAlphaAnim = ObjectAnimator.ofFloat(mImageView, "alpha", 0f, .9f);

        AnimatorSet bitmapAnimatorSet = new AnimatorSet();

        //Set the pivot of image view.
        switch (mAnimationDirection){
            // Pivot at the top-left so scaling keeps the animated x and y as the image's top-left
            // corner.
            case SCALE_DIRECT:
                ViewHelper.setPivotY(mImageView, 0);
                ViewHelper.setPivotX(mImageView, 0);
                break;
            default:
                ViewHelper.setPivotX(mImageView, 0.0f);
                ViewHelper.setPivotY(mImageView, 0.0f);
                break;
        }

        //Play them together.
        bitmapAnimatorSet.playTogether(bitmap_imageViewXAnim, bitmap_imageViewYAnim, bitmap_imageViewScaleXAnim,
                bitmap_imageViewScaleYAnim, bitamp_imageViewAlphaAnim);

        // Both close sets use the close duration so the image and target view finish together.
        bitmapAnimatorSet.setDuration(sCloseAnimationTime);
        bitmapAnimatorSet.setInterpolator(new DecelerateInterpolator());

        return bitmapAnimatorSet;
    }

    /**
     * Get the scale ratio of the screen width to the bitmap width, or 0 if the bitmap has no width.
     */
    private float getBitmapScaleFactorX() {
        Rect endingBounds = getEndingBounds();
        Rect startingBounds = getStartingBounds();
        // Ratio of screen width to bitmap width, e.g. 1080 / 270 = 4.0, so the image starts the
        // close animation covering the screen. mAnimationWidthScaleFactor is only ever 1.0 here.
        return (startingBounds.width() == 0) ? 0 : ((endingBounds.width() * mAnimationWidthScaleFactor) / startingBounds.width());
    }

    /**
     * Get the scale ratio of the screen height to the bitmap height, or 0 if the bitmap has no height.
     */
    private float getBitmapScaleFactorY() {
        Rect endingBounds = getEndingBounds();
        Rect startingBounds = getStartingBounds();
        return (startingBounds.height() == 0) ? 0 : ((endingBounds.height() * mAnimationHeightScaleFactor) / startingBounds.height());
    }

    /**
     * Get the screen bounds.
     */
    @SuppressLint("NewApi")
    private Rect getEndingBounds() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Rect endingBounds;
        if (Build.VERSION.SDK_INT >= 11) {
            Point displaySize = new Point();
            display.getSize(displaySize);
            endingBounds = new Rect(0, 0, displaySize.x, displaySize.y);
        } else {
            endingBounds = new Rect(0, 0, display.getWidth(), display.getHeight());
        }
        return endingBounds;
    }

    /**
     * Get the bounds of the bitmap at its start position.
     */
    private Rect getStartingBounds() {
        // The bitmap's start position with its pixel size; with start -1, -1 the rectangle begins
        // off-screen by one pixel.
        return new Rect(mStartX, mStartY, mStartX + mStartWidth, mStartY + mStartHeight);
    }

    private AnimatorSet getTargetCloseAnimations() {

        // These come from getTargetOpenAnimations; if the open animation was never built, they are
        // 0.
        int primaryEndX = mTargetStartX;
        int primaryEndY = mTargetStartY;

        // Unlike the bitmap close animation, either coordinate being -1 is enough to send the
        // target view toward the screen center.
        if (mStartX == -1 || mStartY == -1) {
            Rect endingBounds = getEndingBounds();
            //The ending x and y of the target view.
            primaryEndX = endingBounds.centerX();
            primaryEndY = endingBounds.centerY();
        }
        Rect endingBounds = getEndingBounds();

        //Create target view animator.
        ObjectAnimator target_ViewXAnim = ObjectAnimator.ofFloat(mTargetView, "x", endingBounds.left, primaryEndX);
        Animator target_ViewYAnim = ObjectAnimator.ofFloat(mTargetView, "y", endingBounds.top, primaryEndY);
        Animator target_ViewScaleXAnim = ObjectAnimator.ofFloat(mTargetView, "scaleX", 1f, mTargetStartScaleX);
        Animator target_ViewScaleYAnim = ObjectAnimator.ofFloat(mTargetView, "scaleY", 1f, mTargetStartScaleY);
        Animator target_ViewAlphaAnim = ObjectAnimator.ofFloat(mTargetView, "alpha", 1f, 0f);

        AnimatorSet targetViewSet = new AnimatorSet();

        //Set the scale pivot of the target view.
        switch (mAnimationDirection){
            // Only pivot Y is set on this branch; pivot X keeps whatever value the view already
            // has.
            case SCALE_DIRECT:
                ViewHelper.setPivotY(mTargetView, 0);
                break;
            default:
                ViewHelper.setPivotX(mTargetView, 0.0f);
                ViewHelper.setPivotY(mTargetView, 0.0f);
                break;
        }

        targetViewSet.playTogether(target_ViewXAnim, target_ViewYAnim, target_ViewScaleXAnim, target_ViewScaleYAnim, target_ViewAlphaAnim);
        targetViewSet.setDuration(sCloseAnimationTime);
        targetViewSet.setInterpolator(new DecelerateInterpolator());

        //Hide the target view once 70% of the animation has run.
        target_ViewXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Uses the animated fraction of the X animation. The other animators in the set
                // have the same duration, so the target view disappears once 70% of the close has
                // run.
                if (fraction >= 0.7) {
                    mTargetView.setVisibility(View.GONE);
                }
            }
        });

        return targetViewSet;
    }

    /**
     * Create the open animations
     */
    private AnimatorSet getTargetOpenAnimations() {
        Rect startingBounds = getStartingBounds();
        Rect endingBounds = getEndingBounds();

        mTargetStartX = startingBounds.left;
        mTargetStartY = startingBounds.top;

        //The start scale ratios of the bitmap size to the screen size.
        mTargetStartScaleX = (float) startingBounds.width() / (float) endingBounds.width();
        mTargetStartScaleY = (float) startingBounds.height() / (float) endingBounds.height();

        Animator primaryXAnim = ObjectAnimator.ofFloat(mTargetView, "x", mTargetStartX, endingBounds.left);
        Animator primaryYAnim = ObjectAnimator.ofFloat(mTargetView, "y", mTargetStartY, endingBounds.top);
        Animator primaryScaleXAnim = ObjectAnimator.ofFloat(mTargetView, "scaleX", mTargetStartScaleX, 1f);
        Animator primaryScaleYAnim = ObjectAnimator.ofFloat(mTargetView, "scaleY", mTargetStartScaleY, 1f);
        Animator alphaAnim = ObjectAnimator.ofFloat(mTargetView, "alpha", 0f, 1f);

        AnimatorSet targetSet = new AnimatorSet();

        switch (mAnimationDirection){
            case SCALE_DIRECT:
                ViewHelper.setPivotY(mTargetView, 0f);
                break;
            default:
                ViewHelper.setPivotX(mTargetView, 0.0f);
                ViewHelper.setPivotY(mTargetView, 0.0f);
                break;
        }
        targetSet.playTogether(primaryXAnim, primaryYAnim, primaryScaleXAnim, primaryScaleYAnim, alphaAnim);
        targetSet.setDuration(sAnimationTime);

        return targetSet;
    }

    /**
     * Finally finish the activity.
     */
    final void reallyFinish() {
        // Set before finish() so isFinished() is already true during the finish call.
        mFinished = true;
        mActivity.finish();
    }

    /**
     * Play the opening animation.
     */
    public void animateOpen() {
        // Cancelling the running set still runs its end listener, which sets mAnimatedIn and calls
        // animationEnd.
        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
        }

        //The target animation.
        AnimatorSet targetViewAnimatorSet = getTargetOpenAnimations();

        //Crate image view animator.
        Animator imageAnim = ObjectAnimator.ofFloat(mImageView, "alpha", 1f, 0f);
        // Shorter than the target animation, so the image is gone before the target view reaches
        // full size.
        imageAnim.setDuration(sShortAnimationTime);

        //At the end of the image fade, hide the image and remove its hardware layer.
        imageAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mImageView.setImageBitmap(null);
                mImageView.setVisibility(View.GONE);
                // Removes the hardware layer once the image is no longer shown.
                if (Build.VERSION.SDK_INT >= 11) {
                    mImageView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        });

        AnimatorSet animationsSet = new AnimatorSet();
        //Joint the image view and the opening animation together.
        animationsSet.playTogether(targetViewAnimatorSet, imageAnim);

        /**
         * Before the animation start, firstly set coordinate x and y for the image and target view.
         * After the animation end set the mCurrentAnimation to null and mAnimatedIn to true.Then after the opening animation,
         * call the callback.
         */
        animationsSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimationCallback != null) {
                    mAnimationCallback.animaitonStart();
                }
                //The image view set image bitmap.
                mImageView.setImageBitmap(mStorage.getBitmap());
                //Then set the coordinate x and y and alpha value.
                ViewHelper.setAlpha(mImageView, 1f);
                ViewHelper.setX(mImageView, mStartX);
                ViewHelper.setY(mImageView, mStartY);

                if (Build.VERSION.SDK_INT >= 11) {
                    mImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                ViewHelper.setX(mTargetView, mStartX);
                ViewHelper.setY(mTargetView, mStartY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mTargetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                ViewHelper.setScaleX(mTargetView, mTargetStartScaleX);
                ViewHelper.setScaleY(mTargetView, mTargetStartScaleY);
                mTargetView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimation = null;
                mAnimatedIn = true;
                if (Build.VERSION.SDK_INT >= 11) {
                    // The target layer is dropped only after the open animation ends, so it is not
                    // kept while the view is idle.
                    mTargetView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                if (mAnimationCallback != null) {
                    mAnimationCallback.animationEnd();
                }
            }

        });
        animationsSet.setInterpolator(mDecelerateQuadInterpolator);
        animationsSet.start();
        // Assigned after start(), so mCurrentAnimation is still the previous value while
        // onAnimationStart runs.
        mCurrentAnimation = animationsSet;
    }

    /**
     * Finish
     */
    public void finish() {
        if (!mFinishing) {
            this.animateClose();
        }
    }

    public boolean isFinished() {
        return this.mFinished;
    }

    /**
     * After the view layout change will execute this method.
     */
    @Override
    public void onGlobalLayout() {
        // Removed on the first callback so later layout passes do not reopen.
        this.mTargetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        openActivity();
    }

    public void onPause() {
        // end() jumps to the final values and runs the end listeners. A close animation is left
        // running while the activity is finishing.
        if (mCurrentAnimation != null && !mActivity.isFinishing()) {
            mCurrentAnimation.end();
        }
    }

    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // A non-zero changing-configurations mask means the activity is being recreated, so the
        // start position is saved as -1 and the bitmap is freed; the next close animation then
        // heads for the screen center.
        if ((savedInstanceState != null) && (mActivity.getChangingConfigurations() != 0)) {
            savedInstanceState.putInt("startX", -1);
            savedInstanceState.putInt("startY", -1);
            resetAnimationProperties();
        }
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("animationRunYet", this.mAnimatedIn);
            savedInstanceState.putBoolean("hasActionBar", this.hasActionBar);
            savedInstanceState.putInt("animDirection", this.mAnimationDirection);
        }
    }

    /**
     * Open activity.
     */
    public void openActivity() {
        // A restored state that already animated in but whose bitmap is gone shows the target view
        // directly.
        if (this.mAnimatedIn && (this.mStorage.getBitmap() == null)) {
            this.mTargetView.setVisibility(View.VISIBLE);
            //Set the pivot y of the target view.
            ViewHelper.setPivotY(mTargetView, 1.0f);
            //Hide the image.
            this.mImageView.setVisibility(View.GONE);
        }
        if (!this.mOpened) {
            this.mOpened = true;
            // Posting instead of calling directly makes animateOpen run on a later turn of the
            // message loop, after this global-layout callback has returned; mOpened makes sure the
            // open animation is scheduled only once.
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateOpen();
                }
            }, 1L);
        }
    }

    public void resetAnimationProperties() {
        // -1 is the marker the close animations check to aim at the screen center.
        mStartX = -1;
        mStartY = -1;
        mTargetStartX = 0;
        mTargetStartY = 0;
        mTargetStartScaleX = 0.0F;
        mTargetStartScaleY = 0.0F;
        this.mImageView.setImageBitmap(null);
        this.mStorage.freeBitmap();
    }

    public void setAnimationCallback(AnimationCallback callback) {
        this.mAnimationCallback = callback;
    }

    public static interface AnimationCallback {
        public void animaitonStart();
        public void animationEnd();
        public void animationCancel();
    }

}
