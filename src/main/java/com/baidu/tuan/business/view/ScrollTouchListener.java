package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener
  implements android.view.View.OnTouchListener
{    
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    // While scrolling is enabled the touch is left unconsumed, so the view still handles it itself;
    // otherwise it is consumed here and the view does not scroll.
    return !owner.scrollEnabled;
  }
  final NuomiScrollView owner;

  ScrollTouchListener(NuomiScrollView owernself)
  {
    owner = owernself;
   
  }
}
