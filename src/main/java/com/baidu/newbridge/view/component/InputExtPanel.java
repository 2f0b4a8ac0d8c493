/*
 * Inflates a bar of five chat input entries (emoji, photo, camera, location, file) into the layout
 * and exposes one setter per entry for attaching its click listener. In landscape the main layout
 * gets a fixed width, and its height is set too when the configuration reports landscape
 * orientation.
 */
package com.baidu.newbridge.view.component;

import com.baidu.blink.utils.DensityUtil;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.IntentUtils;

public class InputExtPanel extends LinearLayout {

    private View mEmojiView;
    private View mPhotoView;
    private View mCameraView;
    private View mLocationView;
    private View mFileView;

    private Context context;

    public InputExtPanel(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public InputExtPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * The views must be found here before any setter runs; the setters dereference them without
     * null checks.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.panel_app_input_item, this);
        mEmojiView = findViewById(R.id.chat_input_emoji);
        mPhotoView = findViewById(R.id.chat_input_photo);
        mCameraView = findViewById(R.id.chat_input_camera);
        mLocationView = findViewById(R.id.chat_input_location);
        mFileView = findViewById(R.id.chat_input_file);
        // Width is fixed at 350 dp whenever IntentUtils reports landscape. Height is set to 150 dp
        // only when the resource configuration itself is landscape, so the two checks can give
        // different results.
        if (IntentUtils.isLandscape(getContext())) {
            View mainView = findViewById(R.id.main_layout);
            LinearLayout.LayoutParams lp = (LayoutParams) mainView.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 350);
            if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                lp.height = DensityUtil.dip2px(context, 150);
            }
            // Reassigning the params makes the view pick up the new size at its next layout pass.
            mainView.setLayoutParams(lp);
            mainView.invalidate();
        }
    }

    /**
     * Replaces any listener set earlier on the camera entry; the other setters behave the same way
     * for their views.
     */
    public void setOnClickCameraListener(OnClickListener listener) {
        mCameraView.setOnClickListener(listener);
    }

    public void setOnClickEmojiListener(OnClickListener listener) {
        mEmojiView.setOnClickListener(listener);
    }

    public void setOnClickFileListener(OnClickListener listener) {
        mFileView.setOnClickListener(listener);
    }

    public void setOnClickLocationListener(OnClickListener listener) {
        mLocationView.setOnClickListener(listener);
    }

    public void setOnClickPhotoListener(OnClickListener listener) {
        mPhotoView.setOnClickListener(listener);
    }

}
