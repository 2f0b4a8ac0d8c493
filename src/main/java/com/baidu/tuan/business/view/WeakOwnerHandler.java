/*
 * Handler base that holds its owner only through a weak reference and rejects a null owner; once
 * the owner is collected, getOwner returns null, so subclasses must check it.
 */
package com.baidu.tuan.business.view;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakOwnerHandler<Owner> extends Handler
{
  private final WeakReference<Owner> owner;

  protected WeakOwnerHandler(Owner owner)
  {
    if (owner == null)
      throw new NullPointerException("Owner not allow null");
    this.owner = new WeakReference<Owner>(owner);
  }

  public final Owner getOwner()
  {
    return this.owner.get();
  }
}
