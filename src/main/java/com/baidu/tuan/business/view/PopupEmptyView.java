/*
 * A full-size placeholder that shows either a loading animation or an icon-and-message panel,
 * depending on a LoadState. setLastLoadState switches between them. The loading state hides the
 * panel and starts the animation. Every other state stops the animation and shows the empty icon
 * and tip. LOAD_FAILED then swaps in the fail icon and a server or network message, chosen by
 * connectivity. The view starts in the loading state, and the retry button stays invisible until
 * setRetryOnClickListener receives a non-null listener; its clicks go through
 * PopupEmptyClickListener, which receives this view.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.nuomi.merchant.R;

/**
 * 带数据加载的EmptyView，支持快捷“重新加载”刷新按钮和蒙层加载Loading效果
 */

public class PopupEmptyView extends LinearLayout implements LoadStateView {

    /**
     * Assigned before initViews in both constructors because initViews inflates with it.
     */
    private Context context;
    /**
     * 图片ID，可选
     */
    private int emptyIcon;
    /**
     * 无数据文字
     */
    private CharSequence emptyTip;
    /**
     * 没网时文字
     */
    private CharSequence errorTip;
    /**
     * 服务器出现错误时文字
     */
    private CharSequence systemErrorTip;
    /**
     * 总容器
     */
    private View container;
    /**
     * 图片
     */
    private ImageView imageView;
    /**
     * 文字提示
     */
    private TextView messageText;
    /**
     * 操作按钮,可选
     */
    private TextView retryButton;
    /**
     * loading Image
     */
    private ImageView loadingImage;

    private LoadState lastLoadState;

    /**
     * 加载错误时的图片
     */
    private int failIcon;

    /**
     * Null means the retry button is hidden.
     */
    View.OnClickListener retryListener;

    public PopupEmptyView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PopupEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PopupEmptyView(Context context, CharSequence tip) {
        // Uses the empty-page drawable as the icon.
        this(context, tip, R.drawable.page_loading_empty);
    }

    /**
     * An id of 0 or less falls back to the loading drawable. Because initViews has already set the
     * loading state, the icon appears only after a non-loading state is set.
     */
    public PopupEmptyView(Context context, CharSequence tip, @DrawableRes int id) {
        this(context);
        emptyTip = tip;
        emptyIcon = id <= 0 ? R.drawable.page_loading : id;
        showEmptyTip();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Fills its parent on both axes.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_empty_popup, this);

        container = rootView.findViewById(R.id.container);
        failIcon = R.drawable.page_loading_fail;
        emptyIcon = R.drawable.page_loading_empty;
        imageView = (ImageView) rootView.findViewById(R.id.image);//蒙版图
        messageText = (TextView) rootView.findViewById(R.id.txt_msg);//文字提示
        emptyTip = getResources().getString(R.string.tip_no_data);//空页面
        systemErrorTip = getResources().getString(R.string.tip_sys_error);//系统错误
        errorTip = getResources().getString(R.string.popup_empty_error_tip_text);//网络错误
        retryButton = (TextView) rootView.findViewById(R.id.btn_retry);//重试按钮
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_image);

        retryButton.setOnClickListener(new PopupEmptyClickListener(this));
        retryButton.setVisibility(View.INVISIBLE);
        // A clickable view consumes touches, so taps on the placeholder do not reach views behind
        // it.
        setClickable(true);
        showEmptyTip();
        // Starts in the loading state, with the panel hidden and the animation running.
        setLastLoadState(LoadState.HAS_MORE_LOADING);

    }

    private void showEmptyTip() {
        messageText.setText(emptyTip);
    }

    private void showSystemErrorTip() {
        messageText.setText(systemErrorTip);
    }

    private void showErrorTip() {
        messageText.setText(errorTip);
    }

    public CharSequence getEmptyTip() {
        return emptyTip;
    }

    public LoadState getLastLoadState() {
        return lastLoadState;
    }

    /**
     * The text is updated right away even while the panel is hidden, and every later non-loading
     * state applies it again.
     */
    public void setEmptyTip(CharSequence tip) {
        emptyTip = tip;
        showEmptyTip();
    }

    @Override
    public void setLastLoadState(LoadState loadState) {
        lastLoadState = loadState;

        if (loadState == LoadState.HAS_MORE_LOADING) {
            container.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            // The image's drawable may be null, so the animation is started only when one is
            // present.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            if (null != animationDrawable) {
                animationDrawable.start();
            }
        } else {
            container.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            if (null != animationDrawable) {
                animationDrawable.stop();
            }
            // The empty icon and no-data tip are set first, and LOAD_FAILED then replaces them.
            imageView.setImageResource(emptyIcon);
            showEmptyTip();

            if (loadState == LoadState.LOAD_FAILED) {
                imageView.setImageResource(failIcon);

                if (NetworkStatus.isConnected()) {//有网，则显示出错提示
                    showSystemErrorTip();
                } else {
                    // With no connection, the network-error text is shown instead.
                    showErrorTip();
                }
            }
        }
    }

    /**
     * 设置异常时"重试"按钮的listener
     */
    public void setRetryOnClickListener(OnClickListener listener) {
        retryListener = listener;
        // INVISIBLE hides the button but keeps its layout space.
        if (retryListener == null) {
            retryButton.setVisibility(View.INVISIBLE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }
    }
}
