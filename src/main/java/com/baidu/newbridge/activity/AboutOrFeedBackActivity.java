/*
 * Shows either an about page or a feedback form in one activity, chosen by the string extra read
 * in getLayoutId. That method stores the mode in type and sets title, and the later prepare
 * callbacks read both fields, so getLayoutId must run before them. In feedback mode the input
 * field is wired up and the keyboard is opened. In about mode the package version is shown. The
 * back key either closes the screen directly or, when feedback text has been typed, shows the
 * dialog built in init.
 */
package com.baidu.newbridge.activity;

import android.content.res.Configuration;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.AppResources.DrawableRes;
import com.baidu.newbridge.AppResources.IdRes;
import com.baidu.newbridge.AppResources.StringRes;
import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.newbridge.listener.DeleteDialogHelper;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;

public class AboutOrFeedBackActivity extends BaseFragActivity {
    TitleLayout titleLayout;

    EditText inputField;
    TextView textOverCounter;
    RelativeLayout feedbackLayout;

    /**
     * Layout resource picked in getLayoutId, either the about layout or the feedback layout.
     */
    private int layoutRes;

    /**
     * Mode read from the intent. Only "about" and "feedback" are matched elsewhere, so any other
     * value gets the feedback layout but no content setup.
     */
    String type;

    private String title;
    TextView submitButton;

    DeleteDialogHelper exitDialog;



    /**
     * Called only in feedback mode, after inputField has been looked up, because it attaches a
     * watcher to that field.
     */
    private void setupInput() {
        TextWatcher mTextWatcher = new FeedbackTextWatcher(this);
        inputField.addTextChangedListener(mTextWatcher);
        // Both calls below ask the system to show the keyboard for the feedback field as soon as
        // the screen is prepared.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, so the keyboard is only
        // hidden when there is a window token to pass.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Builds the fixed label followed by the package's versionName in parentheses.
     */
    public String getVersionText(){
        String versionText;
        try {
            versionText = "商桥2016 ("
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + ")";
        } catch (Exception ex) {
            ex.printStackTrace();
            versionText = "商桥2016 RD";
        }

        return versionText;
    }

    @Override
    public int getLayoutId() {
        // Example: extra "about" gives the about layout and title. A null extra, "feedback" or any
        // other value takes the else branch and gets the feedback layout and title.
        type = getIntent().getStringExtra("1");
        if("about".equals(type)){
            layoutRes = AppResources.LayoutRes.about;
            title = ResourceUtil.getStringById(StringRes.about);
        }else{
            title = ResourceUtil.getStringById(StringRes.feedback);
            layoutRes = AppResources.LayoutRes.activity_feedback;
        }
        return layoutRes;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    protected void init() {
        // Dialog helper used by onKeyDown when the user backs out with unsent feedback text.
        exitDialog = new DeleteDialogHelper(context, NiftyDialogBuilder.DialogStyle.MSG_ISSAVE);
    }

    @Override
    protected void initevent() {
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortait = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        titleLayout.onScreenOrientationChanged(isPortait);
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only feedback mode checks for typed text. Any other mode closes straight away.
                if ("feedback".equals(type)) {
                    // Non-empty text hides the keyboard and hands control to the exit dialog
                    // instead of finishing. Empty text hides the keyboard and finishes.
                    if (!"".equals(inputField.getText().toString())) {
                        hideKeyboard();
                        exitDialog.onClick(null);
                    } else {
                        hideKeyboard();
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
        // Returns true for every key, so all key events are consumed here and none reach the
        // superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void prepareContentView() {

        // In feedback mode inputField must be assigned before setupInput runs, because setupInput
        // registers the watcher on it.
        if ("feedback".equals(type)) {

            inputField = (EditText) findViewById(IdRes.editinput);
            textOverCounter = (TextView) findViewById(IdRes.textViewovercounter);
            
            setupInput();

            submitButton = (TextView) findViewById(IdRes.textViewSubmit);
            feedbackLayout = (RelativeLayout) findViewById(IdRes.feedbackrelative);
            feedbackLayout.setBackgroundResource(DrawableRes.feedback_pressed_shape);
            feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        } else if ("about".equals(type)) {
            TextView text_version = (TextView) findViewById(IdRes.text_version);
            String versionName = getVersionText();
            text_version.setText(versionName);
        }

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareHeaderView() {
        // The title bar id depends on the mode: about mode uses the about title layout, and every
        // other mode uses the feedback one.
        titleLayout = (TitleLayout) findViewById("about".equals(type) ? IdRes.abouttitlelayout : IdRes.feedbacktitlelayout);
        titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
        titleLayout.addLeftTitle(title);
        titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleLayout.addLeftImageTag(DrawableRes.back_icon);
        titleLayout.setLeftLayoutListener(new BackClickListener(this));
    }
}
