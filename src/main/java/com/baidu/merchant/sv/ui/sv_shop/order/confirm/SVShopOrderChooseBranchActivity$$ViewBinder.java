/*
 * Connects the choose-branch activity to its layout. bind first runs the toolbar base binder, then
 * looks up each view by id within source and casts it into the activity's field. It also hooks the
 * select-all check box and the confirm button to debounced click listeners that call the
 * activity's handlers. unbind runs the base unbind and then clears the same fields.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class SVShopOrderChooseBranchActivity$$ViewBinder<T extends SVShopOrderChooseBranchActivity>
    extends SVBaseToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id here
    // must exist in the layout the activity has set as its content.
    view = finder.findRequiredView(source, R.id.choose_branch_empty_tip, "field 'mEmptyTip'");
    target.mEmptyTip = finder.castView(view, R.id.choose_branch_empty_tip, "field 'mEmptyTip'");
    view = finder.findRequiredView(source, R.id.choose_branch_list_layout, "field 'mBranchListLayout'");
    target.mBranchListLayout = finder.castView(view, R.id.choose_branch_list_layout, "field 'mBranchListLayout'");
    view = finder.findRequiredView(source, R.id.choose_branch_title, "field 'mChooseBranchTitle'");
    target.mChooseBranchTitle = finder.castView(view, R.id.choose_branch_title, "field 'mChooseBranchTitle'");
    view = finder.findRequiredView(source, R.id.choose_branch_title_checktext, "field 'mTitleChecked' and method 'clickSelectAllCheckedText'");
    target.mTitleChecked = finder.castView(view, R.id.choose_branch_title_checktext, "field 'mTitleChecked'");
    // The select-all view serves both as the mTitleChecked field and as a click target, which is
    // why its lookup description names both the field and the method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSelectAllCheckedText();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_branch_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.choose_branch_list, "field 'mRecyclerView'");
    // The confirm button is needed only for its listener, so it is not kept in a field and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.choose_branch_confirm_btn, "method 'clickConfirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickConfirmBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEmptyTip = null;
    target.mBranchListLayout = null;
    target.mChooseBranchTitle = null;
    target.mTitleChecked = null;
    target.mRecyclerView = null;
  }
}
