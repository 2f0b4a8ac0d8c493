/*
 * Base fragment that hands out services: the name "mapi" yields one lazily built request wrapper
 * bound to this fragment, and other names go to BDApplication. The wrapper checks each finished or
 * failed response while the fragment is attached. It answers login and password status codes with
 * a toast, a login screen or PasswordDialogHelper's dialog. onDestroy cancels requests made
 * through the wrapper and releases the view binder, and onStart/onStop keep a started flag for
 * callers.
 */
package com.baidu.tuan.businesslib.app;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiAsyncTask;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.businesslib.ui.PasswordDialogHelper;
import com.baidu.tuan.net.client.NetworkClient;

/**
 * Fragment基类，默认提供mapi网络请求服务，其余服务从BDApplication获取
 */
public class BDFragment extends Fragment {

    /**
     * Cache filled by getMapiService; once requested it holds the same object as mapiListener.
     */
    private MapiService mapiService;
    /**
     * Created on the first getService("mapi") call and reused afterwards, so all requests from
     * this fragment share it and onDestroy can cancel them in one call.
     */
    private MapiAsyncTask mapiListener;
    private Unbinder unbinder;
    /**
     * True between onStart and onStop; read through isStarted.
     */
    private boolean started;

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * 获取服务对象
     */
    public Object getService(String service) {
        final Object obj;
        if ("mapi".equals(service)) {
            if (this.mapiListener == null) {
                MapiService serviceObj = (MapiService) BDApplication.getInstance().getService("mapi");
                this.mapiListener = new MapiAsyncTask(this, serviceObj) {
                    private void handleResponse(MapiResponse response) {
                        // Responses without a status are ignored; only codes 100, 1, 101 and 102
                        // lead to any action.
                        if (response != null && response.getStatus() != null) {
                            if (response.getStatus().getCode() == 100 || response.getStatus().getCode() == 1) {
                                //接口未登录
                                ToastUtils.showBottomToastContextDuration(getActivity(), response.getStatus().getMessage(), 1);
                                // The login screen opens only when DebugConfigHelper reports
                                // enabled; otherwise the toast is the only feedback.
                                if (DebugConfigHelper.getInstance().isEnabled()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
                                    intent.putExtra("BUNDLE_TICKET_INVALID", true);
                                    startActivity(intent);
                                }
                            } else if (response.getStatus().getCode() == 101) {
                                //引导修改密码
                                PasswordDialogHelper.getInstance().showPasswordDialog(getActivity(), false);
                            } else if (response.getStatus().getCode() == 102) {
                                //强制修改密码
                                PasswordDialogHelper.getInstance().showPasswordDialog(getActivity(), true);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(MapiRequest request, MapiResponse response) {
                        super.onRequestFailed(request, response);
                        // The super callback runs first; the status check is skipped once the
                        // fragment has no activity, because the toast and the dialog both need
                        // one.
                        if (getActivity() != null) {
                            handleResponse(response);
                        }
                    }

                    @Override
                    public void onRequestFinish(MapiRequest request, MapiResponse response) {
                        super.onRequestFinish(request, response);
                        if (getActivity() != null) {
                            handleResponse(response);
                        }
                    }
                };
            }
            obj = this.mapiListener;
        } else {
            // Any other name, unknown ones included, is resolved by BDApplication's service
            // lookup.
            obj = BDApplication.getInstance().getService(service);
        }
        return obj;
    }

    @Override
    public void onDestroy() {
        // A wrapper exists only if getService("mapi") was called; otherwise there is nothing to
        // cancel.
        if (mapiListener != null) {
            mapiListener.cancelAll();
        }
        if (this.unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 获取mapi服务对象
     */
    public MapiService getMapiService() {
        // The first call goes through getService, so the result is the fragment-bound wrapper, not
        // the application's own mapi service.
        if (mapiService == null) {
            mapiService = (MapiService) getService("mapi");
        }
        return mapiService;
    }

    /**
     * Returns the process-wide NetworkClient instance; no fragment state is used.
     */
    public NetworkClient getAccountManager() {
        return NetworkClient.getInstance();
    }
}
