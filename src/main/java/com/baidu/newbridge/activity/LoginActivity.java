/*
 * Runs the login screen. prepareContentView binds the views and fills in the stored user's
 * account, plus the password when that user chose to remember it. doLogin validates the fields,
 * saves the user, locks the inputs and starts the login through the shared login manager. The
 * handler registered with the message sender in onCreate, and removed in onDestroy, receives the
 * outcome, and updateLoginButton unlocks the inputs again. Recent accounts loaded in onCreate feed
 * a lazily built drop-down popup that can fill in the fields.
 */
package com.baidu.newbridge.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.AppResources.AnimRes;
import com.baidu.newbridge.AppResources.DrawableRes;
import com.baidu.newbridge.AppResources.IdRes;
import com.baidu.newbridge.AppResources.LayoutRes;
import com.baidu.newbridge.database.UsersDBUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.logic.LoginManager;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.component.JumpingBeans;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LoginActivity extends BaseFragActivity implements
        GestureOverlayView.OnGesturePerformedListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private TextView loginButton;
    EditText usernameEdit;
    EditText passwordEdit;
    /**
     * Its view tag holds a Boolean for the remember-password state and is kept in step with the
     * icon set by setRememberChecked.
     */
    ImageView rememberCheck;
    ScrollView loginScroll;
    private LinearLayout inputLayout;
    private ImageView moreUserButton;
    private LinearLayout userNameLayout;
    PopupWindow accountPopup;
    private ListView accountList;

    private GestureLibrary gestureLibrary;
    private Gesture lastGesture;

    private String secret = "secret";

    private AccountAdapter accountAdapter;


    /**
     * Stays null on platforms below HONEYCOMB, because doLogin only creates it there.
     */
    private JumpingBeans loadingBeans;


    /**
     * Replaces every full-width colon with an ASCII colon, so "a：b" becomes "a:b". A null name is
     * returned unchanged.
     */
    private String normalizeAccount(String username) {
        if( username != null  && username.contains("："))
            return username.replace("：", ":");
        return username;
    }

    /**
     * Restores the login button after an attempt and re-enables the inputs that doLogin locked.
     */
    void updateLoginButton(int errorCode) {
        loginButton.setEnabled(true);
        // Only this exact code shows the success text. Anything else, for example the 0 passed
        // from onItemClick, resets the plain login label.
        if (errorCode == -16777215) {
            loginButton.setText("登录成功");

        } else {
            loginButton.setText("登录");
        }
        // Clears the bottom padding that doLogin adds while the dots animate.
        loginButton.setPadding(0, 0, 0, 0);
        enableInputs();
    }

    private void setRememberChecked(boolean checked) {
        if (checked) {
            rememberCheck.setImageResource(DrawableRes.rigel_logo_login_check);
        } else {
            rememberCheck.setImageResource(DrawableRes.rigel_logo_login_uncheck);
        }

    }

    /**
     * Created with the activity. It is registered in onCreate and unregistered in onDestroy, so it
     * only receives messages while the activity exists.
     */
    private Handler handler = new LoginHandler(this);
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageSender.getInstance().registerHandler(getApplicationContext(), handler);
        // Loaded once per creation. The account popup's adapter keeps this same list reference.
        savedAccounts = UsersDBUtil.getInstance().getRecentAccounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageSender.getInstance().unregisterHandler(handler);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.rigel_layout_login;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initevent() {
    }


    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {
        loginButton = (TextView) findViewById(IdRes.btn_login);
        usernameEdit = (EditText) findViewById(IdRes.edit_username);
        passwordEdit = (EditText) findViewById(IdRes.edit_password);
        rememberCheck = (ImageView) findViewById(IdRes.login_img_check);
        loginScroll = (ScrollView) findViewById(IdRes.layout_login_scroll);
        inputLayout = (LinearLayout) findViewById(IdRes.layout_login_input);
        moreUserButton = (ImageView) findViewById(IdRes.img_more_user);
        userNameLayout = (LinearLayout) findViewById(IdRes.layout_user_name);
        // The tag must hold a Boolean before any click, because onClick and doLogin cast it
        // directly.
        rememberCheck.setTag(false);
        setRememberChecked(false);
        loginButton.setOnClickListener(this);
        rememberCheck.setOnClickListener(this);
        inputLayout.setOnTouchListener(this);
        passwordEdit.setOnTouchListener(this);
        moreUserButton.setOnClickListener(this);
        usernameEdit.setOnTouchListener(this);
        // pre-fill the last used account
        User user = UserSession.getInstance().getStoredUser();
        if (user != null) {
            usernameEdit.setText(user.getAccount());
            // The password is only filled in when the stored user opted to remember it.
            if (user.isRememberPassword) {
                passwordEdit.setText(user.getPassword());
                rememberCheck.setTag(true);
                setRememberChecked(true);
            } else {
                passwordEdit.setText("");
                rememberCheck.setTag(false);
                setRememberChecked(false);
            }
        }
        usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
    }

    LinkedList<String> savedAccounts = null;

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard, whichever view was tapped.
        View view  = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (loginButton == v) {
            doLogin();
        } else if (rememberCheck == v) {
            // Flips the Boolean in the tag and updates the icon to match.
            if ((Boolean) rememberCheck.getTag()) {
                rememberCheck.setTag(false);
                setRememberChecked(false);
            }else{
                rememberCheck.setTag(true);
                setRememberChecked(true);
            }
        } else if (moreUserButton == v) {
            showAccountPopup();
        }
    }

    /**
     * Finishes the login screen after starting the main activity, so it is removed from the back
     * stack.
     */
    final void goToMain() {
        startActivity(new Intent(LoginActivity.this, NuomiMainActivity.class));
        overridePendingTransition(AnimRes.in_from_right, AnimRes.out_to_left);
        finish();
    }

    /**
     * Either empty field shows the same toast and returns false, and the username is checked
     * first.
     */
    private boolean validateInput() {
        boolean flag = true;
        if (usernameEdit.getText().length() == 0) {
            flag = false;
            Toast.makeText(LoginActivity.this,
                    "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (passwordEdit.getText().length() == 0) {
            flag = false;
            Toast.makeText(LoginActivity.this,
                    "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    private void doLogin() {
        if (validateInput()) {
            final User user = new User();
            // The remember flag is copied from the checkbox tag before the user is saved.
            user.isRememberPassword = (Boolean) rememberCheck.getTag();
            if (usernameEdit.getText().length() != 0
                    && passwordEdit.getText().length() != 0) {
                user.account = normalizeAccount(usernameEdit.getText().toString());
                user.password = passwordEdit.getText().toString();
                // The user is stored before the login request is made, so it is saved even if that
                // request fails.
                UserSession.getInstance().saveUser(user);
            }

            // The button and inputs stay locked until updateLoginButton runs.
            loginButton.setEnabled(false);
            loginButton.setText("登录中...");
            disableInputs();


            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
                loadingBeans = new JumpingBeans.Builder()
                        .appendJumpingDots(loginButton)
                        .build();

                // Lifts the text while the dots jump. For example, a button 120 pixels high gets
                // 30 pixels of bottom padding.
                loginButton.setPadding(0, 0, 0, loginButton.getHeight() / 4);
            }

            // The result comes back later through the handler registered in onCreate, not from
            // this call.
            LoginManager.getInstance().login(user);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null on older platforms and before any login attempt.
        if (loadingBeans != null) {
            loadingBeans.stopJumping();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // Recognition runs only when lastGesture is set. A top prediction scoring above 1 opens
        // the server switch screen.
        if (this.lastGesture != null) {
            ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
            if (predictions.size() > 0 && predictions.get(0).score > 1) {
                this.startActivity(new Intent(this, SwichServerActivity.class));
            }
        }
    }

    private void showAccountPopup() {

        // The list, adapter and popup are built on the first call and reused afterwards. The popup
        // width is fixed to the input area's width at that moment.
        if (accountAdapter == null) {
            accountAdapter = new AccountAdapter(this, savedAccounts);
            accountList = new ListView(this);
            accountList.setDivider(null);
            accountList.setOnItemClickListener(this);

            accountPopup = new PopupWindow(accountList,
                    inputLayout.getWidth() , ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is set so the outside-touch setting can dismiss
            // the popup.
            accountPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            accountPopup.setOutsideTouchable(true);
        }

        accountList.setAdapter(accountAdapter);
        accountPopup.showAsDropDown(userNameLayout, 0, 0);
    }


    /**
     * Turning off focus keeps the fields from being edited while a login request is pending.
     */
    public void disableInputs() {

        usernameEdit.setFocusable(false);
        moreUserButton.setFocusable(false);
        moreUserButton.setFocusableInTouchMode(false);
        moreUserButton.setEnabled(false);
        rememberCheck.setFocusable(false);
        rememberCheck.setEnabled(false);
        passwordEdit.setFocusable(false);
    }

    public void enableInputs() {

        // Focusable-in-touch-mode is restored explicitly for each field, because setting focusable
        // to false also clears it.
        usernameEdit.setFocusable(true);
        usernameEdit.setFocusableInTouchMode(true);
        moreUserButton.setFocusable(true);
        moreUserButton.setFocusableInTouchMode(true);
        moreUserButton.setEnabled(true);
        rememberCheck.setFocusable(true);
        rememberCheck.setEnabled(true);
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
    }

    private static final String TAG = "LoginActivity";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the lookup, so it closes even when no account is found.
        accountPopup.dismiss();

        String username = null;
        // An out-of-range position is logged and leaves username null, which ends the method.
        try {
            username = accountAdapter.accounts.get(position);

        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }

        if (username == null) {
            return;
        }
        username = normalizeAccount(username);

        // The picked account name is shown even if no stored user matches. In that case the
        // password and remember state are cleared.
        User user = UsersDBUtil.getInstance().findUserByAccount(username);
        usernameEdit.setText(username);
        if (user != null) {
            if (user.isRememberPassword) {
                passwordEdit.setText(user.password);
                rememberCheck.setTag(true);
                setRememberChecked(true);
            } else {
                passwordEdit.setText("");
                rememberCheck.setTag(false);
                setRememberChecked(false);
            }
        } else {
            passwordEdit.setText("");
            rememberCheck.setTag(false);
            setRememberChecked(false);
        }


        // Passing 0 resets the button to the plain login text and re-enables the inputs.
        updateLoginButton(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touched view is handed to a runnable that runs 100 ms later on the login handler.
        handler.postDelayed(new TouchDelayRunnable(this, v), 100);
        // Returning false lets the touched view still handle the event normally, such as an edit
        // field taking focus.
        return false;
    }

    /**
     * Backs the account drop-down. It holds the list given to it, so it shows whatever that list
     * contains when it is drawn.
     */
    public class AccountAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        public List<String> accounts;

        public AccountAdapter(Context context, List<String> accoutns) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.accounts = accoutns;

        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String account = accounts.get(position);
            ViewHolder holder;
            // Rows are inflated only when there is no recycled view, and the holder stored in the
            // tag avoids repeated view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(
                        LayoutRes.login_popup, null);
                holder = new ViewHolder();
                holder.accountText = (TextView) convertView
                        .findViewById(IdRes.usr_account);
                holder.deleteButton = (ImageView) convertView
                        .findViewById(IdRes.deletebt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.accountText.setText(accounts.get(position));
            // The listener is replaced on every bind because recycled rows would otherwise keep
            // the account of an earlier position.
            holder.deleteButton
                    .setOnClickListener(new DeleteClickListener(this, account));
            return convertView;
        }

        /**
         * Shows a confirmation dialog naming the account. Only the positive button acts, through a
         * listener that is given this adapter and the account. The negative button has no
         * listener.
         */
        final void showDeleteConfirm(String account) {

            String message = "删除账号："+account+"\n同时删除聊天记录和个人设置";
            String title = "删除确认";
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                    context);
            builder.setMessage(message)
                    .setTitle(title)
                    .setPositiveButton("删除",
                            new DeleteConfirmListener(this, account))
                    .setNegativeButton("取消", null);
            builder.create().show();

        }

        final class ViewHolder {
            TextView accountText;
            ImageView deleteButton;
        }

    }
}
