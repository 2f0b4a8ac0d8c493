/*
 * Shows a confirmation screen for one goods item and gathers what the order needs before handing
 * an OrderRequest to the injected OrderPresenter. onCreate inflates the layout, registers for
 * EventBus events and wires listeners. It then gives the presenter its listeners and a progress
 * dialog, and fills goods and address from the launching Intent's extras. Branch choice returns
 * through onActivityResult with request 1000 as a comma-separated id string, which
 * countChosenBranches turns into the count behind pricing and checks. Address changes arrive
 * either through request 1 or an AddressChoice event. updatePayButton recomputes the button state
 * after input changes, and clickButtonPay validates again, fills orderRequest and submits it.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.result.AddressChoice;
import com.baidu.merchant.sv.data.request.OrderRequest;
import com.baidu.merchant.sv.data.model.Address.Address;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.order.OrderData.OrderAddressInfo;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.address.AddressEditActivity;
import com.baidu.merchant.sv.ui.address.AddressSelectActivity;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_shop.order.ShopOrderListener;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.view.AddressInfoView;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SVShopOrderConfirmActivity extends SVBaseToolBarActivity {
    /**
     * -1 means no address. Every check here treats addressId <= 0 as none. showAddress and
     * readIntentExtras set it, and clearAddress puts it back to -1.
     */
    private long addressId = -1;
    private OrderAddressInfo addressModel = new OrderAddressInfo();
    /**
     * Starts as an empty instance, so the settlePrice reads in clickButtonPay and onActivityResult
     * have an object even when the goods_info extra is absent.
     */
    GoodsInfo goodsInfo = new GoodsInfo();

    @Bind(R.id.img_order_confirm_goods)
    ImageView mGoodsImg;
    @Bind(R.id.order_confirm_goodsname)
    TextView mGoodsName;
    @Bind(R.id.order_confirm_goodsprice)
    TextView mGoodsPrice;
    @Bind(R.id.order_choose_branch_container)
    RelativeLayout mOrderChooseBranchContainer;
    @Bind(R.id.sv_shop_count)
    TextView mChooseBranchCount;
    @Bind(R.id.order_confirm_invoice_content)
    EditText mTxtInvoiceHeader;
    @Bind(R.id.order_confirm_invoice_header_clear)
    View mInvoiceHeaderClear;

    @Bind(R.id.order_confirm_invoice_identify_number)
    EditText mTxtInvoiceIdentifyNumber;
    @Bind(R.id.order_confirm_invoice_identify_number_clear)
    View mInvoiceIdentifyNumberClear;

    @Bind(R.id.order_confirm_invoice_bank_name)
    EditText mTxtInvoiceBankName;
    @Bind(R.id.order_confirm_invoice_bank_name_clear)
    View mInvoiceBankNameClear;

    @Bind(R.id.order_confirm_invoice_bank_number_clear)
    View mInvoiceBankNumberClear;
    @Bind(R.id.order_confirm_invoice_bank_number)
    EditText mTxtInvoiceBankNumber;

    // address view开始
    @Bind(R.id.order_confirm_address_info)
    AddressInfoView addressInfo;
    // address vie结束

    @Bind(R.id.order_confirm_invoice_body_container)
    LinearLayout mInvoiceBodyContainer;

    // 说明
    @Bind(R.id.order_confirm_deal_header)
    TextView txtDealHeader;
    @Bind(R.id.txt_order_price)
    TextView txtOrderPrice;
    @Bind(R.id.order_confirm_pay_amount)
    TextView txtPayAmount;

    @Bind(R.id.order_confirm_deal_pay_amount)
    TextView mOrderShouldPay;

    @Bind(R.id.order_confirm_protocal_protocol)
    CheckedTextView mProtocalChecked;
    @Bind(R.id.order_confirm_button_pay)
    Button mBtnConfirmPay;

    /**
     * Filled by the inject call in bindViewModel. It must be non-null before initViews, which
     * calls setProgressDialog on it.
     */
    public OrderPresenter presenter;

    /**
     * One request object lives for the whole screen. dealId and industryId come from the extras,
     * areaId from the chosen address, and the remaining fields are written in clickButtonPay just
     * before submitting.
     */
    private OrderRequest orderRequest = new OrderRequest();

    private ToolbarListener toolbarListener = new ToolbarListenerImpl(this);

    NuomiProgressDialogV progressDialog;

    /**
     * Comma-separated ids from the branch chooser, null until its first result. They are passed
     * back when the chooser is reopened and counted by countChosenBranches.
     */
    private String chooseBranchIds;
    private String chooseBranchNames;

    private ShopOrderListener shopOrderListener = new ShopOrderListenerImpl(this);

    @Override
    protected String getPageName() {
        // The same string is the prefix of every action-log key this screen sends.
        return "page_sv_wangshop_order_confirm";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in this order: views are wired before the presenter is reset, and extras are
        // read last. The final updatePayButton finds no branches chosen yet (count 0), so the pay
        // button starts disabled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_shop_order_confirm_activity);
        // Needed so onEvent receives AddressChoice events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initViews();
        initState();
        bindPresenter();
        // 读取本页所需的extras
        readIntentExtras();
        updatePayButton();
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        // Builds the order component around this activity and injects into it, which is how
        // presenter gets its value.
        OrderComponent.builder()
                .activityComponent(activityComponent)
                .orderModule(new OrderModule(this))
                .apiModule(new ApiModule(this))
                .build().inject(this);
    }

    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setToolbarTitle(getString(R.string.order_confirm_title_bar));

        // 展示提交进度条
        progressDialog = ProgressDialogHelper.createProgressDialog(this, getString(R.string.order_confirm_submitting), false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        presenter.setProgressDialog(progressDialog);
        // Only afterTextChanged does work. A non-empty invoice header requires an address before
        // the button can be enabled, so each edit re-runs that check.
        mTxtInvoiceHeader.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePayButton();
            }
        });

        // The checkbox starts unchecked and is toggled by hand on each tap, so the pay button
        // stays disabled until the user agrees.
        mProtocalChecked.setChecked(false);
        mProtocalChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProtocalChecked.setChecked(!mProtocalChecked.isChecked());
                updatePayButton();
            }
        });

        // Pairs each of the four invoice fields with its own clear view.
        new EditTextClearHelper(mTxtInvoiceHeader, mInvoiceHeaderClear);
        new EditTextClearHelper(mTxtInvoiceIdentifyNumber, mInvoiceIdentifyNumberClear);
        new EditTextClearHelper(mTxtInvoiceBankName, mInvoiceBankNameClear);
        new EditTextClearHelper(mTxtInvoiceBankNumber, mInvoiceBankNumberClear);
    }

    private void initState() {
    }

    private void bindPresenter() {
        presenter.setToolbarListener(this.toolbarListener);
        presenter.setShopOrderListener(this.shopOrderListener);
        // Reset runs only after both listeners are set on the presenter.
        presenter.reset();
    }

    /**
     * Every extra is optional. A missing one leaves its default: an empty goodsInfo, no address,
     * and whatever dealId the request already holds.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            Bundle extras = null;
            if (intent.getExtras() != null) {
                extras = intent.getExtras();
                if (extras.getSerializable("goods_info") != null) {
                    goodsInfo = (GoodsInfo) extras.getSerializable("goods_info");
                    // industryId is set only when goods info is present.
                    orderRequest.industryId = 6;
                    Glide.with(this).load(goodsInfo.image).into(mGoodsImg);
                    mGoodsName.setText(goodsInfo.minTitle);
                    String price = MoneyFormatter.format(this, goodsInfo.settlePrice);
                    mGoodsPrice.setText(price);
                }
                if (extras.getSerializable("address_info") != null) {
                    addressModel = (OrderAddressInfo) extras.getSerializable("address_info");
                    if (addressModel != null) {
                        // An address whose id is 0 or below is treated as none, and the hint is
                        // shown instead.
                        if (addressModel.addressId > 0) {
                            addressId = addressModel.addressId;
                            addressInfo.showAddressInfo(addressModel.contactName, addressModel.contactTel, addressModel.address);
                            orderRequest.areaId = addressModel.regionId;
                        } else {
                            clearAddress();
                        }
                    }
                }
                // Presence is tested with getSerializable, but the value is read with getLong,
                // defaulting to -1.
                if (extras.getSerializable("goods_id") != null) {
                    orderRequest.dealId = extras.getLong("goods_id", -1);
                }
            }
        }
    }

    /**
     * With an address, the select screen opens through startActivity, and its choice comes back as
     * an AddressChoice. With none, the edit screen opens with request code 1, handled in
     * onActivityResult.
     */
    @OnClick(R.id.order_confirm_address_info)
    public void clickAddressInfo() {
        // This single log call covers both branches of the address flow.
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_order_confirm/address", 1, 0);
        if (addressId > 0) {
            openAddressSelect();
        } else {
            openAddressEdit();
        }
    }

    @OnClick(R.id.order_confirm_button_pay)
    public void clickButtonPay() {
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_order_confirm/submit", 1, 0);
        // Counted once here and reused by every check and by the request below.
        int selectBranchCount = countChosenBranches();
        // The checks run in order. The first one that fails shows its toast and returns without
        // submitting.
        if (selectBranchCount <= 0) {
            ToastUtils.showCenterToastContextRes(this, R.string.sv_shop_confirm_order_branch_select);
            return;
        }

        // The 1000-branch cap is checked only here, not in updatePayButton, so an enabled button
        // can still be rejected on tap.
        if (selectBranchCount > 1000) {
            ToastUtils.showCenterToastContextRes(this, R.string.sv_shop_confirm_order_out_of_max);
            return;
        }
        if (!mProtocalChecked.isChecked()) {
            ToastUtils.showCenterToastContextRes(this, R.string.sv_shop_confirm_order_tip_agree_protocal);
            return;
        }
        // An invoice header needs a saved address. Without one (addressId <= 0) the order is
        // refused.
        if (!TextUtils.isEmpty(mTxtInvoiceHeader.getText().toString()) && addressId <= 0) {
            ToastUtils.showCenterToastContextRes(this, R.string.sv_shop_confirm_order_tip_invoice_incomplete);
            return;
        }

        // Example: settlePrice 6000 gives 6000 / 100 = 60.0 per branch. With 1000 branches that is
        // 60000.0, which is over 50000 and refused; 800 branches give 48000.0 and pass.
        if (goodsInfo.settlePrice / (double) 100 * selectBranchCount > 50000.0) {
            ToastUtils.showCenterToastContextRes(this, R.string.sv_shop_confirm_order_tip_beyond_money);
            return;
        }

        // 查看哪些可以上传
        orderRequest.cityId = 0;
        // cityId was just fixed at 0. The invoice title is always copied, even when empty.
        orderRequest.invoiceTitle = mTxtInvoiceHeader.getText().toString();

        // The taxpayer, bank and address fields are written only with a header. Without one,
        // addressId is sent as 0.
        if(!TextUtils.isEmpty(mTxtInvoiceHeader.getText().toString())){
            orderRequest.taxpayerId = mTxtInvoiceIdentifyNumber.getText().toString();
            orderRequest.bank = mTxtInvoiceBankName.getText().toString();
            orderRequest.bankAccount = mTxtInvoiceBankNumber.getText().toString();
            orderRequest.addressId = addressId;
        } else {
            orderRequest.addressId = 0;
        }

        // count is the branch count, not an item quantity. The merchant identity comes from the
        // app's stored preferences.
        orderRequest.count = selectBranchCount;
        orderRequest.merchantId = BUApplication.getPreference().getBranchBizId();
        orderRequest.merchantName = BUApplication.getPreference().getBranchBizName();
        orderRequest.chooseMerchants = chooseBranchIds;
        orderRequest.chooseMerchantNames = chooseBranchNames;

        // 提交订单
        presenter.submitOrder(orderRequest);
    }

    /**
     * Applies the same branch, agreement and invoice-address checks as clickButtonPay, but not the
     * 1000-branch cap or the money limit. The background follows the enabled state: pink when
     * enabled, gray when not.
     */
    final void updatePayButton() {
        boolean enabled = true;
        if (countChosenBranches() <= 0) {
            enabled = false;
        }
        if (!mProtocalChecked.isChecked()) {
            enabled = false;
        }
        if (!TextUtils.isEmpty(mTxtInvoiceHeader.getText().toString()) && addressId <= 0) {
            enabled = false;
        }

        if (enabled) {
            mBtnConfirmPay.setEnabled(true);
            mBtnConfirmPay.setBackgroundColor(getResources().getColor(R.color.pink));
        } else {
            mBtnConfirmPay.setEnabled(false);
            mBtnConfirmPay.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1000 comes from clickChooseBranch. Ids and names are both stored for the
        // request.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            chooseBranchIds = intent.getStringExtra("KEY_CHOOSE_BRANCHS_ID");
            chooseBranchNames = intent.getStringExtra("KEY_CHOOSE_BRANCHS_NAME");

            if (countChosenBranches() > 0) {
                mChooseBranchCount.setText(getString(R.string.sv_shop_confirm_order_branch_count, countChosenBranches()));
            } else {
                mChooseBranchCount.setText(getString(R.string.sv_shop_confirm_order_branch_select));
            }
            int selectBranchCount = countChosenBranches();
            txtDealHeader.setText(getString(R.string.order_confirm_deal_header, selectBranchCount + ""));

            // Example: settlePrice 1990 with 3 branches gives 19.9 * 3 = 59.7. The same value is
            // written to all three price views through goods_item_price.
            double price = goodsInfo.settlePrice / (double) 100 * countChosenBranches();

            txtOrderPrice.setText(getString(R.string.goods_item_price, price));
            mOrderShouldPay.setText(getString(R.string.goods_item_price, price));
            txtPayAmount.setText(getString(R.string.goods_item_price, price));
        }
        // Request 1 comes from openAddressEdit. A null intent is skipped.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (intent != null) {
                Address address = (Address) intent.getSerializableExtra("ADDRESS_DATA");
                showAddress(address);
            }
        }
        // Runs for every result, including a cancelled one, so the button always reflects the
        // current state.
        updatePayButton();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void openAddressSelect() {
        Intent intent = new Intent(this, AddressSelectActivity.class);
        intent.putExtra("INTENT_FROM", "ORDER_CONFIRM_ACTIVITY");
        // The current id goes to the select screen. Its choice returns as an AddressChoice event,
        // not through onActivityResult.
        intent.putExtra("CURRENT_ADDRESS_ID", addressId);
        startActivity(intent);
    }

    private void openAddressEdit() {
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra("INTENT_FROM", "ORDER_CONFIRM_ACTIVITY");
        // Request code 1 is the one onActivityResult matches for the edit screen.
        startActivityForResult(intent, 1);
    }

    @Subscribe
    public void onEvent(AddressChoice event) {
        // Acts only when the event reports a change. A change with no address clears the current
        // one.
        if (event.isChanged()) {
            if (event.getAddress() != null) {
                showAddress(event.getAddress());
            } else {
                clearAddress();
            }
        }
    }

    /**
     * A null address is ignored. Otherwise the id, the view and the request's areaId are all
     * updated together.
     */
    private void showAddress(Address address) {
        if (address != null) {
            addressId = address.addressId;
            addressInfo.showAddressInfo(address.contactsName,
                    address.telephone,
                    address.getFullAddress());
            orderRequest.areaId = address.regionId;
        }
    }

    /**
     * With addressId at -1, a non-empty invoice header blocks paying until a new address is set.
     */
    private void clearAddress() {
        addressInfo.showSelectAddressHint();
        addressId = -1;
    }

    /**
     * Request 1000 is matched in onActivityResult. The deal id and the current selection go to the
     * chooser.
     */
    @OnClick(R.id.order_choose_branch_container)
    public void clickChooseBranch() {
        // 选择分店
        startActivityForResult(SVShopOrderChooseBranchActivity.createIntent(this,
                orderRequest.dealId, chooseBranchIds), 1000);
    }

    @OnClick(R.id.order_confirm_protocol_text)
    public void clickProtocal() {
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_order_confirm/protocol", 1, 0);
        // Loads the agreement for the deal id read from the extras.
        presenter.loadProtocol(orderRequest.dealId);
    }

    /**
     * Counts the ids split on commas. "11,22,33" gives 3. "11,22," gives 2, because String.split
     * drops trailing empty strings. ",11" gives 2, because leading empties are kept.
     */
    final int countChosenBranches() {
        int count = 0;
        if (!StringUtils.isEmpty(chooseBranchIds)) {
            String[] ids = chooseBranchIds.split(",");
            if (ids != null) {
                count = ids.length;
            }
        }
        return count;
    }
}
