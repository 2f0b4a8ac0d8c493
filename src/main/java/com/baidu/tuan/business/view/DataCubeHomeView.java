/*
 * Shows two tip text views built from the deal data held by DataCubeManager. refresh rebuilds the
 * tip list, with one formatted text and one click listener per deal item, whenever the manager
 * holds a different data object, and then hides the whole view if there are no tips. A Timer runs
 * RefreshTask, which sends empty messages to a TipSwitchHandler that holds this view. The timer is
 * started through a posted TimerStartRunnable. It is cancelled on detach and recreated on
 * reattach, because a cancelled java.util.Timer cannot be scheduled again.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.DataCubeManager;
import com.baidu.tuan.business.common.util.MoneyUtil;
import com.baidu.tuan.business.datacube.model.DataCubeResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataCubeHomeView extends LinearLayout {
    Context context;
    TextView tip1View;
    TextView tip2View;

    Timer timer;
    TimerTask timerTask;

    private Handler handler;

    /**
     * Set on detach and checked on attach. This way a new timer is built only after the old one
     * has been cancelled, and not on the first attach, when initViews has already posted a start.
     */
    private boolean timerCancelled;

    class TipItem {
        String text;
        OnClickListener clickListener;

        private TipItem() {}
    }

    private class RefreshTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread. Sending a message hands the work to the handler, which
            // was created in initViews.
            if (handler != null) {
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    int index;
    List<TipItem> tips;
    private DataCubeResult cubeData;

    public DataCubeHomeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DataCubeHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_data_home, this);
        tips = new ArrayList<TipItem>();

        tip1View = (TextView)view.findViewById(R.id.tip_1);
        tip2View = (TextView)view.findViewById(R.id.tip_2);
        handler = new TipSwitchHandler(this);

        timer = new Timer();
        timerTask = new RefreshTask();

        // The whole view and both tips start invisible. refresh later decides whether the view is
        // shown or gone.
        setVisibility(View.INVISIBLE);
        tip1View.setVisibility(View.INVISIBLE);
        tip2View.setVisibility(View.INVISIBLE);

        post(new TimerStartRunnable(this));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerCancelled) {
            timerCancelled = false;
            timer = new Timer();
            timerTask = new RefreshTask();
            post(new TimerStartRunnable(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing all pending messages as well as cancelling the timer means no message that is
        // already queued reaches the handler after detach.
        timer.cancel();
        timerCancelled = true;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void refresh() {
        // The data is compared by reference. If the manager still returns the same object, the
        // existing tips and index are kept.
        if (cubeData != DataCubeManager.getInstance().getData()) {
            // When the data changes, index goes back to 0, so the tips start again from the first
            // new one.
            index = 0;
            tips.clear();
            cubeData = DataCubeManager.getInstance().getData();
            // If the data, its res, or its data array is null or empty, tips stays empty and the
            // view becomes GONE below.
            if (null != cubeData && null != cubeData.res && null != cubeData.res.data
                    && cubeData.res.data.length > 0) {
                TipItem tipItem;
                for (DataCubeResult.DataCubeDealItem item : cubeData.res.data) {
                    tipItem = new TipItem();
                    tips.add(tipItem);

                    // These values are copied into final locals so that each tip's listener keeps
                    // its own deal type and name.
                    final int dealType = item.dealType;
                    final String dealTypeName = item.dealTypeName;
                    // The tip text fills the string resource with three values: the deal type
                    // name, the amount formatted by MoneyUtil, and the count as a string.
                    tipItem.text = context.getString(R.string.data_manage_home_tip, item.dealTypeName,
                            MoneyUtil.formatMoney(item.money), String.valueOf(item.count));

                    tipItem.clickListener = new DealTipClickListener(this, dealType, dealTypeName);
                    
                }
            }
        }

        if (tips.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
