/*
 * Builds a paged emoji picker from the smileys held by SmileyManager: initEmojiPager splits them
 * into pages of up to 27, and initPagerViews turns each page into a 7-column GridView. init then
 * shows at most the first five grids in a ViewPager, with a disabled TabWidget of matching size
 * acting as a page indicator that onPageSelected keeps in step. Every page is padded to 27 cells
 * and ends with a delete cell. Grid taps are routed to the delete or selection listener, or
 * ignored for padding cells.
 */
package com.baidu.newbridge.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.newbridge.utils.SmileyManager;
import com.baidu.newbridge.utils.SmileyManager.Smiley;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class EmojiPanel extends FrameLayout implements ViewPager.OnPageChangeListener {


    /**
     * 27 emojis plus the trailing delete cell make 28 cells, which fill exactly 4 rows of
     * MAX_COLUMNS.
     */
    private static final int MAX_EMOJI_IN_PAGER = 27;
    private static final int MAX_COLUMNS = 7;
    private static final int MAX_ROW = 4;
    private ViewPager mViewPager;
    private TabWidget mTabWidget;

    public EmojiPanel(Context context) {
        super(context);
        init(context);
    }

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * One page of emojis: mList holds the real smileys, and getShownList derives the padded list
     * the grid displays.
     */
    public static class EmojiPager {
        private final List<Smiley> mList = new ArrayList<Smiley>();
        private List<Smiley> mShownList;
        private boolean mInitWithShown = false;
        public void addEmoji(Smiley emoji) {
            mList.add(emoji);
        }
        public List<Smiley> getEmojiList() {
            return mList;
        }
        /**
         * Pads with EmptyEmojiObject up to 27 entries, then appends one DeletedEmojiObject, so the
         * delete cell is always last. With 6 smileys: 6 + 21 blanks + 1 delete = 28 cells.
         */
        public List<Smiley> getShownList() {
            if (!mInitWithShown) {
                mShownList = new ArrayList<Smiley>();
                mShownList.addAll(mList);
                if (mShownList.size() < MAX_EMOJI_IN_PAGER) { // 用空白 Emoji 补齐
                    int addCount = MAX_EMOJI_IN_PAGER - mShownList.size();
                    for (int i = 0; i< addCount; i++) {
                        mShownList.add(new EmptyEmojiObject());
                    }
                }
                mShownList.add(new DeletedEmojiObject());
            }
            return mShownList;
        }
        /**
         * Uses ==, so callers must stop adding at 27; initEmojiPager does this by checking isFull
         * before each add.
         */
        public boolean isFull() {
            return mList.size() == MAX_EMOJI_IN_PAGER;
        }

        public int size() {
            return mList.size();
        }
    }

    /**
     * Marker for a blank padding cell; the adapter and click listener recognise it by instanceof,
     * not by its constructor values.
     */
    public static class EmptyEmojiObject extends Smiley {
        public EmptyEmojiObject() {
            super("", 0);
        }
    }

    /**
     * Marker for the delete cell; like EmptyEmojiObject it is recognised only by type.
     */
    public static class DeletedEmojiObject extends Smiley {
        public DeletedEmojiObject() {
            super("", 0);
        }
    }


    /**
     * A page is appended to pagerList only when it is full and another smiley arrives, or after
     * the loop. With 60 smileys: at i = 27 and i = 54 the full page is stored and a new one
     * started, giving pages of 27, 27 and 6.
     */
    private List<EmojiPager> initEmojiPager() {
        List<EmojiPager> pagerList = new ArrayList<EmojiPager>();
        List<Smiley> emojiObjectList = SmileyManager.getInstance().getSmileys();
        EmojiPager pager = new EmojiPager();
        for (int i=0; i<emojiObjectList.size(); i++) {
            Smiley smileyObject = emojiObjectList.get(i);
            if (!pager.isFull()) {
                pager.addEmoji(smileyObject);
            } else {
                pagerList.add(pager);
                pager = new EmojiPager();
                pager.addEmoji(smileyObject);
            }
        }
        // Stores the last, partly filled page. With no smileys the single page stays empty, so the
        // result is an empty list.
        if (pager.size() > 0 && !pagerList.contains(pager)) {
            pagerList.add(pager);
        }
        return pagerList;
    }

    /**
     * Produces one GridView per page, in the same order as the pages.
     */
    private List<View> initPagerViews(Context context){
        List<View> views = new ArrayList<View>();
        List<EmojiPager> pagers = initEmojiPager();
        for (EmojiPager pager : pagers) {
            List<Smiley> emojis = pager.getShownList();
            GridView gv = (GridView) View.inflate(context, R.layout.view_emoji_grid, null);
            gv.setNumColumns(MAX_COLUMNS);
            gv.setAdapter(new EmojiAdapter(context, emojis));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // The item comes from the adapter's padded list, so it may be one of the
                    // marker types.
                    Smiley emojiObject = (Smiley) parent.getItemAtPosition(position);
                    if(emojiObject instanceof EmptyEmojiObject) {
                        return;
                    } else if (emojiObject instanceof DeletedEmojiObject) {
                        // A null listener means the tap is dropped.
                        if (mOnClickDeleteEmojiListener != null) {
                            mOnClickDeleteEmojiListener.onClickDelete(emojiObject);
                        }
                    } else {
                        if (mEmojiSelectedListener != null) {
                            mEmojiSelectedListener.onSelected(emojiObject);
                        }
                    }
                }
            });
            views.add(gv);
        }
        return views;
    }

    public void init(Context context) {
        // Inflating with this as root attaches the layout's views to the panel, so the lookups
        // below search its children.
        View rootView = View.inflate(context, R.layout.view_emoji_panel, this);
        mTabWidget = (TabWidget) rootView.findViewById(R.id.emoji_tab);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mTabWidget.setStripEnabled(false);
        // A transparent divider whose intrinsic width is 8 dp spaces the tab indicators apart
        // without drawing anything.
        mTabWidget.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT) {
            public int getIntrinsicHeight() {
                return 1;
            }

            public int getIntrinsicWidth() {
                return (int)ResourceUtil.dpToPx(8);
            }
        });
        List<View> views = initPagerViews(context);
        // Only the first five pages are shown; later pages are built but never reach the adapter.
        // The tab count comes from the same sublist, so pager positions always map to existing
        // tabs.
        List<View> tabShowViews = views.subList(0, Math.min(views.size(), 5));
        // 添加页卡标题
        for (int i = 0; i < tabShowViews.size(); i ++) {
            ImageView tab = new ImageView(context);
            tab.setBackgroundResource(R.drawable.emoji_tab);
            mTabWidget.addView(tab);
        }
        // Disabling the widget makes the tabs indicators only; the current tab changes through
        // onPageSelected, not by tapping.
        mTabWidget.setEnabled(false);
        mTabWidget.setCurrentTab(0);
        mViewPager.setAdapter(new EmojiPagerAdapter(tabShowViews));
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is within 0 to 4, matching the tabs added in init.
        mTabWidget.setCurrentTab(position);
    }

    /**
     * Shows one padded page; resource id 0 is passed because getView builds its own ImageView and
     * never inflates a layout.
     */
    private static class EmojiAdapter extends ArrayAdapter<Smiley> {

        private Drawable mDeleteDrawable;

        public EmojiAdapter(Context context, List<Smiley> objects) {
            super(context, 0, objects);
            // Loaded once per adapter and shared by the delete cell.
            mDeleteDrawable = context.getResources().getDrawable(R.drawable.emoji_btn_delete);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            // A recycled view already has its size, padding and scale type, so only the image is
            // replaced below.
            if (convertView == null) { // 避免重复创建view
                imageView = new ImageView(getContext());
                int emojiSize = getContext().getResources().getDimensionPixelSize(R.dimen.emoji_icon_size);
                int emojiPadding = getContext().getResources().getDimensionPixelSize(R.dimen.emoji_icon_padding);
                imageView.setLayoutParams(new AbsListView.LayoutParams(emojiSize, emojiSize));
                imageView.setPadding(emojiPadding, emojiPadding, emojiPadding, emojiPadding);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else
                imageView = (ImageView) convertView;
            Smiley item = getItem(position);
            if (item instanceof EmptyEmojiObject) {
                // Clearing the image matters on a recycled view, which may still show an earlier
                // emoji.
                imageView.setImageBitmap(null);
            } else if (item instanceof DeletedEmojiObject) {
                imageView.setImageDrawable(mDeleteDrawable);
            } else {
                imageView.setImageDrawable(item.getDrawable());
            }
            return imageView;
        }
    }

    /**
     * Serves the prebuilt grids; each view is its own page key, which is why isViewFromObject
     * compares by identity.
     */
    private static class EmojiPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public EmojiPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Pages are only detached, and instantiateItem reattaches the same instance, so grids
            // are never rebuilt.
            container.removeView(mViewList.get(position));
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Set through setOnEmojiSelectedListener; tapped smileys are dropped while it is null.
     */
    OnEmojiSelectedListener mEmojiSelectedListener;

    OnClickDeleteEmojiListener mOnClickDeleteEmojiListener;

    public void setOnClickDeleteEmojiListener(OnClickDeleteEmojiListener listener) {
        mOnClickDeleteEmojiListener = listener;
    }

    public interface OnEmojiSelectedListener {
        void onSelected(Smiley pojo);
    }

    public interface OnClickDeleteEmojiListener {
        void onClickDelete(Smiley pojo);
    }

    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener) {
        mEmojiSelectedListener = listener;
    }


}
