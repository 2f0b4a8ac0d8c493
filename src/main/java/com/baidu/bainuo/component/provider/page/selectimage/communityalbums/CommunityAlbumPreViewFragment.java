/*
 * Shows a full-screen pager preview of album items, where the user can toggle each image's
 * selection, with an action bar that shows the selected count and a finish button. createRootView
 * reads the items, start page, limit and current count from the launching intent, or takes the
 * list from DataHolder when the intent has none. onViewCreated then builds the custom bar and
 * paints its first state. Each page's checkbox sends its touches to onTouch, which enforces the
 * limit, updates the shared AlbumItem and selectCount, refreshes the bar and passes the item to
 * AlbumObverable. Tapping finish sets RESULT_OK and closes the activity.
 */
package com.baidu.bainuo.component.provider.page.selectimage.communityalbums;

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
import com.baidu.bainuo.component.provider.page.selectimage.AlbumItem;
import com.baidu.bainuo.component.provider.page.selectimage.AlbumObverable;
import com.baidu.bainuo.component.provider.page.selectimage.AnimationUtil;
import com.baidu.bainuo.component.provider.page.selectimage.SimpleLoadImageView;
import com.baidu.bainuo.component.utils.DataHolder;
import com.baidu.bainuo.component.widget.imgzoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class CommunityAlbumPreViewFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener{
    private TextView count;
    private FrameLayout countBg;
    private TextView finishView;

    private LinearLayout actionBarParent;
    private LinearLayout finishParent;

    /**
     * Index of the page shown first, taken from the "curpage" extra, with 0 as the default.
     */
    private int curpage;
    /**
     * Running number of checked items. It starts from the "count" extra, onTouch keeps it up to
     * date, and updateView uses it to draw the bar.
     */
    private int selectCount;
    private List<AlbumItem> items = new ArrayList<AlbumItem>();
    /**
     * Maximum number of selectable items, from the "limit" extra with 1 as the default; a value of
     * zero or below turns off the check in onTouch.
     */
    private int limit;

    private ViewPager pager;
    private ViewPagerAdapter adapter;

    /**
     * Inflates the bar layout and keeps references to its views; the finish area starts
     * unclickable until updateView sees a count above zero.
     */
    private void buildCustomBarView() {
        actionBarParent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                DcpsEnv.getResource("component_community_album_actionbar", "layout"), null);
        finishParent = (LinearLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_right", "id"));
        finishParent.setOnClickListener(this);
        finishParent.setClickable(false);

        finishView = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_finish", "id"));
        countBg = (FrameLayout) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count_bg", "id"));
        count = (TextView) actionBarParent.findViewById(DcpsEnv.getResource("album_actionbar_count", "id"));
    }


    /**
     * Syncs the bar with selectCount. At zero or below, the badge hides and finish changes text
     * color and becomes unclickable; above zero, the badge shows the number and finish becomes
     * clickable. isFirst skips the hide animation on the first paint, and the show animation plays
     * only when the badge was hidden, so later increments do not replay it.
     */
    private void updateView(boolean isFirst) {

        if (selectCount <= 0) {//如果选中值为0，不显示选中数量
            countBg.setVisibility(View.INVISIBLE);
            if (!isFirst) {
                countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_out", "anim")));
            }
            finishView.setTextColor(Color.parseColor("#aaaaaa"));
            finishParent.setClickable(false);
        } else {
            if (countBg.getVisibility() == View.INVISIBLE) {
                countBg.setVisibility(View.VISIBLE);
                countBg.startAnimation(AnimationUtils.loadAnimation(getActivity(), DcpsEnv.getResource("component_album_count_scale_in", "anim")));
            }
            count.setText(selectCount + "");
            finishView.setTextColor(Color.parseColor("#FF6600"));
            finishParent.setClickable(true);
        }
    }

    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(DcpsEnv.getResource("component_album_bigview", "layout"), null);
        rootView = (ViewGroup) view;

        pager = (ViewPager) view.findViewById(DcpsEnv.getResource("pager", "id"));
        Intent intent = getActivity().getIntent();
        // The list comes either as a parcelable extra or, when that is absent, from DataHolder
        // under the same key; if both are missing, items stays null and getCount reports no pages.
        items = intent.getParcelableArrayListExtra("albumitems");
        if (items == null) {
            items = (List<AlbumItem>) DataHolder.getInstance().retrieve("albumitems");
        }
        curpage = intent.getIntExtra("curpage", 0);
        limit = intent.getIntExtra("limit", 1);
        selectCount = intent.getIntExtra("count", 0);

        adapter = new ViewPagerAdapter();
        pager.setAdapter(adapter);
        // Runs after setAdapter because the pager needs the adapter to know how many pages exist.
        pager.setCurrentItem(curpage);
    }

    @Override
    public void onClick(View view) {
        // RESULT_OK carries no intent data; the selection is held in the AlbumItem checked flags
        // that onTouch sets.
        if (view.getId() == DcpsEnv.getResource("album_actionbar_right", "id")) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Acts only on ACTION_UP and always returns true, which consumes every event so the
        // checkbox never toggles itself; isCheck is the state it would move to.
        if (event.getAction() == MotionEvent.ACTION_UP && view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            boolean isCheck = !button.isChecked();
            AlbumItem item = (AlbumItem) button.getTag();
            // Blocks a new check once the limit is reached: with limit 3 and selectCount 3,
            // checking a fourth keeps it unchecked and shows a toast. Unchecking is always allowed
            // because isCheck is then false.
            if(isCheck && limit > 0 && selectCount >= limit){
                button.setChecked(false);
                Toast.makeText(getActivity(),"您最多只能选择"+limit+"张图片",Toast.LENGTH_SHORT).show();
            }else {
                if(isCheck) {
                    selectCount++;
                }else {
                    selectCount--;
                }
                // The model flag and the checkbox are set together, so a page the adapter rebuilds
                // later shows the same state.
                item.setChecked(isCheck);
                button.setChecked(isCheck);
                if(isCheck){
                    AnimationUtil.scaleAnimation(button);
                }
                updateView(false);
                // Passes the changed item to the shared AlbumObverable after the bar has been
                // refreshed.
                AlbumObverable.instance().changedNotify(item);
            }

        }
        return true;
    }


    /**
     * Builds each page when it is requested, from items. Each page is its own key object, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(DcpsEnv.getResource("component_community_album_page_item", "layout"), null);




            // The PhotoView is created in code and added at index 0, so the FrameLayout draws it
            // underneath the layout's progress bar and checkbox.
            final PhotoView photoView = new PhotoView(getActivity());
            photoView.enable();
            photoView.disrotate();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((FrameLayout) view).addView(photoView, 0);


            final ProgressBar bar = (ProgressBar) view.findViewById(DcpsEnv.getResource("progress", "id"));
            CheckBox checkBox = (CheckBox) view.findViewById(DcpsEnv.getResource("album_page_check", "id"));
            checkBox.setOnTouchListener(CommunityAlbumPreViewFragment.this);
            AlbumItem item = items.get(position);
            // When the load callback fires, the spinner hides whether or not loading succeeded,
            // and a failure swaps in a default background drawable.
            photoView.setImage(item.getImgPath(), false, new SimpleLoadImageView.ILoadedListener() {
                @Override
                public void loaded(boolean success) {
                    bar.setVisibility(View.GONE);
                    if(!success){
                        photoView.setBackgroundResource(DcpsEnv.getResource("component_album_bg_icon_default", "drawable"));
                    }
                }
            });

            photoView.setBackgroundColor(container.getContext().getResources().getColor(android.R.color.black));
            // The tag holds the AlbumItem so that onTouch can find which item a touched checkbox
            // belongs to.
            checkBox.setTag(item);
            checkBox.setChecked(item.isChecked());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }


    /**
     * The bar is built here, once the root view exists, and painted with isFirst true so no hide
     * animation plays on entry.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        resetTitleBar();
        setTitle();
        updateView(true);
    }


    /**
     * Inflates a new bar on every call and installs it as the title view's content.
     */
    public void setTitle(){
        buildCustomBarView();
        titleDefaultTitleView.setContentView(actionBarParent);
    }
}
