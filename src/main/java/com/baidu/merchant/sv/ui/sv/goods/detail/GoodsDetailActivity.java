/*
 * Shows one goods item. onCreate sets up the views, attaches the injected GoodsDetailPresenter,
 * then reads dealId from the launching intent's URI and asks the presenter to load that item. Of
 * the GoodsDetailView methods implemented here, showGoodsDetail fills the header, prices, sales
 * count, property table, detail images and service section, and keeps the GoodsInfo.
 * openOrderConfirm starts OrderConfirmActivity with that GoodsInfo, an address and the parsed id.
 * The buy button logs the tap and asks the presenter for an address using the item's industryId.
 * goodsInfo and goodsId are the state carried from loading to buying.
 */
package com.baidu.merchant.sv.ui.sv.goods.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pridevik.core.Logger;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.order.OrderData.OrderAddressInfo;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv.goods.GoodsDetailPresenter;
import com.baidu.merchant.sv.ui.sv.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv.goods.injection.GoodsModule;
import com.baidu.merchant.sv.ui.sv.order.confirm.OrderConfirmActivity;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品详情页面
 */
public class GoodsDetailActivity extends SVBaseToolBarActivity implements GoodsDetailView {

    @Bind(R.id.goods_detail_image) ImageView ivImage;
    @Bind(R.id.goods_detail_title) TextView tvTitle;
    @Bind(R.id.goods_detail_title_content) TextView tvTitleContent;
    @Bind(R.id.goods_detail_title_settle_price) TextView tvSettlePrice;
    @Bind(R.id.goods_detail_title_market_price) TextView tvMarketPrice;
    @Bind(R.id.goods_detail_title_current_price) TextView tvCurrentPrice;
    @Bind(R.id.goods_detail_sell_count) TextView tvSellCount;
    @Bind(R.id.goods_detail_min_buy_count) TextView tvMinBuyCount;
    @Bind(R.id.goods_detail_service_image) ImageView ivServiceImage;
    @Bind(R.id.layout_images_content)
    LinearLayout mDetailLayout;
    @Bind(R.id.goods_detail_content_tablelayout)
    TableLayout mPropertyLayout;
    @Bind(R.id.service_layout)
    LinearLayout mServiceLayout;
    @Bind(R.id.service_tip)
    TextView mServiceTipTxt;
    @Bind(R.id.service_phone_num)
    TextView mServicePhoneTxt;
    @Bind(R.id.content_view)
    LinearLayout mRootView;

    /**
     * Kept so an open dial dialog can be dismissed before a new one replaces it.
     */
    private NuomiAlertDialog alertDialog;
    /**
     * Stays null until showGoodsDetail receives a non-null result; clickBuy and openOrderConfirm
     * read it.
     */
    private GoodsInfo goodsInfo;
    /**
     * -1 means no id was parsed. Both the load request and the order confirmation bundle receive
     * this value.
     */
    private long goodsId = -1;

    /**
     * Returns null for a null uri. Otherwise it builds an ACTION_VIEW intent carrying the uri as
     * data, from which readDealIdFromIntent later reads the dealId query parameter.
     */
    public static Intent createViewIntent(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            return intent;
        }
    }

    /**
     * Created in initView and handed to the presenter; the activity itself does not show or hide
     * it.
     */
    NuomiProgressDialogV progressDialog;

    /**
     * The layout must be set before initView, which wraps mRootView in a LoadStatus. initView
     * and initPresenter both use presenter, so it must already be injected. The load request comes
     * last, after the view is attached.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_goods_detail_activity);
        initView();
        initPlaceholder();
        initPresenter();

        readDealIdFromIntent();
    }

    /**
     * Filled by the inject call in bindViewModel; every init step and the load request below use
     * it.
     */
    public GoodsDetailPresenter presenter;

    /**
     * Builds a GoodsComponent from the given app component, a GoodsModule and an ApiModule that
     * both receive this activity, then inject populates presenter.
     */
    @Override protected void bindViewModel(AppComponent activityComponent) {
        Logger.debug("DaggerAddressComponent builder", new Object[0]);
        GoodsComponent.builder()
                .activityComponent(activityComponent)
                .goodsModule(new GoodsModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle(getString(R.string.goods_detail_title_bar));

        // The dialog is built once per activity and reused by the presenter; its cancel handling
        // goes to ProgressCancelListener.
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "正在提交", false, new ProgressCancelListener(this));
        presenter.setPageView(new LoadStatus(mRootView));
        presenter.setProgressDialog(progressDialog);
    }

    private void initPlaceholder() {

    }

    /**
     * The view is attached before reset, so anything reset pushes to the view already has this
     * activity to receive it.
     */
    private void initPresenter() {
        presenter.attachView(this);
        presenter.reset();
    }

    /**
     * With data "?dealId=123", goodsId becomes 123 and that item is loaded. If the parameter is
     * absent, getQueryParameter returns null and Long.parseLong throws, so goodsId falls back to
     * -1 and the load is still requested with -1. With no intent or no data, nothing is loaded.
     */
    private void readDealIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    goodsId = Long.parseLong(data.getQueryParameter("dealId"));
                } catch (Exception e) {
                    goodsId = -1;
                    e.printStackTrace();
                }
                presenter.loadGoodsDetail(goodsId);
            }
        }
    }

    /**
     * Also used as the prefix of the buy action log key, giving "page_sv_1919_deal_detail/buy".
     */
    @Override protected String getPageName() {
        return "page_sv_1919_deal_detail";
    }

    /**
     * A null result hides the whole content view and leaves goodsInfo unchanged. Otherwise the
     * content is made visible and every section is filled from result.
     */
    @Override public void showGoodsDetail(GoodsInfo result) {
        Logger.debug("addressAdapter setDataList", new Object[0]);
        if (result == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        goodsInfo = result;
        Glide.with(this).load(result.image).into(ivImage);
        tvTitle.setText(result.minTitle);
        tvTitleContent.setText(result.title);
        String priceSettle = MoneyFormatter.format(this, result.settlePrice);
        String priceMarket = MoneyFormatter.format(this, R.string.goods_detail_market_price, result.marketPrice);
        String priceCurrent = MoneyFormatter.format(this, R.string.goods_detail_current_price, result.currentPrice);
        tvSettlePrice.setText(priceSettle);
        tvMarketPrice.setText(priceMarket);
        // Both the market price and the current price are drawn struck through; only the settle
        // price is shown plain.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvCurrentPrice.setText(priceCurrent);
        tvCurrentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvMinBuyCount.setText(getResources().getString(R.string.goods_detail_min_buy_count, result.minQuantity));

        // 销量在一万及以上时以“万”为单位显示
        StringBuilder sbSaleCut = new StringBuilder("");
        // 9999 shows as "9999", and 10500 shows as "1万". 12345 gives 1.2345, which the ".#"
        // pattern prints as "1.2万". 100000 gives 10.0, which prints as "10万" because the fraction
        // digit is optional. The 10000–10999 band is handled separately, so the formatted branch
        // always has a value of at least 1.1.
        if (result.saleCount >= 11000L) {
            double d =  result.saleCount / 10000.0;
            DecimalFormat df  =  new DecimalFormat(".#");
            sbSaleCut.append(df.format(d)).append("万");
        }else if (result.saleCount >= 10000L && result.saleCount < 11000L) {
            sbSaleCut.append("1万");
        } else {
            sbSaleCut.append(result.saleCount);
        }
        tvSellCount.setText(getResources().getString(R.string.goods_detail_sell_count, sbSaleCut.toString()));

        // Rows and images are appended to whatever the table and image container already hold;
        // empty or null lists add nothing.
        if (result.property != null && result.property.size() > 0) {
            addPropertyRows(result.property);
        }
        if (result.details != null && result.details.size() > 0) {
            addDetailImages(result.details);
        }
        // The stub drawable is shown while loading and also when serviceUrl fails to load.
        Glide.with(this).load(result.serviceUrl)
                .placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub)
                .into(ivServiceImage);

        updateServiceLayout(result.serviceSupplier, result.serviceSupplierPhone);
    }

    /**
     * The section is shown only when both the supplier text and the phone are non-empty. In that
     * case tapping the phone text goes to a PhoneClickListener holding that number.
     */
    private void updateServiceLayout(String serviceSupplier, String supplierPhone) {
        if (TextUtils.isEmpty(serviceSupplier) || TextUtils.isEmpty(supplierPhone)) {
            mServiceLayout.setVisibility(View.GONE);
        } else {
            mServiceLayout.setVisibility(View.VISIBLE);
            mServiceTipTxt.setText(serviceSupplier);
            mServicePhoneTxt.setText(supplierPhone);
            mServicePhoneTxt.setOnClickListener(new PhoneClickListener(this, supplierPhone));
        }
    }

    /**
     * Lays properties out two per row in list order. With five entries the rows are (0,1), (2,3)
     * and (4); for index 4 the check 4 <= 3 fails, so the last row has one cell. Each cell is
     * added with weight 1, so cells in a row share its width. Text size is applied in pixels from
     * the dimension resource, and String.valueOf renders a null entry as "null".
     */
    private void addPropertyRows (List<String> propertys) {
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_xm);
        int textColor = ContextCompat.getColor(this, R.color.black_g3);
        ViewGroup.LayoutParams lpAll= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams lpItem = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        // 每行两列
        for (int index = 0; index < propertys.size(); index +=2) {
            String propertyString = String.valueOf(propertys.get(index));
            TableRow row = new TableRow(this);
            TextView textL = new TextView(this);
            textL.setText(propertyString);
            textL.setTextColor(textColor);
            textL.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textL.setLayoutParams(lpAll);
            row.addView(textL, lpItem);
            if (index <= propertys.size()-2) {
                String propertyStringR = String.valueOf(propertys.get(index+1));
                TextView textR = new TextView(this);
                textR.setText(propertyStringR);
                textR.setTextColor(textColor);
                textR.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textR.setLayoutParams(lpAll);
                row.addView(textR, lpItem);
            }
            mPropertyLayout.addView(row);
        }
    }

    /**
     * Returns without a dialog when StringUtils.isEmpty reports the number empty. A dialog already
     * showing is dismissed before the new one is built, so at most one dial dialog from this
     * method is visible. The positive button goes to DialConfirmListener with the number, and the
     * negative button to DialCancelListener.
     */
    final void showDialDialog(final String phone) {
        if (StringUtils.isEmpty(phone)) {
            return ;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = DialogFactory.createAlertDialog(this);
        alertDialog.setMessage(phone);
        alertDialog.setTitle(null);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_dial), new DialConfirmListener(this, phone));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialCancelListener(this));
        alertDialog.show();
    }

    /**
     * Adds one full-width ImageView per URL in list order. Glide loads each image asynchronously,
     * and adjustViewBounds lets the height follow the loaded image.
     */
    private void addDetailImages(List<String> details) {

        for (int i = 0; i < details.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setAdjustViewBounds(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 0, 0, 0);
            image.setLayoutParams(layoutParams);
            Glide.with(this).load(details.get(i)).into(image);
            mDetailLayout.addView(image);
        }
    }

    /**
     * Logs the tap with value 1, then asks the presenter for an address using
     * goodsInfo.industryId, which is read from the item that showGoodsDetail stored.
     */
    @OnClick(R.id.goods_detail_button_buy)
    public void clickBuy() {
        ActionLogManager.getInstance().logActionValue(getPageName() + "/buy", 1, 0.0);
        presenter.requestAddress(goodsInfo.industryId);
    }

    /**
     * A null address shows a generic error toast instead of navigating. Otherwise the stored
     * goodsInfo, the address and goodsId, which can be -1, go to OrderConfirmActivity under the
     * keys "GOODS_INFO", "ADDRESS_INFO" and "GOODS_ID", which that activity must read with the
     * same names.
     */
    @Override
    public void openOrderConfirm(OrderAddressInfo addressInfo) {
        if (addressInfo != null) {
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("GOODS_INFO", goodsInfo);
            bundle.putSerializable("ADDRESS_INFO", addressInfo);
            bundle.putLong("GOODS_ID", goodsId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.showCenterToastContextRes(this, R.string.common_error_tip);
        }
    }
}
