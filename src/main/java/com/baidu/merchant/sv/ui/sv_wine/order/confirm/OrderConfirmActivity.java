/*
 * Shows an order-confirmation screen for one goods item and submits the order through the injected
 * OrderPresenter. onCreate inflates the layout, registers with EventBus, builds the progress
 * dialog, attaches the presenter and then reads the intent extras. Those extras fill the goods
 * display, link the quantity counter to four labels, and seed the shared OrderRequest. The
 * delivery address is tracked in addressId, which is updated from the intent extras, from the edit
 * screen's result and from AddressChoice events. Tapping pay checks the address and quantity,
 * copies the form into the OrderRequest and passes it to the presenter.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.confirm;

import android.content.DialogInterface;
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
import com.baidu.merchant.sv.data.model.goods.GoodsData;
import com.baidu.merchant.sv.data.model.order.OrderData;
import com.baidu.merchant.sv.data.request.OrderRequest;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.result.AddressChoice;
import com.baidu.merchant.sv.ui.address.AddressEditActivity;
import com.baidu.merchant.sv.ui.address.AddressSelectActivity;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderView;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.view.AddressInfoView;
import com.baidu.merchant.sv.ui.view.CounterView;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 确认订单activity.
 */
public class OrderConfirmActivity extends SVBaseToolBarActivity {
    /**
     * -1 means no address; every check in this class treats only values above 0 as a chosen
     * address.
     */
    private long addressId = -1;
    /**
     * Dereferenced in initActionBarAndDialog, so the injection in bindViewModel must already have
     * filled it by the time onCreate reaches that call.
     */
    @Inject
    public OrderPresenter orderPresenter;
    /**
     * Built here, then handed to the presenter; this class never shows or dismisses it itself.
     */
    NuomiProgressDialogV progressDialog;
    @Bind(R.id.order_confirm_address_info)
    AddressInfoView addressInfo;
    @Bind(R.id.order_confirm_plus_minus)
    CounterView counterView;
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
     * Starts as an empty instance, so clickButtonPay can still read minQuantity when no goods
     * extra was supplied.
     */
    GoodsData.MinGoodsInfo goodsInfo = new GoodsData.MinGoodsInfo();
    private OrderData.OrderAddressInfo orderAddressInfo = new OrderData.OrderAddressInfo();
    /**
     * A single request object collects fields from readIntentExtras, showAddress and
     * clickButtonPay, and is reused on every submit.
     */
    private OrderRequest orderRequest = new OrderRequest();
    /**
     * Wraps this activity and is the view that attachPresenter hands to the presenter.
     */
    private OrderView orderView = new OrderViewImpl(this);


    private void showAddress(Address address) {
        // A null address is ignored, and whatever address was shown before stays in place.
        if (address != null) {
            this.addressId = address.addressId;
            //设置收货地址
            addressInfo.showAddressInfo(address.contactsName, address.telephone, address.getFullAddress());
            // The request's area follows the region of the displayed address.
            orderRequest.areaId = address.regionId;
        }
    }

    private void openAddressEdit() {
        Intent intent = new Intent(OrderConfirmActivity.this, AddressEditActivity.class);
        intent.putExtra("INTENT_FROM", "ORDER_CONFIRM_ACTIVITY");
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    private void openAddressSelect() {
        Intent intent = new Intent(OrderConfirmActivity.this, AddressSelectActivity.class);
        intent.putExtra("INTENT_FROM", "ORDER_CONFIRM_ACTIVITY");
        intent.putExtra("CURRENT_ADDRESS_ID", addressId);
        // No result is requested here, so this screen learns of a new choice only through onEvent.
        startActivity(intent);
    }

    //初始化ActionBar 以及 ProgressDialog
    private void initActionBarAndDialog() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //设置标题
        this.setToolbarTitle(getString(R.string.order_confirm_title_bar));
        // The cancel listener is empty, so cancelling the dialog triggers nothing on this screen.
        progressDialog = ProgressDialogHelper.createProgressDialog(this, getString(R.string.order_confirm_submitting), false, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        orderPresenter.setProgressDialog(progressDialog);
    }

    private void initData() {
    }

    private void attachPresenter() {
        orderPresenter.attachView(orderView);
        // reset runs after attachView, so the presenter already has its view when it resets.
        orderPresenter.reset();
    }

    /**
     * 从Intent中读取下列参数:
     * 商品介绍(MinGoodsInfo):goodsInfo
     * 地址信息(OrderAddressInfo):orderAddressInfo
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                // When the goods extra is missing, the counter gets no bindings or limits and the
                // plus and minus buttons get no listeners.
                if (extras.getSerializable("goods_info") != null) {
                    goodsInfo = (GoodsData.MinGoodsInfo) extras.getSerializable("goods_info");
                    // Industry, supplier and city go into the request here and are not changed
                    // again before submit.
                    orderRequest.industryId = goodsInfo.industryId;
                    orderRequest.supplierId = goodsInfo.supplierId;
                    orderRequest.cityId = goodsInfo.cityId;
                    Glide.with(this).load(goodsInfo.image).into(imgGoods);
                    txtGoodsName.setText(goodsInfo.minTitle);
                    long settlePrice = goodsInfo.settlePrice;
                    // settlePrice is an integer amount that MoneyFormatter turns into the display
                    // label.
                    String settlePricelabel = MoneyFormatter.format(this, settlePrice);
                    txtGoodsPrice.setText(settlePricelabel);
                    // For a minimum of 1 the count hint is hidden; for example, a minimum of 6
                    // shows the count string filled with 6.
                    if (goodsInfo.minQuantity == 1) {
                        txtBuyCount.setVisibility(View.GONE);
                    } else {
                        txtBuyCount.setText(getString(R.string.order_confirm_buy_count, goodsInfo.minQuantity));
                    }
                    // The integer price is divided by 100 for the counter, so 1999 becomes 19.99;
                    // three labels are bound with this price as DOUBLE and the header is bound as
                    // INT starting at 1.
                    CounterView.CounterTextBinding PayAmountBinding = new CounterView.CounterTextBinding(txtPayAmount, R.string.goods_item_price, ((double) settlePrice) / 100.0, "DOUBLE");
                    CounterView.CounterTextBinding dealLabelBinding = new CounterView.CounterTextBinding(txtDealPayAmount, R.string.goods_item_price, ((double) settlePrice) / 100.0, "DOUBLE");
                    CounterView.CounterTextBinding salePriceBinding = new CounterView.CounterTextBinding(txtOrderPrice, R.string.goods_item_price, ((double) settlePrice) / 100.0, "DOUBLE");
                    CounterView.CounterTextBinding dealHeaderBinding = new CounterView.CounterTextBinding(txtDealHeader, R.string.order_confirm_deal_header, 1, "INT");
                    List<CounterView.CounterTextBinding> bindings = new ArrayList<>();
                    bindings.add(PayAmountBinding);
                    bindings.add(dealLabelBinding);
                    bindings.add(salePriceBinding);
                    bindings.add(dealHeaderBinding);
                    counterView.setControlTextViews(bindings);
                    // The upper bound is 9999 and the lower bound is minQuantity; clickButtonPay
                    // checks the same two bounds again before submitting.
                    counterView.setLimits(9999, goodsInfo.minQuantity, getString(R.string.order_confirm_out_of_max), getString(R.string.order_confirm_out_of_min));
                    btnMinus.setOnClickListener(new MinusClickListener(this));
                    btnPlus.setOnClickListener(new PlusClickListener(this));
                }
                if (extras.getSerializable("address_info") != null) {
                    this.orderAddressInfo = (OrderData.OrderAddressInfo) extras.getSerializable("address_info");
                    if (orderAddressInfo != null) {
                        //如果用户设置过地址，将地址显示在地址显示区
                        if (orderAddressInfo.addressId > 0) {
                            this.addressId = orderAddressInfo.addressId;
                            addressInfo.showAddressInfo(orderAddressInfo.contactName, orderAddressInfo.contactTel, orderAddressInfo.address);
                            orderRequest.areaId = orderAddressInfo.regionId;
                            // The invoice title prefills the field, but at submit the request
                            // takes whatever the field holds at that moment.
                            orderRequest.invoiceTitle = orderAddressInfo.invoiceTitle;
                            txtInvoice.setText(orderAddressInfo.invoiceTitle);
                        } else {//如果没有在地址编辑中设置默认地址，则将收货地址设置为缺省状态
                            clearAddress();
                        }
                    }
                }
                if (extras.getSerializable("goods_id") != null) {
                    // dealId is set only when the key is present; otherwise it keeps the request's
                    // default.
                    orderRequest.dealId = extras.getLong("goods_id", -1);
                }
            }
        }
    }

    private void clearAddress() {
        // Setting addressId to -1 blocks submitting, and the next tap on the address block goes to
        // the edit screen.
        addressInfo.showSelectAddressHint();
        addressId = -1;
    }

    @OnClick(R.id.order_confirm_address_info)
    public void clickAddressInfo() {
        ActionLogManager.getInstance().logActionValue(OrderConfirmActivity.this.getPageName() + "/address", 1, 0.0);
        // With a chosen address the user picks from a list; without one the edit screen opens to
        // create an address.
        if (addressId > 0) {
            openAddressSelect();
        } else {
            openAddressEdit();
        }
    }

    @OnClick(R.id.order_confirm_button_pay)
    public void clickButtonPay() {
        ActionLogManager.getInstance().logActionValue(OrderConfirmActivity.this.getPageName() + "/submit", 1, 0.0);
        //确认收货地址信息正确，将订单信息提交至服务器
        if (addressId > 0) {
            // Example: with minQuantity 6, a count of 4 shows the below-minimum toast, 10000 shows
            // the above-maximum toast, and 8 submits.
            int buyCount = counterView.getVerifyCount();
            if (buyCount > 9999) {
                ToastUtils.showCenterToastContextRes(this, R.string.order_confirm_out_of_max);
            } else if (buyCount < goodsInfo.minQuantity) {
                ToastUtils.showCenterToastContextRes(this, R.string.order_confirm_out_of_min);
            } else {
                // These fields are written only after validation passes, so a rejected tap leaves
                // the request unchanged.
                orderRequest.addressId = addressId;
                orderRequest.count = buyCount;
                orderRequest.invoiceTitle = txtInvoice.getText().toString();
                orderRequest.descrip = txtMessage.getText().toString();
                // The selected city id is read from the app preferences at the moment of submit.
                orderRequest.chooseId = BUApplication.getSvPreference().getCitySelectId();
                orderPresenter.submitOrder(orderRequest);
            }
        } else {//提示用户添加收货地址
            ToastUtils.showCenterToastContextRes(this, R.string.order_confirm_without_address);
        }
    }

    //回显地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //requestCode=1 编辑地址，回显新保存的地址
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                showAddress((Address) data.getSerializableExtra("ADDRESS_DATA"));
            }
        }
    }

    @Subscribe
    public void onEvent(AddressChoice event) {
        // Events with isChanged false are ignored; a changed event with a null address clears the
        // selection.
        if (event.isChanged()) {
            if (event.getAddress() != null) {
                showAddress(event.getAddress());
            } else {
                clearAddress();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getPageName() {
        // This name also prefixes the action-log keys in clickAddressInfo and clickButtonPay.
        return "page_sv_1919_order_confirm";
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        // Builds the order component from the app component plus order and API modules, and
        // injects fields such as orderPresenter into this activity.
        OrderComponent.builder()
                .activityComponent(activityComponent)
                .orderModule(new OrderModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }


    /**
     * 以下为Activity生命周期函数.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the dialog setup and readIntentExtras, because those
        // steps use the bound views.
        setContentView(R.layout.sv_order_confirm_activity);
        // Registered before any address event can arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initActionBarAndDialog();
        initData();
        attachPresenter();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
