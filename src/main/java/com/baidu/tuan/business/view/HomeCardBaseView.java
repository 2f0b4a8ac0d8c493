/*
 * Base home card view: it inflates a fixed frame with a title row, a content area and a list of
 * conclusion rows, then fills that frame from a CardInfo. setHomeCardDataBean stores the card in
 * cardData and then runs updateTitle, updateContent and updateConclusion in that order. Each of
 * those steps shows or hides its own section based on the fields it reads. Subclasses can use the
 * protected fields, and showMessage keeps at most one alert from this view open at a time.
 */
package com.baidu.tuan.business.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CardListResponse.ButtonInfo;
import com.baidu.tuan.business.newhome.model.CardListResponse.CardInfo;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

public class HomeCardBaseView extends LinearLayout {

    protected Context context;
    protected LinearLayout contentLayout;
    protected NuomiAlertDialog dialog;
    protected LinearLayout conclusionLayout;
    /**
     * setHomeCardDataBean never leaves this null.
     */
    public CardInfo cardData;
    private View titleLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView nextView;

    public HomeCardBaseView(Context context) {
        super(context);
        // Start timestamp under the qa-performance tag, paired with the end timestamp at the close
        // of setHomeCardDataBean; only this constructor logs it.
        LogUtil2.log("qa-performance", this.getClass().getSimpleName() + " start " + System.currentTimeMillis());
        this.context = context;
        initViews();
    }

    public HomeCardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Must run before any update method, since those dereference the cached children.
     */
    private void initViews() {
        inflate(context, R.layout.home_card_base_view, this);
        titleLayout = findViewById(R.id.card_title_layout);
        titleView = (TextView) findViewById(R.id.card_title);
        subtitleView = (TextView) findViewById(R.id.card_subtitle);
        nextView = (ImageView) findViewById(R.id.card_next);
        contentLayout = (LinearLayout) findViewById(R.id.card_content_layout);
        conclusionLayout = (LinearLayout) findViewById(R.id.card_conclusion_layout);
    }

    /**
     * Full-width row separator; its height comes from the divider_line dimension and it is
     * indented on the left by view_margin_xxx.
     */
    private View createDivider() {
        View view = new View(context);
        view.setBackgroundColor(getResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.divider_line));
        params.setMargins(getResources().getDimensionPixelOffset(R.dimen.view_margin_xxx), 0, 0, 0);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Only toggles visibility and the click handler: the area shows whenever content is non-null
     * and becomes clickable only when the card has a URL.
     */
    protected void updateContent() {
        if (cardData != null && cardData.content != null) {
            contentLayout.setVisibility(VISIBLE);
            if (!CommonUtils.isEmpty(cardData.cardUrl)) {
                contentLayout.setOnClickListener(new HomeCardContentClickListener(this));
            }
        } else {
            contentLayout.setVisibility(GONE);
        }
    }

    /**
     * An empty message does nothing. Any dialog this view still shows is dismissed first, then a
     * fresh untitled alert with a single OK button replaces it.
     */
    public void showMessage(String message) {
        if (!CommonUtils.isEmpty(message)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = null;
            dialog = DialogFactory.createAlertDialog(context);
            dialog.setTitle("");
            dialog.setMessage(message);
            dialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.dialog_ok), new EmptyDialogClickListener(this));
            dialog.show();
        }
    }

    /**
     * The title row needs a non-empty cardTitle, and the subtitle shows on its own when set. With
     * a cardUrl the arrow appears and the row gets a click listener; otherwise the arrow is hidden
     * and the row is made non-clickable.
     */
    protected void updateTitle() {
        if (cardData != null && !CommonUtils.isEmpty(cardData.cardTitle)) {
            titleLayout.setVisibility(VISIBLE);
            titleView.setText(cardData.cardTitle);

            if (!CommonUtils.isEmpty(cardData.cardSubTitle)) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(cardData.cardSubTitle);
            } else {
                subtitleView.setVisibility(GONE);
            }

            if (!CommonUtils.isEmpty(cardData.cardUrl)) {
                nextView.setVisibility(VISIBLE);
                titleLayout.setOnClickListener(new HomeCardTitleClickListener(this));
            } else {
                nextView.setVisibility(GONE);
                titleLayout.setClickable(false);
            }

        } else {
            titleLayout.setVisibility(GONE);
        }
    }

    /**
     * Shown only for a non-null, non-empty conclusion array.
     */
    protected void updateConclusion() {
        if (cardData != null && cardData.conclusion != null && cardData.conclusion.length != 0) {
            conclusionLayout.setVisibility(VISIBLE);
            // Clears rows from a previous binding so that rebinding does not append duplicates.
            conclusionLayout.removeAllViews();
            int size = cardData.conclusion.length;
            ConclusionItemView itemView;
            for (int i = 0; i < size; i++) {
                ButtonInfo data = cardData.conclusion[i];
                if (data != null) {
                    itemView = new ConclusionItemView(context);
                    itemView.bindConclusion(data);
                    conclusionLayout.addView(itemView);
                    // Dividers follow the array index, not the number of non-null rows: for [a,
                    // null, c], a is added with a divider, the null is skipped and c is added
                    // without one.
                    if (i < size - 1) {
                        View divider = createDivider();
                        conclusionLayout.addView(divider);
                    }
                }
            }
        } else
            conclusionLayout.setVisibility(GONE);
    }

    /**
     * Returns an empty string rather than null when nothing is bound.
     */
    public String getCardUrl() {
        return cardData != null ? cardData.cardUrl : "";
    }

    /**
     * A null argument becomes a new CardInfo, so the update methods read an empty object instead
     * of dereferencing null. The show action is logged only for real data, under a path built from
     * the card id.
     */
    public void setHomeCardDataBean(CardInfo dataBean) {
        if (dataBean == null) {
            cardData = new CardInfo();
        } else {
            cardData = dataBean;
            ActionLogManager.getInstance().logActionValue("page_home_new/card/" + cardData.cardid + "/show", 1, 0.0D);
        }

        updateTitle();
        updateContent();
        updateConclusion();
        // End timestamp matching the start logged by the one-argument constructor.
        LogUtil2.log("qa-performance", this.getClass().getSimpleName() + " end " + System.currentTimeMillis());
    }

    /**
     * One clickable conclusion row with an optional icon and HTML text, created for each non-null
     * array entry.
     */
    class ConclusionItemView extends LinearLayout {
        final HomeCardBaseView outer = HomeCardBaseView.this;


        /**
         * Shadows the outer view's context field.
         */
        Context context;
        private RelativeLayout conclusionLayout;
        private ImageView iconView;
        private TextView contentView;

        public ConclusionItemView(Context context) {
            this(context, null);
        }

        public ConclusionItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initViews();
        }

        private void initViews() {
            inflate(context, R.layout.home_card_conclusion_item_view, this);
            conclusionLayout = (RelativeLayout) findViewById(R.id.conclusion_layout);
            iconView = (ImageView) findViewById(R.id.card_conclusion_icon);
            contentView = (TextView) findViewById(R.id.card_conclusion);
        }

        /**
         * Hides the row when the entry is null or has empty content. Otherwise the icon loads only
         * if one is given, the whole row takes a listener built from this entry, and the content
         * is rendered as HTML.
         */
        public void bindConclusion(ButtonInfo buttonInfo) {
            if (buttonInfo != null && !CommonUtils.isEmpty(buttonInfo.content)) {
                conclusionLayout.setVisibility(VISIBLE);
                HomeCardButtonClickListener listener = new HomeCardButtonClickListener(this, buttonInfo);
                if (!CommonUtils.isEmpty(buttonInfo.icon))
                    ImageLoaderHelper.getInstance().display(buttonInfo.icon, iconView);
                conclusionLayout.setOnClickListener(listener);
                contentView.setText(CommonUtils.isEmpty(buttonInfo.content) ? "" : Html.fromHtml(buttonInfo.content));
            } else {
                conclusionLayout.setVisibility(GONE);
            }
        }
    }
}
