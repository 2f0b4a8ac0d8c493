/*
 * Lists the user's delivery addresses in a pull-to-refresh recycler view and lets them set a
 * default, add a new one or delete one. onCreate registers with EventBus, creates the progress
 * dialog, attaches to the injected presenter and starts the first load. The presenter answers
 * through showAddresses, showEmpty, hideLoading and showError. Tapping a row asks the presenter to
 * make that address the default and saves its position for showEmpty. Adding opens
 * AddressEditActivity for a result, and a RESULT_OK return reloads the list; delete requests
 * arrive as LongValue events.
 */
package com.baidu.merchant.sv.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.Address.Address;
import com.baidu.merchant.sv.data.request.AddressEditRequest;
import com.baidu.merchant.sv.result.LongValue;
import com.baidu.merchant.sv.ui.address.address.AddressAdapter;
import com.baidu.merchant.sv.ui.address.address.AddressListView;
import com.baidu.merchant.sv.ui.address.address.AddressModule;
import com.baidu.merchant.sv.ui.address.address.AddressPresenter;
import com.baidu.merchant.sv.ui.address.address.DaggerAddressComponent;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.merchant.widget.recyclerview.adapter.AbsBaseRecycleAdapter;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AddressListActivity extends SVBaseToolBarActivity implements AddressListView, AbsBaseRecycleAdapter.OnItemClickListener {
    /**
     * injectList in bindViewModel sets this, and onCreate already relies on it.
     */
    AddressPresenter presenter;
    AddressAdapter adapter;
    NuomiProgressDialogV progressDialog;

    @BindView(R.id.list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.new_address_layout)
    LinearLayout newAddressLayout;
    @BindView(R.id.address_list_layout)
    FrameLayout mAddressListLayout;

    /**
     * Position of the last tapped row; -1 until onItemClick runs, and read by showEmpty.
     */
    private int selectedPosition = -1;
    /**
     * Copy of the adapter's data after each showAddresses; null before the first result, so
     * initRecyclerView starts a load.
     */
    List<Address> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_address_activity);
        EventBus.getDefault().register(this);
        initDialog();
        initListeners();
        attachPresenter();

        // 设置toolbar
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The presenter gets a LoadStatus that wraps the list container as its page view.
        presenter.setPageView(new LoadStatus(mAddressListLayout));
        mRecyclerView.setLoadingListener(new AddressListLoadListener(this));
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setHasFixedSize(true);
        adapter = new AddressAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // A fresh screen has no addresses, so it loads the first page with false; otherwise it
        // redraws the kept list without a request.
        if (addresses == null) {
            presenter.loadAddresses(false);
        } else {
            showAddresses(addresses, true);
        }
    }

    private void attachPresenter() {
        presenter.attachListener(this);
        presenter.reset();
    }

    private void initListeners() {

    }

    private void initDialog() {
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "", false, new AddressListCancelListener(this) );
        presenter.setProgressDialog(progressDialog);
    }

    @Override
    public void showAddresses(List<Address> addrList, boolean isRedraw) {
        if (isRedraw) {
            adapter.setData(addrList);
            mRecyclerView.refreshComplete();
        }
        else if (adapter.getData() != null) {
            if (adapter.getData().size() > 0) {  // 追加到现有列表
                adapter.addAllItems((Collection) addrList);
                mRecyclerView.loadMoreComplete();
            } else {
                adapter.setData(addrList);
            }
        }

        //判断是否有收货地址，控制显示收货地址列表或空布局
        addresses = adapter.getData();
        if (addresses != null && addresses.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            newAddressLayout.setVisibility(View.GONE);
            // Row clicks are only hooked up when the list has rows.
            adapter.setOnItemClickListener(this);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            newAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        Iterator<Address> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            Address address = iterator.next();
            address.defaultAddr = String.valueOf(0);
        }  // 置为 0 就是不是 默认地址
        addresses.get(selectedPosition).defaultAddr = String.valueOf(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        mRecyclerView.stopLoading();
    }

    @Override
    public void showError() {
        presenter.loadAddresses(true);  // 重新加载
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedPosition = position;
        Address primaryAdress = addresses.get(position);
        AddressEditRequest request = new AddressEditRequest();
        request.addressId = primaryAdress.addressId;
        request.defaultAddr = 1;
        presenter.setLoadType(request);
    }

    @Override
    protected String getPageName() {
        return "page_sv_address_manage";
    }

    @Override
    protected void bindViewModel(AppComponent appComponent) {
        com.pridevik.core.Logger.log("DaggerAddressComponent builder", new Object[0]);
        DaggerAddressComponent.builder().activityComponent(appComponent).addressModule(new AddressModule(this)).apiModule(new ApiModule(this)).build().injectList(this);  
    }

    /**
     * Request code 2 marks the add flow for onActivityResult, and INTENT_FROM makes the edit
     * screen finish with RESULT_OK after a save.
     */
    public void startAddAddressActivity() {
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.setClass(this, AddressEditActivity.class);
        intent.putExtra("INTENT_FROM", "ADDRESS_LIST_ACTIVITY");
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.btn_add_address)
    public void clickAddAddress() {
        startAddAddressActivity();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  // toolbar添加右上方的新建地址
        getMenuInflater().inflate(R.menu.address_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_address:
                ActionLogManager.getInstance().logActionValue("page_sv_address_manage/add", 1, 0.0);
                startAddAddressActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(LongValue event) {
        final long addressId = event.getValue();
        if (addressId > 0)
            presenter.deleteAddress(addressId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  // 跳转界面请求码，返回码，返回数据
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2 && data != null) {
                presenter.loadAddresses(true);
            }
        }
    }
}
