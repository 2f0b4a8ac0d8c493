/*
 * Collects an amount, card number, bank and card type, optional credit-card expiry and CVV2, and
 * cardholder identity for a new-card quick payment, then sends a pre-order request. Every text
 * watcher, checkbox change and picker result funnels into checkNextBtnCanEnabled, which keeps the
 * next button disabled until the form is complete. Bank and card type come either from a
 * card-number lookup answered by queryCardCallback or from a two-wheel picker opened with
 * startActivityForResult. onActivityResult stores the picker's choice in the current* fields.
 * prepay saves amount, phone, card and identity in fields, and prepayCallback reuses them to build
 * the submit request and hand off to the submit screen.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ecom.paymodule.IQuickPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.base.widget.dialog.ProgressDialogUtil;
import com.baidu.ecom.paymodule.base.widget.dialog.TipsDialogView;
import com.baidu.ecom.paymodule.base.widget.dialog.WolfAlertDialog;
import com.baidu.ecom.paymodule.base.widget.wheelview.Data;
import com.baidu.ecom.paymodule.base.widget.wheelview.TwoWheelActivity;
import com.baidu.ecom.paymodule.base.widget.wheelview.WheelData;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianALLBank;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianBank;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCardType;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianIdentity;
import com.baidu.ecom.paymodule.quickpay.bean.NuomiOpenShop;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetCardResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianPrePayResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitRequest;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 新卡支付
 *
 */
public class KuaiQianNewCardActivity extends BaiduActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Boolean intent extra read in onTitleAttach; both of its values give the same title.
	 */
	public static final String KEY_FORCE_NEW_CARD = "key_force_new_card";

	/**
	 * Request codes let onActivityResult tell a bank/card-type pick from an expiry pick; any code
	 * other than this one is handled as an expiry result.
	 */
	private static final int REQUEST_CODE_CHOOSE_CARD_INFO = 1;
	private static final int REQUEST_CODE_CHOOSE_TIME = 2;
	/**
	 * Source of both wheel lists in showCardInfoChoiceWheelView; loaded once in initData.
	 */
	private KuaiQianALLBank bankAndCardInfo;// 银行卡信息

	private ProgressDialog progressDialog = null;
	private TextWatcher textWatcher;
	/**
	 * Chosen bank and card type, filled either by the card lookup response or by the picker
	 * result; both must be set with non-empty ids before the next button can enable.
	 */
	KuaiQianBank currentBank;
	KuaiQianCardType currentCardType;
	/**
	 * Expiry month and year from the time picker; they are set together or cleared together, and
	 * prepay joins their ids into the expiry date.
	 */
	private ValidPeriodTimeItem currentMonth;
	private ValidPeriodTimeItem currentYear;
	/**
	 * Card number of the last lookup or picker opening; lets onCardTypeClick skip a repeat query
	 * for the same number.
	 */
	private String lastCardNo;
	/**
	 * Snapshot of the submitted values, written by prepay and read later by prepayCallback to
	 * build the submit request.
	 */
	int amount;
	String phone;
	KuaiQianCard card;
	KuaiQianIdentity identity;

	private TextView accountName;
	private EditText money;
	private EditText cardNO;
	TextView cardInfo;

	RelativeLayout creditCardLayout;
	private TextView validPeriod;
	private ImageView validPeriodTips;
	private EditText securityCode;
	private ImageView securityCodeTips;

	private EditText cardholderName;
	private EditText idCardNO;
	private EditText phoneNO;
	private ImageView phoneNOTips;
	private TextView agreement;
	private CheckBox checkBox;
	private TextView agreeText;
	private Button nextBtn;

	/**
	 * -1 means not yet loaded; prepay fetches the account id while this is zero or negative and
	 * keeps it once it is positive.
	 */
	private long userid = -1L;

	/**
	 * Recomputes the button state from scratch on each call, checking in order: bank and card type
	 * chosen, credit-card extras filled, the six common fields non-empty, then the agreement
	 * checkbox. The first failing check disables the button and returns.
	 */
	final void checkNextBtnCanEnabled() {
		// 当用户未选择银行和卡类型的时候 下一步按钮不可点
		if (currentBank == null || currentCardType == null
				|| TextUtils.isEmpty(currentBank.getBankId())
				|| TextUtils.isEmpty(currentCardType.getId())) {
			nextBtn.setEnabled(false);
			return;
		}

		// 当为贷记卡的时候会多出两个选项，当有至少一个选项没填写的时候 下一步按钮不可点
		if (isCreditCard(currentCardType)
				&& (TextUtils.isEmpty(validPeriod.getText()) || TextUtils
						.isEmpty(securityCode.getText()))) {
			nextBtn.setEnabled(false);
			return;
		}

		// 以下填写项有一个没有填写，下一步按钮不可点
		if (TextUtils.isEmpty(money.getText())
				|| TextUtils.isEmpty(cardNO.getText())
				|| TextUtils.isEmpty(cardInfo.getText())
				|| TextUtils.isEmpty(cardholderName.getText())
				|| TextUtils.isEmpty(idCardNO.getText())
				|| TextUtils.isEmpty(phoneNO.getText())) {
			nextBtn.setEnabled(false);
			return;
		}

		// 当协议复选框未选中的时候，下一步按钮不可点
		if (checkBox.isChecked()) {
			nextBtn.setEnabled(true);
		} else {
			nextBtn.setEnabled(false);
		}
	}

	final void hideWaitingDialog() {
		ProgressDialogUtil.hide();
	}

	/**
	 * 初始化界面特定数据
	 */
	private void initData() {
		// 读取所有的银行和卡类型信息，以供选卡之用
		bankAndCardInfo = KuaiQianKVManager.getInstance().getAllBanks();

		// 如果没有诺米开店信息，那么所有的数据都保持为空
		// 否则就用拿到的数据来填充支付界面
		NuomiOpenShop nuomiOpenShopInfo = PayModule.getInstance()
				.getNuomiOpenShop();
		// Prefill only. Each setText fires the text watcher attached in initView, so the button
		// state is rechecked.
		if (nuomiOpenShopInfo != null) {
			cardholderName.setText(nuomiOpenShopInfo.name);
			phoneNO.setText(nuomiOpenShopInfo.phone);
			idCardNO.setText(nuomiOpenShopInfo.idNo);
			cardNO.setText(nuomiOpenShopInfo.accountNo);
		}
	}

	private void initPresenter() {
		// Pre-order response handler; both of its methods hide the waiting dialog before doing
		// anything else.
		prepayCallback = new IQuickPayModule.NetCallBack<KuaiQianPrePayResponse>() {

			@Override
			public boolean onReceivedDataFailed(int stateCode) {
				hideWaitingDialog();

				// 检测到相同的卡相同的订单的时候
				if (stateCode == 92030001) {
					// 为了防错，保证银行和卡类型名称都存在
					if (currentBank != null
							&& currentCardType != null
							&& !TextUtils.isEmpty(currentBank.getName())
							&& !TextUtils.isEmpty(currentCardType.getName())) {
						WolfAlertDialog.Builder builder = new WolfAlertDialog.Builder(
								KuaiQianNewCardActivity.this);
						builder.setTitle(SystemUtil.getStringId(
								KuaiQianNewCardActivity.this,
								"kuai_qian_xinkazhifu"));
						// The message format takes the bank name, then the card type name, as its
						// two arguments.
						builder.setMessage(getString(SystemUtil.getStringId(
								KuaiQianNewCardActivity.this,
								"kuai_qian_same_card"), currentBank.getName(),
								currentCardType.getName()));
						builder.setPositiveButton(getString(SystemUtil
								.getStringId(KuaiQianNewCardActivity.this,
										"commit")), null);
						builder.create().show();
					} else {
						return false;
					}

				}
				// Reached for any status other than 92030001 and after the same-card dialog; only
				// the 92030001 case with a missing bank or card-type name returns false.
				return true;
			}

			@Override
			public void onReceivedData(KuaiQianPrePayResponse dataEntity) {
				hideWaitingDialog();

				// Only the first element of the data array is used. A null or empty array, a null
				// first element or an empty order number all show the system error toast and keep
				// the user on this screen.
				if (dataEntity.getData() == null
						|| dataEntity.getData().length == 0
						|| dataEntity.getData()[0] == null
						|| TextUtils.isEmpty(dataEntity.getData()[0]
								.getOrderNo())) {
					Toast.makeText(
							KuaiQianNewCardActivity.this,
							SystemUtil.getStringId(
									KuaiQianNewCardActivity.this,
									"system_error"), Toast.LENGTH_SHORT)
							.show();
				} else {
					String orderNo = dataEntity.getData()[0].getOrderNo();

					// 传入参数
					KuaiQianSubmitRequest submitRequest = new KuaiQianSubmitRequest();
					// The submit request reuses the amount, phone, card and identity saved by
					// prepay, so these fields must not change between the pre-order call and this
					// response.
					submitRequest.setUid(PayModule.getInstance()
							.getAccountModule().getUCID());
					submitRequest.setAmount(amount);
					submitRequest.setOrderNo(orderNo);
					submitRequest.setPhone(phone);
					submitRequest.setCard(card);
					submitRequest.setIdentity(identity);

					// 跳转到提交页面
					Intent intent = new Intent(
							KuaiQianNewCardActivity.this.getApplicationContext(),
							KuaiQianSubmitActivity.class);
					intent.putExtra("kuaiqian_submit_extra",
							submitRequest);
					intent.putExtra("key_source_type", 2);
					startActivity(intent);

					// Closing this screen after starting the submit screen means going back does
					// not return to the filled form.
					finish();

				}
			}

		};

		// Card lookup handler. Every failure path, including an empty or incomplete response, ends
		// in the manual picker, so the user can still choose a bank and card type.
		queryCardCallback = new IQuickPayModule.NetCallBack<KuaiQianGetCardResponse>() {

			@Override
			public boolean onReceivedDataFailed(int stateCode) {
				hideWaitingDialog();
				showCardInfoChoiceWheelView();
				return false;
			}

			@Override
			public void onReceivedData(KuaiQianGetCardResponse dataEntity) {
				if (dataEntity.getData() == null
						|| dataEntity.getData().length == 0) {
					// -1 only routes into the failure path; that handler does not read the code.
					onReceivedDataFailed(-1);
					return;
				}

				KuaiQianCard kuaiQianCard = dataEntity.getData()[0];
				// All four bank and card-type fields must be present, since the objects built
				// below feed the button check and the credit-card layout.
				if (kuaiQianCard == null
						|| TextUtils.isEmpty(kuaiQianCard.getBankName())
						|| TextUtils.isEmpty(kuaiQianCard.getBankId())
						|| TextUtils.isEmpty(kuaiQianCard.getCardTypeName())
						|| TextUtils.isEmpty(kuaiQianCard.getCardType())) {
					// 检查非常重要的必要数据
					onReceivedDataFailed(-1);
					return;
				}

				// Hidden here rather than at the top because the failure paths above hide it
				// themselves.
				hideWaitingDialog();

				// Fresh objects replace any earlier picker choice, so a successful lookup
				// overrides what the user picked before.
				currentBank = new KuaiQianBank();
				currentBank.setBankId(kuaiQianCard.getBankId());
				currentBank.setBankName(kuaiQianCard.getBankName());
				currentCardType = new KuaiQianCardType();
				currentCardType.setCardType(kuaiQianCard.getCardType());
				currentCardType.setCardTypeName(kuaiQianCard.getCardTypeName());

				cardInfo.setText(kuaiQianCard.getBankName() + " "
						+ kuaiQianCard.getCardTypeName());
				// Shows the expiry and CVV2 row only for credit cards; for other card types
				// checkNextBtnCanEnabled does not require those fields either.
				if (isCreditCard(currentCardType)) {
					creditCardLayout.setVisibility(View.VISIBLE);
				} else {
					creditCardLayout.setVisibility(View.GONE);
				}
				checkNextBtnCanEnabled();

			}
		};
	}

	private void initView() {
		accountName = (TextView) findViewById(SystemUtil.getId(this,
				"kuai_qian_account_name"));
		money = (EditText) findViewById(SystemUtil.getId(this,
				"kuai_qian_money"));
		// Accepts only the ten digits, so the amount can hold no sign, decimal point or separator;
		// the phone input type brings up a phone-style keypad.
		money.setKeyListener(new DigitsKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8',
						'9', '0' };
				return numberChars;
			}

		});
		cardNO = (EditText) findViewById(SystemUtil.getId(this,
				"kuai_qian_card_number"));
		cardInfo = (TextView) findViewById(SystemUtil.getId(this,
				"kuai_qian_card_type"));
		creditCardLayout = (RelativeLayout) findViewById(SystemUtil.getId(this,
				"kuai_qian_credit_card_part"));
		validPeriod = (TextView) findViewById(SystemUtil.getId(this,
				"kuai_qian_valid_period"));
		validPeriodTips = (ImageView) findViewById(SystemUtil.getId(this,
				"kuai_qian_valid_period_tips"));
		securityCode = (EditText) findViewById(SystemUtil.getId(this,
				"kuai_qian_security_code"));
		securityCodeTips = (ImageView) findViewById(SystemUtil.getId(this,
				"kuai_qian_security_code_tips"));
		cardholderName = (EditText) findViewById(SystemUtil.getId(this,
				"kuai_qian_cardholder_name"));
		idCardNO = (EditText) findViewById(SystemUtil.getId(this,
				"kuai_qian_id_card_number"));
		phoneNO = (EditText) findViewById(SystemUtil.getId(this,
				"kuai_qian_phone_number"));
		phoneNOTips = (ImageView) findViewById(SystemUtil.getId(this,
				"kuai_qian_phone_number_tips"));
		agreement = (TextView) findViewById(SystemUtil.getId(this,
				"kuai_qian_agreement"));
		checkBox = (CheckBox) findViewById(SystemUtil.getId(this,
				"kuai_qian_check_box"));
		agreeText = (TextView) findViewById(SystemUtil.getId(this,
				"kuai_qian_agree"));
		nextBtn = (Button) findViewById(SystemUtil.getId(this,
				"kuai_qian_next_btn"));

		// Starts disabled; the watchers and the checkbox listener enable it once the form is
		// complete.
		nextBtn.setEnabled(false);

		// 设置点击事件
		cardInfo.setOnClickListener(this);
		validPeriod.setOnClickListener(this);
		validPeriodTips.setOnClickListener(this);
		securityCodeTips.setOnClickListener(this);
		phoneNOTips.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		agreeText.setOnClickListener(this);
		agreement.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);

		// One shared watcher, and only afterTextChanged acts. validPeriod is a TextView but still
		// gets it, so setting the expiry text from the picker also rechecks the button.
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkNextBtnCanEnabled();
			}
		};

		money.addTextChangedListener(textWatcher);
		cardNO.addTextChangedListener(textWatcher);
		validPeriod.addTextChangedListener(textWatcher);
		securityCode.addTextChangedListener(textWatcher);

		cardholderName.addTextChangedListener(textWatcher);
		idCardNO.addTextChangedListener(textWatcher);
		phoneNO.addTextChangedListener(textWatcher);

		String accountNameString = PayModule.getInstance().getAccountModule()
				.getUserName();
		// On an empty user name the screen finishes, but finish does not end onCreate, so initData
		// still runs afterwards.
		if (!TextUtils.isEmpty(accountNameString)) {
			accountName.setText(accountNameString);
		} else {
			// 账户名称不能获取，一般认为这种场景不应该发生，所以直接认为系统发生错误
			Toast.makeText(this,
					SystemUtil.getStringId(this, "system_error"),
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * A card type counts as credit only when its type code is "0001"; a null type counts as not
	 * credit.
	 */
	final boolean isCreditCard(KuaiQianCardType cardType) {
		return cardType != null && "0001".equals(cardType.getCardType());
	}

	private void onCardTypeClick() {
		// 如果input框内已经填了卡号，那么需要先根据卡号来请求系统判断卡信息
		String cardNoStirng = cardNO.getText().toString();
		// The card is queried only when a number is typed and it differs from lastCardNo; e.g.
		// tapping twice with the same number opens the picker directly the second time. lastCardNo
		// is set before the response arrives, so after a failed lookup a retap with the same
		// number skips the query.
		if (!TextUtils.isEmpty(cardNoStirng)) {
			if (TextUtils.isEmpty(lastCardNo) || !lastCardNo.equals(cardNoStirng)) {
				long uCID = PayModule.getInstance().getAccountModule().getUCID();
				PayModule.getInstance().getQuickPayModule()
						.queryCard(uCID, cardNoStirng, queryCardCallback);
				lastCardNo = cardNoStirng;
				// queryCardCallback hides this dialog on success and on failure.
				showWaitingDialog();
			} else {
				// 请求的卡号和以前请求的是一样的，直接显示弹框
				lastCardNo = cardNoStirng;
				showCardInfoChoiceWheelView();
			}
		} else {
			lastCardNo = cardNoStirng;
			showCardInfoChoiceWheelView();
		}

	}

	private IQuickPayModule.NetCallBack<KuaiQianPrePayResponse> prepayCallback;
	private IQuickPayModule.NetCallBack<KuaiQianGetCardResponse> queryCardCallback;

	/**
	 * 发出快钱支付预下单请求
	 */
	private void prepay() {
		if (userid <= 0L) {
			userid = PayModule.getInstance().getAccountModule().getUCID();
		}

		String moneyStr = money.getText().toString();
		// Reset on each attempt so a rejected input never leaves an old amount behind.
		amount = 0;
		if (TextUtils.isEmpty(moneyStr)) {
			Toast.makeText(this, SystemUtil.getStringId(this, "pay_num_is_null"), Toast.LENGTH_SHORT).show();
			return;
		} else {
			try {
				// Whole units only: e.g. "00050" parses to 50, "0" is rejected below, and a value
				// beyond int range throws NumberFormatException and lands in the catch.
				amount = Integer.parseInt(moneyStr);

				// 快钱支付要求金额大于0
				if (amount <= 0) {
					Toast.makeText(this, SystemUtil.getStringId(this, "kuai_qian_jinexuyaodayu0"), Toast.LENGTH_SHORT).show();
					// 让用户在金额输入框重新输入，这里可以避免用户请求提交无效金额
					money.requestFocus();
					return;
				}
			} catch (Exception e) {
				Toast.makeText(this, SystemUtil.getStringId(this, "pay_input_error"), Toast.LENGTH_SHORT).show();
				// 让用户在金额输入框重新输入，这里可以避免用户请求提交无效金额
				money.requestFocus();
				return;
			}
		}

		phone = phoneNO.getText().toString();

		card = new KuaiQianCard();
		card.setCardNo(cardNO.getText().toString());
		// Expiry and CVV2 are set only for credit cards; e.g. month id "11" and year id "30" give
		// "1130".
		if (isCreditCard(currentCardType)) {
			// 这里对有效期的要求是4位纯数字，在那两个下拉框里也把月份在前，年在后，所以现在拼起来还是一样
			card.setExpiredDate(currentMonth.getId() + currentYear.getId());
			// 填写CVV2
			card.setCvv2(securityCode.getText().toString());
		}
		card.setCardType(currentCardType.getId());
		card.setBankId(currentBank.getId());

		identity = new KuaiQianIdentity();
		identity.setCardHolderId(idCardNO.getText().toString());
		identity.setCardHolderName(cardholderName.getText().toString());

		// The callback, not this method, moves on to the submit screen; the waiting dialog stays
		// up until the callback runs.
		PayModule.getInstance().getQuickPayModule()
				.prePay(userid, amount, phone, card, identity, prepayCallback);
		showWaitingDialog();
	}

	/**
	 * 展示银行卡的选择
	 */
	final void showCardInfoChoiceWheelView() {
		// Preselects the current bank and card type, which may be null before any choice; neither
		// wheel cycles.
		Data listViewdata = new Data();
		listViewdata.leftListData = bankAndCardInfo.getBankWheelData();
		listViewdata.rightListData = bankAndCardInfo.getCardWheelData();
		Intent data = new Intent(this.getApplicationContext(), TwoWheelActivity.class);

		data.putExtra("key_data", listViewdata);
		data.putExtra("key_wheel_left_cur_item", currentBank);
		data.putExtra("key_wheel_right_cur_item", currentCardType);
		data.putExtra("key_wheel_left_iscycle", false);
		data.putExtra("key_wheel_right_iscycle", false);
		this.startActivityForResult(data, REQUEST_CODE_CHOOSE_CARD_INFO);
	}

	/**
	 * 展示有效期的时间选择
	 */
	private void showTimeChoiceWheelView() {
		Data listViewdata = new Data();
		// Months 1 to 12, with the id zero-padded to two digits; e.g. 3 gives id "03" and label
		// "3月".
		listViewdata.leftListData = new ArrayList();
		for (int i = 1; i <= 12; ++i) {
			ValidPeriodTimeItem data = new ValidPeriodTimeItem((i < 10 ? "0" : "") + i, i + "月");
			listViewdata.leftListData.add(data);
		}
		listViewdata.rightListData = new ArrayList();
		Calendar calendar = Calendar.getInstance();
		// First the current year and the next 39. The calendar then sits 40 years ahead and steps
		// back 80, so the second loop adds the 40 years before the current one. The list therefore
		// runs upward from the current year and then wraps to the oldest; each id is the year
		// modulo 100 as a string, each label the full year with 年.
		for (int i = 0; i < 40; ++i) {
			int year = calendar.get(Calendar.YEAR);
			ValidPeriodTimeItem data = new ValidPeriodTimeItem(String.valueOf(year % 100), year + "年");
			listViewdata.rightListData.add(data);
			calendar.add(Calendar.YEAR, 1);
		}
		calendar.add(Calendar.YEAR, -80);
		for (int i = 0; i < 40; ++i) {
			int year = calendar.get(Calendar.YEAR);
			ValidPeriodTimeItem data = new ValidPeriodTimeItem(String.valueOf(year % 100), year + "年");
			listViewdata.rightListData.add(data);
			calendar.add(Calendar.YEAR, 1);
		}

		Intent data = new Intent(this.getApplicationContext(), TwoWheelActivity.class);

		data.putExtra("key_data", listViewdata);
		data.putExtra("key_wheel_left_cur_item", currentMonth);
		data.putExtra("key_wheel_right_cur_item", currentYear);
		this.startActivityForResult(data, REQUEST_CODE_CHOOSE_TIME);
	}

	/**
	 * 展示弹窗
	 *
	 * @param titleStringId
	 *            标题的文本资源ID
	 * @param contentStringId
	 *            内容区域的文本资源Id
	 * @param imageResource
	 *            图片资源（显示在文字下方）
	 */
	private void showTipDialog(int titleStringId, int contentStringId,
			int imageResource) {
		// Each part is added only when its resource id is positive, so passing 0 skips it; the
		// image gets 20 px of padding above and below.
		WolfAlertDialog.Builder builder = new WolfAlertDialog.Builder(this);
		if (titleStringId > 0) {
			builder.setTitle(titleStringId);
		}
		if (contentStringId > 0) {
			builder.setMessage(contentStringId);
		}
		if (imageResource > 0) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(0, 20, 0, 20);
			imageView.setImageResource(imageResource);
			builder.setView(imageView);
		}
		builder.setPositiveButton(getString(SystemUtil.getStringId(this, "commit")), null);
		builder.create().show();
	}

	/**
	 * 等待界面的展示
	 */
	private void showWaitingDialog() {
		ProgressDialogUtil.show(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results change nothing, not even the button state.
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CHOOSE_CARD_INFO) {
				Object leftObject = data
						.getSerializableExtra("key_wheel_left_cur_item");
				Object rightObject = data
						.getSerializableExtra("key_wheel_right_cur_item");
				// An extra of the wrong type keeps the earlier choice instead of clearing it.
				if (leftObject instanceof KuaiQianBank) {
					currentBank = (KuaiQianBank) leftObject;
				}
				if (rightObject instanceof KuaiQianCardType) {
					currentCardType = (KuaiQianCardType) rightObject;
				}
				// Missing names are replaced by the please-choose string, so cardInfo is never
				// empty after a picker result and cannot by itself hold the button back.
				StringBuffer bankInfoString = new StringBuffer();
				if (currentBank != null
						&& !TextUtils.isEmpty(currentBank.getName())) {
					bankInfoString.append(currentBank.getName()).append(" ");
				} else {
					bankInfoString
							.append(getString(SystemUtil.getStringId(this, "kuai_qian_qingxuanze")))
							.append(" ");
				}
				if (currentCardType != null
						&& !TextUtils.isEmpty(currentCardType.getName())) {
					bankInfoString.append(currentCardType.getName());
				} else {
					bankInfoString.append(getString(SystemUtil.getStringId(this, "kuai_qian_qingxuanze")));
				}
				cardInfo.setText(bankInfoString);
				if (isCreditCard(currentCardType)) {
					creditCardLayout.setVisibility(View.VISIBLE);
				} else {
					creditCardLayout.setVisibility(View.GONE);
				}
			} else {
				Object leftObject = data
						.getSerializableExtra("key_wheel_left_cur_item");
				Object rightObject = data
						.getSerializableExtra("key_wheel_right_cur_item");
				// Both are cleared first, so a result without two valid items drops the old expiry
				// choice but returns before updating validPeriod or the button.
				currentMonth = null;
				currentYear = null;
				if (leftObject instanceof ValidPeriodTimeItem
						&& rightObject instanceof ValidPeriodTimeItem) {
					currentMonth = (ValidPeriodTimeItem) leftObject;
					currentYear = (ValidPeriodTimeItem) rightObject;
				}
				if (currentMonth == null || currentYear == null) {
					return;
				}
				StringBuffer stringBuffer = new StringBuffer();
				// Displayed as month/year, e.g. "11/30"; prepay joins the same ids without the
				// slash.
				stringBuffer.append(currentMonth.getId()).append("/")
						.append(currentYear.getId());
				validPeriod.setText(stringBuffer);

			}
			// 不要去掉这个代码，当返回的时候也要来判断一次按钮状态
			checkNextBtnCanEnabled();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		checkNextBtnCanEnabled();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by resource name through SystemUtil on each click and compared in turn;
		// the first match wins.
		if (id == SystemUtil.getId(this, "kuai_qian_card_type")) {
			onCardTypeClick();

		} else if (id == SystemUtil.getId(this, "kuai_qian_valid_period")) {
			showTimeChoiceWheelView();

		} else if (id == SystemUtil.getId(this, "kuai_qian_next_btn")) {
			prepay();

		} else if (id == SystemUtil.getId(this, "kuai_qian_agree")) { // 点击同意文字即切换复选框
			// Toggling the checkbox fires onCheckedChanged, which rechecks the button.
			checkBox.setChecked(!checkBox.isChecked());

		} else if (id == SystemUtil.getId(this, "kuai_qian_valid_period_tips")) {
			// 有效期的提示
			TipsDialogView
					.showImageTips(
							this,
							SystemUtil
									.getDrawableId(this,
											"kuai_qian_valid_period"));

		} else if (id == SystemUtil.getId(this, "kuai_qian_security_code_tips")) {
			// 安全码的提示
			TipsDialogView
					.showImageTips(
							this,
							SystemUtil.getDrawableId(this,
									"kuai_qian_security_code"));

		} else if (id == SystemUtil.getId(this, "kuai_qian_phone_number_tips")) {
			// 手机号码的提示
			TipsDialogView
					.showTips(
							this,
							SystemUtil
									.getStringId(
											this,
											"kuai_qian_shoujihaoshuoming_content"));

		} else if (id == SystemUtil.getId(this, "kuai_qian_agreement")) {
			// The agreement screen receives resource ids for its title and body, not the texts
			// themselves.
			Intent intent = new Intent(this.getApplicationContext(), SimpleTextActivity.class);
			intent.putExtra("key_title_src", SystemUtil.getStringId(this, "kuai_qian_xieyi"));
			intent.putExtra("key_content_src",
							SystemUtil.getStringId(this, "kuai_qian_xieyi_content"));
			startActivity(intent);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the no-title feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(SystemUtil.getLayoutId(this, "kuai_qian_new_card_layout"));

		Intent aIntent = getIntent();
		// Without an intent nothing is initialised and the screen closes.
		if (aIntent == null) {
			finish();
		} else {
			Uri dataUri = aIntent.getData();
			if (dataUri != null) {
				// A data URI on the launch intent initialises the pay module before the
				// PayModule.getInstance calls made by the init methods below.
				PayModule.init(this.getApplicationContext(), dataUri);
			}

			// Callbacks are created first, then the views, then initData, since initData writes
			// into the fields that initView finds and watches.
			initPresenter();
			initView();
			initData();
		}

	}

	@Override
	public void onTitleAttach() {
		showLeftAsBack();
		// The right button opens the top tip dialog through onTitleBarRightButtonClick.
		setRightButtonDrawable(SystemUtil.getDrawableId(this, "pay_title_hint_selector"));

		// 是否强制使用新卡，两种情况下标题都是“新卡支付”
		boolean forceNewCard = getIntent().getBooleanExtra(KEY_FORCE_NEW_CARD, false);
		if (forceNewCard) {
			setTitleText(SystemUtil.getStringId(this, "kuai_qian_xinkazhifu"));
		} else {
			setTitleText(SystemUtil.getStringId(this, "kuai_qian_xinkazhifu"));
		}
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		super.onTitleBarRightButtonClick(v);

		// 右上角的问号键被点击
		TipsDialogView.showTips(this,
				SystemUtil.getStringId(this, "kuai_qian_top_tips"));
	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		super.onTitlebarLeftButtonClick(v);

		finish();
	}

	/**
	 * 有效期选项的实体
	 */
	public static class ValidPeriodTimeItem implements WheelData {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;

		public ValidPeriodTimeItem(String id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

}
