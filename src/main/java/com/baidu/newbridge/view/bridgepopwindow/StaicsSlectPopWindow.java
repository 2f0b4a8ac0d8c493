/*
 * Shows a popup holding a selection list whose height is capped at a third of the screen once it
 * has been laid out. initViews passes straight to prepareContentView, which hides the list, checks
 * its height after a short delay and then shows it.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import com.baidu.blink.utils.DensityUtil;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

public class StaicsSlectPopWindow extends BasePopWindow {

    public ListView listView;

    public StaicsSlectPopWindow(Activity activity) {
        super(activity);
        setWidth(mWidth);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {
        prepareContentView();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.staticspop;
    }

    @Override
    public Object getUiScreen() {
        // Returns the popup itself rather than its content view.
        return this;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {
        listView=(ListView)conentView.findViewById(AppResources.IdRes.listViewSelect);
        // Hidden so the uncapped list is never seen before the delayed check.
        listView.setVisibility(View.INVISIBLE);
        // Handler() binds to the calling thread's looper, so the Runnable runs on the thread that
        // built the views.
        Handler handler=new Handler();
        // limit the list to a third of the screen height once it has been laid out
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If layout has not happened within 100 ms, getHeight is 0 and no cap applies.
                // Example: with SCREEN_HEIGHT 1920 the cap is 640, so a 900-pixel list is set to
                // 640 and a 500-pixel list is left as it is. The new params assume the list's
                // parent is a LinearLayout.
                if(listView.getHeight()>DensityUtil.SCREEN_HEIGHT/3){
                    listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.SCREEN_HEIGHT/3));
                }
                listView.setVisibility(View.VISIBLE);
            }
        },100);
    }

    @Override
    public void prepareFooterView() {

    }


}
