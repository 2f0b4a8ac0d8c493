/*
 * Lets the user pick the notification sound for either new messages or new visitors; the
 * MODIFY_TYPE extra chooses which. The list holds two fixed entries, a built-in default and the
 * system default, followed by every notification ringtone from RingtoneManager. Clicking a row
 * plays it and stores its URI in preferences and SoundManager. Leaving through finish returns the
 * chosen name to the caller in the "sound" extra.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;
import com.baidu.newbridge.utils.PrefsUtils;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.view.component.SelectSysVoiceItemView;
import com.baidu.newbridge.view.component.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectVoiceActivity extends BaseFragActivity implements AdapterView.OnItemClickListener {
    private RingtoneManager ringtoneManager;
    private List<BaseMsgDetailListItemBean> voicelist = new ArrayList<BaseMsgDetailListItemBean>();
    private VoiceItemAdapter voiceAdapter;
    private ListView listView;
    /**
     * Null until a stored name matches or a row is clicked; finish returns it as is.
     */
    private String selectSoundName;
    private Ringtone mRingtone;
    /**
     * True when MODIFY_TYPE is 1000 or missing; any other value selects the visitor settings.
     */
    private boolean isNewMsgSound;

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("MODIFY_TYPE", 1000);
        if (type == 1000) {
            isNewMsgSound = true;
        }
        // 此处对titleLayout布局进行修改替换设不设按钮，下同
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.setselectvoicetitlelayout);
        titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        titleLayout.addLeftTitle("返回");
        titleLayout.setLeftLayoutListener(new SelectVoiceFinishClickListener(this));
        listView = (ListView) findViewById(R.id.ring_lv);
        voiceAdapter = new VoiceItemAdapter(context, voicelist);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        listView.setAdapter(voiceAdapter);
        loadVoiceList();
    }

    @Override
    protected void initevent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.set_select_voice;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareHeaderView() {

    }

    /**
     * 装载铃声类型
     */
    private void loadVoiceList() {

        // setCheck on these two fixed items has no lasting effect, because getView resets every
        // item's check state from selectedPosition.
        SelectVoiceItemBean defaultItem = new SelectVoiceItemBean("商桥默认");
        defaultItem.setCheck(true);
        voicelist.add(defaultItem);

        SelectVoiceItemBean sysItem = new SelectVoiceItemBean("跟随系统");
        sysItem.setCheck(true);
        voicelist.add(sysItem);

        ringtoneManager = new RingtoneManager(this);
        // 设置铃声类型，包括RingtoneManager.TYPE_ALL，RingtoneManager.TYPE_RINGTONE，RingtoneManager.TYPE_MUSIC
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);

        Cursor cursor = ringtoneManager.getCursor();
        // 移动指针，如果到了最终一个则停止移动
        if (cursor != null && cursor.moveToFirst()) {
            do {
                /* 根据RingtoneManager.TITLE_COLUMN_INDEX获取铃声名称 */
                String name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                SelectVoiceItemBean item = new SelectVoiceItemBean(name);
                voicelist.add(item);
            } while (cursor.moveToNext());
        }

        // Finds the row whose title equals the stored name and stops at the first match. If
        // nothing matches, selectedPosition stays at its default 0, so the first row is
        // highlighted while selectSoundName stays null.
        for (int i = 0; i < voicelist.size(); i++) {
            SelectVoiceItemBean voice = (SelectVoiceItemBean) voicelist.get(i);
            String storeSound = "";
            if (isNewMsgSound) {
                storeSound = PrefsUtils.getString2("sound_name_msg", "");

            } else {
                storeSound = PrefsUtils.getString2("sound_name_visitor", "");
            }
            // Example: if the stored name equals the title of the cursor's third ringtone, the
            // match is at list position 4.
            if (storeSound.equals(voice.getText())) {
                voiceAdapter.selectedPosition = i;
                selectSoundName = voice.getText();
                break;
            }
        }

        voiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item's check flag is overwritten in getView; selectedPosition is what decides the
        // highlight.
        SelectVoiceItemBean item = (SelectVoiceItemBean) voiceAdapter.getItem(position);
        item.setCheck(true);
        selectSoundName = item.getText();
        voiceAdapter.selectedPosition = position;
        voiceAdapter.notifyDataSetChanged();

        try {
            // Stops the previous preview so two sounds never overlap.
            if (mRingtone != null) {
                mRingtone.stop();
            }
            Uri defaultRingUri = null;
            // The first row plays a SoundManager sound (0 for messages, 1 for visitors) and leaves
            // the URI null, so the stored URI is cleared below. An empty preference value
            // therefore stands for the built-in sound.
            if (position == 0) {
                // 商桥默认提示音
                if (isNewMsgSound) {
                    SoundManager.getInstance().playDefaultSound(0);
                } else {
                    SoundManager.getInstance().playDefaultSound(1);
                }
            } else if (position == 1) {
                // 系统默认的
                final int ringType = RingtoneManager.TYPE_NOTIFICATION;
                defaultRingUri = RingtoneManager.getActualDefaultRingtoneUri(this, ringType);
                mRingtone = RingtoneManager.getRingtone(this, defaultRingUri);
                mRingtone.play();
            } else {
                // Skips the two fixed rows: list position 5 maps to cursor position 3.
                int tempPostion = position - 2;
                mRingtone = this.ringtoneManager.getRingtone(tempPostion);
                mRingtone.play();
                defaultRingUri = ringtoneManager.getRingtoneUri(tempPostion);
            }
            if (defaultRingUri != null) {
                // 系统铃声
                if (isNewMsgSound) {
                    PrefsUtils.putString("key_sound_new_msg", defaultRingUri.toString());
                    SoundManager.getInstance().setNewMsgSoundUri(defaultRingUri);
                } else {
                    PrefsUtils.putString("key_sound_new_visitor", defaultRingUri.toString());
                    SoundManager.getInstance().setNewVisitorSoundUri(defaultRingUri);
                }
            } else {
                if (isNewMsgSound) {
                    PrefsUtils.putString("key_sound_new_msg", "");
                    SoundManager.getInstance().setNewMsgSoundUri(null);
                } else {
                    PrefsUtils.putString("key_sound_new_visitor", "");
                    SoundManager.getInstance().setNewVisitorSoundUri(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {

        // Every exit through finish, including the back key, reports RESULT_OK with the current
        // name, which may be null.
        Intent intent = new Intent();
        intent.putExtra("sound", selectSoundName);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * Single-choice adapter whose checked row is whichever index is in selectedPosition.
     */
    public static class VoiceItemAdapter extends ArrayAdapter<BaseMsgDetailListItemBean> {

        public int selectedPosition;

        public VoiceItemAdapter(Context context, List<BaseMsgDetailListItemBean> items) {

            // Resource id 0 is passed because getView builds its own row view and never inflates
            // one.
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when one is given; the cast assumes this list only ever
            // holds SelectSysVoiceItemView rows.
            SelectSysVoiceItemView itemView = (SelectSysVoiceItemView) convertView;
            if (itemView == null) {
                itemView = new SelectSysVoiceItemView(getContext());
            }
            SelectVoiceItemBean item = (SelectVoiceItemBean) getItem(position);
            item.setCheck(position == selectedPosition);
            itemView.updateUI(item);
            return itemView;
        }
    }
}
