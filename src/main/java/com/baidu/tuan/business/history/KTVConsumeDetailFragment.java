/*
 * Shows the details of one KTV consumption record passed in the hosting activity's intent.
 * createContentView inflates the layout, reads the serialized KtvOrderDetail extra and then binds
 * it to the text views, so the detail must be loaded before binding. The title bar is a custom
 * view: its right buttons are hidden and its left button gets a KtvConsumeClickListener.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.history.model.KtvOrderResponse.KtvOrderDetail;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

public class KTVConsumeDetailFragment extends BUFragment {

	private View rootView;

	private TextView ktvCodeText;
	
	private TextView dealTitleText;
	
	private TextView consumeTimeText;
	
	private TextView priceText;
	
	private TextView settlePriceText;
	
	private TextView bookInfoText;
	
	private TextView remarkText;
	
	private LinearLayout remarkLayout;

	private KtvOrderDetail ktvDetail;
	
	/**
	 * ktvDetail stays null when there is no activity, and also when the "KTV_DETAIL" extra is
	 * absent. Only a null intent yields an empty KtvOrderDetail.
	 */
	private void loadDetailFromIntent(){
		if(getActivity()!=null){
			Intent intent = getActivity().getIntent();
			if (intent != null) {
				ktvDetail=(KtvOrderDetail) intent.getSerializableExtra("KTV_DETAIL");
			} else{
				ktvDetail=new KtvOrderDetail();
			}
		}
    }
	
	/**
	 * Nothing is bound, and the views keep their layout defaults, while ktvDetail is null.
	 */
	private void bindDetail(){
		if(ktvDetail!=null){
			ktvCodeText=(TextView)rootView.findViewById(R.id.ktv_code_txt);
			dealTitleText=(TextView)rootView.findViewById(R.id.ktv_deal);
			consumeTimeText=(TextView)rootView.findViewById(R.id.ktv_comsume_time);
			priceText=(TextView)rootView.findViewById(R.id.ktv_price);
			settlePriceText=(TextView)rootView.findViewById(R.id.ktv_settle_price);
			bookInfoText=(TextView)rootView.findViewById(R.id.book_info);
			remarkText=(TextView)rootView.findViewById(R.id.remark_info);
			remarkLayout=(LinearLayout)rootView.findViewById(R.id.remark_layout);
			
			// insertSpaces is applied to the verify code before display.
			ktvCodeText.setText(CommonUtils.insertSpaces(ktvDetail.verifyCode));
			dealTitleText.setText(CommonUtils.isEmpty(ktvDetail.dealTitle)?"":ktvDetail.dealTitle);
			consumeTimeText.setText(ktvDetail.verifyTime);
			// An empty price is formatted into the string resource as "", so the label still shows
			// without a value.
			priceText.setText(getString(R.string.ktv_price, CommonUtils.isEmpty(ktvDetail.price)?"":ktvDetail.price));
			settlePriceText.setText(getString(R.string.ktv_settle_price, CommonUtils.isEmpty(ktvDetail.settlementPrice)?"":ktvDetail.settlementPrice));
			
			// The merchant name comes first, and the reservation message follows on its own line
			// only when it is non-empty. For example, name "A" with message "B" gives "A\nB", and
			// name "A" with no message gives "A".
			String bookStr=ktvDetail.merchantName+(CommonUtils.isEmpty(ktvDetail.ktvReserveMsg)?"":"\n"+ktvDetail.ktvReserveMsg);
			bookInfoText.setText(bookStr);
			
			// The remark row is shown whenever the array has at least one element, even if every
			// entry is empty, in which case the text is blank. The row is hidden for a null or
			// zero-length array.
			if(ktvDetail.ktvRemark!=null && ktvDetail.ktvRemark.length>0){
				StringBuilder stringBuilder=new StringBuilder();
				for(String remark:ktvDetail.ktvRemark){
					if(!CommonUtils.isEmpty(remark)){
						stringBuilder.append(remark).append("\n");
					}
				}
				// This drops the trailing separator. For example, remarks "x", "", "y" build
				// "x\ny\n", which becomes "x\ny".
				if(stringBuilder.lastIndexOf("\n")!=-1 && stringBuilder.lastIndexOf("\n")<stringBuilder.length()){
					stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("\n"));
				}
				
				remarkLayout.setVisibility(View.VISIBLE);
				remarkText.setText(stringBuilder.toString());
			} else{
				remarkLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.ktv_consume_title);
	}

	@Override
	protected String getPageTag() {
		return "page_history_detail_ktv";
	}

	@Override
	public TitleBarModel getSource() {
		// Inflated without a parent, so the title bar model receives a detached view.
		View customView = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_detail_titlebar, null);
		((TextView) customView.findViewById(R.id.title_name)).setText(getString(R.string.ktv_consume_title));
		customView.findViewById(R.id.right_button).setVisibility(View.GONE);
		customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		((TextView) customView.findViewById(R.id.left_button))
				.setOnClickListener(new KtvConsumeClickListener(this));
		TitleBarModel titleBarModel = new TitleBarModel.Builder()
				.setCustomView(customView).build();
		return titleBarModel;
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.ktv_consume_detail_fragment, container, false);
		// The detail must be read from the intent before bindDetail runs, because binding uses
		// ktvDetail.
		loadDetailFromIntent();
		bindDetail();
		return rootView;
	}

}
