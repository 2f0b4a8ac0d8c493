/*
 * Base activity that wraps every content view in a shared frame layout with an optional title bar
 * above it. setContentView inflates the frame, builds a TitleBar into the title container when
 * showActionBar is set, adds the caller's view to the content container, applies the default title
 * styling and then calls the subclass's onTitleAttach. The many setters and getters forward to
 * that TitleBar, and its click events come back through overridable hooks. All resources are
 * looked up by name through SystemUtil. setShowActionBar must be called before setContentView, and
 * the title bar methods need setContentView to have run.
 */
package com.baidu.ecom.paymodule.base;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.ecom.paymodule.base.widget.TitleBar;

public abstract class BaiduActivity extends FragmentActivity {
    
    /**
     * titlebar的点击事件监听器
     */
    private TitleBar.OnTitleBarClickListener onTitleBarClickListener = new TitleBar.OnTitleBarClickListener() {
        @Override
        public void onLeftBtnClick(View v) {
            onTitlebarLeftButtonClick(v);
        }
        @Override
        public void onRightBtnClick(View v) {
            onTitleBarRightButtonClick(v);
        }
        @Override
        public void onRightIconClick(View v) {
            onTitleBarRightIconClick(v);
        }
        @Override
        public void onTitleClick(View v) {
            onTitleBarClick(v);
        }
    };
    
    /**
     * Created anew by each three-argument setContentView call when showActionBar is true and null
     * before that, so every title bar accessor and setter here requires setContentView to have run
     * first.
     */
    private TitleBar titleBar = null;

    /**
     * 是否显示统一的titlebar，默认为显示.
     * 如果不显示，则titleBar及相关方法失效
     */
    private boolean showActionBar = true;
    /**
     * Holds the title container layout rather than the TitleBar itself, so hiding or showing it
     * affects the whole title row; it is assigned at the same time as titleBar.
     */
    private View titleFrame = null;
    
    public void addTextChangedListener(TextWatcher watcher) {
        titleBar.addTitleChangeListener(watcher);
    }
    /**
     * 初始化titleBar
     * 可以在onTitleAttach()之前调用，以覆盖titleBar的默认样式
     */
    public void customizeTitleBar() {
        // setContentView calls this before onTitleAttach, so the values set here are defaults that
        // a subclass can change in onTitleAttach or replace entirely by overriding this method.
        Resources res = this.getResources();
        setTitleBarBackgroundColor(res.getColor(SystemUtil.getColorId(this, "color_red")));
        int titleColor = res.getColor(SystemUtil.getColorId(this, "c1"));
        // The dimension "t1" is read in pixels, converted back to a density-independent number
        // with pxToDp and applied in SP units; for example, at density 2.0 a 36px value becomes 18
        // and is set as 18sp. The left and right buttons follow the same path with "t3".
        setTitleSize(TypedValue.COMPLEX_UNIT_SP, 
                SystemUtil.pxToDp(this, res.getDimensionPixelSize(SystemUtil.getDimenId(this, "t1"))));
        setTitleColor(titleColor);
        setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 
                SystemUtil.pxToDp(this, res.getDimensionPixelSize(SystemUtil.getDimenId(this, "t3"))));
        setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 
                SystemUtil.pxToDp(this, res.getDimensionPixelSize(SystemUtil.getDimenId(this, "t3"))));
    }
    
    public int getLeftButtonVisibility() {
        return titleBar.getLeftBtnVisibility();
    }
    public int getRightButtonVisibility() {
        return titleBar.getRightBtnVisibility();
    }
    public TitleBar getTitleBar() {
        return titleBar;
    }
    public String getTitleText() {
        // toString on the title's CharSequence drops any styling spans from the result.
        return titleBar.getTitle().toString();
    }
    /**
     * 隐藏统一的ActionBar
     */
    public void hideActionBar() {
        // Hides the whole title container through titleFrame, which is assigned only when the
        // title bar was built, so this requires showActionBar to have been true when
        // setContentView ran.
        titleFrame.setVisibility(View.GONE);
    }
    protected void hideLeftAsClose() {
        // A null literal can only match the Drawable overload, so this clears the left button's
        // drawable instead of setting a resource.
        setLeftButtonDrawable(null);
    }
    /**
     * ActionBar是否显示
     */
    public boolean isShowActionBar() {
        // Returns only the stored flag, not whether the title row is currently visible;
        // isTitleBarShow checks that.
        return showActionBar;
    }
    public boolean isTitleBarShow() {
        // Both GONE and INVISIBLE count as not shown here.
        return titleFrame.getVisibility() == View.VISIBLE;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background color is looked up by the resource name "cb" in the app package.
        int bg = SystemUtil.getColorId(this, "cb");
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(bg)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 初始化titleBar时回调
     */
    public abstract void onTitleAttach();
    /**
     * 整个titleBar区域的点击事件回调
     * @param v
     */
    public void onTitleBarClick(View v) {
    }
    /**
     * 右侧按钮点击事件回调
     * @param v
     */
    public void onTitleBarRightButtonClick(View v) {
    }
    /**
     * 右侧图标点击事件回调
     * @param v
     */
    public void onTitleBarRightIconClick(View v) {
    }
    /**
     * 左侧按钮点击事件回调
     * @param v
     */
	public void onTitlebarLeftButtonClick(View v) {
    }
	public void removeTextChangedListener(TextWatcher watcher) {
	    titleBar.removeTitleChangeListener(watcher);
	}
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means layout parameters declared on the layout's root are
        // not applied; the next overload gives the view MATCH_PARENT in both directions instead.
        this.setContentView(this.getLayoutInflater().inflate(layoutResID, null));
    }
    @Override
    public void setContentView(View view) {
        this.setContentView(view, 
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Replaces the window content with the shared frame, looked up as
        // "fc_pay_frame_baidu_activity" because getLayoutId adds the prefix; the caller's view is
        // placed inside this frame rather than becoming the content itself.
        super.setContentView(SystemUtil.getLayoutId(this, "frame_baidu_activity"));
        
        // This read of showActionBar is why setShowActionBar must come before setContentView;
        // changing the flag later does not affect views already built.
        if(showActionBar){
            LinearLayout titleContainer = (LinearLayout) this
                    .findViewById(SystemUtil.getId(this, "baidu_activity_title"));
            titleBar = new TitleBar(this);
            titleBar.setOnTitleBarClickListener(onTitleBarClickListener);
            titleContainer.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            
            // Storing the container, not the TitleBar, lets showActionBar and hideActionBar toggle
            // the entire title area.
            titleFrame = titleContainer;
        }
        
        LinearLayout contentContainer = (LinearLayout) this
                .findViewById(SystemUtil.getId(this, "baidu_activity_container"));
        // The caller's params act as layout parameters inside this content LinearLayout.
        contentContainer.addView(view, params);
        
        if(showActionBar){
            // Styling runs after the view tree is complete, so customizeTitleBar and the setters
            // it calls find titleBar already attached.
            customizeTitleBar();
        }
        // onTitleAttach runs on every call, even when no title bar was created, so a subclass that
        // turned the bar off must not call title bar setters from it.
        onTitleAttach();
    }

    /**
     * 设置左侧按钮的背景资源
     * @param resid
     */
    public void setLeftButtonBackground(int resid) {
        titleBar.setLeftBtnBackground(resid);
    }
    public void setLeftButtonBackground(Drawable background) {
        titleBar.setLeftBtnBackground(background);
    }
    /**
     * 设置左侧按钮的drawable
     * @param resid
     */
    public void setLeftButtonDrawable(int resid) {
        // The resource id goes into the left slot, and 0 is passed for the other three.
        titleBar.setLeftBtnDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
    }
    /**
     * 设置左侧按钮的背drawable
     * @param background
     */
    public void setLeftButtonDrawable(Drawable background) {
        titleBar.setLeftBtnDrawablesWithIntrinsicBounds(background, null, null, null);
    }
    /**
     * 设置左侧按钮是否可用
     * @param enabled
     */
    public void setLeftButtonEnabled(boolean enabled) {
    	titleBar.setLeftBtnEnable(enabled);
    }
    public void setLeftButtonMargin(int left, int top, int right, int bottom) {
        titleBar.setLeftBtnMargin(left, top, right, bottom);
    }
    /**
     * 设置左侧按钮文字
     * @param resid
     */
    public void setLeftButtonText(int resid) {
        titleBar.setLeftBtnText(resid);
    }
    public void setLeftButtonText(CharSequence text) {
        titleBar.setLeftBtnText(text);
    }
    /**
     * 设置左侧按钮的文字颜色
     * @param color
     */
    public void setLeftButtonTextColor(int color) {
        titleBar.setLeftBtnColor(color);
    }
    public void setLeftButtonTextColor(ColorStateList colors) {
        titleBar.setLeftBtnColor(colors);
    }
    /**
     * 设置左侧按钮的文字大小
     * @param size
     */
    public void setLeftButtonTextSize(float size) {
        titleBar.setLeftBtnSize(size);
    }
    public void setLeftButtonTextSize(int unit, float size) {
        titleBar.setLeftBtnSize(unit, size);
    }
    public void setLeftButtonVisibility(int visibility) {
        titleBar.setLeftBtnVisibility(visibility);
    }
    
    /**
     * 设置右侧按钮的背景资源
     * @param resid
     */
    public void setRightButtonBackground(int resid) {
        titleBar.setRightBtnBackground(resid);
    }
    public void setRightButtonBackground(Drawable background) {
        titleBar.setRightBtnBackground(background);
    }
    /**
     * 设置右侧按钮是否可以点击
     * @param flag
     */
    public void setRightButtonClickable(boolean flag) {
        titleBar.setRightBtnClickable(flag);
    }
    /**
     * 设置右侧按钮的drawable
     * @param resid
     */
    public void setRightButtonDrawable(int resid) {
        // The resource id goes into the third, right-hand slot, and 0 is passed for the other
        // three.
        titleBar.setRightBtnDrawablesWithIntrinsicBounds(0, 0, resid, 0);
    }
    public void setRightButtonDrawable(Drawable background) {
        titleBar.setRightBtnDrawablesWithIntrinsicBounds(null, null, background, null);
    }
    /**
     * 设置右侧按钮是否可用
     * @param enabled
     */
    public void setRightButtonEnabled(boolean enabled) {
        titleBar.setRightBtnEnable(enabled);
    }
    public void setRightButtonMargin(int left, int top, int right, int bottom) {
        titleBar.setRightBtnMargin(left, top, right, bottom);
    }
    /**
     * 设置右侧按钮的文字
     * @param resid
     */
    public void setRightButtonText(int resid) {
        titleBar.setRightBtnText(resid);
    }
    public void setRightButtonText(CharSequence text) {
        titleBar.setRightBtnText(text);
    }
    /**
     * 设置右侧按钮的文字颜色
     * @param color
     */
    public void setRightButtonTextColor(int color) {
        titleBar.setRightBtnColor(color);
    }
    public void setRightButtonTextColor(ColorStateList colors) {
        titleBar.setRightBtnColor(colors);
    }
    /**
     * 设置右侧按钮的文字大小
     * @param size
     */
    public void setRightButtonTextSize(float size) {
        titleBar.setRightBtnSize(size);
    }
    public void setRightButtonTextSize(int unit, float size) {
        titleBar.setRightBtnSize(unit, size);
    }
    public void setRightButtonVisibility(int visibility) {
        titleBar.setRightBtnVisibility(visibility);
    }
    
    /**
     * 设置右侧按钮的icon
     * @param resid
     */
    public void setRightIcon(int resid) {
        titleBar.setRightIcon(resid);
    }
    public void setRightIcon(Drawable icon) {
        titleBar.setRightIcon(icon);
    }
    /**
     * 设置ActionBar是否显示
     * @param show 如果为false，则titleBar及相关方法失效
     */
    public void setShowActionBar(boolean show) {
        // The flag is only stored here; setContentView reads it, so call this before
        // setContentView, for example in onCreate before setting the content view.
        showActionBar = show;
    }
    
    /**
     * 设置整个titleBar的背景
     * @param resId
     */
    public void setTitleBarBackground(int resId) {
        titleBar.setBackgroundResource(resId);
    }
    public void setTitleBarBackground(Drawable drawable) {
        titleBar.setBackgroundDrawable(drawable);
    }
    /**
     * 设置整个titleBar的背景色
     * @param color
     */
    public void setTitleBarBackgroundColor(int color) {
        titleBar.setBackgroundColor(color);
    }
    public void setTitleBarPadding(int left, int top, int right, int bottom) {
        titleBar.setPadding(left, top, right, bottom);
    }
    /**
     * 设置title的文字颜色
     * @param color
     */
    @Override
    public void setTitleColor(int color) {
        // Overrides Activity.setTitleColor, so code calling the framework method recolors this
        // TitleBar's title instead of the window title.
        titleBar.setTitleColor(color);
    }
    public void setTitleColor(ColorStateList colors) {
        titleBar.setTitleColor(colors);
    }
    /**
     * 设置title的drawable
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTitleCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        titleBar.setTitleDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
    public void setTitleCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        titleBar.setTitleDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
    /**
     * 设置title的文字大小
     * @param size
     */
    public void setTitleSize(float size) {
        titleBar.setTitleSize(size);
    }
    public void setTitleSize(int unit, float size) {
        titleBar.setTitleSize(unit, size);
    }
    /**
     * 设置title的文字
     * @param resid
     */
    public void setTitleText(int resid) {
        titleBar.setTitleText(resid);
    }
    public void setTitleText(CharSequence text) {
        titleBar.setTitleText(text);
    }
    /**
     * 显示统一的ActionBar
     */
    public void showActionBar() {
        // Has the same precondition as hideActionBar: titleFrame exists only if the title bar was
        // built.
        titleFrame.setVisibility(View.VISIBLE);
    }
    protected void showLeftAsBack() {
        // getDrawableId adds the prefix, so this loads the drawable "fc_pay_title_back_selector"
        // into the left slot.
        setLeftButtonDrawable(SystemUtil.getDrawableId(this, "title_back_selector"));
    }
    protected void showLeftAsClose() {
        // Uses the same lookup with "fc_pay_title_close_selector"; hideLeftAsClose clears it
        // again.
        setLeftButtonDrawable(SystemUtil.getDrawableId(this, "title_close_selector"));
    }
}
