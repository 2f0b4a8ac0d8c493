/*
 * Read-only description of a title bar, created by Builder.build and drawn by TitleBarView. The
 * model keeps a reference to its builder instead of a copy, so every getter reads the builder's
 * current state.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.view.MixtureButton.ButtonModel;

import java.util.ArrayList;

/**
 * 标题栏的数据模型，需要通过此数据模型来改变标题栏的表现。
 * <p>
 * 不能直接创建该类的实例，通过 {@link Builder#build() } 方法来创建实例。
 * </p>
 * 
 * @see ButtonModel
 * @see TitleBarView 
 */
public final class TitleBarModel {

    private final Builder builder;

    private TitleBarModel(Builder builder) {
        this.builder = builder;
    }

    public final View getCustomView() {
        return builder.customView;
    }

    /**
     * Returns a new array on each call, so callers cannot change the builder's list through it.
     */
    public final ButtonModel[] getLeftButtons() {
        return builder.leftButtons.toArray(new ButtonModel[0]);
    }

    public final ButtonModel[] getRightButtons() {
        return builder.rightButtons.toArray(new ButtonModel[0]);
    }

    /**
     * {@link TitleBarModel} 的构造器。
     */
    public static final class Builder implements Cloneable {

        /**
         * Fills the centre title area when set; when null, the title area stays empty.
         */
        private View customView = null;
        private ArrayList<ButtonModel> leftButtons = new ArrayList<ButtonModel>();
        private ArrayList<ButtonModel> rightButtons = new ArrayList<ButtonModel>();

        public TitleBarModel build() {
            return new TitleBarModel(this);
        }

        public final Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }
    }
}
