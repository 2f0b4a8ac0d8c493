/*
 * Shows one goods item that is loaded by deal id. onCreate sets the layout and gives the injected
 * presenter a loading-status wrapper and a progress dialog. It then registers loadListener, reads
 * dealId from the launch URI and asks the presenter to load that deal. When the presenter reports
 * back, a null item hides the page; otherwise the item is kept in goods and the images, prices,
 * sale count, property table and detail images are filled in. The buy button logs an action and
 * passes the item's industry id to the presenter.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods.detail;

import android.content.DialogInterface;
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
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsPresenter;
import com.baidu.merchant.sv.ui.sv_wine.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv_wine.goods.injection.GoodsModule;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsDetailActivity extends SVBaseToolBarActivity {
    @Bind(R.id.goods_detail_image)
    ImageView ivImage;
    @Bind(R.id.goods_detail_title)
    TextView tvTitle;
    @Bind(R.id.goods_detail_title_content)
    TextView tvTitleContent;

    @Bind(R.id.goods_detail_title_settle_price)
    TextView tvSettlePrice;
    @Bind(R.id.goods_detail_title_market_price)
    TextView tvMarketPrice;
    @Bind(R.id.goods_detail_title_current_price)
    TextView tvCurrentPrice;

    @Bind(R.id.goods_detail_sell_count)
    TextView tvSellCount;
    @Bind(R.id.goods_detail_min_buy_count)
    TextView tvMinBuyCount;

    @Bind(R.id.goods_detail_service_image)
    ImageView ivServiceImage;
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

    public GoodsPresenter presenter;
    NuomiProgressDialogV progressDialog;
    private NuomiAlertDialog alertDialog;

    GoodsInfo goods;
    /**
     * -1 marks a deal id that is missing from the launch URI or cannot be parsed.
     */
    long dealId = -1;
    /**
     * The null check comes first because the show methods below dereference goodsInfo without
     * checking it. This is the only place goods is assigned.
     */
    private GoodsDetailListener loadListener = new GoodsDetailListener() {
        @Override
        public void onGoodsLoaded(GoodsInfo goodsInfo) {
            if (hideIfNull(goodsInfo)) {
                return;
            }
            goods = goodsInfo;
            loadImages(goodsInfo);
            showPrices(goodsInfo);
            showSaleCount(goodsInfo);
            showDetail(goodsInfo);
        }
    };

    /**
     * presenter is never assigned in this class, so this injection must set it before initViews
     * dereferences it.
     */
    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        Logger.debug("DaggerAddressComponent builder");
        GoodsComponent.builder().activityComponent(activityComponent)
                .goodsModule(new GoodsModule(this))
                .apiModule(new ApiModule(this))
                .build().inject(this);
    }

    @Override
    protected String getPageName() {
        return "page_sv_1919_deal_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_goods_detail_activity);
        // Order matters. The presenter gets its page view and dialog, then the listener, and only
        // then does parseDealId request the load, so the listener is already in place when a
        // result arrives.
        initViews();
        initStub();
        loadData();
        parseDealId();
    }

    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle(getString(R.string.goods_detail_title_bar));
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "正在提交", false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        presenter.setPageView(new LoadStatus(mRootView));
        presenter.setProgressDialog(progressDialog);
    }

    private void initStub() {
    }

    private void loadData() {
        presenter.setDetailListener(loadListener);
        presenter.reset();
    }

    @OnClick(R.id.goods_detail_button_buy)
    public void clickBuy() {
        ActionLogManager.getInstance().logActionValue("page_sv_1919_deal_detail/buy", 1, 0.0);
        // goods is the item last delivered to loadListener. The log key extends the page name with
        // "/buy".
        presenter.buy(goods.industryId);
    }

    final void loadImages(GoodsInfo goods) {
        Glide.with(this)
                .load(goods.image)
                .into(ivImage);
        Glide.with(this)
                .load(goods.serviceUrl)
                .error(R.drawable.ic_stub)
                .placeholder(R.drawable.ic_stub)
                .into(ivServiceImage);
    }

    /**
     * Returns true and hides the whole root for a null item, so no half-filled page is shown. A
     * non-null item makes the root visible again, for example after an earlier null result.
     */
    final boolean hideIfNull(GoodsInfo goods) {
        boolean isNull = false;
        if (goods == null) {
            mRootView.setVisibility(View.GONE);
            isNull = true;
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
        return isNull;
    }

    final void showPrices(GoodsInfo goods) {
        tvTitle.setText(goods.minTitle);
        tvTitleContent.setText(goods.title);

        String settlePrice = MoneyFormatter.format(this, goods.settlePrice);
        String marketPrice = MoneyFormatter.format(this, R.string.goods_detail_market_price, goods.marketPrice);
        String currentPrice = MoneyFormatter.format(this, R.string.goods_detail_current_price, goods.currentPrice);

        tvSettlePrice.setText(settlePrice);
        tvMarketPrice.setText(marketPrice);
        // Both the market price and the current price are drawn struck through by setting the
        // strike-through flag on their paint.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvCurrentPrice.setText(currentPrice);
        tvCurrentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvMinBuyCount.setText(getResources().getString(R.string.goods_detail_min_buy_count, goods.minQuantity));
    }

    private void showSaleCount(GoodsInfo goods) {

        StringBuilder sb = new StringBuilder("");

        // Counts of 10000 or more are shown in units of 10000, with 万 as the suffix. For example,
        // 9999 shows "9999", and 10500 takes the middle branch and shows "1万". 12345 becomes
        // 1.2345, which the ".#" pattern renders as "1.2万". 20000 becomes 2.0 and renders as "2万",
        // because the optional fraction digit is dropped.
        if (goods.saleCount >= 11000) {
            double count = goods.saleCount / 10000d;
            DecimalFormat df = new DecimalFormat(".#");
            sb.append(df.format(count)).append("万");
        } else if (goods.saleCount >= 10000 && goods.saleCount < 11000) {
            sb.append("1万");
        } else {
            sb.append(goods.saleCount);
        }
        tvSellCount.setText(getResources().getString(R.string.goods_detail_sell_count, sb.toString()));
    }

    final void showService(final String phoneTip, final String phone) {
        // If either value is null or empty, the whole service section is hidden. Otherwise both
        // texts are shown, and tapping the number opens the call dialog for it.
        if (TextUtils.isEmpty(phoneTip) || TextUtils.isEmpty(phone)) {
            mServiceLayout.setVisibility(View.GONE);
        } else {
            mServiceLayout.setVisibility(View.VISIBLE);
            mServiceTipTxt.setText(phoneTip);
            mServicePhoneTxt.setText(phone);

            mServicePhoneTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallDialog(phone);
                }
            });
        }
    }

    private void parseDealId() {
        Intent intent = getIntent();
        if (intent != null) {
            final Uri data = intent.getData();
            if (data != null) {
                try {
                    // getQueryParameter returns null when the URI has no dealId, and
                    // Long.parseLong throws on null just as it does on non-numeric text. Both
                    // cases reach the catch and leave dealId at -1. For example, "?dealId=42"
                    // gives 42, while "?dealId=abc" gives -1.
                    dealId = Long.parseLong(data.getQueryParameter("dealId"));
                } catch (Exception e) {
                    dealId = -1;
                    e.printStackTrace();
                }
                // The load is requested even when dealId is -1. It is skipped only when the intent
                // or its data URI is null, and then nothing is loaded.
                presenter.loadGoodsDetail(dealId);
            }
        }
    }

    /**
     * Returns null for a null URI. Otherwise it returns a view intent whose data URI is what
     * parseDealId reads when the intent reaches this activity.
     */
    public static Intent createViewIntent(Uri uriData) {
        if (null == uriData) {
            return null;
        }
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(uriData);
        return it;
    }

    private void showDetail(GoodsInfo mGoods) {
        // Null or empty lists are skipped, and the table or image area keeps what the layout
        // already holds.
        if (mGoods.property != null && mGoods.property.size() > 0) {
            showProperties(mGoods.property);
        }

        if (mGoods.details != null && mGoods.details.size() > 0) {
            showDetailImages(mGoods.details);
        }
    }

    /**
     * Each URL gets a full-width ImageView whose height follows the image through adjustViewBounds
     * and wrap_content. Views are appended in list order, and existing children are not removed.
     */
    private void showDetailImages(List<String> details) {
        for (int i = 0; i < details.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setAdjustViewBounds(true);
            LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mImageParams.setMargins(0, 0, 0, 0);
            image.setLayoutParams(mImageParams);
            Glide.with(this).load(details.get(i)).into(image);
            mDetailLayout.addView(image);
        }
    }

    // Two properties per table row: left and, if present, right.
    private void showProperties(List<String> property) {
        int txtSize = getResources().getDimensionPixelSize(R.dimen.text_size_xm);
        int color = ContextCompat.getColor(this, R.color.black_g3);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A weight of 1.0 on every cell splits a row evenly between its cells. Adding a cell with
        // these params replaces the params set on its TextView just before, and the same objects
        // are shared by all cells.
        TableRow.LayoutParams tableRowParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        for (int i = 0; i < property.size(); i = i + 2) {
            // String.valueOf turns a null entry into the text "null".
            final String leftTxt = String.valueOf(property.get(i));

            TableRow tableRow = new TableRow(this);

            TextView leftRowTxt = new TextView(this);
            leftRowTxt.setText(leftTxt);
            leftRowTxt.setTextColor(color);
            leftRowTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            leftRowTxt.setLayoutParams(params);
            tableRow.addView(leftRowTxt, tableRowParam);

            // Take 5 entries as an example: i takes 0, 2 and 4, and at 4 the check 4 <= 3 fails,
            // so entry 4 sits alone. With 4 entries the check at i = 2 is 2 <= 2, so the last row
            // holds both cells.
            if (i <= property.size() - 2) {
                final String rightTxt = String.valueOf(property.get(i + 1));
                TextView rightRowTxt = new TextView(this);
                rightRowTxt.setText(rightTxt);
                rightRowTxt.setTextColor(color);
                rightRowTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                rightRowTxt.setLayoutParams(params);
                tableRow.addView(rightRowTxt, tableRowParam);
            }

            mPropertyLayout.addView(tableRow);
        }

    }

    /**
     * Null or empty numbers are ignored. Any dialog already showing is dismissed before the new
     * one replaces it. The positive button opens the dialer prefilled with the number through
     * ACTION_DIAL, which does not place the call, and the negative button has no action of its
     * own.
     */
    private void showCallDialog(final String msg) {
        if (!StringUtils.isEmpty(msg)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            alertDialog = DialogFactory.createAlertDialog(this);
            alertDialog.setMessage(msg);
            alertDialog.setTitle(null);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_dial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent callIntent = new Intent();
                    callIntent.setAction(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + msg));
                    startActivity(callIntent);
                }
            });

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.show();

        }

    }
}
