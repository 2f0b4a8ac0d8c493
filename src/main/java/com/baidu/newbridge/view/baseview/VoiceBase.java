package com.baidu.newbridge.view.baseview;

import com.baidu.newbridge.entity.Message;

import java.util.List;

/**
 * A view that shows voice messages and follows their playback.
 */
public interface VoiceBase {

    /** The messages shown, in order; playback moves on to the next unplayed voice message. */
    List<Message> getMessageList();

    /** Called before a voice message starts playing. */
    void notifyPrePlay();

    /** The playback state of a message changed, with the status code VoiceHelper reports. */
    void onVoiceStatusChange(Message message, int status);
}
