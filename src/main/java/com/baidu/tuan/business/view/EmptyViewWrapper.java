/*
 * Hosts a single LoadStateView as the empty-state child and remembers the last LoadState it was
 * given. setLastLoadState stores the state and forwards it to the current empty view. setEmptyView
 * swaps the child and replays the stored state to the new view.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.baidu.tuan.business.view.pulltorefresh.common.LoadState;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;

/**
 * 空状态view容器
 */
public class EmptyViewWrapper extends LinearLayout implements LoadStateView {

    private Context context;
    private LoadStateView emptyView;
    /**
     * Null until setLastLoadState is called. While null, setEmptyView does not push a state to a
     * new view.
     */
    private LoadState lastLoadState;


    public EmptyViewWrapper(Context context) {
        super(context);
        this.context = context;
    }

    public EmptyViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Null params give null. Otherwise only width and height are copied, because the
     * ViewGroup.LayoutParams constructor is chosen. Gravity is kept if the source is already
     * LinearLayout.LayoutParams, which is what LayoutParams means inside this class, and is set to
     * CENTER otherwise.
     */
    private static LinearLayout.LayoutParams toLinearLayoutParams(ViewGroup.LayoutParams params) {
        LinearLayout.LayoutParams linearParams = null;
        if (params != null) {
            linearParams = new LinearLayout.LayoutParams(params);

            if(params instanceof LayoutParams){
                linearParams.gravity =  ((LayoutParams) params).gravity;
            }else{
                linearParams.gravity = Gravity.CENTER;
            }
        }
        return linearParams;
    }

    public LoadStateView getEmptyView() {
        return emptyView;
    }

    public LoadState getLastLoadState() {
        return lastLoadState;
    }

    /**
     * The old view is removed first. A non-View LoadStateView is stored and gets state updates,
     * but it is never added as a child.
     */
    public void setEmptyView(LoadStateView emptyView) {
        removeView((View) this.emptyView);
        this.emptyView = emptyView;

        if (this.emptyView != null && this.emptyView instanceof View) {
            ((View) this.emptyView).setClickable(true);

            // A view can have only one parent, and addView throws if it is still attached
            // elsewhere.
            ViewParent parent = ((View) this.emptyView).getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView((View) this.emptyView);
            }
            LinearLayout.LayoutParams params = toLinearLayoutParams(((View) this.emptyView).getLayoutParams());
            if (params != null) {
                addView((View) this.emptyView, params);
            } else {
                addView((View) this.emptyView);
            }
        }
        if (this.emptyView != null && lastLoadState != null) {
            this.emptyView.setLastLoadState(lastLoadState);
        }
    }

    @Override
    public void setLastLoadState(LoadState loadState) {
        this.lastLoadState = loadState;
        if (emptyView != null) {
            emptyView.setLastLoadState(loadState);
        }
    }
}
