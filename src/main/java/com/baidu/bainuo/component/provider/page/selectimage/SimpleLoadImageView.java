/*
 * An ImageView that decodes a local image file off the UI thread and shows it, optionally sharing
 * bitmaps through the LruMemoryCache instance, keyed by path. setImage cancels this view's earlier
 * load and shows a cached bitmap at once when one exists. Otherwise it starts a LoadTask, whose
 * result is shown, cached and reported to the ILoadedListener on the UI thread. Subclasses change
 * how a file becomes a bitmap by overriding decodeLoadImage.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.ImageView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.provider.page.selectimage.memcache.LruMemoryCache;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleLoadImageView extends ImageView {

    /**
     * The pool is shared by every instance. Cached loads run on it on newer releases, so up to
     * eight decodes can run at once.
     */
    private static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(8);

    public int placeholderLoading;
    public int placeholderEmpty;
    public int placeholderError;

    public ILoadedListener iLoadedListener;

    /**
     * Holding the task weakly means the view does not keep a finished task alive. If the task has
     * been collected, there is nothing left to cancel.
     */
    private WeakReference<AsyncTask> task;

    public SimpleLoadImageView(Context context) {
        this(context, null);
    }

    public SimpleLoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast to Activity requires an activity context. Any other context throws, and the first
     * catch turns that into a null result.
     */
    protected Bitmap decodeLoadImage(String filePath) {
        int be;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            int h = display.getHeight();// 屏幕高度
            int w = display.getWidth();// 屏幕宽度

            // 根据屏的大小和图片大小计算出缩放比例
            be = (options.outWidth / w + options.outHeight / h) / 2;

            if (be <= 0) be = 1;
        } catch (Exception e) {
            return null;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = be;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            // The decoded bitmap is turned upright according to its EXIF orientation before it is
            // returned.
            return AlbumUtil.rotateImage(bitmap, filePath);
        } catch (OutOfMemoryError e) {
            // On out-of-memory the error is logged and control falls through to the final null
            // return.
            System.gc();
            Log.e("comp_image", "oooooops~~~, out of memory", e);
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    protected int defaultEmptyResourceId() {
        return DcpsEnv.getResource("component_album_bg_icon_default", "drawable");
    }

    protected int defaultErrorResourceId() {
        return DcpsEnv.getResource("component_album_bg_icon_default", "drawable");
    }

    protected int defaultLoadingResourceId() {
        return DcpsEnv.getResource("component_album_bg_icon_default", "drawable");
    }

    /**
     * A null or empty path does nothing beyond replacing the listener, and that listener is never
     * called.
     */
    public void setImage(String path, boolean cache, ILoadedListener iLoadedLisetner) {
        this.iLoadedListener = iLoadedLisetner;
        if (!TextUtils.isEmpty(path)) {
            if (task != null) {
                AsyncTask t = task.get();
                if (t != null) {
                    // Cancelling the earlier task matters because onPostExecute checks
                    // isCancelled, so a stale result can never overwrite the newer image.
                    t.cancel(true);
                }
            }

            if (cache) {
                Bitmap bitmap = LruMemoryCache.getInstance().get(path);
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                    if (iLoadedListener != null) {
                        iLoadedListener.loaded(true);
                    }
                    return;
                }
                // The placeholder is shown only for cached loads that miss. Uncached loads keep
                // the current image until their decode finishes.
                setPlaceHolder(DcpsEnv.getResource("component_album_bg_icon_default", "drawable"));
            }
            LoadTask mTask = new LoadTask(path, cache);
            task = new WeakReference<AsyncTask>(mTask);
            if (cache) {
                // executeOnExecutor is used only above API 11. Uncached loads always go through
                // execute, which on newer releases runs tasks one at a time.
                if (Build.VERSION.SDK_INT <= 11) {
                    mTask.execute();
                } else {
                    mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR);
                }
            } else {
                mTask.execute();
            }
        }
    }

    public void setPlaceHolder(int resId) {
        // The placeholder is stretched with FIT_XY, and that scale type stays in effect for
        // bitmaps set afterwards.
        setScaleType(ScaleType.FIT_XY);
        super.setImageResource(resId);
    }

    public interface ILoadedListener {
        public void loaded(boolean loadSuccess);
    }

    class LoadTask extends AsyncTask<Void, Void, Bitmap> {

        private String path;

        private boolean cacahe;

        private Context context;

        public LoadTask(String path, boolean cacahe) {
            this.path = path;
            this.cacahe = cacahe;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A task cancelled before its work starts skips decoding altogether.
            return isCancelled() ? null : SimpleLoadImageView.this.decodeLoadImage(path);
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            if (!isCancelled()) {
                boolean success = false;
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                    success = true;
                    if (cacahe) {
                        // Only non-null bitmaps are cached. A failed decode still reaches the
                        // listener, which receives false.
                        LruMemoryCache.getInstance().put(path, bitmap);
                    }
                }
                if (iLoadedListener != null) {
                    iLoadedListener.loaded(success);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            context = SimpleLoadImageView.this.getContext();
        }
    }

}
