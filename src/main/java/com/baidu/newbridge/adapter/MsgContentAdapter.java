/*
 * Adapts the content rows of a message detail screen. Each call builds a new item view and tells
 * it whether it is the last row. Row 0 also hosts the voice player when a voice with a uuid is
 * set. reset swaps the rows and the voice but does not refresh the list itself.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.activity.VoiceBaseActivity;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.view.component.MsgDetailListItemView;
import com.baidu.newbridge.view.component.VoiceLayout;

import java.util.List;

/**
 * The upper list of a message's detail screen: its content rows. A left voice message plays from
 * the first row.
 */
public class MsgContentAdapter extends AbstractListAdapter {

    private final Context context;
    /**
     * Replaced by reset; getCount reads its size, so it must not be null.
     */
    private List<BaseMsgDetailListItemBean> items;
    /**
     * May be null, and then no row shows the voice player.
     */
    private MsgListItemEntity.Voice voice;

    public MsgContentAdapter(Context context, List<BaseMsgDetailListItemBean> items,
            MsgListItemEntity.Voice voice) {
        this.context = context;
        this.items = items;
        this.voice = voice;
    }

    public void reset(List<BaseMsgDetailListItemBean> items, MsgListItemEntity.Voice voice) {
        this.items = items;
        this.voice = voice;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseMsgDetailListItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // isLast is fixed per view, so views are not reused across positions.
        MsgDetailListItemView itemView = new MsgDetailListItemView(context, position == getCount() - 1);
        itemView.updateUI(getItem(position));
        // Every row looks up its voice area and hides it unless it is row 0 with a voice uuid;
        // e.g. with three rows, row 2 is built as last and only row 0 can play.
        View voiceView = itemView.findViewById(AppResources.IdRes.item_voice_bg);
        if (position == 0 && voice != null && voice.uuid != null) {
            voiceView.setVisibility(View.VISIBLE);
            // The context must be a VoiceBaseActivity for this cast, and the duration is truncated
            // to int.
            new VoiceLayout(voiceView, (VoiceBaseActivity) context, voice.uuid, (int) voice.duration)
                    .displayLeftVoice();
        } else {
            voiceView.setVisibility(View.GONE);
        }
        return itemView;
    }
}
