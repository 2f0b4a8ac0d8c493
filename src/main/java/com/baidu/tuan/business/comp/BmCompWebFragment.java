/*
 * Runs the base web component's view setup, then hides the custom action bar so the page is shown
 * without it.
 */
package com.baidu.tuan.business.comp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.bainuo.component.context.CompWebFragment;

public class BmCompWebFragment extends CompWebFragment{

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideCustomActionBar();
    }
}
