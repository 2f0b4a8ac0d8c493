/*
 * Drives the automatic ID-card capture flow on top of IdCardPreviewActivity, which reports the
 * recognition results. On creation it builds a LivenessPresenter, makes sure the
 * CollectInfoInstance singleton exists and marks the flow as starting on the front side. A
 * front-side result creates a fresh VerifyRecord, fills it and stores it in the intent under
 * "resultData". A back-side result then adds two more fields to that record and moves on to the
 * face step, so the front side must be handled first. sendFile uploads a captured image through
 * the presenter.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.os.Bundle;

import cn.talreno.esign.tsignlivenesssdk.bean.ApiResult;
import cn.talreno.esign.tsignlivenesssdk.bean.VerifyRecord;
import cn.talreno.esign.tsignlivenesssdk.presenter.LivenessPresenter;
import cn.talreno.network.util.Base64;
import cn.talreno.esign.tsignlivenesssdk.view.callback.VerifyCallback;
import cn.talreno.network.util.common.StringUtils;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.FileUtil;

import com.intsig.idcardscan.sdk.ResultData;

public class IdCardAutoActivity extends IdCardPreviewActivity implements  VerifyCallback {
    LivenessPresenter presenter;
    /**
     * Created only in onFrontCardRecognized; onBackCardRecognized writes into it without creating
     * one.
     */
    VerifyRecord record;
    /**
     * The recognised front side, submitted with the uploaded card image.
     */
    ResultData cardInfo;


    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void showResult(ApiResult error) {

    }
    public void sendFile(String path) {
        if (!StringUtils.isEmpty(path)) {
            byte[] idcard = FileUtil.GetBytes(path);
            byte[] data = Base64.encode(idcard).getBytes();
            // An empty path sends nothing; otherwise the whole file is read, Base64-encoded and
            // passed on as bytes, with null as the second argument.
            presenter.sendData(data, null, new OssUploadCallback(this));
        }
    }

    @Override
    protected void onBackCardRecognized(String token, String name) {
        record.setNextProvider(token);
        record.setServiceId(name);
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new ToFaceStepRunnable(this));
    }
    @Override
    public void showMessage(String token, String next, String serviceId) {
    }

    @Override
    public void onFrontCardRecognized(String name, String evidenceId, String token, ResultData result) {
        // A new record on each front-side result drops any fields left from an earlier attempt.
        record = new VerifyRecord();
        cardInfo = result;
        record.setToken(token);
        record.setName(name);
        record.setEvidenceId(evidenceId);

        record.setIdNo(result.getBirthday());
        record.setFilePath(result.getAddress());
        record.setBackIdCardPath(result.getNational());
        record.setValidity(result.getSex());
        // Attached to this activity's own intent, so later reads of getIntent() see the record.
        getIntent().putExtra("resultData", record);

        runOnUiThread(new FrontSideResultRunnable(this, token));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void onComplete(ApiResult error) {

    }

    @Override
    public void onFailure(String errorMsg) {

         // The failure text is only stored on the shared singleton; no other handling happens
         // here.
         CollectInfoInstance.getInstance().setServiceId1( errorMsg);
    }
    @Override
    protected void initView() {
        super.initView();
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LivenessPresenter(this);
        //单例对象必须先初始化
        if(CollectInfoInstance.getInstance()==null){
            CollectInfoInstance.getInstance(this);
        }
        // Assigned after super.onCreate, so it overrides any value the superclass sets during
        // creation.
        frontSide = true;
    }


}
