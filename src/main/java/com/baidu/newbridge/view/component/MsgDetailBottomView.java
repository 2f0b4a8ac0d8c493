/*
 * Bottom bar for a message detail screen: it inflates its layout into this LinearLayout, keeps
 * references to the left image, left title, right image and center text, and exposes setters
 * through MessageDetailBottomScreen. Callers choose a look in one of two ways. init(BottomStyle)
 * only hides parts. smoothshowReplyMode sets the visibility of all three left/center parts and
 * slides the bar in. The center click listener is attached to the whole bar, while the right
 * listener is attached only to the right image.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.baseview.MessageDetailBottomScreen;

/**
 * 类描述：留言详情栏
 *
 */
public class MsgDetailBottomView extends LinearLayout implements MessageDetailBottomScreen {

    private ImageView msgDetailBottomLeftImgTag;
    private TextView msgDetailBottomLeftStr;
    private ImageView msgDetailBottomRightTag;
    private ImageView msgDetailBottomRightLine;
    public TextView centerText;
    View view;
    /**
     * Only stored by setOnItemClick and returned by getOnItemClick; the add...Clicklistener
     * methods take their own listener instead.
     */
    private OnItemClickListener onItemClick;

    public MsgDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this view, so it must run
        // before the findViewById lookups below or they return null.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        msgDetailBottomLeftImgTag = (ImageView) findViewById(R.id.imageView1);
        msgDetailBottomLeftStr = (TextView) findViewById(R.id.textView1);
        msgDetailBottomRightTag = (ImageView) findViewById(R.id.imageView2);
        centerText = (TextView) findViewById(R.id.textView2);
    }

    @Override
    public void addCenterClicklistener(final OnItemClickListener listener) {
        // getUiScreen returns this, so the whole bar becomes clickable and the listener receives
        // the bar itself, not the child that was touched.
        view = (View) getUiScreen();
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(view);
            }
        });
    }

    @Override
    public void addCenterText(String str) {
        centerText.setText(str);
    }

    @Override
    public void addLeftImageTag(int resId) {
        msgDetailBottomLeftImgTag.setImageResource(resId);
    }

    @Override
    public void addLeftTitle(String title) {
        msgDetailBottomLeftStr.setText(title);
    }

    @Override
    public void addRightClicklistener(final OnItemClickListener listener) {
        // Only the right image reacts here, and the callback receives that image view.
        msgDetailBottomRightTag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public void addRightImageTag(int resId) {
        msgDetailBottomRightTag.setImageResource(resId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_detail_bottom;
    }

    public TextView getMsgDetailBottomCenterText() {
        return centerText;
    }

    public ImageView getMsgDetailBottomRightTag() {
        return msgDetailBottomRightTag;
    }

    public OnItemClickListener getOnItemClick() {
        return onItemClick;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    /**
     * CENTER style hides the left image and title, leaving the center text and the right image.
     */
    private void initCenterState() {
        msgDetailBottomLeftImgTag.setVisibility(View.GONE);
        msgDetailBottomLeftStr.setVisibility(View.GONE);
    }

    /**
     * DOING style hides only the center text.
     */
    private void initDingState() {
        centerText.setVisibility(View.GONE);
    }

    /**
     * Each branch only hides views and never shows any, so a second call with another style does
     * not undo the first; a null style throws from the switch.
     */
    public void init(BottomStyle style) {
        switch (style) {
        case DOING:
            initDingState();
            break;
        case CENTER:
            initCenterState();
            break;
        default:
            break;
        }
    }

    public void setMsgDetailBottomCenterText(TextView msgDetailBottomCenterText) {
        // Later addCenterText and smoothshowReplyMode calls write to the replacement view; the
        // replacement is not added to this layout.
        this.centerText = msgDetailBottomCenterText;
    }

    public void setMsgDetailBottomRightTag(ImageView msgDetailBottomRightTag) {
        this.msgDetailBottomRightTag = msgDetailBottomRightTag;
    }

    /**
     * @param onItemClick
     *            the onItemClick to set
     */
    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 类描述：item点击事件
     *
     */
    public interface OnItemClickListener {
        public void onClick(View v);
    }

    /**
     * Slides the bar in from below. Mode 0 shows the center text, any other mode the left image
     * and title.
     */
    public void smoothshowReplyMode(int mode) {
        // Mode 0 shows the center text and hides the left image and title; any other mode, e.g. 1
        // or -1, does the reverse; the right image is left as it is.
        centerText.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        msgDetailBottomLeftImgTag.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        msgDetailBottomLeftStr.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        // The bar is made visible before the animation starts so the slide-in plays on a shown
        // view.
        setVisibility(View.VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pop_bottom_in));
    }

    public enum BottomStyle {
        DOING,

        CENTER
    }
}
