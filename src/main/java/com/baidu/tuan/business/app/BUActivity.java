package com.baidu.tuan.business.app;

import com.baidu.tuan.businesslib.app.BDActivity;

/**
 * Base activity of the app's own screens. Mapping, services and event dispatch come from
 * BDActivity.
 */
public abstract class BUActivity extends BDActivity {
}
