/*
 * Plays short raw sound resources one at a time. It holds at most the current MediaPlayer and
 * releases it when it completes, fails or is replaced by the next play call.
 */
package com.baidu.tuan.business.receiver;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public final class VoiceManager
implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
  private static final String TAG = VoiceManager.class.getSimpleName();
  private final Context context;
  private MediaPlayer player;

  public VoiceManager(Context context)
  {
    this.context = context;
    this.player = null;
  }

  /**
   * Plays the raw sound once; a clip still playing is stopped first.
   */
  public synchronized void play(int resId)
  {
    if (this.player != null)
    {
      this.player.release();
      this.player = null;
    }
    // MediaPlayer.create returns an already prepared player, or null on failure, so start can
    // follow directly.
    this.player = MediaPlayer.create(this.context, resId);
    if (this.player == null)
    {
      Log.w(TAG, "cannot play sound " + resId);
      return;
    }
    this.player.setOnCompletionListener(this);
    this.player.setOnErrorListener(this);
    this.player.start();
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    mp.release();
    this.player = null;
  }

  @Override
  public synchronized boolean onError(MediaPlayer mp, int what, int extra)
  {
    mp.release();
    this.player = null;
    // Returning true marks the error as handled, so the completion listener is not also called.
    return true;
  }
}
