/*
 * Renders one group of the "mine" page: an optional header text, a vertical list of item rows with
 * dividers between them, and an optional footer. A caller passes a ColumnGroup to
 * setColumnDatabean, which stores it in groupData and then runs the head, foot and content binders
 * in that order; each binder reads only that shared field. The layout is inflated in the
 * constructor, so the head, content and foot containers already exist before any bind call.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mine.model.ColumnResponse.ColumnGroup;
import com.baidu.tuan.business.mine.model.ColumnResponse.ColumnItem;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

public class MineColumnCustomView extends LinearLayout{
	private Context context;
	
	private LinearLayout headLayout;
	private TextView headText;
	
	private LinearLayout contentLayout;
	private LinearLayout footLayout;
	private TextView footText;
	
    /**
     * Set only through setColumnDatabean; each bind method treats a null value as nothing to show.
     */
    private ColumnGroup groupData;//我的页面功能模块的基础数据bean
    
    public MineColumnCustomView(Context context) {
        this(context, null);
    }
    
    public MineColumnCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    // 增加分割线
    private void addDivider(int leftMargin) {
        // Dividers go into contentLayout, not this view, so they interleave with the item rows;
        // leftMargin is in pixels and indents the line from the left edge.
        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
        		getResources().getDimensionPixelOffset(R.dimen.divider_line));
        lp.setMargins(leftMargin, 0, 0, 0);        
        divider.setLayoutParams(lp);
        contentLayout.addView(divider);
    }
    
    private void addContentView(View child) {
    	contentLayout.addView(child);
    }

    private void initViews() {
        inflate(context, R.layout.mine_column_group_view, this);
        headLayout = (LinearLayout)findViewById(R.id.column_grouphead);
        headText = (TextView)findViewById(R.id.grouphead_txt);       
        contentLayout  = (LinearLayout)findViewById(R.id.column_groupcontent);        
        footLayout = (LinearLayout)findViewById(R.id.column_groupfoot);
        footText = (TextView)findViewById(R.id.groupfoot_txt);
    }
    
    public void bindGroupHead(){
    	// On empty header text the method returns without touching headLayout, so the header keeps
    	// the visibility and text it had from the layout or an earlier bind.
    	if (groupData == null || CommonUtils.isEmpty(groupData.groupHead)) {
			return;
    	}else {
    		headLayout.setVisibility(VISIBLE);
    		headText.setText(groupData.groupHead);
		}
    	
    }
    public void bindGroupFoot(){
    	// Same rule as the header: an empty footer leaves footLayout as it was.
    	if (groupData == null || CommonUtils.isEmpty(groupData.groupFoot)) {
			return;
    	}else {
    		footLayout.setVisibility(VISIBLE);
    		footText.setText(groupData.groupFoot);
		}
    }
    
    public void bindGroupContent(){
    	// Null data, a null list or an empty list hides the whole content area.
    	if (groupData == null || groupData.list == null || groupData.list.length == 0) {
			contentLayout.setVisibility(GONE);
			return;
    	}else {
    		contentLayout.setVisibility(VISIBLE);
    		// Old rows and dividers are cleared first, so binding again does not stack a second
    		// copy of the rows.
    		contentLayout.removeAllViews();
			for (int i = 0; i < groupData.list.length; i++) {
				ColumnItem data = groupData.list[i];
				MineColumnGroupContentItemView view = new MineColumnGroupContentItemView(context);
				view.setData(data);
				// A divider goes before every row except the first, so n rows get n-1 dividers;
				// for example 3 items give row, divider, row, divider, row.
				if (i != 0) {
                    // The indent depends on the row being added: 47dp when its icon is a network
                    // URL, otherwise 10dp, converted to pixels for the current density.
                    if (URLUtil.isNetworkUrl(data.columnIcon)) {
                        addDivider(DensityUtil2.dpToPx(getContext(), 47.0F));
                    } else {
                        addDivider(DensityUtil2.dpToPx(getContext(), 10.0F));
                    }
                }
				addContentView(view);
			}
    	}
    }

    
    public void setColumnDatabean(ColumnGroup base){
    	// A null argument becomes an empty ColumnGroup, so the three binders still run against a
    	// non-null object.
    	if (base == null) {
    		groupData = new ColumnGroup();
    	}else {
			groupData  = base;
		}
    	bindGroupHead();
    	bindGroupFoot();
    	bindGroupContent();
    }
}
