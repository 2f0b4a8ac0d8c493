/*
 * Stacks the single-column groups of the "mine" page vertically. setColumnListData stores the
 * groups and rebuild turns each group with groupType 0 into a MineColumnCustomView followed by a
 * gray spacer, skipping every other type. setColumnListData has to be called before rebuild,
 * because rebuild iterates groups and that field is null until then.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.tuan.business.mine.model.ColumnResponse.ColumnGroup;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/*单列模块*/
public class MineColumnView extends LinearLayout {
    private Context context;   

    private List<ColumnGroup> groups;

    public MineColumnView(Context context) {
        this(context, null);
    }

    public MineColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setVerticalOrientation();
    }

    // 增加组
    private void addGroup(View groupView) {
        // Each added group is followed by a spacer, so the last group also gets one below it.
        if (groupView != null) {
            addView(groupView);
            addDivider();
        }
    }

    // 设置列表垂直排列
    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    // 增加分割线
    private void addDivider() {
        View divider = new View(context);
        // A full-width band in the activity background color, view_margin_xx tall, that separates
        // groups.
        divider.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		getResources().getDimensionPixelOffset(R.dimen.view_margin_xx));
        lp.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(lp);
        addView(divider);
    }

    public void rebuild() {
        // Clearing first lets rebuild be called repeatedly without duplicating groups.
        removeAllViews();
        for (ColumnGroup group : groups) {
        	if(group.groupType == 0){//单列模块
        		MineColumnCustomView singleView = new MineColumnCustomView(context);
        		singleView.setColumnDatabean(group);
        		addGroup(singleView);
        	}        	
        }        
    }
    
    public void setColumnListData(List<ColumnGroup> list){
    	if (list == null) {
    		// A null list becomes an empty one, so a later rebuild just leaves the view empty.
    		groups = new ArrayList<ColumnGroup>();
		}else {
			groups = list;
		}
    	
    }

}
