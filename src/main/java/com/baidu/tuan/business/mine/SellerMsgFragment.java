/*
 * Lists the merchant's sellers in a pull-to-refresh list and lets the user call one.
 * createContentView builds the list and wires a ListController with several parts: SellerAdapter,
 * an empty view naming the first branch business, SellerMsgDataSource as request factory and
 * SellerMsgDataConverter as loading listener. It then starts the first load, and onStop resets the
 * controller. Each row shows the seller's name, phone and de-duplicated deal names cut from deal
 * titles. Its contact button leads to showDialDialog, which offers dialling only when calling is
 * supported. buildSellerInfoRequest posts the login ticket to the seller-info action.
 */
package com.baidu.tuan.business.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.DebugFlags;
import com.baidu.tuan.business.mine.model.SellerResponse;
import com.baidu.tuan.business.mine.model.SellerResponse.SellerDeal;
import com.baidu.tuan.business.mine.model.SellerResponse.SellerInfo;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.common.LoadStateView;
import com.baidu.tuan.business.view.pulltorefresh.listcontrol.ListController;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerMsgFragment extends BUFragment {
  private PullToRefreshListView listView;

  private ListViewAdapter<SellerInfo> adapter;

  private ListController<SellerResponse, SellerInfo> listController;

  private ListController.RequestFactory refreshListener;

  private ListDataSource<SellerResponse, SellerInfo> pullListener;

  private NuomiAlertDialog dialog;

  /**
   * Returns the text from index 11 up to, but not including, the last '['. It returns null for
   * empty titles of 11 characters or fewer, for titles with no '[', and for titles whose last '['
   * is before index 11. For example, a title with its last '[' at 15 yields characters 11 to 14. A
   * '[' exactly at 11 gives an empty string, which the adapter drops.
   */
  private String extractDealName(String title) {
    int start;
    int end;
    if (CommonUtils.isEmpty(title) || (title.length() <= 11)) {
      return null;
    }

    end = title.lastIndexOf("[");
    start = 11;
    if ((end == -1) || (end < start)) {
      return null;
    } else {
      return title.substring(start, end);
    }
  }

  /**
   * 构造获取商户信息请求
   *
   * @return 商户信息请求
   */
  final Request2 buildSellerInfoRequest() {
    String url = ApiUrlProvider.getInstance().getHttp2Url() + "/napi/tuan/seller/info.action";
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("ticket", BUApplication.getPreference().getLoginTicket());
    Request2.Builder builder = new Request2.Builder();
    builder.post(url, params).setResponseClass(SellerResponse.class);
    return builder.build();
  }

  /**
   * Dismisses any dialog already showing and builds a new one on every call. When calling is
   * supported it offers cancel and dial buttons. Otherwise it shows only an OK button with the
   * unsupported-call message. Title and message are set only when both name and tel are non-empty.
   */
  final void showDialDialog(final String name, final String tel) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
    dialog = DialogFactory.createAlertDialog(getActivity());
    if (DebugFlags.isCallSupported()) {
      if (!CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(tel)) {
        dialog.setTitle(name);
        // The phone number is wrapped in a font tag. The text_blue colour int is appended in
        // decimal as the colour value.
        dialog.setMessage(getString(R.string.more_seller_dial, "<font color="
            + getSafeResources().getColor(R.color.text_blue) + ">" + tel + "</font>"));
      }
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
          getString(R.string.dialog_cancel), new SellerMsgNoopListener(this));
      dialog.setButton(DialogInterface.BUTTON_POSITIVE,
          getString(R.string.dialog_dial), new SellerDialListener(this, tel));
    } else {
      if (!CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(tel)) {
        dialog.setTitle(name);
        dialog.setMessage(getString(R.string.mine_dialog_dial_phone_business_unsupport, "<font color="
            + getSafeResources().getColor(R.color.text_blue) + ">" + tel + "</font>"));
      }
      dialog.setButton(DialogInterface.BUTTON_POSITIVE,
          getString(R.string.dialog_ok), new SellerCancelListener(this));
    }
    dialog.show();
  }

  private void initList(View view) {
    listView = (PullToRefreshListView) view.findViewById(R.id.contact_seller_list);
    listView.getRefreshableView().setDivider(null);
    listView.getRefreshableView().setDividerHeight(0);
    listController =
        new ListController<SellerResponse, SellerInfo>(getActivity(), listView,
            getAccountManager());
    adapter = new SellerAdapter(getActivity());
    PopupEmptyView emptyView = new PopupEmptyView(getContext(),
            getString(R.string.seller_mgr_no_seller,BUApplication.getPreference().getBranchBizName().split(", ")[0]));
    listController.setEmptyView((LoadStateView) emptyView);
    listController.setAdapter(adapter);
    refreshListener = new SellerMsgDataSource(this);
    // The request factory and loading listener must be in place before createContentView calls
    // requestData.
    listController.setRequestFactory(refreshListener);
    pullListener = new SellerMsgDataConverter(this);
    listController.setLoadingListener(pullListener);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.seller_msg_fragment, container, false);
    initList(rootView);
    // Starts the first load as soon as the view exists. This relies on initList having created
    // listController.
    listController.requestData();
    return rootView;
  }

  @Override
  public TitleBarModel getSource() {
    View titleBarView =
        getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
    TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
    title.setText(R.string.more_contact_seller);
    titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
    titleBarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
    TextView retry = (TextView) titleBarView.findViewById(R.id.left_button);
    retry.setOnClickListener(new SellerRefreshListener(this));
    TitleBarModel.Builder builder = new TitleBarModel.Builder();
    builder.setCustomView(titleBarView);
    return builder.build();
  }

  @Override
  protected String getPageName() {
    return getString(R.string.more_contact_seller);
  }

  @Override
  protected String getPageTag() {
    return "page_seller";
  }

  @Override
  public void onStop() {
    super.onStop();
    // listController is only set once initList has run, so it is null if the view was never
    // created.
    if (listController != null) {
      listController.reset();
    }
  }

  /**
   * Builds one row per seller. A recycled convertView brings its ViewHolder along in the tag, so
   * the findViewById lookups are skipped.
   */
  class SellerAdapter extends ListViewAdapter<SellerInfo> {

    final SellerMsgFragment sellerMsgFragment = SellerMsgFragment.this;

    public SellerAdapter(Context context) {
      super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,
        final SellerResponse.SellerInfo sellerInfo) {
      ViewHolder viewHolder = null;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView =
            LayoutInflater.from(getActivity()).inflate(R.layout.seller_msg_item, null);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.seller_name);
        viewHolder.phoneView = (TextView) convertView.findViewById(R.id.seller_tellphone);
        viewHolder.dealsView = (TextView) convertView.findViewById(R.id.seller_deal_titles);
        viewHolder.contactButton = (TextView) convertView.findViewById(R.id.contact_seller);
        viewHolder.bound = true;
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // A null sellerInfo returns the row without rebinding any of its views.
      if (sellerInfo != null) {
        final String name = sellerInfo.sellerName;
        final String tel = sellerInfo.sellerPhone;
        viewHolder.nameView.setText(sellerInfo.sellerName);
        viewHolder.phoneView.setText(sellerInfo.sellerPhone);
        viewHolder.contactButton.setOnClickListener(new SellerContactListener(this, name, tel));
        // Names are kept in the order they first appear. Null deals, empty titles, titles that
        // extractDealName rejects and repeated names are all skipped.
        if (sellerInfo.deals != null) {
          List<String> dealNames = new ArrayList<String>();
          for (SellerDeal deal : sellerInfo.deals) {
            if (deal != null) {
              if (!CommonUtils.isEmpty(deal.title)) {
                String name2 = extractDealName(deal.title);
                if (!CommonUtils.isEmpty(name2) && !dealNames.contains(name2)) {
                  dealNames.add(name2);
                }
              }
            }
          }
          StringBuilder buffer = new StringBuilder();
          // Joins names with "、", so [A, B, C] gives "A、B、C". An empty list gives an empty string.
          for (int i = 0; i < dealNames.size(); i++) {
            buffer.append(dealNames.get(i));
            if (i != (dealNames.size() - 1)) {
              buffer.append("、");
            }
          }
          viewHolder.dealsView.setText(getString(R.string.more_seller_deals, buffer.toString()));
        } else {
          // With no deal list, the label is still shown with an empty value.
          viewHolder.dealsView.setText(getString(R.string.more_seller_deals, ""));
        }
        // The deals line starts as a single ellipsized line. The click listener receives the
        // holder for this row.
        viewHolder.dealsView.setSingleLine(true);
        viewHolder.dealsView.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.dealsView.setOnClickListener(new DealsUnfoldListener(this, viewHolder));
      }
      return convertView;
    }

    // handle duplicate findViewById
    class ViewHolder {
      TextView nameView;
      TextView phoneView;
      TextView dealsView;
      TextView contactButton;
      boolean bound;

      private ViewHolder() {}
    }
  }
}
