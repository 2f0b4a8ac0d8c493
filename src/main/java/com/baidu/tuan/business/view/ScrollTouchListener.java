package com.baidu.tuan.business.view;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener
  implements android.view.View.OnTouchListener
{    
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    // Returning false leaves the touch unconsumed, so the view still handles it itself.
    return false;
  }
  final NuomiScrollView owner;

  ScrollTouchListener(NuomiScrollView owernself)
  {
    owner = owernself;
   
  }
}
