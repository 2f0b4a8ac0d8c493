/*
 * Vertical stack that shows assistant cards one at a time. The add methods queue items, and a
 * single background thread takes them off the queue with a 300 ms pause between items, then posts
 * card creation to the UI thread. Cards removed through removeView are only hidden and parked
 * until the next card is added, when they are detached. destroy must be called to stop the
 * background thread.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.tuan.business.aiassistant.CardConfig;
import com.baidu.tuan.business.aiassistant.factory.AICardFactory;
import com.baidu.tuan.business.aiassistant.model.AssistantResponse.CardItem;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AICardView extends LinearLayout {

    private ScheduledExecutorService mExecutor;
    /**
     * Unbounded, so producers never block, while the worker's take blocks until an item arrives.
     */
    BlockingQueue<CardItem> mQueue = new LinkedBlockingQueue();
    BUFragment mFragment;
    /**
     * Views passed to removeView, detached only the next time addCardView runs.
     */
    private List<View> mWaitForRemoveViews = new ArrayList();

    public AICardView(Context context) {
        this(context, null);
    }

    public AICardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    final void createCardOnUiThread(final CardItem bean) {
        post(new Runnable() {
            @Override
            public void run() {
                // type 2 cards are created but not added to this view
                if (bean.type == 2) {
                    AICardFactory.createCard(mFragment, bean);
                } else {
                    AICardBaseView cardView = AICardFactory.createCard(mFragment, bean);
                    addCardView(cardView);
                }
            }
        });
    }

    private void init() {
        setOrientation(VERTICAL);
        // With a fixed delay, the 300 ms counts from the end of each run, and each run blocks in
        // take until an item arrives, so cards appear no faster than one per 300 ms.
        mExecutor = Executors.newScheduledThreadPool(1);
        mExecutor.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                try {
                    final CardItem bean = mQueue.take();
                    createCardOnUiThread(bean);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    public void addCardItemFromBean(CardItem bean) {
        // Null items are dropped here, as the queue rejects null.
        if (bean != null) {
            mQueue.add(bean);
        }
    }

    public void addCardItemFromList(List<CardItem> beans) {
        if (!CommonUtils.isEmptyCollection(beans)) {
            for (CardItem bean : beans) {
                mQueue.add(bean);
            }
        }
    }

    /**
     * Sizes the card from its own CardConfig and then detaches any views parked by removeView. The
     * parked views are detached even when cardView is null.
     */
    public void addCardView(AICardBaseView cardView) {
        if (cardView != null) {
            CardConfig cardConfig = cardView.getCardConfig();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardConfig.getWidth(), cardConfig.getHeight());
            lp.gravity = cardConfig.getGravity();
            addView(cardView, lp);
        }

        if (!CommonUtils.isEmptyCollection(mWaitForRemoveViews)) {
            for (View view : mWaitForRemoveViews) {
                // super.removeView is needed because the override below only defers removal.
                super.removeView(view);
            }
        }
        mWaitForRemoveViews.clear();
    }

    public void destroy() {
        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdownNow();
        }
    }

    @Override
    public void removeView(View view) {
        // Deferred removal: the view keeps its slot but is invisible, so the stack keeps its
        // height until the next addCardView detaches it.
        view.setVisibility(View.INVISIBLE);
        mWaitForRemoveViews.add(view);
    }

    public void setFragment(BUFragment fragment) {
        mFragment = fragment;
    }
}
