/*
 * A captcha row, inflated from a layout, with a label, a text input with a clear button, a captcha
 * image and a progress bar. Once setRequestService supplies a MapiService, loadCaptcha runs;
 * setShown(true) and taps on the image call it. It aborts any outstanding request, clears the
 * input, logs a stat event and sends a request to the captcha endpoint. The response goes to
 * ImageCodeLoadCallback, which is given this view and can reach the package-visible image,
 * progress bar and pendingRequest fields. getInputImageView returns the typed code through the
 * clear helper.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.password.model.CaptchaResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;

public class ImageCodeView extends LinearLayout {

    // 验证码输入框
    private EditText verifyCodeInput;
    // 验证码图片
    ImageView verifyCodeImage;
    // 进度条
    ProgressBar progressBar;

    // 输入框辅助类
    private EditTextClearHelper inputHelper;
    private MapiService requestService;
    /**
     * Last request sent, kept so cancelCaptcha can abort it.
     */
    MapiRequest pendingRequest;
    /**
     * Created once and reused, so abort receives the same callback that exec was given.
     */
    private BaseResponseCallback<CaptchaResponse> captchaListener;

    private TextView labelView;
    private RelativeLayout inputLayout;

    public ImageCodeView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.common_image_code_layout, this);
        verifyCodeInput = (EditText) findViewById(R.id.text_verify_code_img);
        verifyCodeImage = (ImageView) findViewById(R.id.verify_code_img);
        progressBar = (ProgressBar) findViewById(R.id.progress_img);
        View clearView = findViewById(R.id.verify_code_img_clear);
        inputHelper = new EditTextClearHelper(verifyCodeInput, clearView);
        labelView = (TextView) findViewById(R.id.image_label);
        inputLayout = (RelativeLayout) findViewById(R.id.input_layout);
    }

    /**
     * 加载验证码
     */
    public void loadCaptcha() {

        // Without a service nothing happens, and the input is not cleared either.
        if (requestService != null) {

            // 取消上一个请求
            cancelCaptcha();
            // 重置验证码
            verifyCodeInput.setText("");

            if (captchaListener == null) {

                captchaListener = new ImageCodeLoadCallback(this);
            }

            StatHelper2.onEvent(BUApplication.getInstance2(),
                    BUApplication.getInstance2().getString(R.string.login_stat_all_id),
                    BUApplication.getInstance2().getString(R.string.login_stat_image_code_click_name));

            HashMap<String, String> params = new HashMap<String, String>();
            String domain = ApiUrlProvider.getInstance().getApiUrl(false);
            // The request carries an empty parameter map, and its path is appended to the domain
            // from ApiUrlProvider.
            pendingRequest = MapiRequestFactory.create(domain + "/uc/getCaptcha", CaptchaResponse.class, params);
            requestService.exec(pendingRequest, captchaListener);
        }
    }

    public void setWeights(float labelWeight, float inputWeight) {

        // Zero widths with weights split the row by ratio; for example, weights 1 and 2 give the
        // label a third and the input two thirds.
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, labelWeight));
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, inputWeight));
    }

    public void setRequestService(MapiService requestService) {

        // A null service is ignored, and tapping the image to refresh works only after a service
        // is set.
        if (requestService != null) {

            this.requestService = requestService;

            verifyCodeImage.setOnClickListener(new ImageCodeRefreshListener(this));
        }
    }

    /**
     * 设置显示或者隐藏
     */
    public void setShown(boolean shown) {

        if (shown) {

            setVisibility(View.VISIBLE);
            // Each time the row is shown, a fresh captcha is requested.
            loadCaptcha();
        } else {

            setVisibility(View.GONE);
        }
    }

    /**
     * 取消请求
     */
    public void cancelCaptcha() {

        // Does nothing until a service is set and a request has been sent.
        if (requestService != null && pendingRequest != null) {

            requestService.abort(pendingRequest, captchaListener, true);
        }
    }

    /**
     * 获取输入的验证码
     */
    public String getInputImageView() {

        return inputHelper.getText();
    }
}
