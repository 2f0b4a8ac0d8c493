/*
 * Shows the captured photo, outlines the detected face, and uploads the photo as the user's
 * registration image in the background. onCreate reads the username, capture mode, image bytes,
 * face flag and flattened rectangle from the extras, maps capture mode 1 to ID_CARD_PHOTO, and
 * displays the image. If an ID-card photo has no face, it shows a retake message and skips the
 * upload. Otherwise UserRegisterAsyncTask shows a progress dialog, calls
 * SaasClient.uploadUserImage off the main thread, and reveals the liveness button on result code
 * 0. Retake relaunches capture with the same username and mode; the liveness button passes the
 * username on to SampleStartActivity.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.SampleStartActivity;

import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.datatype.UserInfo;
import com.oliveapp.face.livenessdetectorsdk.saasclient.SaasClient;
import com.oliveapp.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SampleRegisterResultActivity extends Activity {

	public static final String EXTRA_IMAGE_CONTENT = "image_content";
	public static final String EXTRA_FACE_EXISTS = "face_exists";
	public static final String EXTRA_FACE_RECT = "face_rect";
	/**
	 * This is the image type sent to uploadUserImage; capture mode 1 is mapped to it.
	 */
	public static final int ID_CARD_PHOTO = 2;
	public static final String TAG = SampleRegisterResultActivity.class.getSimpleName();

	// UI related objects
	private ImageView mImageView;
	private TextView mTextView;

	private Button mRetakeButton;
	private Button mBackButton;
	private Button mDoLivenessButton;

	// 用户名
	String mUsername;

	// 照片种类(一级)
	private int mImageType;

	final Activity myself() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yitu_activity_sample_register_result);

		mImageView = (ImageView)findViewById(R.id.captureImageImageView);
		mTextView = (TextView)findViewById(R.id.captureImageTextView);

		mRetakeButton = (Button)findViewById(R.id.retakeButton);
		mBackButton = (Button)findViewById(R.id.confirmButton);
		mDoLivenessButton = (Button)findViewById(R.id.doLivenessButton);

		// 获得上一个activity传递过来的extra参数
		Bundle extras = getIntent().getExtras();
		mUsername = extras.getString(SampleRegisterActivity.EXTRA_USERNAME);
		Log.i(TAG, "Username: " + mUsername);

		// 捕获图片类型
		final int capture_mode = extras.getInt(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE);
		// 通过capture_mode给mImageType赋值
		if (capture_mode == 1) {
			mImageType = ID_CARD_PHOTO;
		} else {
			// For any other mode, mImageType keeps its default of 0 and only a log line is
			// written. The flow continues, and the upload below then runs with type 0.
			Log.wtf(TAG, "Illegal Capture Mode");
		}

		// 获取捕获的图片内容
		final byte[] image_content = extras.getByteArray(EXTRA_IMAGE_CONTENT);
		// Decodes the bytes passed from SampleImageCaptureActivity into a Bitmap for display.
		Bitmap imageBitmap = BitmapFactory.decodeByteArray(image_content, 0, image_content.length);

		boolean face_exists = extras.getBoolean(EXTRA_FACE_EXISTS);
		if (face_exists) {
			// 如果检测到人脸, 用矩形框出人脸部分，并通过imageView显示
			Bitmap detectedImageBitmap = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(detectedImageBitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(10);
			// Rect.unflattenFromString reverses the flattenToString call from the capture screen.
			// The 10-unit stroke is in bitmap pixels, so it looks thinner on screen when the image
			// is scaled down.
			canvas.drawRect(Rect.unflattenFromString(extras.getString(EXTRA_FACE_RECT)), paint);
			mImageView.setImageBitmap(detectedImageBitmap);
		} else {
			// 如果没有检测到人脸, 直接用imageView显示拍摄的图片
			mImageView.setImageBitmap(imageBitmap);
		}

		// 给retake按钮添加监听器
		mRetakeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// retake按钮要跳转到拍照page
				Intent newIntent = new Intent(myself(), SampleImageCaptureActivity.class);
				newIntent.putExtra(SampleRegisterActivity.EXTRA_USERNAME, mUsername);
				// capture_mode is final so this anonymous listener can use it to relaunch capture
				// in the same mode.
				newIntent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, capture_mode);
				startActivity(newIntent);
				// Finishing makes the new capture screen replace this one instead of stacking on
				// top of it.
				finish();
			}
		});

		// 给返回按钮添加监听器
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 给活体按钮添加监听器
		mDoLivenessButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 跳转到活体检测page
				Intent newIntent = new Intent(myself(), SampleStartActivity.class);
				newIntent.putExtra(SampleRegisterActivity.EXTRA_USERNAME, mUsername);
				startActivity(newIntent);
				finish();
			}
		});

		// An ID-card photo without a face gets only the message: no dialog and no upload.
		if ((mImageType == ID_CARD_PHOTO) && (!face_exists)) {
			mTextView.setText("证件照中没有人脸, 请重新拍摄");
		} else {
			// 弹出一个waiting loading框
			new UserRegisterAsyncTask(mUsername, mImageType, image_content).execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Toast.makeText(this, getClass().getSimpleName(), Toast.LENGTH_LONG).show();
	}

	private class UserRegisterAsyncTask extends AsyncTask<Void, Void, Integer> {

		// 用于上传照片至后端的相关参数
		private String mUsername;
		/**
		 * These fields shadow the activity's mUsername and mImageType; the task uses only the
		 * values given to its constructor.
		 */
		private int mImageType;
		private byte[] mImageContent;

		// 用来给用户显示的progress dialog
		private ProgressDialog mProgressDialog;

		/**
		 * UserRegisterAsyncTask构造函数
		 * @param username 用户名
		 * @param image_type 图片类型(例如可能是idcard或者passport等)
		 * @param image_content 图片内容
		 */
		UserRegisterAsyncTask(String username, int image_type, byte[] image_content) {
			mUsername = username;
			mImageType = image_type;
			mImageContent = image_content;
		};

		@Override
		protected Integer doInBackground(Void... arg0) {
			// 用saas client上传用户名和图片到后端
			SaasClient client = new SaasClient(new UserInfo(mUsername, AccessInfo.getInstance()));
			client.mURLUploadUserImage = "https://203.0.113.10/face/v1/application/identity_verification/user/upload_database_image";

			// -1 remains the result when either exception is caught, so onPostExecute then shows
			// the generic failure text.
			int upload_result = -1;
			try {
				upload_result = client.uploadUserImage(mImageType, mImageContent);
			} catch (TimeoutException e) {
				LogUtil.e(TAG, "上传登记照片超时", e);
			} catch (IOException e) {
				LogUtil.e(TAG, "无法连接服务器", e);
			}
			// 上传完成
			return upload_result;
		}

		@Override
		protected void onPostExecute(Integer upload_result) {

			// 显示消息
			super.onPostExecute(upload_result);
			// The dialog was created in onPreExecute, which AsyncTask runs on the main thread
			// before doInBackground, so it is set by the time this runs.
			mProgressDialog.dismiss();

			// Only 0 counts as success: it shows the liveness button and hides retake. The two
			// listed codes get a clearer-photo prompt, and any other code, including -1, gets the
			// generic failure text.
			if (upload_result == 0) {
				// 通过文字显示用户上传成功, 并跳出do liveness button
				mTextView.setText("恭喜您上传成功");
				mDoLivenessButton.setVisibility(View.VISIBLE);
				mRetakeButton.setVisibility(View.INVISIBLE);
			} else if ((upload_result == -6008) || (upload_result == -4600)) {
				mTextView.setText("请上传清晰的照片");
			} else {
				mTextView.setText("抱歉，上传失败");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The last two arguments make the dialog indeterminate and not cancelable, so the user
			// cannot dismiss it while the upload runs.
			mProgressDialog = ProgressDialog.show(SampleRegisterResultActivity.this, "正在注册", "请稍等...", true, false);
		}
	}
}
