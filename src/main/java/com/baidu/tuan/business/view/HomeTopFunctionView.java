/*
 * Combines a `HomeTopView` function row with a code-entry panel. `initView` inflates the layout,
 * finds the row and the panel, and builds a `VerifyCodeInput` from the input, delete and hint
 * views. The panel starts GONE. Messages to `FuncHandler` animate it: what 0 slides it down by its
 * height and fades it out. What 1 shows the keyboard, stores the Boolean in `msg.obj` and slides
 * the panel back with full opacity. `hideCode` sends 0, and other code can reach the handler
 * through `getKeyboardHandler`.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.tuan.business.newhome.CodeText;
import com.baidu.tuan.business.newhome.VerifyCodeInput;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

import java.util.Collection;

public class HomeTopFunctionView extends LinearLayout {
    HomeTopView topView;
    View codeLayout;
    private VerifyCodeInput codeUtil;
    private NuomiKeyboard keyboard;
    private FuncHandler handler = new FuncHandler(this);
    private Context context;

    public HomeTopFunctionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeTopFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout, which the `findViewById` calls in
        // the two init methods rely on.
        inflate(context, R.layout.home_top_func_view, this);
        initTopView();
        initCodeView();
        // The runnable is queued on this view rather than run during construction.
        post(new HomeTopFunctionRunnable(this));
    }

    static class FuncHandler extends WeakOwnerHandler<HomeTopFunctionView> {
        /**
         * `handleMessage` reads this field, not `getOwner()`.
         */
        HomeTopFunctionView owner;
        boolean keyboardVisible;

        protected FuncHandler(HomeTopFunctionView proxy) {
            super(proxy);
            this.owner = proxy;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner != null) {
                switch (msg.what) {
                    // 0: 收起核销码输入区，1: 展开核销码输入区
                    case 0:
                        // Example: a 300 px panel moves 300 px down while fading to alpha 0 over
                        // 400 ms.
                        ViewPropertyAnimator.animate(owner.codeLayout).setDuration(400)
                                .translationY(owner.codeLayout.getHeight()).alpha(0).setListener(new TopFunctionShowListener(this));
                        break;
                    case 1:
                        if (owner.keyboard != null) owner.keyboard.show();
                        // For what 1, `msg.obj` must be a Boolean: a null fails on unboxing and
                        // any other type fails the cast.
                        keyboardVisible = (Boolean) msg.obj;
                        ViewPropertyAnimator.animate(owner.codeLayout).setDuration(400)
                                .translationY(0).alpha(1).setListener(new TopFunctionHideListener(this));
                        break;
                }
            }
        }
    }

    private void initTopView() {
        topView = (HomeTopView) findViewById(R.id.home_top_func_view);
    }

    private void initCodeView() {
        codeLayout = findViewById(R.id.code_layout);
        CodeText codeText = (CodeText) findViewById(R.id.edit_text_input);
        View hintText = findViewById(R.id.hint);
        View hideView = findViewById(R.id.edit_text_del);
        codeUtil = new VerifyCodeInput(codeText, hideView, hintText, true);
        // Hidden at start; the what 1 animation only changes translation and alpha.
        codeLayout.setVisibility(GONE);
    }

    public void hideCode() {
        handler.obtainMessage(0).sendToTarget();
    }

    public void showTopView() {
        topView.setVisibility(VISIBLE);
    }

    public VerifyCodeInput getCodeUtil() {
        return codeUtil;
    }

    public Handler getKeyboardHandler() {
        return handler;
    }

    public void setKeyboard(NuomiKeyboard keyboard) {
        // A null keyboard is ignored, keeping any earlier one.
        if (keyboard != null) {
            this.keyboard = keyboard;
        }
    }

    public void setOnKeyboardClickListener(HomeTopView.KeyboardClickListener listener) {
        // `HomeTopView` replaces a null listener with its own default callback.
        topView.setKeyboardFuncClickListener(listener);
    }

    public void setTopFuncItem(Collection<FunctionScrollView.FunctionItem> items) {
        topView.setTopItems(items);
    }

}
