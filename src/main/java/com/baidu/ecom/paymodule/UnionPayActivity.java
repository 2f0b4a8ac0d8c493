/*
 * Shows a payment-method screen with a union pay entry and a quick pay entry, and hides whichever
 * entries the server reports as unavailable. onCreate builds the views and callbacks, then queries
 * the supported pay methods for the account UCID while a waiting dialog is shown. When quick pay
 * is supported, the support-pay callback chains a bound-card query, and its result fills cardList.
 * The quick pay button reads cardList, and local broadcasts about added or removed cards update
 * it. A state layout switches between loading, empty, network error and the pay items, and tapping
 * the network-error state reruns the support query.
 */
package com.baidu.ecom.paymodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.base.widget.HBStateLayout;
import com.baidu.ecom.paymodule.base.widget.PayTypeViewItem;
import com.baidu.ecom.paymodule.base.widget.StateLayout;
import com.baidu.ecom.paymodule.base.widget.dialog.ProgressDialogUtil;
import com.baidu.ecom.paymodule.quickpay.KuaiQianMainActivity;
import com.baidu.ecom.paymodule.quickpay.KuaiQianNewCardActivity;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCanPayBean;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianSupportPay;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQueryBindCardResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQuerySupportPayResponse;
import com.baidu.ecom.paymodule.unionpay.PayConvenientActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class UnionPayActivity extends BaiduActivity {
    /**
     * Local broadcast actions this screen listens for. The removal broadcast carries the removed
     * card under KEY_BANKCARD.
     */
    public static final String ACTION_ADD_BANKCARD = "action_add_bankcard";
    public static final String ACTION_REMOVE_BANKCARD = "action_remove_bankcard";
    public static final String KEY_BANKCARD = "key_bankcard";
    private PayTypeViewItem convientBtn;
    /**
     * Bound cards from the last query. Null means not loaded yet, and an empty array means loaded
     * with no cards. A failed card query also leaves an empty array, so a later quick pay tap
     * opens the new-card screen instead of waiting again.
     */
    KuaiQianCard[] cardList;
    /**
     * Set when quick pay is clicked before the card list has loaded, so the bind-card result opens
     * the card screen. That result clears it again.
     */
    boolean clickedKuaiQian;

    /**
     * Dismisses the shared progress dialog. When quick pay is supported, the support-pay callback
     * leaves this to the bind-card callback, so the dialog stays up through both queries.
     */
    final void hideWaitingDialog() {
        ProgressDialogUtil.hide();
    }

    /**
     * Both flags start true and are only ever cleared, by the support-pay result.
     * showEmptyIfCannotPay reads them.
     */
    boolean quickPay = true;
    IQuickPayModule.NetCallBack<KuaiQianQueryBindCardResponse> queryBindCardCallback;
    IQuickPayModule.NetCallBack<KuaiQianQuerySupportPayResponse> querySupportPayCallback;
    /**
     * Removal keeps every card whose short card number differs from the broadcast card, so all
     * entries that share that number go. For example, cards with short numbers A, B, A and a
     * removal of A leave [B]. An add broadcast does not patch the list; it reruns the bound-card
     * query, whose callback replaces cardList.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UnionPayActivity.ACTION_REMOVE_BANKCARD.equals(action)) {
                KuaiQianCard card = (KuaiQianCard) intent.getParcelableExtra(UnionPayActivity.KEY_BANKCARD);
                ArrayList<KuaiQianCard> listTmp = new ArrayList<>();
                for (int i = 0; i < UnionPayActivity.this.cardList.length; i++) {
                    if (!card.getShortCardNo().equals(UnionPayActivity.this.cardList[i].getShortCardNo())) {
                        listTmp.add(UnionPayActivity.this.cardList[i]);
                    }
                }
                // The result is a new array sized to the kept cards, so the old cardList is
                // swapped out whole rather than edited in place.
                KuaiQianCard[] cardListNew = new KuaiQianCard[listTmp.size()];
                listTmp.toArray(cardListNew);
                UnionPayActivity.this.cardList = cardListNew;
            } else if (UnionPayActivity.ACTION_ADD_BANKCARD.equals(action)) {
                long ucid = PayModule.getInstance().getAccountModule().getUCID();
                PayModule.getInstance().getQuickPayModule().queryBindCard(ucid, UnionPayActivity.this.queryBindCardCallback);
            }
        }
    };
    HBStateLayout stateLayout;
    /**
     * Only the network-error state retries. It reruns the support query, whose callback decides
     * again between the empty state and the pay items.
     */
    private StateLayout.OnStateClickListener stateClickListener = new StateLayout.OnStateClickListener() {
        @Override
        public void onStateClick(View v) {
            if (v.getId() == HBStateLayout.STATE_NET_ERROR_ID) {
                long ucid = PayModule.getInstance().getAccountModule().getUCID();
                PayModule.getInstance().getQuickPayModule().querySupportPay(ucid, UnionPayActivity.this.querySupportPayCallback);
                UnionPayActivity.this.showWaitingDialog();
            }
        }
    };
    private PayTypeViewItem unionpayBtn;
    boolean unionPay = true;

    private void initCallback() {
        this.querySupportPayCallback = new IQuickPayModule.NetCallBack<KuaiQianQuerySupportPayResponse>() {
            @Override
            public void onReceivedData(KuaiQianQuerySupportPayResponse data) {
                boolean unionCanPay;
                boolean quickCanPay;
                // Only the first entry is read. An empty or null array leaves no pay method.
                if (data.getData() != null && data.getData().length != 0) {
                    KuaiQianSupportPay supportPayData = data.getData()[0];
                    if (supportPayData == null) {
                        UnionPayActivity.this.hideWaitingDialog();
                        UnionPayActivity.this.updateKuaiQianResult(false, false);
                        return;
                    }
                    // type_13 governs union pay and type_14 governs quick pay, but they default
                    // differently. A missing type_13 entry keeps union pay available, while a
                    // missing type_14 entry counts as no quick pay.
                    KuaiQianCanPayBean type13CanPay = supportPayData.getType_13();
                    KuaiQianCanPayBean type14CanPay = supportPayData.getType_14();
                    unionCanPay = true;
                    if (type13CanPay != null && !type13CanPay.isCanpay()) {
                        UnionPayActivity.this.unionPay = false;
                        unionCanPay = false;
                    }
                    // Quick pay needs the bound cards too, so the waiting dialog stays up here
                    // until the bind-card callback hides it.
                    if (type14CanPay != null && type14CanPay.isCanpay()) {
                        long ucid = PayModule.getInstance().getAccountModule().getUCID();
                        PayModule.getInstance().getQuickPayModule().queryBindCard(ucid, UnionPayActivity.this.queryBindCardCallback);
                        quickCanPay = true;
                    } else {
                        UnionPayActivity.this.quickPay = false;
                        UnionPayActivity.this.hideWaitingDialog();
                        quickCanPay = false;
                    }
                    // If both flags are false the empty state is shown; otherwise the pay items
                    // replace the loading view.
                    UnionPayActivity.this.showEmptyIfCannotPay();
                    if (UnionPayActivity.this.quickPay || UnionPayActivity.this.unionPay) {
                        UnionPayActivity.this.stateLayout.show(SystemUtil.getId(UnionPayActivity.this, "pay_items"));
                    }
                    // Hides the button of each method found unavailable in this response.
                    UnionPayActivity.this.updateKuaiQianResult(unionCanPay, quickCanPay);
                } else {
                    UnionPayActivity.this.hideWaitingDialog();
                    UnionPayActivity.this.stateLayout.showEmpty();
                    UnionPayActivity.this.updateKuaiQianResult(false, false);
                }
            }

            @Override
            public boolean onReceivedDataFailed(int error) {
                // Error 92010107 also shows a short toast with the account_not_valid string; every
                // failure then switches to the network-error state.
                if (error == 92010107) {
                    Toast.makeText(UnionPayActivity.this, SystemUtil.getStringId(UnionPayActivity.this, "account_not_valid"), 0).show();
                }
                UnionPayActivity.this.stateLayout.showNetError();
                UnionPayActivity.this.hideWaitingDialog();
                return false;
            }
        };
        this.queryBindCardCallback = new IQuickPayModule.NetCallBack<KuaiQianQueryBindCardResponse>() {
            @Override
            public void onReceivedData(KuaiQianQueryBindCardResponse data) {
                UnionPayActivity.this.hideWaitingDialog();
                // A missing response or missing data is stored as an empty array rather than null.
                // That way a later button tap goes straight to the new-card screen instead of
                // waiting for another result.
                if (data != null && data.getData() != null) {
                    UnionPayActivity.this.cardList = data.getData();
                } else {
                    UnionPayActivity.this.cardList = new KuaiQianCard[0];
                }
                // Finishes a quick pay tap made before the list had loaded, using the same routing
                // as the button: no cards opens the new-card screen, otherwise the card list
                // screen.
                if (UnionPayActivity.this.clickedKuaiQian) {
                    UnionPayActivity.this.clickedKuaiQian = false;
                    Intent intent = new Intent();
                    if (UnionPayActivity.this.cardList.length == 0) {
                        intent.setClass(UnionPayActivity.this, KuaiQianNewCardActivity.class);
                        UnionPayActivity.this.startActivity(intent);
                        return;
                    }
                    // The cards are copied into an ArrayList because putParcelableArrayListExtra
                    // takes an ArrayList, not an array.
                    ArrayList<KuaiQianCard> listTmp = new ArrayList<>();
                    listTmp.addAll(Arrays.asList(UnionPayActivity.this.cardList));
                    intent.putParcelableArrayListExtra("card_list", listTmp);
                    intent.setClass(UnionPayActivity.this, KuaiQianMainActivity.class);
                    UnionPayActivity.this.startActivity(intent);
                }
            }

            @Override
            public boolean onReceivedDataFailed(int error) {
                UnionPayActivity.this.hideWaitingDialog();
                UnionPayActivity.this.cardList = new KuaiQianCard[0];
                return false;
            }
        };
    }

    private void initView() {
        // The layout shows loading until the support-pay callback picks the empty, error or items
        // state. The empty and error texts and the click listener are set up front so that
        // callback can switch states directly.
        this.stateLayout = (HBStateLayout) findViewById(SystemUtil.getId(this, "state_layout"));
        this.stateLayout.setEmptyIcon(SystemUtil.getDrawableId(this, "bird"));
        this.stateLayout.showLoading();
        this.stateLayout.setEmptyText(SystemUtil.getStringId(this, "has_not_pay_permission"));
        this.stateLayout.setNetErrorText(SystemUtil.getStringId(this, "network_error_retry"));
        this.stateLayout.setOnStateClickListener(this.stateClickListener);
        this.unionpayBtn = (PayTypeViewItem) findViewById(SystemUtil.getId(this, "union_fast_pay"));
        this.unionpayBtn.setType(PayTypeViewItem.Type.UNION);
        this.unionpayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionPayActivity.this.startActivity(new Intent(UnionPayActivity.this, PayConvenientActivity.class));
            }
        });
        this.convientBtn = (PayTypeViewItem) findViewById(SystemUtil.getId(this, "union_convient_pay"));
        this.convientBtn.setType(PayTypeViewItem.Type.QUICK);
        this.convientBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // There are three cases. Null waits for the query result through clickedKuaiQian,
                // an empty list opens the new-card screen, and a non-empty list passes the cards
                // to the main quick pay screen.
                if (UnionPayActivity.this.cardList == null) {
                    // Card list not loaded yet: open the card screen once the query returns
                    UnionPayActivity.this.showWaitingDialog();
                    UnionPayActivity.this.clickedKuaiQian = true;
                } else if (UnionPayActivity.this.cardList.length == 0) {
                    intent.setClass(UnionPayActivity.this, KuaiQianNewCardActivity.class);
                    UnionPayActivity.this.startActivity(intent);
                } else {
                    ArrayList<KuaiQianCard> listTmp = new ArrayList<>();
                    listTmp.addAll(Arrays.asList(UnionPayActivity.this.cardList));
                    intent.putParcelableArrayListExtra("card_list", listTmp);
                    intent.setClass(UnionPayActivity.this, KuaiQianMainActivity.class);
                    UnionPayActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * The empty state appears only when both union pay and quick pay have been ruled out.
     */
    final void showEmptyIfCannotPay() {
        if (!this.unionPay && !this.quickPay) {
            this.stateLayout.showEmpty();
        }
    }

    final void showWaitingDialog() {
        ProgressDialogUtil.show(this);
    }

    /**
     * Without a launch intent the screen finishes at once. PayModule.init runs only when the
     * intent carries a data Uri; otherwise the already-initialised module is used. initView runs
     * before initCallback and before any query, because the callbacks touch stateLayout and both
     * buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SystemUtil.getLayoutId(this, "activity_union_pay"));
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                PayModule.init(getApplicationContext(), data);
            }
            initView();
            initCallback();
            long ucid = PayModule.getInstance().getAccountModule().getUCID();
            PayModule.getInstance().getQuickPayModule().querySupportPay(ucid, this.querySupportPayCallback);
            showWaitingDialog();
            // The receiver is registered only on the normal start path and is unregistered in
            // onDestroy.
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_ADD_BANKCARD);
            intentFilter.addAction(ACTION_REMOVE_BANKCARD);
            broadcastManager.registerReceiver(this.receiver, intentFilter);
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
    }

    /**
     * Sets the title from the charge string and shows the left title button as back, which
     * onTitlebarLeftButtonClick handles by finishing.
     */
    @Override
    public void onTitleAttach() {
        setTitleText(SystemUtil.getStringId(this, "charge"));
        showLeftAsBack();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        finish();
    }

    /**
     * 8 is View.GONE. This method only ever hides buttons and never makes them visible again, so a
     * button hidden by one response stays hidden after a retry.
     */
    public void updateKuaiQianResult(boolean bUnionPay, boolean bQuickPay) {
        if (!bUnionPay) {
            this.unionpayBtn.setVisibility(8);
        }
        if (!bQuickPay) {
            this.convientBtn.setVisibility(8);
        }
    }
}
