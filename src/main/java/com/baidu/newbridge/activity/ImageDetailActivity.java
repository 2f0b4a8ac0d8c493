/*
 * Shows a chat's images in a swipeable pager with a zoom-in entry animation, a title showing the
 * current position, and a way to save the current image. onCreate binds views, sets up the zoom
 * helper and then fills the pager from the image names stored for the chat in the intent, starting
 * at the image named there. saveImage copies the current page's file from the image loader's disk
 * cache into external storage through copyFile. showTitleTemporarily fades the title in and posts
 * a task to run three seconds later.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.ImagePagerAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.zoominanimation.ZoomActivityHelper;
import com.baidu.newbridge.view.zoominanimation.ZoomInActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class ImageDetailActivity extends ZoomInActivity{

    private ViewPager  viewPager;
    private ImageView imageView;
    ImagePagerAdapter pagerAdapter;

    TitleLayout titleLayout;
    /**
     * Incremented on every showTitleTemporarily call.
     */
    int hintShowCount = 0;

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        imageView = (ImageView) findViewById(R.id.imageView);
        titleLayout = (TitleLayout) findViewById(R.id.image_detail_title);
        titleLayout.setRightLayoutListener(new ImageDetailActionListener(this));
        // Title background comes from the theme attribute at index 12, with titlebarcolor as the
        // fallback.
        int themeColor = BridgeApplication.themeAttrs.getResourceId(12, R.color.titlebarcolor);
        findViewById(R.id.titlelayoutmain).setBackgroundResource(themeColor);

    }

    private void initPager() {
        // The pager starts invisible.
        viewPager.setVisibility(View.INVISIBLE);
        // The margin of 80 between pages is in pixels, and two pages are kept loaded on each side
        // of the current one.
        viewPager.setPageMargin(80);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ImageDetailPageChangeListener(this));

        Intent intent = getIntent();
        // siteId defaults to 0 and, with chatId, selects which stored image names are listed.
        long siteId = intent.getLongExtra("siteId", 0);
        String customerId = intent.getStringExtra("chatId");
        String bcsname = intent.getStringExtra("bcsname");
        List<String> bcsnameList = MessageDBUtil.getInstance().listBcsNamesByChat(customerId, siteId);
        int pos = 0;
        // The loop does not stop at the first match, so the last equal entry wins; with no match
        // the pager starts at 0. Example: names [a, b, a] with bcsname a give pos 2 and the title
        // "3/3".
        for (int i = 0; i < bcsnameList.size(); i++) {
            if (bcsnameList.get(i).equals(bcsname)) {
                pos = i;
            }
        }
        pagerAdapter = new ImagePagerAdapter(ImageDetailActivity.this, bcsnameList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pos);

        titleLayout.addMiddleTitle((pos + 1) + "/" + pagerAdapter.getCount());
    }

    private void initZoomAnimation() {
        // mAnimating is set before the helper is built.
        mAnimating = true;
        /**
         * 初始化动画
         */
        mZoomingActivityHelper = new ZoomActivityHelper(getIntent().getExtras(),
                imageView, viewPager, this, this);
        // The callback is bound to this activity.
        mZoomingActivityHelper.setAnimationCallback(new ImageDetailZoomCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image_detail);
        initViews();
        // The zoom helper is built before the pager is filled.
        initZoomAnimation();
        initPager();
    }

    final void saveImage() {
        // The current page's name is the key for the disk-cache lookup and also the saved file's
        // name.
        String bcsname = pagerAdapter.getImageUrl(viewPager.getCurrentItem());
        File sImgCache = ImageLoader.getInstance().getDiskCache().get(bcsname);
        // Destination is BaiduBridge/image/<name>.jpg under external storage.
        File saveDirectory = new File(Environment.getExternalStorageDirectory()
                + "/BaiduBridge/image/" + bcsname + ".jpg");
        // Parent folders and an empty file are created only when the target is missing; an
        // existing file is opened for writing by copyFile, which truncates it.
        if (!saveDirectory.exists()) {
            saveDirectory.getParentFile().mkdirs();
            try {
                saveDirectory.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        copyFile(sImgCache, saveDirectory);
    }

    public void showTitleTemporarily() {
        // The title fades in over one second only if it is not already visible.
        if (titleLayout.getVisibility() != View.VISIBLE) {
            final AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(1000);
            titleLayout.startAnimation(fadeInAnimation);
            titleLayout.setVisibility(View.VISIBLE);
        }
        // Each call posts its own task three seconds later, so repeated calls queue several of
        // them.
        new Handler().postDelayed(new ImageDetailHideTask(this), 3000);
        hintShowCount++;
    }

    public void copyFile(File sourceFile, File destFile) {

        FileChannel source = null;
        FileChannel destination = null;
        FileInputStream fisIn = null;
        FileOutputStream fisOut = null;
        try {
            fisIn = new FileInputStream(sourceFile);
            fisOut = new FileOutputStream(destFile);
            source = fisIn.getChannel();
            destination = fisOut.getChannel();
            // The whole source channel, from offset 0 to its size, is handed to the destination
            // channel in one call; the success toast shows the saved path.
            source.transferTo(0, source.size(), destination);
            Toast.makeText(ImageDetailActivity.this.getApplicationContext(), "图片已保存在" + destFile.getPath(),
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException during opening or copying shows the retry toast instead.
            Toast.makeText(ImageDetailActivity.this.getApplicationContext(), "图片保存失败请重试",
                    Toast.LENGTH_SHORT).show();
        } finally {
            // Streams and channels are closed inside a single try, so an exception from one close
            // skips the closes after it.
            try {
                if (fisIn != null) {
                    fisIn.close();
                }

                if (source != null) {
                    source.close();
                }

                if (fisOut != null) {
                    fisOut.close();
                }

                if (destination != null) {
                    destination.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
