/*
 * A title bar view that inflates a fixed layout into itself and caches its left, middle and right
 * text and image children plus a mobile hint. The constructor fills those children from XML
 * attributes. Later calls from the MessageTitleScreen contract change their text, icons and click
 * listeners, and init applies a preset look chosen by HeaderStyle. Every layout pass reports the
 * current orientation to an empty hook that subclasses may override.
 */
package com.baidu.newbridge.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.IntentUtils;
import com.baidu.newbridge.view.baseview.MessageTitleScreen;

public class TitleLayout extends RelativeLayout implements MessageTitleScreen {
    //头布局样式
    public enum HeaderStyle {
        /**
         * Each value selects one private preset method in init.
         */
        MESSAGE_LIST, MESSAGE_DETAILS, CHAT
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must happen before the findViewById lookups below. getLayoutId is overridable
        // and is called here, before any subclass field initializers have run, so an override
        // cannot depend on its own fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        this.msgTitleLeftStr = (TextView) findViewById(R.id.msgtitleleftstr);
        this.msgTitleLeftAppend = (TextView) findViewById(R.id.msgtitleleftappend);
        this.msgTitleLeftImg = (ImageView) findViewById(R.id.msgtitleleftimg);
        this.msgTitleRightStr = (TextView) findViewById(R.id.msgtitlerightstr);
        this.msgTitleRightImg = (ImageView) findViewById(R.id.msgtitlerightimg);
        this.linearRight = (LinearLayout) findViewById(R.id.msgtitrightlayout);
        this.linearLeft = (LinearLayout) findViewById(R.id.msgtitleleftlayout);
        this.msgTitleMiddleStr = (TextView) findViewById(R.id.middletitle);
        this.mTvMobileHint = (TextView) findViewById(R.id.tv_mobile_hint);
        // defStyle is passed as the default style attribute, with no default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout, defStyle, 0);
        boolean backButton = a.getBoolean(R.styleable.TitleLayout_backButton, false);
        // The back option sets the left icon and puts the listener on the whole left layout, not
        // just the icon. The host is finished only when the context is an Activity instance, so a
        // wrapped context makes the click do nothing.
        if (backButton) {
            addLeftImageTag(R.drawable.btn_title_back);
            setLeftLayoutListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        // getString returns null for an absent attribute, so a title that is not set in XML leaves
        // the inflated layout text unchanged.
        String leftTextStr = a.getString(R.styleable.TitleLayout_addLeftTitle);
        if (leftTextStr != null) {
            addLeftTitle(leftTextStr);
        }
        String rightTextStr = a.getString(R.styleable.TitleLayout_addRightTitle);
        if (rightTextStr != null) {
            addRightTitle(rightTextStr);
        }
        String middleTextStr = a.getString(R.styleable.TitleLayout_addMiddleTitle);
        if (middleTextStr != null) {
            addMiddleTitle(middleTextStr);
        }
        // A resource id of 0 means the attribute was not set. Because this runs after the back
        // option, an explicit left image replaces the back icon but keeps its finish listener.
        int resId = a.getResourceId(R.styleable.TitleLayout_addLeftImageTag, 0);
        if (resId != 0) {
            addLeftImageTag(resId);
        }
        int rightimageId = a.getResourceId(R.styleable.TitleLayout_addRightImageTag, 0);
        if (rightimageId != 0) {
            addRightImageTag(rightimageId);
        }
        // The TypedArray must be recycled only after every attribute read above.
        a.recycle();
    }

    // 全局界面的标题
    private TextView msgTitleRightStr, msgTitleLeftStr, msgTitleMiddleStr,
            msgTitleLeftAppend;

    private LinearLayout linearRight, linearLeft;

    private ImageView msgTitleLeftImg, msgTitleRightImg;

    private TextView mTvMobileHint;

    @Override
    public void addLeftImageTag(int resourcedId) {
        this.msgTitleLeftImg.setImageResource(resourcedId);
    }

    /**
     * 设置左侧标题文字
     */
    @Override
    public void addLeftTitle(String leftTitle) {
        this.msgTitleLeftStr.setText(leftTitle);
    }


    /**
     * 设置左侧标题文字附加内容
     */
    public void addLeftTitleAppend(boolean show, String leftTitle) {
        // When show is false the text argument is ignored and the view becomes GONE, so it gives
        // up its space in the row.
        if (show) {
            msgTitleLeftAppend.setVisibility(VISIBLE);
            msgTitleLeftAppend.setText(leftTitle);
        } else {
            msgTitleLeftAppend.setVisibility(GONE);
        }
    }

    /**
     * 设置中间标题
     */
    public void addMiddleTitle(String middleTitle) {
        this.msgTitleMiddleStr.setText(middleTitle);
    }

    @Override
    public void addRightImageTag(int resourcedId) {
        this.msgTitleRightImg.setImageResource(resourcedId);
    }

    /**
     * 右侧标题
     */
    @Override
    public void addRightTitle(String rightTitle) {
        this.msgTitleRightStr.setText(rightTitle);
    }


    private void chatTitle() {

    }

    /**
     * Preset for MESSAGE_DETAILS, which tints the whole bar and hides the left icon. Presets only
     * hide or tint and never restore anything, so calling init twice keeps the effects of both
     * calls.
     */
    private void detailsTitle() {
        setBackgroundColor(Color.CYAN);
        msgTitleLeftImg.setVisibility(GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.titlelayout;
    }

    public LinearLayout getLinearRight() {
        return linearRight;
    }

    public ImageView getMsgTitleLeftImg() {
        return msgTitleLeftImg;
    }


    public TextView getMsgTitleLeftStr() {
        return msgTitleLeftStr;
    }


    public TextView getMsgTitleMiddleStr() {
        return msgTitleMiddleStr;
    }


    public ImageView getMsgTitleRightImg() {
        return msgTitleRightImg;
    }

    public TextView getMsgTitleRightStr() {
        return msgTitleRightStr;
    }

    /**
     * The view itself serves as the screen object.
     */
    @Override
    public Object getUiScreen() {
        return this;
    }

    /**
     * 隐藏手机提示
     */
    public void hideMobileHint() {
        // INVISIBLE keeps the hint's space in the layout, unlike the GONE used by the presets.
        mTvMobileHint.setVisibility(INVISIBLE);
    }

    /**
     * Switching on a null style throws NullPointerException.
     */
    public void init(HeaderStyle style) {
        switch (style) {
            case MESSAGE_LIST:
                listTitle();
                break;
            case MESSAGE_DETAILS:
                detailsTitle();
                break;
            case CHAT:
                chatTitle();
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after every layout pass, not only after a rotation, so overrides of the hook
        // must be cheap and give the same result when repeated.
        onScreenOrientationChanged(IntentUtils.isLandscape(getContext()));
    }

    public void onScreenOrientationChanged(boolean landscape) {
    }

    @Override
    public void setLeftImgListener(View.OnClickListener listener) {
        // Only the icon receives this listener, while setLeftLayoutListener covers the whole left
        // area that contains it.
        this.msgTitleLeftImg.setOnClickListener(listener);
    }

    @Override
    public void setLeftLayoutListener(View.OnClickListener listener) {
        this.linearLeft.setOnClickListener(listener);
    }

    /**
     * These setters only replace the cached reference. The new view is not added to the hierarchy,
     * but later calls such as setRightLayoutListener act on it.
     */
    public void setLinearRight(LinearLayout linearRight) {
        this.linearRight = linearRight;
    }

    public void setMsgTitleLeftImg(ImageView msgTitleLeftImg) {
        this.msgTitleLeftImg = msgTitleLeftImg;
    }

    public void setMsgTitleLeftStr(TextView msgTitleLeftStr) {
        this.msgTitleLeftStr = msgTitleLeftStr;
    }

    public void setMsgTitleMiddleStr(TextView msgTitleMiddleStr) {
        this.msgTitleMiddleStr = msgTitleMiddleStr;
    }

    public void setMsgTitleRightImg(ImageView msgTitleRightImg) {
        this.msgTitleRightImg = msgTitleRightImg;
    }

    public void setMsgTitleRightStr(TextView msgTitleRightStr) {
        this.msgTitleRightStr = msgTitleRightStr;
    }

    @Override
    public void setRightImgListener(View.OnClickListener listener) {
        msgTitleRightImg.setOnClickListener(listener);
    }

    @Override
    public void setRightLayoutListener(View.OnClickListener listener) {
        linearRight.setOnClickListener(listener);
    }

    /**
     * 显示手机提示
     */
    public void showMobileHint() {
        mTvMobileHint.setVisibility(VISIBLE);
    }

    private void listTitle() {
        msgTitleLeftImg.setVisibility(GONE);
    }
}
