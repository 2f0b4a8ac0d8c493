/*
 * Shows a paged, auto-advancing banner of recommendation cards. `setData` refills the list that
 * the pager adapter reads. With two or more cards, it wraps the list with a copy of the last card
 * in front and a copy of the first at the end. A `Timer` runs `AutoScrollTask` every `frequency`
 * seconds; the task sends a message to `RecommendHandler`, which calls `scrollToNext` to move one
 * page forward, going back to 0 after the last page. The timer is scheduled from `setFrequency` or
 * `onAttachedToWindow` and cancelled in `onDetachedFromWindow`. `show` and `hide` animate the
 * vertical scale depending on whether the list has cards.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeRecommendView extends LinearLayout {
    RecommendPagerAdapter adapter;
    /**
     * The adapter holds this same list object, so `setData` and `clear` change it in place for the
     * pager to see the new cards.
     */
    private List<CardListResponse.CardElement> items;
    Context context;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler = new RecommendHandler(this);
    NuomiViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Seconds between automatic page turns; 0 turns it off. It starts at 0, so the
     * `setFrequency(6)` call in `initView` counts as a change and schedules the timer.
     */
    private int frequency;
    /**
     * Holds the interval, in seconds, that was last scheduled.
     */
    int period;

    public HomeRecommendView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private static class RecommendHandler extends WeakOwnerHandler<HomeRecommendView> {

        protected RecommendHandler(HomeRecommendView proxy) {
            super(proxy);
        }

        @Override
        public void handleMessage(Message msg) {
            // If `getOwner` returns null, the message is dropped and no page turns.
            HomeRecommendView proxy = getOwner();
            if (proxy != null) {
                proxy.scrollToNext();
            }
        }
    }

    private void scrollToNext() {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            // Example: with four pages (two cards plus two copies) and current page 3, next is (3
            // + 1) % 4 = 0.
            int nextItem = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
            viewPager.setCurrentItem(nextItem);
        }
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View v = LayoutInflater.from(context).inflate(R.layout.newhome_rec_layout, this);
        items = new ArrayList<>();
        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        indicator.setHideLRSide(true);
        indicator.setSnap(true);
        viewPager = (NuomiViewPager) v.findViewById(R.id.view_pager);
        adapter = new RecommendPagerAdapter(items);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        //左右分页
        viewPager.addOnPageChangeListener(new RecommendPageChangeListener(this));
        //触摸事件
        viewPager.setOnTouchListener(new RecommendTouchListener(this));
        // Because this schedules a timer during construction, the first `onAttachedToWindow` finds
        // `timer` set and does not schedule a second one.
        setFrequency(6);
    }

    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        // Returns early when already GONE; otherwise shrinks the view vertically to zero over 300
        // ms.
        ViewPropertyAnimator.animate(this).setDuration(300L)
                .scaleY(0).setListener(new RecommendHideListener(this));
    }

    public void refreshVisibility() {
        if (items.isEmpty()) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        // Returns early when already VISIBLE; otherwise scales back to full height over 300 ms.
        ViewPropertyAnimator.animate(this).setDuration(300L)
                .scaleY(1).setListener(new RecommendShowListener(this));
    }

    public void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
        indicator.requestLayout();
        // With the list now empty, this always takes the `hide` path.
        refreshVisibility();
    }

    public void setData(final CardListResponse.CardElement[] resLst) {
        // A null array hides and clears the view, but execution continues. The code below then
        // runs with an empty list: count 0, indicator gone, and `hide` returns at once because the
        // view is already GONE.
        if (resLst == null) {
            setVisibility(GONE);
            clear();
        }
        if (items == null) {
            items = new ArrayList<CardListResponse.CardElement>();
        } else {
            items.clear();
        }
        if (resLst != null && resLst.length > 0) {
            for (CardListResponse.CardElement item : resLst) {
                // Null entries are skipped, so the page count covers only real cards.
                if (item != null) {
                    items.add(item);
                }
            }
        }
        // Example: cards [A, B, C] become [C', A, B, C, A'], five pages. The copies are new
        // objects holding only `elementId`, `butUrl`, `icon` and `content`. A single card gets no
        // copies.
        if (items.size() > 1) {
            CardListResponse.CardElement last = items.get(items.size() - 1);
            CardListResponse.CardElement first = items.get(0);
            CardListResponse.CardElement l = new CardListResponse.CardElement();
            l.elementId = last.elementId;
            l.butUrl = last.butUrl;
            l.icon = last.icon;
            l.content = last.content;

            CardListResponse.CardElement f = new CardListResponse.CardElement();
            f.elementId = first.elementId;
            f.butUrl = first.butUrl;
            f.icon = first.icon;
            f.content = first.content;

            items.add(0, l);
            items.add(f);
        }
        adapter.notifyDataSetChanged();
        // Example: count 7 gives 5, count 5 gives 4, count 1 gives 0. A `ViewPager` raises values
        // below 1 to 1.
        int size = adapter.getCount() > 5 ? 5 : adapter.getCount() - 1;
        viewPager.setOffscreenPageLimit(size);
        // Removing the adapter and setting it again makes the pager drop its existing pages, build
        // new ones from the refilled list, and return to the first page.
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        if (adapter.getCount() <= 1) {
            indicator.setVisibility(GONE);
        } else {
            // After wrapping, the count is 0, 1 or at least 4. So this branch runs whenever there
            // are two or more cards. It starts on index 1, the first real card, not the leading
            // copy.
            if (adapter.getCount() >= 4) {
                viewPager.setCurrentItem(1, false);
            }
            indicator.setVisibility(VISIBLE);
        }
        indicator.requestLayout();
        refreshVisibility();
    }

    /**
     * Negative values become 0 and values 1 to 5 become 6. For example, 3 becomes 6 and 10 stays
     * 10.
     */
    public void setFrequency(int frequency) {
        if (frequency <= 0) {
            frequency = 0;
        }
        if (frequency > 0 && frequency < 6) {
            frequency = 6;
        }
        // Passing the current value does nothing, so repeated calls do not restart the countdown.
        boolean frequencyChanged = this.frequency != frequency;
        this.frequency = frequency;
        if (frequencyChanged) {
            if (this.frequency == 0) {
                if (timerTask != null) {
                    // Turning off cancels only the task; the Timer object is kept for later use.
                    timerTask.cancel();
                }
            } else {
                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timerTask = new AutoScrollTask(this);
                // The delay and the period are in milliseconds. For example, 6 seconds gives a
                // first turn after 6000 ms and then one every 6000 ms.
                timer.schedule(timerTask, this.frequency * 1000,
                        this.frequency * 1000);
                period = this.frequency;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs only when `timer` is null, which after construction means a detach has cleared
        // it.
        if (this.frequency > 0 && timer == null) {
            timer = new Timer();
            timerTask = new AutoScrollTask(this);
            timer.schedule(timerTask, this.frequency * 1000,
                    this.frequency * 1000);
            period = this.frequency;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // A cancelled `Timer` cannot schedule again, so it is set to null and the next attach
            // builds a new one.
            timer.cancel();
            timer = null;
        }
        timerTask = null;
    }

    private static class AutoScrollTask extends WeakOwnerTimerTask<HomeRecommendView> {
        AutoScrollTask(HomeRecommendView obj) {
            super(obj);
        }

        @Override
        public void run() {
            HomeRecommendView obj = getSource();
            // `run` executes on the Timer's own thread, so it does not touch the pager. It only
            // sends a message, and the scroll happens in `handleMessage`.
            if (obj != null && obj.handler != null) {
                obj.handler.obtainMessage().sendToTarget();
            }
        }
    }
    class RecommendPagerAdapter extends PagerAdapter {
        final HomeRecommendView owner = HomeRecommendView.this;

        /**
         * The same list object as the outer `items`, passed in by `initView`.
         */
        private List<CardListResponse.CardElement> items;

        private RecommendPagerAdapter(List<CardListResponse.CardElement> items) {
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Pairs with `instantiateItem`, which adds the page view and returns it as its key;
            // `isViewFromObject` compares by identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent, so the item layout's root layout parameters are not applied
            // before `addView`.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_home_recommend, null);
            ImageView iconImg = (ImageView) view
                    .findViewById(R.id.home_recommend_sv_shop_img);
            CardListResponse.CardElement item = items.get(position);
            if (item != null) {
                // A card with no icon gets a plain background colour instead of an image.
                if (!TextUtils.isEmpty(item.icon)) {
                    ImageLoaderHelper.getInstance().display(item.icon, iconImg);
                } else {
                    iconImg.setBackgroundColor(getResources().getColor(R.color.home_recommend_sv_shop_bg));
                }
                // Only cards with a non-empty `butUrl` react to taps.
                if (!TextUtils.isEmpty(item.butUrl)) {
                    iconImg.setOnClickListener(new RecommendCardClickListener(this, item));
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
