/*
 * Builds a horizontal shop row in code and fills it from a ShopRankResult.ShopItem. The type fixed
 * at construction picks the sales line and decides whether the news line and badge can appear. For
 * a non-null item, bindData rewrites each child's content and visibility, so a recycled row keeps
 * nothing from the shop shown before. The news line's click handler gets this row plus the shop
 * and source ids, and onItemClicked hides the badge. createSchemeUrl builds the link string
 * without needing an instance.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;

/**
 * One shop of the business-insight lists: image, rank, name, labels and sales. The row kind
 * follows the list: 1 radar (distance), 2 growth ranking (rank), 3 attention (latest news with a
 * new-info badge).
 */
public class BizShopInfoItemView extends LinearLayout {

    public static final int TYPE_RADAR = 1;
    public static final int TYPE_RANK = 2;
    public static final int TYPE_ATTENTION = 3;

    final Context context;
    final View newInfoBadge;
    private final int type;
    private final ImageView imageView;
    private final TextView rankView;
    private final TextView nameView;
    private final TextView labelView;
    private final TextView saleView;
    private final TextView newsView;

    /**
     * A type other than 1 or 2 gets the sales-count line of the attention kind, but the news line
     * shows only when the type is exactly TYPE_ATTENTION.
     */
    public BizShopInfoItemView(Context context, int type) {
        this(context, null, type);
    }

    /**
     * Rows inflated from a layout always get the radar kind, since attrs carry no type.
     */
    public BizShopInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, TYPE_RADAR);
    }

    /** attrs (from a layout) carry the view's id and layout settings. */
    private BizShopInfoItemView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        this.context = context;
        this.type = type;
        setOrientation(HORIZONTAL);
        // 12 dp in pixels; at density 3 this is 36 px, so the square image at imageSize is 180 px.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        rankView = new TextView(context);
        addView(rankView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imageSize = padding * 5;
        addView(imageView, new LayoutParams(imageSize, imageSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 lets the text column take all the width left by the rank, image
        // and badge.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        nameView = new TextView(context);
        labelView = new TextView(context);
        saleView = new TextView(context);
        newsView = new TextView(context);
        texts.addView(nameView);
        texts.addView(labelView);
        texts.addView(saleView);
        texts.addView(newsView);
        TextView badge = new TextView(context);
        badge.setText("新");
        newInfoBadge = badge;
        // Added last, so the badge sits at the row's right end; it stays hidden until bindData
        // shows it.
        addView(badge, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newInfoBadge.setVisibility(GONE);
    }

    /**
     * The bnm link of a shop's business-insight page ("info", "dynamic"), opened through the
     * component container.
     */
    public static String createSchemeUrl(String page, String poiId, String sourceId) {
        // Returns null for an empty page or poiId; sourceId is appended as given.
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(poiId)) {
            return null;
        }
        // For example, page "info", poiId "123" and sourceId "9" give
        // "...comppage=info&poiId=123&sourceId=9".
        return "BaiduNuomiMerchant://component?compid=bizinsight&comppage=" + page + "&poiId=" + poiId
                + "&sourceId=" + sourceId;
    }

    /**
     * rank -1 shows no rank; sourceId is the shop the lists are compared with.
     */
    public void bindData(ShopRankResult.ShopItem item, int rank, String sourceId) {
        // A null item leaves the row showing whatever was bound before.
        if (item == null) {
            return;
        }
        rankView.setVisibility(rank >= 0 ? VISIBLE : GONE);
        // rank is zero-based: rank 0 shows "1".
        rankView.setText(String.valueOf(rank + 1));
        ImageLoaderHelper.getInstance().display(item.imageUrl, imageView);
        nameView.setText(item.poiName);
        labelView.setText(item.labels == null ? "" : TextUtils.join(" ", item.labels));
        // Labels are joined with single spaces; a null or empty array hides the line.
        labelView.setVisibility(item.labels == null || item.labels.length == 0 ? GONE : VISIBLE);
        if (type == TYPE_RADAR) {
            saleView.setText("月售 " + item.monthSaleCount + "  " + (item.distance == null ? "" : item.distance));
        } else if (type == TYPE_RANK) {
            saleView.setText("近7日售 " + item.last7thSaleCount + "  月售 " + item.monthSaleCount);
        } else {
            saleView.setText("已售 " + item.saleCount);
        }
        boolean showNews = type == TYPE_ATTENTION && !TextUtils.isEmpty(item.lastDynamic);
        newsView.setVisibility(showNews ? VISIBLE : GONE);
        newsView.setText(item.lastDynamic);
        // The listener is removed when no news shows, so a recycled row doesn't keep an earlier
        // shop's link.
        newsView.setOnClickListener(showNews ? new ShopInfoLinkClickListener(this, String.valueOf(item.poiId), sourceId) : null);
        newInfoBadge.setVisibility(showNews && item.hasNew == ShopRankResult.ShopItem.ATTENTION_HAS_NEW ? VISIBLE : GONE);
    }

    /**
     * Opening the shop counts as having seen its news.
     */
    public void onItemClicked() {
        newInfoBadge.setVisibility(GONE);
    }
}
