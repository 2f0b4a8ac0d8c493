/*
 * Handles a hybrid-page request to pick images, from the gallery, from the camera, or through a
 * dialog that lets the user choose between the two. Both paths ask for storage and camera
 * permission first, and show a permission dialog if either is refused. Results come back through
 * an activity-result listener that each call installs on the container, replacing any earlier one.
 * Request code 1001 carries the gallery selection and 1000 the camera shot. The takePhoto field
 * links the camera launch to that listener, and the chosen images are returned to the caller as a
 * JSON list.
 */
package com.baidu.bainuo.component.provider.page;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.bainuo.component.R;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumLoadersFragment;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumSelectCallback;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumSelectDialog;
import com.baidu.bainuo.component.provider.page.selectimage.Entrance;
import com.baidu.bainuo.component.provider.page.selectimage.ImageCompressHelper;
import com.baidu.bainuo.component.provider.page.selectimage.TakePhotoUtil;
import com.baidu.bainuo.component.utils.DialogPermissionUtil;
import com.baidu.bainuo.component.utils.MD5Tool;
import com.baidu.bainuo.component.utils.permiso.Permiso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectImagesAction extends BaseAction {

    private static final String TAG = "comp_selectimages";

    /**
     * Set only after permission is granted and the camera is launched; the result listener reads
     * the photo path from it, and while it is null a camera result produces no callback.
     */
    TakePhotoUtil takePhoto = null;


    /**
     * Writes each selected image as an object with path, md5, height and width, wrapped as
     * {"list": [...]}; an empty input gives {"list":[]}.
     */
    private String buildSelectCallback(ArrayList<AlbumLoadersFragment.SelectReturnModel> resultList) throws JSONException {
        JSONArray list = new JSONArray();
        for (AlbumLoadersFragment.SelectReturnModel m : resultList) {
            JSONObject jo = new JSONObject();
            jo.put("path", m.picPath);
            jo.put("md5", m.picMd5);
            jo.put("height", m.height);
            jo.put("width", m.width);
            list.put(jo);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list", list);
        return jsonObject.toString();
    }


    /**
     * Always reports code 0 success; if JSON building throws, the payload sent is the empty string
     * instead of a list.
     */
    final void buildSelectCallback(AsyncCallback callback, ArrayList<AlbumLoadersFragment.SelectReturnModel> resultList) {
        String model = "";
        try {
            model = buildSelectCallback(resultList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(new NativeResponse(0, "success", model));
    }

    /**
     * Both WRITE_EXTERNAL_STORAGE and CAMERA must be granted, even for the gallery, before the
     * gallery opens with the capped count.
     */
    final void toSelectGalley(final HybridContainer container, final int count) {
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
                    @Override
                    public void onPermissionResult(Permiso.ResultSet resultSet) {
                        if (resultSet.areAllPermissionsGranted()) {
                            Entrance entrance = new Entrance();
                            entrance.doSelectGalley(container, count);
                        } else {
                            DialogPermissionUtil.showPerReqDialog(container.getActivityContext(), container.getActivityContext().getString(R.string.camera_write_permission));
                        }
                    }

                    @Override
                    public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                        callback.onRationaleProvided();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        );
    }

    /**
     * Uses the same permission gate as the gallery path; on success it stores the camera helper so
     * the camera result can find the photo path later.
     */
    final void toTakePhoto(final HybridContainer container) {
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
                    @Override
                    public void onPermissionResult(Permiso.ResultSet resultSet) {
                        if (resultSet.areAllPermissionsGranted()) {
                            Entrance entrance = new Entrance();
                            takePhoto = entrance.doTakePhoto(container);
                        } else {
                            DialogPermissionUtil.showPerReqDialog(container.getActivityContext(), container.getActivityContext().getString(R.string.camera_write_permission));
                        }
                    }

                    @Override
                    public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                        callback.onRationaleProvided();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        );
    }


    @Override
    public void doAction(final HybridContainer container, JSONObject param, final AsyncCallback callback, Component comp, String invokeFrom) {
        // Missing keys fall back to type 0 (gallery), quality 0 and count 1; the quality is stored
        // in ImageCompressHelper before any image is compressed.
        int type = param.optInt("type", 0);
        int quality = param.optInt("quality", 0);
        ImageCompressHelper.setmQuality(quality);
        int count = param.optInt("count", 1);
        // Caps the selection at nine, so a count of 15 becomes 9, while 0 or a negative value is
        // passed on unchanged.
        final int finalCount = count <= 9 ? count : 9;
        // Type 1 goes straight to the camera, type 2 shows the chooser dialog, and any other value
        // opens the gallery.
        if (type == 1) {
            //拍照
            toTakePhoto(container);

        } else if (type == 2) {
            //先选择让用户选择什么方式
            AlbumSelectDialog dialog = new AlbumSelectDialog(container, new AlbumSelectCallback() {
                // Dismissing the chooser sends no response to the caller.
                @Override
                public void doDismiss() {

                }

                @Override
                public void doGallery() {
                    toSelectGalley(container, finalCount);
                }

                @Override
                public void doPhoto() {
                    toTakePhoto(container);
                }
            });
            dialog.show();
        } else {
            //相册
            toSelectGalley(container, finalCount);
        }
        //设置插件返回的代理
        container.replaceOnActivityResultListener(new OnActivityResultListener() {

            // Every result delivered here, whatever its request code, ends by clearing takePhoto.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Code 1001 is the gallery: only RESULT_OK with non-null data yields the parcelled
                // selection under "result", and anything else is answered with cancel code 50017.
                if (requestCode == 1001) {
                    //相册
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        ArrayList<AlbumLoadersFragment.SelectReturnModel> resultList =
                                data.getParcelableArrayListExtra("result");
                        buildSelectCallback(callback, resultList);
                    } else {
                        callback.callback(new NativeResponse(50017, "用户取消操作", ""));
                    }
                } else if (requestCode == 1000) {
                    // Camera results are answered only when a photo launch has stored its helper;
                    // otherwise nothing is sent back.
                    if (takePhoto != null) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.callback(new NativeResponse(50017, "用户取消操作", ""));
                            return;
                        } else {
                            // Any result other than RESULT_CANCELED counts as a taken photo, and
                            // an empty path is reported as error 50028.
                            String takePhotoPath = takePhoto.getTakePhotoPath();
                            if (!TextUtils.isEmpty(takePhotoPath)) {
                                //强制在回调的压缩
                                ArrayList<AlbumLoadersFragment.SelectReturnModel> resultList = new ArrayList<>();
                                AlbumLoadersFragment.SelectReturnModel model = new AlbumLoadersFragment.SelectReturnModel();
                                // The photo is compressed first and its md5 is taken from the
                                // compressed file, so path and md5 describe the same file; height
                                // and width are not set here.
                                model.picPath = ImageCompressHelper.getCompressImage(takePhotoPath);
                                model.picMd5 = MD5Tool.md5(new File(model.picPath));
                                resultList.add(model);
                                buildSelectCallback(callback, resultList);
                            } else {
                                callback.callback(new NativeResponse(50028, "拍照异常", ""));
                            }
                        }
                    }
                }
                //这里记得清空
                takePhoto = null;
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
