/*
 * Hosts the photo-capture fragment for user registration and passes the captured result on to the
 * result screen. onCreate reads the username extra, then attaches or reuses the capture fragment
 * with the capture mode from the launching intent. The fragment calls back OnImageCaptured with
 * the image bytes and an optional face rectangle. Those are packed into an intent for
 * SampleRegisterResultActivity, and then this activity finishes. The launching intent must carry
 * extras, because getExtras() is dereferenced without a null check.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.register;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R;

import com.oliveapp.face.livenessdetectionviewsdk.imagecapturer.CaptureImageFragment;
import com.oliveapp.face.livenessdetectionviewsdk.imagecapturer.OnImageCapturedEventListener;
import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public class SampleImageCaptureActivity extends Activity implements OnImageCapturedEventListener {

	public static final String EXTRA_CAPTURE_MODE = "capture_mode";
	public static final String TAG = SampleImageCaptureActivity.class.getSimpleName();

	// 拍照fragment
	private CaptureImageFragment mCaptureImageFragment;

	// 用户名
	private String mUsername;

	/**
	 * attach用户注册照片的fragment
	 */
	private void attachUserImageRegistractionFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		// Looking the fragment up by tag first lets a fragment the framework restored after
		// recreation be reused, instead of a second one being added on top.
		mCaptureImageFragment = (CaptureImageFragment)fragmentManager.findFragmentByTag(CaptureImageFragment.TAG);
		if (mCaptureImageFragment == null) {
			// Capture mode defaults to 0 when absent; SampleRegisterActivity passes 1 from its
			// ID-card button.
			int capture_mode = getIntent().getExtras().getInt(EXTRA_CAPTURE_MODE, 0);
			Log.i(TAG, "拍照类型: " + capture_mode);
			mCaptureImageFragment = CaptureImageFragment.newInstance(AccessInfo.getInstance(), capture_mode);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.imageCaptureMainLayout, mCaptureImageFragment, CaptureImageFragment.TAG);
			fragmentTransaction.commit();
		} else {
			if (mCaptureImageFragment.isAdded()) {
				Log.i(TAG, "user image register fragment already attached");
			}
		}
		// setArgs runs on both branches, so a reused fragment is rebound to this activity instance
		// as its listener.
		mCaptureImageFragment.setArgs(this, this);
	}

	/**
	 * 从拍照fragment中返回的回调
	 */
	@Override 
	public void OnImageCaptured(byte[] imageContent, DetectedRect detectedRect) {

		Log.i(TAG, "ImageContent: " + imageContent.length);
		// 跳转到SampleRegisterResultActivity, 传入username和拍摄到的照片内容
		boolean faceExists = (detectedRect != null);
		Intent newIntent = new Intent(SampleImageCaptureActivity.this, SampleRegisterResultActivity.class);
		// The capture mode is forwarded again so the result screen's retake button can relaunch
		// capture in the same mode.
		newIntent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, getIntent().getExtras().getInt(EXTRA_CAPTURE_MODE, 0));
		newIntent.putExtra(SampleRegisterActivity.EXTRA_USERNAME, mUsername);
		newIntent.putExtra(SampleRegisterResultActivity.EXTRA_IMAGE_CONTENT, imageContent);
		newIntent.putExtra(SampleRegisterResultActivity.EXTRA_FACE_EXISTS, faceExists);
		if (faceExists) {
			// The rectangle travels as a flattened string, which the result screen turns back into
			// a Rect with Rect.unflattenFromString.
			newIntent.putExtra(SampleRegisterResultActivity.EXTRA_FACE_RECT, detectedRect.rect.flattenToString());
		}
		startActivity(newIntent);
		// Finishing removes the capture screen from the back stack, so back from the result screen
		// skips it.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yitu_activity_sample_image_capture);
		// The literal key matches SampleRegisterActivity.EXTRA_USERNAME; mUsername is read later
		// in OnImageCaptured.
		mUsername = getIntent().getExtras().getString("username");

		// 给fragment设置一些必要的参数, 具体参照demo给出的样例
		attachUserImageRegistractionFragment();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the class name as a long toast each time the activity becomes visible; the other
		// two activities do the same.
		Toast.makeText(this, getClass().getSimpleName(), Toast.LENGTH_LONG).show();
	}
}
