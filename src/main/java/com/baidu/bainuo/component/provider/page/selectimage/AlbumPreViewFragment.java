/*
 * Full-screen swipeable preview of album images, with a select checkbox on each page and an action
 * bar showing the selected count and a finish button. createRootView reads the items, start page,
 * limit and count from the launching Intent and fills a ViewPager. onViewCreated builds the bar
 * and paints its first state. Checkbox touches update selectCount, the item and the bar, then
 * broadcast the item through AlbumObverable. Finish returns RESULT_OK to the launcher.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.BaseFragment;
import com.baidu.bainuo.component.utils.DataHolder;
import com.baidu.bainuo.component.widget.imgzoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreViewFragment extends BaseFragment  implements View.OnClickListener,View.OnTouchListener {
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    private List<AlbumItem> items = new ArrayList<AlbumItem>();
    private LinearLayout actionBarParent;
    private LinearLayout finishParent;
    private TextView finishView;
    private int curpage;
    private int limit;
    private int selectCount;
    private FrameLayout countBg;
    private TextView count;

    private void buildCustomBarView() {
        actionBarParent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_album_actionbar", "layout"), null);
        finishParent = (LinearLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_right", "id"));
        finishParent.setOnClickListener(this);
        // Finishing starts disabled; updateView enables it once at least one image is selected.
        finishParent.setClickable(false);
        finishView = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_finish","id"));
        countBg = (FrameLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count_bg", "id"));
        count = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count", "id"));
    }

    /**
     * force skips the scale-out animation; it is used for the first paint from onViewCreated, so
     * an empty count does not animate away on open. The badge animates in only when going from
     * hidden to shown, so a change from 1 to 2 only updates the text.
     */
    private void updateView(boolean force) {
        if(selectCount<=0) {
            countBg.setVisibility(View.INVISIBLE);
            if(!force) {
                countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_out", "anim")));
            }
            finishView.setTextColor(Color.parseColor("#aaaaaa"));
            finishParent.setClickable(false);
        } else {
            if (countBg.getVisibility() == View.INVISIBLE) {
                countBg.setVisibility(View.VISIBLE);
                countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_in", "anim")));
            }
            count.setText(selectCount+"");
            finishView.setTextColor(Color.parseColor("#ff2244"));
            finishParent.setClickable(true);
        }
    }

    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(DcpsEnv.getResource("component_album_bigview","layout"), null);
        rootView = (ViewGroup) view;
        pager = (ViewPager) view.findViewById(DcpsEnv.getResource("pager","id"));

        Intent intent = getActivity().getIntent();
        // Falls back to DataHolder when the list was not passed as a parcelable extra.
        items = intent.getParcelableArrayListExtra("albumitems");
        if (items == null) {
            items = (List<AlbumItem>) DataHolder.getInstance().retrieve("albumitems");
        }
        curpage = intent.getIntExtra("curpage",0);
        // A missing limit means single selection; a limit of zero or below turns off the cap in
        // onTouch.
        limit = intent.getIntExtra("limit",1);
        selectCount = intent.getIntExtra("count",0);

        adapter = new ViewPagerAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(curpage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DcpsEnv.getResource("album_actionbar_right", "id")) {
            // No data is attached to the result; selection changes were already broadcast through
            // AlbumObverable as they happened.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the CheckBox never toggles itself. The new state
        // is computed as the opposite of the current one and applied here when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) v;
            boolean checked = !button.isChecked();
            AlbumItem item = (AlbumItem) button.getTag();
            // Only checking is capped: with limit 3 and selectCount 3, ticking a fourth image is
            // refused with a toast, while unchecking always goes through.
            if(checked && limit>0 && selectCount>=limit){
                button.setChecked(false);
                Toast.makeText(getActivity(),"您最多只能选择"+limit+"张图片",Toast.LENGTH_SHORT).show();
            } else {
                if (checked) {
                    selectCount += 1;
                } else {
                    selectCount -= 1;
                }
                item.setChecked(checked);
                button.setChecked(checked);
                if (checked) {
                    AnimationUtil.scaleAnimation(button);
                }
                updateView(false);
                AlbumObverable.instance().changedNotify(item);
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setTitle must run before updateView, which uses the bar views that buildCustomBarView
        // creates.
        resetTitleBar();
        setTitle();
        updateView(true);
    }

    public void setTitle() {
        buildCustomBarView();
        titleDefaultTitleView.setContentView(actionBarParent);
    }

    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_album_page_item", "layout"), null);
            // The PhotoView is inserted at index 0, so the progress bar and checkbox from the
            // layout draw above it.
            final PhotoView photoView = new PhotoView(getActivity());
            photoView.enable();
            photoView.disrotate();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((FrameLayout) view).addView(photoView, 0);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(DcpsEnv.getResource("progress", "id"));
            CheckBox checkBox = (CheckBox) view.findViewById(DcpsEnv.getResource("album_page_check","id"));
            checkBox.setOnTouchListener(AlbumPreViewFragment.this);

            AlbumItem item = items.get(position);
            photoView.setImage(item.getImgPath(),false,new SimpleLoadImageView.ILoadedListener(){

                @Override
                public void loaded(boolean success) {
                    progressBar.setVisibility(View.GONE);
                    // A failed load shows the default placeholder drawable instead of the image.
                    if(!success){
                        photoView.setBackgroundResource(DcpsEnv.getResource("component_album_bg_icon_default","drawable"));
                    }
                }
            });
            photoView.setBackgroundColor(container.getContext().getResources().getColor(android.R.color.black));
            // The tag lets onTouch find which item a checkbox belongs to.
            checkBox.setTag(item);
            checkBox.setChecked(item.isChecked());

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough, and destroyItem removes that same view.
            return view == object;
        }
    }
}
