/*
 * Collects a username and lets the user pick a photo type before launching capture. The screen
 * holds two overlaid layouts that are toggled only by visibility: the username form and the
 * image-type chooser. 'Next' validates the name and switches to the chooser, and back switches
 * back or finishes. The ID-card button validates again through checkUsername and starts
 * SampleImageCaptureActivity with the username and capture mode 1. checkUsername also stores the
 * text in mUsername, which the listener then reads, so it must run before the intent is built.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R;

import java.util.regex.Pattern;

public class SampleRegisterActivity extends Activity {

	public static final String EXTRA_USERNAME = "username";
	public static final String TAG = SampleRegisterActivity.class.getSimpleName();

	// UI 界面
	private RelativeLayout mRegisterLayout;
	private EditText mUsernameEditText;
	private TextView mUsernameTextView;
	private Button mNextStepButton;



	private LinearLayout mChooseImageTypeLayout;
	private Button mIdCard;


	// 用户名
	private String mUsername;

	/**
	 * Returns the activity itself so the inner listener classes can pass it as a Context without
	 * writing SampleRegisterActivity.this.
	 */
	private Activity myself() {
		return this;
	}

	/**
	 * 应用层判断是否是可用的用户名的简单逻辑
	 */
	final boolean checkUsername() {
		boolean is_username_valid = false;
		// Side effect: the raw EditText text is stored in mUsername, which CaptureImageListener
		// later puts into the intent.
		mUsername = mUsernameEditText.getText().toString();

		// Checks run in order and the first failure shows its own toast: empty, longer than 80
		// characters, then the pattern of 3 to 80 letters, digits or underscores. For example,
		// "ab" fails only the pattern, while "user_01" passes all three.
		if (mUsername.isEmpty()) {
			Toast.makeText(myself(), getResources().getString(R.string.oliveapp_error_empty_username), Toast.LENGTH_SHORT).show();
		} else if (mUsername.length() > 80) {
			Toast.makeText(myself(), getResources().getString(R.string.oliveapp_error_too_long_username), Toast.LENGTH_SHORT).show();
		} else if (!Pattern.compile("^[A-Za-z0-9_]{3,80}$").matcher(mUsername).matches()) {
			Toast.makeText(myself(), getResources().getString(R.string.oliveapp_error_invalid_username), Toast.LENGTH_SHORT).show();
		} else {
			is_username_valid = true;
		}
		return is_username_valid;
	}

	/**
	 * android中指定dip到pixel的java实现
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 输入完用户名并点击'下一步'后显示的页面
	 */
	final void showChooseImageTypePage() {
		// 收起软键盘
		View view = getCurrentFocus();
		// getCurrentFocus can return null when no view holds focus; the keyboard is hidden only
		// through a focused view's window token.
		if (view != null) {  
		    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// 切换通用card显示
		this.mChooseImageTypeLayout.setVisibility(View.VISIBLE);
		// The layouts are swapped by visibility only, so the typed username is still in the
		// EditText when the user goes back to the form.
		this.mRegisterLayout.setVisibility(View.INVISIBLE);
	}

	private void showRegisterPage() {
		this.mChooseImageTypeLayout.setVisibility(View.INVISIBLE);
		this.mRegisterLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 实现从用户下一步后的界面退回到输入用户名界面的逻辑
	 */
	@Override
	public void onBackPressed() {
		// If neither layout is visible, back does nothing; onCreate always shows the form first.
		if (mChooseImageTypeLayout.getVisibility() == View.VISIBLE) {
			showRegisterPage();
		} else if (mRegisterLayout.getVisibility() == View.VISIBLE) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yitu_activity_sample_register);

		mRegisterLayout = (RelativeLayout)findViewById(R.id.userRegisterLayout);
		mChooseImageTypeLayout = (LinearLayout)findViewById(R.id.chooseImageTypeLayout);
		mUsernameTextView = (TextView)findViewById(R.id.usernameTextView);
		mUsernameEditText = (EditText)findViewById(R.id.usernameEditText);
		mNextStepButton = (Button)findViewById(R.id.nextStepButton);
		mIdCard = (Button)findViewById(R.id.IDcard);

		// 调整editText的位置
		mUsernameEditText.setPadding(dip2px(SampleRegisterActivity.this, 100), 0, 0, 0);

		/** 输入完用户名并点击'下一步'后的监听器的定义与赋值*/
		mNextStepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chooser appears only after a valid name, so an invalid entry keeps the user
				// on the form with the toast from checkUsername.
				if (checkUsername()) {
					showChooseImageTypePage();
				}
			}
		});
		/**
		 * 选择证件照后, 跳转到拍照界面
		 */
		mIdCard.setOnClickListener(new CaptureImageListener(1));

		// Starts on the username form, with the chooser hidden.
		showRegisterPage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Toast.makeText(this, getClass().getSimpleName(), Toast.LENGTH_LONG).show();
	}

	/** 图片类型点击监听器 */
	private class CaptureImageListener implements View.OnClickListener {

		private int mCaptureType;

		/**
		 * CaptureImageListener的构造函数
		 * @param capture_mode 用户执行了何种拍照类型(例如可能是idcard或者passport等)
		 */
		public CaptureImageListener(int capture_mode) {
			mCaptureType = capture_mode;
		}

		/**
		 * 检查完用户名后, 跳转到用户注册照片界面
		 */
		@Override
		public void onClick(View view) {
			// The EditText is read and validated again here so mUsername is current before it goes
			// into the intent. Capture mode 1 is the value SampleRegisterResultActivity maps to
			// ID_CARD_PHOTO.
			if (checkUsername()) {
				Intent newIntent = new Intent(myself(), SampleImageCaptureActivity.class);
				newIntent.putExtra(SampleRegisterActivity.EXTRA_USERNAME, mUsername);
				newIntent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, mCaptureType);
				// This activity is not finished, so back from the capture screen returns to the
				// chooser.
				startActivity(newIntent);
			}
		}
	};
}
