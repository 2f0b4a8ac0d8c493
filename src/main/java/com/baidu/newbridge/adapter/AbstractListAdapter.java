/*
 * Declares an empty abstract base for list adapters that adds nothing to BaseAdapter.
 */
package com.baidu.newbridge.adapter;

import android.widget.BaseAdapter;

public abstract class AbstractListAdapter extends BaseAdapter {
}
