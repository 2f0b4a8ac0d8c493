package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;

/**
 * A hybrid container whose page runs in a web core.
 */
public abstract class BaseWebHybridContainerView extends HybridContainerView {

    public BaseWebHybridContainerView(Context context) {
        super(context);
    }

    public BaseWebHybridContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebHybridContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return the web core that shows the page
     */
    protected abstract IWebCoreProxy initWebCore();
}
