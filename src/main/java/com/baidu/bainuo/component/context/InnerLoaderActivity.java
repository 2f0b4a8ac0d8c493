/*
 * Activity that hosts a fragment named in its launching intent and passes activity results down
 * the fragment tree. The base activity calls initFragment to obtain the fragment. onActivityResult
 * hands each result to every top-level fragment, and handleResult walks each fragment's children
 * recursively.
 */
package com.baidu.bainuo.component.context;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.tuan.core.util.Log;

import java.util.List;

/**
 * Inner component loader
 *
 */
public class InnerLoaderActivity extends BaseActivity {
    /**
     * the log tag
     */
    public static final String TAG = "comp_loader";

    /**
     * Depth-first: a fragment receives the result before its children do, and null entries in a
     * child list are skipped.
     */
    private void handleResult(Fragment baseFragment, int requestCode, int resultCode, Intent data) {
        baseFragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = baseFragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected BaseFragment initFragment() {
        BaseFragment baseFragment = null;
        String className = getIntent().getStringExtra("_fragment");
        // With no "_fragment" extra, the activity finishes and null is returned.
        if (TextUtils.isEmpty(className)) {
            Log.e(TAG, "no any fragment found in the intent.");
            finish();
        } else {
            try {
                Class<?> clazz = getClassLoader().loadClass(className);
                // The class must extend BaseFragment and have a public no-argument constructor.
                // Otherwise the cast or the instantiation throws, the activity finishes and null
                // is returned.
                baseFragment = clazz.asSubclass(BaseFragment.class).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "failed to instance the fragment", e);
                finish();
            }
        }

        return baseFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }
}
