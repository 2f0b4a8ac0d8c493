/*
 * Shows a grid of device images with a camera cell first, lets the user pick up to a limit of
 * them, and returns the picks to the calling activity. onLoadFinished turns the media cursor into
 * everyDirImages: an all-images category at index 0, followed by one category per parent
 * directory. AlbumAdapter shows the category at currentShowDirPos, which the user picks from a
 * dropdown popup built in buildCustomBarView. Checkbox touches and Observer updates from the
 * preview screen both keep items (the running selection) and thisSelectImages in step, then
 * refresh the action-bar badge. Finishing compresses, measures and hashes each checked image on a
 * HandlerThread, and mainHandler posts the resulting SelectReturnModel list back as the activity
 * result.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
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

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.provider.page.selectimage.memcache.LruMemoryCache;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.DataHolder;
import com.baidu.bainuo.component.utils.MD5Tool;
import com.baidu.tuan.core.util.BDUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AlbumLoadersFragment extends AlbumBaseFragment implements
        AdapterView.OnItemClickListener, android.view.View.OnTouchListener,
        View.OnClickListener, Observer {

    /**
     * Format for the image count shown beside a category name; a category with 12 images shows
     * "(12)".
     */
    private static final String CATEGORY_DIR_NUM = "(%s)";
    ListView listView;

    AlbumAdapter adapter;

    LinearLayout actionBarParent;

    TextView titleView;

    PopupWindow popupWindow;

    /**
     * Index into everyDirImages, where 0 is the all-images category. AlbumAdapter.getCount reads
     * it on every call, so setting it and notifying the adapter is all that switching category
     * takes.
     */
    int currentShowDirPos = 0;

    // Receives the processed selection from the worker thread and returns it to the caller.
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // The spinner animator is only created through ObjectAnimator, which needs API 11, so
            // the version check guards the cancel.
            if (animator != null && Build.VERSION.SDK_INT >= 11) {
                animator.cancel();
            }
            progressbarBg.setVisibility(View.GONE);
            // The worker thread may finish after the screen has gone away, so the result is only
            // delivered when checkLifecycle accepts the activity. The spinner overlay is hidden
            // either way.
            if (checkLifecycle(getActivity())) {
                ArrayList<SelectReturnModel> result = (ArrayList<SelectReturnModel>) msg.obj;
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("result", result);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    FrameLayout progressbarBg;

    ImageView imgView;

    private FrameLayout mCameraView;

    private AlbumCameraPreview cameraPreview;

    /**
     * List of the category currently shown. AlbumAdapter.getCount reassigns it to that category's
     * own list, so set() calls on it replace entries inside everyDirImages too.
     */
    private ArrayList<AlbumItem> thisSelectImages = new ArrayList<>();

    /**
     * Built in onLoadFinished: the all-images category at 0, then directory categories in the
     * order first seen. The dropdown and the grid both read it.
     */
    private List<AlbumCategoryModel> everyDirImages = new ArrayList<>();

    private GridView gridPhotos;

    /**
     * Maximum number of checked images, read from the intent extra "limit" with a default of 1. A
     * value of 0 or below disables the cap in onTouch.
     */
    private int limit;

    ObjectAnimator animator;

    /**
     * Selection kept across categories, one entry per image path. update can add unchecked
     * entries, which is why getCheckedNum counts by isChecked rather than by size.
     */
    private List<AlbumItem> items = new ArrayList<>();

    private TakePhotoUtil takePhoto;

    private TextView count;

    private LinearLayout finishParent;

    private TextView finishView;

    private FrameLayout countBg;

    /**
     * Time of the last popup dismissal, used to ignore the center click that arrives right after
     * it.
     */
    long dismissTime = 0;

    /**
     * Rounds to the nearest pixel; 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    final int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inflates the custom action bar. Finish stays disabled until reviseCheckedNum sees a checked
     * image, and the center area opens the category dropdown.
     */
    private void buildCustomBarView() {
        popupWindow = new PopupWindow();
        actionBarParent = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(DcpsEnv.getResource("component_album_actionbar", "layout"), null);
        titleView = (TextView) actionBarParent
                .findViewById(DcpsEnv.getResource("album_actionbar_name", "id"));
        titleView.setText("全部相册");

        finishParent = (LinearLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_right", "id"));
        finishParent.setOnClickListener(this);
        // Enabled only by reviseCheckedNum once at least one image is checked.
        finishParent.setClickable(false);
        finishView = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_finish", "id"));
        countBg = (FrameLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count_bg", "id"));
        count = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count", "id"));

        imgView = (ImageView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_name_img", "id"));
        imgView.setVisibility(View.VISIBLE);

        final LinearLayout centerParent = (LinearLayout) actionBarParent
                .findViewById(DcpsEnv.getResource("album_actionbar_center", "id"));
        centerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore the click that just dismissed the popup
                if ((System.currentTimeMillis() - dismissTime) < 100) {
                    return;
                }
                // The list and its adapter are rebuilt on every open, so the dropdown always lists
                // the current contents of everyDirImages.
                setPopupWindowBgDark();
                imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_up", "drawable"));
                View levelListView = LayoutInflater.from(
                        getActivity()).inflate(
                        DcpsEnv.getResource("component_album_select_list", "layout"), null);
                listView = (ListView) levelListView.findViewById(DcpsEnv.getResource("album_select_listview", "id"));
                final CategoryAvatarAdapter adapter = new CategoryAvatarAdapter();
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        // Only the index changes here; the grid picks up the new category when
                        // notifyDataSetChanged makes AlbumAdapter.getCount run again.
                        currentShowDirPos = position;
                        imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_down", "drawable"));
                        AlbumCategoryModel categoryModel = (AlbumCategoryModel) adapter.getItem(position);
                        titleView.setText(categoryModel.categoryName);
                        AlbumLoadersFragment.this.adapter.notifyDataSetChanged();
                    }
                });
                popupWindow.setContentView(levelListView);
                WindowManager wm = (WindowManager) getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                // The dropdown is the full display width and a fixed 404 dp tall.
                int menuHeight = dip2px(getActivity(), 404);
                popupWindow.setWidth(width);
                popupWindow.setHeight(menuHeight);
                // A background drawable lets a PopupWindow with outside-touch enabled close on
                // touches outside it and on the back key. This is what makes the dismiss listener
                // below run.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The time is stored so that the touch which dismissed the popup does not
                        // reopen it through the center click. The arrow icon and the dimming are
                        // also reset here.
                        dismissTime = System.currentTimeMillis();
                        imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_down", "drawable"));
                        setPopupWindowBgLight();
                    }
                });
                popupWindow.setAnimationStyle(DcpsEnv.getResource("AlbumCategoryGrowFromTop", "style"));
                popupWindow.showAsDropDown(actionBarParent);
            }
        });

    }

    /**
     * Stores a new checked AlbumItem for the path. It replaces an existing entry with the same
     * path, or else appends one, so items never gains a duplicate path.
     */
    private void addOrSet(String path) {
        AlbumItem item = new AlbumItem();
        item.setImgPath(path);
        item.setChecked(true);
        for (int i = 0; i < items.size(); i++) {
            AlbumItem itemSub = items.get(i);
            if (itemSub.getImgPath().equals(path)) {
                items.set(i, item);
                return;
            }
        }
        items.add(item);
    }

    private int getCheckedNum() {
        int checked = 0;
        for (AlbumItem item : items) {
            checked = item.isChecked() ? checked + 1 : checked;
        }
        return checked;
    }

    /**
     * Shows the progress overlay, which swallows touches, and starts the spinner. It then hands
     * the checked images to a one-off background thread.
     */
    private void getCheckedResult() {
        progressbarBg.setVisibility(View.VISIBLE);
        animator = AnimationUtil.rotateAnimation(((ViewGroup) progressbarBg).getChildAt(0));
        final HandlerThread thread = new HandlerThread("handler_image_thread");
        thread.start();
        // The checked items are copied on the main thread, so the worker never iterates items
        // while touches or updates change it.
        final List<AlbumItem> list = new ArrayList<>();
        for (AlbumItem item : items) {
            if (item.isChecked())
                list.add(item);
        }
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SelectReturnModel> arrayList = new ArrayList<>();
                for (AlbumItem item : list) {
                    SelectReturnModel model = new SelectReturnModel();
                    // The compressed file becomes the returned path. The size is read from the
                    // original image, with first stored as height and second as width.
                    model.picPath = ImageCompressHelper.getCompressImage(item.getImgPath());

                    Pair<Integer, Integer> imageSize = ImageCompressHelper.getImageSize(item.getImgPath());
                    model.height = imageSize.first;
                    model.width = imageSize.second;
                    File file = new File(model.picPath);
                    // The hash is taken over the compressed file, not the original.
                    model.picMd5 = MD5Tool.md5(file);
                    arrayList.add(model);
                }
                Message message = Message.obtain();
                message.obj = arrayList;
                mainHandler.sendMessage(message);
                // One thread is started per finish request, and it quits after this single job.
                thread.quit();
            }
        });

    }

    /**
     * Removes the first entry whose path matches. The break is required, because continuing a
     * for-each loop after removing would throw ConcurrentModificationException.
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
     * Syncs the action bar with the checked count. Zero hides the badge with a scale-out, greys
     * the finish text and disables it. Any other count sets the number, colours finish red and
     * enables it, and runs the scale-in only when the badge was hidden.
     */
    private void reviseCheckedNum() {
        int checkedNum = getCheckedNum();
        if (checkedNum <= 0) {
            countBg.setVisibility(View.INVISIBLE);
            if (checkLifecycle(getActivity())) {
                countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        DcpsEnv.getResource("component_album_count_scale_out", "anim")));
            }
            finishView.setTextColor(Color.parseColor("#aaaaaa"));
            finishParent.setClickable(false);
        } else {
            if (countBg.getVisibility() == View.INVISIBLE) {
                countBg.setVisibility(View.VISIBLE);
                if (checkLifecycle(getActivity())) {
                    countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_in", "anim")));
                }
            }
            count.setText("" + checkedNum);
            finishView.setTextColor(Color.parseColor("#ff2244"));
            finishParent.setClickable(true);
        }
    }

    /**
     * Dims the activity content behind the popup with black at alpha 0x88, about 53 percent.
     */
    final void setPopupWindowBgDark() {
        FrameLayout content = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        content.setForeground(new ColorDrawable(0x88000000));
    }

    final void setPopupWindowBgLight() {
        FrameLayout content = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        content.setForeground(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    protected void createRootView(Context context,
                                  android.view.LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(DcpsEnv.getResource("component_album_fragment_grid", "layout"),
                null);
        gridPhotos = (GridView) rootView.findViewById(DcpsEnv.getResource("grid_photos", "id"));
        gridPhotos.setOnItemClickListener(this);
        progressbarBg = (FrameLayout) rootView.findViewById(DcpsEnv.getResource("comp_album_frame", "id"));
        // Consuming every touch keeps the grid from being changed while the selection is
        // processed.
        progressbarBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Read when the view is built, before any touch can reach onTouch.
        limit = getActivity().getIntent().getIntExtra("limit", 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the preview screen started from onItemClick. When it confirms, the
        // current selection is processed and returned.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getCheckedResult();
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Request 1000 is only acted on when takePhoto exists, as it does after the camera
            // cell was tapped.
            if (takePhoto != null) {
                String takePhotoPathTag = takePhoto.getTakePhotoPath();
                // The media scanner broadcast lets the new photo show up in later MediaStore
                // queries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(takePhotoPathTag);
                Uri contentUri = Uri.fromFile(f);
                intent.setData(contentUri);
                getActivity().sendBroadcast(intent);
                ArrayList<SelectReturnModel> list = new ArrayList<>();
                SelectReturnModel model = new SelectReturnModel();
                // A camera result carries only path and hash; height and width stay 0.
                model.picPath = ImageCompressHelper.getCompressImage(takePhotoPathTag);
                model.picMd5 = MD5Tool.md5(new File(model.picPath));
                list.add(model);
                Intent afterIntent = new Intent();
                afterIntent.putParcelableArrayListExtra("result", list);
                getActivity().setResult(Activity.RESULT_OK, afterIntent);
                getActivity().finish();

            }
        }
    }

    /**
     * Only the finish area in the action bar is routed here.
     */
    public void onClick(View v) {
        if (v.getId() == DcpsEnv.getResource("album_actionbar_right", "id")) {
            getCheckedResult();
        }
    }

    public void onDestroy() {
        // Clears the shared memory cache and stops listening to the preview screen before the
        // fragment goes away.
        LruMemoryCache.getInstance().clear();
        AlbumObverable.instance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
        // The first cell is the camera tile
        if (position == 0) {
            if (cameraPreview != null) {
                // The grid's camera preview is destroyed before a capture starts.
                cameraPreview.destory();
            }
            takePhoto = new TakePhotoUtil(AlbumLoadersFragment.this);
            takePhoto.take();
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://albumspre"));
            intent.putExtra("title", "选择图片");
            // Grid position 5 shows thisSelectImages index 4, so the preview opens on page 4.
            intent.putExtra("curpage", position - 1);
            intent.putExtra("limit", limit);
            intent.putExtra("count", getCheckedNum());
            DataHolder.getInstance().save("albumitems", thisSelectImages);
            // java.util.Observable ignores an observer that is already registered, so repeated
            // taps do not cause duplicate updates.
            AlbumObverable.instance().addObserver(this);
            startActivityForResult(intent, 100);
        }
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            ArrayList<AlbumItem> images = new ArrayList<AlbumItem>();
            everyDirImages.clear();
            // Next insert slot for a new directory category. It starts after the all-images
            // category, and because every insert increments it, it always equals the list size,
            // which keeps directories in first-seen order.
            int index = 1;
            while (cursor.moveToNext()) {
                AlbumItem model = new AlbumItem();
                model.setImgPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                model.setChecked(false);
                images.add(model);
            }
            AlbumCategoryModel categoryAll = new AlbumCategoryModel();
            categoryAll.categoryPath = "";
            categoryAll.categoryName = "全部相册";
            categoryAll.categoryImages = images;
            // The all-images category and the directory categories share the same AlbumItem
            // objects, so a check made in one view shows in the other.
            everyDirImages.add(0, categoryAll);

            // Group the images by their parent directory
            for (AlbumItem item : images) {
                boolean has = false;
                String path = item.getImgPath();
                // "/sdcard/DCIM/Camera/a.jpg" gives the parent "/sdcard/DCIM/Camera" and, below,
                // the name "Camera".
                String parent = path.substring(0, path.lastIndexOf("/"));
                // A linear, case-insensitive search over the categories. It makes this grouping
                // quadratic in the number of directories.
                for (int i = 0; i < everyDirImages.size(); i++) {
                    AlbumCategoryModel model = everyDirImages.get(i);
                    if (model.categoryPath.equalsIgnoreCase(parent)) {
                        model.categoryImages.add(item);
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    AlbumCategoryModel tmpModel = new AlbumCategoryModel();
                    int i = index++;
                    tmpModel.categoryPath = parent;
                    tmpModel.categoryName = parent
                            .substring(parent.lastIndexOf("/") + 1);
                    tmpModel.categoryImages.add(item);
                    everyDirImages.add(i, tmpModel);
                }
            }
        } else {
            // With no cursor, one empty all-images category is kept, so AlbumAdapter can always
            // read index 0.
            if (everyDirImages.isEmpty()) {
                AlbumCategoryModel model = new AlbumCategoryModel();
                model.categoryName = "全部相册";
                everyDirImages.add(model);
            }
        }
        adapter = new AlbumAdapter();
        gridPhotos.setAdapter(adapter);
        // The loader is destroyed after the first result, so later MediaStore changes do not
        // rebuild the categories and wipe the check state.
        if (loaderManager != null) {
            loaderManager.destroyLoader(0);
            loaderManager = null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.abandon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws check state that may have changed while the preview screen was in front.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Handles checkbox taps itself on ACTION_UP and returns true for every event, so the CheckBox
     * never toggles on its own and all selection changes pass through here. With limit 3 and 3
     * already checked, a fourth check is refused with a toast and the box stays unchecked.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) v;
                // The state the tap asks for, opposite to the current one.
                boolean operation = !button.isChecked();
                AlbumItem item = (AlbumItem) button.getTag();
                if (operation && (limit > 0) && getCheckedNum() >= limit) {
                    button.setChecked(false);
                    Toast.makeText(getActivity(), "您最多只能选择" + limit + "张图片",
                            Toast.LENGTH_SHORT).show();
                    return true;
                }
                item.setChecked(operation);
                button.setChecked(operation);
                if (operation) {
                    AnimationUtil.scaleAnimation(button);
                }
                // Writes the item back into the shown category at the matching path.
                for (int i = 0; i < thisSelectImages.size(); i++) {
                    AlbumItem itemContrast = thisSelectImages.get(i);
                    if (itemContrast.getImgPath().equals(item.getImgPath())) {
                        thisSelectImages.set(i, item);
                        break;
                    }
                }
                // Mirrors the change into the cross-category selection before the badge is
                // recounted.
                if (operation) {
                    addOrSet(item.getImgPath());
                } else {
                    remove(item.getImgPath());
                }
                reviseCheckedNum();
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title bar is reset before the custom bar view replaces its content.
        resetTitleBar();
        setTitle();
    }

    public void setTitle() {
        buildCustomBarView();
        titleDefaultTitleView.setContentView(actionBarParent);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The preview sends an AlbumItem. It replaces the same-path entry in the shown category
        // and in items, and is appended to items when no entry for that path exists.
        AlbumItem item = (AlbumItem) data;
        for (int i = 0; i < thisSelectImages.size(); i++) {
            if (thisSelectImages.get(i).getImgPath().equals(item.getImgPath())) {
                thisSelectImages.set(i, item);
                break;
            }
        }
        boolean has = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getImgPath().equals(item.getImgPath())) {
                has = true;
                items.set(i, item);
                break;
            }
        }
        if (!has) {
            items.add(item);
        }
        reviseCheckedNum();
        // adapter is only set in onLoadFinished, so an update arriving before the load has
        // finished cannot be applied here.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lists everyDirImages in the dropdown. Each row shows the category name, a thumbnail of its
     * first image and its image count.
     */
    public class CategoryAvatarAdapter extends BaseAdapter {

        public int getCount() {
            return everyDirImages.size();
        }

        public Object getItem(int position) {
            return everyDirImages.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        DcpsEnv.getResource("component_album_select_list_item", "layout"), null);
                holder = new ViewHolder();

                holder.categoryImg = (SimpleThumbleImageView) ((LinearLayout) convertView)
                        .getChildAt(0);

                holder.categoryName = (TextView) convertView.findViewById(DcpsEnv.getResource("album_select_list_name", "id"));

                holder.categoryNum = (TextView) convertView.findViewById(DcpsEnv.getResource("album_select_list_num", "id"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AlbumCategoryModel category = (AlbumCategoryModel) getItem(position);
            holder.categoryName.setText(category.categoryName);
            ArrayList<AlbumItem> categoryImages = category.categoryImages;
            // An empty category, such as the placeholder made without a cursor, sets only its
            // name.
            if (categoryImages != null && !categoryImages.isEmpty()) {
                holder.categoryImg.setImage(categoryImages.get(0).getImgPath(), true, null);
                holder.categoryNum.setText(String.format(CATEGORY_DIR_NUM, categoryImages.size()));
            }
            return convertView;
        }

        class ViewHolder {
            SimpleThumbleImageView categoryImg;
            TextView categoryName;
            TextView categoryNum;
        }

    }

    /**
     * Grid over the current category, with one extra leading cell for the camera, so the count is
     * the image count plus 1.
     */
    public class AlbumAdapter extends BaseAdapter {

        public int getCount() {
            // Resolving the category here keeps thisSelectImages in step with currentShowDirPos on
            // every layout pass.
            thisSelectImages = everyDirImages.get(currentShowDirPos).categoryImages;
            return thisSelectImages.size() + 1;
        }

        public Object getItem(int position) {
            return thisSelectImages.get(position - 1);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Fits three columns with four 3 dp gaps. On a 1080 px grid where 3 dp is 9 px, the
            // width is (1080 - 36) / 3 = 348.
            int columnWidth = (gridPhotos.getWidth() - BDUtils.dip2px(getActivity(), 3) * 4) / 3;

            if (position == 0) {
                // The camera cell is built once and reused for every layout pass.
                if (null == mCameraView) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    mCameraView = (FrameLayout) inflater.inflate(DcpsEnv.getResource("component_album_main_camera", "layout"),
                            null);
                    cameraPreview = new AlbumCameraPreview(getActivity());
                    mCameraView.addView(cameraPreview, 0);
                }
                convertView = mCameraView;
            } else {
                // The camera frame carries no tag, so a recycled camera view is never reused as a
                // photo cell.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            DcpsEnv.getResource("component_album_grid_item", "layout"), null);
                    holder = new ViewHolder();

                    holder.thumbleImageView = (SimpleThumbleImageView) ((FrameLayout) convertView)
                            .getChildAt(0);

                    holder.checkThumbnail = (CheckBox) convertView
                            .findViewById(DcpsEnv.getResource("check_thumbnail", "id"));

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                AlbumItem item = thisSelectImages.get(position - 1);
                holder.thumbleImageView.setImage(item.getImgPath(), true, null);
                // Routes checkbox touches to onTouch and tags the box with its AlbumItem, which
                // onTouch reads back.
                holder.checkThumbnail.setOnTouchListener(AlbumLoadersFragment.this);
                holder.checkThumbnail.setTag(item);
                holder.checkThumbnail.setChecked(item.isChecked());
            }
            // Row height equals the column width, which makes each cell square.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth);
            convertView.setLayoutParams(layoutParams);
            return convertView;

        }

        class ViewHolder {
            SimpleThumbleImageView thumbleImageView;
            CheckBox checkThumbnail;

        }
    }

    /**
     * One returned image: path, hash, height and width. writeToParcel and the Parcel constructor
     * must keep the same field order.
     */
    public static class SelectReturnModel implements Parcelable {
        public String picPath;
        public String picMd5;

        public int height;
        public int width;

        public SelectReturnModel() {
        }

        public SelectReturnModel(Parcel in) {
            this.picPath = in.readString();
            this.picMd5 = in.readString();
            this.height = in.readInt();
            this.width = in.readInt();
        }

        /**
         * Required by Android to rebuild the objects from the "result" extra.
         */
        public static final Parcelable.Creator<SelectReturnModel> CREATOR = new Creator<SelectReturnModel>() {
            @Override
            public SelectReturnModel createFromParcel(Parcel source) {
                return new SelectReturnModel(source);
            }

            @Override
            public SelectReturnModel[] newArray(int size) {
                return new SelectReturnModel[size];
            }
        };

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
}
