/*
 * Shows a list of account items passed in the launching intent, under a title and a tip, and marks
 * the items whose selected flag is set. createIntent packs the title, tip and items into three
 * extras. readIntent unpacks them in onCreate, which the fragment lifecycle calls before the views
 * are created, so initViews can bind them at once. Taps on list items go to
 * ChooseAccountItemListener.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.AccountListResponse.AccountItem;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceChooseAccountInfoFragment extends BUFragment {

    private View rootView;

    private ListView listView;

    private TextView tipView;

    private String title;

    private String tip;

    AccountListAdapter adapter;

    /**
     * Starts as an empty list in readIntent and is then replaced by the list from the intent.
     */
    private List<AccountItem> accountInfos;

    /**
     * Caches a row's name and check views in its tag, so recycled rows skip the lookups.
     */
    private class AccountRowHolder {
        TextView nameView;

        ImageView checkView;
    }

    class AccountListAdapter extends ListViewAdapter<AccountItem> {
        public AccountListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent, AccountItem item) {
            View view;
            AccountRowHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.common_choose_item, null);
                holder = new AccountRowHolder();
                holder.nameView = (TextView) view.findViewById(R.id.value);
                holder.checkView = (ImageView) view.findViewById(R.id.check);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AccountRowHolder) view.getTag();
            }
            // Names wrap to at most two lines. The check mark's visibility is set both ways
            // because rows are recycled.
            if (item != null) {
                holder.nameView.setText(item.accountName);
                holder.nameView.setSingleLine(false);
                holder.nameView.setMaxLines(2);
                if (item.selected) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            }
            return view;
        }

    }

    /**
     * With no intent the title and tip stay null. If the list extra cannot be cast, the exception
     * is printed and accountInfos stays the empty list.
     */
    @SuppressWarnings("unchecked")
    private void readIntent() {
        accountInfos = new ArrayList<AccountItem>();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            title = intent.getStringExtra("INTENT_DATA_TITLE");
            tip = intent.getStringExtra("INTENT_DATA_TIP");
            try {
                accountInfos = (List<AccountItem>) intent.getSerializableExtra("INTENT_DATA_ACCOUNT_INFO");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        adapter = new AccountListAdapter(getActivity());

        listView.setAdapter(adapter);
        // Items are added after the adapter is attached, then notifyDataSetChanged redraws the
        // list with them.
        adapter.addAll(accountInfos);
        adapter.notifyDataSetChanged();

        tipView = (TextView) rootView.findViewById(R.id.choose_account_tip);
        tipView.setText(tip);

        // List item taps go to ChooseAccountItemListener, which gets this fragment.
        listView.setOnItemClickListener(new ChooseAccountItemListener(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_choose_account_info_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titlebar = (TextView) convertView.findViewById(R.id.title_name);
        // Uses the title passed through the intent, not a fixed string.
        titlebar.setText(title);
        TextView leftButton = (TextView) convertView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) convertView.findViewById(R.id.right_button)).setVisibility(View.GONE);
        convertView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(convertView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_addbank_choose_account";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
    }

    /**
     * Builds an ACTION_VIEW intent whose data is the given uri, so Android starts whichever
     * activity handles that uri. The list is cast to Serializable, so the caller must pass a
     * serializable list, such as an ArrayList, with serializable items.
     */
    public static Intent createIntent(String uri, String title, String tip, List<AccountItem> accountInfos) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(uri));
        intent.putExtra("INTENT_DATA_TITLE", title);
        intent.putExtra("INTENT_DATA_TIP", tip);
        intent.putExtra("INTENT_DATA_ACCOUNT_INFO", (Serializable) accountInfos);
        return intent;
    }

}
