package com.baidu.merchant.sv.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * An SV screen with the toolbar of its layout (sv_app_toolbar) as its action bar: a title, which
 * may show a city with a down arrow and be clicked, and the up button.
 */
public abstract class SVBaseToolBarActivity extends SVBaseActivity {

    Toolbar mToolbar;
    TextView mToolbarTitle;
    ViewGroup mCityAreaTitle;
    ImageView mArrowView;

    /**
     * Binds the layout's views (the toolbar and the subclass's own) and makes the toolbar the
     * action bar, whose own title gives way to the toolbar's title view.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setBinder(() -> ButterKnife.unbind(this));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mCityAreaTitle.setClickable(false);
        mArrowView.setVisibility(View.GONE);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    public View getTitleView() {
        return mCityAreaTitle;
    }

    /** Shows or hides the down arrow beside the title (View.VISIBLE, View.GONE, ...). */
    public void setTitleIconVisibility(int visibility) {
        mArrowView.setVisibility(visibility);
    }

    public void setTitleClickEnabled(boolean enabled) {
        mCityAreaTitle.setClickable(enabled);
    }

    public void setHomeAsUpVisible(boolean visible) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

    public void setToolbarHidden(boolean hidden) {
        mToolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
