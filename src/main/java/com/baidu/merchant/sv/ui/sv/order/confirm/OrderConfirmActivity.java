/*
 * Shows the confirmation screen for buying one goods item: the user picks a quantity and a
 * delivery address, and the screen submits an OrderRequest through the presenter. onCreate sets
 * the layout, registers with EventBus, builds the toolbar and progress dialog, and attaches the
 * presenter. Only after that does it read the goods, address and id extras into the views and
 * orderRequest. addressId is state shared by the address-row click, the pay click,
 * onActivityResult and AddressChoice events. setPayDeal, the PayDealView callback, opens the
 * payment screen when it gets a positive order id.
 */
package com.baidu.merchant.sv.ui.sv.order.confirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.Address.Address;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.order.OrderData.OrderAddressInfo;
import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.data.request.OrderRequest;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.result.AddressChoice;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.address.AddressEditActivity;
import com.baidu.merchant.sv.ui.address.AddressSelectActivity;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.sv.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.sv.order.OrderConfirmPresenter;
import com.baidu.merchant.sv.ui.view.AddressInfoView;
import com.baidu.merchant.sv.ui.view.CounterView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.bumptech.glide.Glide;
import com.pridevik.core.Logger;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderConfirmActivity extends SVBaseToolBarActivity implements PayDealView{

    @Bind(R.id.order_confirm_address_info)
    AddressInfoView addressInfo;
    @Bind(R.id.order_confirm_plus_minus)
    CounterView pmView;
    @Bind(R.id.img_order_confirm_goods)
    ImageView imgGoods;
    @Bind(R.id.order_confirm_goodsname)
    TextView txtGoodsName;
    @Bind(R.id.order_confirm_goodsprice)
    TextView txtGoodsPrice;
    @Bind(R.id.order_confirm_buy_count)
    TextView txtBuyCount;
    @Bind(R.id.order_confirm_business_message)
    EditText txtMessage;
    @Bind(R.id.order_confirm_invoice_content)
    EditText txtInvoice;
    @Bind(R.id.order_confirm_deal_header)
    TextView txtDealHeader;
    @Bind(R.id.order_confirm_pay_amount)
    TextView txtPayAmount;
    @Bind(R.id.order_confirm_deal_pay_amount)
    TextView txtDealPayAmount;
    @Bind(R.id.plusbtn)
    ImageButton btnPlus;
    @Bind(R.id.minusbtn)
    ImageButton btnMinus;
    @Bind(R.id.txt_order_price)
    TextView txtOrderPrice;

    /**
     * -1 means no address is chosen; clickAddressInfo and clickButtonPay treat only values above 0
     * as a chosen address.
     */
    private long addressId = -1;

    /**
     * These fields start non-null, so clickButtonPay and setPayDeal do not dereference null when
     * the intent carries no goods or address extras.
     */
    private GoodsInfo goodsInfo = new GoodsInfo();
    private OrderAddressInfo deliveryAddress = new OrderAddressInfo();
    /**
     * Filled across several methods: industryId, supplierId, areaId, invoiceTitle and dealId come
     * from extras or address picks. addressId, count, invoiceTitle and descrip are set only in
     * clickButtonPay, just before submitting.
     */
    private OrderRequest orderRequest = new OrderRequest();
    public OrderConfirmPresenter presenter;
    NuomiProgressDialogV progressDialog;
    /**
     * 显示选中的地址
     */
    private void showSelectedAddress(Address selectedAddress) {
        // A null selection leaves the shown address and addressId unchanged. A real one also sets
        // areaId from its regionId, so the request's area matches the chosen address.
        if (selectedAddress != null) {
            addressId = selectedAddress.addressId;
            addressInfo.showAddressInfo(selectedAddress.contactsName, selectedAddress.telephone,
                    selectedAddress.getFullAddress());
            orderRequest.areaId = selectedAddress.regionId;
        }
    }

    private void initToolbarAndDialog() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle(getString(R.string.order_confirm_title_bar));

        // The same dialog instance goes to the presenter, so the presenter and setPayDeal work on
        // one dialog. presenter must already be set when onCreate reaches this point.
        progressDialog = ProgressDialogHelper.createProgressDialog(this, getString(R.string.order_confirm_submitting),
                false, new SubmitCancelListener(this));
        presenter.setProgressDialog(progressDialog);
    }

    private void initFeatures() {
    }

    /**
     * 绑定视图并加载数据
     */
    private void loadPresenter() {
        // attachView comes first, so the presenter already holds this activity when reset runs.
        presenter.attachView(this);
        presenter.reset();
    }

    /**
     * 读取intent传过来的商品、地址信息
     */
    private void readIntentExtras() {
        // Each extra is optional and handled on its own; a missing one leaves the field defaults
        // and the layout's views as they were.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                if (bundle.getSerializable("GOODS_INFO") != null) {
                    goodsInfo = (GoodsInfo) bundle
                            .getSerializable("GOODS_INFO");
                    orderRequest.industryId = goodsInfo.industryId;
                    orderRequest.supplierId = goodsInfo.supplierId;
                    Glide.with(this)
                            .load(goodsInfo.image).
                            into(imgGoods);
                    txtGoodsName.setText(goodsInfo.minTitle);
                    // settlePrice stays in raw units for MoneyFormatter and for the pay amount in
                    // setPayDeal. The counter bindings get it divided by 100.0, so a settlePrice
                    // of 1250 starts them at 12.5.
                    long price = goodsInfo.settlePrice;
                    String strPrice = MoneyFormatter.format(this, price);
                    txtGoodsPrice.setText(strPrice);
                    // A minimum of 1 hides the hint; a minimum of 3 shows 3 through the
                    // order_confirm_buy_count format string.
                    if (goodsInfo.minQuantity == 1) {
                        txtBuyCount.setVisibility(View.GONE);
                    } else {
                        txtBuyCount.setText(getString(R.string.order_confirm_buy_count,
                                goodsInfo.minQuantity));
                    }
                    // The three money views start from the unit price as DOUBLE, and the deal
                    // header starts from 1.0 as INT. All four are handed to pmView together
                    // through setControlTextViews.
                    CounterView.CounterTextBinding payAmount = new CounterView.CounterTextBinding(
                            txtPayAmount,
                            R.string.goods_item_price,
                            price/100.0,
                            "DOUBLE");
                    CounterView.CounterTextBinding dealPayAmount = new CounterView.CounterTextBinding(
                            txtDealPayAmount,
                            R.string.goods_item_price,
                            price / 100.0,
                            "DOUBLE");
                    CounterView.CounterTextBinding orderPrice = new CounterView.CounterTextBinding(
                            txtOrderPrice,
                            R.string.goods_item_price,
                            price / 100.0,
                            "DOUBLE");
                    CounterView.CounterTextBinding dealHeader = new CounterView.CounterTextBinding(
                            txtDealHeader,
                            R.string.order_confirm_deal_header,
                            1.0,
                            "INT");

                    List<CounterView.CounterTextBinding> list = new ArrayList<>();
                    list.add(payAmount);
                    list.add(dealPayAmount);
                    list.add(orderPrice);
                    list.add(dealHeader);
                    pmView.setControlTextViews(list);
                    // The counter is bounded by 9999 and minQuantity. clickButtonPay checks the
                    // same two bounds again on the verified count before submitting.
                    pmView.setLimits(9999, goodsInfo.minQuantity,
                            getString(R.string.order_confirm_out_of_max),
                            getString(R.string.order_confirm_out_of_min));
                    // The plus and minus listeners are attached only when the goods extra is
                    // present.
                    btnMinus.setOnClickListener(new MinusClickListener(this));
                    btnPlus.setOnClickListener(new PlusClickListener(this));
                }
                if (bundle.getSerializable("ADDRESS_INFO") != null) {
                    deliveryAddress = (OrderAddressInfo) bundle
                            .getSerializable("ADDRESS_INFO");
                    if (deliveryAddress != null) {
                        // Only a positive id counts as a real address; anything else goes to
                        // clearAddress, which shows the hint and sets addressId to -1.
                        if (deliveryAddress.addressId > 0) {
                            addressId = deliveryAddress.addressId;
                            addressInfo.showAddressInfo(deliveryAddress.contactName,
                                    deliveryAddress.contactTel, deliveryAddress.address);
                            orderRequest.areaId = deliveryAddress.regionId;
                            orderRequest.invoiceTitle = deliveryAddress.invoiceTitle;
                            // The invoice title is prefilled into the field. clickButtonPay later
                            // overwrites orderRequest.invoiceTitle with whatever the field then
                            // holds.
                            txtInvoice.setText(deliveryAddress.invoiceTitle);
                        } else {
                            clearAddress();
                        }
                    }
                }
                if (bundle.getSerializable("GOODS_ID") != null) {
                    // Presence is tested with getSerializable but the value is read with getLong,
                    // so the result is -1 only if the stored value is not a long.
                    orderRequest.dealId = bundle.getLong("GOODS_ID", -1);
                }
            }
        }
    }

    /**
     * Called when an ADDRESS_INFO extra has no positive id or an AddressChoice event carries a
     * null address. Afterwards clickButtonPay refuses to submit until a new address is chosen.
     */
    private void clearAddress() {
        addressInfo.showSelectAddressHint();
        addressId = -1;
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        OrderComponent.builder().activityComponent(activityComponent).
                orderModule(new OrderModule(this)).
                apiModule(new ApiModule(this)).
                build().inject(this);
    }

    @Override
    protected String getPageName() {
        return "page_sv_1919_order_confirm";
    }

    @OnClick(R.id.order_confirm_address_info)
    public void clickAddressInfo() {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_order_confirm/address", 1, 0.0);
        // With an address, the picker starts without a result, and its choice comes back as an
        // AddressChoice. Without one, the editor starts with request code 1, which
        // onActivityResult expects.
        if (addressId > 0) {
            Intent intent = new Intent(this, AddressSelectActivity.class);
            intent.putExtra("INTENT_FROM", "ORDER_CONFIRM_ACTIVITY");
            intent.putExtra("CURRENT_ADDRESS_ID", addressId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddressEditActivity.class);
            intent.putExtra("INTENT_FROM", "ORDER_CONFIRM_ACTIVITY");
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.order_confirm_button_pay)
    public void clickButtonPay() {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_order_confirm/submit", 1, 0.0);
        // The checks run in order: address, then the 9999 ceiling, then minQuantity. For example,
        // with minQuantity 2 and a count of 1, the out-of-min toast is shown and nothing is
        // submitted; orderRequest is touched only when every check passes.
        if (addressId > 0) {
            int verifyCount = pmView.getVerifyCount();
            if (verifyCount > 9999) {
                ToastUtils.showCenterToastContextRes(this, R.string.order_confirm_out_of_max);
            } else if (verifyCount < goodsInfo.minQuantity) {
                ToastUtils.showCenterToastContextRes(this, R.string.order_confirm_out_of_min);
            } else {
                orderRequest.addressId = addressId;
                orderRequest.count = verifyCount;
                orderRequest.invoiceTitle = txtInvoice.getText().toString();
                // Both text fields are read at submit time, so the request carries what the user
                // typed last.
                orderRequest.descrip = txtMessage.getText().toString();
                presenter.submitOrder(orderRequest);
            }
        } else {
            ToastUtils.showCenterToastContextRes(this, R.string.order_confirm_without_address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the address editor started by clickAddressInfo, is handled here,
        // and only with RESULT_OK and non-null data. A choice from the address picker arrives
        // through onEvent instead.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            Address selectedAddress = (Address) data
                    .getSerializableExtra("ADDRESS_DATA");
            showSelectedAddress(selectedAddress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_order_confirm_activity);
        // Paired with unregister in onDestroy, so AddressChoice events reach onEvent for the whole
        // life of the activity, including while the picker is in front.
        EventBus.getDefault().register(this);
        // readIntentExtras runs last because it fills views and configures pmView after the
        // toolbar, dialog and presenter are ready.
        initToolbarAndDialog();
        initFeatures();
        loadPresenter();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(AddressChoice event) {
        // Unchanged choices are ignored. A changed choice with no address clears the selection and
        // blocks paying until a new one is picked.
        if (event.isChanged()) {
            if (event.getAddress() != null) {
                showSelectedAddress(event.getAddress());
            } else {
                clearAddress();
            }
        }
    }

    @Override
    public void setPayDeal(OrderItem result) {
        Logger.debug("OrderConfirmActivity setPayDeal");
        // A null result does nothing. For a non-null result the dialog is shown and then dismissed
        // in both branches.
        if (result != null) {
            progressDialog.show();
            if (result.orderId > 0) {
                progressDialog.dismiss();

                // The amount is taken from pmView's current count times the raw settlePrice; for
                // example, 3 × 1250 = 3750. It is not taken from orderRequest.count.
                Intent intent = PayActivity
                        .newIntent(OrderConfirmActivity.this,
                                result.orderId,
                                pmView.getVerifyCount() * goodsInfo.settlePrice,
                                goodsInfo.minTitle,
                                goodsInfo.title,
                                goodsInfo.industryId);
                // A null intent skips navigation without telling the user.
                if (intent != null) {
                    startActivity(intent);
                }
            } else {
                // An order id of 0 or less is treated as a failure and reported with the network
                // toast.
                progressDialog.dismiss();
                ToastUtils.showCenterToastContext(this, "网络不可用，请检查网络");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
