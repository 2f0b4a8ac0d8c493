/*
 * An ExpandableListView subclass that adds no behavior; its constructors pass context and
 * attributes straight to the parent so it works from code and from XML.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NuomiExpandableListView extends ExpandableListView {

    public NuomiExpandableListView(Context context) {
        super(context);
    }

    public NuomiExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
