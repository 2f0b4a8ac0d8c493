/*
 * Builds an auto-rotating ad banner from a NuomiViewPager, a CirclePageIndicator and a close view.
 * AdPagerAdapter reads the same items list that setItems fills. A java.util.Timer runs
 * AdRotateTask every frequency seconds. The task posts a message to AdHandler, which calls
 * showNextItem on the handler's thread. Both the task and the handler hold this view only through
 * weak-owner base classes. setItems pads the list with copies of the last and first cards, rebinds
 * the pager and shows or hides the view with a 300 ms scaleY animation. The timer is started by
 * setFrequency or onAttachedToWindow and is torn down in onDetachedFromWindow.
 */
package com.baidu.tuan.business.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Carousel
 */
public class HomeAdXView extends LinearLayout {
    NuomiViewPager viewPager;
    Activity activity;
    AdPagerAdapter adapter;
    int lastFrequency;
    private FrameLayout adLayout;
    private CirclePageIndicator indicator;
    private Context context;
    private List<CardListResponse.CardImage> items;

    private Timer timer;
    private TimerTask timerTask;
    private int frequency;
    private View closeView;
    /**
     * The Handler is created while the view is constructed, so it uses that thread's Looper. This
     * is how the Timer thread hands page changes back to the thread that owns the views.
     */
    private Handler handler = new AdHandler(this);


    public HomeAdXView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeAdXView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        items = new ArrayList<CardListResponse.CardImage>();
        View containerAseven = inflater.inflate(R.layout.view_home_ad, this);
        // The close view starts hidden. Its clicks go to HomeAdNextClickListener.
        closeView = containerAseven.findViewById(R.id.close);
        closeView.setVisibility(View.GONE);
        adLayout = (FrameLayout) containerAseven.findViewById(R.id.ad_layout);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources()
                .getDimensionPixelOffset(R.dimen.ad_height));
        params.setMargins(0, 0, 0, 0);
        adLayout.setLayoutParams(params);
        indicator = (CirclePageIndicator) containerAseven.findViewById(R.id.indicator);
        indicator.setHideLRSide(true);
        indicator.setSnap(true);
        viewPager = (NuomiViewPager) containerAseven.findViewById(R.id.view_pager);
        adapter = new AdPagerAdapter(items);
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new HomeAdPageChangeListener(this));
        closeView.setOnClickListener(new HomeAdNextClickListener(this));

        viewPager.setOnTouchListener(new HomeAdTouchListener(this));

        // 初始轮播频率
        setFrequency(3);
        // Starting INVISIBLE rather than VISIBLE means the first show() runs its animation instead
        // of returning early. The setFrequency(3) call above has already scheduled the timer,
        // because frequency starts at 0.
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * The index wraps with modulo. With 3 cards there are 5 pages, so moving on from page 4 goes
     * to page 0.
     */
    private void showNextItem() {
        if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 1) {
            return;
        }
        int index = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
        viewPager.setCurrentItem(index);
    }

    /**
     * Null or empty input only sets GONE, and the existing items are kept.
     */
    private void setItems(CardListResponse.CardImage... cards) {

        if(cards == null || cards.length < 1){
            this.setVisibility(View.GONE);
            return;
        }
        // items is the same list object the adapter reads, so the adapter sees this clear and the
        // adds below.
        items.clear();

        if (cards != null && cards.length > 0) {
            for (CardListResponse.CardImage card : cards) {
                if (card == null) continue;
                items.add(card);
            }
        }
        // Wrap the list with copies of the last and first cards for looping
        if (items.size() > 1) {
            CardListResponse.CardImage lastCard = items.get(items.size() - 1);
            CardListResponse.CardImage firstCard = items.get(0);
            CardListResponse.CardImage lastCopy = new CardListResponse.CardImage();
            lastCopy.id = lastCard.id;
            lastCopy.url = lastCard.url;
            lastCopy.title = lastCard.title;
            lastCopy.link = lastCard.link;

            CardListResponse.CardImage firstCopy = new CardListResponse.CardImage();
            firstCopy.id = firstCard.id;
            firstCopy.url = firstCard.url;
            firstCopy.title = firstCard.title;
            firstCopy.link = firstCard.link;
            items.add(0, lastCopy);
            items.add(firstCopy);
        }
        adapter.notifyDataSetChanged();
        // The limit is the page count minus one, capped at 5. A count of 5 gives 4, a count of 7
        // gives 5, and a count of 1 gives 0.
        int pageLimit = adapter.getCount() > 5 ? 5 : adapter.getCount() - 1;
        viewPager.setOffscreenPageLimit(pageLimit);
        // Removing and re-setting the adapter makes the pager drop its old pages and build new
        // ones from the changed list.
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        if (adapter.getCount() <= 1) {
            this.indicator.setVisibility(View.GONE);
        } else {
            // Copies are added only when there are at least 2 cards, so any count above 1 is at
            // least 4. The pager then opens on index 1, which is the first real card.
            if (adapter.getCount() >= 4) {
                viewPager.setCurrentItem(1,false);
            }
            this.indicator.setVisibility(View.VISIBLE);
        }
        this.indicator.requestLayout();
        updateVisibility();
    }

    public void updateVisibility() {
        if (items.isEmpty()) {
            hide();
        } else {
            show();
        }
    }

    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
        indicator.requestLayout();

        updateVisibility();
    }

    /**
     * Only GONE counts as hidden here. From VISIBLE or INVISIBLE the view shrinks to zero height
     * over 300 ms, and HomeAdHideListener is attached to the animation.
     */
    public void hide() {
        if (this.getVisibility() == View.GONE) return;
        ViewPropertyAnimator.animate(this).setDuration(300).scaleY(0).setListener(new HomeAdHideListener(this));
    }

    /**
     * Returns early only when already VISIBLE. From INVISIBLE or GONE it scales back to full
     * height with HomeAdShowListener attached.
     */
    public void show() {
        if (this.getVisibility() == View.VISIBLE) return;
        ViewPropertyAnimator.animate(this).setDuration(300).scaleY(1).setListener(new HomeAdShowListener(this));
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    public void setAdLayoutHeight(int h) {
        // The cast works because initView gave adLayout LinearLayout.LayoutParams, which extend
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) adLayout.getLayoutParams();
        params.height = h;
        params.bottomMargin = 0;
        params.topMargin = 0;
        adLayout.setLayoutParams(params);
    }

    /**
     * f is a number of seconds. Values of 0 or less become 0, which stops rotation, and 1 or 2 are
     * raised to 3. Nothing happens unless the value changes. On a change to a positive value, the
     * old task is cancelled and a new one is scheduled. Its first run comes one full period later,
     * for example 3000 ms for f = 3. Setting 0 cancels the task but keeps the Timer thread.
     */
    public void setFrequency(int f) {
        if (f <= 0) {
            f = 0;
        }
        if (f > 0 && f < 3) {
            f = 3;
        }
        boolean changed = frequency != f;
        frequency = f;

        if (changed) {
            if (frequency == 0) {
                if (timerTask != null) {
                    timerTask.cancel();
                }
            } else {
                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timerTask = new AdRotateTask(this);
                timer.schedule(timerTask, frequency * 1000, frequency * 1000);
                lastFrequency = frequency;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation restarts here only when no Timer exists, which is after a detach or when
        // frequency was never positive.
        if (frequency > 0 && timer == null) {
            timer = new Timer();
            timerTask = new AdRotateTask(this);
            timer.schedule(timerTask, frequency * 1000, frequency * 1000);
        }
    }

    /**
     * Cancelling the Timer and removing queued messages ensures no showNextItem runs after the
     * view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerTask = null;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Null or empty input hides the view at once and clears the list. Otherwise the cards are
     * copied into an array and passed to the varargs overload.
     */
    public void setItems(Collection<CardListResponse.CardImage> cards) {
        if (cards == null || cards.isEmpty()) {
            setVisibility(View.GONE);
            clearItems();
        } else {
            setItems(cards.toArray(new CardListResponse.CardImage[cards.size()]));
        }
    }

    /**
     * Each message advances the pager by one page. The message is dropped if the view has already
     * been garbage-collected.
     */
    private static class AdHandler extends WeakOwnerHandler<HomeAdXView> {
        protected AdHandler(HomeAdXView topic) {
            super(topic);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeAdXView topic = getOwner();
            if (topic == null) return;
            topic.showNextItem();
        }
    }

    /**
     * Runs on the Timer's background thread and only posts an empty message, so no view is touched
     * from that thread.
     */
    private static class AdRotateTask extends WeakOwnerTimerTask<HomeAdXView> {
        AdRotateTask(HomeAdXView source) {
            super(source);
        }

        @Override
        public void run() {
            HomeAdXView topic = getSource();
            if (topic == null || topic.handler == null) return;
            topic.handler.obtainMessage().sendToTarget();
        }
    }

    class AdPagerAdapter extends PagerAdapter {
        final HomeAdXView outer = HomeAdXView.this;


        private List<CardListResponse.CardImage> adItems;

        private AdPagerAdapter(List<CardListResponse.CardImage> mItems) {
            this.adItems = mItems;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            if (adItems == null) return 0;
            return adItems.size();
        }

        /**
         * Each call inflates a fresh page. The image is loaded only when the card has a url, and a
         * click handler is added only when it also has a link. The page view is returned as the
         * key, so isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_ad, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            CardListResponse.CardImage card = adItems.get(position);
            if (card != null && !TextUtils.isEmpty(card.url)) {
                ImageLoaderHelper.getInstance().display(card.url, imageView);
                if (!CommonUtils.isEmpty(card.link)) {
                    imageView.setOnClickListener(new HomeAdBannerClickListener(this, card));
                }
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

}
