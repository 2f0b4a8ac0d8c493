/*
 * Holds a logged-in account built from a SapiAccount. update copies bduss, uid, email and the two
 * names from it, clears ptoken and stoken, and keeps the SapiAccount itself. The object can be
 * passed as a Parcelable, written and read in one fixed field order. Phone numbers change through
 * edit(): an Editor collects the values, and commit applies them to the account.
 */
package com.baidu.tuan.core.accountservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;

import java.io.Serializable;

public class BDAccount implements Parcelable, Serializable {

    private static final long serialVersionUID = -1368956237513375830L;

    public static final Creator<BDAccount> CREATOR = new Creator<BDAccount>() {
        @Override
        public BDAccount createFromParcel(Parcel in) {
            return new BDAccount(in);
        }

        @Override
        public BDAccount[] newArray(int size) {
            return new BDAccount[size];
        }
    };

    private String stoken = "";

    private SapiAccount sapiAccount;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; nuomiTel is neither written
     * nor read, so it is null after unparceling.
     */
    protected BDAccount(Parcel in) {
        bduss = in.readString();
        uid = in.readString();
        tel = in.readString();
        email = in.readString();
        displayName = in.readString();
        userName = in.readString();
        ptoken = in.readString();
        stoken = in.readString();
        sapiAccount = in.readParcelable(SapiAccount.class.getClassLoader());
    }

    /**
     * Delegates to update, so a null sapiAccount throws NullPointerException; tel and nuomiTel
     * start out null because update leaves them unset.
     */
    public BDAccount(SapiAccount sapiAccount) {
        this.update(sapiAccount);
    }

    private String bduss;

    public String getBduss() {
        return bduss;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    private String tel;

    public String getTel() {
        return tel;
    }

    private String nuomiTel;

    public String getNuomiTel() {
        return nuomiTel;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }

    private String ptoken;

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * 更新账户信息
     *
     * @param sapiAccount sapiAccount
     */
    public void update(SapiAccount sapiAccount) {
        this.bduss = sapiAccount.bduss;
        this.uid = sapiAccount.uid;
        this.email = sapiAccount.email;
        this.displayName = sapiAccount.displayname;
        this.userName = sapiAccount.username;
        // Both tokens are reset on every update, so a stoken set earlier has to be set again with
        // setStoken after refreshing from a SapiAccount.
        this.ptoken = "";
        this.stoken = "";
        this.sapiAccount = sapiAccount;
    }

    public Editor edit() {
        return new Editor(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStoken() {
        return stoken;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }

    /**
     * Collects pending phone numbers; the setPassTel and setNuomiTel flags record whether a value
     * was supplied at all, so commit can tell "not changed" apart from "set to empty".
     */
    public class Editor {
        BDAccount account;
        boolean setPassTel;
        String passTel;
        boolean setNuomiTel;
        String nuomiTel;

        public Editor(BDAccount account) {
            this.account = account;
        }

        /**
         * 提交修改，设置过的手机号为空时失败
         *
         * @return success
         */
        public boolean commit() {
            // Example: setNuomiTel("") makes commit return false with nothing applied, while never
            // calling setNuomiTel leaves nuomiTel as it was and goes on to check the pass tel.
            if (!TextUtils.isEmpty(nuomiTel)) {
                account.setNuomiTel(nuomiTel);
            } else {
                if (setNuomiTel) {
                    return false;
                }
            }

            // The nuomiTel step has already been applied by this point, so a false return here
            // still leaves the new nuomiTel on the account.
            if (!TextUtils.isEmpty(passTel)) {
                account.setTel(passTel);
            } else {
                if (setPassTel) {
                    return false;
                }
            }
            return true;
        }

        public Editor setPassTel(String passTel) {
            this.passTel = passTel;
            setPassTel = true;
            return this;
        }

        public Editor setNuomiTel(String nuomiTel) {
            this.nuomiTel = nuomiTel;
            setNuomiTel = true;
            return this;
        }
    }

    /**
     * 更新手机号
     *
     * @param tel tel
     */
    private void setNuomiTel(String tel) {
        this.nuomiTel = tel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bduss);
        dest.writeString(uid);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeString(userName);
        dest.writeString(ptoken);
        dest.writeString(stoken);
        // The SapiAccount is written last, matching the constructor, which reads it last with
        // SapiAccount's class loader.
        dest.writeParcelable(sapiAccount, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    public SapiAccount getSapiAccount() {
        return sapiAccount;
    }

}
