/*
 * Shows the result of a payment and offers two ways back to the main wine screen. onCreate reads
 * the order id and success flag from the intent and shows a success or failure status line. It
 * then starts the injected PayPresenter loading recommendations, which return through
 * onRecommendsLoaded into a RecommendListAdapter. The order button, the goods button and the back
 * key each leave by starting SVWineMainActivity on a chosen tab and finishing this activity.
 */
package com.baidu.merchant.sv.ui.sv_wine.payfinish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.wine.BannerModel;
import com.baidu.merchant.sv.ui.pay.PayPresenter;
import com.baidu.merchant.sv.ui.pay.injection.PayComponent;
import com.baidu.merchant.sv.ui.pay.injection.PayModule;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.SVWineMainActivity;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

public class PayFinishActivity extends SVBaseToolBarActivity implements PayFinishView {

  RecommendListAdapter adapter;
  public PayPresenter presenter;

  @Bind(R.id.done_info)
  ImageTextView mDoneInfo;

  @Bind(R.id.pay_finish_list)
  RecyclerView mRecyclerView;

  private long orderId;
  private boolean paySuccess;

  /**
   * Builds the adapter that onRecommendsLoaded writes into, so that callback needs this method to
   * have run first.
   */
  private void initRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    adapter = new RecommendListAdapter(this);
    mRecyclerView.setAdapter(adapter);

    ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new RecommendClickListener(this));
  }

  @Override
  public void onRecommendsLoaded(BannerModel bannerModel) {
    // A null model or a null data list leaves the current rows untouched rather than clearing
    // them.
    if (bannerModel != null && bannerModel.data != null) {
      adapter.setData(bannerModel.data);
    }
  }

  /**
   * Fills the public presenter field through PayComponent. presenter is used right after
   * super.onCreate in onCreate, so injection must be done by then.
   */
  @Override
  protected void bindViewModel(AppComponent activityComponent) {
    PayComponent.builder()
        .activityComponent(activityComponent)
        .apiModule(new ApiModule(this))
        .payModule(new PayModule(this))
        .build()
        .inject(this);

  }

  @Override
  protected String getPageName() {
    // Same page key that prefixes the action-log names in both button handlers.
    return "page_sv_1919_pay_result";
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // super.onBackPressed finishes this screen, and onGoOrderBtn then opens the order tab and
    // posts the order-changed event, so back behaves like the order button.
    onGoOrderBtn();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.pay_finish_activity);
    setToolbarTitle(getString(R.string.pay_finish_title));


    // Missing extras leave the defaults: orderId 0 and paySuccess false, which shows the failure
    // icon and text with order id "0".
    if (getIntent() != null  && getIntent().getExtras() != null) {
      orderId = getIntent().getExtras().getLong("orderId");
      paySuccess = getIntent().getExtras().getBoolean("pay_result");
    }

    if (paySuccess) {
      mDoneInfo.setStatusWithHtml(R.mipmap.pay_finish_status_suc, getString(R.string.pay_finish_suc), getString(R.string.pay_finish_order_id_txt, String.valueOf(orderId)));
    } else {
      mDoneInfo.setStatusWithHtml(R.mipmap.order_status_closed, getString(R.string.pay_finish_fail), getString(R.string.pay_finish_order_id_txt, String.valueOf(orderId)));
    }
    mDoneInfo.setNextImgAndClick(false, null);

    // The LoadStatus is built on the list and given to the presenter before attachView and
    // loadRecommends run.
    presenter.setPageView(new LoadStatus(mRecyclerView));
    presenter.attachView(this);
    presenter.loadRecommends();

    getSupportActionBar().setDisplayHomeAsUpEnabled(false);


    initRecyclerView();
  }

  @OnClick(R.id.pay_go_order)
  public void onGoOrderBtn() {
    // tab_action 1 selects the order tab. An OrderChangedEvent(true) is posted on the default
    // EventBus for any subscriber to refresh, and this screen then finishes so it is not kept on
    // the stack.
    ActionLogManager.getInstance().logActionValue("page_sv_1919_pay_result/order", 1, 0.0);
    Intent intent = new Intent(this, SVWineMainActivity.class);
    intent.putExtra("tab_action", 1);
    startActivity(intent);
    EventBus.getDefault().post(new OrderChangedEvent(true));
    finish();

  }

  @OnClick(R.id.pay_go_goods)
  public void onGoGoodsBtn() {
    // tab_action 0 selects the goods tab. Unlike the order button, no OrderChangedEvent is posted
    // here.
    ActionLogManager.getInstance().logActionValue("page_sv_1919_pay_result/deal", 1, 0.0);
    Intent intent = new Intent(this, SVWineMainActivity.class);
    intent.putExtra("tab_action", 0);
    startActivity(intent);
    finish();
  }

}
