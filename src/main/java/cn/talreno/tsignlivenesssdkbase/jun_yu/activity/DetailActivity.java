/*
 * Shows the outcome of a capture-and-compare run as a swipeable pager of photos above a result
 * section. onCreate inflates the layout and then calls showPicture. showPicture fills the pager
 * with the ID photo and the on-site photo held by CollectInfoInstance, then adds every best-face
 * frame read through InvokeSoLib, with one dot indicator per page. showResult then shows either
 * the per-level L1/L2/L3 compare messages or, when all three are empty, a single failure reason.
 * The decoded bitmaps are kept in mBitmaps and recycled in onDestroy. The base class's onStart
 * hooks are left empty because all setup happens in onCreate.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.NV21PhotoBufParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Check;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Log;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情界面
 */
@SuppressWarnings("deprecation")
public class DetailActivity extends BaseActivity {
    /**
     * Page order for the pager: index 0 is the ID photo, index 1 the on-site photo, and then one
     * entry per native best-face frame. The adapter reads this list directly and onDestroy
     * recycles it.
     */
    List<Bitmap> mBitmaps;
    private TextView mDescPoVSId;
    private TextView mDescSelVSBody;
    private TextView mDescSelVSId;
    private TextView mDetailResul;
    private LinearLayout mContainner;
    private ViewPager mViewPager;
    private LinearLayout tipsBox;// 小圆点
    /**
     * One dot per page, sized iTotalCount + 2 to match mBitmaps.
     */
    ImageView[] tips;
    TextView mShowImageName;
    private Button mBtnReac;
    /**
     * Index of the lit dot; onPageSelected uses it to unlight the old one.
     */
    int currentPage = 0;// 当前图片位置，默认为0，用于恢复变色小圆点状态

    // 照片
    private Bitmap mBMPTemp = null;
    /**
     * Replaced with a fresh stream for each frame in getPhoto, holding the JPEG bytes of one NV21
     * frame.
     */
    private ByteArrayOutputStream mOutStream;
    private YuvImage mYuvImg = null;
    /**
     * Stays 0 when the native library has no instance, which leaves only the two stored photos in
     * the pager.
     */
    private int iTotalCount = 0;// 照片数量

    /**
     * 取证件照(0)或现场照(1)，无数据时使用警告图
     *
     * @param photoIndex 照片索引
     * @return Bitmap图片
     */
    private Bitmap getPhoto(int photoIndex) {
        // Any index other than 0 or 1, a missing singleton or a null buffer falls back to the
        // junyu_warn drawable.
        byte[] photodata = null;
        if (CollectInfoInstance.getInstance() != null) {
            if (photoIndex == 0) {
                photodata = CollectInfoInstance.getInstance().getFrontId();
            } else if (photoIndex == 1) {
                photodata = CollectInfoInstance.getInstance().getSelBuffer();
            }
        }
        Bitmap bmPhoto;
        if (photodata == null) {
            bmPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.junyu_warn);
        } else {
            bmPhoto = BitmapFactory.decodeByteArray(photodata, 0, photodata.length);
        }
        // Both a decoded photo and the warning image pass through the same scaling.
        bmPhoto = BmpUtil.getScaleBitmap(bmPhoto, 640, false);
        return bmPhoto;
    }

    /**
     * The caller passes a fresh NV21PhotoBufParam, which the native library fills in place with
     * the frame's bytes and size; without a library instance its FeatureBuf is left as
     * constructed.
     */
    private Bitmap getPhoto(NV21PhotoBufParam nv21PhotoBufParamArr, int photoIndex) {
        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().getPhotoNV21Buffer(photoIndex,
                    nv21PhotoBufParamArr);
        }

        if (nv21PhotoBufParamArr.FeatureBuf != null) {
            // BitmapFactory cannot decode raw NV21, so the frame is compressed to a full-quality
            // JPEG through YuvImage and then decoded back.
            mOutStream = new ByteArrayOutputStream();
            mYuvImg = new YuvImage(nv21PhotoBufParamArr.FeatureBuf,
                    ImageFormat.NV21, nv21PhotoBufParamArr.iWidth,
                    nv21PhotoBufParamArr.iHeight, null);
            mOutStream.reset();
            mYuvImg.compressToJpeg(new Rect(0, 0,
                    nv21PhotoBufParamArr.iWidth, nv21PhotoBufParamArr.iHeight),
                    100, mOutStream);
            mBMPTemp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(),
                    0, mOutStream.size());

            Matrix matrix = new Matrix();
            // Turns the frame a quarter turn counter-clockwise.
            matrix.postRotate(-90);

            // The height is checked before the turn, so it is the final width that gets capped. A
            // 640x480 frame scales by 0.5 to 320x240 and ends up 240 wide and 320 tall; frames 240
            // high or less keep their size.
            if (mBMPTemp.getHeight() > 240f) {
                float tmp = (240f / mBMPTemp.getHeight()); // 缩小要求
                matrix.postScale(tmp, tmp);
            }
            mBMPTemp = Bitmap.createBitmap(mBMPTemp, 0, 0,
                    mBMPTemp.getWidth(), mBMPTemp.getHeight(), matrix, true);

        }
        // mBMPTemp is a field, so a frame with no buffer returns the previous frame's bitmap, or
        // null if none has been built yet.
        return mBMPTemp;
    }

    /**
     * Uses the deprecated Resources.getDrawable(int), which the class-level SuppressWarnings
     * covers.
     */
    private Drawable getdrawable(int id) {
        return this.getApplication().getResources().getDrawable(id);
    }

    /**
     * Creates the pager in code; showPicture attaches it to mContainner. The result text and the
     * three level labels start hidden, and showResult decides which of them appear.
     */
    private void initViewOnCreate() {
        mContainner = (LinearLayout) findViewById(R.id.linear_showimage);
        tipsBox = (LinearLayout) findViewById(R.id.tipsBox);
        mViewPager = new ViewPager(this);
        mShowImageName = (TextView) findViewById(R.id.showimage_name);

        mBtnReac = (Button) findViewById(R.id.re_action);
        mDetailResul = (TextView) findViewById(R.id.detail_result);
        mDetailResul.setVisibility(View.GONE);
        mDescPoVSId = (TextView) findViewById(R.id.DescPoVSId);
        mDescSelVSBody = (TextView) findViewById(R.id.DescSelVSBody);
        mDescSelVSId = (TextView) findViewById(R.id.DescSelVSId);
        mDescPoVSId.setVisibility(View.GONE);
        mDescSelVSBody.setVisibility(View.GONE);
        mDescSelVSId.setVisibility(View.GONE);

        mBtnReac.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unused")
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; with unset bounds the icon would not show.
     */
    private void setTxtLeftDrawable(TextView text, int id) {
        Drawable drawable = getdrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  //设置边界
        text.setCompoundDrawables(drawable, null, null, null); //设置左图标
    }

    /**
     * Applies the pass (isRight) or fail styling: left icon, background and text color, all taken
     * from resources.
     */
    private void setTxtStyle(TextView text, boolean isRight) {
        if (isRight) {
            setTxtLeftDrawable(text, R.drawable.junyu_right_bg);
            text.setBackgroundDrawable(getdrawable(R.drawable.junyu_compare_right_bg));
            text.setTextColor(getResources().getColor(R.color.desc_right));
        } else {
            setTxtLeftDrawable(text, R.drawable.junyu_erro_bg);
            text.setBackgroundDrawable(getdrawable(R.drawable.junyu_compare_erro_bg));
            text.setTextColor(getResources().getColor(R.color.desc_erro));
        }
        // Set after the background, since a new background drawable can replace the view's
        // padding.
        text.setPadding(10, 10, 10, 10);
    }

    /**
     * Makes all three level labels visible. For each level, code 0 gets the pass style and its
     * info text. A non-zero code gets the fail style only when its info is non-empty according to
     * Check.IsStringNULL; otherwise the label stays visible with its layout text.
     */
    private void showCompareInfo() {
        if (CollectInfoInstance.getInstance() != null) {
            mDescPoVSId.setVisibility(View.VISIBLE);
            mDescSelVSBody.setVisibility(View.VISIBLE);
            mDescSelVSId.setVisibility(View.VISIBLE);

            if (CollectInfoInstance.getInstance().getResponse_l1_code() == 0) {
                setTxtStyle(mDescPoVSId, true);
                mDescPoVSId.setText("L1：" + CollectInfoInstance.getInstance().getResponse_l1_info());
            } else {
                if (!Check.IsStringNULL(CollectInfoInstance.getInstance().getResponse_l1_info())) {
                    setTxtStyle(mDescPoVSId, false);
                    mDescPoVSId.setText("L1：" + CollectInfoInstance.getInstance().getResponse_l1_info());
                }
            }

            if (CollectInfoInstance.getInstance().getResponse_l2_code() == 0) {
                setTxtStyle(mDescSelVSBody, true);
                mDescSelVSBody.setText("L2：" + CollectInfoInstance.getInstance().getResponse_l2_info());
            } else {
                if (!Check.IsStringNULL(CollectInfoInstance.getInstance().getResponse_l2_info())) {
                    setTxtStyle(mDescSelVSBody, false);
                    mDescSelVSBody.setText("L2：" + CollectInfoInstance.getInstance().getResponse_l2_info());
                }
            }

            if (CollectInfoInstance.getInstance().getResponse_l3_code() == 0) {
                setTxtStyle(mDescSelVSId, true);
                mDescSelVSId.setText("L3: " + CollectInfoInstance.getInstance().getResponse_l3_info());
            } else {
                if (!Check.IsStringNULL(CollectInfoInstance.getInstance().getResponse_l3_info())) {
                    setTxtStyle(mDescSelVSId, false);
                    mDescSelVSId.setText("L3: " + CollectInfoInstance.getInstance().getResponse_l3_info());
                }
            }
        }
    }

    /**
     * 显示比对失败的详细结果
     */
    private void showDetailResult() {
        // Reached only when all three level messages are empty. A stored compare text wins unless
        // it is empty or the literal "null". Otherwise the codes -4, -5, -6 and -15 each select a
        // string resource, and any other code leaves the text as the layout set it.
        if (CollectInfoInstance.getInstance() != null) {
            String strCompareResult = CollectInfoInstance.getInstance().getStrCompareResult();
            int iCompareSucess = CollectInfoInstance.getInstance().getiCompareSucess();

            if (strCompareResult != null && !"".equals(strCompareResult)
                    && !"null".equals(strCompareResult)) {
                mDetailResul.setText(strCompareResult);
            } else if (iCompareSucess == -4) {
                mDetailResul.setText(R.string.label_auth_body_fail);
            } else if (iCompareSucess == -5) {
                mDetailResul.setText(R.string.label_auth_timeout);
            } else if (iCompareSucess == -6) {
                mDetailResul.setText(R.string.label_auth_compare_error);
            } else if (iCompareSucess == -15) {//显示最佳人脸照片生成失败
                mDetailResul.setText(R.string.label_auth_nobestphoto);
            }
        }
    }

    /**
     * Reads the frame count first because it sizes both the dot array and the frame loop; then it
     * sizes the container, builds the dots and bitmaps, and wires the pager.
     */
    private void showPicture() {

        if (InvokeSoLib.getInstance() != null) {
            iTotalCount = InvokeSoLib.getInstance().getOFPhotoNum();
            Log.i("最优人脸照片数量:" + iTotalCount);
        }


        DisplayMetrics display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);
        // The container fills the screen width and two fifths of its height, computed as
        // height*2/5 in integer math: a 1920 px screen gives 768.
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(display.widthPixels,
                        display.heightPixels * 2 / 5));
        mContainner.setLayoutParams(mParam);
        mContainner.addView(mViewPager);

        // Five fixed labels; onPageSelected names any pages past them by continuing the numbering.
        final String[] imageNames = new String[]{"证件照", "现场照", "活体检测1", "活体检测2", "活体检测3"};
        mShowImageName.setText(imageNames[0]);

        tips = new ImageView[iTotalCount + 2];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)));

            tips[i] = imageView;
            // The first dot starts lit to match currentPage 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.junyu_dot_now);
            } else {
                imageView.setBackgroundResource(R.drawable.junyu_dot_def);
            }

            // These margins take effect because this params object, not the one set on the view
            // above, is the one passed to addView.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 8;
            layoutParams.rightMargin = 8;
            tipsBox.addView(imageView, layoutParams);
        }

        // The two fixed photos go first, then the frames in the order the native library numbers
        // them.
        mBitmaps = new ArrayList<Bitmap>();
        mBitmaps.add(getPhoto(0)); // 添加 第一张
        mBitmaps.add(getPhoto(1));// 添加 第二张
        for (int i = 0; i < iTotalCount; i++) {
            NV21PhotoBufParam mTestBitMap = new NV21PhotoBufParam();
            mBitmaps.add(getPhoto(mTestBitMap, i));// 添加 动作图片
        }

        // Each page is a new ImageView over the stored bitmap. instantiateItem returns the view
        // itself as the page key, which is why isViewFromObject compares by identity.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBitmaps.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(DetailActivity.this);
                imageView.setImageBitmap(mBitmaps.get(position));
                container.addView(imageView);
                return imageView;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unlights the previous dot before lighting the new one.
                tips[currentPage].setBackgroundResource(R.drawable.junyu_dot_def);
                currentPage = position;
                tips[position].setBackgroundResource(R.drawable.junyu_dot_now);
                // Positions past the fixed names continue their numbering: position 5 becomes
                // "活体检测4", just as index 2 is "活体检测1".
                mShowImageName.setText(position < imageNames.length
                        ? imageNames[position] : "活体检测" + (position - 1));
            }
        });
    }

    private void showResult() {
        if (CollectInfoInstance.getInstance() != null) {
            // The run is treated as a compare response when any of the three level messages is
            // non-empty; only when all three are empty is the single failure reason shown.
            if (Check.IsStringNULL(
                    CollectInfoInstance.getInstance().getResponse_l1_info())
                    && Check.IsStringNULL(
                    CollectInfoInstance.getInstance().getResponse_l2_info())
                    && Check.IsStringNULL(
                    CollectInfoInstance.getInstance().getResponse_l3_info())) {
                // The detail text becomes visible only on this path.
                mDetailResul.setVisibility(View.VISIBLE);
                showDetailResult();
            } else {
                // 显示比对返回信息
                showCompareInfo();
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the base's singleton setup comes before any read of
        // CollectInfoInstance. setContentView must come before the findViewById calls in
        // initViewOnCreate. The base's later onStart then calls the empty hooks in this class.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junyu_activity_detail);
        initViewOnCreate();

        showPicture();
        showResult();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles each bitmap and skips the null entries that a frameless getPhoto can leave.
        for (int i = 0; i < mBitmaps.size(); i++) {
            if (mBitmaps.get(i) != null) {
                mBitmaps.get(i).recycle();
            }
        }
    }

    @Override
    protected void setListener() {
    }

}
