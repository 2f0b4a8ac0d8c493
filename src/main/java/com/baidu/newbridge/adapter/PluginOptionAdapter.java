/*
 * List adapter that shows plugin sub-options as rows with an icon and a label. Each row is
 * inflated from bridge_popup_custom_item, and its PluginViewHolder is cached in the view's tag. An
 * option with no icon URL hides the icon, and one with no plugin name hides the label, so an
 * option with neither yields an empty row.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.PluginConfigEntity;
import com.baidu.newbridge.view.imageloader.ImageLoader;

import java.util.List;

public class PluginOptionAdapter extends BaseAdapter{
	
	List<PluginConfigEntity.SubOptions> options;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	public PluginOptionAdapter(Context context, List<PluginConfigEntity.SubOptions> options){
		this.options = options;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The inflater is created on the first getView call and reused afterwards.
		if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
		
        final PluginViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout root's own layout parameters are not applied, and the
            // list assigns its own.
            convertView = inflater.inflate(R.layout.bridge_popup_custom_item, null);
            holder = new PluginViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder that was tagged when it was first inflated.
            holder = (PluginViewHolder) convertView.getTag();
        }
        final PluginConfigEntity.SubOptions option= options.get(position);

        // Visibility is set in both branches because a recycled row may have hidden the view for a
        // previous option.
        if(TextUtils.isEmpty(option.iconurl)){
        	holder.icon.setVisibility(View.GONE);
        }else{
        	holder.icon.setVisibility(View.VISIBLE);
        	ImageLoader.getInstance().displayImage(option.iconurl, holder.icon);
        }
        if (TextUtils.isEmpty(option.pluginname)) {
        	holder.text.setVisibility(View.GONE);
		}else{
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(option.pluginname);
		}
        return convertView;
    }
	
	public static class PluginViewHolder {
        ImageView icon;
        TextView text;
    }
	
}
