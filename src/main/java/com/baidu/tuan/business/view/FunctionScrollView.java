/*
 * Fills a grid of function shortcuts with at most two rows of four cells. setItems first hides and
 * unbinds every cell in rows built earlier, then sorts a copy of the items with
 * FunctionOrderComparator and binds them in order. It inflates a row only when no cached one
 * exists, and cached rows in the rows list are reused on later calls. Cells are found by the
 * resource names home_func_item0 to home_func_item3. Each bound cell gets its item as tag, a
 * title, an icon, an optional top-right badge and a click listener. FunctionItem carries the data,
 * and Direction gives the position codes matched against IconInfo.direction.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.AllToolsManager;
import com.baidu.tuan.business.newhome.model.CompResponse;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FunctionScrollView extends LinearLayout {
    private List<View> rows;
    Context context;
    BUFragment fragment;


    public FunctionScrollView(Context context) {
        super(context);
        init(context);
    }

    public FunctionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context _context) {
        context = _context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(_context).inflate(R.layout.home_function_view, this);
        rows = new ArrayList<View>();
    }

    public void setFragment(BUFragment _fragment) {
        fragment = _fragment;
    }

    /**
     * removeAllViews detaches the cached rows and the layout inflated in init. Their getParent()
     * then returns null, so each row used below is added back in order, and rows not needed stay
     * detached.
     */
    public void setItems(Collection<FunctionItem> items) {
        removeAllViews();
        // Cells are made INVISIBLE, not GONE, so they keep their space. A reused row with fewer
        // items therefore shows blank slots. getIdentifier returns 0 when the name is unknown,
        // which skips that cell.
        for (View row : rows) {
            for (int i = 0; i < 4; i++) {
                int id = context.getResources().getIdentifier("home_func_item" + i, "id",
                        context.getPackageName());
                if (id > 0) {
                    row.findViewById(id).findViewById(R.id.layout).setVisibility(INVISIBLE);
                    row.findViewById(id).setTag(null);
                    row.findViewById(id).setOnClickListener(null);
                }
            }
        }
        // With null or empty input the view is left with no children at all.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Sorting a copy leaves the caller's collection in its original order.
        List<FunctionItem> sortedItems = new ArrayList<FunctionItem>(items);
        Collections.sort(sortedItems, new FunctionOrderComparator(this));


        int i = 0;
        for (FunctionItem item : sortedItems) {
            // A null item is skipped without using up a cell index.
            if (item == null) continue;
            // Example: i = 5 goes to row 1, cell 1, and i = 8 gives r = 2 and stops the loop. At
            // most eight items are shown.
            int r = i / 4;
            if (r >= 2) {
                break;
            }

            View row;
            if (rows.size() > r) {
                row = rows.get(r);
            } else {
                // Inflating into layoutParent returns layoutParent itself, so
                // findViewById(R.id.root) finds the first cell that still has that id. Renaming
                // each found cell to home_func_itemN lets the next pass find the cell just added.
                row = LayoutInflater.from(context).inflate(R.layout.item_function, null);
                row.setBackgroundColor(context.getResources().getColor(R.color.white));
                rows.add(row);
                LinearLayout layoutParent = (LinearLayout) row.findViewById(R.id.layout_parent);
                for (int subIndex = 0; subIndex < 4; subIndex++) {
                    View v = LayoutInflater.from(context).inflate(R.layout.item_sub_function,
                            layoutParent);
                    v = v.findViewById(R.id.root);
                    int id = context.getResources().getIdentifier("home_func_item" + subIndex,
                            "id", context.getPackageName());

                    if (id > 0) {
                        v.setId(id);
                    }
                }
            }
            if (row.getParent() == null) {
                addView(row);
            }
            int cursor = i % 4;
            View cell = row.findViewById(context.getResources().getIdentifier(
                    "home_func_item" + cursor, "id", context.getPackageName()));
            // A missing cell still advances i, so that slot's item is dropped rather than moved to
            // the next cell.
            if (cell == null) {
                i++;
                continue;
            }

            cell.findViewById(R.id.layout).setVisibility(VISIBLE);
            cell.setTag(item);
            TextView textView = (TextView) cell.findViewById(R.id.txt);
            ImageView icon = (ImageView) cell.findViewById(R.id.icon);
            ImageView tinyIcon = (ImageView) cell.findViewById(R.id.icon_image);

            textView.setText(TextUtils.isEmpty(item.title) ? "" :
                item.title);
            // A local drawable is set first. A network URL in icon is then loaded through
            // ImageLoaderHelper on top of it.
            if (item.drawable != null) {
                icon.setImageDrawable(item.drawable);
            }

            if (URLUtil.isNetworkUrl(item.icon)) {
                ImageLoaderHelper.getInstance().display(item.icon, icon);
            }

            // Only badges whose direction equals RIGHT_TOP (3) are used, and the last matching
            // entry decides the badge. If the array has entries but none match, the badge
            // visibility is not changed here.
            if (item.tinyIcons != null && item.tinyIcons.length > 0){
                for (CompResponse.IconInfo tinyItem : item.tinyIcons) {
                    if (tinyItem != null && tinyItem.direction == FunctionScrollView.Direction.RIGHT_TOP.getDirection()) {
                        if (!CommonUtils.isEmpty(tinyItem.iconUrl)) {
                            tinyIcon.setVisibility(View.VISIBLE);
                            ImageLoaderHelper.getInstance().display(tinyItem.iconUrl, tinyIcon);
                        } else {
                            tinyIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                tinyIcon.setVisibility(View.GONE);
            }
            cell.setOnClickListener(new FunctionScrollItemClickListener(this, item));
            i++;

        }
    }

    /**
     * A record made of public fields. This view reads only title, drawable, icon and tinyIcons. It
     * implements KeepAttr and Serializable.
     */
    public static class FunctionItem implements KeepAttr, Serializable {
        public AllToolsManager.ToolType type;
        public String id;
        public Uri uri;
        public String icon;
        public String title;
        public int order;
        public boolean showWin;
        public Drawable drawable;
        public long newExpireTime;
        public long redCount;
        public String strategyRef;
        public Uri winUrl;
        public String[] winTexts;
        public boolean hideBranch;
        public CompResponse.IconInfo[] tinyIcons;
    }

    /**
     * Codes 1 to 9 number a 3×3 grid row by row from the top left. This view matches only
     * RIGHT_TOP.
     */
    public enum Direction {
        LEFT_TOP(1), TOP(2), RIGHT_TOP(3), LEFT(4), MIDDLE(5), RIGHT(6), LEFT_BOTTOM(
                7), BOTTOM(8), RIGHT_BOTTOM(9);

        private Direction(int _direction) {
            direction = _direction;
        }

        private int direction = 0;

        public int getDirection() {
            return direction;
        }
    }
}
