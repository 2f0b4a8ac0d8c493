/*
 * Lets the user pay an amount with a bound card. Cards come from the "card_list" extra or, when
 * that extra is absent, from a bound-card query whose callback fills cardList. Tapping the card
 * line opens the card list screen, and its result updates the selection. The next button checks
 * the amount and asks for a prepay, whose callback packs amount, order number, phone and card into
 * a KuaiQianSubmitRequest for KuaiQianSubmitActivity. With no card to pay with, the screen hands
 * over to KuaiQianNewCardActivity.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ecom.paymodule.IQuickPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.base.widget.dialog.ProgressDialogUtil;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianPrePayResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQueryBindCardResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitRequest;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 快钱支付：用已绑定的银行卡充值
 */
public class KuaiQianMainActivity extends BaiduActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the card list screen's answer.
     */
    private static final int REQUEST_CODE_CHOOSE_CARD = 1;

    /**
     * Null until the extra or the query supplies cards; until then tapping the card line does
     * nothing.
     */
    ArrayList<KuaiQianCard> cardList;
    /**
     * Index into cardList; getSelectedCard falls back to 0 when it is past the end.
     */
    int selectedPosition = 0;
    /**
     * Set by prepay and read later by prepayCallback, so the request carries the amount parsed on
     * the last click.
     */
    int amount;

    private EditText money;
    private TextView cardInfo;
    private Button nextBtn;

    private IQuickPayModule.NetCallBack<KuaiQianQueryBindCardResponse> queryBindCardCallback;
    private IQuickPayModule.NetCallBack<KuaiQianPrePayResponse> prepayCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SystemUtil.getLayoutId(this, "kuai_qian_main_layout"));
        Intent intent = getIntent();
        Uri dataUri = intent.getData();
        if (dataUri != null) {
            // A data URI means the screen was opened by a link, and PayModule is initialised from
            // it before the module calls below use getInstance.
            PayModule.init(this.getApplicationContext(), dataUri);
        }
        // Callbacks must exist before queryBindCard is handed queryBindCardCallback.
        initPresenter();
        initView();

        cardList = intent.getParcelableArrayListExtra("card_list");
        if (cardList == null) {
            // Opened by link: the bound cards are loaded first.
            ProgressDialogUtil.show(this);
            PayModule.getInstance().getQuickPayModule()
                    .queryBindCard(PayModule.getInstance().getAccountModule().getUCID(), queryBindCardCallback);
        } else {
            showSelectedCard();
        }
    }

    private void initView() {
        money = (EditText) findViewById(SystemUtil.getId(this, "kuai_qian_money"));
        cardInfo = (TextView) findViewById(SystemUtil.getId(this, "kuai_qian_card_info"));
        cardInfo.setOnClickListener(this);
        nextBtn = (Button) findViewById(SystemUtil.getId(this, "kuai_qian_next_btn"));
        nextBtn.setOnClickListener(this);
    }

    private void initPresenter() {
        queryBindCardCallback = new IQuickPayModule.NetCallBack<KuaiQianQueryBindCardResponse>() {
            @Override
            public void onReceivedData(KuaiQianQueryBindCardResponse data) {
                ProgressDialogUtil.hide();
                // A null response, a null array or zero cards all open the new-card screen, not
                // forced, and close this one.
                if (data == null || data.getData() == null || data.getData().length == 0) {
                    // No bound card yet: the first payment binds one.
                    openNewCard(false);
                    finish();
                    return;
                }
                // The array is copied into an ArrayList so it can later be sent as a parcelable
                // list extra.
                cardList = new ArrayList<KuaiQianCard>(Arrays.asList(data.getData()));
                selectedPosition = 0;
                showSelectedCard();
            }

            @Override
            public boolean onReceivedDataFailed(int errno) {
                ProgressDialogUtil.hide();
                Toast.makeText(KuaiQianMainActivity.this, SystemUtil.getStringId(KuaiQianMainActivity.this, "network_error_retry"),
                        Toast.LENGTH_SHORT).show();
                // A failed query closes the screen after the toast, since there is no card to
                // show.
                finish();
                return false;
            }
        };

        prepayCallback = new IQuickPayModule.NetCallBack<KuaiQianPrePayResponse>() {
            @Override
            public void onReceivedData(KuaiQianPrePayResponse dataEntity) {
                ProgressDialogUtil.hide();
                // Without an order number nothing is submitted, and the screen stays for another
                // try.
                if (dataEntity.getData() == null || dataEntity.getData().length == 0
                        || dataEntity.getData()[0] == null || TextUtils.isEmpty(dataEntity.getData()[0].getOrderNo())) {
                    Toast.makeText(KuaiQianMainActivity.this, SystemUtil.getStringId(KuaiQianMainActivity.this, "system_error"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                KuaiQianCard card = getSelectedCard();
                KuaiQianSubmitRequest submitRequest = new KuaiQianSubmitRequest();
                submitRequest.setUid(PayModule.getInstance().getAccountModule().getUCID());
                submitRequest.setAmount(amount);
                submitRequest.setOrderNo(dataEntity.getData()[0].getOrderNo());
                submitRequest.setPhone(card.getShortPhone());
                submitRequest.setCard(card);

                Intent intent = new Intent(getApplicationContext(), KuaiQianSubmitActivity.class);
                intent.putExtra(KuaiQianSubmitActivity.KEY_SUBMIT_EXTRA, submitRequest);
                // Marks the bound-card path, so the submit screen sends no add-card broadcast.
                intent.putExtra(KuaiQianSubmitActivity.KEY_SOURCE_TYPE, KuaiQianSubmitActivity.SOURCE_BOUND_CARD);
                startActivity(intent);
                // This screen closes, so going back from the submit screen does not return to it.
                finish();
            }

            @Override
            public boolean onReceivedDataFailed(int errno) {
                // QuickPayModule has shown the server's reason.
                ProgressDialogUtil.hide();
                return false;
            }
        };
    }

    KuaiQianCard getSelectedCard() {
        if (cardList == null || cardList.isEmpty()) {
            return null;
        }
        // Example: with two cards and selectedPosition 3, card 0 is used; a null or empty list
        // gives null.
        return cardList.get(selectedPosition < cardList.size() ? selectedPosition : 0);
    }

    final void showSelectedCard() {
        KuaiQianCard card = getSelectedCard();
        if (card == null) {
            // With no card, a prompt text is shown instead of card details.
            cardInfo.setText(SystemUtil.getStringId(this, "kuai_qian_qingxuanze"));
            return;
        }
        cardInfo.setText(card.getBankName() + " " + card.getCardTypeName() + " " + card.getShortCardNo());
    }

    final void openNewCard(boolean force) {
        Intent intent = new Intent(getApplicationContext(), KuaiQianNewCardActivity.class);
        // force is passed on under KEY_FORCE_NEW_CARD for KuaiQianNewCardActivity to read.
        intent.putExtra(KuaiQianNewCardActivity.KEY_FORCE_NEW_CARD, force);
        startActivity(intent);
    }

    /**
     * Checks run in order: empty input, unparsable input, non-positive amount, then missing card.
     * Example: "abc" or "99999999999" (past the int range) show pay_input_error, "0" or "-5" show
     * the must-be-above-zero toast, and "50" with a card starts the prepay.
     */
    private void prepay() {
        String input = money.getText().toString();
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, SystemUtil.getStringId(this, "pay_num_is_null"), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // amount is written before the positive check; on a parse failure it keeps its earlier
            // value.
            amount = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            Toast.makeText(this, SystemUtil.getStringId(this, "pay_input_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount <= 0) {
            Toast.makeText(this, SystemUtil.getStringId(this, "kuai_qian_jinexuyaodayu0"), Toast.LENGTH_SHORT).show();
            return;
        }
        KuaiQianCard card = getSelectedCard();
        if (card == null) {
            // With no card to pay with, the new-card screen opens, not forced, and this screen
            // stays open.
            openNewCard(false);
            return;
        }
        ProgressDialogUtil.show(this);
        PayModule.getInstance().getQuickPayModule().prePay(PayModule.getInstance().getAccountModule().getUCID(),
                amount, card.getShortPhone(), card, null, prepayCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at run time, so they are compared with if rather than a
        // switch.
        if (id == SystemUtil.getId(this, "kuai_qian_card_info")) {
            // Taps are ignored while the bound cards are still loading.
            if (cardList != null) {
                Intent intent = new Intent(getApplicationContext(), KuaiQianBankCardListActivity.class);
                intent.putParcelableArrayListExtra("card_list", cardList);
                intent.putExtra(KuaiQianBankCardListActivity.KEY_SELECTED_ITEM, selectedPosition);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CARD);
            }
        } else if (id == SystemUtil.getId(this, "kuai_qian_next_btn")) {
            prepay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of the card choice that carries data is handled; a cancel leaves the
        // selection unchanged.
        if (requestCode != REQUEST_CODE_CHOOSE_CARD || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<KuaiQianCard> list = data.getParcelableArrayListExtra("card_list");
        // A missing index defaults to 0, the first card.
        int position = data.getIntExtra(KuaiQianBankCardListActivity.KEY_SELECTED_ITEM, 0);
        if (list != null) {
            // A returned list replaces cardList, so card changes made on the list screen show up
            // here; with no list returned, the old one stays.
            cardList = list;
        }
        // -1: the user asked to pay with a new card; an emptied list leaves no card to pay with.
        if (position < 0 || cardList == null || cardList.isEmpty()) {
            openNewCard(position < 0);
            // With cards left the screen stays, so returning from the new-card screen comes back
            // here; with none left it closes.
            if (cardList == null || cardList.isEmpty()) {
                finish();
            }
            return;
        }
        // Example: position 2 of three cards makes the third card current and shown.
        selectedPosition = position;
        showSelectedCard();
    }

    @Override
    public void onTitleAttach() {
        setTitleText(SystemUtil.getStringId(this, "kuai_qian_zhifu"));
        showLeftAsBack();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        // Back closes the screen without a payment.
        finish();
    }
}
