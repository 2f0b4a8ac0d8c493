/*
 * Runs the face self-check step: shows a camera preview sized from the screen height, with a
 * scan-line animation, and waits for result messages on mHandler. onResume sets up the camera view
 * and attaches a PictureSelfImpl preview callback, then initializes InvokeSoLib and the
 * PictureSelfCheckInstance singleton. onPause releases that singleton's so data and the camera. On
 * a success message, the cached frame is scaled and stored as bytes in CollectInfoInstance, and
 * JunYuAuthFragment is started. Failure and stop messages only update the hint text, and the stop
 * message also halts the preview and the scan line.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.App;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.DisplayUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.ToastShow;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CustomProgressDialog;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.ScanLineAnimation;

import com.junyufr.szt.util.InvokeSoLib;

public class PictureActivity extends BaseActivity { //根据图片实现自检
    /// <summary>
	/// 触发自动拍摄成功回调
	/// </summary>
	public static final int PICTURE_AUTO_SUCCESS = 0x71;
	/// <summary>
	/// 触发自动拍摄失败回调
	/// </summary>
	public final static int PICTURE_AUTO_FAIL = 0x72;
	/// <summary>
	/// 触发停止扫描回调
	/// </summary>
	public final static int PICTURE_STOP_SCAN = 0x73;

	CameraView mCameraView;

	private Bitmap mBmpScanLine;// 扫描线的图片
	private Bitmap mBmpFaceBg;

	private ImageView mFaceFrame;
	private int mScreenHeight;

	TextView mTxtHint;
	private CustomProgressDialog mProgressDialog = null;

	/// <summary>
	/// 自检成功后保存缩放后的照片并进入认证页面
	/// </summary>
	final boolean _OnNextOperation()
	{
		// bRet stays false, so the method returns false only when there is no cached frame. Every
		// other path returns true, including when mCameraView is null.
		boolean bRet = false;

		if (mCameraView != null)
		{
			Bitmap bmpFrame = PictureSelfCheckInstance.getInstance().getBmpCache();
			if (bmpFrame == null)
			{
				ToastShow toastShow = new ToastShow(this);
				toastShow.show(getResources().getString(R.string.picture_none));
				
				return bRet;
			}
			bmpFrame = BmpUtil.getScaleBitmap(bmpFrame, 320, false);
			Intent intent = new Intent();

			// 通知自检成功
			if (CollectInfoInstance.getInstance() != null)
			{
				CollectInfoInstance.getInstance().setSelBuffer(BmpUtil.Bitmap2Bytes(bmpFrame));
			}

			// The byte array has already been handed to CollectInfoInstance, so the bitmap can be
			// recycled before the next page opens.
			if (!bmpFrame.isRecycled())
				bmpFrame.recycle();

			intent.setClass(this, JunYuAuthFragment.class);
			startActivity(intent);

		}

		return true;
	}

	/**
	 * Hiding both sets the line INVISIBLE and stops the animation. Showing only restarts the
	 * animation, so the caller must set the view VISIBLE itself, as initCameraView does.
	 * mLineAnimation is assumed non-null whenever mScanLine is, which initCameraView ensures by
	 * creating it right after finding the view.
	 */
	final void _setLineViewState(final boolean bIsVisible)
	{
		if (!bIsVisible)
		{
			if (mScanLine != null)
			{
				mScanLine.setVisibility(View.INVISIBLE);
				// 停止动画播放
				mLineAnimation.stopAnimation();
			}
		}
		else
		{
			if (mScanLine != null)
			{
				// 开始动画播放
				mLineAnimation.startAnimation();
			}
		}
	}

	/// <summary>
	/// 屏幕扫描线的动画
	/// </summary>
	private ScanLineAnimation mLineAnimation;
	/**
	 * Each call builds a new dialog and overwrites mProgressDialog, so _stopDialog can only
	 * dismiss the most recent one. The false argument makes it impossible to cancel with the back
	 * button.
	 */
	final void _startDialog()
	{
		// 显示对话框
		mProgressDialog = new CustomProgressDialog(this, false); // 不可手动（按返回按钮）取消
		mProgressDialog.setMessage(R.string.label_loading_txt2);
		mProgressDialog.showDialog();
	}

	private void _stopDialog()
	{
		if (mProgressDialog != null)
			mProgressDialog.dismissDialog();
	}

	/// <summary>
	/// 初始化摄像头控件的相关参数，及第一次回调函数
	/// </summary>
	private boolean initCameraView()
	{
		// Returns false only when SurfaceView1 is not in the layout, and onResume then exits the
		// app. setParams must run after mCameraView is found because it resizes that view.
		boolean bRet = false;

		mCameraView = (CameraView) findViewById(R.id.SurfaceView1);
		mScanLine = (ImageView) findViewById(R.id.scanline);

		if (mCameraView == null)
			bRet = false;
		else
		{
			setParams();

			mCameraView.setFirstCameraId(1);
			mCameraView.setFullScreen(false);

			// The callback is created once and kept in the field, so it is reused on later
			// resumes. It is attached only if the view has none.
			if (mCameraView.getPreviewCallback() == null)
			{
				if (mPreviewCallback == null)
				{
					mPreviewCallback = new PictureSelfImpl(this, mCameraView);
				}
				mCameraView.setPreviewCallback(mPreviewCallback);
			}

			// 扫描线的动画
			mScanLine.setVisibility(View.VISIBLE);
			mLineAnimation = new ScanLineAnimation(mScanLine, 1200);
			// 开始扫描线的动画
			_setLineViewState(true);

			bRet = true;
		}
		return bRet;
	}

	private Camera.PreviewCallback mPreviewCallback;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		// Runs on the thread that built the activity, so the UI updates below happen on the main
		// thread.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case PICTURE_AUTO_SUCCESS:
				{
					_startDialog(); // 显示对话框LoadingDialog

					// The dialog is closed only when there was no cached frame. In every other
					// case it stays until onResume or onStop dismisses it.
					if (!_OnNextOperation())
						_stopDialog(); // 未打开页面时关闭dialog

				}
				break;
				case PICTURE_AUTO_FAIL:
				{
					mTxtHint.setTextColor(getResources().getColor(R.color.desc_erro));
					// String.valueOf turns a null msg.obj into the text "null" rather than
					// throwing.
					mTxtHint.setText(String.valueOf(msg.obj)); // 设置提示语
				}
				break;
				case PICTURE_STOP_SCAN: // 停止扫描
				{
					if (mCameraView != null)
						mCameraView.stopPreview();

					mTxtHint.setTextColor(getResources().getColor(R.color.desc_right));
					mTxtHint.setText(String.valueOf(msg.obj)); // 设置提示语

					// 停止扫描线的动画
					_setLineViewState(false);
				}
				// PICTURE_STOP_SCAN falls through to here, and this case only breaks.
				default:
					break;
			}
		}
	};

	/**
	 * 初始化控件
	 */
	@SuppressLint("HandlerLeak")
	private void initViewOnCreate()
	{
		mFaceFrame = (ImageView) findViewById(R.id.face_frame);
		mTxtHint = (TextView) findViewById(R.id.hint_msg);
	}

	/**
	 * 设置拍摄区域大小
	 */
	private void setParams()
	{
		// A positive height from CollectInfoInstance takes priority; otherwise the screen metrics
		// are used. Once set, mScreenHeight keeps its value across later resumes.
		if (CollectInfoInstance.getInstance() != null)
		{
			if (CollectInfoInstance.getInstance().getsHeight() > 0)
			{
				mScreenHeight = CollectInfoInstance.getInstance().getsHeight();
			}
		}

		if (mScreenHeight <= 0)
			mScreenHeight = DisplayUtil.getScreenMetrics(this.getApplicationContext()).y;

		// 设置预览区域
		FrameLayout.LayoutParams svparams = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
		// Example: a height of 1920 gives a preview of 960 x 720, a 3:4 width. Integer division
		// means 1921 also gives 960.
		svparams.height = mScreenHeight / 2;
		double f = svparams.height * 0.75;
		svparams.width = (int) f;
		mCameraView.setLayoutParams(svparams);

		// 设置蒙版
		ViewGroup.LayoutParams faceparams = mFaceFrame.getLayoutParams();
		// The face frame gets the same width as the preview (1920 gives 720), so the overlay lines
		// up with it.
		faceparams.width = (int) (mScreenHeight / 2 * 0.75);
		mFaceFrame.setLayoutParams(faceparams);
	}

	private ImageView mScanLine;// 扫描线

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.junyu_activity_picture);

		initViewOnCreate();
	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void initView()
	{

	}

	@Override
	protected void setListener()
	{

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (PictureSelfCheckInstance.getInstance() != null)
		{
			// The so data is released before the camera, matching the reverse of the setup order
			// in onResume.
			PictureSelfCheckInstance.getInstance().Release(); // 释放so中的数据
		}

		if (mCameraView != null)
			mCameraView.releaseCamera();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!initCameraView()) // 初始化摄像头
			App.ExitApp();

		if (InvokeSoLib.getInstance() != null) // android调用so方法。需要初始化数据
		{
			InvokeSoLib.getInstance().Init();
		}

		// The getInstance(this) overload creates the singleton when it is absent.
		if (PictureSelfCheckInstance.getInstance() == null)
			PictureSelfCheckInstance.getInstance(this);

		if (PictureSelfCheckInstance.getInstance() != null && !PictureSelfCheckInstance.getInstance().IsInit())
		{
			PictureSelfCheckInstance.getInstance().Init(); // android调用so方法。需要初始化数据
			// The handler is registered only when Init runs. An instance that is already
			// initialized keeps whichever handler it had.
			PictureSelfCheckInstance.getInstance().setHandler(mHandler); // 设置事件的句柄
		}

		// Clears any message and dialog left over from before the pause.
		mTxtHint.setText(""); // 清空提示语
		_stopDialog(); // 关闭dialog
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		_stopDialog(); // 关闭dialog
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (mBmpFaceBg != null && !mBmpFaceBg.isRecycled())
			mBmpFaceBg.recycle();
		if (mBmpScanLine != null && !mBmpScanLine.isRecycled())
			mBmpScanLine.recycle();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

	}

}
