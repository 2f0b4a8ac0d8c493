/*
 * Parcelable image entry carrying a file path and whether the user has selected it, so lists of
 * entries can travel between screens inside an Intent.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumItem implements Parcelable {
    private boolean isChecked;
    private String imgPath;

    public AlbumItem() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: first the checked flag as an int where
     * 1 means true, then the path. Changing one order without the other corrupts both.
     */
    public AlbumItem(Parcel in) {
        this.isChecked = in.readInt()==1;
        this.imgPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isChecked?1:0);
        dest.writeString(imgPath);
    }

    public static final Parcelable.Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {

        @Override
        public AlbumItem createFromParcel(Parcel source) {
            return new AlbumItem(source);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
