/*
 * Renders a TitleBarModel into an existing title bar layout. An optional custom view fills the
 * centre, and each button model becomes a MixtureButton in the left or right container. The
 * containers are looked up once in the constructor. render clears and rebuilds them on every call,
 * so each call replaces the whole bar. addButton sizes each button from resources and turns its
 * gravity into margins or padding within a slot of the default button size.
 */
package com.baidu.tuan.business.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.MixtureButton.ButtonModel;
import com.nuomi.merchant.R;

/**
 * <p>
 * 一个标题栏的View，对外提供根据{@link TitleBarModel}实例来改变视图表现的能力。
 * </p>
 * <p>
 * 此控件在左侧区域、右侧区域都可以放置一个或多个{@link MixtureButton}，在中间区域只能放置一个View，
 * 此View的宽度和高度都会填充至整个区域。
 * </p>
 * 使用此控件的方法：
 * <ul>
 * <li>1、布局中需要包含 id 为 title_bar_root 的标题栏根布局。</li>
 * <li>2、使用{@link #TitleBarView(View)} 初始化实例。</li>
 * <li>3、使用{@link #render(TitleBarModel)} 渲染控件的表现。</li>
 * </ul>
 * 
 */
public class TitleBarView {

    private final ViewGroup titleBarRoot;
    private final ViewGroup titleBarTitle;
    private final LinearLayout leftButtonContainer;
    private final LinearLayout rightButtonContainer;

    /**
     * Only title_bar_root is required; the title and button containers are not checked for null
     * here.
     */
    public TitleBarView(View rootView) throws IllegalArgumentException {
        titleBarRoot = (ViewGroup) rootView.findViewById(R.id.title_bar_root);
        if (titleBarRoot == null) {
            throw new IllegalArgumentException("Cannot find 'title_bar_root' in layout");
        }

        titleBarTitle = (ViewGroup) rootView.findViewById(R.id.title_bar_title);
        leftButtonContainer = (LinearLayout) rootView
                .findViewById(R.id.title_bar_left_btn_container);
        rightButtonContainer = (LinearLayout) rootView
                .findViewById(R.id.title_bar_right_btn_container);
    }

    @SuppressWarnings("deprecation")
    private void addButton(LinearLayout layout, int index, ButtonModel model) {
        MixtureButton button = new MixtureButton(titleBarRoot.getContext());
        button.setModel(model);

        // Width and height default to the title bar button width and the bar height; a non-zero
        // minSizeRes or minHeightRes replaces them.
        int defaultWidth = (int) BUApplication.getInstance2().getResources()
                .getDimension(R.dimen.title_bar_button_width);
        int buttonWidth;
        if (model.minSizeRes == 0) {
            buttonWidth = defaultWidth;
        } else {
            buttonWidth = (int) BUApplication.getInstance2().getResources()
                    .getDimension(model.minSizeRes);
        }
        int defaultHeight = (int) BUApplication.getInstance2().getResources()
                .getDimension(R.dimen.title_bar_height);
        int buttonHeight;
        if (model.minHeightRes == 0) {
            buttonHeight = defaultHeight;
        } else {
            buttonHeight = (int) BUApplication.getInstance2().getResources()
                    .getDimension(model.minHeightRes);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth,
                buttonHeight);
        // Exact CENTER splits the spare width evenly: a default width of 48 and a button width of
        // 40 give margins of 4 on each side.
        if (Gravity.CENTER == model.gravity) {
            params.leftMargin = (defaultWidth - buttonWidth) / 2;
            params.rightMargin = params.leftMargin;
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.NO_GRAVITY;

            int paddingLeft = 0;
            int paddingRight = 0;
            int paddingTop = 0;
            int paddingBottom = 0;

            // Otherwise the spare room goes on the side opposite the gravity. For example, LEFT
            // puts the default width minus the button width on the right, so the slot keeps its
            // default size.
            if ((model.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                paddingRight = defaultWidth - buttonWidth;
            } else if ((model.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                paddingLeft = defaultWidth - buttonWidth;
            }
            if ((model.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                paddingBottom = defaultHeight - buttonHeight;
            } else if ((model.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                paddingTop = defaultHeight - buttonHeight;
            }

            // With an empty-background resource the spare room becomes padding inside the button;
            // without one it becomes margins around it.
            if (model.emptyBackgroundRes != 0) {
                button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                params.leftMargin = paddingLeft;
                params.rightMargin = paddingRight;
                params.topMargin = paddingTop;
                params.bottomMargin = paddingBottom;

            }
        }

        layout.addView(button, index, params);
    }

    /**
     * 根据指定的{@link TitleBarModel}实例来渲染（或更改）标题栏的表现。
     * 
     * @param model 新的标题栏的模型。
     */
    public void render(TitleBarModel model) {
        if (titleBarRoot == null) {
            return;
        }

        // A null model hides the bar; any other model shows it and rebuilds the title, left and
        // right areas from scratch.
        if (model == null) {
            titleBarRoot.setVisibility(View.GONE);
        } else {
            titleBarRoot.setVisibility(View.VISIBLE);
            titleBarTitle.removeAllViews();
            if (model.getCustomView() != null) {
                titleBarTitle.addView(model.getCustomView(), LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            }

            leftButtonContainer.removeAllViews();
            // Left buttons are appended, so they appear in array order.
            for (ButtonModel button : model.getLeftButtons()) {
                addButton(leftButtonContainer, -1, button);
            }
            rightButtonContainer.removeAllViews();
            // Each right button is inserted at index 0, so they appear in reverse order: [A, B]
            // ends up as B then A.
            for (ButtonModel button : model.getRightButtons()) {
                addButton(rightButtonContainer, 0, button);
            }
        }
    }
}
