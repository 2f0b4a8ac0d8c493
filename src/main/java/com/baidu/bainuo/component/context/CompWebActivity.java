/*
 * Hosts a CompWebFragment that starts preloading the component from the launch intent when the
 * fragment is created, and rewrites landscape configuration changes to portrait before the
 * superclass handles them.
 */
package com.baidu.bainuo.component.context;

import android.content.res.Configuration;

import com.baidu.tuan.core.util.Log;

public class CompWebActivity extends BaseActivity {

    @Override
    protected BaseFragment initFragment() {
        CompWebFragment compWebFragment = new CompWebFragment();
        compWebFragment.preloadComp(this, getIntent());
        Log.i("srcomp", "preloadwebview init finish");
        return compWebFragment;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // force portrait orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // The superclass receives the same Configuration object with portrait orientation.
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
            newConfig.setTo(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }
}
