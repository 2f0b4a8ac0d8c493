/*
 * Shows a tree of CommLanguageNodeEnty nodes as a flat, expandable list. The constructor walks the
 * tree depth first into both lists: visibleNodes keeps every node in pre-order, and flatNodes
 * keeps the rows on screen. getCount, getItem and getView read only flatNodes. toggleExpand flips
 * one node and rebuilds flatNodes by asking each node whether its parent is collapsed.
 * collapseToLevel filters by depth and rewrites every shown node's expanded flag. Both then call
 * notifyDataSetChanged.
 */
package com.baidu.newbridge.adapter;

import com.baidu.blink.utils.DensityUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.utils.SmileyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
@SuppressLint("ResourceAsColor")
public class TreeListAdapter extends BaseAdapter {
	//所有节点
	public List<CommLanguageNodeEnty> visibleNodes = new ArrayList<CommLanguageNodeEnty>();
	//当前在界面上看到的节点
	public List<CommLanguageNodeEnty> flatNodes = new ArrayList<CommLanguageNodeEnty>();

    private LayoutInflater inflater;
    /**
     * A value of -1 means no icon was set, and getView then leaves whatever image the branch row's
     * icon already had.
     */
    private int expandIconRes = -1;  // 展开时的图标资源ID
    private int collapseIconRes = -1; // 收缩时的图标资源ID

    public class TreeViewHolder {
        ImageView icon;
        TextView text;
        ImageView arrow;
    }

    public TreeListAdapter(Context context, CommLanguageNodeEnty root) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // At first every node is a row, collapsed or not, because addNodeRecursively fills both
        // lists. Expansion flags only filter rows after the first toggleExpand or collapseToLevel.
        addNodeRecursively(root);
    }

    /**
     * Keeps the root plus every node whose isParentCollapsed is false. Walking visibleNodes keeps
     * flatNodes in the tree's pre-order.
     */
    private void rebuildVisibleList() {
        flatNodes.clear();
        // 严格跟随展开状态过滤节点
        for (int i = 0; i < visibleNodes.size(); i++) {
            CommLanguageNodeEnty node = visibleNodes.get(i);
            if (!node.isParentCollapsed() || node.isRoot()) {
            	flatNodes.add(node);
            }
        }
    }

    /**
     * 递归添加节点以及子节点
     * @param commLanguageNodeEnty
     */
    private void addNodeRecursively(CommLanguageNodeEnty commLanguageNodeEnty) {
    	// Adding a node before its children gives pre-order. For example, root R with children A
    	// (which has child A1) and B yields R, A, A1, B.
    	flatNodes.add(commLanguageNodeEnty);
        visibleNodes.add(commLanguageNodeEnty);
        if (!commLanguageNodeEnty.isLeaf()) {
            for (int i = 0; i < commLanguageNodeEnty.getChildren().size(); i++) {
            	addNodeRecursively(commLanguageNodeEnty.getChildren().get(i));
            }
        }
    }

    /**
     * Nodes above targetLevel are marked expanded, nodes at it are collapsed, and deeper nodes are
     * left out with their flag unchanged. For example, with targetLevel 1, level-0 nodes show
     * expanded, level-1 nodes show collapsed, and level-2 nodes are hidden.
     */
    public void collapseToLevel(int targetLevel) {
        flatNodes.clear();
        
        // 直接处理visibleNodes中的节点
        for (int i = 0; i < visibleNodes.size(); i++) {
            CommLanguageNodeEnty node = visibleNodes.get(i);
            // 只显示指定层级及其父级节点
            if (node.getLevel() <= targetLevel) {
                // 重置展开状态
                if (node.getLevel() < targetLevel) {
                    node.setExpanded(true);
                } else {
                    // targetLevel层级的不展开
                    node.setExpanded(false);
                }
                
                flatNodes.add(node);
            }
        }
        
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged is issued, so rows already on screen keep their old icon until they
     * are rebound.
     */
    public void setExpandIcons(int expandRes, int collapseRes) {
        this.expandIconRes = expandRes;
        this.collapseIconRes = collapseRes;
    }

    public void toggleExpand(int position) {
    	// The position indexes flatNodes, not visibleNodes. Null entries and leaves are ignored.
    	CommLanguageNodeEnty node = flatNodes.get(position);
        if (node == null || node.isLeaf()) return;

        node.setExpanded(!node.isExpanded());
        // Rebuilding from the full list, rather than splicing children in or out, keeps the row
        // order and leaves the show-or-hide decision to each node.
        rebuildVisibleList(); // 完全重建可见列表
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return flatNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return flatNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout root's own layout parameters.
            convertView = inflater.inflate(R.layout.comm_listview_item_tree, null);
            holder = new TreeViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.text = (TextView) convertView.findViewById(R.id.tvText);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ivExEc);
            convertView.setTag(holder);
        } else {
            holder = (TreeViewHolder) convertView.getTag();
        }
        CommLanguageNodeEnty node = flatNodes.get(position);
        convertView.setBackgroundResource(node.getRes());
        if(node != null){
        	// The row shows the title when poorContent is empty. Otherwise it shows poorContent
        	// with smiley spans substituted.
        	if(TextUtils.isEmpty(node.getCommLanguageEntity().poorContent)){
        		holder.text.setText(node.getCommLanguageEntity().title);
        	}else{
        		CharSequence csq = SmileyManager.getInstance().replaceWithSpans(node.getCommLanguageEntity().poorContent);
        		holder.text.setText(csq);
        	}
        	// Leaves get a fixed bullet icon at wrap-content size and black text. Branches get a
        	// 7dp square icon, grey text and the expand or collapse icon.
        	if (node.isLeaf()) {
        		holder.arrow.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.commlanguagecicle);
                holder.text.setTextColor(ResourceUtil.getColorById(R.color.black));	
                // New layout parameters are built on every bind because a recycled row may still
                // hold the other node type's icon size.
                RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(
    					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    			alp.addRule(RelativeLayout.CENTER_VERTICAL);
    			holder.icon.setLayoutParams(alp);
            } else {
            	RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(
    					DensityUtil.dip2px(7), DensityUtil.dip2px(7));
    			alp.addRule(RelativeLayout.CENTER_VERTICAL);
    			holder.icon.setLayoutParams(alp);
            	holder.text.setTextColor(Color.rgb(116, 116, 116));
                // 根据展开状态设置自定义图标
                if (node.isExpanded()) {
                    if (expandIconRes != -1) {
                        holder.icon.setImageResource(expandIconRes);
                    }
                } else {
                    if (collapseIconRes != -1) {
                        holder.icon.setImageResource(collapseIconRes);
                    }
                }
            }
            // Left padding grows by 35 pixels per level, so a level-2 node is indented 70 pixels,
            // with 3 pixels on top.
            convertView.setPadding(node.getLevel() * 35, 3, 0, 0);
        }
        return convertView;
    }
}
