/*
 * Rebuilds BDLocation objects from a Parcel through BDLocation's Parcel constructor and allocates
 * typed arrays, as the Parcelable framework requires.
 */
package com.baidu.tuan.core.locationservice;

import android.os.Parcel;
import android.os.Parcelable;

final class BDLocationCreator implements Parcelable.Creator<BDLocation> {
    public BDLocation[] newArray(int size) {
        return new BDLocation[size];
    }

    public BDLocation createFromParcel(Parcel source) {
        return new BDLocation(source);
    }
}
