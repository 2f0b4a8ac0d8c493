/*
 * Runnable that sets the stored refresh header's state to 0 whenever it runs.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview;

/**
 * RefreshView state reset task
 */
class StateResetRunnable implements Runnable {
  
  final ArrowRefreshHeader header;
  
  StateResetRunnable(ArrowRefreshHeader header) {
    this.header = header;
  }
  
  @Override
  public void run() {
    header.setState(0);
  }
  
}
