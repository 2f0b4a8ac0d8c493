/*
 * Creates a target JPEG file and launches the system camera to write its capture there, for either
 * a fragment host or a hybrid container host. Each constructor stores one host and leaves the
 * other null, and later calls branch on which one is set. take() picks the file through
 * saveTakePhoto, wraps it in a FileProvider URI and starts the capture activity. getTakePhotoPath
 * reports the file from the latest take() call, so it only has a path after take() has run.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.baidu.bainuo.component.context.HybridContainer;

import java.io.File;

public class TakePhotoUtil {
    /**
     * Stays null until take() runs; in that state getTakePhotoPath returns an empty string.
     */
    private File photoFile = null;
    private Fragment mFragment;
    private HybridContainer hybridContainer;
    private Context context;

    public TakePhotoUtil(Fragment fragment) {
        mFragment = fragment;
        context = mFragment.getContext();
    }

    public TakePhotoUtil(HybridContainer container) {
        hybridContainer = container;
        context = container.getActivityContext();
    }

    private File saveTakePhoto() {
        // If external storage is mounted, photos go to a fixed folder on it; otherwise they go to
        // the host activity's private cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
            File dir = new File(Environment.getExternalStorageDirectory(), "/baidu/bainuo");
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                // A plain file sitting on the folder path is deleted so that the directory can be
                // created in its place.
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                }
            }
            // The name is the current time in milliseconds plus ".jpg", so two calls within the
            // same millisecond produce the same name.
            photoFile = new File(dir, System.currentTimeMillis() + ".jpg");

        } else {
            File dir = mFragment != null ? mFragment.getActivity().getCacheDir() : hybridContainer.getActivityContext()
                    .getCacheDir();
            photoFile = new File(dir, "image/" + System.currentTimeMillis() + ".jpg");
            photoFile.getParentFile().mkdirs();
        }
        return photoFile;
    }

    public String getTakePhotoPath() {
        return photoFile == null ? "" : photoFile.getPath();
    }

    public void take() {
        // The URI authority is the package name plus ".fileprovider", so a provider with that
        // authority must cover the chosen directory, or getUriForFile throws.
        Uri takePhotoUri = FileProvider.getUriForFile(context, context.getPackageName() +
                ".fileprovider", saveTakePhoto());
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        // A fragment host launches from its activity, so the result arrives in the activity's
        // onActivityResult with request code 1000.
        if (mFragment != null) {
            mFragment.getActivity().startActivityForResult(intentFromCapture, 1000);
        } else {
            hybridContainer.startActivityForResult(intentFromCapture, 1000);
        }

    }
}
