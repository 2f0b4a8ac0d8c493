/*
 * A title bar built from the frame_title layout, with a left text button, a right text button, a
 * middle title and a right icon. init() inflates the layout, looks up the four views by resource
 * name and gives them one shared click listener. That listener maps the clicked view's id back to
 * the matching OnTitleBarClickListener callback. Each setter forwards straight to one of the four
 * views, so it behaves like the standard TextView, ImageView or View method it calls; the setters
 * rely on init() having run, which both constructors do.
 */
package com.baidu.ecom.paymodule.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.SystemUtil;

/**
 * 百度钱包支付SDK屏幕顶部的标题栏
 */
public class TitleBar extends RelativeLayout {
    /**
     * Callbacks for the four parts of the bar; each receives the view that was clicked, and an
     * implementation must supply all four methods even if only one part is used.
     */
    public interface OnTitleBarClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);

        void onRightIconClick(View v);

        void onTitleClick(View v);
    }

    /**
     * Package-private and may be null; clicks are ignored until a listener is set.
     */
    OnTitleBarClickListener onTitleBarClickListener;
    private TextView leftText = null;
    private TextView rightText = null;
    private TextView middleText = null;
    private ImageView rightImage = null;
    /**
     * Ids are resolved by name on each click rather than cached; a view whose id matches none of
     * the four names gets no callback.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onTitleBarClickListener != null) {
                int id = v.getId();
                if (id == SystemUtil.getId(getContext(), "title_btn_left")) {
                    onTitleBarClickListener.onLeftBtnClick(v);
                } else if (id == SystemUtil.getId(getContext(), "title_btn_right")) {
                    onTitleBarClickListener.onRightBtnClick(v);
                } else if (id == SystemUtil.getId(getContext(), "title_text_middle")) {
                    onTitleBarClickListener.onTitleClick(v);
                } else if (id == SystemUtil.getId(getContext(), "title_right_icon")) {
                    onTitleBarClickListener.onRightIconClick(v);
                }
            }
        }
    };

    /**
     * 添加中间文字的Text变化监听
     */
    public void addTitleChangeListener(android.text.TextWatcher watcher) {
        // Forwards to the title TextView, so the watcher fires for setTitleText calls as well as
        // for any other change to that text.
        middleText.addTextChangedListener(watcher);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The inflate call must come first, because the lookups below search the views it attaches.
     * frame_title must define all four ids, or the setOnClickListener calls throw
     * NullPointerException. Setting a click listener also makes each of these views clickable.
     */
    private void init(Context context) {
        inflate(context, SystemUtil.getLayoutId(getContext(), "frame_title"),
                this);
        leftText = (TextView) findViewById(SystemUtil.getId(getContext(),
                "title_btn_left"));
        rightText = (TextView) findViewById(SystemUtil.getId(getContext(),
                "title_btn_right"));
        middleText = (TextView) findViewById(SystemUtil.getId(getContext(),
                "title_text_middle"));
        rightImage = (ImageView) findViewById(SystemUtil.getId(getContext(), "title_right_icon"));
        leftText.setOnClickListener(onClickListener);
        rightText.setOnClickListener(onClickListener);
        middleText.setOnClickListener(onClickListener);
        rightImage.setOnClickListener(onClickListener);
    }

    /**
     * 获取左边按钮的可见性, 返回 View.VISBILITY/GONE/INVISIBLE
     */
    public int getLeftBtnVisibility() {
        // Returns one of View.VISIBLE, View.INVISIBLE or View.GONE, read directly from the left
        // TextView.
        return leftText.getVisibility();
    }

    /**
     * 获取右边按钮的可见性, 返回 View.VISBILITY/GONE/INVISIBLE
     */
    public int getRightBtnVisibility() {
        return rightText.getVisibility();
    }

    public CharSequence getTitle() {
        return middleText.getText();
    }

    /**
     * Gives callers the title TextView itself, so changes made through it skip the setters below.
     */
    public View getTitleView() {
        return middleText;
    }

    /**
     * Only delegates to RelativeLayout, so layout behaves exactly as in the parent class.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 移除中间文字的Text变化监听
     */
    public void removeTitleChangeListener(android.text.TextWatcher watcher) {
        middleText.removeTextChangedListener(watcher);
    }

    /**
     * 设置左边按钮的背景图
     */
    @SuppressWarnings("deprecation")
    public void setLeftBtnBackground(int resid) {
        leftText.setBackgroundResource(resid);
    }

    /**
     * 设置左边按钮的背景
     */
    @SuppressWarnings("deprecation")
    public void setLeftBtnBackground(Drawable background) {
        // setBackgroundDrawable is the older name for setBackground, and the deprecation warning
        // is suppressed; passing null removes the background.
        leftText.setBackgroundDrawable(background);
    }

    /**
     * 设置左边按钮是否可点击
     */
    public void setLeftBtnClickable(boolean clickable) {
        // Passing false stops taps from reaching the shared click listener, so onLeftBtnClick is
        // no longer called; the right-button and title variants below work the same way.
        leftText.setClickable(clickable);
    }

    public void setLeftBtnColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftBtnColor(ColorStateList color) {
        leftText.setTextColor(color);
    }

    /**
     * 设置左边按钮的文字跟文字和图标间的padding
     */
    public void setLeftBtnDrawablePadding(int px) {
        leftText.setCompoundDrawablePadding(px);
    }

    /**
     * 设置左边按钮的文字跟图标
     */
    public void setLeftBtnDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Unlike the WithIntrinsicBounds variants, setCompoundDrawables uses each drawable's
        // current bounds, so the caller must call setBounds first, or the drawable has zero-size
        // bounds and does not show; a null argument leaves that side empty.
        leftText.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 设置左边按钮的图标
     */
    public void setLeftBtnDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Each int is a drawable resource id, and 0 leaves that side without a drawable.
        leftText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 设置左边按钮的图标
     */
    public void setLeftBtnDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        leftText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 设置左边按钮是否可用
     */
    public void setLeftBtnEnable(boolean enable) {
        // A disabled TextView ignores taps and draws with the disabled state of any ColorStateList
        // it uses.
        leftText.setEnabled(enable);
    }

    /**
     * 设置左边按钮的margin
     */
    public void setLeftBtnMargin(int left, int top, int right, int bottom) {
        // The cast assumes the left button's parent in frame_title is a LinearLayout; any other
        // parent type throws ClassCastException. Values are pixels, and setLayoutParams is what
        // triggers a new layout pass.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftText
                .getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        leftText.setLayoutParams(lp);
    }

    /**
     * 设置左边按钮的字体大小
     */
    public void setLeftBtnSize(float size) {
        // The one-argument setTextSize treats size as scaled pixels (sp); use the two-argument
        // form for other units, such as TypedValue.COMPLEX_UNIT_PX.
        leftText.setTextSize(size);
    }

    /**
     * 设置左边按钮的字体大小
     */
    public void setLeftBtnSize(int unit, float size) {
        leftText.setTextSize(unit, size);
    }

    /**
     * 设置左边按钮文字
     */
    public void setLeftBtnText(int resid) {
        leftText.setText(resid);
    }

    /**
     * 设置左边按钮文字
     */
    public void setLeftBtnText(CharSequence text) {
        leftText.setText(text);
    }

    /**
     * 设置左边按钮的可见性, 为View.VISBILITY/GONE/INVISIBLE
     */
    public void setLeftBtnVisibility(int visibility){
        // GONE also frees the button's space in the layout, while INVISIBLE keeps the space and
        // hides only the drawing.
        leftText.setVisibility(visibility);
    }
    public void setOnTitleBarClickListener(
            OnTitleBarClickListener onTitleBarClickListener) {
        // Replaces any earlier listener; null turns off all four callbacks at once.
        this.onTitleBarClickListener = onTitleBarClickListener;
    }

    /**
     * 设置右边按钮的背景图
     */
    @SuppressWarnings("deprecation")
    public void setRightBtnBackground(int resid) {
        rightText.setBackgroundResource(resid);
    }

    /**
     * 设置右边按钮的背景
     */
    @SuppressWarnings("deprecation")
    public void setRightBtnBackground(Drawable background) {
        rightText.setBackgroundDrawable(background);
    }

    /**
     * 设置右边按钮是否可点击
     */
    public void setRightBtnClickable(boolean clickable) {
        rightText.setClickable(clickable);
    }

    public void setRightBtnColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightBtnColor(ColorStateList color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置右边按钮的文字跟文字和图标间的padding
     */
    public void setRightBtnDrawablePadding(int px) {
        rightText.setCompoundDrawablePadding(px);
    }

    /**
     * 设置右边按钮的文字跟图标
     */
    public void setRightBtnDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        rightText.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 设置右边按钮的图标
     */
    public void setRightBtnDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        rightText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 设置右边按钮的图标
     */
    public void setRightBtnDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        rightText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 设置右边按钮是否可用
     */
    public void setRightBtnEnable(boolean enable) {
        rightText.setEnabled(enable);
    }

    /**
     * 设置右边按钮的margin
     */
    public void setRightBtnMargin(int left, int top, int right, int bottom) {
        // Relies on the same LinearLayout parent as setLeftBtnMargin. For example,
        // setRightBtnMargin(0, 0, 16, 0) leaves a 16 px gap on the right and sets the other three
        // margins to 0.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightText
                .getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        rightText.setLayoutParams(lp);
    }

    /**
     * 设置右边按钮的字体大小
     */
    public void setRightBtnSize(float size) {
        rightText.setTextSize(size);
    }

    /**
     * 设置右边按钮的字体大小
     */
    public void setRightBtnSize(int unit, float size) {
        rightText.setTextSize(unit, size);
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightBtnText(int resid) {
        rightText.setText(resid);
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightBtnText(CharSequence text) {
        rightText.setText(text);
    }

    /**
     * 设置右边按钮的可见性, 为View.VISBILITY/GONE/INVISIBLE
     */
    public void setRightBtnVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightIcon(int resid) {
        // Sets the icon's background, not its image source, so the drawable is stretched to the
        // ImageView's bounds.
        rightImage.setBackgroundResource(resid);
    }

    @SuppressWarnings("deprecation")
    public void setRightIcon(Drawable background) {
        rightImage.setBackgroundDrawable(background);
    }

    /**
     * 设置中间按钮的背景
     */
    @SuppressWarnings("deprecation")
    public void setTitleBackground(Drawable background) {
        // Takes only a Drawable; null removes the title's background.
        middleText.setBackgroundDrawable(background);
    }

    /**
     * 设置中间按钮是否可点击
     */
    public void setTitleClickable(boolean clickable) {
        middleText.setClickable(clickable);
    }

    public void setTitleColor(int color) {
        middleText.setTextColor(color);
    }

    public void setTitleColor(ColorStateList color) {
        middleText.setTextColor(color);
    }

    /**
     * 设置中间按钮的文字跟文字和图标间的padding
     */
    public void setTitleDrawablePadding(int px) {
        middleText.setCompoundDrawablePadding(px);
    }

    /**
     * 设置中间按钮的文字跟图标
     */
    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        middleText.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 设置中间按钮的图标
     */
    public void setTitleDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // As with the buttons, each int is a drawable resource id and 0 leaves that side empty.
        middleText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 设置中间按钮的图标
     */
    public void setTitleDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        middleText.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
                bottom);
    }

    /**
     * 设置中间按钮是否可用
     */
    public void setTitleEnable(boolean enable) {
        middleText.setEnabled(enable);
    }

    /**
     * 设置中间按钮的字体大小
     */
    public void setTitleSize(float size) {
        middleText.setTextSize(size);
    }

    /**
     * 设置中间按钮的字体大小
     */
    public void setTitleSize(int unit, float size) {
        middleText.setTextSize(unit, size);
    }

    /**
     * 设置中间按钮文字
     */
    public void setTitleText(int resid) {
        middleText.setText(resid);
    }

    /**
     * 设置中间按钮文字
     */
    public void setTitleText(CharSequence text) {
        // Also triggers any watchers added through addTitleChangeListener.
        middleText.setText(text);
    }

    /**
     * 设置中间按钮的可见性, 为View.VISBILITY/GONE/INVISIBLE
     */
    public void setTitleVisibility(int visibility) {
        // GONE removes the title from the layout, which also stops onTitleClick, since a view that
        // is not shown cannot be tapped.
        middleText.setVisibility(visibility);
    }
}
