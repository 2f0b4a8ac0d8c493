package com.baidu.merchant.sv.ui.sv.search.injection;

import android.content.Context;

import com.baidu.merchant.sv.remote.api.service.SearchService;
import com.baidu.merchant.sv.ui.sv.search.SearchPresenter;

/**
 * @类描述：搜索module
 */
public class SearchModule {
    private Context context;

    public SearchModule(Context context) {

        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SearchPresenter provideSearchPresenter(SearchService userSeting) {
        return new SearchPresenter(getContext(), userSeting);
    }

}
