/*
 * Builds a centered, vertical placeholder panel whose child views are created on demand and then
 * shown or hidden to present one of several displays: loading, download progress, progress with a
 * direct-entry button, or an error with an optional retry button. The constructor builds the
 * loading image and text at once. Callers build each further template only while its show flag is
 * still false, and those templates insert children at fixed indices that assume the children built
 * before them. Each show method toggles visibility and records a state code in currentState, which
 * hide compares against.
 */
package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.tuan.core.util.Log;

public class DefaultPageTipView extends LinearLayout {

    private static String TAG = "srcomp";
    private TextView tipTv;
    private Button tipBtn;
    private Button directBtn;

    private ImageView tipErrorImg;
    private ImageView tipLoadingImg;

    private AnimationDrawable loadingAnimation;

    private LinearLayout progressLayout;
    private TextView progressText;
    private TextView progressTotalText;
    /**
     * Reused scratch buffer for the progress strings; publishProcess empties it after each use, so
     * it holds nothing between calls.
     */
    private StringBuilder stringBuilder;

    /**
     * Set when the matching template has added its views; callers check these flags before
     * building a template again.
     */
    private boolean baseShow;
    private boolean errorShow;
    private boolean hasHistoryShow;
    private boolean processShow;

    /**
     * State code of the last display shown: 200 for the loading, progress and old-entrance
     * displays, 400 for the error display. hide acts only when given this value or 300.
     */
    private int currentState;

    public DefaultPageTipView(Context context) {
        super(context);
        this.setGravity(Gravity.CENTER);

        // Ids above 0 are applied; anything else only logs a warning and leaves the default
        // background.
        int resourceId = DcpsEnv.getResource("component_background", "color");
        if (resourceId > 0) {
            this.setBackgroundResource(resourceId);
        } else {
            errorWarning("component_background");
        }

        this.setOrientation(LinearLayout.VERTICAL);
        // baseShow is still false on a fresh instance, so the loading image and text are always
        // built here, which the show methods rely on when they use tipTv and tipLoadingImg.
        if (!baseShow) {
            baseTemplate();
        }

        currentState = 200;
    }

    /**
     * Converts dp to pixels.
     */
    private int dpToPx(int dp) {
        // Scales by screen density and adds 0.5 before truncating, to round to the nearest pixel;
        // e.g. 144 dp at density 2.0 gives 288.5, so 288.
        return (int) (this.getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private void errorWarning(String error) {
        Log.w(TAG, error + " can not found!!!");
    }

    /**
     * Judge the error is what type,for show different img.
     *
     * @param errorType 9015:default type of exception
     */
    private int getResourceId(int errorType) {
        // Maps error codes 9011 to 9014 to their drawable names; 9015 and any other code keep the
        // fallback name, whose id is looked up first so it can replace a failed lookup.
        String resource = "component_tip_olddefault";
        int defaultResourceId = DcpsEnv.getResource("component_tip_olddefault", "drawable");

        switch (errorType) {
            case 9011:
                resource = "component_tip_error_net";
                break;
            case 9012:
                resource = "component_tip_empty_ticket";
                break;
            case 9013:
                resource = "component_tip_empty_order";
                break;
            case 9014:
                resource = "component_tip_empty_groupon";
                break;
            case 9015:
            default:
                break;
        }

        int resourceId = DcpsEnv.getResource(resource, "drawable");

        // An id of 1 or less counts as a failed lookup and is replaced by the fallback drawable's
        // id.
        if (resourceId <= 1) {
            Log.d("srcomp", "ShowErrorPageAction can't parser resource from resource's name");
            resourceId = defaultResourceId;
        }
        return resourceId;
    }

    private int getTitleDp() {
        return 16;
    }

    /**
     * Add a button called retry,when other type's pageTipView can not fill the
     * page.
     */
    public void addErrorButton() {
        // errorShow is set here, so showError calls this only once per instance; tipErrorImg is
        // created anew on every call.
        errorShow = true;

        if (tipBtn == null) {
            tipBtn = new Button(getContext());
        }
        tipBtn.setText("重试");
        tipBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tipBtn.setGravity(Gravity.CENTER);
        tipBtn.setTextColor(Color.argb(255, 255, 73, 120));
        int resourceId = DcpsEnv.getResource("component_tip_btn_selector", "drawable");
        if (resourceId > 0) {
            tipBtn.setBackgroundResource(resourceId);
        } else {
            errorWarning("component_tip_btn_selector");
        }

        tipErrorImg = new ImageView(getContext());
        int count = getChildCount();

        // With children present, the error image goes before the current last child, e.g. [loading
        // image, text] becomes [loading image, error image, text], and the retry button is
        // appended at the end. With no children, neither view is attached.
        if (count != 0) {
            int index = --count < 0 ? 0 : count;
            addView(tipErrorImg, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(144), dpToPx(26));
            layoutParams.setMargins(0, dpToPx(20), 0, 0);
            addView(tipBtn, layoutParams);
        }
    }

    /**
     * Adds the progress template and a button that enters the page directly.
     */
    public void addTemplateToHasOldProcess() {
        // The base and progress templates are built first if needed, because the direct-entry
        // button is inserted at index 3. That index is right after the loading image, progress
        // block and text when those are the only children.
        if (!baseShow) {
            baseTemplate();
        }

        if (!processShow) {
            addTemplateToProcess();
        }

        hasHistoryShow = true;

        if (directBtn == null) {
            directBtn = new Button(getContext());
        }
        String resource = "component_tip_btn_selector";
        int resourceId = DcpsEnv.getResource(resource, "drawable");
        if (resourceId > 0) {
            directBtn.setBackgroundResource(resourceId);
        } else {
            errorWarning(resource);
        }
        directBtn.setGravity(Gravity.CENTER);
        directBtn.setText("直接进入");
        directBtn.setTextColor(Color.argb(255, 255, 73, 120));
        directBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(144), dpToPx(36));
        layoutParams.setMargins(0, dpToPx(13), 0, 0);
        addView(directBtn, 3, layoutParams);
    }

    /**
     * ProgressLayout add outside layer template.
     */
    public void addTemplateToProcess() {
        // Builds a vertical column with the percentage line above the total-size line. It is
        // inserted at index 1, which places it after the loading image when the base template was
        // built first.
        if (!baseShow) {
            baseTemplate();
        }
        processShow = true;

        if (progressLayout == null) {
            progressLayout = new LinearLayout(getContext());
        }
        progressLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        progressLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        progressText = new TextView(getContext());
        progressText.setText("版本更新中,已更新0%,");
        progressText.setTextColor(Color.argb(255, 136, 136, 136));
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleDp());
        progressLayout.addView(progressText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progressTotalText = new TextView(getContext());
        progressTotalText.setText("共0k");
        progressTotalText.setTextColor(Color.argb(255, 136, 136, 136));
        progressTotalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleDp());
        LinearLayout.LayoutParams totalLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        totalLayoutParams.setMargins(0, dpToPx(6), 0, 0);
        progressLayout.addView(progressTotalText, totalLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dpToPx(10), 0, 0);

        // The block is attached only when the panel already has children; otherwise it stays
        // detached.
        if (getChildCount() != 0) {
            addView(progressLayout, 1);
        }
    }

    /**
     * BaseTemplate including a img and a textview,which is showed face to face.
     */
    public void baseTemplate() {
        // Creates the loading image and the text and appends them in that order, so the image is
        // child 0 and the text follows with an 18 dp gap. The image's background is read back as
        // an animation and started when present.
        baseShow = true;
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        tipTv = new TextView(getContext());
        tipTv.setText("努力加载中…");
        tipTv.setTextColor(Color.argb(255, 136, 136, 136));
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleDp());

        tipLoadingImg = new ImageView(getContext());
        int resourceId = DcpsEnv.getResource("component_tip_loading", "drawable");
        if (resourceId > 0) {
            tipLoadingImg.setBackgroundResource(resourceId);
        } else {
            errorWarning("component_tip_loading");
        }

        loadingAnimation = (AnimationDrawable) tipLoadingImg.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }

        addView(tipLoadingImg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dpToPx(18), 0, 0);
        addView(tipTv, layoutParams);
    }

    /**
     * Hide the viewtip by tipState:only a state equal to currentState or
     * 300 will hide the viewTip.
     *
     * @param tipState
     */
    public void hide(int tipState) {
        // 300 hides the panel whatever is shown. Any other code hides it only if it matches the
        // last display; e.g. hide(200) after showError leaves the error visible, since
        // currentState is 400.
        if (tipState == currentState || tipState == 300) {
            setVisibility(View.GONE);
        } else {
            Log.d("tipViewstate", "tipState: " + tipState + " currentState:" + currentState);
        }
    }

    /**
     * Initial the template,set all views visibility gone.
     */
    public void initZero() {
        // Resets the state to 200 and hides the direct-entry button, text, loading image, retry
        // button and progress block when they exist; tipErrorImg is not touched here.
        currentState = 200;

        if (directBtn != null) {
            directBtn.setVisibility(View.GONE);
        }

        if (tipTv != null) {
            tipTv.setVisibility(View.GONE);
        }

        if (tipLoadingImg != null) {
            tipLoadingImg.setVisibility(View.GONE);
        }

        if (tipBtn != null) {
            tipBtn.setVisibility(View.GONE);
        }

        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }

        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
    }

    /**
     * Shows the update progress and the total size.
     */
    public void publishProcess(int progress, long totalSize) {
        // Switches to the progress display, then clamps the percent to 0..100, e.g. 150 shows 100
        // and -5 shows 0. totalSize is shown in whole kilobytes by integer division, e.g. 2048000
        // gives 2000k.
        final int max = 100;
        showProgressLoading();
        int process = progress;
        if (process < 0) {
            process = 0;
        } else if (process > max) {
            process = max;
        }
        stringBuilder.append("版本更新中,已更新");
        stringBuilder.append(process).append("%,");
        String str = stringBuilder.toString();

        progressText.setText(str);
        // Deleting the whole built length empties the shared buffer, so the next string starts
        // clean.
        stringBuilder.delete(0, str.length());

        str = stringBuilder.append("共").append(totalSize / 1024).append("k").toString();
        progressTotalText.setText(str);
        stringBuilder.delete(0, str.length());
    }

    /**
     * Show error text description and whether shows error button by the
     * condition.
     */
    public void showError(String msg, View.OnClickListener handler, int errorCode) {
        // Adds the error image and retry button on first use, then resolves the error code to a
        // drawable before any views are toggled.
        if (!errorShow) {
            addErrorButton();
        }
        tipErrorImg.setImageDrawable(this.getContext().getResources().getDrawable(getResourceId(errorCode)));

        // initZero hides the other views and resets the state first, so the visibility set after
        // it decides the final display; the state becomes 400 only at the end.
        initZero();

        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }

        if (tipLoadingImg != null) {
            tipLoadingImg.setVisibility(View.GONE);
        }

        tipErrorImg.setVisibility(View.VISIBLE);
        tipTv.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the default failure text.
        tipTv.setText(TextUtils.isEmpty(msg) ? "加载失败" : msg);

        if (handler != null) {
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setOnClickListener(handler);
        } else {
            tipBtn.setVisibility(View.GONE);
        }

        setVisibility(VISIBLE);
        currentState = 400;
    }

    /**
     * ShowLoading in the start of loading.
     */
    public void showLoading() {
        // Building the base template here ensures tipTv and tipLoadingImg exist before they are
        // shown.
        if (!baseShow) {
            baseTemplate();
        }

        tipLoadingImg.setVisibility(View.VISIBLE);
        String strLoading = "努力加载中…";
        // The loading text is set only when the current text differs, e.g. after showError
        // replaced it.
        if (!strLoading.equals(tipTv.getText())) {
            tipTv.setText("努力加载中…");
        }
        tipTv.setVisibility(View.VISIBLE);
        if (tipBtn != null) {
            tipBtn.setVisibility(View.GONE);
        }

        if (tipErrorImg != null) {
            tipErrorImg.setVisibility(View.GONE);
        }

        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }

        setVisibility(VISIBLE);
        currentState = 200;
    }

    /**
     * Shows the progress display plus the direct-entry button wired to listener. The history
     * template is built on first use, together with the base and progress templates it needs.
     */
    public void showOldCompEntrance(View.OnClickListener listener) {
        currentState = 200;
        if (!hasHistoryShow) {
            addTemplateToHasOldProcess();
        }

        if (tipTv != null) {
            tipTv.setVisibility(View.GONE);
        }

        tipLoadingImg.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        if (tipBtn != null) {
            tipBtn.setVisibility(View.GONE);
        }

        if (tipErrorImg != null) {
            tipErrorImg.setVisibility(View.GONE);
        }

        directBtn.setVisibility(View.VISIBLE);
        directBtn.setOnClickListener(listener);
        setVisibility(View.VISIBLE);
    }

    /**
     * ShowProgress,in the initialization of downloading.
     */
    public void showProgressLoading() {
        // Builds the progress template on first use, so progressLayout is non-null before it is
        // shown. The text is hidden because the progress lines take its place.
        currentState = 200;
        if (!processShow) {
            addTemplateToProcess();
        }

        tipLoadingImg.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        if (tipTv != null) {
            tipTv.setVisibility(View.GONE);
        }

        if (tipBtn != null) {
            tipBtn.setVisibility(View.GONE);
        }

        if (tipErrorImg != null) {
            tipErrorImg.setVisibility(View.GONE);
        }

        setVisibility(View.VISIBLE);
    }
}
