/*
 * A Parcelable creator for ChartView.SavedState. createFromParcel passes the parcel to the
 * SavedState constructor, and newArray makes an empty array of the requested size.
 */
package com.baidu.tuan.business.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the chart's saved state from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<ChartView.SavedState> {

    @Override
    public ChartView.SavedState createFromParcel(Parcel in) {
        return new ChartView.SavedState(in);
    }

    @Override
    public ChartView.SavedState[] newArray(int size) {
        return new ChartView.SavedState[size];
    }
}
