/*
 * Builds the account-and-password login form and drives a login attempt from it. createContentView
 * first wipes the previous session's cached state, then wires an account field with a drop-down of
 * saved accounts, a password field, an optional image-captcha view and the login button. A click
 * validates the input and hands the credentials and captcha to a new LoginManager with a result
 * callback, while the handler given to the request manager routes message codes to home or branch
 * choice. One accounts list is shared by the adapter, the drop-down and onResume's autofill, and
 * loadAccounts refills it in place so the adapter keeps seeing it.
 */
package com.baidu.tuan.business.login;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ConditionLoader;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.db.tree.CacheRecord;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.login.model2.LoginStatus;
import com.baidu.tuan.business.mine.AppVersionManager;
import com.baidu.tuan.business.newhome.AllToolsManager;
import com.baidu.tuan.business.newhome.bridge.CardManager;
import com.baidu.tuan.business.newhome.bridge.CompManager2;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.ImageCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends BUFragment implements View.OnClickListener {

    AutoCompleteTextView accountInput;
    View accountDivider;
    View passwordDivider;
    EditText passwordInput;
    private ImageView clearIcon;
    private Button loginButton;
    ImageView passwordShowIcon;
    private ImageCodeView imageCodeView;
    private RelativeLayout contentLayout;
    private AccountAdapter accountAdapter;
    LoginRequestManager presenter;
    private String ticket;
    /**
     * Same instance is handed to AccountAdapter; loadAccounts clears and refills it instead of
     * replacing it, so the adapter only needs notifyDataSetChanged to see new rows.
     */
    List<CacheRecord> accounts;
    boolean isLoginPending;
    private TextView registerButton;
    private TextView passwordLoginButton;
    private TextView phoneLoginButton;

    private LoginManager.LoginCallback loginCallback;
    private LoginManager loginTask;
    private EditTextClearHelper passwordInputHelper; // 密码输入框助手
    EditTextClearHelper accountInputHelper; // 用户名输入框助手
    ImageView arrowIcon;

    private FormButtonEnabler loginButtonHelper;

    private static final Interpolator linearInterpolator = new LinearInterpolator();
    /**
     * Captcha text captured when the login button is clicked; doLogin sends it only while the
     * captcha view is shown.
     */
    String imageCode;
    RotateAnimation arrowDownAnimation;
    RotateAnimation arrowUpAnimation;

    /**
     * Holds the fragment through WeakOwnerHandler, so a message still queued after the fragment is
     * gone finds a null owner and does nothing. Codes 10, 12 and 13 all lead to goHome, 11 leads
     * to goToBranchChoose, and any other code is ignored.
     */
    private static class MessageHandler extends WeakOwnerHandler<LoginFragment> {

        protected MessageHandler(LoginFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginFragment fragment = getOwner();
            if (fragment != null) {
                switch (msg.what) {
                    case 10:
                        fragment.goHome();
                        break;
                    case 11:
                        fragment.goToBranchChoose();
                        break;
                    case 12:
                        fragment.goHome();
                        break;
                    case 13:
                        fragment.goHome();
                        break;
                }
            }
        }
    }

    /**
     * Given to LoginRequestManager in createContentView as the handler it works with.
     */
    private Handler handler = new MessageHandler(this);
    private MapiRequest pendingRequest;
    private MapiCallback pendingResponse;
    /**
     * Set from the launch intent's BUNDLE_TICKET_INVALID extra; together with ticket it decides
     * whether goHome and goToBranchChoose only close the page or go on to a new screen.
     */
    private boolean ticketInvalid;
    /**
     * Registered in createContentView and unregistered in onDestroyView.
     */
    private BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);

    /**
     * Does nothing while the arrow is hidden, which loadAccounts does when no accounts are saved.
     * Clearing first cuts off a rotation still running so the new one starts from its own start
     * angle.
     */
    void playArrowAnimation(Animation animation) {
        if (arrowIcon.getVisibility() == View.VISIBLE) {
            arrowIcon.clearAnimation();
            arrowIcon.startAnimation(animation);
        }
    }

    /**
     * Turns the arrow back up whenever the account drop-down closes, however it was dismissed.
     * From API 17 the public OnDismissListener is used; below that the listener is set on the
     * ListPopupWindow read by reflection from the private mPopup field, and a reflection failure
     * only prints a stack trace, leaving the arrow without a reset on dismiss.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupDismissListener(final AutoCompleteTextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {

                @Override
                public void onDismiss() {
                    arrowIcon.clearAnimation();
                    playArrowAnimation(arrowUpAnimation);
                }
            });
        } else {
            try {
                // 低版本没有 setOnDismissListener，通过反射取内部弹窗
                Field popupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
                popupField.setAccessible(true);
                ListPopupWindow popup = (ListPopupWindow) popupField.get(accountInput);
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        arrowIcon.clearAnimation();
                        playArrowAnimation(arrowUpAnimation);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null response or body, or a body that does not parse into LoginResponse2, shows the
     * network failure toast. A non-zero code shows the server's info text; 501 also reveals the
     * captcha view, and 500 reloads the captcha only if it is already shown, so the next attempt
     * uses a new image. Code 0 does nothing here.
     */
    void handleResponse(MapiResponse response) {
        if (null == response || null == response.getRawData()) {
            ToastUtils.showCenterToastRes(R.string.network_fail);
        } else {
            // new String(byte[]) decodes the body with the platform default charset.
            LoginResponse2 model = CommonUtils.fromJson2(LoginResponse2.class, new String(response.getRawData()));
            if (null == model) {
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.network_fail);
            } else {
                if (model.code != 0) {
                    ToastUtils.showCenterToastContext(getActivity(), model.info);
                    if (model.code == 501) {
                        imageCodeView.setShown(true);
                    } else if (model.code == 500) {
                        if (imageCodeView.isShown()) {
                            imageCodeView.loadCaptcha(); // 重新加载验证码
                        }
                    }
                }
            }
        }
    }

    /**
     * The test button is visible and wired only in debug builds; otherwise it is removed from
     * layout with GONE.
     */
    private void initTestButton(View view) {
        Button button = (Button) view.findViewById(R.id.test_fragment);
        if (AppDebugFlags.isDebug()) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new TestButtonClickListener(this));
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * The phone quick-login text and listener and the register link are set up only when
     * UrlHelper.isHoneycombOrLater is true; otherwise the phone link keeps its layout text with no
     * listener and register is hidden. The find-password link is wired in every case.
     */
    private void initLoginLinks(View view) {
        phoneLoginButton = (TextView) view.findViewById(R.id.phone_login);
        if (UrlHelper.isHoneycombOrLater()) {
            phoneLoginButton.setText(R.string.phone_quick_login);
            phoneLoginButton.setOnClickListener(new PhoneQuickLoginClickListener(this));
        }
        passwordLoginButton = (TextView) view.findViewById(R.id.btn_password);
        passwordLoginButton.setOnClickListener(new FindPasswordClickListener(this));
        registerButton = (TextView) view.findViewById(R.id.register);
        if (UrlHelper.isHoneycombOrLater()) {
            registerButton.setVisibility(View.VISIBLE);
            registerButton.setOnClickListener(new RegisterButtonClickListener(this));
        } else {
            registerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the app's login action broadcast; each call here is paired with the unregister
     * in onDestroyView, since both follow the view's lifecycle.
     */
    private void registerLoginReceiver() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.nuomi.merchant.action_login");
        getActivity().registerReceiver(loginReceiver, loginFilter);
    }

    /**
     * Everything after the view lookups runs only when the inflated widget is an
     * AutoCompleteTextView. Order matters: arrowIcon, clearIcon and accountDivider are found
     * before loadAccounts, which changes their visibility and layout.
     */
    private void initAccountInput(View view) {
        if (null != view) {
            View accountInputWidget = view.findViewById(R.id.edit_text_input);
            arrowIcon = (ImageView) view.findViewById(R.id.edit_iv_arrow);
            clearIcon = (ImageView) view.findViewById(R.id.edit_text_clear);
            accountDivider = view.findViewById(R.id.view_divider_name);
            if (accountInputWidget instanceof AutoCompleteTextView) {
                accountInput = (AutoCompleteTextView) accountInputWidget;
                // The platform treats a threshold of 0 or less as 1, so filtering starts after the
                // first typed character; the full list is opened explicitly through
                // showAccountDropDown.
                accountInput.setThreshold(0);
                // The list is anchored under the whole input row rather than the text field,
                // sitting 1 dp below it and aligned on the left edge.
                accountInput.setDropDownAnchor(R.id.text_layout_parent);
                accountInput.setDropDownHorizontalOffset(0);
                accountInput.setDropDownVerticalOffset(DensityUtil2.dpToPx(getActivity(), 1.0F));
                accountInput.setDropDownBackgroundDrawable(getSafeResources().getDrawable(R.drawable.bg_input));
                setupDismissListener(accountInput);
                // Fills the shared list before the adapter is built on it, so the first drop-down
                // already has the saved accounts.
                loadAccounts();
                accountAdapter = new AccountAdapter(getActivity(), accounts);
                accountInput.setAdapter(accountAdapter);
                accountInput.setOnClickListener(new DropdownToggleListener(this));
                accountInput.setOnItemClickListener(new AccountItemClickListener(this));
                accountInput.setOnFocusChangeListener(new UsernameFocusListener(this));
                accountInputHelper = new EditTextClearHelper(accountInput, clearIcon);
                arrowIcon.setOnClickListener(new LoginDropdownClickListener(this));
                accountInput.addTextChangedListener(new LoginInputWatcher(this));
            }
        }
    }

    /**
     * Sends an empty captcha when the captcha view is hidden, so a value typed before it was
     * hidden is ignored. Each attempt gets a new callback and LoginManager, and the latest manager
     * is the one onStop cancels.
     */
    private void doLogin() {
        String username = accountInputHelper.getText();
        String password = passwordInputHelper.getText();
        String imageCode = imageCodeView.isShown() ? this.imageCode : ""; // 是否需要验证码
        loginCallback = new LoginResultCallback(this);
        loginTask = new LoginManager(this);
        loginTask.requestNewToken(username, password, imageCode, loginCallback);
    }

    /**
     * Must run after initAccountInput: its last call uses accountInputHelper, which is created
     * there, so the call order in createContentView matters.
     */
    private void initPasswordInput(View view) {
        if (null != view) {
            passwordInput = (EditText) view.findViewById(R.id.edit_password_input);
            View passwordClear = view.findViewById(R.id.edit_password_clear);
            passwordDivider = view.findViewById(R.id.view_divider_password);
            passwordInputHelper = new EditTextClearHelper(passwordInput, passwordClear);
            passwordShowIcon = (ImageView) view.findViewById(R.id.edit_password_show);
            passwordShowIcon.setOnClickListener(new PasswordToggleClickListener(this));
            passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
            passwordInput.setOnFocusChangeListener(new ClearIconFocusListener(this, passwordClear));

            accountInputHelper.addClearTarget(passwordInput);
        }
    }

    /**
     * jumpHome is the opposite of goHome's close-only test. Example: ticketInvalid true, stored
     * ticket still equal to the captured one and start count 3 gives false; the same case with
     * start count 1 gives true. The page is closed after the branch screen is started in both
     * cases.
     */
    private void goToBranchChoose() {
        boolean jumpHome = (!ticketInvalid || !CommonUtils.equalsText(ticket, BUApplication.getPreference().getLoginTicket()) || BUApplication
                .getInstance2().getStartCount() <= 1);
        Uri url = Uri.parse("bnm://choosebranchbiz");
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        intent.putExtra("BUNDLE_JUMP_HOME", jumpHome);
        startActivity(intent);
        closePage();
    }

    /**
     * Only closes the page when it was opened for an invalid ticket, the stored ticket still
     * equals the one captured in createContentView and the app has started more than once.
     * Otherwise it opens the home URI with FLAG_ACTIVITY_CLEAR_TOP and then closes.
     */
    private void goHome() {
        if (ticketInvalid && CommonUtils.equalsText(ticket, BUApplication.getPreference().getLoginTicket()) && BUApplication.getInstance2().getStartCount() > 1) {
            closePage();
        } else {
            Uri url = Uri.parse("bnm://home");
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            closePage();
        }
    }

    /**
     * Down turns the arrow from 0 to -180 degrees and up turns it back, both about the icon's
     * center over 150 ms; fillAfter keeps the arrow at the end angle once each animation finishes.
     */
    private void initAnimations() {
        arrowDownAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(linearInterpolator);
        arrowDownAnimation.setDuration(150L);
        arrowDownAnimation.setFillAfter(true);
        arrowDownAnimation.setAnimationListener(new ArrowDownAnimationListener(this));

        arrowUpAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(linearInterpolator);
        arrowUpAnimation.setDuration(150L);
        arrowUpAnimation.setFillAfter(true);
        arrowUpAnimation.setAnimationListener(new DropdownAnimationListener(this));
    }

    /**
     * Reloads from the database first so removed accounts are gone, and hides the content below
     * while the list is open; hideAccountDropDown reverses both steps.
     */
    final void showAccountDropDown() {
        loadAccounts();
        accountInput.showDropDown();
        contentLayout.setVisibility(View.GONE);
    }

    final void hideAccountDropDown() {
        contentLayout.setVisibility(View.VISIBLE);
        accountInput.dismissDropDown();
    }

    /**
     * Runs each time the view is created and resets the previous session before building the form.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must exist before initAccountInput, whose loadAccounts fills it.
        accounts = new ArrayList<CacheRecord>();

        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            ticketInvalid = intent.getBooleanExtra("BUNDLE_TICKET_INVALID", false);
            // The ticket is read before clearLoginInfo runs below, so goHome and goToBranchChoose
            // later compare the pre-clear value with what is stored then.
            if (ticketInvalid) {
                ticket = BUApplication.getPreference().getLoginTicket();
            }
        }
        // 清除用户信息
        BUApplication.getPreference().clearLoginInfo();
        // 清除定时器
        BUApplication.getInstance2().resetTimers();
        // 不需要刷新
        BUApplication.getInstance2().setNeedRefresh(false);
        JsonFileCache.deleteFile(getActivity(), "branch_json");
        JsonFileCache.deleteFile(getActivity(), "comp_json");
        JsonFileCache.deleteFile(getActivity(), "new_comp_json");
        CompManager2.getInstance().reset();
        CardManager.getInstance().reset();
        AppVersionManager.getInstance().resetCheckTime();
        AllToolsManager.getInstance().updateTools((List) null);
        ConditionLoader.getInstance().clearCache();
        BridgeIMClient.getInstance().quitBridge();
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.login_fragment, container, false);

        initAnimations();
        initAccountInput(view);
        initPasswordInput(view);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        imageCodeView = (ImageCodeView) view.findViewById(R.id.image_code);
        imageCodeView.setRequestService(getMapiService());

        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        loginButtonHelper = new FormButtonEnabler(loginButton, new EditText[]{accountInput, passwordInput});

        // Receives the MessageHandler, whose codes lead to goHome or goToBranchChoose.
        presenter = new LoginRequestManager(getMapiService(), this.handler, this);
        if (null != pendingRequest && null != pendingResponse) {
            getMapiService().abort(pendingRequest, pendingResponse, true);
        }
        // Drops any requests the request manager still has running before the new form is used.
        presenter.cancelRequests();
        initTestButton(view);
        initLoginLinks(view);
        registerLoginReceiver();
        return view;
    }

    /**
     * Reuses the common title bar with only the left button shown; the right button, right image,
     * title and divider are all hidden.
     */
    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.common_detail_titlebar, null);
        View rightButton = view.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
        View rightImageView = view.findViewById(R.id.right_button_img);
        rightImageView.setVisibility(View.GONE);
        View titleView = view.findViewById(R.id.title_name);
        titleView.setVisibility(View.GONE);
        view.findViewById(R.id.titlebar_divider_view).setVisibility(View.GONE);
        TextView leftButton = (TextView) view.findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new LoginFragmentClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    /**
     * Back always closes the page and returns true, so LoginActivity never passes back to its
     * default handling while this fragment is attached.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            result = true;
        } else {
            result = super.handleKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Called from LoginActivity.onNewIntent. Emptying the account field lets onResume, which runs
     * after onNewIntent, autofill the first saved account again.
     */
    public void refreshAccounts() {
        loadAccounts();
        if (null != accountAdapter) {
            accountAdapter.notifyDataSetChanged();
        }
        if (null != accountInput) {
            accountInput.setText("");
        }
        if (null != passwordInput) {
            passwordInput.setText("");
        }
    }

    /**
     * With no accounts, the divider and arrow are hidden and the clear icon is pinned to the
     * parent's right edge in the arrow's place. A non-empty list only shows the arrow again; the
     * ALIGN_PARENT_RIGHT rule added earlier is not removed.
     */
    public void loadAccounts() {
        accounts.clear();
        accounts.addAll(AccountDbUtils.getAccounts());

        if (accounts.size() == 0) {
            accountDivider.setVisibility(View.GONE);
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clearIcon.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            clearIcon.setLayoutParams(params);
        } else {
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.login_title);
    }

    @Override
    protected String getPageTag() {
        return "page_login";
    }

    /**
     * The click is logged before validation, so empty or rejected attempts are counted too. Empty
     * username or password shows a toast; otherwise the keyboard is hidden, and a shown captcha
     * with empty input shows a toast instead of logging in.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // 登录按钮--点击
            Context context = BUApplication.getInstance2();
            StatHelper2.onEvent(context, context.getString(R.string.login_stat_all_id), context.getString(R.string.login_stat_login_buton_name));

            ActionLogManager.getInstance().logActionValue("page_login/button_login", 1, 0d);

            String username = accountInputHelper.getText();
            String password = passwordInputHelper.getText();

            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.login_toast_null);
            } else {
                hideKeyboard();
                imageCode = imageCodeView.getInputImageView();
                if (imageCodeView.isShown() && CommonUtils.isEmpty(imageCode)) {
                    ToastUtils.showCenterToastContextRes(getActivity(), R.string.login_image_code_empty);
                } else {
                    doLogin();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
     * which the catch reduces to a printed stack trace.
     */
    @Override
    public void onDestroyView() {
        try {
            getActivity().unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * status.status is used as an index into the accounts list, and a removal happens only when it
     * is below the list size. Example: with three accounts, status 1 removes the second one by its
     * stored username, not the decrypted text; once the list reaches zero the drop-down is closed
     * and the content shown again.
     */
    @Subscribe
    public void onEvent(LoginStatus status) {
        if (accounts.size() > status.status) {
            AccountDbUtils.removeAccount(accounts.get(status.status).username);
            loadAccounts();
            accountAdapter.notifyDataSetChanged();
            if (accounts.size() == 0) {
                hideAccountDropDown();
            }
        }
    }

    /**
     * Autofills only when the account field is empty and accounts exist: the first saved account
     * is decrypted into both fields and focus moves to the password with the cursor at its end.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugConfigHelper.getInstance().setEnabled(false);
        if (TextUtils.isEmpty(accountInput.getText().toString()) && !accounts.isEmpty()) {
            CacheRecord account = accounts.get(0);
            String username = AccountDbUtils.decrypt(account.username);
            String password = AccountDbUtils.decrypt(account.password);

            accountInput.setText(username);
            passwordInput.setText(password);
            passwordInput.requestFocus();
            passwordInput.setSelection(passwordInput.getText().toString().length());
        }
    }

    /**
     * Stops a captcha load and the latest login attempt when the page is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != imageCodeView) {
            imageCodeView.cancelCaptcha();
        }
        if (null != loginTask) {
            loginTask.cancel();
        }
    }

    /**
     * Backed by the fragment's shared accounts list; count, item and id read that list directly,
     * and getItemId falls back to 0 when no account is found.
     */
    class AccountAdapter extends ArrayAdapter {

        private List<CacheRecord> accountList;

        public AccountAdapter(Context context, List<CacheRecord> list) {
            super(context, R.layout.item_auto, list);
            this.accountList = list;
        }

        public CacheRecord getAccount(int position) {
            return accountList == null ? null : accountList.get(position);
        }

        @Override
        public int getCount() {
            return accountList == null ? 0 : accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return getAccount(position);
        }

        @Override
        public long getItemId(int position) {
            CacheRecord user = getAccount(position);
            return user == null ? 0L : user.id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row view is built once with its holder stored as the tag; recycled rows reuse
            // both.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_auto, null);
                ViewHolder holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.txt);
                holder.clearButton = (ImageView) convertView.findViewById(R.id.iv_clear);
                holder.divider = convertView.findViewById(R.id.view_divider);
                holder.dividerMargin = convertView.findViewById(R.id.view_divider_margin);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            CacheRecord user = getAccount(position);
            // Only the last row shows the full-width divider; every other row shows the inset one.
            if (accountList.size() - 1 == position) {
                holder.dividerMargin.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.dividerMargin.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
            }
            if (user != null) {
                // Rows with id 0 show their username as stored; every other id is shown through
                // AccountDbUtils.decrypt.
                if (user.id != 0) { // 解密
                    holder.text.setText(AccountDbUtils.decrypt(user.username));
                } else {
                    holder.text.setText(user.username);
                }
            }

            // The listener is recreated on each bind, so a recycled row carries its current
            // position rather than the one it was first built for.
            holder.clearButton.setOnClickListener(new EventPostClickListener(this, position));

            return convertView;
        }

        private class ViewHolder {
            private TextView text;
            private ImageView clearButton;
            private View divider;
            private View dividerMargin;
        }

    }

}
