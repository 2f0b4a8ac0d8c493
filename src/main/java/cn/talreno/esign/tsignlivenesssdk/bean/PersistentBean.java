/*
 * Stores a Serializable object in the default SharedPreferences and reads it back. save serializes
 * the whole object, Base64-encodes it and writes it under the object's simple class name. load
 * reads that entry and returns a new deserialized object rather than filling in this one. Both get
 * the Context from the LivenessSdk singleton's config, so that config must be set before either is
 * called.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.network.util.common.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

/**
 * Persistent data base class.
 */


public class PersistentBean implements Serializable {

    public void save() {
        Context context = LivenessSdk.getInstance().getConfig().getContext();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ByteArrayOutputStream baos;
        baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            // The full object graph is written, so every field of a subclass must be Serializable
            // too; otherwise writeObject throws NotSerializableException, an IOException, and the
            // failure is only logged.
            oos.writeObject(this);
            String info = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = preferences.edit();
            // Each subclass gets its own entry, but two classes with the same simple name
            // overwrite each other.
            editor.putString(this.getClass().getSimpleName(), info);
            editor.commit();
            Log.i("ok", this.getClass().getSimpleName() + "存储信息成功:" + this.toString());
        } catch (IOException e) {
            Log.i("ok", this.getClass().getSimpleName() + "存储信息失败！" + e.getMessage());
        }

    }

    public PersistentBean load() {
        Context context = LivenessSdk.getInstance().getConfig().getContext();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String productBase64 = preferences
                .getString(this.getClass().getSimpleName(), "");
        byte[] base64Bytes;
        ByteArrayInputStream bais;
        ObjectInputStream ois;
        if (!StringUtils.isEmpty(productBase64)) {
            base64Bytes = Base64.decode(productBase64, Base64.DEFAULT);
            bais = new ByteArrayInputStream(base64Bytes);
            try {
                ois = new ObjectInputStream(bais);
                try {
                    return (PersistentBean) ois.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Null when nothing is stored or reading fails; callers cast the result to their subclass.
        return null;
    }
}
