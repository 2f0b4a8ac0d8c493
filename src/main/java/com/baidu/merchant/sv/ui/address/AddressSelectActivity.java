/*
 * Screen for picking one of the user's addresses, fed by AddressPresenter through the
 * AddressListLoadView callbacks showAddresses and onLoadComplete. onCreate wires the toolbar,
 * presenter, EventBus and loading listener, then reads CURRENT_ADDRESS_ID, and only then builds
 * the list, which starts the first load. A pick is returned by posting an AddressChoice on
 * EventBus and finishing, either from a row tap or from the navigation button. An EVENT_OK message
 * from the address list screen forces a reload. addressList mirrors the adapter's rows, and loaded
 * records whether results have arrived since the last onResume.
 */
package com.baidu.merchant.sv.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.Address.Address;
import com.baidu.merchant.sv.result.ErrorResult;
import com.baidu.merchant.sv.ui.address.address.AddressModule;
import com.baidu.merchant.sv.ui.address.address.AddressPresenter;
import com.baidu.merchant.sv.ui.address.address.AddressSelectAdapter;
import com.baidu.merchant.sv.ui.address.address.DaggerAddressComponent;
import com.baidu.merchant.sv.ui.address.address.AddressListLoadView;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;
import java.util.List;

public class AddressSelectActivity extends SVBaseToolBarActivity implements AddressListLoadView {
    /**
     * Assigned by the Dagger component built in bindViewModel; every init step in onCreate
     * dereferences it.
     */
    AddressPresenter presenter;

    @BindView(R.id.list)
    XRecyclerView mRecyclerView;
    AddressSelectAdapter adapter;

    NuomiProgressDialogV progressDialog;
    /**
     * Copy of the adapter's data taken after each showAddresses. The row and confirm listeners
     * read it, and it stays null until the first result arrives.
     */
    List<Address> addressList;
    /**
     * -1 means no current address. Only a positive intent value replaces it, and
     * ConfirmSelectClickListener acts only while it is positive.
     */
    long currentAddressId = -1;

    // Returns the address with the given id, otherwise the last default address in the list.
    Address findAddress(long addressId,List<Address> addresses) {
        // The loop stops at the first id match, so a default met after the match is ignored.
        // Example: with ids 3 (default), 5 and 7 (default), addressId 5 returns 5 and addressId 9
        // returns 7. When nothing matches and no address is default, the result is null.
        Address address1 = null;
        Address addSelect = null;
        if (addresses != null) {
            for (Address address : addresses) {
                if (address.addressId == addressId) {
                    addSelect = address;
                    break;
                }
                // A default is an address whose defaultAddr equals the string "1". A later default
                // overwrites an earlier one, so the last default before any match wins.
                if (TextUtils.equals(address.defaultAddr, String.valueOf(1))) {
                    address1 = address;
                }
            }
        } else {
            return null;
        }

        if (addSelect == null) {
            return address1;
        }

        return addSelect;
    }

    @Override
    protected String getPageName() {
        return "page_sv_address_select";
    }

    @Override
    protected void bindViewModel(AppComponent appComponent) {
        com.pridevik.core.Logger.log("DaggerAddressComponent builder", new Object[0]);
        DaggerAddressComponent.builder()
                .activityComponent(appComponent)
                .addressModule(new AddressModule(this))
                .apiModule(new ApiModule(this)).build()
                .injectSelect(this);
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle(getString(R.string.address_select_title_bar));
        // The back arrow confirms the current selection instead of plain navigation; while
        // currentAddressId is not positive, tapping it does nothing.
        getToolbar().setNavigationOnClickListener(new ConfirmSelectClickListener(this));
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "", false, new AddressSelectCancelListener(this));
        // The presenter must already be injected here, since initToolbar runs before
        // initPresenter.
        presenter.setProgressDialog(progressDialog);
    }

    private void initExtras() {
    }

    private void initPresenter() {
        presenter.setSelectView(this);
        // Registers this screen as the presenter's select view and resets it before
        // initRecyclerView requests any data.
        presenter.reset();
    }

    /**
     * Set by showAddresses and cleared by onResume; each AddressChoice carries its value.
     */
    boolean loaded = false;
    private void initRecyclerView() {
        LinearLayoutManager lm =new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setHasFixedSize(true);
        adapter = new AddressSelectAdapter(this);
        // currentAddressId must already be read from the intent when this runs, which is why
        // onCreate calls initRecyclerView last.
        adapter.selectedAddressId = currentAddressId;
        mRecyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new AddressSelectItemClickListener(this));
        // With no list yet, the presenter is asked to load; an existing list is re-shown through
        // showAddresses without a new request.
        if (addressList == null) {
            presenter.loadSelectAddresses(false);
        } else {
            showAddresses(addressList, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_address_select_activity);

        initToolbar();
        initExtras();
        initPresenter();
        // Registered here and unregistered in onDestroy, so onEvent only receives messages while
        // this screen exists.
        EventBus.getDefault().register(this);
        presenter.setPageView(new LoadStatus(mRecyclerView));

        mRecyclerView.setLoadingListener(new AddressSelectLoadListener(this));

        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing extra gives -1, and any value of 0 or below leaves currentAddressId at -1.
            long cur = intent.getLongExtra("CURRENT_ADDRESS_ID", -1);
            if (cur > 0) {
                currentAddressId = intent.getLongExtra("CURRENT_ADDRESS_ID", -1);
            }
        }
        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.address_select_menu, menu);
        return true;
    }

    @Subscribe
    public void onEvent(ErrorResult errorResult) {
        // EVENT_OK is posted by AddressListConfirmListener when the management list closes; the
        // reload passes true, where the first load passes false.
        if (TextUtils.equals(errorResult.getMessage(), "EVENT_OK")) {
            presenter.loadSelectAddresses(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_address:
                // Logs the action and opens the address management list; when that screen closes
                // with EVENT_OK, onEvent reloads this list.
                ActionLogManager.getInstance().logActionValue("page_sv_address_select/manage",1, 0.0);
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("INTENT_FROM", "ADDRESS_SELECT_ACTIVITY");
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showAddresses(List<Address> addresses, boolean clear) {
        // With clear set, the data is replaced and the refresh indicator is ended. Otherwise,
        // results are appended and load-more is ended when the adapter already has rows, an empty
        // adapter simply receives the list, and null adapter data is left as is. Example: 10 rows
        // shown plus a page of 10 with clear false gives 20 rows.
        loaded = true;
        if (clear) {
            adapter.setData(addresses);
            mRecyclerView.refreshComplete();
        } else {
            if (adapter.getData() != null) {
                if (adapter.getData().size() > 0) {
                    adapter.addAllItems((Collection) addresses);
                    mRecyclerView.loadMoreComplete();
                } else {
                    adapter.setData(addresses);
                }
            }
        }
        // addressList is re-read from the adapter so the listeners index the same rows the list
        // shows; an empty or missing result shows a toast.
        addressList = adapter.getData();
        if (addressList == null || addressList.size() < 1) {
            ToastUtils.showCenterToastContextRes(AddressSelectActivity.this, R.string.address_select_without_address);
        }
    }

    @Override
    public void onLoadComplete() {
        mRecyclerView.stopLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears loaded, so an AddressChoice posted before the next showAddresses
        // carries false.
        loaded = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
