/*
 * Base for assistant cards. The constructor inflates a shared frame, places the subclass's content
 * layout inside it and lets the subclass bind views through initView. Afterwards setAICardDataBean
 * is the entry point. When the item has content, it hides the card and passes the content,
 * converted by AICardFactory, to the subclass's setContentView. It then reveals the card using the
 * animation type from getCardConfig. Subclasses may override getCardConfig to change size and
 * animation, and onAnimateEnd to react when the entrance animation finishes.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.tuan.business.aiassistant.CardConfig;
import com.baidu.tuan.business.aiassistant.factory.AICardFactory;
import com.baidu.tuan.business.aiassistant.model.AssistantResponse.CardItem;
import com.baidu.tuan.business.app.BUFragment;
import com.nuomi.merchant.R;

public abstract class AICardBaseView extends LinearLayout implements IAICard {

    private BUFragment mFragment;
    private View mContentView;
    private LinearLayout mRootView;
    private CardItem mAICardDataBean;

    public AICardBaseView(BUFragment fragment) {
        super(fragment.getContext());
        mFragment = fragment;
        init();
    }

    /**
     * Slides the card from one card-height below its place up to its laid-out position over 300
     * ms, making it visible as the slide starts.
     */
    final void animateTranslationY() {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationY", this.getHeight(), 0);
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimateEnd(animation);
            }
        });
        translateAnimator.setDuration(300);
        translateAnimator.start();
    }

    /**
     * Grows the width from 148 pixels to the current width over 300 ms while pinning the height; a
     * 600-pixel card steps from 148 to 600. Both sizes are read once when this runs.
     */
    final void animateWidth() {
        final int currentHeight = getHeight();
        final ViewGroup.LayoutParams lp = getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(148, getWidth());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimateEnd(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                lp.width = animatedValue;
                lp.height = currentHeight;
                setLayoutParams(lp);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void init() {
        inflate(getContext(), R.layout.ai_card_base_view, this);
        // 向内部的linearLayout中添加组件，然后初始化内部组件
        mRootView = (LinearLayout) findViewById(R.id.ai_base_root);
        // initView runs from this base constructor, so subclass fields with declaration
        // initializers are not yet set when it is called.
        mContentView = inflate(getContext(), getContentView(), mRootView);
        initView(mContentView);
    }

    private void setCardAppearAnimation() {
        // Types 0 and 1 animate the width, 2 slides up, and 3 or any other value shows the card at
        // once. Animations are posted to the message queue rather than run now, so the sizes are
        // read later.
        switch (getCardConfig().getAnimationType()) {
            case 0:
            case 1:
                post(new Runnable() {
                    @Override
                    public void run() {
                        animateWidth();
                    }
                });
                break;
            case 2:
                post(new Runnable() {
                    @Override
                    public void run() {
                        animateTranslationY();
                    }
                });
                break;
            case 3:
                // 直接显示
                setVisibility(View.VISIBLE);
                break;
            default:
                // 直接显示
                setVisibility(View.VISIBLE);
        }
    }

    private void setCardContentView() {
        if (mAICardDataBean != null) {
            if (mAICardDataBean.content != null) {
                // Hidden while content is bound, so it stays invisible until the animation's start
                // callback or the direct show. A null content skips this and leaves visibility
                // unchanged.
                setVisibility(View.INVISIBLE);
                setContentView(AICardFactory.getBeanFromMap(mAICardDataBean));
            }
        }
    }

    @Override
    public CardConfig getCardConfig() {
        // Default is full width, wrapped height, gravity 0 and animation type 2 (slide up);
        // AICardView builds its layout params from these width, height and gravity values.
        CardConfig.CardConfigBuilder cardConfigBuilder = new CardConfig.CardConfigBuilder();
        cardConfigBuilder.width(LayoutParams.MATCH_PARENT).height(LayoutParams.WRAP_CONTENT)
                .gravity(0).animationType(2);
        return cardConfigBuilder.build();
    }

    public BUFragment getFragment() {
        return mFragment;
    }

    /**
     * Hook run when either entrance animation ends; it is empty by default and not called for
     * types that are shown directly.
     */
    public void onAnimateEnd(Animator animation) {

    }

    public void setAICardDataBean(CardItem aICardDataBean) {
        // A null item is replaced by an empty CardItem so the animation step still runs; whether
        // content is bound depends on that item's content field.
        if (aICardDataBean == null) {
            mAICardDataBean = new CardItem();
        } else {
            mAICardDataBean = aICardDataBean;
        }
        setCardContentView();
        setCardAppearAnimation();
    }
}
