// Stand-in for the passport (Baidu account) SDK: a signed-in account as the SDK keeps it.
package com.baidu.sapi2;

import android.os.Parcel;
import android.os.Parcelable;

public class SapiAccount implements Parcelable {
    public static final Creator<SapiAccount> CREATOR = new Creator<SapiAccount>() {
        @Override
        public SapiAccount createFromParcel(Parcel in) {
            SapiAccount a = new SapiAccount();
            a.uid = in.readString();
            a.bduss = in.readString();
            a.username = in.readString();
            a.displayname = in.readString();
            a.email = in.readString();
            return a;
        }

        @Override
        public SapiAccount[] newArray(int size) {
            return new SapiAccount[size];
        }
    };

    public String uid;
    public String bduss;
    public String username;
    public String displayname;
    public String email;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(bduss);
        dest.writeString(username);
        dest.writeString(displayname);
        dest.writeString(email);
    }
}
