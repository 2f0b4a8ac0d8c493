/*
 * Fills a row holder's three view fields by looking up their ids inside the source view, and nulls
 * them again on unbind. The search is scoped to the item view passed in, so the title and
 * check-text ids that the activity header also uses resolve to the row's own views.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class SVShopOrderChooseBranchActivity$ItemViewHolder$$ViewBinder<T extends SVShopOrderChooseBranchActivity.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.order_choose_branch_item_container, "field 'layout'");
    target.layout = finder.castView(view, R.id.order_choose_branch_item_container, "field 'layout'");
    view = finder.findRequiredView(source, R.id.choose_branch_title, "field 'title'");
    target.title = finder.castView(view, R.id.choose_branch_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.choose_branch_title_checktext, "field 'checkedText'");
    target.checkedText = finder.castView(view, R.id.choose_branch_title_checktext, "field 'checkedText'");
  }

  @Override
  public void unbind(T target) {

    target.layout = null;
    target.title = null;
    target.checkedText = null;
  }
}
