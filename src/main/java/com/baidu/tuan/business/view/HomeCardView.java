/*
 * Vertical container that turns a list of CardInfo into home card views. setCardListData stores
 * the list, and renderCards then clears the container and adds cards from it. For each entry,
 * renderCards picks a card view by comparing cardid with the CardType ids, binds the entry, and
 * appends the view behind a 10 dp gap divider. The static parseCardData converts an entry's
 * untyped content into the model class that getCardClass maps to its id.
 */
package com.baidu.tuan.business.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.tuan.business.newhome.card.CommercialCollegeCard;
import com.baidu.tuan.business.newhome.card.CommodityDiagnosisCard;
import com.baidu.tuan.business.newhome.card.MarketDataCard;
import com.baidu.tuan.business.newhome.card.NewbieCard;
import com.baidu.tuan.business.newhome.card.PvAnalyseCard;
import com.baidu.tuan.business.newhome.card.RecommendCard;
import com.baidu.tuan.business.newhome.card.ReputationCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.ActivityCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.CardFrequency;
import com.baidu.tuan.business.newhome.model.CardListResponse.ElementCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.CardInfo;
import com.baidu.tuan.business.newhome.model.CardListResponse.CommentCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.ConsumeCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.FlowCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.IconCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.SalableCard;
import com.baidu.tuan.business.newhome.model.CardListResponse.VideoList;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCardView extends LinearLayout {
    private List<CardInfo> cardList;
    private Context context;
    private Activity activity;
    private FragmentManager fragmentManager;
    private ScrollView parentScrollView;

    public HomeCardView(Context context) {
        super(context);
        this.context = context;
        initOrientation();
    }

    public HomeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOrientation();
    }

    /**
     * TextUtils.equals tolerates a null id; any unmatched id returns null.
     */
    private static Class getCardClass(String cardId) {
        if (TextUtils.equals(cardId, CardType.NEWER.id)) {
            return IconCard.class;
        } else if (TextUtils.equals(cardId, CardType.MARKET_DAILY.getId())) {
            return ConsumeCard.class;
        } else if (TextUtils.equals(cardId, CardType.COMMENT.getId())) {
            return CommentCard.class;
        } else if (TextUtils.equals(cardId, CardType.FLOW.getId())) {
            return FlowCard.class;
        } else if (TextUtils.equals(cardId, CardType.STRUCTURE_DIAGNOSE.getId())) {
            return SalableCard.class;
        } else if (TextUtils.equals(cardId, CardType.COMMERCIAL_COLLEGE.getId())) {
            return VideoList.class;
        } else if (TextUtils.equals(cardId, CardType.ADVERTISEMENT_BANNER.getId())) {
            return CardFrequency.class;
        } else if (TextUtils.equals(cardId, CardType.SERVER_RECOMMEND.getId())) {
            return ElementCard.class;
        } else if (TextUtils.equals(cardId, CardType.PROMOTION.getId())) {
            return ActivityCard.class;
        } else {
            return null;
        }
    }

    /**
     * Serializes content to a Gson JSON tree and reads it back as the mapped class; for example,
     * the FLOW id gives a FlowCard. Any exception, including one from a null cardInfo, is printed
     * and the method returns null.
     */
    public static Object parseCardData(CardInfo cardInfo) {
        Gson gson = new Gson();
        Object card = null;
        try {
            JsonElement cardElement = gson.toJsonTree(cardInfo.content);
            card = gson.fromJson(cardElement, getCardClass(cardInfo.cardid));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return card;
    }

    /**
     * Null views add nothing. Otherwise the divider goes in before the card, so the first child is
     * a gap too.
     */
    private void addCardView(View view) {
        if (view != null) {
            addDivider();
            addView(view);
        }
    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * Full-width gap, 10 dp converted to pixels for the screen density.
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(context.getResources().getColor(R.color.home_gap_divider));
        int dividerHeight = DensityUtil2.dpToPx(getContext(), 10.0F);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        divider.setLayoutParams(lp);
        addView(divider);
    }

    public void clearCards() {
        removeAllViews();
    }

    /**
     * Rebuilds from scratch, so repeated calls do not stack cards. setCardListData must run first,
     * and it always leaves cardList non-null. Ids without a branch here, such as
     * ADVERTISEMENT_BANNER's, add no view.
     */
    public void renderCards() {
        removeAllViews();
        for (CardInfo cardInfo : cardList) {
            String cardId = cardInfo.cardid;
            // Calling equals on the constant id keeps a null cardid from throwing.
            if (CardType.NEWER.id.equals(cardId)) {
                // Some cards bind through bindData, which returns the view to add; others bind
                // through setHomeCardDataBean on the view itself.
                addCardView(new NewbieCard(getContext()).bindData(cardInfo));
            } else if (TextUtils.equals(CardType.MARKET_DAILY.getId(), cardId)) {
                MarketDataCard marketCardView = new MarketDataCard(context);
                marketCardView.setHomeCardDataBean(cardInfo);
                // The market card also receives the card URL for its chart click.
                marketCardView.setChartViewClick(cardInfo.cardUrl);
                addCardView(marketCardView);
            } else if (CardType.COMMENT.id.equals(cardId)) {
                addCardView(new ReputationCard(getContext()).bindData(cardInfo));
            } else if (CardType.PROMOTION.id.equals(cardId)) {
                addCardView(new PromotionCard(getContext()).bindData(cardInfo));
            } else if (CardType.FLOW.id.equals(cardId)) {
                addCardView(new PvAnalyseCard(getContext()).bindData(cardInfo));
            } else if (CardType.STRUCTURE_DIAGNOSE.id.equals(cardId)) {
                CommodityDiagnosisCard diagnosisCardView = new CommodityDiagnosisCard(getContext());
                diagnosisCardView.setHomeCardDataBean(cardInfo);
                addCardView(diagnosisCardView);
            } else if (CardType.COMMERCIAL_COLLEGE.id.equals(cardId)) {
                CommercialCollegeCard collegeCardView = new CommercialCollegeCard(getContext());
                collegeCardView.setHomeCardDataBean(cardInfo);
                addCardView(collegeCardView);
            } else if (CardType.SERVER_RECOMMEND.id.equals(cardId)) {
                RecommendCard homeRecommendCardView = new RecommendCard(getContext());
                homeRecommendCardView.setHomeCardDataBean(cardInfo);
                addCardView(homeRecommendCardView);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty list becomes a new empty list, so renderCards adds nothing. A non-empty list
     * is kept by reference, not copied.
     */
    public void setCardListData(List<CardInfo> cardList) {
        if (cardList == null || cardList.size() == 0) {
            this.cardList = new ArrayList<>();
        } else {
            this.cardList = cardList;
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * A null argument is ignored, so the previously set scroll view stays in place.
     */
    public void setParentView(ScrollView parentScrollView) {
        if (parentScrollView != null) {
            this.parentScrollView = parentScrollView;
        }
    }

    /**
     * Card kinds, with the id strings that cardid is compared against in getCardClass and
     * renderCards.
     */
    public enum CardType {
        NEWER("xskd"),
        MARKET_DAILY("managePaper"),
        COMMENT("kbzt"),
        PROMOTION("promotionCard"),
        FLOW("lljx"),
        STRUCTURE_DIAGNOSE("spjgzd"),
        COMMERCIAL_COLLEGE("sxy"),
        ADVERTISEMENT_BANNER("ads"),
        SERVER_RECOMMEND("serverRecom");

        private String id;

        CardType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
