package com.baidu.bainuo.component.provider.page.selectimage;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.baidu.bainuo.component.context.BaseFragment;

/**
 * An album page: loads the device's images (their file paths, newest first) once the page is
 * created and hands the cursor to {@link #onLoadFinished}. Subclasses destroy the loader when they
 * have taken the result.
 */
public abstract class AlbumBaseFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected LoaderManager loaderManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();
        loaderManager.initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }
}
