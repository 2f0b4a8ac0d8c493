/*
 * Shows a bank authorization page built from a ProtocolContent passed in the host activity's
 * intent under authorize_info. createContentView inflates the layout, then initData reads that
 * extra and bindViews fills the notice, the permission section and the protocol section and wires
 * the confirm and cancel buttons. The title field set in bindViews is later read by getSource to
 * build a custom title bar with the title and a close icon. Leaving by the back key goes through
 * closePage, which plays a push-down exit animation.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.ProtocolResponse;
import com.baidu.tuan.business.view.DotTextItemListView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class BankAuthorizeFragment extends BUFragment {
    /**
     * Created in initData with this fragment as its argument.
     */
    SettlementPresenter presenter;
    private ProtocolResponse.ProtocolContent authorizeInfo;

    private TextView noticeText;
    private TextView protocolTitle;
    private DotTextItemListView protocolList;
    private TextView permissionTitle;
    private DotTextItemListView permissionList;
    private String title;

    private void initData() {
        presenter = new SettlementPresenter(this);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Stays null when the extra is missing; bindViews then leaves every text and list at
            // its layout default and the title null.
            authorizeInfo = (ProtocolResponse.ProtocolContent)intent.getSerializableExtra("authorize_info");
        }
    }

    private void bindViews(View root) {
        noticeText = (TextView)root.findViewById(R.id.tv_notice);
        permissionTitle = (TextView)root.findViewById(R.id.tv_permission_title);
        permissionList = (DotTextItemListView)root.findViewById(R.id.view_permissions);
        protocolTitle = (TextView)root.findViewById(R.id.tv_protocol_title);
        protocolList = (DotTextItemListView)root.findViewById(R.id.view_protocols);

        if (authorizeInfo != null) {
            title = authorizeInfo.title;
            noticeText.setText(authorizeInfo.protocolText);
            // The first section of extra is treated as the permission list and the second as the
            // protocol list; with only one section the protocol views are left untouched, and a
            // section with no items keeps its default title.
            if (authorizeInfo.extra != null && authorizeInfo.extra.length > 0) {
                ProtocolResponse.ProtocolSection permission = authorizeInfo.extra[0];
                if (permission != null && permission.items != null && permission.items.length > 0) {
                    permissionTitle.setText(permission.title);
                    List<DotTextItemListView.TextItem> textItems = new ArrayList<>();
                    for (ProtocolResponse.ProtocolLink link : permission.items) {
                        // Permission items show only their name, while protocol items below also
                        // carry their url.
                        textItems.add(new DotTextItemListView.TextItem(link.name));
                    }
                    permissionList.setItemList(textItems);
                }
                ProtocolResponse.ProtocolSection protocol = authorizeInfo.extra.length > 1 ? authorizeInfo.extra[1] : null;
                if (protocol != null && protocol.items != null && protocol.items.length > 0) {
                    protocolTitle.setText(protocol.title);
                    List<DotTextItemListView.TextItem> textItems = new ArrayList<>();
                    for (ProtocolResponse.ProtocolLink link : protocol.items) {
                        textItems.add(new DotTextItemListView.TextItem(link.name, link.url));
                    }
                    protocolList.setItemList(textItems);
                }
            }
        }
        root.findViewById(R.id.tv_confirm).setOnClickListener(new BankAuthorizeClickListener(this));
        root.findViewById(R.id.tv_cancel).setOnClickListener(new BankAuthRetryClickListener(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.bank_authorize_fragment, null);
        // initData must run before bindViews, because bindViews reads authorizeInfo to fill the
        // views and the title.
        initData();
        bindViews(view);
        return view;
    }

    @Override
    public TitleBarModel getSource() {
        // Both standard buttons are hidden and the close image is shown instead, moved in from the
        // right edge by the view_margin_xxx dimension.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        contentView.findViewById(R.id.right_button).setVisibility(View.GONE);
        contentView.findViewById(R.id.left_button).setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.title_name);
        title.setVisibility(View.VISIBLE);
        // this.title comes from bindViews and is null when no authorize info was passed.
        title.setText(this.title);
        ImageView btn = (ImageView) contentView.findViewById(R.id.right_button_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)btn.getLayoutParams();
        layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.view_margin_xxx);
        btn.setLayoutParams(layoutParams);
        btn.setImageResource(R.drawable.icon_close_p);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new BankAuthorizeCloseListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(contentView);
        return builder.build();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        // Back is always consumed and routed to closePage; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            ret = true;
        } else {
            ret = super.handleKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void closePage() {
        super.closePage();
        // Called after super.closePage so the exit uses push_down_out with no enter animation.
        getActivity().overridePendingTransition(0,R.anim.push_down_out);
    }

    @Override
    protected String getPageName() {
        // The page name is the localized bank authorization title from resources, not the title
        // taken from the authorize info.
        return getString(R.string.bank_authorize_title);
    }

    @Override
    protected String getPageTag() {
        return null;
    }
}
