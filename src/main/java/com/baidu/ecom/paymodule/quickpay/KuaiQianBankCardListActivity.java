/*
 * Lists the bound bank cards passed in the intent's "card_list" extra and returns the list plus
 * the default card position as the activity result. In normal mode, tapping a row makes that card
 * the default. The title bar's right button toggles edit mode, where tapping selects a row and the
 * bottom bar opens a confirm dialog that calls the quick-pay module's unbind API. On a non-null
 * reply, the callback removes the selected card from the adapter and sends a local
 * "action_remove_bankcard" broadcast carrying that card. The isEdit field is kept in step with the
 * adapter's edit state through onEditEvent.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.ecom.paymodule.IQuickPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.base.widget.dialog.ProgressDialogUtil;
import com.baidu.ecom.paymodule.base.widget.dialog.WolfAlertDialog;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianBaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 显示卡列表的UI，为快钱通道服务
 */
public class KuaiQianBankCardListActivity extends BaiduActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 键值 - 默认卡的位置
	public static final String KEY_SELECTED_ITEM = "key_selected_item";

	private ListView listView;
	// 底部deleteItem
	private View bottomLayout;
	// 底部添加kuaiqianCard的View
	private View footLayout;
	// 底部添加银行卡的footView
	private View footView;

	// 银行卡列表
	private List<KuaiQianCard> kuaiQianCardList;
	// 界面的adapter
	BankCardAdapter bankCardAdapter;

	// 是否处于编辑状态
	private boolean isEdit = false;
	// 判断是否添加了新的银行卡。true 标识添加了新的银行卡，
	private boolean isCreateNewCard = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(SystemUtil.getLayoutId(this, "activity_kuaiqian_carlist"));


		// Must run first, because initData uses bankCardAdapter and footView, which initView
		// creates.
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) findViewById(SystemUtil.getId(this, "base_listview"));
		bottomLayout = findViewById(SystemUtil.getId(this, "bottom_layout"));
		bottomLayout.setOnClickListener(this);
		// The delete bar stays hidden and disabled until edit mode is entered.
		bottomLayout.setEnabled(false);
		bottomLayout.setVisibility(View.GONE);

		footView = LayoutInflater.from(this).inflate(SystemUtil.getLayoutId(this, "layout_edit_bank_card_foot"), null);
		listView.addFooterView(footView);
		footLayout = footView.findViewById(SystemUtil.getId(this, "edit_bank_list_foot_layout"));
		footLayout.setOnClickListener(this);
		// Starts without data; initData supplies the list through setData.
		bankCardAdapter = new BankCardAdapter(this, null);
		listView.setAdapter(bankCardAdapter);
		listView.setOnItemClickListener(this);

		isEdit = false;
		// The add-card footer stays hidden until a card list loads, so it never appears if the
		// activity finishes on an error.
		footView.setVisibility(View.INVISIBLE);

	}

	private void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			ArrayList<KuaiQianCard> cardList = intent.getParcelableArrayListExtra("card_list");
			// Falls back to 0 when the extra is absent.
			int selectedPosition = intent.getIntExtra(KEY_SELECTED_ITEM, 0);

			// instanceof is false for null, so a missing extra leaves kuaiQianCardList null and
			// leads to the error toast and finish below.
			if (cardList instanceof List<?>) {
				kuaiQianCardList = (List<KuaiQianCard>) cardList;

				if(kuaiQianCardList != null && kuaiQianCardList.size() > 0) {
					// 默认默认卡是第一张
					kuaiQianCardList.get(0).setDefaultCard(true);
				}
			}


			if (kuaiQianCardList == null) {
				Toast.makeText(this, SystemUtil.getStringId(this, "system_error"), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The first card was flagged above. setDefaultCard then moves the flag to
				// selectedPosition when it is in range. For -1 or any index at or past the list
				// size, it does nothing and the first card stays default.
				bankCardAdapter.setData(kuaiQianCardList);
				// 设置默认卡
				bankCardAdapter.setDefaultCard(selectedPosition);
				footView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示正在loading对话框
	 */
	private void showWaitingDialog() {
		ProgressDialogUtil.show(this);
	}

	/**
	 * 隐藏正在loading对话框
	 */
	final void hideWaitingDialog() {
		ProgressDialogUtil.hide();
	}


	/**
	 * 调用解绑卡接口
	 */
	final void deleteBankCard() {
		long ucid = PayModule.getInstance().getAccountModule().getUCID();

		KuaiQianCard kuaiQianCard = bankCardAdapter.getSelectedItem();
		// With no selection, no request is sent and no dialog appears.
		if (kuaiQianCard != null) {
			// 显示正在loading对话框
			showWaitingDialog();
			// The card is identified by its short number and bank id. The reply goes to
			// unBindCardResponseNetCallBack, which hides the waiting dialog.
			PayModule.getInstance().getQuickPayModule()
					.unbindCard(ucid, kuaiQianCard.getShortCardNo(), kuaiQianCard.getBankId(), unBindCardResponseNetCallBack);
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back leaves edit mode instead of closing the screen.
		if (isEdit) {
			onEditEvent();
		} else {
			exitActivity();
		}
	}

	/**
	 * 返回上一个界面<br>
	 */
	private void exitActivity() {
		Intent intent = new Intent();
		// The cast holds because the list came from getParcelableArrayListExtra. It carries any
		// deletions and default-flag changes made on this screen.
		intent.putExtra("card_list", (ArrayList<KuaiQianCard>) kuaiQianCardList);
		intent.putExtra(KEY_SELECTED_ITEM, getDefaultCarPosition());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 获得默认卡的位置
	 * @return
	 */
	private int getDefaultCarPosition() {

		int position = 0;
		// -1 tells the caller that the footer's add-card action was chosen, not an existing card.
		if (isCreateNewCard) {
			// 添加新的银行卡
			position = -1;
		} else if (bankCardAdapter != null){
			// 0 when no card is flagged.
			position = bankCardAdapter.getDefaultCardPosition();
		}

		return position;
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		// Ids are compared against ids looked up by resource name on each click.
		if (clickId == SystemUtil.getId(this, "edit_bank_list_foot_layout")) {
			// 标记添加新卡并返回
			isCreateNewCard = true;
			exitActivity();
		} else if (clickId == SystemUtil.getId(this, "bottom_layout")) {
			// 显示删除对话框
			showDeleteCardDialog();
		}
	}

	/**
	 * 展示删除卡对话框
	 */
	private void showDeleteCardDialog() {
		// Any exception while building or showing the dialog is printed and ignored, so no dialog
		// appears.
		try {
			new WolfAlertDialog.Builder(this)
			.setTitle(SystemUtil.getStringId(this, "delete_bank_card_title"))
			.setMessage(SystemUtil.getStringId(this, "delete_bank_card_content"))
			.setNegativeButton(SystemUtil.getStringId(this, "cancle"), null)
			.setPositiveButton(SystemUtil.getStringId(this, "confirm"), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the confirm button starts the unbind request.
					deleteBankCard();
				}
			}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Excludes the footer row, whose position equals getCount().
		if (bankCardAdapter != null && bankCardAdapter.getCount() > position) {
			if (isEdit) {
				// Redraws on every click even though the adapter is already in edit mode.
				bankCardAdapter.setEditState(true);
				// 编辑状态标识当前item被选中
				bankCardAdapter.selectedItem(position);
				inflateBottomState();
			} else {
				bankCardAdapter.setDefaultCard(position);
			}
		}
	}

	/**
	 * 设置底部删除状态
	 */
	private void inflateBottomState() {
		// Enables the bar only in edit mode with a row selected. This method runs only after a row
		// click in edit mode.
		if (!isEdit) {
			bottomLayout.setEnabled(false);
		} else if (bankCardAdapter.getSelectedPosition() >= 0) {
			bottomLayout.setEnabled(true);
		} else {
			bottomLayout.setEnabled(false);
		}
	}

	@Override
	public void onTitleAttach() {
		showLeftAsBack();
		setRightButtonText(SystemUtil.getStringId(this, "edit_str"));
		// The right button starts with the edit label, which onEditEvent swaps back and forth.
		setTitleText(SystemUtil.getStringId(this, "choice_pay_bank_card"));
	}

	@Override
	public void onTitlebarLeftButtonClick(View view) {
		super.onTitlebarLeftButtonClick(view);
		// The left button returns the result just as back does in normal mode.
		exitActivity();
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		super.onTitleBarRightButtonClick(v);
		onEditEvent();
	}

	/**
	 * 切换编辑状态
	 */
	private void onEditEvent() {
		// Toggled first, and the branches below set up the new mode.
		isEdit = !isEdit;
		if (isEdit) {
			hideLeftAsClose();
			setRightButtonText(SystemUtil.getStringId(this, "complete"));
			// Entering edit mode enables the delete bar right away, before any row is selected.
			bottomLayout.setEnabled(true);
			bottomLayout.setVisibility(View.VISIBLE);
			// The footer is hidden while editing, so add-card cannot be tapped then.
			footView.setVisibility(View.INVISIBLE);
			setTitleText(SystemUtil.getStringId(this, "edit_pay_bank_card"));

		} else {
			showLeftAsBack();
			setRightButtonText(SystemUtil.getStringId(this, "edit_str"));
			bottomLayout.setEnabled(false);
			bottomLayout.setVisibility(View.GONE);
			footView.setVisibility(View.VISIBLE);
			setTitleText(SystemUtil.getStringId(this, "choice_pay_bank_card"));
		}

		if (bankCardAdapter != null) {
			// Each toggle syncs the adapter's mode and clears its selection.
			bankCardAdapter.setEditState(isEdit);
			bankCardAdapter.clearSelectedItem();
		}
	}

	/**
	 * 解绑卡接口回调接口
	 */
	private IQuickPayModule.NetCallBack<KuaiQianBaseResponse> unBindCardResponseNetCallBack = new IQuickPayModule.NetCallBack<KuaiQianBaseResponse>() {

		@Override
		public void onReceivedData(KuaiQianBaseResponse o) {

			// 隐藏正在loading对话框
			hideWaitingDialog();
			if (o != null) {
				// Read before deleteSelectedItem, because that call resets the selection to -1 and
				// would leave nothing to broadcast.
				KuaiQianCard kuaiQianCard = bankCardAdapter.getSelectedItem();
				// 删除被选中的card
				bankCardAdapter.deleteSelectedItem();


				// 发送解绑卡的通知
				LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(KuaiQianBankCardListActivity.this);
				// Local broadcast, delivered only to receivers in this app process.
				Intent intent = new Intent("action_remove_bankcard");
				intent.putExtra("key_bankcard", kuaiQianCard);
				localBroadcastManager.sendBroadcast(intent);
			}
		}

		@Override
		public boolean onReceivedDataFailed(int errorCode) {
			// 隐藏正在loading对话框
			hideWaitingDialog();
			// The toast shows the "fail_part" string followed by ": " and the error code.
			Toast.makeText(KuaiQianBankCardListActivity.this, getString(SystemUtil.getStringId(KuaiQianBankCardListActivity.this, "fail_part")) + ": " + errorCode,
					Toast.LENGTH_SHORT).show();
			return false;
		}
	};
}
