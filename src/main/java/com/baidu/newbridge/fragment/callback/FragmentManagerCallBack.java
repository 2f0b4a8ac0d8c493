package com.baidu.newbridge.fragment.callback;

import android.view.View;

/**
 * Callback that hands a view to the fragment manager.
 */
public interface FragmentManagerCallBack {

    /**
     * Implementations receive the item view; nothing here rules out a null view.
     */
    public void fragmentManagerCallBack(View itemView);


}
