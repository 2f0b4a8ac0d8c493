package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.newhome.HomeScrollManager;
import com.baidu.tuan.business.newhome.VerifyCodeInput;
import com.baidu.tuan.business.newhome.animation.AnimationHelper;
import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;

/**
 * Home page header that cross-fades between the full layout (title bar plus top function area) and
 * the compact titleView, driven by scroll offset or by explicit state calls.
 */
public class HomeHeaderView extends LinearLayout implements View.OnClickListener {
    public HomeHeaderView(Context context) {
        this(context, null);
    }

    /**
     * 标题栏
     */
    private View titleContainer;
    HomeTitleView titleView;
    /**
     * 顶部功能区和核销码输入
     */
    HomeTopFunctionView topFunctionView;
    private TabRedView msgCountView;
    /**
     * Measured heights, all 0 until a layout pass has run; collapseHeader and the getters read
     * them as recorded, not live.
     */
    int originHeight;
    private Context context;
    int titleViewHeight;

    private static final String TAG = HomeHeaderView.class.getSimpleName();
    int topFunctionHeight;

    public HomeHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EventBus.getDefault().register(this);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.home_header_view, this);
        titleContainer = findViewById(R.id.home_title);
        TextView titleText = (TextView) findViewById(R.id.home_title_txt);
        titleText.setOnClickListener(this);
        findViewById(R.id.home_msg_layout).setOnClickListener(this);
        msgCountView = (TabRedView) findViewById(R.id.home_msg_count);
        msgCountView.setVisibility(GONE);
        msgCountView.setShowType(TabRedView.ShowType.BIG);

        titleView = (HomeTitleView) findViewById(R.id.home_title_view);
        // titleView starts hidden. Only the expanding branch of onScrollOffset makes it visible
        // again; the alpha-only methods never change visibility.
        titleView.setVisibility(GONE);
        topFunctionView = (HomeTopFunctionView) findViewById(R.id.home_top_view);
        // Sizes are not known during construction, so this only registers global layout listeners
        // that fire after layout.
        getViewHeight();

        // Runs before any layout pass, so the three heights logged here are still 0.
        LogUtil2.log(TAG, "mHomeTitleView height is " + titleViewHeight);
        LogUtil2.log(TAG, "mHomeTopFuncView height is " + topFunctionHeight);
        LogUtil2.log(TAG, "mRootView height is " + originHeight);
    }

    private void getViewHeight() {
        ViewTreeObserver observer = titleView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new HomeHeaderTopLayoutListener(this));

        ViewTreeObserver observer1 = topFunctionView.getViewTreeObserver();
        observer1.addOnGlobalLayoutListener(new HomeHeaderSizeLayoutListener(this));

        ViewTreeObserver observer2 = getViewTreeObserver();
        observer2.addOnGlobalLayoutListener(new HeaderGlobalLayoutListener(this));
    }

    public void hideCode() {
        topFunctionView.hideCode();
    }

    /**
     * Shifts each alpha relative to its current value rather than setting it, so repeated calls
     * add up. With distance2 = 200 and y = -50, offset is 0.25: in the expanding branch titleView
     * gains 0.25 and the other two lose 0.25. Duration 0 applies the change at once.
     */
    public void onScrollOffset(float y, boolean expand) {
        float offset = Math.abs(y) / HomeScrollManager.getInstance().distance2;
        // Caps the step at a full fade. If distance2 is 0, a nonzero y gives Infinity, which this
        // turns into 1.
        if (Math.abs(offset) >= 1) {
            offset = 1;
        }
        float titleAlpha = titleView.getAlpha();
        float titleContainerAlpha = titleContainer.getAlpha();
        float topFuncAlpha = topFunctionView.getAlpha();

        if (expand) {
            titleView.setVisibility(VISIBLE);
            AnimationHelper.animateAlpha(titleView, titleAlpha + offset, 0);

            AnimationHelper.animateAlpha(titleContainer, titleContainerAlpha - offset, 0);

            AnimationHelper.animateAlpha(topFunctionView, topFuncAlpha - offset, 0);
        } else {
            // Visibility is restored before the fade-in, otherwise the alpha change would not show
            // on views that were hidden.
            titleContainer.setVisibility(VISIBLE);
            topFunctionView.setVisibility(VISIBLE);
            topFunctionView.showTopView();

            AnimationHelper.animateAlpha(titleView, titleAlpha - offset,0);
            AnimationHelper.animateAlpha(titleContainer, titleContainerAlpha + offset,0);
            AnimationHelper.animateAlpha(topFunctionView, topFuncAlpha + offset,0);
        }
    }

    /**
     * Jumps straight to the end state in 100 ms. Expanded shows only titleView; collapsed shows
     * the title bar and top functions.
     */
    public void setExpanded(boolean expand) {
        if (expand) {
            AnimationHelper.animateAlpha(titleView, 1.0f,100);
            AnimationHelper.animateAlpha(titleContainer, 0.0f,100);
            AnimationHelper.animateAlpha(topFunctionView, 0.0f,100);

        } else {
            AnimationHelper.animateAlpha(titleView, 0.0f,100);
            AnimationHelper.animateAlpha(titleContainer, 1.0f,100);
            AnimationHelper.animateAlpha(topFunctionView, 1.0f,100);
        }
    }

    /**
     * Same end state as setExpanded(false), but over 200 ms.
     */
    public void showHeaderBar() {
        AnimationHelper.animateAlpha(titleView, 0.0f, 200);
        AnimationHelper.animateAlpha(titleContainer, 1.0f, 200);
        AnimationHelper.animateAlpha(topFunctionView, 1.0f, 200);
    }

    /**
     * Shrinks from the current height to the recorded full height minus the top function height.
     * Example: 300 - 180 gives 120. topFunctionView's alpha is left as it is.
     */
    public void collapseHeader() {
        AnimationHelper.animateAlpha(titleView, 1.0f, 400);
        AnimationHelper.animateAlpha(titleContainer, 0.0f, 400);

        // Before layout has recorded the heights, the target is 0 - 0 = 0.
        AnimationHelper.animateHeight(this, getHeight(), (originHeight - topFunctionHeight), 400L);
    }

    public VerifyCodeInput getCodeUtil() {
        return topFunctionView.getCodeUtil();
    }

    public int getHeaderCurrentHeight() {
        return getHeight();
    }

    public int getHeaderOriginHeight() {
        return originHeight;
    }

    public Handler getKeyboardHandler() {
        return topFunctionView.getKeyboardHandler();
    }

    public int getTopFuncCurrentHeight() {
        return topFunctionView.getHeight();
    }

    public int getTopFuncOriginHeight() {
        return topFunctionHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_title_txt:
                // The branch chooser opens only under either of these two preference values;
                // otherwise the click does nothing.
                if (BUApplication.getPreference().getLoginIsMaster() == 1 || BUApplication.getPreference().getBranchBizId() == 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://choosebranchbiz"));
                    intent.putExtra("BUNDLE_JUMP_HOME", false);
                    context.startActivity(intent);
                    //统计
                    String allId = getResources().getString(R.string.home_fragment_all_id);
                    String checkBzName = getResources().getString(R.string.home_fragment_check_biz_name);
                    StatHelper2.onEvent(BUApplication.getInstance2(), allId, checkBzName);
                    ActionLogManager.getInstance().logActionValue("page_home_new/button_branch_choose", 1, 0.0);
                }
                break;
            case R.id.home_msg_layout:
                //统计
                String allId = getResources().getString(R.string.home_fragment_all_id);
                String mainBtn = getResources().getString(R.string.home_fragment_item_msg);
                StatHelper2.onEvent(BUApplication.getInstance2(), allId, mainBtn);
                ActionLogManager.getInstance().logActionValue("page_home_new/button_msg", 1, 0.0);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://mymessage")));
                break;
            default:
                break;
        }

    }

    /**
     * A count of 0 or less hides the badge.
     */
    @Subscribe
    public void onEvent(NewHomeEvents.UnreadCountEvent event) {
        if (event != null) {
            long num = event.getNum();
            if (num > 0) {
                msgCountView.setVisibility(VISIBLE);
                msgCountView.updateCount(num, false, 10);
                // Above 10 the badge is restyled. Nothing here resets that style when a later
                // count is 10 or less.
                if (num > 10) {
                    msgCountView.setStyle(R.drawable.oval_red, R.color.white,
                            TabRedView.ShowType.BIG);
                }
            } else {
                msgCountView.setVisibility(GONE);
            }
        }
    }

    /**
     * Both views receive the same collection, so the compact row and the full row show the same
     * functions.
     */
    public void setFuncItem(Collection<FunctionScrollView.FunctionItem> items) {
        titleView.setFuncItemData(items);
        topFunctionView.setTopFuncItem(items);
    }

    public void setKeyboard(NuomiKeyboard keyboard) {
        topFunctionView.setKeyboard(keyboard);
    }

    /**
     * One listener is shared by the compact and full views.
     */
    public void setOnKeyboardClickListener(HomeTopView.KeyboardClickListener listener) {
        titleView.setOnKeyboardClickListener(listener);
        topFunctionView.setOnKeyboardClickListener(listener);
    }
}
