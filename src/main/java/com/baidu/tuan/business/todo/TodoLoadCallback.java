/*
 * Turns the result of a to-do request into a single presenter callback. A non-empty data array
 * goes to onLoaded. A missing result body, missing data, an empty array or an error all go to
 * onEmpty.
 */
package com.baidu.tuan.business.todo;

import com.baidu.tuan.business.newhome.model.DetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class TodoLoadCallback extends BaseResponseCallback<DetailResponse> {
    final TodoPresenter presenter;

    TodoLoadCallback(TodoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, DetailResponse result) {
        // Example: res present but data of length 0 falls through to onEmpty, which clears the
        // list.
        if (result.res != null && result.res.data != null && result.res.data.length > 0) {
            presenter.callback.onLoaded(result.res.data);
        } else {
            presenter.callback.onEmpty();
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String exception) {
        // The base error handling runs first, and only then is the list emptied.
        super.onError(request, response, exception);

        if (presenter.callback != null) {
            presenter.callback.onEmpty();
        }
    }
}
