/*
 * A vertical placeholder panel that shows either an image with a message or a progress spinner,
 * depending on a list's load state. init inflates view_empty into the panel and loads default
 * texts for empty data, system error and network failure, plus a default image. The constructors
 * that take a tip or image then replace those defaults. setLastLoadState records the state and
 * chooses what is visible: loading shows only the spinner, a failure shows an error text chosen by
 * connectivity, and every other state shows the empty tip.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.nuomi.merchant.R;

public class EmptyView extends LinearLayout implements LoadStateView {
    private Context context;

    private ImageView imageView;

    /**
     * Drawable shown by updateImage; it starts as tip_bg_common and is replaced only by positive
     * ids.
     */
    private int imageResId;

    private TextView messageText;

    private CharSequence emptyTip;

    private CharSequence systemErrorTip;
    
    private CharSequence networkFailTip;

    private ProgressBar progressBar;

    /**
     * Last state passed to setLastLoadState; null until the first call.
     */
    private LoadState loadState;
    
    public EmptyView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmptyView(Context context, CharSequence tipMsg) {
        // init has already shown the default empty text, so the given tip replaces it right away.
        this(context);
        emptyTip = tipMsg;
        showEmptyTip();
    }

    public EmptyView(Context context, CharSequence tipMsg, int resourceId) {
        this(context);
        emptyTip = tipMsg;
        // A non-positive id keeps the default image loaded in init.
        if (resourceId > 0) {
            imageResId = resourceId;
        }
        updateImage();
        showEmptyTip();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        messageText = (TextView) findViewById(R.id.txt_msg);

        emptyTip = getResources().getString(R.string.tip_no_data);
        systemErrorTip = getResources().getString(R.string.tip_sys_error);
        networkFailTip = getResources().getString(R.string.network_fail);
        imageResId = R.drawable.tip_bg_common;

        imageView = (ImageView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        showEmptyTip();
        updateImage();
    }
    
    private void updateImage() {
        // Falls back to tip_bg_common for a non-positive id.
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        } else {
            imageView.setImageResource(R.drawable.tip_bg_common);
        }
    }
    private void showEmptyTip() {
        messageText.setText(emptyTip);
    }

    private void showSystemErrorTip() {
        messageText.setText(systemErrorTip);
    }
    
    private void showNetworkFailTip() {
        messageText.setText(networkFailTip);
    }

    public CharSequence getEmptyTip() {
        return emptyTip;
    }

    public int getImageResId() {
        return imageResId;
    }

    public LoadState getLastLoadState() {
        return loadState;
    }

    /**
     * Shows the new text at once, even over an error text on screen; the next setLastLoadState
     * chooses the text again.
     */
    public void setEmptyTip(CharSequence tipMsg) {
        emptyTip = tipMsg;
        showEmptyTip();
    }

    public void setImageResId(int ImageResId) {
        if (ImageResId > 0) {
            imageResId = ImageResId;
            updateImage();
        }
    }

    @Override
    public void setLastLoadState(LoadState loadState) {
        this.loadState = loadState;
        // Loading hides the message and the image and shows only the spinner.
        if (loadState == LoadState.HAS_MORE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            updateImage();
            if (loadState == LoadState.LOAD_FAILED) {
                // A failure reads as a system error while the device is connected, and as a
                // network failure otherwise.
                if (NetworkStatus.isConnected()) {
                    showSystemErrorTip();
                }
                else {
                    showNetworkFailTip();
                }
            } else {
                showEmptyTip();
            }
        }
    }
}
