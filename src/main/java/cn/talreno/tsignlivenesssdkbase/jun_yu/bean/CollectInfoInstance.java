/*
 * A process-wide singleton: getInstance(Context) creates it once and records the screen height,
 * while the no-argument getInstance returns null until that has happened. Init() resets every
 * collected field but not the screen height, so the same instance serves one check after another.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The state one identity check collects, shared by its screens: the card data entered or
 * recognised, the ID-card and self photos, the uploaded card's key, the service id and the
 * comparison results.
 */
public class CollectInfoInstance {
    /**
     * Set only by getInstance(Context); it stays null before that call.
     */
    private static CollectInfoInstance instance;

    private String idcard;
    private String name;
    private byte[] frontId;
    private byte[] selBuffer;
    private String idCardOssKey;
    private String serviceId1;
    private boolean bodySuccess;
    /**
     * Screen height in pixels, read once at creation; Init() keeps it, so it reflects the display
     * as it was then.
     */
    private int sHeight;

    /**
     * -1 is the value before any result for this step, and Init() restores it.
     */
    private int response_l1_code = -1;
    private String response_l1_info;
    private int response_l2_code = -1;
    private String response_l2_info;
    private int response_l3_code = -1;
    private String response_l3_info;
    private String strCompareResult;
    private int iCompareSucess;

    private CollectInfoInstance(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sHeight = dm.heightPixels;
    }

    /**
     * Returns null until getInstance(Context) has run once, so a caller that may come first must
     * use that overload.
     */
    public static CollectInfoInstance getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads arriving first cannot create two instances; the context is used
     * only on the first call, and later contexts are ignored.
     */
    public static synchronized CollectInfoInstance getInstance(Context context) {
        if (instance == null) {
            instance = new CollectInfoInstance(context);
        }
        return instance;
    }

    /**
     * Starts a new check: everything collected before is dropped.
     */
    public void Init() {
        // The screen height is not among the reset fields, so it keeps its value from creation.
        idcard = null;
        name = null;
        frontId = null;
        selBuffer = null;
        idCardOssKey = null;
        serviceId1 = null;
        bodySuccess = false;
        response_l1_code = -1;
        response_l1_info = null;
        response_l2_code = -1;
        response_l2_info = null;
        response_l3_code = -1;
        response_l3_info = null;
        strCompareResult = null;
        iCompareSucess = 0;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes the stored photo too.
     */
    public byte[] getFrontId() {
        return frontId;
    }

    public void setFrontId(byte[] frontId) {
        this.frontId = frontId;
    }

    public byte[] getSelBuffer() {
        return selBuffer;
    }

    public void setSelBuffer(byte[] selBuffer) {
        this.selBuffer = selBuffer;
    }

    public String getIdCardOssKey() {
        return idCardOssKey;
    }

    public void setIdCardOssKey(String idCardOssKey) {
        this.idCardOssKey = idCardOssKey;
    }

    public String getServiceId1() {
        return serviceId1;
    }

    public void setServiceId1(String serviceId1) {
        this.serviceId1 = serviceId1;
    }

    public boolean isBodySuccess() {
        return bodySuccess;
    }

    public void setBodySuccess(boolean bodySuccess) {
        this.bodySuccess = bodySuccess;
    }

    public int getsHeight() {
        return sHeight;
    }

    public int getResponse_l1_code() {
        return response_l1_code;
    }

    public String getResponse_l1_info() {
        return response_l1_info;
    }

    public int getResponse_l2_code() {
        return response_l2_code;
    }

    public String getResponse_l2_info() {
        return response_l2_info;
    }

    public int getResponse_l3_code() {
        return response_l3_code;
    }

    public String getResponse_l3_info() {
        return response_l3_info;
    }

    public String getStrCompareResult() {
        return strCompareResult;
    }

    public int getiCompareSucess() {
        return iCompareSucess;
    }
}
