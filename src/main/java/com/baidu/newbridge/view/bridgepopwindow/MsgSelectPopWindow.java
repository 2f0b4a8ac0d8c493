/*
 * Shows a popup of eight message states, each an icon inside a clickable row, and reloads the
 * comment list for the state the user picks. Touching an option highlights its icon through
 * handlerEvent, and on release resert puts back the unselected icon unless that option is the
 * current choice. A click clears every icon and records the clicked icon in isClickImageView. It
 * then highlights that icon, writes the option's label into the title view, parses the view's tag
 * into dispose, sends two CommentLogic requests and dismisses the popup. setTag applies the same
 * highlighting from outside, and initViews must run before init and initEvents because both
 * dereference the looked-up views.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import com.baidu.newbridge.utils.IntentUtils;
import com.baidu.newbridge.utils.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.view.component.PtrListView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

/**
 * 网桥标签 选择窗口
 */
public class MsgSelectPopWindow extends BasePopWindow implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * One icon per option, numbered the same way in handlerEvent, resert and resertClick; each
     * must carry a String tag, since resert casts it and calls equals on it.
     */
    ImageView imagePullDown1, imagePullDown2, imagePullDown3, imagePullDown4,
            imagePullDown5, imagePullDown6, imagePullDown7, imagePullDown8;
    /**
     * Rows wrapping the icons; onClick and setTag take a row's first child as its icon, so that
     * child must be the ImageView, and a row's tag must equal its icon's tag for resert to match
     * it on release.
     */
    private LinearLayout pullDownArea1, pullDownArea2, pullDownArea3,
            pullDownArea4, pullDownArea5, pullDownArea6, pullDownArea7,
            pullDownArea8;
    /**
     * Held per instance, so each window tracks its own current selection. init and each
     * click overwrite it. resert dereferences it, so it must be set before any touch reaches that
     * method.
     */
    ImageView isClickImageView;
    /**
     * Made visible on each click just before the requests are sent; it is assigned from outside
     * and may be null, which onClick checks.
     */
    public LinearLayout baiduBridgePorgressBar;
    public String strDispose;
    /**
     * Hidden on each click if it was showing; assigned from outside and null-checked in the same
     * way.
     */
    public LinearLayout mNoDataLayout;
    /**
     * State code passed to requestCommnetList; it stays -1 until a click whose view tag parses as
     * an integer, and a tag that is empty or not a number keeps the previous value. Example: a row
     * tagged "3" sets 3, and the request goes out with 3.
     */
    private int dispose=-1;
    /**
     * Counter read by callers; each click selection sets it back to 0 through handlerEvent, and
     * only addIndex raises it.
     */
    private int index;
    public PtrListView listView;
    /**
     * Set at the start of onClick and cleared at the start of every touch callback.
     */
    boolean isOnClick=false;//是否点击事件
    MsgSelectPopWindow msgSelect;
    /**
     * Width comes from the base class's mWidth, while the height wraps the content.
     */
    public MsgSelectPopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        msgSelect=this;
        setWidth(mWidth);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets none of activity, width, height or msgSelect, unlike the Activity constructor.
     */
    public MsgSelectPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getLayoutId() {
        // Landscape gets its own layout; both layouts must supply all sixteen ids that initViews
        // looks up.
        if (IntentUtils.isLandscape(activity)) {
            return AppResources.LayoutRes.selecttagh;
        } else {
            return AppResources.LayoutRes.selecttag;
        }
    }

    @Override
    public Object getUiScreen() {
        return conentView;
    }

    @Override
    public void init() {
        // Starts with the eighth option (labelled 全部 in handlerEvent) shown selected and recorded
        // as current; no title text is set here.
        imagePullDown8.setImageResource(AppResources.DrawableRes.quanbuxz);
        isClickImageView = imagePullDown8;
    }

    @Override
    public void initEvents() {
        // Icons and rows both get click and touch listeners, so a tap on either runs the same
        // highlight and selection code.
        imagePullDown1.setOnClickListener(this);
        imagePullDown1.setOnTouchListener(this);
        imagePullDown2.setOnClickListener(this);
        imagePullDown2.setOnTouchListener(this);
        imagePullDown3.setOnClickListener(this);
        imagePullDown3.setOnTouchListener(this);
        imagePullDown4.setOnClickListener(this);
        imagePullDown4.setOnTouchListener(this);
        imagePullDown5.setOnClickListener(this);
        imagePullDown5.setOnTouchListener(this);
        imagePullDown6.setOnClickListener(this);
        imagePullDown6.setOnTouchListener(this);
        imagePullDown7.setOnClickListener(this);
        imagePullDown7.setOnTouchListener(this);
        imagePullDown8.setOnClickListener(this);
        imagePullDown8.setOnTouchListener(this);

        pullDownArea1.setOnTouchListener(this);
        pullDownArea2.setOnTouchListener(this);
        pullDownArea3.setOnTouchListener(this);
        pullDownArea4.setOnTouchListener(this);
        pullDownArea5.setOnTouchListener(this);
        pullDownArea6.setOnTouchListener(this);
        pullDownArea7.setOnTouchListener(this);
        pullDownArea8.setOnTouchListener(this);
        pullDownArea1.setOnClickListener(this);
        pullDownArea2.setOnClickListener(this);
        pullDownArea3.setOnClickListener(this);
        pullDownArea4.setOnClickListener(this);
        pullDownArea5.setOnClickListener(this);
        pullDownArea6.setOnClickListener(this);
        pullDownArea7.setOnClickListener(this);
        pullDownArea8.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // The casts assume each id names an ImageView or a LinearLayout as written.
        imagePullDown1 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown1);
        imagePullDown2 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown2);
        imagePullDown3 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown3);
        imagePullDown4 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown4);
        imagePullDown5 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown5);
        imagePullDown6 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown6);
        imagePullDown7 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown7);
        imagePullDown8 = (ImageView) conentView
                .findViewById(AppResources.IdRes.imgpulldown8);
        pullDownArea1 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear1);
        pullDownArea2 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear2);
        pullDownArea3 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear3);
        pullDownArea4 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear4);
        pullDownArea5 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear5);
        pullDownArea6 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear6);
        pullDownArea7 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear7);
        pullDownArea8 = (LinearLayout) conentView
                .findViewById(AppResources.IdRes.linear8);
    }

    @Override
    public void onClick(View v) {
        isOnClick=true;
        // Clearing all icons first removes the highlight from the previous choice, whichever one
        // it was.
        resertClick();
        // A row counts through its first child; any other view type leaves the old selection in
        // place.
        if (v instanceof LinearLayout) {
            isClickImageView = (ImageView) ((LinearLayout) v).getChildAt(0);
        } else if (v instanceof ImageView) {
            isClickImageView = (ImageView) v;
        }
        // Highlights the chosen icon, adds its label to the title and resets index to 0.
        handlerEvent(v, true);
        // The tag must be a String or the cast throws; a tag that parses becomes the new dispose,
        // otherwise the previous code is reused by the request below.
        String strId = (String) v.getTag();
        if (StringUtils.isNotEmpty(strId)) {
            try {
                setDispose(Integer.parseInt(strId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if(baiduBridgePorgressBar!=null){
            if (baiduBridgePorgressBar.getVisibility() == View.GONE) {
                baiduBridgePorgressBar.setVisibility(View.VISIBLE);
            }
        }
        if(mNoDataLayout!=null){
            if (mNoDataLayout.getVisibility() == View.VISIBLE) {
                mNoDataLayout.setVisibility(View.GONE);
            }
        }

        // Both requests are sent before dismiss, and the list request uses the dispose just set.
        CommentLogic.getInstance().requestCommnetList(dispose, 0, true);
        CommentLogic.getInstance().requestLastedMsgCount();

        dismiss();
    }

    public int getDispose() {
        return dispose;
    }

    public void setDispose(int dispose) {
        this.dispose = dispose;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    /**
     * Compares the view's id with each option's icon id and row id, and for the first match sets
     * that icon's selected drawable. With isSetText true it also resets index to 0 and adds the
     * option's label to tagView, which must then be a TitleLayout. With false, titleLayout stays
     * null and is never used. A view that matches no option changes nothing except the index.
     */
    private void handlerEvent(View v, boolean isSetText) {

        TitleLayout titleLayout = null;
        if (isSetText) {
            setIndex(0);
            titleLayout = (TitleLayout) this.tagView;
        }
        if (v.getId() == AppResources.IdRes.imgpulldown1
                || v.getId() == AppResources.IdRes.linear1) {
            imagePullDown1
                    .setImageResource(AppResources.DrawableRes.weichulixuanzhong);
            if (isSetText) {
                titleLayout.addRightTitle("未处理");
            }
        } else if (v.getId() == AppResources.IdRes.imgpulldown2
                || v.getId() == AppResources.IdRes.linear2) {
            imagePullDown2
                    .setImageResource(AppResources.DrawableRes.yilianxiyx);
            if (isSetText) {
                titleLayout.addRightTitle("已联系");
            }
        } else if (v.getId() == AppResources.IdRes.imgpulldown3
                || v.getId() == AppResources.IdRes.linear3) {
            imagePullDown3.setImageResource(AppResources.DrawableRes.wufalianxiyx);
            if (isSetText) {
                titleLayout.addRightTitle("无法联系");
            }
        } else if (v.getId() == AppResources.IdRes.imgpulldown4
                || v.getId() == AppResources.IdRes.linear4) {
            imagePullDown4.setImageResource(AppResources.DrawableRes.gengjinzhongxz);
            if (isSetText) {
                titleLayout.addRightTitle("跟进中");
            }

        } else if (v.getId() == AppResources.IdRes.imgpulldown5
                || v.getId() == AppResources.IdRes.linear5) {
            imagePullDown5.setImageResource(AppResources.DrawableRes.dachengjiaoyiyx);
            if (isSetText) {
                titleLayout.addRightTitle("已解决");
            }

        } else if (v.getId() == AppResources.IdRes.imgpulldown6
                || v.getId() == AppResources.IdRes.linear6) {
            imagePullDown6
                    .setImageResource(AppResources.DrawableRes.yijiejue2xz);
            if (isSetText) {
                titleLayout.addRightTitle("未达成");
            }
        } else if (v.getId() == AppResources.IdRes.imgpulldown7
                || v.getId() == AppResources.IdRes.linear7) {
            imagePullDown7.setImageResource(AppResources.DrawableRes.qitaxz);
            if (isSetText) {
                titleLayout.addRightTitle("其他");
            }

        } else if (v.getId() == AppResources.IdRes.imgpulldown8
                || v.getId() == AppResources.IdRes.linear8) {
            imagePullDown8.setImageResource(AppResources.DrawableRes.quanbuxz);
            if (isSetText) {
                titleLayout.addRightTitle("全部");
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch action, including down and move, shows the touched option's selected icon at
        // once.
        handlerEvent(v, false);
        isOnClick=false;
        // Only ACTION_UP reverts the icon; a touch that ends any other way leaves it highlighted.
        // On a tap this release is handled before the click listener runs, so onClick then
        // highlights the chosen option again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(!isOnClick)
            resert((String) v.getTag());
        }
        // Returning false leaves the event to the view, so its click listener still fires.
        return false;
    }

    /**
     * 重置
     */
    private void resert(String tag) {
        // Each check restores the unselected drawable only for the icon whose tag equals the
        // released view's tag, and only when that icon is not the current choice, so the chosen
        // option keeps its highlight. Example: releasing on option 2 while option 8 is current
        // resets icon 2 alone.
        if (((String) imagePullDown1.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown1
                    .setImageResource(AppResources.DrawableRes.weichulinxuanzhong);
        if (((String) imagePullDown2.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown2.setImageResource(AppResources.DrawableRes.yilianxiwx);
        if (((String) imagePullDown3.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown3.setImageResource(AppResources.DrawableRes.wufaliaxiwx);
        if (((String) imagePullDown4.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown4.setImageResource(AppResources.DrawableRes.genjinzhongwxz);
        if (((String) imagePullDown5.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown5.setImageResource(AppResources.DrawableRes.dachengjiaoyiwx);
        if (((String) imagePullDown6.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown6.setImageResource(AppResources.DrawableRes.yijiejue2wx);
        if (((String) imagePullDown7.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown7.setImageResource(AppResources.DrawableRes.qitawx);
        if (((String) imagePullDown8.getTag()).equals(tag)
                && !((String) isClickImageView.getTag()).equals(tag))
            imagePullDown8.setImageResource(AppResources.DrawableRes.quanbuwx);
    }

    /**
     * 重置
     */
    private void resertClick() {
        // Sets all eight icons to their unselected drawables, the same ones resert restores one at
        // a time.
        imagePullDown1
                .setImageResource(AppResources.DrawableRes.weichulinxuanzhong);
        imagePullDown2.setImageResource(AppResources.DrawableRes.yilianxiwx);
        imagePullDown3.setImageResource(AppResources.DrawableRes.wufaliaxiwx);
        imagePullDown4.setImageResource(AppResources.DrawableRes.genjinzhongwxz);
        imagePullDown5.setImageResource(AppResources.DrawableRes.dachengjiaoyiwx);
        imagePullDown6.setImageResource(AppResources.DrawableRes.yijiejue2wx);
        imagePullDown7.setImageResource(AppResources.DrawableRes.qitawx);
        imagePullDown8.setImageResource(AppResources.DrawableRes.quanbuwx);
    }

    /**
     * Returns the icon of the current choice rather than any tag object.
     */
    public View getTag() {
        return isClickImageView;
    }

    public void setTag(View view) {
        // A null view is ignored. Otherwise the choice is highlighted as in onClick, but without
        // the title text, index reset, dispose update, requests or dismissal.
        if (view != null) {
            resertClick();
            if (view instanceof LinearLayout) {
                isClickImageView = (ImageView) ((LinearLayout) view)
                        .getChildAt(0);
            } else if (view instanceof ImageView) {
                isClickImageView = (ImageView) view;
            }
            handlerEvent(view, false);
        }

    }

    /**
     * 初始下标
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 获取下标
     */
    public int getIndex() {
        return index;
    }

    /**
     * 下标递增
     */
    public void addIndex() {
        // The only increment of index; a click selection sets it back to 0.
        index++;
    }
}
