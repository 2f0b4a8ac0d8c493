/*
 * Lists the device's images in a three-column grid and lets the user pick up to limit of them, or
 * take a new photo, then returns compressed copies with their MD5 and size as the activity result.
 * onLoadFinished turns the cursor into everyDirImages, with an all-images category at index 0 and
 * one category per parent directory after it. AlbumAdapter shows the category at
 * currentShowDirPos, with a camera cell in front. Checkbox touches and the preview activity
 * (through update) keep the selection list items in step and refresh the count badge. The finish
 * button or a confirmed preview runs getCheckedResult, which compresses on a HandlerThread and
 * hands the list to mainHandler to finish the activity.
 */
package com.baidu.bainuo.component.provider.page.selectimage.communityalbum;

import android.animation.ObjectAnimator;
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
import com.baidu.bainuo.component.context.BaseFragment;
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
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class CommunityAlbumLoadersFragment extends AlbumBaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, Observer {
  private static final String CATEGORY_DIR_NUM = "(%s)";
  LinearLayout actionBarParent;
  AlbumAdapter adapter;
  ObjectAnimator animator;
  private AlbumCameraPreview cameraPreview;
  private TextView count;
  private FrameLayout countBg;
  private LinearLayout finishParent;
  private TextView finishView;
  private GridView gridPhotos;
  ImageView imgView;
  /**
   * Read from the "limit" extra, default 1; onTouch enforces the cap only when it is above zero,
   * so zero or less allows any number of picks.
   */
  int limit;
  ListView listView;
  private FrameLayout mCameraView;
  PopupWindow popupWindow;
  FrameLayout progressbarBg;
  TakePhotoUtil takePhoto;
  TextView titleView;
  /**
   * Index into everyDirImages of the category shown in the grid; 0 is the all-images category.
   */
  int currentShowDirPos = 0;
  /**
   * Reassigned on every AlbumAdapter.getCount call to the shown category's own image list, so
   * writes through it change that category, and it is the list handed to the preview activity.
   */
  ArrayList<AlbumItem> thisSelectImages = new ArrayList<AlbumItem>();
  private List<AlbumCategoryModel> everyDirImages = new ArrayList<AlbumCategoryModel>();
  /**
   * Selection list kept apart from the categories, keyed by image path; it can hold unchecked
   * entries added by update, so counts go through getCheckedNum.
   */
  private List<AlbumItem> items = new ArrayList<AlbumItem>();
  /**
   * Time of the last popup dismissal, used by the title click handler's 100 ms guard.
   */
  long dismissTime = 0L;
  /**
   * Runs on the main looper and receives the compressed result list from the worker thread in
   * getCheckedResult; the spinner is stopped and the overlay hidden before the activity is
   * checked.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper()) {
    public void handleMessage(Message message) {
      if ((CommunityAlbumLoadersFragment.this.animator != null) && (Build.VERSION.SDK_INT >= 11))
        CommunityAlbumLoadersFragment.this.animator.cancel();
      CommunityAlbumLoadersFragment.this.progressbarBg.setVisibility(View.GONE);
      // The activity may already be gone when compression finishes, so the result is set and the
      // activity finished only when checkLifecycle accepts it.
      if (BaseFragment.checkLifecycle(CommunityAlbumLoadersFragment.this.getActivity())) {
        ArrayList results = (ArrayList)message.obj;
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", results);
        // -1 is Activity.RESULT_OK; the caller reads the list under the "result" extra.
        CommunityAlbumLoadersFragment.this.getActivity().setResult(-1, intent);
        CommunityAlbumLoadersFragment.this.getActivity().finish();
      }
    }
  };

  /**
   * Puts a fresh checked AlbumItem for the path into items, replacing the first entry with the
   * same path or appending if none matches. For example, items [a, b] with addOrSet(b) replaces
   * index 1, and addOrSet(c) gives [a, b, c], so repeated calls do not duplicate a path.
   */
  private void addOrSet(String path) {
    AlbumItem item = new AlbumItem();
    item.setImgPath(path);
    item.setChecked(true);
    for (int i = 0; ; i++) {
      if (i >= this.items.size()) {
        this.items.add(item);
        return;
      }
      if (this.items.get(i).getImgPath().equals(path)) {
        this.items.set(i, item);
        return;
      }
    }
  }

  /**
   * Inflates the custom title bar, keeps references to its title, finish, badge and arrow views,
   * and makes the centre area open a category popup on each click.
   */
  private void buildCustomBarView() {
    this.popupWindow = new PopupWindow();
    this.actionBarParent = ((LinearLayout)LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_community_album_actionbar", "layout"), null));
    this.titleView = ((TextView)this.actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_name", "id")));
    this.titleView.setText("全部相册");
    this.finishParent = ((LinearLayout)this.actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_right", "id")));
    this.finishParent.setOnClickListener(this);
    // Finish starts disabled; reviseCheckedNum enables it once at least one image is checked.
    this.finishParent.setClickable(false);
    this.finishView = ((TextView)this.actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_finish", "id")));
    this.countBg = ((FrameLayout)this.actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count_bg", "id")));
    this.count = ((TextView)this.actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count", "id")));
    this.imgView = ((ImageView)this.actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_name_img", "id")));
    this.imgView.setVisibility(View.VISIBLE);
    ((LinearLayout)this.actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_center", "id"))).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // ignore the click that just closed the popup
        if (System.currentTimeMillis() - CommunityAlbumLoadersFragment.this.dismissTime < 100L)
          return;
        // The page is dimmed and the arrow flipped before the popup is built; onDismiss below
        // reverses both.
        CommunityAlbumLoadersFragment.this.setPopupWindowBgDark();
        CommunityAlbumLoadersFragment.this.imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_up", "drawable"));
        View listRoot = LayoutInflater.from(CommunityAlbumLoadersFragment.this.getActivity()).inflate(DcpsEnv.getResource("component_album_select_list", "layout"), null);
        CommunityAlbumLoadersFragment.this.listView = ((ListView)listRoot.findViewById(DcpsEnv.getResource("album_select_listview", "id")));
        // A new adapter is built on each open, so the rows reflect everyDirImages as it is at that
        // moment.
        final CommunityAlbumLoadersFragment.CategoryAvatarAdapter categoryAdapter = new CommunityAlbumLoadersFragment.CategoryAvatarAdapter();
        CommunityAlbumLoadersFragment.this.listView.setAdapter(categoryAdapter);
        CommunityAlbumLoadersFragment.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
            CommunityAlbumLoadersFragment.this.popupWindow.dismiss();
            // Storing the position and then calling notifyDataSetChanged makes
            // AlbumAdapter.getCount repoint thisSelectImages at the chosen category.
            CommunityAlbumLoadersFragment.this.currentShowDirPos = position;
            CommunityAlbumLoadersFragment.this.imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_down", "drawable"));
            AlbumCategoryModel category = (AlbumCategoryModel)categoryAdapter.getItem(position);
            CommunityAlbumLoadersFragment.this.titleView.setText(category.categoryName);
            CommunityAlbumLoadersFragment.this.adapter.notifyDataSetChanged();
          }
        });
        CommunityAlbumLoadersFragment.this.popupWindow.setContentView(listRoot);
        WindowManager windowManager = (WindowManager)CommunityAlbumLoadersFragment.this.getActivity().getSystemService("window");
        CommunityAlbumLoadersFragment.this.popupWindow.setWidth(windowManager.getDefaultDisplay().getWidth());
        // 404 dp converted with dip2px, so the list has the same physical height on every screen
        // density.
        CommunityAlbumLoadersFragment.this.popupWindow.setHeight(CommunityAlbumLoadersFragment.this.dip2px(CommunityAlbumLoadersFragment.this.getActivity(), 404.0F));
        // Setting a background drawable along with outside-touchable and focusable lets a touch
        // outside the popup, or the back key, dismiss it.
        CommunityAlbumLoadersFragment.this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        CommunityAlbumLoadersFragment.this.popupWindow.setOutsideTouchable(true);
        CommunityAlbumLoadersFragment.this.popupWindow.setFocusable(true);
        CommunityAlbumLoadersFragment.this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
          public void onDismiss() {
            // Recorded so that the same touch reaching the title centre right after dismissal does
            // not reopen the popup.
            CommunityAlbumLoadersFragment.this.dismissTime = System.currentTimeMillis();
            CommunityAlbumLoadersFragment.this.imgView.setImageResource(DcpsEnv.getResource("component_album_categoty_down", "drawable"));
            CommunityAlbumLoadersFragment.this.setPopupWindowBgLight();
          }
        });
        CommunityAlbumLoadersFragment.this.popupWindow.setAnimationStyle(DcpsEnv.getResource("AlbumCategoryGrowFromTop", "style"));
        CommunityAlbumLoadersFragment.this.popupWindow.showAsDropDown(CommunityAlbumLoadersFragment.this.actionBarParent);
      }
    });
  }

  /**
   * Multiplies dp by the display density and adds 0.5 before truncating, which rounds to the
   * nearest pixel; 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
   */
  final int dip2px(Context context, float dp) {
    return (int)(0.5F + dp * context.getResources().getDisplayMetrics().density);
  }

  /**
   * Walks all of items and counts the checked entries, so the cost grows with the selection list.
   */
  final int getCheckedNum() {
    Iterator iterator = this.items.iterator();
    int i = 0;
    while (true) {
      if (!iterator.hasNext())
        return i;
      if (((AlbumItem)iterator.next()).isChecked())
        i++;
    }
  }

  /**
   * Shows the blocking overlay with a rotating spinner, copies the checked entries into
   * checkedItems on the main thread, then posts one job to a new HandlerThread. The worker reads
   * only that copy, so later changes to items do not affect it. The thread is started before
   * getLooper is called because a HandlerThread has a looper only once it is running.
   */
  private void getCheckedResult() {
    this.progressbarBg.setVisibility(View.VISIBLE);
    this.animator = AnimationUtil.rotateAnimation(this.progressbarBg.getChildAt(0));
    final HandlerThread handlerThread = new HandlerThread("handler_image_thread");
    handlerThread.start();
    final ArrayList checkedItems = new ArrayList();
    Iterator iterator = this.items.iterator();
    while (true) {
      if (!iterator.hasNext()) {
        // compress the selected images off the main thread
        new Handler(handlerThread.getLooper()).post(new Runnable() {
          public void run() {
            ArrayList results = new ArrayList();
            Iterator checkedIterator = checkedItems.iterator();
            while (true) {
              if (!checkedIterator.hasNext()) {
                Message message = Message.obtain();
                message.obj = results;
                CommunityAlbumLoadersFragment.this.mainHandler.sendMessage(message);
                // Quit right after sending, since the thread exists only for this one job.
                handlerThread.quit();
                return;
              }
              AlbumItem item = (AlbumItem)checkedIterator.next();
              CommunityAlbumLoadersFragment.SelectReturnModel model = new CommunityAlbumLoadersFragment.SelectReturnModel();
              model.picPath = ImageCompressHelper.getCompressImage(item.getImgPath());
              // Width and height come from the original file, not the compressed copy; first goes
              // to height and second to width.
              Pair imageSize = ImageCompressHelper.getImageSize(item.getImgPath());
              model.height = ((Integer)imageSize.first).intValue();
              model.width = ((Integer)imageSize.second).intValue();
              // Hashed from the compressed file, so the MD5 matches the file at picPath.
              model.picMd5 = MD5Tool.md5(new File(model.picPath));
              results.add(model);
            }
          }
        });
        return;
      }
      AlbumItem item = (AlbumItem)iterator.next();
      if (item.isChecked())
        checkedItems.add(item);
    }
  }

  /**
   * Removes the first entry whose path matches; the break right after the removal stops the
   * for-each iterator before it can throw ConcurrentModificationException.
   */
  private void remove(String path) {
    for (AlbumItem item : this.items) {
      if (item.getImgPath().equals(path)) {
        this.items.remove(item);
        break;
      }
    }
  }

  /**
   * With nothing checked, the badge is hidden with a scale-out animation and finish is greyed and
   * disabled. Otherwise the count text is updated and finish is coloured and enabled.
   */
  private void reviseCheckedNum() {
    int checkedNum = getCheckedNum();
    if (checkedNum <= 0) {
      this.countBg.setVisibility(View.INVISIBLE);
      if (checkLifecycle(getActivity()))
        this.countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_out", "anim")));
      this.finishView.setTextColor(Color.parseColor("#aaaaaa"));
      this.finishParent.setClickable(false);
    } else {
      // The scale-in plays only on the change from hidden to shown, so raising an existing count
      // does not replay it.
      if (this.countBg.getVisibility() == View.INVISIBLE) {
        this.countBg.setVisibility(View.VISIBLE);
        if (checkLifecycle(getActivity()))
          this.countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_in", "anim")));
      }
      this.count.setText("" + checkedNum);
      this.finishView.setTextColor(Color.parseColor("#4d67e2"));
      this.finishParent.setClickable(true);
    }
  }

  /**
   * Places a colour drawable as the foreground of that content frame while the category popup is
   * open; setPopupWindowBgLight replaces it with colour 0, which is fully transparent.
   */
  final void setPopupWindowBgDark() {
    ((FrameLayout)getActivity().getWindow().getDecorView().findViewById(16908290)).setForeground(new ColorDrawable(-2013265920));
  }

  final void setPopupWindowBgLight() {
    ((FrameLayout)getActivity().getWindow().getDecorView().findViewById(16908290)).setForeground(new ColorDrawable(0));
  }

  /**
   * Inflates the grid layout, routes cell clicks to onItemClick and reads the selection limit.
   */
  protected void createRootView(Context context, LayoutInflater inflater, ViewGroup group, Bundle bundle) {
    View view = inflater.inflate(DcpsEnv.getResource("component_album_fragment_grid", "layout"), null);
    this.rootView = ((ViewGroup)view);
    this.gridPhotos = ((GridView)view.findViewById(DcpsEnv.getResource("grid_photos", "id")));
    this.gridPhotos.setOnItemClickListener(this);
    this.progressbarBg = ((FrameLayout)view.findViewById(DcpsEnv.getResource("comp_album_frame", "id")));
    // swallow touches while the progress overlay is shown
    this.progressbarBg.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View touchedView, MotionEvent event) {
        return true;
      }
    });
    this.limit = getActivity().getIntent().getIntExtra("limit", 1);
  }

  /**
   * Request 100 with RESULT_OK comes from the preview activity started in onItemClick and runs the
   * same compression as the finish button. Request 1000 handles a camera capture when takePhoto is
   * set: a media scan broadcast is sent for the new file, and the image is compressed on the main
   * thread. A single model with only path and MD5 is returned, so its width and height stay 0.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if ((requestCode == 100) && (resultCode == -1)) {
      getCheckedResult();
    } else if ((requestCode == 1000) && (resultCode == -1) && (this.takePhoto != null)) {
      String photoPath = this.takePhoto.getTakePhotoPath();
      Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
      scanIntent.setData(Uri.fromFile(new File(photoPath)));
      getActivity().sendBroadcast(scanIntent);
      ArrayList results = new ArrayList();
      SelectReturnModel model = new SelectReturnModel();
      model.picPath = ImageCompressHelper.getCompressImage(photoPath);
      model.picMd5 = MD5Tool.md5(new File(model.picPath));
      results.add(model);
      Intent resultIntent = new Intent();
      resultIntent.putParcelableArrayListExtra("result", results);
      getActivity().setResult(-1, resultIntent);
      getActivity().finish();
    }
  }

  /**
   * Only the finish area registers this listener, and it is clickable only while at least one
   * image is checked.
   */
  public void onClick(View view) {
    if (view.getId() == DcpsEnv.getResource("album_actionbar_right", "id"))
      getCheckedResult();
  }

  public void onDestroy() {
    // Clears the cache instance returned by LruMemoryCache.getInstance before the base class tears
    // down.
    LruMemoryCache.getInstance().clear();
    super.onDestroy();
  }

  /**
   * Position 0 is the camera cell. The live preview is destroyed, then camera and storage
   * permissions are requested, and capture starts through TakePhotoUtil only when both are
   * granted. Any other position opens the preview activity after read-storage permission is
   * granted; a refusal shows a dialog instead.
   */
  public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    if (position == 0) {
      if (this.cameraPreview != null)
        this.cameraPreview.destory();
      Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
        public void onPermissionResult(Permiso.ResultSet resultSet) {
          if (resultSet.areAllPermissionsGranted()) {
            CommunityAlbumLoadersFragment.this.takePhoto = new TakePhotoUtil(CommunityAlbumLoadersFragment.this);
            CommunityAlbumLoadersFragment.this.takePhoto.take();
            return;
          }
          DialogPermissionUtil.showPerReqDialog(CommunityAlbumLoadersFragment.this.getActivity(), CommunityAlbumLoadersFragment.this.getActivity().getString(R.string.camera_write_permission));
        }

        public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String[] permissions) {
          // The rationale step is passed straight through without showing anything.
          callback.onRationaleProvided();
        }
      }
              , new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" });
      return;
    }
    Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
      public void onPermissionResult(Permiso.ResultSet resultSet) {
        if (resultSet.areAllPermissionsGranted()) {
          // The target is built from the configured "scheme" string followed by
          // "://communityalbumspre".
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://communityalbumspre"));
          intent.putExtra("title", "选择图片");
          // The camera cell takes position 0, so tapping position 2 opens page 1, the second image
          // of the shown category.
          intent.putExtra("curpage", position - 1);
          intent.putExtra("limit", CommunityAlbumLoadersFragment.this.limit);
          intent.putExtra("count", CommunityAlbumLoadersFragment.this.getCheckedNum());
          // The shown category's list is passed through DataHolder under "albumitems", and this
          // fragment is registered as an observer so that changes made in the preview come back
          // through update.
          DataHolder.getInstance().save("albumitems", CommunityAlbumLoadersFragment.this.thisSelectImages);
          AlbumObverable.instance().addObserver(CommunityAlbumLoadersFragment.this);
          CommunityAlbumLoadersFragment.this.startActivityForResult(intent, 100);
          return;
        }
        DialogPermissionUtil.showPerReqDialog(CommunityAlbumLoadersFragment.this.getActivity(), CommunityAlbumLoadersFragment.this.getActivity().getString(R.string.storage_permission));
      }

      public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String[] permissions) {
        callback.onRationaleProvided();
      }
    }
            , new String[] { "android.permission.READ_EXTERNAL_STORAGE" });
  }

  /**
   * Reads every "_data" path into unchecked AlbumItems and groups them by directory. The
   * all-images category goes at index 0, and each new directory is inserted at nextIndex, which
   * starts at 1, so directories keep the order they were first seen. Paths /a/x.jpg, /b/y.jpg and
   * /a/z.jpg give [all(3), a(x, z), b(y)]. The same AlbumItem objects sit in both the all-images
   * and the directory lists, so a check made in one view shows in the other.
   */
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    if (cursor != null) {
      ArrayList<AlbumItem> allImages = new ArrayList<AlbumItem>();
      this.everyDirImages.clear();
      AtomicInteger nextIndex = new AtomicInteger(1);
      while (cursor.moveToNext()) {
        AlbumItem image = new AlbumItem();
        image.setImgPath(cursor.getString(cursor.getColumnIndex("_data")));
        image.setChecked(false);
        allImages.add(image);
      }
      AlbumCategoryModel allCategory = new AlbumCategoryModel();
      allCategory.categoryPath = "";
      allCategory.categoryName = "全部相册";
      allCategory.categoryImages = allImages;
      this.everyDirImages.add(0, allCategory);
      // group the images by their parent directory
      for (AlbumItem image : allImages) {
        // The directory is everything before the last slash and its name is the segment after the
        // one before that: /sdcard/DCIM/Camera/p.jpg gives path /sdcard/DCIM/Camera and name
        // Camera.
        String dirPath = image.getImgPath().substring(0, image.getImgPath().lastIndexOf("/"));
        boolean found = false;
        for (int i = 0; i < this.everyDirImages.size(); i++) {
          AlbumCategoryModel category = this.everyDirImages.get(i);
          // Directories are matched ignoring case, so paths differing only in case fall into one
          // category.
          if (category.categoryPath.equalsIgnoreCase(dirPath)) {
            category.categoryImages.add(image);
            found = true;
            break;
          }
        }
        if (!found) {
          int index = nextIndex.getAndIncrement();
          AlbumCategoryModel dirCategory = new AlbumCategoryModel();
          dirCategory.categoryPath = dirPath;
          dirCategory.categoryName = dirPath.substring(1 + dirPath.lastIndexOf("/"));
          dirCategory.categoryImages.add(image);
          this.everyDirImages.add(index, dirCategory);
        }
      }
    } else if (this.everyDirImages.isEmpty()) {
      AlbumCategoryModel emptyCategory = new AlbumCategoryModel();
      emptyCategory.categoryName = "全部相册";
      this.everyDirImages.add(emptyCategory);
    }
    this.adapter = new AlbumAdapter();
    this.gridPhotos.setAdapter(this.adapter);
    // The loader is destroyed after its first delivery, so media changes made later do not rebuild
    // the categories or reset the checked states.
    if (this.loaderManager != null) {
      this.loaderManager.destroyLoader(0);
      this.loaderManager = null;
    }
  }

  public void onLoaderReset(Loader<Cursor> loader) {
    loader.abandon();
  }

  /**
   * Handles only ACTION_UP on a checkbox, and always returns true, so the CheckBox never toggles
   * itself and its state is set only here. The new state is the opposite of the current one.
   * Checking is refused with a toast while getCheckedNum is already at limit: with limit 3 and
   * three checked, a fourth tap unchecks the box and returns. Otherwise the item, the shown
   * category entry and the selection list are updated, and the badge is recounted.
   */
  public boolean onTouch(View view, MotionEvent event) {
    if ((event.getAction() == MotionEvent.ACTION_UP) && (view instanceof CompoundButton)) {
      CompoundButton button = (CompoundButton)view;
      boolean checked = !button.isChecked();
      AlbumItem item = (AlbumItem)button.getTag();
      if ((checked) && (this.limit > 0) && (getCheckedNum() >= this.limit)) {
        button.setChecked(false);
        Toast.makeText(getActivity(), "您最多只能选择" + this.limit + "张图片", 0).show();
        return true;
      }
      item.setChecked(checked);
      button.setChecked(checked);
      if (checked)
        AnimationUtil.scaleAnimation(button);
      for (int i = 0; i < this.thisSelectImages.size(); i++) {
        if (this.thisSelectImages.get(i).getImgPath().equals(item.getImgPath())) {
          this.thisSelectImages.set(i, item);
          break;
        }
      }
      if (checked)
        addOrSet(item.getImgPath());
      else
        remove(item.getImgPath());
      reviseCheckedNum();
    }
    return true;
  }

  public void onViewCreated(View view, @Nullable Bundle bundle) {
    // The base title bar is reset before the custom bar replaces its content.
    resetTitleBar();
    setTitle();
  }

  public void setTitle() {
    buildCustomBarView();
    // The bar must be built first, since actionBarParent is created by buildCustomBarView.
    this.titleDefaultTitleView.setContentView(this.actionBarParent);
  }

  /**
   * Called through AlbumObverable with the AlbumItem changed in the preview. It replaces the
   * same-path entry in the shown category and in items, appending to items when missing even if
   * unchecked, then recounts and redraws the grid.
   */
  public void update(Observable observable, Object data) {
    AlbumItem item = (AlbumItem)data;
    for (int i = 0; i < this.thisSelectImages.size(); i++) {
      if (this.thisSelectImages.get(i).getImgPath().equals(item.getImgPath())) {
        this.thisSelectImages.set(i, item);
        break;
      }
    }
    boolean found = false;
    for (int j = 0; j < this.items.size(); j++) {
      if (this.items.get(j).getImgPath().equals(item.getImgPath())) {
        found = true;
        this.items.set(j, item);
        break;
      }
    }
    if (!found)
      this.items.add(item);
    reviseCheckedNum();
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Parcelable result entry for one chosen image: compressed file path, its MD5, and height and
   * width.
   */
  public static class SelectReturnModel implements Parcelable {
    public static final Parcelable.Creator<SelectReturnModel> CREATOR = new Parcelable.Creator<SelectReturnModel>() {
      public CommunityAlbumLoadersFragment.SelectReturnModel createFromParcel(Parcel parcel) {
        return new CommunityAlbumLoadersFragment.SelectReturnModel(parcel);
      }

      public CommunityAlbumLoadersFragment.SelectReturnModel[] newArray(int size) {
        return new CommunityAlbumLoadersFragment.SelectReturnModel[size];
      }
    };
    public String picPath;
    public String picMd5;
    public int height;
    public int width;

    public SelectReturnModel() {
    }

    public SelectReturnModel(Parcel parcel) {
      this.picPath = parcel.readString();
      this.picMd5 = parcel.readString();
      this.height = parcel.readInt();
      this.width = parcel.readInt();
    }

    public int describeContents() {
      return 0;
    }

    public int getHeight() {
      return this.height;
    }

    public String getPicMd5() {
      return this.picMd5;
    }

    public String getPicPath() {
      return this.picPath;
    }

    public int getWidth() {
      return this.width;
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

    /**
     * Writes fields in the order path, MD5, height, width, which the Parcel constructor reads back
     * in the same order; both must change together.
     */
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.picPath);
      parcel.writeString(this.picMd5);
      parcel.writeInt(this.height);
      parcel.writeInt(this.width);
    }
  }

  /**
   * Rows for the category popup, one per everyDirImages entry, showing the name, a thumbnail of
   * the first image and the image count in parentheses; thumbnail and count are set only when the
   * category has images.
   */
  public class CategoryAvatarAdapter extends BaseAdapter {
    public CategoryAvatarAdapter() {
    }

    public int getCount() {
      return CommunityAlbumLoadersFragment.this.everyDirImages.size();
    }

    public Object getItem(int position) {
      return CommunityAlbumLoadersFragment.this.everyDirImages.get(position);
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(CommunityAlbumLoadersFragment.this.getActivity()).inflate(DcpsEnv.getResource("component_album_select_list_item", "layout"), null);
        ViewHolder newHolder = new ViewHolder();
        // The thumbnail is taken as the first child of the row's LinearLayout, not by id, so the
        // row layout must keep it first.
        newHolder.categoryImg = ((SimpleThumbleImageView)((LinearLayout)convertView).getChildAt(0));
        newHolder.categoryName = ((TextView)convertView.findViewById(DcpsEnv.getResource("album_select_list_name", "id")));
        newHolder.categoryNum = ((TextView)convertView.findViewById(DcpsEnv.getResource("album_select_list_num", "id")));
        convertView.setTag(newHolder);
      }
      ViewHolder holder = (ViewHolder)convertView.getTag();
      AlbumCategoryModel category = (AlbumCategoryModel)getItem(position);
      holder.categoryName.setText(category.categoryName);
      ArrayList categoryImages = category.categoryImages;
      if ((categoryImages != null) && (!categoryImages.isEmpty())) {
        holder.categoryImg.setImage(((AlbumItem)categoryImages.get(0)).getImgPath(), true, null);
        holder.categoryNum.setText(String.format("(%s)", new Object[]{Integer.valueOf(categoryImages.size())}));
      }
      return convertView;
    }

    class ViewHolder {
      SimpleThumbleImageView categoryImg;
      TextView categoryName;
      TextView categoryNum;

      ViewHolder() {
      }
    }
  }

  /**
   * Grid adapter whose cell 0 is the camera preview and whose cell n shows image n - 1 of the
   * shown category.
   */
  public class AlbumAdapter extends BaseAdapter {
    public AlbumAdapter() {
    }

    public int getCount() {
      // Repoints thisSelectImages at the current category on every call and adds one for the
      // camera cell, so five images give six cells.
      CommunityAlbumLoadersFragment.this.thisSelectImages = CommunityAlbumLoadersFragment.this.everyDirImages.get(CommunityAlbumLoadersFragment.this.currentShowDirPos).categoryImages;
      return 1 + CommunityAlbumLoadersFragment.this.thisSelectImages.size();
    }

    public Object getItem(int position) {
      return CommunityAlbumLoadersFragment.this.thisSelectImages.get(position - 1);
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      // Removes four 3 dp gaps from the grid width and splits the rest into three columns; a 1080
      // px grid with 3 dp as 9 px gives (1080 - 36) / 3 = 348 px per cell.
      int itemHeight = (CommunityAlbumLoadersFragment.this.gridPhotos.getWidth() - 4 * BDUtils.dip2px(CommunityAlbumLoadersFragment.this.getActivity(), 3.0F)) / 3;
      View itemView;
      if (position == 0) {
        // the first cell shows the live camera preview
        if (CommunityAlbumLoadersFragment.this.mCameraView == null) {
          LayoutInflater inflater = LayoutInflater.from(CommunityAlbumLoadersFragment.this.getActivity());
          CommunityAlbumLoadersFragment.this.mCameraView = ((FrameLayout)inflater.inflate(DcpsEnv.getResource("component_album_main_camera", "layout"), null));
          CommunityAlbumLoadersFragment.this.cameraPreview = new AlbumCameraPreview(CommunityAlbumLoadersFragment.this.getActivity());
          CommunityAlbumLoadersFragment.this.mCameraView.addView(CommunityAlbumLoadersFragment.this.cameraPreview, 0);
        }
        itemView = CommunityAlbumLoadersFragment.this.mCameraView;
      } else {
        itemView = convertView;
        // A recycled view may be the camera cell, which has no tag, so a missing tag triggers
        // inflating a new photo cell instead of reusing it.
        if ((itemView == null) || (itemView.getTag() == null)) {
          itemView = LayoutInflater.from(CommunityAlbumLoadersFragment.this.getActivity()).inflate(DcpsEnv.getResource("component_community_album_grid_item", "layout"), null);
          ViewHolder newHolder = new ViewHolder();
          // The thumbnail is taken as the first child of the cell's FrameLayout, so the cell
          // layout must keep it first.
          newHolder.thumbleImageView = ((SimpleThumbleImageView)((FrameLayout)itemView).getChildAt(0));
          newHolder.checkThumbnail = ((CheckBox)itemView.findViewById(DcpsEnv.getResource("check_thumbnail", "id")));
          itemView.setTag(newHolder);
        }
        ViewHolder holder = (ViewHolder)itemView.getTag();
        AlbumItem item = CommunityAlbumLoadersFragment.this.thisSelectImages.get(position - 1);
        holder.thumbleImageView.setImage(item.getImgPath(), true, null);
        holder.checkThumbnail.setOnTouchListener(CommunityAlbumLoadersFragment.this);
        // The tag is reset on every bind, so after recycling onTouch acts on the item now shown in
        // that cell.
        holder.checkThumbnail.setTag(item);
        holder.checkThumbnail.setChecked(item.isChecked());
      }
      // Every cell, including the camera cell, gets full width (-1 is MATCH_PARENT) and the
      // computed height.
      itemView.setLayoutParams(new AbsListView.LayoutParams(-1, itemHeight));
      return itemView;
    }

    class ViewHolder {
      CheckBox checkThumbnail;
      SimpleThumbleImageView thumbleImageView;

      ViewHolder() {
      }
    }
  }
}
