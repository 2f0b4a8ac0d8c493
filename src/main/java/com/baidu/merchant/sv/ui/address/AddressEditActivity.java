/*
 * Form screen for adding a new delivery address or editing an existing one, chosen by the
 * OPERATE_TYPE extra in loadEditData. onCreate lays out the view, builds a three-level
 * province/city/district picker from a bundled JSON asset, attaches itself to the injected
 * presenter and then fills the form when editing. The save button checks name, phone and street
 * text before building an AddressRequest in add mode or an AddressEditRequest in edit mode, and
 * passes it to the presenter. The presenter reports back through showAddress or showSaveResult,
 * which set RESULT_OK and close the screen depending on the INTENT_FROM extra.
 */
package com.baidu.merchant.sv.ui.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.Address.Address;
import com.baidu.merchant.sv.data.model.Address.data.Data;
import com.baidu.merchant.sv.data.request.AddressEditRequest;
import com.baidu.merchant.sv.data.request.AddressRequest;
import com.baidu.merchant.sv.data.util.AssetReader;
import com.baidu.merchant.sv.ui.address.address.AddressDetailView;
import com.baidu.merchant.sv.ui.address.address.AddressModule;
import com.baidu.merchant.sv.ui.address.address.AddressPresenter;
import com.baidu.merchant.sv.ui.address.address.DaggerAddressComponent;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.nuomi.merchant.R;

import java.util.ArrayList;

public class AddressEditActivity extends SVBaseToolBarActivity implements AddressDetailView {
    @BindView(R.id.address_edit_username)
    EditText txtUserName;     // 收货人姓名
    @BindView(R.id.address_edit_phone)
    EditText txtPhone;
    @BindView(R.id.address_edit_region)
    TextView txtRegion;
    @BindView(R.id.address_edit_address)
    EditText txtAddress;
    @BindView(R.id.checkbox_set_defalut)
    CheckBox cbSetDefault;
    @BindView(R.id.set_default_layout)
    RelativeLayout layoutSetDefault;
    @BindView(R.id.btn_save_address)
    Button btnSaveAddress;

    @BindView(R.id.address_edit_username_clear)
    ImageView ivUserNameClear;
    @BindView(R.id.address_edit_phone_clear)
    ImageView ivPhoneClear;
    @BindView(R.id.address_edit_address_clear)
    ImageView ivAddressClear;
    private EditTextClearHelper userNameWatcher;
    private EditTextClearHelper phoneWatcher;
    private EditTextClearHelper addressWatcher;
    private FormButtonEnabler formWatcher;
    /**
     * Starts true; loadEditData sets it false in edit mode, which makes clickSaveAddress build the
     * edit request instead of the add request.
     */
    private boolean addMode = true;
    /**
     * Only read in edit mode, where loadEditData copies it from the edited address.
     */
    private int defaultFlag = 1;  // 是否设为 默认
    private OptionsPickerView regionPicker;

    /**
     * Not bound by ButterKnife; injectEdit in bindViewModel fills it, and it must be set before
     * initView runs because initView hands it the progress dialog.
     */
    AddressPresenter presenter;
    NuomiProgressDialogV progressDialog;
    /**
     * Region id sent with both save requests; starts at 0, and in edit mode loadEditData copies
     * the edited address's regionId.
     */
    int regionId = 0;
    /**
     * Stays -1 in add mode; edit mode copies the edited address's id, and only the edit request
     * sends it.
     */
    private long addressId = -1;
    /**
     * The three lists are index-aligned: cities.get(i) holds the children of provinces.get(i), and
     * districts.get(i).get(j) holds the children of city j in province i.
     */
    ArrayList<Data> provinces = new ArrayList<>();  // 省
    ArrayList<ArrayList<Data>> cities = new ArrayList<>();  // 市，按省分组
    ArrayList<ArrayList<ArrayList<Data>>> districts = new ArrayList<>();  // 区县，按省、市分组

    /**
     * Order matters here: regionPicker must exist before initRegionPicker fills it, and the add
     * title set here is replaced later if loadEditData finds edit mode.
     */
    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle(getString(R.string.address_edit_add_title_bar));
        regionPicker = new OptionsPickerView(this);
        initRegionPicker();
        formWatcher = new FormButtonEnabler(btnSaveAddress, txtUserName, txtPhone, txtRegion, txtAddress);
        //一键删除
        userNameWatcher = new EditTextClearHelper(txtUserName, ivUserNameClear);
        phoneWatcher = new EditTextClearHelper(txtPhone, ivPhoneClear);
        addressWatcher = new EditTextClearHelper(txtAddress, ivAddressClear);
        // The dialog is created here and given to the presenter; the dialog's cancel listener gets
        // this activity.
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "", false, new AddressEditCancelListener(this));
        presenter.setProgressDialog(progressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_address_edit_activity);
        initView();   // 初始化视图
        initEvents();   // 初始化 事件
        attachPresenter();
        loadEditData();
    }

    private void initEvents() {

    }

    /**
     * Registers this screen as the presenter's edit view and resets the presenter, so later save
     * callbacks come back to this activity.
     */
    private void attachPresenter() {
        presenter.setEditView(this);
        presenter.reset();
    }

    // 初始化地址选择控件
    private void initRegionPicker() {
        //解析数据
        String areaJson = AssetReader.readAssetFile(this, "area.json");
        // The parsed County's data list holds provinces; each Data's children list holds the next
        // level down.
        com.baidu.merchant.sv.data.model.Address.data.County county = new Gson().fromJson(areaJson, com.baidu.merchant.sv.data.model.Address.data.County.class);  // 用Gson解析json数据
        provinces = county.data;

        // Builds the nested lists the picker needs. For example, choosing options (2, 0, 3) picks
        // provinces[2], cities[2][0] and districts[2][0][3], which is the fourth district of the
        // first city in the third province.
        for (int i = 0; i < county.data.size(); i++) {

            ArrayList<Data> temp_cities = county.data.get(i).children;
            cities.add(temp_cities);
            ArrayList<ArrayList<Data>> temp = new ArrayList<ArrayList<Data>>();
            for (int j = 0; j < temp_cities.size(); j++) {
                temp.add(temp_cities.get(j).children);
            }
            districts.add(temp);
        }

        regionPicker.setPicker(provinces, cities, districts, true);//三级联动
        regionPicker.setTitle("");
        // No column wraps around, and the picker opens on the first entry of each column.
        regionPicker.setCyclic(false, false, false);
        regionPicker.setSelectOptions(0, 0, 0);

        // The chosen options are handled by RegionPickerListener, which gets this activity.
        regionPicker.setOnoptionsSelectListener(new RegionPickerListener(this));
    }

    @Override
    protected String getPageName() {
        return "page_sv_address_add";
    }

    /**
     * Presenter callback with the saved address. When the screen was opened from the list, it
     * returns RESULT_OK with the original intent. When it was opened from order confirmation, it
     * also puts the address under ADDRESS_DATA. A missing or other INTENT_FROM leaves the screen
     * open.
     */
    @Override
    public void showAddress(Address address) {
        com.pridevik.core.Logger.log("addressAdapter setDataList", new Object[0]);
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("INTENT_FROM") != null) {
            String fromActivity = intent.getStringExtra("INTENT_FROM");
            if (TextUtils.equals(fromActivity, "ADDRESS_LIST_ACTIVITY")) {
                setResult(RESULT_OK, intent);// 设置返回值
                finish();// 结束本页面
            }
            else if (TextUtils.equals(fromActivity, "ORDER_CONFIRM_ACTIVITY")) {
                intent.putExtra("ADDRESS_DATA", address);// 返回新地址
                setResult(RESULT_OK, intent);// 设置返回值
                finish();// 结束本页面
            }
        }
    }

    @Override
    protected void bindViewModel(AppComponent appComponent) {
        com.pridevik.core.Logger.log("DaggerAddressComponent builder", new Object[0]);
        DaggerAddressComponent.builder().activityComponent(appComponent).addressModule(new AddressModule(this)).apiModule(new ApiModule(this)).build().injectEdit(this);
    }

    /**
     * Only OPERATE_TYPE_EDIT changes anything; a missing extra or any other value keeps add mode
     * and an empty form. In edit mode the ADDRESS_ITEM_DATA extra is cast to Address and its
     * fields are read directly.
     */
    public void loadEditData() {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("OPERATE_TYPE") != null) {
            String operateType = intent.getStringExtra("OPERATE_TYPE");
            if (TextUtils.equals(operateType, "OPERATE_TYPE_EDIT")) {  // 编辑模式：用传入的地址填充表单
                setToolbarTitle(getString(R.string.address_edit_modify_title_bar));
                Address itemData = (Address) intent.getSerializableExtra("ADDRESS_ITEM_DATA");
                txtUserName.setText(itemData.contactsName);
                txtPhone.setText(itemData.telephone);
                txtRegion.setText(itemData.region);
                txtAddress.setText(itemData.address);
                layoutSetDefault.setVisibility(View.GONE);// 编辑时隐藏"设为默认"选项
                addMode = false;
                regionId = itemData.regionId;
                addressId = itemData.addressId;
                // For example, "1" gives 1, while "0", null or any other string gives 0, because
                // TextUtils.equals compares string contents.
                defaultFlag = TextUtils.equals(itemData.defaultAddr, String.valueOf(1)) ? 1 : 0;
            }
        }
    }

    @OnClick(R.id.btn_save_address)
    public void clickSaveAddress() {
        ActionLogManager.getInstance().logActionValue("page_sv_address_add/save", 1, 0.0);
        String userName = txtUserName.getText().toString();
        String phoneNum = txtPhone.getText().toString();
        String address = txtAddress.getText().toString();
        // Lengths count chars of the untrimmed text, so a name must be 2 to 15 chars and an
        // address 5 to 60.
        if (userName.length() < 2 || userName.length() > 15) {
            ToastUtils.showCenterToastContextRes(this, R.string.contacts_check_error);
        }
        else if (!CommonUtils.isMobileNumber(phoneNum)) {
            // Reached only when isMobileNumber fails; this splits an empty field from a malformed
            // one so each gets its own message.
            if (CommonUtils.isEmpty(phoneNum)) {
                ToastUtils.showCenterToastContextRes(this, R.string.phone_empty_error);
            } else {
                ToastUtils.showCenterToastContextRes(this, R.string.phone_check_error);
            }
        }
        else if (address.length() < 5 || address.length() > 60) {
            ToastUtils.showCenterToastContextRes(this, R.string.address_check_error);
        } else if (addMode) {
            // 新增地址
            AddressRequest addrReq = new AddressRequest();
            addrReq.contactsName = userName;  // 收货人
            addrReq.region = txtRegion.getText().toString();
            addrReq.address = address;
            addrReq.telephone = phoneNum;
            addrReq.regionId = regionId;
            // The checkbox only matters in add mode; edit mode hides it and keeps the stored flag.
            if (cbSetDefault.isChecked()) {
                addrReq.defaultAddr = 1;
            } else {
                addrReq.defaultAddr = 0;
            }
            presenter.saveAddress(addrReq);
        } else {
            // 更新地址
            AddressEditRequest request = new AddressEditRequest();
            // Edit mode sends the same fields plus addressId and defaultFlag from loadEditData, so
            // editing keeps the address's default status.
            request.contactsName = userName;
            request.region = txtRegion.getText().toString();
            request.address = address;
            request.telephone = phoneNum;
            request.regionId = regionId;
            request.addressId = addressId;
            request.defaultAddr = defaultFlag;
            presenter.removeAddress(request);
        }
    }

    /**
     * Hides the soft keyboard for the focused view before showing the picker.
     */
    @OnClick(R.id.address_region_layout)
    public void clickSelectRegion() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        regionPicker.show();
    }

    /**
     * Presenter callback after a save. Unlike showAddress, it finishes only when opened from the
     * list screen, and it adds no address to the intent.
     */
    @Override
    public void showSaveResult() {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("INTENT_FROM") != null) {
            String fromActivity = intent.getStringExtra("INTENT_FROM");
            if (TextUtils.equals(fromActivity, "ADDRESS_LIST_ACTIVITY")) {
                setResult(RESULT_OK, intent);// 设置返回值
                finish();// 结束本页面
            }
        }
    }
}
