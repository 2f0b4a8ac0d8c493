/*
 * Common base for the SDK's screens. On the first onStart of each instance it binds the shared
 * title-bar views, calls the subclass's initData, initListeners and initView in that order, then
 * applies the theme colors; later starts skip all of it. onCreate registers the activity with
 * ActivityUtil and defaults the orientation to portrait. It also offers a lazily built progress
 * dialog, toast messages and slide transitions. Two static fields are shared by every subclass:
 * the resumed flag and the double-click timestamp.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.SdkHelper;
import cn.talreno.esign.tsignlivenesssdk.bean.theme.ThemeConfig;
import cn.talreno.esign.tsignlivenesssdk.util.ActivityUtil;
import cn.talreno.esign.tsignlivenesssdk.view.callback.Callback;

public abstract class BaseActivity extends FragmentActivity implements Callback {

    /**
     * Subclass's simple name plus a fixed suffix, so each screen logs under its own tag.
     */
    protected final String logTag = this.getClass().getSimpleName() + ":kwalker";

    protected Dialog progressDialog;
    private TextView loadingText;
    protected TextView titleActionText;
    protected TextView titleText;
    protected LinearLayout rightContainer;
    protected ImageView rightIcon;
    protected ImageView historyButton;
	
    /**
     * Guards the one-time setup in onStart for this instance only.
     */
    private boolean initialized = false;
	
	/**
	 * Static, so shared by all subclasses: onResume sets it and onPause clears it, and the last
	 * call from any screen wins.
	 */
	public static boolean activityResumed = false;


    private static long lastClickTime;


	/**
	 * Global across all activities. It returns true when called within 1000 ms of the last
	 * accepted call, and does not move the timestamp on a rejected call. E.g. calls at 0, 600 and
	 * 1100 ms return false, true, false, because the call at 600 leaves the stamp at 0. Since the
	 * stamp starts at 0, the first call returns false.
	 */
	public static synchronized boolean isDoubleClick() {
	    long time = System.currentTimeMillis();
	    if (time - lastClickTime < 1000) {
	        return true;
	    }  
	    lastClickTime = time;
	    return false;
	}

	/**
	 * ThemeConfig values are passed to getColor, so they must be color resource ids. Views that
	 * are absent from the current layout are skipped.
	 */
	private void applyTheme() {
        final ThemeConfig settings = LivenessSdk.getInstance().getSettings();


        View topView = findViewById(R.id.top_relative);
        if (topView != null) {
            topView.setBackgroundColor(this.getResources().getColor(settings.getPrimaryColor()));
        }

        if (titleText != null) {
            titleText.setTextColor(this.getResources().getColor(settings.getTextColor()));
        }

        if (titleActionText != null) {
            titleActionText.setTextColor(this.getResources().getColor(settings.getTextColor()));
        }

    }


    protected abstract void initData();

	/**
	 * Shows the progress dialog, creating it on first use.
	 */
	public void showProgress(String msg, boolean cancelable) {
		try {
            // cancelable is applied only when the dialog is first built, so later calls keep the
            // first value. A null msg keeps the previous text, and any exception is logged rather
            // than thrown.
            if (progressDialog == null) {
                progressDialog = new Dialog(this, R.style.progress_dialog);
                progressDialog.setContentView(R.layout.tsign_progress_dialog);
                progressDialog.setCancelable(cancelable);
                progressDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                loadingText = (TextView) progressDialog
                        .findViewById(R.id.id_tv_loadingmsg);
            }
            if(msg!=null){
                loadingText.setText(msg);
            }
            progressDialog.show();
        } catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}
	protected abstract void initListeners();
	
	protected abstract void initView();
	
	public void  showMessage(String message) {
        SdkHelper.getInstance().showToast(message);
    }


    /**
     * Subclass layouts may lack any of these ids, which leaves the field null, so listeners go
     * only on views that were found. The title click listener is added only in test mode.
     */
    protected void bindViews() {
        this.historyButton = (ImageView) findViewById(R.id.ivHistoryHref);
        this.titleText = (TextView) findViewById(R.id.tvTitleText);
        this.titleActionText = (TextView) findViewById(R.id.tvTitleCheckButton);

        this.rightContainer = (LinearLayout) findViewById(R.id.ll_right);
        this.rightIcon = (ImageView) findViewById(R.id.iv_right);



        if (this.historyButton != null) {
            this.historyButton.setOnClickListener(new PreviewBackClickListener(this));
        }

        if (SdkHelper.getInstance().isTestMode() && this.titleText != null) {
            this.titleText.setOnClickListener(new PreviewHintClickListener(this));
        }

    }



    /**
     * The dialog is kept so showProgress can reuse it; exceptions are ignored.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * overridePendingTransition applies to the startActivity or finish call just made, so these
     * must be called right after it.
     */
    public void playEnterTransition() {
        this.overridePendingTransition(R.anim.tsign_slide_right_in, R.anim.tsign_slide_left_out);
    }

    public void playExitTransition() {
        this.overridePendingTransition(0, R.anim.tsign_slide_right_out);
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the exit animation is then set for that finish.
        super.onBackPressed();
        playExitTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        ActivityUtil.add(this);
        // Forces portrait only when no orientation has been requested, e.g. in the manifest.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onPause() {
    	activityResumed =false;
    	super.onPause(); 
    }

    @Override
    public void onResume() {
    	activityResumed =true;
    	super.onResume();
    }

    
    @Override
    protected void onStart() {
    	super.onStart();
		// Views are bound before the subclass hooks run, so the hooks can use the title fields.
		// The theme is applied last, to the top bar and the bound title views.
		if (initialized == false) {
            initialized = true;
            this.bindViews();

            initData();
            initListeners();
            initView();
            this.applyTheme();
		}
	}
}
