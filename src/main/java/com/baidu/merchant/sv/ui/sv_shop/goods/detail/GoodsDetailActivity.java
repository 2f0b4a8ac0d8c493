/*
 * Shows the detail of one goods deal in the views bound from the layout. The deal id is read from
 * the query of the launching Intent's data URI and passed to the presenter's loadDetail. The final
 * helper methods fill the views from a GoodsInfo: visibility, header image, title and price,
 * properties, detail images, service contact and dial dialog. onCreate fixes the order of setup:
 * inflate the layout, set up the toolbar and presenter hooks, register the event handler and reset
 * the presenter, and request the detail last.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_shop.goods.GoodsDetailPresenter;
import com.baidu.merchant.sv.ui.sv_shop.goods.injection.GoodsComponent;
import com.baidu.merchant.sv.ui.sv_shop.goods.injection.GoodsModule;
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

    /**
     * Each id in these bound fields is required, so a layout without one fails at binding instead
     * of leaving the field null.
     */
    @Bind(R.id.goods_detail_image)
    ImageView ivImage;

    @Bind(R.id.goods_detail_title_settle_price)
    TextView tvSettlePrice;


    @Bind(R.id.goods_detail_title)
    TextView tvTitle;

    @Bind(R.id.goods_detail_title_content)
    TextView tvTitleContent;


    //详情信息 layout
    @Bind(R.id.layout_images_content)
    LinearLayout mDetailLayout;
    //商品参数 layout
    @Bind(R.id.goods_detail_content_tablelayout)
    TableLayout mPropertyLayout;
    //service layout
    @Bind(R.id.service_layout)
    LinearLayout mServiceLayout;

    //客服tip
    @Bind(R.id.service_tip)
    TextView mServiceTipTxt;
    //客服联系方式
    @Bind(R.id.service_phone_num)
    TextView mServicePhoneTxt;

    /**
     * This is the root of the content. It is hidden when there is no detail, and it is wrapped in
     * the LoadStatus given to the presenter.
     */
    @Bind(R.id.content_view) LinearLayout mRootView;

    /**
     * This must be set before onCreate reaches initToolbar, which calls it directly.
     */
    public GoodsDetailPresenter presenter;

    /**
     * A value of -1 means there is no valid id. It stays -1 when the URI has no parseable dealId,
     * and that -1 is still passed to loadDetail.
     */
    long dealId = -1;
    /**
     * This is created in initToolbar and handed to the presenter.
     */
    NuomiProgressDialogV progressDialog;
    /**
     * Only one dial dialog is tracked; showDialDialog dismisses a showing dialog before replacing
     * it.
     */
    private NuomiAlertDialog alertDialog;
    /**
     * This is built with this activity and handed to the presenter in loadPresenter.
     */
    private EventHandler eventHandler = new DetailEventHandler(this);

    /**
     * clickBuy reads its industryId, so it must be non-null by the time buy is pressed.
     */
    GoodsInfo goodsDetail;

    /**
     * This logs the buy action with a count of 1 and a value of 0.0, then asks the presenter to
     * buy with the detail's industry id.
     */
    @OnClick(R.id.goods_detail_button_buy)
    public void clickBuy() {
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_deal_detail/buy", 1, 0.0);
        presenter.buy(goodsDetail.industryId);
    }

    /**
     * When data is null, this hides the whole content and returns true, letting a caller stop
     * before touching data's fields. Otherwise it shows the content and returns false.
     */
    final boolean updateContentVisibility(GoodsInfo data) {
        boolean isEmpty = false;
        if (data == null) {
            mRootView.setVisibility(View.GONE);
            isEmpty = true;
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
        return isEmpty;
    }

    /**
     * This wraps a URI in an ACTION_VIEW intent. For a null URI it returns null instead of an
     * intent without data, so callers must handle null.
     */
    public static Intent buildViewIntent(Uri data) {
        if (data == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(data);
        return intent;
    }

    /**
     * data must be non-null. Glide.with(this) ties the load of data.image into the header image to
     * this activity's lifecycle.
     */
    final void loadImage(GoodsInfo data) {
        Glide.with(this).load(data.image).into(ivImage);
    }

    /**
     * Each section is filled only when its list has entries, so a null or empty list leaves that
     * section as the layout defines it. Rows and images are appended to what is already there.
     */
    final void bindDetail(GoodsInfo data) {
        if (data.property != null && data.property.size() > 0) {
            addProperties(data.property);
        }

        if (data.details != null && data.details.size() > 0) {
            addDetailImages(data.details);
        }
    }

    /**
     * minTitle goes to the main title and title to the line beneath it. MoneyFormatter turns
     * settlePrice into the price text.
     */
    final void bindTitle(GoodsInfo data) {
        tvTitle.setText(data.minTitle);
        tvTitleContent.setText(data.title);
        String sp = MoneyFormatter.format(this, data.settlePrice);
        tvSettlePrice.setText(sp);
    }

    /**
     * The service block is shown only when both the description and the number are non-empty. In
     * that case the number view gets a click listener built with this activity and the number.
     */
    final void setupService(String servDesc, String servNum) {
        if (TextUtils.isEmpty(servDesc) || TextUtils.isEmpty(servNum)) {
            mServiceLayout.setVisibility(View.GONE);
        } else {
            mServiceLayout.setVisibility(View.VISIBLE);
            mServiceTipTxt.setText(servDesc);
            mServicePhoneTxt.setText(servNum);
            mServicePhoneTxt.setOnClickListener(new DialPhoneListener(this, servNum));
        }
    }

    /**
     * This adds one single-cell TableRow per entry in list order. The text size and color are
     * resolved once before the loop and shared by all cells. A weight of 1 lets the cell take the
     * row's full width, and String.valueOf renders a null entry as the text null.
     */
    private void addProperties(List<String> propertyArr) {
        int dimen = getResources().getDimensionPixelSize(R.dimen.text_size_xm);
        int color = ContextCompat.getColor(this, R.color.black_g3);

        ViewGroup.LayoutParams textViewLayoutParams
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams rowParm = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        for (int i = 0 ; i < propertyArr.size(); i++) {
            String text = String.valueOf(propertyArr.get(i));
            TableRow row = new TableRow(this);
            TextView propertView = new TextView(this);
            propertView.setText(text);
            propertView.setTextColor(color);
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
            // dimension to pixels, so sp would scale it a second time.
            propertView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
            propertView.setLayoutParams(textViewLayoutParams);
            row.addView(propertView, rowParm);
            mPropertyLayout.addView(row);
        }
    }


    private void formatSaleCount(GoodsInfo entity) {
        StringBuilder textBuilder = new StringBuilder("");
        if (entity.saleCount >= 11000) {
            double value = ((double) entity.saleCount) / 10000;
            textBuilder.append(new DecimalFormat(".#").format(value)).append("万");
        } else if (entity.saleCount >= 10000 && entity.saleCount < 11000) {//from 10000 up to 11000
            textBuilder.append("1万");
        } else {//below 10000
            textBuilder.append(entity.saleCount);
        }
    }

    /**
     * An empty number shows nothing. Otherwise a fresh dialog replaces any dialog still showing.
     * It has the number as its message, no title, a dial button whose listener gets this activity
     * and the number, and a cancel button whose listener gets this activity.
     */
    final void showDialDialog(final String servNum) {
        if (StringUtils.isEmpty(servNum)) return;

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = null;
        alertDialog = DialogFactory.createAlertDialog(this);
        alertDialog.setMessage(servNum);
        alertDialog.setTitle(null);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_dial), new DialConfirmListener(this, servNum));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialCancelListener(this));

        alertDialog.show();
    }

    /**
     * This appends one full-width ImageView per URL in list order. With adjustViewBounds, the
     * wrap_content height follows each image's aspect ratio at that width.
     */
    private void addDetailImages(List<String> detailImages) {
        for (int i = 0; i < detailImages.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setAdjustViewBounds(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            iv.setLayoutParams(params);
            Glide.with(this).load(detailImages.get(i)).into(iv);


            mDetailLayout.addView(iv);


        }
    }

    @Override
    protected String getPageName() {
        return "page_sv_wangshop_deal_detail";
    }

    /**
     * Besides showing the up arrow and the title, this creates the progress dialog and hands it to
     * the presenter. It also gives the presenter a LoadStatus around mRootView, so mRootView must
     * already be bound.
     */
    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle(getString(R.string.goods_detail_title_bar));
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "正在提交", false, new ProgressCancelListener(this));
        presenter.setPageView(new LoadStatus(mRootView));
        presenter.setProgressDialog(progressDialog);
    }

    private void initViews() {
    }

    /**
     * The handler is registered before reset, so it is already in place when reset and the later
     * loadDetail run.
     */
    private void loadPresenter() {
        presenter.setEventHandler(eventHandler);
        presenter.reset();
    }

    /**
     * The dealId query parameter is parsed as a long; for example, dealId=42 gives 42. A missing
     * or non-numeric value makes parseLong throw, and dealId falls back to -1. loadDetail runs
     * whenever the intent has a data URI, even with -1, and not at all without one.
     */
    private void parseDealId() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    dealId = Long.parseLong(uri.getQueryParameter("dealId"));
                } catch (Exception e) {
                    dealId = -1;
                    e.printStackTrace();
                }

                presenter.loadDetail(dealId);
            }
        }
    }

    @Override
    protected void bindViewModel(AppComponent parent) {
        com.pridevik.core.Logger.log("DaggerAddressComponent builder", new Object[0]);
        GoodsComponent
                .builder()
                .activityComponent(parent)
                .goodsModule(new GoodsModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initToolbar, which uses mRootView and the action bar.
        // parseDealId runs last so the presenter already has its page view, dialog and event
        // handler when loadDetail is called.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_wangshop_goods_detail_activity);
        initToolbar();
        initViews();
        loadPresenter();
        parseDealId();
    }
}
