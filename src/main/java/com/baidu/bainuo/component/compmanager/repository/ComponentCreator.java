/*
 * Rebuilds Component objects from a Parcel through Component's Parcel constructor and creates
 * Component arrays for the Parcelable framework.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

final class ComponentCreator implements Parcelable.Creator<Component>{
    ComponentCreator(){
    }
    @Override
    public Component createFromParcel(Parcel in) {
        return new Component(in);
    }

    @Override
    public Component[] newArray(int size) {
        return new Component[size];
    }
}
