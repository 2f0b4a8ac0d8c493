/*
 * Runs a photo picker: a grid whose first cell opens the camera and whose other cells show media
 * store images, grouped into per-directory categories chosen from a drop-down under a custom title
 * bar. onLoadFinished turns the loader cursor into everyDirImages, and AlbumAdapter shows the
 * category at currentShowDirPos. Checkbox taps, and changes pushed back from the preview screen
 * through update(), keep the selection list items in step and refresh the count badge. Finishing
 * runs getCheckedResult, whose worker thread compresses and hashes the checked images and hands a
 * SelectReturnModel list to MainHandler, while a camera capture is returned alone from
 * onActivityResult.
 */
package com.baidu.bainuo.component.provider.page.selectimage.communityalbums;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuo.component.R;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumBaseFragment;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumCameraPreview;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumCategoryModel;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumItem;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumObverable;
import com.baidu.bainuo.component.provider.page.selectimage.AnimationUtil;
import com.baidu.bainuo.component.provider.page.selectimage.ImageCompressHelper;
import com.baidu.bainuo.component.provider.page.selectimage.SimpleThumbleImageView;
import com.baidu.bainuo.component.provider.page.selectimage.TakePhotoUtil;
import com.baidu.bainuo.component.provider.page.selectimage.memcache.LruMemoryCache;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.DataHolder;
import com.baidu.bainuo.component.utils.DialogPermissionUtil;
import com.baidu.bainuo.component.utils.MD5Tool;
import com.baidu.bainuo.component.utils.permiso.Permiso;
import com.baidu.tuan.core.util.BDUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class CommunityAlbumLoadersFragment extends AlbumBaseFragment implements
        View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, Observer {

    /**
     * Format for the image count beside a folder name in the drop-down; for example 12 images
     * gives "(12)".
     */
    private static final String CATEGORY_DIR_NUM = "(%s)";

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before truncating so the result
     * rounds to nearest; for example 404 dp at density 3.0 gives 1212.5, cast to 1212.
     */
    final int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Counts checked entries in items, the cross-folder selection list, not in the folder on
     * screen; items can also hold unchecked entries added by update(), so the flag is tested for
     * each one.
     */
    final int getCheckedNum() {
        int checkCount = 0;
        for (AlbumItem item : items) {
            if (item.isChecked())
                checkCount++;
        }
        return checkCount;
    }

    /**
     * Result record for one chosen image, handed back to the caller in the "result" extra; picPath
     * is the compressed file and picMd5 its hash.
     */
    public static class SelectReturnModel implements Parcelable {
        public static final Parcelable.Creator<SelectReturnModel> CREATOR = new SelectReturnModelCreator();
        public int height;
        public int width;
        public String picPath;
        public String picMd5;

        public SelectReturnModel() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them (path, hash, height, width);
         * the two must change together or values land in the wrong fields.
         */
        public SelectReturnModel(Parcel in) {
            this.picPath = in.readString();
            this.picMd5 = in.readString();
            this.height = in.readInt();
            this.width = in.readInt();
        }

        public int getHeight() {
            return height;
        }

        public String getPicMd5() {
            return picMd5;
        }

        public String getPicPath() {
            return picPath;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setPicMd5(String picMd5) {
            this.picMd5 = picMd5;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.picPath);
            dest.writeString(this.picMd5);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
        }
    }

    /**
     * Inflates the grid layout and reads the caller's selection cap from the "limit" extra,
     * defaulting to 1; in onTouch a limit of 0 or below means no cap.
     */
    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(DcpsEnv.getResource("component_album_fragment_grid", "layout"),
                null);
        this.rootView = (ViewGroup) view;
        gridPhotos = (GridView) view.findViewById(DcpsEnv.getResource("grid_photos", "id"));
        gridPhotos.setOnItemClickListener(this);
        progressbarBg = (FrameLayout) view.findViewById(DcpsEnv.getResource("comp_album_frame", "id"));
        // The progress overlay consumes every touch, so the grid cannot be used while
        // getCheckedResult is working.
        progressbarBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        limit = getActivity().getIntent().getIntExtra("limit", 1);
    }

    LinearLayout actionBarParent;
    ImageView imgView;
    TextView titleView;
    private LinearLayout finishParent;
    private TextView finishView;
    private FrameLayout countBg;
    private TextView count;
    private AlbumCameraPreview cameraPreview;
    ListView listView;
    PopupWindow popupWindow;
    private GridView gridPhotos;
    FrameLayout progressbarBg;
    /**
     * Index into everyDirImages of the folder the grid shows; 0 is the all-images entry.
     */
    int currentShowDirPos = 0;
    /**
     * Re-pointed at the shown folder's list by AlbumAdapter.getCount, so it is only current after
     * the grid has asked for its count.
     */
    ArrayList<AlbumItem> thisSelectImages = new ArrayList<AlbumItem>();
    /**
     * Categories built in onLoadFinished: the all-images entry first, then one per directory in
     * the order first met.
     */
    private List<AlbumCategoryModel> everyDirImages = new ArrayList<AlbumCategoryModel>();
    AlbumAdapter adapter;
    private FrameLayout mCameraView;
    TakePhotoUtil takePhoto;
    ObjectAnimator animator;
    /**
     * Time of the last popup dismissal, used to drop a title tap that lands within 100 ms of it.
     */
    long dismissTime = 0;
    int limit;
    /**
     * Selection list keyed by image path, in the order images were first checked; getCheckedResult
     * returns images in this order.
     */
    private List<AlbumItem> items = new ArrayList<AlbumItem>();
    /**
     * Bound to the main looper so the worker thread in getCheckedResult can deliver its results to
     * the UI thread.
     */
    public Handler mainHandler = new MainHandler(this, Looper.getMainLooper());

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the preview screen returning with OK, which finishes with the current
        // selection; 1000 is handled as a completed camera capture.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getCheckedResult();
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            //take photo
            if (takePhoto != null) {
                String path = takePhoto.getTakePhotoPath();
                // 扫描SD卡，将刚拍摄的照片加入相册
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(path);
                Uri uri = Uri.fromFile(file);
                mediaScanIntent.setData(uri);
                getActivity().sendBroadcast(mediaScanIntent);

                // 通知拍摄完成
                ArrayList<SelectReturnModel> select = new ArrayList<SelectReturnModel>(1);
                // Only path and hash are filled here, so height and width stay 0, and compression
                // and hashing run on the main thread, unlike getCheckedResult.
                SelectReturnModel model = new SelectReturnModel();
                model.picPath = ImageCompressHelper.getCompressImage(path);
                model.picMd5 = MD5Tool.md5(new File(model.picPath));
                select.add(model);
                Intent selectReturnData = new Intent();
                selectReturnData.putParcelableArrayListExtra("result", select);
                getActivity().setResult(Activity.RESULT_OK, selectReturnData);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's finish button is routed here; it is clickable only while something
        // is checked (see reviseCheckedNum).
        if (view.getId() == DcpsEnv.getResource("album_actionbar_right", "id")) {
            getCheckedResult();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared thumbnail cache and stops receiving selection changes from the preview
        // screen.
        LruMemoryCache.getInstance().clear();
        AlbumObverable.instance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Grid position 0 is the camera cell; any other position i maps to image i - 1 of the
        // shown folder.
        if (i == 0) {
            // Calls destory on the in-grid camera preview before the permission request and
            // capture start.
            if (cameraPreview != null) {
                cameraPreview.destory();
            }
            Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
                                                         @Override
                                                         public void onPermissionResult(Permiso.ResultSet resultSet) {
                                                             if (resultSet.areAllPermissionsGranted()) {
                                                                 takePhoto = new TakePhotoUtil(CommunityAlbumLoadersFragment.this);
                                                                 // The capture's outcome comes back through
                                                                 // onActivityResult.
                                                                 takePhoto.take();
                                                             } else {
                                                                 DialogPermissionUtil.showPerReqDialog(getActivity(), getActivity().getString(R.string.camera_write_permission));
                                                             }
                                                         }

                                                         @Override
                                                         public void onRationaleRequested(Permiso.IOnRationaleProvided iOnRationaleProvided, String... strings) {
                                                             // Send result indicating that we now have permission to continue.
                                                             iOnRationaleProvided.onRationaleProvided();
                                                         }
                                                     },
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
                                                         @Override
                                                         public void onPermissionResult(Permiso.ResultSet resultSet) {
                                                             if (resultSet.areAllPermissionsGranted()) {
                                                                 // Opens the preview screen through the app's own
                                                                 // scheme, read from config, at the tapped image's
                                                                 // index within the shown folder.
                                                                 final Intent select = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://communityalbumspre"));
                                                                 select.putExtra("title", "选择图片");
                                                                 select.putExtra("curpage", i - 1);
                                                                 select.putExtra("limit", limit);
                                                                 select.putExtra("count", getCheckedNum());
                                                                 // The shown folder's list goes through DataHolder
                                                                 // under "albumitems" rather than in the intent, and
                                                                 // the fragment subscribes to AlbumObverable so
                                                                 // checks made in the preview arrive through
                                                                 // update().
                                                                 DataHolder.getInstance().save("albumitems", thisSelectImages);
                                                                 AlbumObverable.instance().addObserver(CommunityAlbumLoadersFragment.this);
                                                                 // Request code 100; an OK result finishes with the
                                                                 // selection in onActivityResult.
                                                                 startActivityForResult(select, 100);
                                                             } else {
                                                                 DialogPermissionUtil.showPerReqDialog(getActivity(), getActivity().getString(R.string.storage_permission));
                                                             }
                                                         }

                                                         @Override
                                                         public void onRationaleRequested(Permiso.IOnRationaleProvided iOnRationaleProvided, String... strings) {
                                                             // Send result indicating that we now have permission to continue.
                                                             iOnRationaleProvided.onRationaleProvided();
                                                         }
                                                     },
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Rebuilds the categories from the cursor: every row becomes an unchecked AlbumItem in the
     * all-images list, then each item is also added, as the same object, to its directory's
     * category, so a check made under one folder also shows under the all-images entry.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            ArrayList<AlbumItem> photosPath = new ArrayList<AlbumItem>();
            everyDirImages.clear();
            // Next insertion index for a new directory category; starting at 1 keeps the
            // all-images entry at index 0 and new folders in first-seen order.
            AtomicInteger weight = new AtomicInteger(1);
            while (cursor.moveToNext()) {
                AlbumItem item = new AlbumItem();
                item.setImgPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                item.setChecked(false);
                photosPath.add(item);
            }
            AlbumCategoryModel allItems = new AlbumCategoryModel();
            allItems.categoryPath = "";
            allItems.categoryName = "全部相册";
            allItems.categoryImages = photosPath;
            everyDirImages.add(0, allItems);
            for (AlbumItem photoPath : photosPath) {
                // The directory is the path up to its last '/'; for example
                // /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera.
                String category = photoPath.getImgPath().substring(0, photoPath.getImgPath().lastIndexOf("/"));
                boolean hasAdded = false;
                // Each image costs a scan of all categories found so far, compared ignoring case.
                for (int j = 0; j < everyDirImages.size(); j++) {
                    AlbumCategoryModel temp = everyDirImages.get(j);
                    if (temp.categoryPath.equalsIgnoreCase(category)) {
                        temp.categoryImages.add(photoPath);
                        hasAdded = true;
                        break;
                    }
                }
                if (!hasAdded) {
                    int act = weight.getAndIncrement();
                    AlbumCategoryModel model = new AlbumCategoryModel();
                    model.categoryPath = category;
                    // The display name is the part after the directory's own last '/', so
                    // /sdcard/DCIM/Camera shows as Camera.
                    model.categoryName = category.substring(category.lastIndexOf("/") + 1);
                    model.categoryImages.add(photoPath);
                    everyDirImages.add(act, model);
                }
            }
        } else {
            // Without a cursor a lone all-images entry is created, only if nothing was loaded
            // before, so the adapter's lookup at index 0 has something to read.
            if (everyDirImages.isEmpty()) {
                AlbumCategoryModel allItems = new AlbumCategoryModel();
                allItems.categoryName = "全部相册";
                everyDirImages.add(allItems);
            }
        }
        // A new adapter on each delivery; its getCount resets thisSelectImages to the shown
        // folder.
        adapter = new AlbumAdapter();
        gridPhotos.setAdapter(adapter);
        // The loader is destroyed after its first result, so later media store changes are not
        // reloaded into this screen.
        if (loaderManager != null) {
            loaderManager.destroyLoader(0);
            loaderManager = null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The cursor rows have already been copied into AlbumItems, so the loader is simply
        // abandoned on reset.
        loader.abandon();
    }

    /**
     * set full screen cover layer color alpha
     */
    final void setPopupWindowBgDark() {
        // Puts a semi-transparent black foreground (alpha 0x88) over the whole activity content
        // while the folder popup is open.
        FrameLayout content = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        Drawable drawable = new ColorDrawable(0x88000000);
        content.setForeground(drawable);
    }

    /**
     * remove cover layer
     */
    final void setPopupWindowBgLight() {
        FrameLayout content = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // A fully transparent foreground removes the dimming.
        content.setForeground(new ColorDrawable(0x00000000));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on ACTION_UP and always returns true, which consumes the event so the CheckBox
        // never toggles on its own; its state is set here from isCheck.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view instanceof CompoundButton) {
                CompoundButton btn = (CompoundButton) view;
                boolean isCheck = !btn.isChecked();
                AlbumItem data = (AlbumItem) btn.getTag();
                // A new check is refused once the cross-folder count has reached a positive limit;
                // for example with limit 3 and three checked, a fourth tap stays unchecked and
                // shows a toast, while a limit of 0 or less never blocks.
                boolean countMax = isCheck && limit > 0 && getCheckedNum() >= limit;
                if (countMax) {
                    btn.setChecked(false);
                    Toast.makeText(getActivity(), "您最多只能选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    data.setChecked(isCheck);
                    btn.setChecked(isCheck);
                    if (isCheck)
                        AnimationUtil.scaleAnimation(btn);
                    // Writes the tagged item back over the entry with the same path in the shown
                    // folder's list.
                    for (int i = 0; i < thisSelectImages.size(); i++) {
                        if (thisSelectImages.get(i).getImgPath().equals(data.getImgPath())) {
                            thisSelectImages.set(i, data);
                            break;
                        }
                    }
                    // items gets a fresh checked copy on check and loses the entry on uncheck, so
                    // its objects are separate from the folder lists.
                    if (isCheck) {
                        addOrSet(data.getImgPath());
                    } else {
                        remove(data.getImgPath());
                    }

                    reviseCheckedNum();
                }
            }
        }
        return true;
    }

    /**
     * The break right after removing keeps the for-each loop from using its iterator after the
     * list changed, which would throw ConcurrentModificationException.
     */
    private void remove(String path) {
        for (AlbumItem item : items) {
            if (item.getImgPath().equals(path)) {
                items.remove(item);
                break;
            }
        }
    }

    /**
     * Stores a new checked AlbumItem for the path, replacing an existing entry in place so its
     * position in the selection order is kept, or else appending it.
     */
    private void addOrSet(String path) {
        AlbumItem temp = new AlbumItem();
        temp.setImgPath(path);
        temp.setChecked(true);
        boolean isFind = false;
        for (int i = 0; i < items.size(); i++) {
            AlbumItem item = items.get(i);
            if (item.getImgPath().equals(path)) {
                items.set(i, temp);
                isFind = true;
                break;
            }
        }
        if (!isFind) {
            items.add(temp);
        }
    }

    /**
     * At zero the badge is hidden with a scale-out animation and the finish button greyed and made
     * unclickable; otherwise the badge shows the count, animating in only when it was hidden, and
     * the button turns orange and clickable. It uses views made in buildCustomBarView, so it must
     * not run before setTitle.
     */
    private void reviseCheckedNum() {
        int checkedNum = getCheckedNum();
        if (checkedNum <= 0) {
            countBg.setVisibility(View.INVISIBLE);
            if (checkLifecycle(getActivity()))
                countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_out", "anim")));
            finishView.setTextColor(Color.parseColor("#aaaaaa"));
            finishParent.setClickable(false);
        } else {
            if (countBg.getVisibility() == View.INVISIBLE) {
                countBg.setVisibility(View.VISIBLE);
                if (checkLifecycle(getActivity()))
                    countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_in", "anim")));
            }
            count.setText(checkedNum + "");
            finishView.setTextColor(Color.parseColor("#FF6600"));
            finishParent.setClickable(true);
        }
    }

    /**
     * Builds the custom title bar once the view exists; the badge and finish views used by
     * reviseCheckedNum come from here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        resetTitleBar();
        this.setTitle();
    }

    public void setTitle() {
        this.buildCustomBarView();
        this.titleDefaultTitleView.setContentView(actionBarParent);
    }

    /**
     * Lists the categories in the drop-down; each row shows the first image as cover and the image
     * count, both set only when the folder has images.
     */
    public class CategoryAvatarAdapter extends BaseAdapter {
        class ViewHolder {
            SimpleThumbleImageView categoryImg;
            TextView categoryName;
            TextView categoryNum;
        }

        @Override
        public int getCount() {
            return everyDirImages.size();
        }

        @Override
        public Object getItem(int position) {
            return everyDirImages.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_album_select_list_item", "layout"), null);
                ViewHolder holder = new ViewHolder();
                // The cover thumbnail is taken as the first child of the row layout rather than by
                // id.
                holder.categoryImg = (SimpleThumbleImageView) ((LinearLayout) convertView).getChildAt(0);
                holder.categoryName = (TextView) convertView.findViewById(DcpsEnv.getResource("album_select_list_name", "id"));
                holder.categoryNum = (TextView) convertView.findViewById(DcpsEnv.getResource("album_select_list_num", "id"));
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            AlbumCategoryModel model = (AlbumCategoryModel) getItem(i);
            holder.categoryName.setText(model.categoryName);
            ArrayList<AlbumItem> categoryImages = model.categoryImages;
            if (categoryImages != null && !categoryImages.isEmpty()) {
                holder.categoryImg.setImage(categoryImages.get(0).getImgPath(), true, null);
                holder.categoryNum.setText(String.format(CATEGORY_DIR_NUM, categoryImages.size()));
            }
            return convertView;
        }
    }

    /**
     * Grid adapter for the folder at currentShowDirPos, with one extra leading cell for the
     * camera.
     */
    public class AlbumAdapter extends BaseAdapter {
        class ViewHolder {
            SimpleThumbleImageView thumbleImageView;
            CheckBox checkThumbnail;
        }

        @Override
        public int getCount() {
            // Reading the count also re-points thisSelectImages at the shown folder, which
            // getItem, getView and the preview launch rely on.
            thisSelectImages = everyDirImages.get(currentShowDirPos).categoryImages;
            // Plus one for the camera cell, so an empty folder still shows one cell.
            return thisSelectImages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Shifted by one for the camera cell; position 0 has no image.
            return thisSelectImages.get(position - 1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View temp;
            // Cell side for three columns: grid width minus four 3 dp gaps, divided by three; for
            // example a 1080 px grid with 9 px gaps gives (1080 - 36) / 3 = 348.
            int size = (gridPhotos.getWidth() - BDUtils.dip2px(getActivity(), 3) * 4) / 3;
            if (i != 0) {
                // Only tagged views are reused for images; the camera cell has no tag, so it is
                // never recycled as a photo cell.
                if (convertView != null && convertView.getTag() != null) {
                    temp = convertView;
                } else {
                    temp = LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_community_album_grid_item", "layout"), null);
                    ViewHolder holder = new ViewHolder();
                    holder.thumbleImageView = (SimpleThumbleImageView) ((FrameLayout) temp).getChildAt(0);
                    holder.checkThumbnail = (CheckBox) temp.findViewById(DcpsEnv.getResource("check_thumbnail", "id"));
                    temp.setTag(holder);
                }
                ViewHolder holder = (ViewHolder) temp.getTag();

                AlbumItem data = thisSelectImages.get(i - 1);
                holder.thumbleImageView.setImage(data.getImgPath(), true, null);
                // The fragment's onTouch handles the checkbox, and the tag tells it which item was
                // tapped.
                holder.checkThumbnail.setOnTouchListener(CommunityAlbumLoadersFragment.this);
                holder.checkThumbnail.setTag(data);
                holder.checkThumbnail.setChecked(data.isChecked());
            } else {
                // The camera cell and its preview are created once and reused for position 0.
                if (mCameraView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    mCameraView = (FrameLayout) inflater.inflate(DcpsEnv.getResource("component_album_main_camera", "layout"), null);
                    cameraPreview = new AlbumCameraPreview(getActivity());
                    mCameraView.addView(cameraPreview, 0);
                }

                temp = mCameraView;
            }
            // Height equals the computed column width, so every cell is square.
            temp.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            return temp;
        }
    }

    /**
     * Shows the blocking overlay with a spinning child, snapshots the checked entries of items,
     * then on a one-off HandlerThread compresses each image, reads its size and hashes the
     * compressed file, posts the list to mainHandler and quits the thread.
     */
    private void getCheckedResult() {
        progressbarBg.setVisibility(View.VISIBLE);
        animator = AnimationUtil.rotateAnimation(progressbarBg.getChildAt(0));
        final HandlerThread thread = new HandlerThread("handler_image_thread");
        thread.start();

        // Copied here on the UI thread so the worker never reads items while taps change it.
        final List<AlbumItem> list = new ArrayList<AlbumItem>();
        for (AlbumItem item : items) {
            if (item.isChecked()) {
                list.add(item);
            }
        }
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SelectReturnModel> select = new ArrayList<SelectReturnModel>();
                for (AlbumItem checkedImageItem : list) {
                    SelectReturnModel model = new SelectReturnModel();
                    model.picPath = ImageCompressHelper.getCompressImage(checkedImageItem.getImgPath());
                    // Size is read from the original path, while picPath and the hash refer to the
                    // compressed file.
                    Pair<Integer, Integer> size = ImageCompressHelper.getImageSize(checkedImageItem.getImgPath());
                    model.height = size.first;
                    model.width = size.second;
                    model.picMd5 = MD5Tool.md5(new File(model.picPath));
                    select.add(model);
                }
                Message message = Message.obtain();
                message.obj = select;
                mainHandler.sendMessage(message);
                // Quitting after the post ends the one-off thread; each call of getCheckedResult
                // starts its own.
                thread.quit();
            }
        });
    }

    /**
     * Receives an AlbumItem pushed by the preview screen through AlbumObverable: replaces the
     * same-path entry in the shown folder, upserts it into items whatever its checked state, then
     * refreshes the badge and the grid.
     */
    @Override
    public void update(Observable observable, Object data) {
        AlbumItem item = (AlbumItem) data;
        for (int i = 0; i < thisSelectImages.size(); i++) {
            if (thisSelectImages.get(i).getImgPath().equals(item.getImgPath())) {
                thisSelectImages.set(i, item);
                break;
            }
        }

        boolean isFind = false;
        for (int i = 0; i < items.size(); i++) {
            AlbumItem albumItem = items.get(i);
            if (albumItem.getImgPath().equals(item.getImgPath())) {
                isFind = true;
                items.set(i, item);
                break;
            }
        }
        // Unlike onTouch, unchecked items are added too, which is why getCheckedNum and
        // getCheckedResult filter on isChecked.
        if (!isFind) {
            items.add(item);
        }

        reviseCheckedNum();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the title bar: a folder title that opens the category drop-down, and a finish button
     * with a count badge that starts unclickable.
     */
    private void buildCustomBarView() {
        popupWindow = new PopupWindow();

        actionBarParent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_community_album_actionbar", "layout"), null);
        titleView = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_name", "id"));
        titleView.setText("全部相册");         // 默认的相册title

        finishParent = (LinearLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_right", "id"));
        finishParent.setOnClickListener(this);
        finishParent.setClickable(false);
        finishView = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_finish", "id"));
        countBg = (FrameLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count_bg", "id"));
        count = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count", "id"));
        imgView = (ImageView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_name_img", "id"));
        imgView.setVisibility(View.VISIBLE);

        LinearLayout center = (LinearLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_center", "id"));
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a title tap within 100 ms of the popup's last dismissal, such as the
                // outside touch that just closed it, so it does not reopen at once.
                if (System.currentTimeMillis() - dismissTime < 100)
                    return;

                setPopupWindowBgDark();
                imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_up","drawable"));
                View popView = LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_album_select_list", "layout"), null);
                listView = (ListView) popView.findViewById(DcpsEnv.getResource("album_select_listview", "id"));
                // A fresh list and adapter are built on every open, so the drop-down reflects
                // everyDirImages at that moment.
                final CategoryAvatarAdapter categoryAdapter = new CategoryAvatarAdapter();
                listView.setAdapter(categoryAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        // Switching folders only changes the index; notifyDataSetChanged makes the
                        // grid call getCount, which swaps thisSelectImages.
                        currentShowDirPos = position;

                        // dismiss setOnDismissListener先执行
                        imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_down","drawable"));
                        AlbumCategoryModel model = (AlbumCategoryModel) categoryAdapter.getItem(position);
                        titleView.setText(model.categoryName);
                        adapter.notifyDataSetChanged();
                    }
                });

                popupWindow.setContentView(popView);

                WindowManager wManager = (WindowManager) getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);

                popupWindow.setWidth(wManager.getDefaultDisplay().getWidth());
                // Full display width and 404 dp of height.
                popupWindow.setHeight(dip2px(getActivity(), 404));
                // An empty background drawable; on older platform versions a popup needs a
                // background for outside touches and the back key to dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Records the dismissal time for the tap guard above and lifts the
                        // dimming.
                        dismissTime = System.currentTimeMillis();
                        imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_down","drawable"));
                        setPopupWindowBgLight();
                    }
                });
                popupWindow.setAnimationStyle(DcpsEnv.getResource("AlbumCategoryGrowFromTop", "style"));
                popupWindow.showAsDropDown(actionBarParent);
            }
        });
    }

}
