/*
 * Base fragment that mirrors the base activity. It reports start and stop to ActionLogManager
 * under a page name, unbinds a ButterKnife Unbinder when its view is destroyed, and sends outgoing
 * start requests through a login check. The remaining overrides only delegate to the support
 * Fragment.
 */
package com.baidu.merchant.sv.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;

public abstract class SVBaseFragment extends Fragment {
    private Unbinder binder;

    /**
     * Same rule as the activity version: when the user is not logged in, the requested intent is
     * replaced by a login VIEW intent carrying BUNDLE_TICKET_INVALID.
     */
    private Intent redirectToLogin(Intent intent) {
        if (!BUApplication.getPreference().isLogin()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
            intent.putExtra("BUNDLE_TICKET_INVALID", true);
        }
        return intent;
    }

    protected abstract String getPageName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Released in onDestroyView rather than onDestroy, because bound views belong to the view
        // hierarchy, which can be recreated while the fragment lives on.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        String pageName = getPageName();
        // A null or empty name falls back to the class's simple name, and the host activity is
        // passed as the logging context.
        if (TextUtils.isEmpty(pageName)) {
            pageName = getClass().getSimpleName();
        }
        ActionLogManager.getInstance().startAction(getActivity(), pageName);
    }

    @Override
    public void onStop() {
        super.onStop();
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) {
            pageName = getClass().getSimpleName();
        }
        ActionLogManager.getInstance().endAction(getActivity(), pageName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(redirectToLogin(intent));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(redirectToLogin(intent), requestCode);
    }
}
