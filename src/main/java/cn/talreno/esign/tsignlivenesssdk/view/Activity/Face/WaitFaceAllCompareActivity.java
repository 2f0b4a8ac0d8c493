package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.esign.tsignlivenesssdk.R;
import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.bean.VerifyRecord;
import cn.talreno.esign.tsignlivenesssdk.bean.stats.ActionCounter;
import cn.talreno.esign.tsignlivenesssdk.errors.ErrorCodes;
import cn.talreno.esign.tsignlivenesssdk.presenter.PhotoPresenter;
import cn.talreno.network.util.Base64;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.BaseActivity;
import cn.talreno.esign.tsignlivenesssdk.view.callback.SignCallback;
import cn.talreno.network.provider.ProviderType;
import cn.talreno.network.util.common.StringUtils;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.FileUtil;

/**
 * Runs the upload, compare and submit steps after liveness. Every outcome ends in a dialog that
 * cannot be cancelled.
 */
public class WaitFaceAllCompareActivity extends BaseActivity implements SignCallback {

    /**
     * presenter
     */
    PhotoPresenter faceCompareClient;
    private CollectInfoInstance collectInfo;
    String verifyToken;
    /**
     * service id
     */
    String serviceId;
    /**
     * oss path
     */
    String ossPath;
    /**
     * ID  card oss key for verify id card
     */
    String idCardOssKey;
    /**
     * file path for id card
     */
    private String filePath;
    /**
     * the full verify record
     */
    VerifyRecord resultData;

    /**
     * Back is ignored while the steps run, so the flow ends only through a dialog button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_face_all_compare);

        faceCompareClient = new PhotoPresenter(this);
        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(this);
        }
        // Read once at creation. An empty key makes applyTheme upload the ID card file first.
        idCardOssKey = CollectInfoInstance.getInstance().getIdCardOssKey();


    }

    @Override
    protected void initData() {
        historyButton.setVisibility(View.INVISIBLE);
        titleActionText.setVisibility(View.INVISIBLE);
        titleText.setText("人脸识别");
    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void initView() {

        serviceId = CollectInfoInstance.getInstance().getServiceId1();
        filePath = getIntent().getStringExtra("filePath");
        resultData = (VerifyRecord) getIntent().getSerializableExtra("resultData");
        collectInfo = CollectInfoInstance.getInstance();


        applyTheme();
    }

    /**
     * This dispatch starts the actual work. A key plus a service id starts the provider flow. No
     * key and no file shows the failure dialog. No key with a file uploads that file
     * Base64-encoded. A key without a service id runs submitVerify. It also runs again on retry,
     * so it must cope with being called repeatedly.
     */
    public void applyTheme() {
        //check if both the id card oss key and the service id exist
        if (!StringUtils.isEmpty(idCardOssKey) && !StringUtils.isEmpty(serviceId)) {
            //then start the compare step
            startProviderFlow();
        } else {
            //check if there is an id card oss key
            if (StringUtils.isEmpty(idCardOssKey)) {
                //there is no id card oss key
                // and no id card file
                if (StringUtils.isEmpty(filePath)) {
                    showRealNameFailDialog();
                } else {

                    byte[] img = Base64.encode(FileUtil.GetBytes(filePath)).getBytes();
                    //upload the id card image
                    faceCompareClient.sendData(
                            img, null,
                            new WaitFaceUploadCallback(this));
                }
            } else {
                //submit data
                submitVerify();
            }
        }
    }

    /**
     * upload the real name data/submit verify
     */
    final void submitVerify() {
        faceCompareClient.submitData(
                idCardOssKey,
                resultData.getEvidenceId(),
                resultData.getName(),
                resultData.getIdNo(),
                resultData.getFilePath(),
                resultData.getBackIdCardPath(),
                resultData.getValidity(),
                "HH"
        );
    }

    /**
     * start different face/photo detection flow
     */
    private void startProviderFlow() {
        //judge the photo type
        if (ActionCounter.getInstance().getType() == ProviderType.YiTu) {
            //YiTu
            startYiTuFlow();
        } else if (ActionCounter.getInstance().getType() == ProviderType.JunYu) {
            //Junyu
            startJunYuFlow();
        }
    }

    /**
     * start the junYu detect flow
     */
    private void startJunYuFlow() {
        // An empty encoding means there is no self photo, which ends in the failure dialog.
        String selfDataB64 = faceCompareClient.encodeSelfPhoto(collectInfo);

        if (!StringUtils.isEmpty(selfDataB64)) {
            //self image is not null
            Log.d(logTag, "selfDataB64 length=    " + selfDataB64.length());
            faceCompareClient.sendData(
                    selfDataB64.getBytes(), null,
                    new WaitFaceUploadListener(this));
        } else {
            //no self image
            showRealNameFailDialog();
        }

    }

    /**
     * show the real name authority fail dialog
     */
    private void showRealNameFailDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("实名认证失败")
                .setPositiveButton("确定", new WaitFaceExitClickListener(this))
                .setNegativeButton("重试", new WaitFaceRetryListener(this))
                .create();
        // Touching outside cannot dismiss it; key presses go to WaitFaceBackKeyListener.
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new WaitFaceBackKeyListener(this));
        alertDialog.show();
    }

    @Override
    public void onFail(String msg) {
        // The string received here is kept as serviceId, which submitResult later sends. The
        // provider flow acts only for YiTu or JunYu; any other type does nothing.
        serviceId = msg;
        startProviderFlow();
    }

    @Override
    public void onLoaded(ApiResult result) {
        // Always shows the failure dialog with message 10513. Its retry button keeps this result.
        showVerifyFailDialog(result);
    }

    /**
     * show verify fail dialog
     *
     * @param result ApiResult for complete error info
     */
    private void showVerifyFailDialog(final ApiResult result) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(ErrorCodes.messageOf(10513))
                .setPositiveButton("确定", new WaitFaceCancelClickListener(this))
                .setNegativeButton("重试", new WaitFaceRetryClickListener(this, result))
                .create();
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new WaitFaceBackKeyListener(this));
        alertDialog.show();
    }

    @Override
    public void onSubmit(ApiResult result, String ossPath, ProviderType providerType, String message, final String
            status) {
        //set the error message info
        String info = "实名认证失败";
        // A negative errCode shows the server's message. Otherwise the generic failure text is
        // shown.
        if (result.errCode < 0) {
            info = result.msg;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(info)
                .setPositiveButton("确定", new EvidenceClickListener(this, status))
                .setNegativeButton("重试", new ResultClickListener(this, result));
        builder.setCancelable(false);
        builder.setOnKeyListener(new WaitFaceBackKeyListener(this));
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    public void onRetry(String ossKey, String evidenceId, ProviderType providerType, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set the dialog info
        builder.setMessage("实名认证成功").setPositiveButton("确认", new SubmitClickListener(this, ossKey, evidenceId))
                .create();
        builder.setCancelable(false);
        builder.setOnKeyListener(new BackKeyListener(this));
        builder.create().show();
    }

    /**
     * show the network error dialog
     *
     * @param error    upload error of the failure
     * @param response upload response of the failure
     */
    void showNetworkErrorDialog(final com.b.a.a.a.b_2 error, final com.b.a.a.a.d_2 response) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("网络异常,请稍后再认证")
                .setPositiveButton("确认", new ErrorConfirmListener(this, error, response))
                .setNegativeButton("重试", new RetryClickListener(this))
                .create();
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyDialogListener(this));
        dialog.show();
    }

    /**
     * start the YiTu compare flow
     */
    private void startYiTuFlow() {

        // The YiTu package is read from the "verification_package_full" extra and sent
        // Base64-encoded.
        byte[] imgData = Base64.encode(getIntent().getByteArrayExtra("verification_package_full"))
                .getBytes();
        //start the photo compare
        faceCompareClient.sendData(imgData, null, new WaitFaceSecondCallback(this));
    }

    /**
     * start the photo compare
     */
    final void startPhotoCompare() {
        //encode the file of the collectData
        String dataPhotoB64 = faceCompareClient.buildCollectResult(collectInfo);
        // An empty collect result shows the failure dialog instead of uploading.
        if (StringUtils.isEmpty(dataPhotoB64)) {
            //show real name failed
            showRealNameFailDialog();
        } else {
            Log.d(logTag, "dataPhotoB64 length=    " + dataPhotoB64.length());
            faceCompareClient.
                    sendData(dataPhotoB64.getBytes(),
                            null,
                            new WaitFaceCompareCallback(this)
                    );
        }
    }


    /**
     * submit the collected result to the server
     */
    final void submitResult() {
        // Dereferences resultData and the ActionCounter type, so both must be set before this
        // runs.
        faceCompareClient.submitCollectInfo(
                serviceId,
                verifyToken,
                ossPath,
                idCardOssKey,
                resultData.getEvidenceId(),
                resultData.getName(),
                ActionCounter.getInstance().getType().getValue2()
        );
    }

    /**
     * restart from the first face step
     */
    final void restartFaceStep1() {
        Intent intent = new Intent(this, FaceStep1Activity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing FaceStep1Activity in the task
        // are closed rather than a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        playExitTransition();
    }
}
