/*
 * Serves as a base for presenters: it stores the view callback and a `BaseRequest`, and implements
 * `SdkListener`. It hands raw byte uploads straight to `SdkHelper.uploadData` with the caller's
 * request and result callback types.
 */
package cn.talreno.esign.tsignlivenesssdk.presenter;

import cn.talreno.esign.tsignlivenesssdk.SdkHelper;
import cn.talreno.esign.tsignlivenesssdk.apiinfo.BaseRequest;
import cn.talreno.esign.tsignlivenesssdk.apiinfo.listener.SdkListener;
import cn.talreno.esign.tsignlivenesssdk.view.callback.Callback;
import com.b.a.a.a.a.a_2;
import com.b.a.a.a.a.b_2;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

public class BasePresenter implements SdkListener {
    protected Callback view;
    /**
     * Uses the runtime class, so a subclass instance gets, for example, "PhotoPresenter:devuser".
     */
    protected final String tag = this.getClass().getSimpleName() + ":devuser";

    protected BaseRequest presenter;

    public BasePresenter(Callback view) {
        this.view = view;
        // The request helper is built with a null argument.
        presenter = new BaseRequest(null);
    }

    public void sendData(byte[] data,
                         b_2<i> uploadRequest,
                         a_2<i, j> oss) {
        SdkHelper.uploadData(data, uploadRequest, oss);
    }

}
