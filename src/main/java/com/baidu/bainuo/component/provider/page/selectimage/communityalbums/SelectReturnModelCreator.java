/*
 * Parcelable creator for SelectReturnModel: createFromParcel delegates to its Parcel constructor,
 * so field order is fixed there and in writeToParcel, and newArray allocates a typed array of the
 * given size.
 */
package com.baidu.bainuo.component.provider.page.selectimage.communityalbums;

import android.os.Parcel;
import android.os.Parcelable;

final class SelectReturnModelCreator implements Parcelable.Creator<CommunityAlbumLoadersFragment.SelectReturnModel> {
    @Override
    public CommunityAlbumLoadersFragment.SelectReturnModel createFromParcel(Parcel in) {
        return new CommunityAlbumLoadersFragment.SelectReturnModel(in);
    }

    @Override
    public CommunityAlbumLoadersFragment.SelectReturnModel[] newArray(int size) {
        return new CommunityAlbumLoadersFragment.SelectReturnModel[size];
    }
}
