/*
 * Base for popup windows that inflate their own layout and read the display size. The Activity
 * constructor inflates the layout from the subclass's getLayoutId and installs it as content. It
 * makes the window focusable and dismissible by outside touches, then calls the subclass hooks.
 * The show methods place the window either below an anchor or at a gravity position in the
 * anchor's window.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.newbridge.view.baseview.PrepareView;

public abstract class BasePopWindow extends PopupWindow implements PrepareView {

    /**
     * Root of the inflated layout; subclasses look up their child views through it.
     */
    public View conentView;
    public Activity activity;

    /**
     * Display height and width in pixels, read once at construction, so they are not refreshed if
     * the display size changes later.
     */
    protected int mHight;
    protected int mWidth;

    public BasePopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(getLayoutId(), null);
        mHight = activity.getWindowManager().getDefaultDisplay().getHeight();
        mWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The hooks run in the order initViews, initEvents, init, while the subclass constructor
        // has not yet run. Subclass fields that have initializers are assigned afterwards and
        // overwrite anything these hooks stored in them.
        initViews();
        initEvents();
        init();
    }

    /**
     * This constructor skips all of the setup above, so conentView stays null and no hook runs.
     */
    public BasePopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum PopWindowStytle {
        HANDLER_POP, MSG_DETAIL_POP, MSG_SELECT_POP, STATICS_SELECT_POP
    }

    /**
     * Set only by showPopupWindow; the showView methods do not store their anchor here.
     */
    public View tagView;

    public abstract void init();

    public abstract void initEvents();

    public abstract void initViews();

    public void showPopupWindow(View tagView) {
        this.tagView = tagView;
        // Goes through showAsDropDown, so a subclass override of it also runs here.
        showAsDropDown(tagView);
    }

    /**
     * 顶部居中
     */
    public void showViewTopCenter(View tagView) {
        // The anchor view only provides the window to attach to; the position comes from the
        // gravity with zero offsets.
        showAtLocation(tagView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 居中
     */
    public void showViewCenter(View tagView) {
        showAtLocation(tagView, Gravity.CENTER, 0, 0);
    }

    /**
     * 居底部居中
     */
    public void showViewBottomCenter(View tagView) {
        showAtLocation(tagView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
