/*
 * TimerTask base that holds its owner weakly and rejects a null owner; run does nothing, so
 * subclasses override it and must expect getSource to return null once the owner is collected.
 */
package com.baidu.tuan.business.view;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class WeakOwnerTimerTask<Owner> extends TimerTask
{
  private final WeakReference<Owner> owner;

  protected WeakOwnerTimerTask(Owner owner)
  {
    if (owner == null)
      throw new NullPointerException("Owner not allow null");
    this.owner = new WeakReference<Owner>(owner);
  }

  public final Owner getSource()
  {
    return this.owner.get();
  }

  @Override
  public void run()
  {
  }
}
